/*
 * Serializable bean for one contact candidate in number or name search. It holds the id, name,
 * display and original numbers, full and initial pinyin spellings, photo id, priority, and match
 * fields (fullMatch, matchFirst, matchIndex, matchNumber) that callers fill in. All state is
 * mutable through setters; the seven-argument constructor sets the identity and spelling fields
 * and leaves the rest at defaults.
 */
package com.cmcc.numberportable.callrecord;

import java.io.Serializable;

//联系人
public class ContactSmart implements Serializable {
    /**
     * Serialized instances stay readable only while this value is unchanged.
     */
    private static final long serialVersionUID = -5423428891531906799L;

    private int fullMatch; // 名字全匹配

    private int matchFirst;

    public int getMatchFirst() {
        return matchFirst;
    }

    public void setMatchFirst(int matchFirst) {
        this.matchFirst = matchFirst;
    }

    /**
     * photoId stays null, and priority, fullMatch, matchIndex and matchNumber stay 0, until set.
     */
    public ContactSmart(String contactId, String name, String number,
            String orginNumber, String quanpin, String shoupin,int matchFirst) {
        this.contactId = contactId;
        this.name = name;
        this.number = number;

        this.quanpin = quanpin;
        this.orginNumber = orginNumber;

        this.shoupin = shoupin;
        this.matchFirst = matchFirst;
    }

    private String orginNumber;// 源号码

    private int matchIndex; // 号码匹配起始位置

    /**
     * Together with matchIndex it marks the matched span: index 3 and number 4 cover characters 3
     * through 6.
     */
    private int matchNumber; // 号码匹配的长度

    public String getOrginNumber() {
        return orginNumber;
    }

    public void setOrginNumber(String orginNumber) {
        this.orginNumber = orginNumber;
    }

    public int getMatchIndex() {
        return matchIndex;
    }

    public void setMatchIndex(int matchIndex) {
        this.matchIndex = matchIndex;
    }

    public int getMatchNumber() {
        return matchNumber;
    }

    public void setMatchNumber(int matchNumber) {
        this.matchNumber = matchNumber;
    }

    public String getQuanpin() {
        return quanpin;
    }

    public int getFullMatch() {
        return fullMatch;
    }

    public void setFullMatch(int fullMatch) {
        this.fullMatch = fullMatch;
    }

    public String getContactId() {
        // Substitutes "-1" when contactId is the very "" instance, since == compares references;
        // any other value, null included, is returned as is.
        return contactId == "" ? "-1" : contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setQuanpin(String quanpin) {
        this.quanpin = quanpin;
    }

    public String getShoupin() {
        return shoupin;
    }

    public void setShoupin(String shoupin) {
        this.shoupin = shoupin;
    }

    private String quanpin; // 名字全拼

    private String shoupin; // 名字首拼

    private String contactId;

    private String name;

    private String photoId; // 头像id

    private String number;

    private int priority;

    public ContactSmart() {
    }

    @Override
    public String toString() {
        // Leaves out contactId, orginNumber, priority and the match fields.
        return "ContactSmart [  photoId =  " + photoId + "  ,  name =  "
                + name + " ,  number  =  " + number + " quanpin = " + quanpin
                + " shoupin  =   " + shoupin + "    ]";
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

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
