package com.cmcc.numberportable.helper;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.utils.CallLogHelper;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.contacts.ContactsHelper;
import com.cmcc.numberportable.utils.rx.RxBus;

/**
 * 账号相关的状态
 */
public class AccountStore {

    /**
     * 已登录（本机主号已知）即账号已关联
     */
    public static boolean isAccountLinked(Context context) {
        // 主号为 null 或空串都算未关联。
        return !TextUtils.isEmpty(SettingUtil.getMainNumber(context));
    }

    /**
     * 通讯录有变动后，联系人和通话记录在下次查询时重新加载，并通知各列表
     */
    public static void reloadContacts(Context context) {
        // 先清掉已加载标记，再发事件，收到事件后重新查询的列表才会拿到新数据。
        ContactsHelper.getInstance().setInited(false);
        CallLogHelper.getInstance().setInited(false);
        RxBus.getDefault().post(new TagEvent("CONTACTS_CHANGE_EVENT"));
    }
}
