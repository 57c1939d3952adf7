package com.cmcc.numberportable.handler;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.bean.DialRecordData;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.ui.component.ContactPopupWindow;
import com.cmcc.numberportable.ui.contact.adapter.CallRecordAdapter;

import java.util.ArrayList;

/**
 * 通话详情中号码弹窗的点击：关闭弹窗，把选中的号码交给详情页的 handler（what 为弹窗的类型）
 */
public class CallDetailMenuHandler implements AdapterView.OnItemClickListener {
    private final String[] numbers;
    private final int type;
    private final Handler resultHandler;
    private ContactPopupWindow popupWindow;

    public CallDetailMenuHandler(Activity activity, int type, ArrayList<DialRecordData> records, String[] numbers,
                                 boolean isMarked, CallRecordAdapter adapter, Handler resultHandler, Dialog markDialog,
                                 Handler markHandler, DialogFactory dialogFactory, int contactId,
                                 DialogGuide loadingDialog) {
        this.type = type;
        this.numbers = numbers;
        this.resultHandler = resultHandler;
    }

    public void setPopupWindow(ContactPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 先关闭弹窗，再把结果交给详情页。
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // what 取弹窗类型，详情页据此区分是哪种弹窗的选择。
        Message msg = resultHandler.obtainMessage(type);
        // 按行位置取号码：numbers 的顺序必须与弹窗列表一致，越界会抛异常。
        msg.obj = numbers[position];
        resultHandler.sendMessage(msg);
    }
}
