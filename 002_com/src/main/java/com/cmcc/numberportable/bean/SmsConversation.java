/*
 * Summarises one message thread: its thread, search and draft ids, a display name, the latest
 * content and date, deduplicated participant numbers and contacts, an unread count and a draft
 * flag, plus search-match state. Natural order puts the newest date first. SEARCH_COMPARATOR puts
 * name hits ahead of content hits and otherwise ranks by match start, then length, then date.
 */
package com.cmcc.numberportable.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SmsConversation extends BaseSearchBean implements Serializable, Comparable<SmsConversation> {

    private String threadId;
    private String searchSmsId;
    private String draftId;

    private String name;
    private String content;
    private long date;

    /**
     * numbers and contactsList start empty so setNumber and setContacts can append at once.
     * setNumbers and setContactsList replace these lists by reference.
     */
    private List<String> numbers = new ArrayList<>();

    private List<ContactsInfo> contactsList = new ArrayList<>();

    private int unreadCount;
    private boolean hasDraft;

    private boolean fuhao1;
    private boolean fuhao2;
    private boolean fuhao3;

    private boolean duohaojun;

    public SmsConversation() {
        setUnreadCount(0);
        // Installs the builder that the inherited keyword setters edit in place.
        setMatchKeywords(new StringBuilder());
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getSearchSmsId() {
        return searchSmsId;
    }

    public void setSearchSmsId(String searchSmsId) {
        this.searchSmsId = searchSmsId;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<String> numbers) {
        this.numbers = numbers;
    }

    public void setNumber(String number) {
        // Appends only numbers that are absent, so the same participant number appears only once.
        if (!numbers.contains(number)) numbers.add(number);
    }

    public List<ContactsInfo> getContactsList() {
        return contactsList;
    }

    public void setContactsList(List<ContactsInfo> contactsList) {
        this.contactsList = contactsList;
    }

    public void setContacts(ContactsInfo contacts) {
        // contains uses ContactsInfo.equals, so a contact is skipped only when both its id and
        // showNumber match a contact already held.
        if (!contactsList.contains(contacts)) contactsList.add(contacts);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isHasDraft() {
        return hasDraft;
    }

    public void setHasDraft(boolean hasDraft) {
        this.hasDraft = hasDraft;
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

    public boolean isDuohaojun() {
        return duohaojun;
    }

    public void setDuohaojun(boolean duohaojun) {
        this.duohaojun = duohaojun;
    }

    @Override
    public int compareTo(@NonNull SmsConversation another) {
        // Sorts by descending date: 300 against 100 returns -1, so the newer thread comes first.
        if (date < another.date) {
            return 1;
        } else if (date > another.date) {
            return -1;
        } else {
            return 0;
        }
    }

    public static final int SEARCH_TYPE_NAME = 1;
    public static final int SEARCH_TYPE_CONTENT = 2;
    public static Comparator<SmsConversation> SEARCH_COMPARATOR = (o1, o2) -> {
        int c;
        // Search type is checked before position, unlike in ContactsInfo, so a name hit starting
        // at 5 still ranks before a content hit starting at 0.
        if (SEARCH_TYPE_NAME == o2.searchType && SEARCH_TYPE_CONTENT == o1.searchType) { // 名称排在前面
            c = 1;
        } else if (SEARCH_TYPE_NAME == o1.searchType && SEARCH_TYPE_CONTENT == o2.searchType) {
            c = -1;
        } else {
            // Pairs other than name-versus-content land here. Starts 2 and 2 with lengths 4 and 1
            // give 1 - 4 = -3, so the longer match comes first. A full tie falls back to date.
            c = o1.matchStartIndex - o2.matchStartIndex;
            if (0 == c) {  // 匹配起始位置相同
                c = o2.matchLength - o1.matchLength;
                if (0 == c) {    // 匹配长度相同
                    c = o1.compareTo(o2);
                }
            }
        }
        return c;
    };
}
