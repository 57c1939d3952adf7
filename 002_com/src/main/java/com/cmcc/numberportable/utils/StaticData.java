/*
 * Holds two process-wide lists, one of strings and one of ContactsInfo, as public static fields
 * that start null; the setters store the given list reference itself, and nothing here copies,
 * clears or synchronizes them.
 */
package com.cmcc.numberportable.utils;

import com.cmcc.numberportable.bean.ContactsInfo;

import java.util.ArrayList;

public class StaticData {

    public static ArrayList<String> getSelectedNumbers() {
        return selectedNumbers;
    }

    public static void setSelectedNumbers(ArrayList<String> selectedNumbers) {
        StaticData.selectedNumbers = selectedNumbers;
    }

    public static ArrayList<String> selectedNumbers;

    public static ArrayList<ContactsInfo> getSelectedContacts() {
        return selectedContacts;
    }

    public static void setSelectedContacts(ArrayList<ContactsInfo> selectedContacts) {
        StaticData.selectedContacts = selectedContacts;
    }

    public static ArrayList<ContactsInfo> selectedContacts;

}
