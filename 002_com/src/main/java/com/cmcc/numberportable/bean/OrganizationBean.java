/*
 * Organization entry with type, company, title and typeId, plus backup copies and the table id.
 */
package com.cmcc.numberportable.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 单位信息
 */
public class OrganizationBean extends ContactIdBean implements Serializable {
    // 类型
    public String type;
    // 公司
    public String company;
    // 职位
    public String title;

    /**
     * id
     */
    public String typeId;

    /**
     * 备份属性
     */
    public String id;

    public String typeBackup;

    public String companyBackup;

    public String titleBackup;

    /**
     * 组织表中对应的id
     */
    public String idBackup;

    public String typeIdBackup;

    /**
     * Checks typeId, then company, then title against the backups and returns true at the first
     * difference; type and id are not compared, and two nulls count as equal.
     */
    public boolean isUpdate() {
        if (!TextUtils.equals(typeId, typeIdBackup)) {
            return true;
        }
        if(!TextUtils.equals(company,companyBackup)){
        	return true;
        }
        if(!TextUtils.equals(title,titleBackup)){
        	return true;
        }
        return false;
    }

}
