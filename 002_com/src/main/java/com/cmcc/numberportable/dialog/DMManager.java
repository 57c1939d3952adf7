/*
 * Turns a list of push messages into MessageDialogs and shows them one after another.
 * showPushMessages builds a dialog for each message not marked hidden and shows the first one.
 * Each shown dialog then schedules the next one on the main thread a second later and dismisses
 * itself, advancing the shared index mSize. Tapping a dialog's button opens a web page for the
 * message, and tapping the dialog body opens PushMessageActivity.
 */
package com.cmcc.numberportable.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmcc.numberportable.activity.WebActivity;
import com.cmcc.numberportable.activity.sms.PushMessageActivity;
import com.cmcc.numberportable.utils.RSAUtils;
import com.cmic.thirdpartyapi.heduohao.bean.PushMessage;

import java.util.ArrayList;
import java.util.List;

public class DMManager {
    private Context mContext;
    /**
     * Index of the next dialog to show. It is reset at the start of each call to
     * showPushMessages.
     */
    private int mSize=0;
    private List<MessageDialog> mDialogs;
    /**
     * Bound to the main looper so the delayed show and dismiss steps run on the UI thread,
     * whatever thread showPushMessages was called on.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper());
    private static final String MESSAGE_VISIBLE = "1";
    private static final String MESSAGE_GONE = "0";
    private static final String DIALOG_TITLE_AND_BUTTON = "1";
    private static final String DIALOG_TITLE_AND_CONTENT = "2";
    private static final String DIALOG_ALL = "3";
    private static final String PUSH_MESSAGE_DIALOG = "push_message_dialog";

    public DMManager(Context context) {
        mContext = context;
        mDialogs = new ArrayList<>();
    }


    public void showPushMessages(List<PushMessage> pushMessages) {
        mDialogs.clear();
        mSize = 0;
        for (int i = 0; i < pushMessages.size(); i++) {
            final PushMessage message = pushMessages.get(i);
            // Only the value "0" hides a message; any other value, including null, shows it.
            if (!MESSAGE_GONE.equals(message.visible)) {
                // onlyEnter is false only for the message at the input list's last index; with
                // three messages, indexes 0 and 1 get true and index 2 gets false.
                MessageDialog dialog = buildPushMessageDialog(message, i != pushMessages.size() - 1);
                mDialogs.add(dialog);
            }
        }
        if(!mDialogs.isEmpty()){
            showPushMessage(mDialogs.get(0));
        }
    }

    private void showPushMessage(MessageDialog dialog) {
        dialog.show();
        // after a second, show the next queued dialog and dismiss this one
        if (mSize<mDialogs.size()-1) {
            mSize++;
            mHandler.postDelayed(() -> {
                // The runnable reads mSize when it runs, not when it is posted, so it shows
                // whatever index the field holds at that moment.
                showPushMessage(mDialogs.get(mSize));
                dialog.dismiss();
            },1000);
        }
    }

    private MessageDialog buildPushMessageDialog(final PushMessage message, boolean onlyEnter) {
        MessageDialog.Builder builder = new MessageDialog.Builder();
        // A null type is treated like type "3", and an unrecognized type falls into the same full
        // layout with button, title and content.
        switch (message.type == null ? DIALOG_ALL : message.type) {
            case DIALOG_TITLE_AND_BUTTON:
                builder.button("查看").title(message.title);
                break;
            case DIALOG_TITLE_AND_CONTENT:
                builder.title(message.title).content(message.content);
                break;
            case DIALOG_ALL:
            default:
                builder.button("查看").title(message.title).content(message.content);
                break;
        }
        // Every dialog is given the same animation, a delayed dismiss of 5 and click handling;
        // only onlyEnter differs from one to another.
        return builder.showWithAnimation(true)
                .onlyEnterAnimation(onlyEnter)
                .delayDismiss(5)
                .addListener(new MessageDialog.OnClickListener() {
                    @Override
                    public void onButtonClick() {
                        toMarketFragment(message);
                    }

                    @Override
                    public void onLayoutClick() {
                        toDuoHaoJunFragment();
                    }
                })
                .build(mContext);
    }

    private void toDuoHaoJunFragment() {
        Intent intent = new Intent(mContext, PushMessageActivity.class);
        mContext.startActivity(intent);
    }

    private void toMarketFragment(PushMessage message) {
        String link = message.link;
        // A non-empty activityId replaces the message's own link with a URL signed by RSAUtils for
        // that activity; otherwise message.link is passed on as it is, even if empty.
        if (!TextUtils.isEmpty(message.activityId)) {
            link = RSAUtils.getUrlSign(mContext, "http://service.example/login", message.activityId);
        }
        Intent intent = new Intent(mContext, WebActivity.class);
        // The same link is sent both as the page to load and as the share URL, and the "from"
        // extra tells WebActivity it was opened from a push dialog.
        intent.putExtra("url", link);
        intent.putExtra("shareUrl", link);
        intent.putExtra("shareType", "current");
        intent.putExtra("title", "活动");
        intent.putExtra("share", true);
        intent.putExtra("from", PUSH_MESSAGE_DIALOG);
        mContext.startActivity(intent);
    }
}
