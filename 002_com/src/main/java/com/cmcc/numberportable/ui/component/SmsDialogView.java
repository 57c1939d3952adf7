package com.cmcc.numberportable.ui.component;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ThreadMsgBean;
import com.cmcc.numberportable.utils.SmsUtil;

/**
 * 新短信的悬浮窗：显示发信人和内容，可直接回复、删除或关闭
 */
public class SmsDialogView {

    private final Context context;
    private final int smsId;
    private final int threadId;
    private final String address;
    private final View view;
    private WindowManager wm;

    public SmsDialogView(Context context, int smsId, int threadId, String address, String body, ThreadMsgBean tmb) {
        this.context = context;
        this.smsId = smsId;
        this.threadId = threadId;
        this.address = address;
        view = LayoutInflater.from(context).inflate(R.layout.layout_sms_dialog, null);
        // Index 1 is used as the name only when the array has at least two entries. A null or
        // empty name shows the address instead.
        String name = tmb != null && tmb.getAddressToNameArray().length > 1 ? tmb.getAddressToNameArray()[1] : null;
        ((TextView) view.findViewById(R.id.textName)).setText(TextUtils.isEmpty(name) ? address : name);
        ((TextView) view.findViewById(R.id.textNumber)).setText(address);
        ((TextView) view.findViewById(R.id.textBody)).setText(body);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markRead();
                hideWindow();
            }
        });
        view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by message id, without marking the message read first.
                SmsDialogView.this.context.getContentResolver().delete(Uri.parse("content://sms/"),
                        "_id = ?", new String[]{String.valueOf(SmsDialogView.this.smsId)});
                hideWindow();
            }
        });
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText input = (EditText) view.findViewById(R.id.editTextValue);
                String content = input.getText().toString();
                // An empty reply does nothing and the window stays open.
                if (!TextUtils.isEmpty(content)) {
                    // Marked read before the reply is inserted, so the dialog's message no longer
                    // counts as unread.
                    markRead();
                    SmsUtil.insertSingleMsg(SmsDialogView.this.context, SmsDialogView.this.threadId, content,
                            SmsDialogView.this.address);
                    hideWindow();
                }
            }
        });
    }

    public void show() {
        // Kept so hideWindow can tell whether this window was added.
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A system alert window needs the overlay permission; without it, addView throws.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // Touches outside go to the windows behind. The window stays focusable, so the reply field
        // can take input.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        // Call once per hideWindow: adding a view that already has a parent throws.
        wm.addView(view, params);
    }

    public void hideWindow() {
        // The parent check makes repeated or early hides do nothing.
        if (wm != null && view.getParent() != null) {
            wm.removeView(view);
        }
        wm = null;
    }

    private void markRead() {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        context.getContentResolver().update(Uri.parse("content://sms/"), values, "_id = ?",
                new String[]{String.valueOf(smsId)});
    }
}
