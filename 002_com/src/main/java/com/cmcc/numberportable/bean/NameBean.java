/*
 * Name entry holding display, first, last and middle names, an index key and pinyin strings, with
 * backup copies of the four names and the id for later comparison.
 */
package com.cmcc.numberportable.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 姓名
 *
 */
public class NameBean extends ContactIdBean implements Serializable {
    // 显示名
    public String displayName;
    // 名
    public String firstName;
    // 姓
    public String lastName;
    // 中间名
    public String middleName;
    // 索引
    public String key;
    // 拼音
    public String pinyinAll;
    // 拼音首字母
    public String pinyinInitial;

    /**
     * 姓名表中的id
     */
    public String id;

    /**
     * 显示名
     */
    public String displayNameBackup;
    /**
     * 名
     */
    public String firstNameBackup;
    /**
     * 姓
     */
    public String lastNameBackup;
    /**
     * 中间名
     */
    public String middleNameBackup;

    /**
     * id
     */
    public String idBackup;

    /**
     * Only firstName is compared: a changed displayName, lastName or middleName with the same
     * firstName returns false, and null against null also returns false.
     */
    public boolean isUpdate() {
        return !TextUtils.equals(firstName, firstNameBackup);
    }


}
