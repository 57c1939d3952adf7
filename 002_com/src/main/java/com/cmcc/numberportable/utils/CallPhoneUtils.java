/*
 * Answers questions about the user's numbers from a list of row maps rebuilt on each call from
 * ViceNumberUtil.getAll. Each row holds a label, the shown number, a powered-off marker, and the
 * calling ID under key "four". isCloseByFuHao and getNumberByChooseCallingID search those rows by
 * calling ID. showCallPhoneDialog and gotoFuHaoSeting supply the powered-off prompt and the
 * com.fuhao.callphone broadcast that CallPhone uses when a chosen secondary number is off.
 */
package com.cmcc.numberportable.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.ui.contact.activity.CallDetailActivity;
import com.cmcc.numberportable.ui.sms.activity.CreateMessageActivity;
import com.cmcc.numberportable.ui.sms.activity.ShowMessageActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择主副号Util.
 */
public class CallPhoneUtils {
    /**
     * 上下文.
     */
    private Context mContext;

    /**
     * 构造器.
     * 
     * @param context
     *            上下文
     */
    public CallPhoneUtils(Context context) {
        mContext = context;

    }

    /**
     * 是否关机.
     * 
     * @param callingID
     *            主副号的ID
     * @return 是否关机
     */
    public boolean isCloseByFuHao(String callingID) {
        // Returns false for ID "0" and for an ID with no row; otherwise it returns true only when
        // the first matching row carries the 已关机 marker. callingID must not be null because equals
        // is called on it.
        boolean isClose = false;
        ArrayList<HashMap<String, String>> groupData = getGroupDatas();
        for (int i = 0; i < groupData.size(); i++) {
            HashMap<String, String> hashMap = groupData.get(i);

            String four = hashMap.get("four");
            if (callingID.equals(four) && !"0".equals(callingID)) {

                String three = hashMap.get("three");
                isClose = "已关机".equals(three);
                break;
            }

        }
        return isClose;
    }

    /**
     * 获取主副号数据.
     * 
     * @return 主副号数据
     */
    private ArrayList<HashMap<String, String>> getGroupDatas() {
        new ArrayList<ViceNumberInfo>();
        // Queries ViceNumberInfo afresh on every call, so each search sees current status; the
        // marker is empty when Status is true.
        ArrayList<ViceNumberInfo> viceNumberInfos = getAllViceNumberInfos();
        ArrayList<HashMap<String, String>> hashMaps = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < viceNumberInfos.size(); i++) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("main", "0".equals(viceNumberInfos.get(i).CallingID) ? "主号"
                : ("副号" + viceNumberInfos.get(i).CallingID));
            hashMap.put("minor", "0".equals(viceNumberInfos.get(i).CallingID) ? SettingUtil
                .getMainNumber(mContext) : viceNumberInfos.get(i).Number);
            hashMap.put("three", viceNumberInfos.get(i).Status ? "" : "已关机");
            hashMap.put("four", viceNumberInfos.get(i).CallingID);
            hashMaps.add(hashMap);
        }

        return hashMaps;
    }

    /**
     * 获取VICE号码信息.
     * 
     * @return ArrayList<ViceNumberInfo>
     */
    private ArrayList<ViceNumberInfo> getAllViceNumberInfos() {
        return ViceNumberUtil.getAll(mContext);
    }

    /**
     * 根据主副号的ID获取号码.
     * 
     * @param isCBetterPhoneId
     *            （主副号的ID）
     * @return String 对应的号码，找不到时为空串
     */
    public String getNumberByChooseCallingID(String isCBetterPhoneId) {
        // Unlike isCloseByFuHao, ID "0" also matches here and returns the main number from
        // settings; an unknown ID yields an empty string, and a null ID throws.
        ArrayList<HashMap<String, String>> groupData = getGroupDatas();
        for (int i = 0; i < groupData.size(); i++) {
            HashMap<String, String> hashMap = groupData.get(i);
            String four = hashMap.get("four");
            if (isCBetterPhoneId.equals(four)) {
                String minor = hashMap.get("minor");
                return minor;
            }

        }
        return "";
    }

    /**
     * 显示副号已关机弹窗.
     * 
     * @param context
     *            上下文
     * @param callingID
     *            ID
     * @param lis
     *            确定按钮监听器
     * @return DialogFactory 对话框
     */
    public DialogFactory showCallPhoneDialog(Context context, final String callingID, View.OnClickListener lis) {
        // The cancel button dismisses the prompt itself, while the caller's listener handles
        // confirm and dismisses through the returned factory.
        final DialogFactory dialog = new DialogFactory();
        dialog.getTwoButtonDialog(context, "提示", "该副号已关机,请先开机", "确定", "取消", lis, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        return dialog;
    }

    /**
     * 跳到副号界面.
     * 
     * @param context
     *            上下文
     * @param number
     *            电话号码
     * @param number2br
     *            副号ID
     */
    public void gotoFuHaoSeting(Context context, String number, String number2br) {
        // Sends the same broadcast as CallPhone's powered-off prompt. When the context is a
        // call-detail, new-message or message-view screen, it then sets result code 3 and finishes
        // that screen.
        Intent intent = new Intent();
        intent.setAction("com.fuhao.callphone");
        intent.putExtra("callphone", number);
        intent.putExtra("fu_hao_order", number2br);
        intent.putExtra("isCalling", false);// 是否在打电话
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);

        if (context instanceof CallDetailActivity || context instanceof CreateMessageActivity
            || context instanceof ShowMessageActivity) {

            ((Activity) context).setResult(3);
            ((Activity) context).finish();
        }
    }

}
