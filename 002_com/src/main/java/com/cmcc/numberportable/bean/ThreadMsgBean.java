/*
 * Identifies a message thread by its id, an array of recipient names and numbers, a contact id and
 * a group flag, with -1 meaning unset for both ids. equals and hashCode use the same four fields
 * and compare the array by content, so two beans built from equal data match in hash-based
 * collections.
 */
package com.cmcc.numberportable.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 短信的基本信息
 *
 */
public class ThreadMsgBean implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    //会话的id
    private int threadId = -1;
    //接收方名字和号码（数组形式）
    private String[] addressToNameArray = new String[2];
    //联系人的id
    private int contactId = -1;
    //是否是群发短信
    private boolean isGroup;

    /**
     * Leaves threadId and contactId at -1, isGroup false, and a two-slot array of nulls.
     */
    public ThreadMsgBean() {
        super();
    }

    /**
     * Stores the caller's array itself, so later edits to that array show through this bean.
     */
    public ThreadMsgBean(int threadId, String[] addressToNameArray,
                         int contactId, boolean isGroup) {
        super();
        this.threadId = threadId;
        this.addressToNameArray = addressToNameArray;
        this.contactId = contactId;
        this.isGroup = isGroup;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    /**
     * Returns the stored array, not a copy; changing its elements changes hashCode, so a bean used
     * as a HashSet element or HashMap key must not be edited that way.
     */
    public String[] getAddressToNameArray() {
        return addressToNameArray;
    }

    public void setAddressToNameArray(String[] addressToNameArray) {
        this.addressToNameArray = addressToNameArray;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    @Override
    public int hashCode() {
        // Multiplies by 31 per field; 1231 and 1237 are the values Boolean.hashCode gives for true
        // and false.
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(addressToNameArray);
        result = prime * result + contactId;
        result = prime * result + (isGroup ? 1231 : 1237);
        result = prime * result + threadId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The getClass test means a subclass instance never equals a ThreadMsgBean, even with
        // identical fields.
        if (getClass() != obj.getClass())
            return false;
        ThreadMsgBean other = (ThreadMsgBean) obj;
        // Arrays.equals compares element by element, so two distinct arrays {"a","b"} match, and
        // two null arrays match too.
        if (!Arrays.equals(addressToNameArray, other.addressToNameArray))
            return false;
        if (contactId != other.contactId)
            return false;
        if (isGroup != other.isGroup)
            return false;
        if (threadId != other.threadId)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "ThreadMsgBean [threadId=" + threadId + ", addressToNameArray="
                + Arrays.toString(addressToNameArray) + ", contactId="
                + contactId + ", isGroup=" + isGroup + "]";
    }

}
