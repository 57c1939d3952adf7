/*
 * Handles taps coming from the SMS detail list adapter. A link, number or email inside a message,
 * or a long press on a message, each opens a list dialog from the activity's dialog factory, with
 * options read from a string array. Each public callback builds its dialog and passes along a row
 * handler that carries the tapped value. The static handlers dismiss the dialog and switch on the
 * row position, so the order of each string array must match its cases. All state lives on the
 * owning activity: its dialog factory, its mCallNumber field and its hint strings.
 */
package com.cmcc.numberportable.activity.sms;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.contacts.ContactsDetailActivity;
import com.cmcc.numberportable.activity.contacts.NewOrEditContactsActivity;
import com.cmcc.numberportable.activity.contacts.SelectContactsActivity;
import com.cmcc.numberportable.adapter.SmsDetailAdapter;
import com.cmcc.numberportable.bean.ContactsInfo;
import com.cmcc.numberportable.bean.SmsInfo;
import com.cmcc.numberportable.constants.ToggleEnum;
import com.cmcc.numberportable.dialog.ToggleNumberDialog;
import com.cmcc.numberportable.utils.ClipboardUtils;
import com.cmcc.numberportable.utils.NumberUtils;
import com.cmcc.numberportable.utils.SmsHelper;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.contacts.ContactsHelper;

/***
 * 短信详情adapter点击事件
 *
 **/
class SmsDetailActivityClosure3 implements SmsDetailAdapter.SmsDetailListener {
    /**
     * Owning screen; every dialog, string, clipboard action and navigation goes through it.
     */
    private final SmsDetailActivity activity;

    SmsDetailActivityClosure3(SmsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUrlClick(final String url) {
        String[] arrSmsDetailUrlLongClick = activity.getResources().getStringArray(R.array.click_url);
        // The url is captured with the handler so the chosen row can still act on it after the
        // dialog closes.
        activity.mDialogFactory.getListViewDialog(activity, arrSmsDetailUrlLongClick, SmsDetailActivityLambda3x1.lambdaFactory$(this, url));
    }

    /**
     * The dialog is dismissed first, whatever the row. Row 0 opens the link with ACTION_VIEW, row
     * 1 copies it, and any other position does nothing.
     */
    static void _lambda$onUrlClick$0(SmsDetailActivityClosure3 owner, String url, AdapterView parent, View view, int position, long id) {
        SmsDetailActivity activity = owner.activity;
        activity.mDialogFactory.dismissDialog();
            switch (position) {
                case 0:
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(activity.getApplicationContext(), R.string.can_not_open_browser);
                    }
                    break;
                case 1:
                    ClipboardUtils.copyText(activity.getApplicationContext(), url);
                    break;
                default:
                    break;
            }
    }

    @Override
    public void onNumberClick(final String number) {
        // The number is cleaned and then stripped of its prefix. That form is used for the contact
        // lookup, calls, messages and contact creation; only the copy row uses the raw text.
        String cleanNumber = NumberUtils.cleanNumber(number);
        final String cleanNumberWithoutPrefix = NumberUtils.cleanPrefix(cleanNumber);

        final ContactsInfo contactsInfo = ContactsHelper.getInstance().queryContactsByNumber(activity.getApplicationContext(), cleanNumberWithoutPrefix);

        // Unknown numbers get the stranger options; a contact match switches to the contacts
        // array.
        String[] arrSmsDetailNumberLongClick = activity.getResources().getStringArray(R.array.click_stranger_number);
        if (contactsInfo != null) {
            arrSmsDetailNumberLongClick = activity.getResources().getStringArray(R.array.click_contacts_number);
            // The contacts array must have at least four entries, because entry 3 is relabelled to
            // show the matched contact's name in parentheses.
            arrSmsDetailNumberLongClick[3] = String.format("查看联系人（%s）", contactsInfo.getName());
        }

        activity.mDialogFactory.getListViewDialog(activity, arrSmsDetailNumberLongClick,
                SmsDetailActivityLambda3x2.lambdaFactory$(this, number, cleanNumberWithoutPrefix, contactsInfo));
    }

    /** number: as it stands in the message; cleanNumberWithoutPrefix: cleaned, without the vice prefix. */
    static void _lambda$onNumberClick$1(SmsDetailActivityClosure3 owner, String number, String cleanNumberWithoutPrefix, ContactsInfo contactsInfo,
                                        AdapterView parent, View view, int position, long id) {
        SmsDetailActivity activity = owner.activity;
        activity.mDialogFactory.dismissDialog();
            Intent intent;
            switch (position) {
                case 0:
                    // The call and message rows store the cleaned number on the activity before
                    // showing ToggleNumberDialog. The dialog is given only a type string and a
                    // toggle id, not the number.
                    activity.mCallNumber = cleanNumberWithoutPrefix;
                    new ToggleNumberDialog(activity, "TYPE_SMS_DETAIL_SELECT_NUMBER_TO_CALL", ToggleEnum.TOGGLE_NONE.toggleId).show();
                    break;
                case 1:
                    activity.mCallNumber = cleanNumberWithoutPrefix;
                    new ToggleNumberDialog(activity, "TYPE_SELECT_NUMBER_TO_SEND_SMS", ToggleEnum.TOGGLE_NONE.toggleId).show();
                    break;
                case 2:
                    // Copy keeps the number exactly as it appeared in the message, prefix
                    // included.
                    ClipboardUtils.copyText(activity.getApplicationContext(), number);
                    break;
                case 3:
                    // Row 3 depends on the lookup: a known contact opens its details with
                    // EXTRA_TYPE 0, and an unknown number opens a new-contact form prefilled with
                    // the cleaned number.
                    if (contactsInfo != null) {
                        intent = new Intent(activity.getApplicationContext(), ContactsDetailActivity.class);
                        intent.putExtra("EXTRA_TYPE", 0);
                        intent.putExtra("EXTRA_CONTACTS", contactsInfo);
                        activity.startActivity(intent);
                    } else {
                        intent = new Intent(activity.getApplicationContext(), NewOrEditContactsActivity.class);
                        intent.putExtra("EXTRA_NUMBER_TO_ADD", cleanNumberWithoutPrefix);
                        activity.startActivity(intent);
                    }
                    break;
                case 4:
                    // Row 4 opens contact selection in mode 3 with the cleaned number, the same
                    // extras SmsDetailActivityClosure5 sends for its add_to_exist_contacts option.
                    intent = new Intent(activity.getApplicationContext(), SelectContactsActivity.class);
                    intent.putExtra("EXTRA_MODE", 3);
                    intent.putExtra("EXTRA_NUMBER_TO_ADD", cleanNumberWithoutPrefix);
                    activity.startActivity(intent);
                    break;
                default:
                    break;
            }
    }

    @Override
    public void onEmailClick(final String email) {
        String[] arrEmailLongClick = activity.getResources().getStringArray(R.array.click_email);
        activity.mDialogFactory.getListViewDialog(activity, arrEmailLongClick, SmsDetailActivityLambda3x3.lambdaFactory$(this, email));
    }

    static void _lambda$onEmailClick$2(SmsDetailActivityClosure3 owner, String email, AdapterView parent, View view, int position, long id) {
        SmsDetailActivity activity = owner.activity;
        activity.mDialogFactory.dismissDialog();
            switch (position) {
                case 0:
                    // The address is wrapped as a mailto: URI for ACTION_SENDTO, and a chooser
                    // lets the user pick the mail app. If none can take it, a toast reports this.
                    Uri uri = Uri.parse("mailto:" + email);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    try {
                        activity.startActivity(Intent.createChooser(intent, "请选择"));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(activity.getApplicationContext(), R.string.can_not_open_mail_app);
                    }
                    break;
                case 1:
                    ClipboardUtils.copyText(activity.getApplicationContext(), email);
                    break;
                default:
                    break;
            }
    }

    @Override
    public void onItemLongClick(final SmsInfo smsInfo) {
        String[] arrItemLongClick = activity.getResources().getStringArray(R.array.click_sms);
        activity.mDialogFactory.getListViewDialog(activity, arrItemLongClick, SmsDetailActivityLambda3x4.lambdaFactory$(this, smsInfo));
    }

    /**
     * Row 0 copies the message body, row 1 opens NewSmsActivity with the body as forward text, and
     * row 2 leads to deletion through a second, two-button dialog.
     */
    static void _lambda$onItemLongClick$7(SmsDetailActivityClosure3 owner, SmsInfo smsInfo, AdapterView parent, View view, int position, long id) {
        SmsDetailActivity activity = owner.activity;
        activity.mDialogFactory.dismissDialog();
            switch (position) {
                case 0:
                    ClipboardUtils.copyText(activity.getApplicationContext(), smsInfo.getContent());
                    break;
                case 1:
                    Intent intent = new Intent(activity.getApplicationContext(), NewSmsActivity.class);
                    intent.putExtra("EXTRA_FORWARD_TEXT", smsInfo.getContent());
                    activity.startActivity(intent);
                    break;
                case 2:
                    // Deleting is offered only when this app is the default SMS app. Otherwise the
                    // dialog's buttons lead to setting it as default, or cancel, and nothing is
                    // deleted.
                    if (!SmsHelper.getInstance().checkDefaulSmsApp(activity.getApplicationContext())) {
                        activity.mDialogFactory.getTwoButtonDialog(activity,
                                activity.mStrHint,
                                activity.mStrDeleteSmsHint,
                                activity.mStrSetting,
                                activity.mStrCancel,
                                SmsDetailActivityLambda3x5.lambdaFactory$(owner),
                                SmsDetailActivityLambda3x6.lambdaFactory$(owner));

                    } else {
                        activity.mDialogFactory.getTwoButtonDialog(activity,
                                activity.mStrHint,
                                "确定要删除这条短信吗？",
                                activity.mStrConfirm,
                                activity.mStrCancel,
                                SmsDetailActivityLambda3x7.lambdaFactory$(owner, smsInfo),
                                SmsDetailActivityLambda3x8.lambdaFactory$(owner));
                    }
                    break;
                default:
                    break;
            }
    }

    /**
     * Positive button of the not-default dialog: it closes the dialog and asks SmsHelper to show
     * the set-default prompt.
     */
    static void _lambda$null$3(SmsDetailActivityClosure3 owner, View view) {
        owner.activity.mDialogFactory.dismissDialog();
        SmsHelper.getInstance().showSetDefaultDialog(owner.activity);
    }

    /**
     * The cancel buttons of both two-button dialogs only close the dialog.
     */
    static void _lambda$null$4(SmsDetailActivityClosure3 owner, View view) {
        owner.activity.mDialogFactory.dismissDialog();
    }

    /**
     * Confirm button of the delete dialog: it closes the dialog, then deletes by the id of the
     * message captured when the menu opened.
     */
    static void _lambda$null$5(SmsDetailActivityClosure3 owner, SmsInfo smsInfo, View view) {
        owner.activity.mDialogFactory.dismissDialog();
        owner.activity.deleteSms(smsInfo.getId(), true);
    }

    static void _lambda$null$6(SmsDetailActivityClosure3 owner, View view) {
        owner.activity.mDialogFactory.dismissDialog();
    }
}
