/*
 * Decides which of the user's numbers places an outgoing call, then places it. The main number has
 * calling ID "0" and each secondary number has another ID. callNumber is the entry point: it loads
 * the FuHaoBean records tied to the dialed number, the full ViceNumberInfo list and the contact
 * name. It then dials at once through ContactOperate.call or a model-specific MultiSmsManager
 * call, or opens the chooser built in showChooseDefaultCallNumberDialog. When a chosen secondary
 * number is powered off, the flow broadcasts com.fuhao.callphone instead of dialing. The chooser,
 * its listeners and the powered-off prompt all share the dialog held in contactChooseNumDialog.
 */
package com.cmcc.numberportable.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.popupWindow.PopupWindowFactory;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.dao.FuHaoDao;
import com.cmcc.numberportable.receiver.PhoneReceiver;
import com.cmcc.numberportable.ui.contact.activity.CallDetailActivity;
import com.cmcc.numberportable.ui.sms.activity.ShowMessageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 牵扯到拨打电话的时候，一般都需要选择主副号，对此，封装此类来处理相关的类容.
 */
public class CallPhone {
    /**
     * CallPhone的log.
     */
    private static final String TAG = CallPhone.class.getSimpleName();

    /**
     * 上下文对象.
     */
    private Context context;

    /**
     * 获取数据资源.
     */
    private FuHaoDao resolver;

    /**
     * 对话弹窗.
     */
    private DialogFactory contactChooseNumDialog;

    /**
     * 选择类容.
     */
    boolean ischecked = false;

    /**
     * 弹出框.
     */
    private PopupWindowFactory popupWindowFactory = new PopupWindowFactory();

    /**
     * 对话框.
     */
    private DialogFactory mCallPhoneDialog = null;

    /**
     * 是否开口.
     */
    private static boolean isOpenNumber = true;

    /**
     * 构造器.
     * 
     * @param context
     *            上下文对象
     */
    public CallPhone(Context context) {
        // Every query, dialog and broadcast of this instance goes through this context, and the
        // chooser's click listener casts it to Activity, so it must be an Activity when a row is
        // clicked.
        this.context = context;
        resolver = new FuHaoDao(context);
        contactChooseNumDialog = new DialogFactory();
    }

    /**
     * 拨打电话.
     * 
     * @param number
     *            电话号码
     * @param showType
     *            显示类型
     * @param showDialog
     *            是否显示对话框
     * @param fromWhere
     *            从哪里来
     */
    public void callNumber(String number, int showType, boolean showDialog, String fromWhere) {
        // A null or empty number returns before any lookup, so neither a dialog nor a call
        // happens.
        if (null == number || number.equals("")) {
            return;
        }
        // The DAO lookup uses the raw number; the next line normalizes it, and every later step
        // uses the normalized form.
        List<FuHaoBean> numlist = resolver.getFuHaoByNumber(number);
        number = ContactUtil.getNumber(number);

        // isOpenZhuHao takes the same value as isClosezhuhao: true when GuideProvider reports the
        // main number switched off, which decides between the list without the main number and the
        // full list.
        boolean isZhouShow = isClosezhuhao();
        boolean isOpenZhuHao = isZhouShow;
        List<ViceNumberInfo> needShowNumbers = new ArrayList<ViceNumberInfo>();
        List<ViceNumberInfo> numberInfos = new ArrayList<ViceNumberInfo>();
        ArrayList<ViceNumberInfo> viceNumberInfos = getAllViceNumberInfos();
        // 获取联系人名字
        Object[] objects = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(number));
        String contactNameString = null;
        if (objects != null) {
            contactNameString = objects[1].toString();
        } else {
            contactNameString = getContactName(number);
        }
        // numberInfos keeps every entry except calling ID "0", giving the list shown when the main
        // number is switched off.
        for (ViceNumberInfo info : viceNumberInfos) {
            if (!"0".equals(info.CallingID)) {
                numberInfos.add(info);
            }
        }
        /**
         *  弹出对话框，显示主副号码. 
         */
        if (showDialog) {
            // With showDialog set the chooser always opens: while the main number is off it omits
            // the main number and says the main number is paused, otherwise it lists all numbers
            // with the default prompt.
            showChooseDefaultCallNumberDialog(number, isOpenZhuHao ? numberInfos : viceNumberInfos, contactNameString, true, isOpenZhuHao ? "主号已暂停使用，请选择副号拨打"
                    : null, "");
        } else {
            // 判断手机是不是P7并且没设置
            if ("HUAWEI P7-L09".equals(Build.MODEL)) {
                // On this one model, a SIM setting of 1 dials through slot index 0 and returns;
                // any other setting falls through to the checks below.
                int whichSIM = com.cmcc.numberportable.util.SettingUtil.getWhichSIM(context);
                MultiSmsManager multiSmsManager = new MultiSmsManager();
                if (whichSIM == 1) {
                    // callFloatAllowed is set before dialing so the receiver shows its float for
                    // this call placed by the app itself.
                    PhoneReceiver.callFloatAllowed = true;
                    multiSmsManager.P7CallPhone(0, number, context);
                    return;
                }
            }
            if (Build.MODEL.contains("Coolpad")) {
                // On models whose name contains this text, setting 1 maps to slot index 0 and
                // setting 2 to index 1; any other setting continues to the generic logic.
                int whichSIM = com.cmcc.numberportable.util.SettingUtil.getWhichSIM(context);
                MultiSmsManager multiSmsManager = new MultiSmsManager();
                if (whichSIM == 1) {
                    PhoneReceiver.callFloatAllowed = true;
                    multiSmsManager.CoolpadCallPhone(0, number, context);
                    return;
                } else if (whichSIM == 2) {
                    PhoneReceiver.callFloatAllowed = true;
                    multiSmsManager.CoolpadCallPhone(1, number, context);
                    return;
                }
            }
            // An empty fromWhere carries no calling ID, so the number of FuHaoBean records linked
            // to the number decides: none or several open the chooser, exactly one dials with that
            // record's ID unless the main number is off.
            if (TextUtils.isEmpty(fromWhere)) {
                int size = numlist.size();
                if (size > 0) {
                    if (size == 1) {
                        // With the main number off, the single linked record is ignored and the
                        // full list is shown.
                        if (isOpenZhuHao) {
                            showChooseDefaultCallNumberDialog(number, viceNumberInfos, contactNameString, true, null, fromWhere);
                        } else {
                            // A record with an empty calling ID ends the attempt with no dialog
                            // and no call.
                            final String repickedId = numlist.get(0).getCallingId();
                            if (!TextUtils.isEmpty(repickedId)) {
                                final CallPhoneUtils cpUtils = new CallPhoneUtils(context);
                                final String callNum = number;
                                // For a powered-off secondary number, the prompt replaces the
                                // chooser in contactChooseNumDialog, so its confirm listener
                                // dismisses the prompt after sending the settings broadcast.
                                boolean isClosed = cpUtils.isCloseByFuHao(repickedId);
                                if (isClosed) {
                                    contactChooseNumDialog = cpUtils.showCallPhoneDialog(context, callNum, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            cpUtils.gotoFuHaoSeting(context, callNum, repickedId);
                                            contactChooseNumDialog.dismissDialog();
                                        }
                                    });
                                } else {
                                    clearClipboard();
                                    LogUtil2.debug(TAG, "number = " + number);
                                    ContactOperate.call(context, number, repickedId);
                                }
                            }

                        }
                    } else {
                        // Concatenates the linked calling IDs; for example, records "2" and "3"
                        // give "23", and getNeedShowNumbers keeps only the entries whose ID
                        // appears in that string.
                        String fullstring = "";
                        for (FuHaoBean bean : numlist) {
                            fullstring += bean.getCallingId();
                        }
                        // 只保留与该号码关联的副号
                        needShowNumbers = getNeedShowNumbers(viceNumberInfos, fullstring);
                        showChooseDefaultCallNumberDialog(number, needShowNumbers, contactNameString, true, null, fromWhere);
                    }
                } else {
                    showChooseDefaultCallNumberDialog(number, viceNumberInfos, contactNameString, true, null, fromWhere);
                }
            } else {
                // 区分界面进行跳转操作
                if (isOpenZhuHao) {
                    // 区分是否是主副号
                    if ("0".equals(fromWhere)) {
                        // fromWhere "0" while the main number is off opens the chooser without the
                        // main number and with the paused-main prompt.
                        showChooseDefaultCallNumberDialog(number, isOpenZhuHao ? numberInfos : viceNumberInfos, contactNameString, true, isOpenZhuHao ? "主号已暂停使用，请选择副号拨打"
                                : null, "");
                    } else if ("-1".equals(fromWhere) || "-3".equals(fromWhere)) {
                        // "-1" and "-3" force the full selection dialog; any other value is treated
                        // as a calling ID and dialed directly.
                        showChooseDefaultCallNumberDialog(number, viceNumberInfos, contactNameString, true, null, null);
                    } else {
                        // Any fromWhere other than "0", "-1" or "-3" is used as the calling ID and
                        // dialed directly.
                        clearClipboard();
                        ContactOperate.call(context, number, fromWhere);
                    }
                } else {
                    // With the main number on, "0" has no special case and reaches the direct dial
                    // below like any other calling ID.
                    if ("-1".equals(fromWhere) || "-3".equals(fromWhere)) {
                        showChooseDefaultCallNumberDialog(number, viceNumberInfos, contactNameString, true, null, null);
                    } else {
                        clearClipboard();
                        ContactOperate.call(context, number, fromWhere);
                    }
                }

            }
        }
    }

    /**
     * 查询主号是否已关闭.
     * 
     * @return 返回主号是否已关闭
     */
    private boolean isClosezhuhao() {
        // Inverts GuideProvider's main-number state, so true means the main number is switched
        // off.
        return !GuideProvider.getMainNumberState(context);
    }

    /**
     * 获取VICE号码信息.
     * 
     * @return ArrayList<ViceNumberInfo>
     */
    private ArrayList<ViceNumberInfo> getAllViceNumberInfos() {
        return ViceNumberUtil.getAll(context);
    }

    /**
     * 获取联系人名字.
     * 
     * @param number
     *            电话号码
     * @return String 返回联系人名字
     */
    private String getContactName(String number) {
        return ContactNameUtil.getContactNameByNumber(number);
    }

    /**
     * 效果：弹出选择主副号码对话框
     */
    private void showChooseDefaultCallNumberDialog(final String number, final List<ViceNumberInfo> needShowNumbers, String contactName, boolean closable, String content, final String fromWhere) {

        // Each row maps "main" to a label, "minor" to the shown number and "three" to a
        // powered-off marker. The label is 主号 for ID "0" and 副号 plus the ID otherwise. The main
        // number's shown number comes from settings. Row positions match indexes into
        // needShowNumbers, which the click listener relies on.
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < needShowNumbers.size(); i++) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("main", "0".equals(needShowNumbers.get(i).CallingID) ? "主号" : "副号" + needShowNumbers.get(i).CallingID);
            hashMap.put("minor", "0".equals(needShowNumbers.get(i).CallingID) ? SettingUtil.getMainNumber(context) : needShowNumbers.get(i).Number);
            hashMap.put("three", needShowNumbers.get(i).Status ? "" : "已关机");
            list.add(hashMap);
        }

        final CallPhoneUtils callPhoneUtils = new CallPhoneUtils(context);
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A row counts as the main number when its trimmed Number equals the main number
                // in settings, not by calling ID; a switched-off main number only gets a toast and
                // no call.
                if (needShowNumbers.get(position).Number.trim().equals(SettingUtil.getMainNumber(context))) {
                    if (!GuideProvider.getMainNumberState(context)) {
                        // 主号在设置里面已停用
                        contactChooseNumDialog.dismissDialog();
                        popupWindowFactory.dismissPopupWindow();
                        ToastUtil.showToastAtBottom(context, "已设置在软件内不使用主号，请前往设置界面设置后使用！");
                        return;
                    }
                } else {
                    // A powered-off secondary number closes the chooser and opens the powered-off
                    // prompt instead of dialing.
                    String fuHaoCallingID = needShowNumbers.get(position).CallingID;
                    boolean isCloseByFuHao = callPhoneUtils.isCloseByFuHao(fuHaoCallingID);
                    if (isCloseByFuHao) {
                        contactChooseNumDialog.dismissDialog();
                        popupWindowFactory.dismissPopupWindow();
                        showChooseCallCloseDialog(context, callPhoneUtils, number, fuHaoCallingID);
                        return;

                    }
                }
                // A row whose Status is false still gets dialed; the com.change.sim.card broadcast
                // is sent first.
                if (!needShowNumbers.get(position).Status) {
                    LogUtil2.info("call",
                            "callphone::::::::" + false);
                    Intent intent = new Intent();
                    intent.setAction("com.change.sim.card");
                    context.sendBroadcast(intent);

                }
                // The cast throws ClassCastException for a non-Activity context; any activity
                // other than the main or call-detail screen is finished before dialing.
                Activity activity = (Activity) context;
                Intent intent = new Intent();
                // 如果activity是CallDetailActivity或者主Activity
                if (activity instanceof MainActivity || activity instanceof CallDetailActivity) {
                    // do nothing
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ((Activity) context).finish();
                }
                // 进行拨打电话
                clearClipboard();
                // Dials the number, normalized again, with the clicked row's calling ID, then
                // closes the chooser and any popup.
                ContactOperate.call(context, isOpenNumber, ContactUtil.getNumber(number), needShowNumbers.get(position).CallingID);
                contactChooseNumDialog.dismissDialog();
                popupWindowFactory.dismissPopupWindow();

            }
        };
        // A null content selects the default prompt, naming the contact when a name exists and
        // otherwise the normalized number; a message passed in by the caller is kept.
        if (content == null) {
            if (TextUtils.isEmpty(contactName)) {
                content = "为" + ContactUtil.getNumber(number) + "选择呼出号码";
            } else {
                content = "为" + contactName + "选择呼出号码";
            }
        }

        // The cancel button only closes the dialog and the popup, without dialing.
        contactChooseNumDialog.getDialogWithoutSelect(context, content,
                "取消", list, listener, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        contactChooseNumDialog.dismissDialog();
                        popupWindowFactory.dismissPopupWindow();

                    }
                });

        ischecked = false;
    }

    /**
     * 清理剪切板.
     */
    private void clearClipboard() {
        // Only non-empty clipboard text is overwritten with an empty string; null or empty text
        // leaves the clipboard as it is. Each dial runs this first, so a number copied by
        // showChooseCallCloseDialog is removed before the call.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = cmb.getText();
        if (text != null) {
            // 剪切板上有内容时才清空
            String copyStr = text.toString();
            if (StringUtils.isEmpty(copyStr)) {
                return;
            }
            cmb.setText("");
        }
    }

    /**
     * 效果：获取需要显示的号码.
     * 
     * @param needShowNumbers
     *            需要显示的号码
     * @param fullstring
     *            拼接在一起的副号ID
     * @return List<ViceNumberInfo> 返回需要显示的号码
     */
    private List<ViceNumberInfo> getNeedShowNumbers(List<ViceNumberInfo> needShowNumbers, String fullstring) {
        List<ViceNumberInfo> needNumbers = new ArrayList<ViceNumberInfo>();
        for (ViceNumberInfo info : needShowNumbers) {
            // For example, with fullstring "23", IDs "2" and "3" are kept and "1" is dropped; an
            // empty result gives the chooser no rows.
            if (fullstring.contains(info.CallingID)) {
                needNumbers.add(info);
            }
        }
        return needNumbers;
    }

    /**
     * 显示关机对话框.
     * 
     * @param context
     *            上下文
     * @param cpUtils
     *            CallPhoneUtils
     * @param number
     *            电话号码
     * @param id
     *            编号
     */
    public void showChooseCallCloseDialog(final Context context, final CallPhoneUtils cpUtils, final String number, final String id) {

        // The context must be an Activity. The prompt's confirm button broadcasts
        // com.fuhao.callphone to this package with the number, the calling ID and isCalling false.
        // It then copies a non-empty number to the clipboard, closes detail or message screens and
        // dismisses the prompt.
        final Activity activity = (Activity) context;
        mCallPhoneDialog = cpUtils.showCallPhoneDialog(activity, id, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setAction("com.fuhao.callphone");
                intent.putExtra("callphone", number);
                intent.putExtra("fu_hao_order", id);
                intent.putExtra("isCalling", false);
                intent.setPackage(activity.getPackageName());

                activity.sendBroadcast(intent);
                if (!StringUtils.isEmpty(number)) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(number);
                }
                closeActivity(activity);
                mCallPhoneDialog.dismissDialog();
            }

        });

    }

    /**
     * 关闭Activity.
     * 
     * @param activity
     *            Activity
     */
    private void closeActivity(Activity activity) {
        // Only the call-detail and message-view screens are finished; any other activity stays
        // open.
        if (activity instanceof CallDetailActivity || activity instanceof ShowMessageActivity) {

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.finish();
        }

    }

}
