/*
 * Describes one contact: id, name, a deduplicated number list, a display number, a sort key and a
 * first letter, plus the match state and pinyin unit from BaseSearchBean. Every constructor chains
 * through the no-arg one. It sets an empty id and display number, an empty number list and a fresh
 * keyword builder, so an object built that way has non-null id, showNumber and numbers. Natural
 * order puts the "#" group last and otherwise sorts by sort key. SEARCH_COMPARATOR ranks search
 * hits.
 */
package com.cmcc.numberportable.bean;

import android.support.annotation.NonNull;

import com.cmcc.numberportable.utils.contacts.pinyinsearch.model.PinyinSearchUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ContactsInfo extends BaseSearchBean implements Serializable, Comparable<ContactsInfo> {

    private String id;  //联系人id

    private String name;//联系人名称

    /**
     * setNumber only appends values that are absent, while setNumbers replaces the whole list by
     * reference.
     */
    private List<String> numbers;

    private String showNumber;//要显示的号码

    private String sortKey;
    private String firstLetter;

    private boolean fuhao1;
    private boolean fuhao2;
    private boolean fuhao3;


    public ContactsInfo() {
        setId("");
        setShowNumber("");
        setNumbers(new ArrayList<>());
        setMatchKeywords(new StringBuilder());
    }

    public ContactsInfo(String id, String name) {
        this();
        setId(id);
        setName(name);
        // The pinyin unit is built from the name here, and setName later does not rebuild it.
        setNamePinyinSearchUnit(new PinyinSearchUnit(name));
    }

    public ContactsInfo(String id, String name, boolean fuhao1, boolean fuhao2, boolean fuhao3, List<String> numbers, String sortKey) {
        this(id, name);
        setFuhao1(fuhao1);
        setFuhao2(fuhao2);
        setFuhao3(fuhao3);
        // Replaces the empty list from this() with the caller's own list, so a later setNumber
        // appends to the caller's list.
        setNumbers(numbers);
        setSortKey(sortKey);
    }

    public ContactsInfo(String id, String name, boolean fuhao1, boolean fuhao2, boolean fuhao3, String number, String sortKey, String firstLetter, PinyinSearchUnit pinyinSearchUnit) {
        this(id, name);
        setFuhao1(fuhao1);
        setFuhao2(fuhao2);
        setFuhao3(fuhao3);
        // The number goes into the fresh list built by this(), and showNumber gets the same value,
        // so equals and hashCode see it.
        setNumber(number);
        setShowNumber(number);
        setSortKey(sortKey);
        setFirstLetter(firstLetter);
        // Replaces the unit that this(id, name) already built from the name, so the name-derived
        // unit is computed and then discarded.
        setNamePinyinSearchUnit(pinyinSearchUnit);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getNumbers() {
        return numbers;
    }

    public void setNumber(String number) {
        if (!numbers.contains(number)) numbers.add(number);
    }

    public void setNumbers(List<String> numbers) {
        this.numbers = numbers;
    }

    public String getShowNumber() {
        return showNumber;
    }

    public void setShowNumber(String showNumber) {
        this.showNumber = showNumber;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public boolean isFuhao1() {
        return fuhao1;
    }

    public void setFuhao1(boolean fuhao1) {
        this.fuhao1 = fuhao1;
    }

    public boolean isFuhao2() {
        return fuhao2;
    }

    public void setFuhao2(boolean fuhao2) {
        this.fuhao2 = fuhao2;
    }

    public boolean isFuhao3() {
        return fuhao3;
    }

    public void setFuhao3(boolean fuhao3) {
        this.fuhao3 = fuhao3;
    }

    @Override
    public int compareTo(@NonNull ContactsInfo contacts) {
        // When exactly one side has first letter "#", that side sorts after: "#" against "A"
        // returns 1. Otherwise sortKey decides, ignoring case, so "abc" before "ABD" gives a
        // negative result. sortKey must be non-null.
        if ("#".equals(this.firstLetter) && !"#".equals(contacts.firstLetter)) return 1;
        if (!"#".equals(this.firstLetter) && "#".equals(contacts.firstLetter)) return -1;
        return sortKey.compareToIgnoreCase(contacts.sortKey);
    }

    @Override
    public int hashCode() {
        // hashCode and equals both combine id and showNumber, so one contact shown under two
        // numbers counts as two entries. SmsConversation.setContacts uses this equals to skip
        // duplicates.
        return id.hashCode() + showNumber.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ContactsInfo) {
            ContactsInfo ci = (ContactsInfo) obj;
            return this.id.equals(ci.id) && this.showNumber.equals(ci.showNumber);
        }
        return false;
    }

    public static final int SEARCH_TYPE_ALL = 0;
    public static final int SEARCH_TYPE_NAME = 1;
    public static final int SEARCH_TYPE_NUMBER = 2;
    /**
     * Match start and then longer length decide first, as in CallLogInfo. On a full tie a name hit
     * ranks before a number hit. Other pairs of types, including SEARCH_TYPE_ALL, fall back to
     * natural order. Example: equal starts and lengths, o1 a number hit and o2 a name hit, give 1,
     * so o2 comes first.
     */
    public static Comparator<ContactsInfo> SEARCH_COMPARATOR = (o1, o2) -> {
        int c = o1.matchStartIndex - o2.matchStartIndex;
        if (0 == c) {  // 匹配起始位置相同
            c = o2.matchLength - o1.matchLength;
            if (0 == c) {    // 匹配长度相同
                if (SEARCH_TYPE_NAME == o2.searchType && SEARCH_TYPE_NUMBER == o1.searchType) { // 名称排在前面
                    c = 1;
                } else if (SEARCH_TYPE_NAME == o1.searchType && SEARCH_TYPE_NUMBER == o2.searchType) {
                    c = -1;
                } else {
                    c = o1.compareTo(o2);
                }
            }
        }
        return c;
    };
}
