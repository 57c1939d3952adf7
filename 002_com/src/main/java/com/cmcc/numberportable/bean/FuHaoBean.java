/*
 * Describes a contact linked to a vice number: contact id, photo id, name and number, the
 * callingId, and the vice number's name and number. Each value field is package-private with a
 * getter and setter and starts as an empty string rather than null. Beside each value sits a
 * public *_ChineseName string holding a fixed display label for that field, so code can show label
 * and value together. toString prints every value followed by its label, in declaration order.
 */
package com.cmcc.numberportable.bean;

import java.io.Serializable;

/**
 * 副号信息 name和value类
 *
 */
public class FuHaoBean implements Serializable {
    /**
     * Value fields default to "", so reading a bean whose setters never ran gives empty strings,
     * not null; setters can still store null.
     */
    String contactId = "";
    /**
     * Label fields are public and not final, so other code can overwrite them; each value field is
     * followed by exactly one label.
     */
    public String contactId_ChineseName = "联系人ID";
    String photoId = "";
    public String photoId_ChineseName = "联系人头Id";
    String contactName = "";
    public String contactName_ChineseName = "联系人名";
    String contactNumber = "";
    public String contactNumber_ChineseName = "联系人号";
    String callingId = "";
    public String callingId_ChineseName = "副号CallingId";
    String fuHaoName = "";
    public String fuHaoName_ChineseName = "副号名字";
    String fuHaoNumber = "";
    public String fuHaoNumber_ChineseName = "副号号码";

    public String getContactId() {
        return contactId;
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

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getCallingId() {
        return callingId;
    }

    public void setCallingId(String callingId) {
        this.callingId = callingId;
    }

    public String getFuHaoName() {
        return fuHaoName;
    }

    public void setFuHaoName(String fuHaoName) {
        this.fuHaoName = fuHaoName;
    }

    public String getFuHaoNumber() {
        return fuHaoNumber;
    }

    public void setFuHaoNumber(String fuHaoNumber) {
        this.fuHaoNumber = fuHaoNumber;
    }

    @Override
    public String toString() {
        // Emits all fourteen fields, each value directly followed by its label, e.g. contactId=''
        // then contactId_ChineseName='联系人ID'.
        return "FuHaoBean{" +
                "contactId='" + contactId + '\'' +
                ", contactId_ChineseName='" + contactId_ChineseName + '\'' +
                ", photoId='" + photoId + '\'' +
                ", photoId_ChineseName='" + photoId_ChineseName + '\'' +
                ", contactName='" + contactName + '\'' +
                ", contactName_ChineseName='" + contactName_ChineseName + '\'' +
                ", contactNumber='" + contactNumber + '\'' +
                ", contactNumber_ChineseName='" + contactNumber_ChineseName + '\'' +
                ", callingId='" + callingId + '\'' +
                ", callingId_ChineseName='" + callingId_ChineseName + '\'' +
                ", fuHaoName='" + fuHaoName + '\'' +
                ", fuHaoName_ChineseName='" + fuHaoName_ChineseName + '\'' +
                ", fuHaoNumber='" + fuHaoNumber + '\'' +
                ", fuHaoNumber_ChineseName='" + fuHaoNumber_ChineseName + '\'' +
                '}';
    }
}
