package com.cmcc.numberportable.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.cmcc.numberportable.contactProvider.ContactProvider;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择、查询联系人：系统通讯录的读写在 contactProvider.ContactProvider 中
 */
public class ChooseContactHelper {

    /**
     * 去掉号码的国家码、IP和副号前缀，供新建联系人时填入
     */
    public static String formatNumber(String number) {
        return ContactProvider.removeNumberPrefix(number);
    }

    public static String getContactName(Context context, String number) {
        return ContactProvider.getContactNameByNumber(context, number);
    }

    public static String getContactName(Context context, int contactId) {
        return ContactProvider.getLinkerNameById(context, contactId);
    }

    public static void deleteContact(Context context, String contactId) {
        ContactProvider.removeContact(context, contactId);
    }

    public static List<String> getContactNumbers(Context context, int contactId) {
        return ContactProvider.getNumbersByContactId(context, contactId);
    }

    public static List<HashMap<String, String>> getPhoneNumbers(Context context, String contactId) {
        return ContactProvider.getNumbersBytId(context, contactId);
    }

    public static HashMap<Integer, String> getEmails(Context context, String contactId) {
        return ContactProvider.getEmailBytId(context, contactId);
    }

    public static Bitmap getPhoto(Context context, int contactId) {
        return ContactProvider.getContactPhoto(context, contactId);
    }

    /**
     * ids 形如"(1,2)"；返回"chooseContactList"（"姓名:号码,号码"）和"chooseContactID"
     */
    public static HashMap<String, ArrayList<String>> getChooseContacts(Context context, String ids) {
        // 与 queryChooseContacts 完全相同，两者都直接转给 getNumbersByContactIds。
        return ContactProvider.getNumbersByContactIds(context, ids);
    }

    public static HashMap<String, ArrayList<String>> queryChooseContacts(Context context, String ids) {
        return ContactProvider.getNumbersByContactIds(context, ids);
    }

    /**
     * 把联系人已有的头像写入其原始联系人的头像数据行并设为主头像。
     *
     * @return 写入的原始联系人id；联系人没有头像或没有原始联系人时为0
     */
    public static int saveContactImage(Context context, int contactId, String name) {
        // 先取头像和原始联系人 id，再一并检查，任一缺失就不写入。
        Bitmap photo = ContactProvider.getContactPhoto(context, contactId);
        int rawContactId = ContactProvider.getRawContactId(context, String.valueOf(contactId));
        // rawContactId 为 0 或负数表示找不到原始联系人。参数 name 在此不参与任何处理。
        if (photo == null || rawContactId <= 0) {
            return 0;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG 为无损格式，质量参数 100 对其不起作用；整张图以字节数组写入。
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        ContactProvider.setContactPhoto(context, out.toByteArray(), rawContactId);
        return rawContactId;
    }
}
