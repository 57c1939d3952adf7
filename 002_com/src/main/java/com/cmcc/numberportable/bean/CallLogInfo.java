/*
 * Describes one call-log entry that can gather several record ids under one number, and carries
 * search-match state from BaseSearchBean. Equality and hashing read only the number, so entries
 * with the same number collapse in sets and contains checks. Natural order puts the newest date
 * first. SEARCH_COMPARATOR ranks search hits by match start and then match length, and falls back
 * to date.
 */
package com.cmcc.numberportable.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CallLogInfo extends BaseSearchBean implements Serializable, Comparable<CallLogInfo> {
    /**
     * setId appends an id only when it is absent, so the list keeps insertion order and holds no
     * duplicates.
     */
    private List<String> ids = new ArrayList<>();
    private String name;
    private String number;
    private long date;
    private long duration;
    private int type;
    private boolean fuhao1;
    private boolean fuhao2;
    private boolean fuhao3;

    private ContactsInfo contacts;

    public CallLogInfo() {
        // Installs the builder that the inherited setMatchKeywords(String) and clearMatchKeywords
        // edit in place.
        setMatchKeywords(new StringBuilder());
    }

    public List<String> getIds() {
        return ids;
    }

    public void setId(String id) {
        if (!ids.contains(id)) ids.add(id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public ContactsInfo getContacts() {
        return contacts;
    }

    public void setContacts(ContactsInfo contacts) {
        this.contacts = contacts;
    }

    @Override
    public int compareTo(@NonNull CallLogInfo another) {
        // Sorts by descending date: an entry dated 200 compared with one dated 100 returns -1, so
        // the newer entry comes first. Explicit comparisons avoid the overflow a long difference
        // cast to int could cause.
        if (date < another.date) {
            return 1;
        } else if (date > another.date) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int hashCode() {
        // number must be non-null here and in equals; the two agree because both read only number.
        return number.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CallLogInfo) {
            CallLogInfo ci = (CallLogInfo) obj;
            return number.equals(ci.number);
        }
        return false;
    }

    /**
     * An earlier match start ranks first, so starts 0 and 2 give -2. On a tie the longer match
     * wins: lengths 3 for o1 and 5 for o2 give 2, so o2 comes first. A full tie falls back to
     * newest date.
     */
    public static Comparator<CallLogInfo> SEARCH_COMPARATOR = (o1, o2) -> {
        int c = o1.matchStartIndex - o2.matchStartIndex;
        if (0 == c) {  // 匹配起始位置相同
            c = o2.matchLength - o1.matchLength;
            if (0 == c) {    // 匹配长度相同
                c = o1.compareTo(o2);
            }
        }
        return c;
    };
}
