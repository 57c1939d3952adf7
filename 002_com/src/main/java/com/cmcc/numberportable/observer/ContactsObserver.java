/*
 * Reacts to content changes by checking ContactsHelper.isNeedReload. When that is true it clears
 * the inited flag of the contacts, call log and SMS helpers, then posts CONTACTS_CHANGE_EVENT on
 * the default RxBus. Because the post comes last, listeners get the event after all three flags
 * are reset.
 */
package com.cmcc.numberportable.observer;

import android.database.ContentObserver;
import android.os.Handler;

import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.utils.CallLogHelper;
import com.cmcc.numberportable.utils.SmsHelper;
import com.cmcc.numberportable.utils.contacts.ContactsHelper;
import com.cmcc.numberportable.utils.log.Log;
import com.cmcc.numberportable.utils.rx.RxBus;

public class ContactsObserver extends ContentObserver {
    private static final String TAG = ContactsObserver.class.getSimpleName();

    public ContactsObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        Log.d(TAG, "onChange");
        if(ContactsHelper.getInstance().isNeedReload()){
            ContactsHelper.getInstance().setInited(false);
            CallLogHelper.getInstance().setInited(false);
            SmsHelper.getInstance().setInited(false);
            RxBus.getDefault().post(new TagEvent("CONTACTS_CHANGE_EVENT"));
        }
    }
}
