/*
 * Builds, shows and dismisses the app's modal dialogs: one- and two-button prompts, option lists,
 * a text editor, an agreement-gated confirmation and privacy-policy notices. Each get*Dialog
 * method inflates its own layout, fills in texts and listeners, then hands the view to getDialog,
 * which creates the Dialog, sizes it, sets how it may be canceled and shows it. One DialogFactory
 * instance holds a single current dialog in mDialog, so dismissDialog and isShowing act on the
 * most recent dialog built. Building another dialog before dismissing replaces that reference
 * without touching the earlier window.
 */
package com.cmcc.numberportable.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.WebActivity;
import com.cmcc.numberportable.adapter.DialogListView3Adapter;
import com.cmcc.numberportable.utils.KeyboardUtils;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogFactory {
    /**
     * The dialog this factory currently manages. getDialog sets it on every build, and
     * dismissDialog clears it only when the dialog was still showing.
     */
    private Dialog mDialog;
    /**
     * Content view of the current dialog, stored by getDialog and released together with mDialog
     * in dismissDialog.
     */
    private View   inflatedView;
    /**
     * Static, so any caller can apply the same width rule to its own dialog. The width is 87% of
     * the screen width, cut to an int: a 1080 px wide screen gives 1080 * 0.87 = 939.6, so 939. If
     * the dialog has no window, nothing changes.
     */
    public static void setDialogWidth(Context context, Dialog dialog){
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null){
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int)(context.getResources().getDisplayMetrics().widthPixels*0.87); //设置宽度
        dialogWindow.setAttributes(lp);
    }

    /**
     * All builders end here. isOutsideCancel sets both the back key and a touch outside the
     * dialog, so false leaves the dialog's own buttons and listeners as the only ways to close it.
     * The context is cast to Activity below, so a non-Activity context throws ClassCastException.
     */
    private void getDialog(final Context context, final int style, final View view, final boolean isOutsideCancel){
        inflatedView = view;
        mDialog = new Dialog(context, style);
        setDialogWidth(context, mDialog);
        mDialog.setContentView(view);
        mDialog.setCancelable(isOutsideCancel);
        mDialog.setCanceledOnTouchOutside(isOutsideCancel);
        // On cancel, only the canceled dialog is dismissed. mDialog and inflatedView keep their
        // references, but isShowing then returns false because the dialog is no longer showing.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mDialog != null&&mDialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        // When the Activity is finishing, the dialog is still created and stored in mDialog but
        // never shown, so isShowing stays false.
        if (!((Activity) context).isFinishing()){
            mDialog.show();
        }
    }

    public void dismissDialog(){

        // Fields are cleared only inside this branch. A dialog that was canceled or never shown
        // keeps its references until the next build overwrites them.
        if (mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();

            if (inflatedView != null) {
                inflatedView = null;
            }
            mDialog = null;
        }
    }

    public boolean isShowing(){
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 单按钮的对话框
     */
    public void getOneButtonDialog(Context context, String title, String content, String confirmText, View.OnClickListener confirmOnClickListener){
        // 布局填充器 加载布局 得到View对象
        View view = View.inflate(context, R.layout.dialog_one_button, null);
        // 实例化对话框页面中的控件
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_title.setText(title);
        tv_content.setText(content);
        tv_confirm.setText(confirmText);
        tv_confirm.setOnClickListener(confirmOnClickListener);
        // Cancelable, so back or an outside touch closes the dialog without running the confirm
        // listener. A confirm click does not close it either unless that listener calls
        // dismissDialog.
        getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * 双按钮的对话框
     */
    public void getTwoButtonDialog(Context context, String title, String content, String confirmText, String cancelText, View.OnClickListener confirmOnClickListener, View.OnClickListener cancelOnClickListener){
        // 布局填充器 加载布局 得到View对象
        View view = View.inflate(context, R.layout.dialog_two_button, null);
        // 实例化对话框页面中的控件
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_title.setText(title);
        tv_content.setText(content);
        tv_confirm.setText(confirmText);
        tv_cancel.setText(cancelText);
        tv_confirm.setOnClickListener(confirmOnClickListener);
        tv_cancel.setOnClickListener(cancelOnClickListener);
        // Neither button closes the dialog by itself. Both listeners come from the caller, which
        // must call dismissDialog if a click should close it.
        getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * The ArrayAdapter puts each string into tv_option of one row, so the position given to
     * itemClickListener is the index into data. Picking a row does not close the dialog.
     */
    public void getListViewDialog(final Context context, final String[] data, AdapterView.OnItemClickListener itemClickListener){
        View view = View.inflate(context, R.layout.dialog_list_view_no_title, null);
        ListView lv_option = view.findViewById(R.id.lv_option);
        lv_option.setAdapter(new ArrayAdapter(context, R.layout.item_dialog_option, R.id.tv_option, data));
        lv_option.setOnItemClickListener(itemClickListener);
        getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * 带标题和取消按钮的号码列表对话框（每行 main/minor/three 三段文字），不标记选中项
     */
    public void getDialogWithoutSelect(Context context, String title, String cancelText, ArrayList<HashMap<String, String>> datas, AdapterView.OnItemClickListener itemClickListener, View.OnClickListener cancelOnClickListener){
        View view = View.inflate(context, R.layout.dialog_listview1, null);
        TextView textViewTitle = view.findViewById(R.id.textViewTitle);
        textViewTitle.setText(title);
        Button buttonCancel = view.findViewById(R.id.buttonCancel);
        buttonCancel.setText(cancelText);
        buttonCancel.setOnClickListener(cancelOnClickListener);
        ListView listViewOption = view.findViewById(R.id.listViewOption);
        // The caller's list is given to the adapter as is, and each row position passed to
        // itemClickListener matches its index in datas.
        listViewOption.setAdapter(new DialogListView3Adapter(context, datas));
        listViewOption.setOnItemClickListener(itemClickListener);
        getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Same list dialog as getListViewDialog but with a fixed title from resources. It cannot be
     * canceled, so itemClickListener has to call dismissDialog, or the dialog stays open.
     */
    public void getChooseFuhaoDialog(final Context context, final List<String> list, AdapterView.OnItemClickListener itemClickListener){
        View view = View.inflate(context, R.layout.dialog_list_view_title, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(R.string.choose_smrz_number);
        ListView lv_option = view.findViewById(R.id.lv_option);
        lv_option.setAdapter(new ArrayAdapter(context, R.layout.item_dialog_option, R.id.tv_option, list));
        lv_option.setOnItemClickListener(itemClickListener);
        getDialog(context, R.style.SelfDialog, view, false);
    }

    public void getSmrzDialog(Context context, String title, String content, String confirmText, View.OnClickListener confirmOnClickListener){
        // 布局填充器 加载布局 得到View对象
        View view = View.inflate(context, R.layout.dialog_one_button, null);
        // 实例化对话框页面中的控件
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        // Each string is parsed as HTML, so markup in title, content or button text is rendered as
        // styled text rather than shown literally.
        tv_title.setText(Html.fromHtml(title));
        tv_content.setText(Html.fromHtml(content));
        tv_confirm.setText(Html.fromHtml(confirmText));
        tv_confirm.setOnClickListener(confirmOnClickListener);
        getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * Two-button version of the HTML variant. As in getTwoButtonDialog, both listeners come from
     * the caller and neither closes the dialog by itself.
     */
    public void getSmrzDialog(Context context, String title, String content, String confirmText, String cancelText, View.OnClickListener confirmOnClickListener, View.OnClickListener cancelOnClickListener){
        // 布局填充器 加载布局 得到View对象
        View view = View.inflate(context, R.layout.dialog_two_button, null);
        // 实例化对话框页面中的控件
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_title.setText(Html.fromHtml(title));
        tv_content.setText(Html.fromHtml(content));
        tv_confirm.setText(Html.fromHtml(confirmText));
        tv_cancel.setText(Html.fromHtml(cancelText));
        tv_confirm.setOnClickListener(confirmOnClickListener);
        tv_cancel.setOnClickListener(cancelOnClickListener);
        getDialog(context, R.style.SelfDialog, view, true);
    }

    public void getSmrzDialog(Context context, List<String> list, View.OnClickListener cancelOnClickListener, View.OnClickListener confirmOnClickListener){
        View view = View.inflate(context, R.layout.dialog_smrz, null);
        ListView lv_option = view.findViewById(R.id.lv_option);
        // Rows use the red item layout and get no item click listener, so this list only displays
        // strings. Because the dialog cannot be canceled, the two buttons are the only way to act.
        lv_option.setAdapter(new ArrayAdapter(context, R.layout.item_dialog_option_red, R.id.tv_option, list));
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(confirmOnClickListener);
        tv_cancel.setOnClickListener(cancelOnClickListener);
        getDialog(context, R.style.SelfDialog, view, false);
    }

    public void getBindWatchDialog(final Context context, View.OnClickListener confirmOnClickListener){
        // 布局填充器 加载布局 得到View对象
        View view = View.inflate(context, R.layout.dialog_bind_watch, null);
        // 实例化对话框页面中的控件
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(confirmOnClickListener);
        // Cancel is handled here by closing the dialog. Only the confirm action comes from the
        // caller.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * 注销副号码对话框
     */
    public void getCancelFuhaoDialog(final Context context, String title, String cancelTitle, String content, final View.OnClickListener confirmClick, View.OnClickListener agreementClick){
        View view = View.inflate(context, R.layout.dialog_cancel_fuhao, null);
        // 实例化对话框的控件
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_cancel_title = view.findViewById(R.id.tv_cancel_title);
        final TextView tv_content = view.findViewById(R.id.tv_content);
        CheckBox check_box = view.findViewById(R.id.check_box);
        TextView tv_agreement = view.findViewById(R.id.tv_agreement);
        final TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_title.setText(title);
        tv_cancel_title.setText(cancelTitle);
        tv_content.setText(content);
        // The confirm button is armed only while the box is checked. Checking it changes the text
        // color and installs confirmClick. Unchecking it restores the grey color and a listener
        // that only shows the prompt toast.
        check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    tv_confirm.setTextColor(context.getResources().getColor(R.color.color_00AB99));
                    tv_confirm.setOnClickListener(confirmClick);
                }else {
                    tv_confirm.setTextColor(context.getResources().getColor(R.color.color_929598));
                    tv_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showShort(context, "请阅读并同意协议");
                        }
                    });
                }
            }
        });
        String content1 = context.getString(R.string.read_and_agree);
        String content2 = context.getString(R.string.service_agreement);
        // The underline and color cover only the second string. If read_and_agree has 4 characters
        // and service_agreement has 6, both spans run from index 4 to 10.
        SpannableString ss = new SpannableString(content1+content2);
        ss.setSpan(new UnderlineSpan(), content1.length(), content1.length()+content2.length(), 0);
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF7A59)), content1.length(), content1.length()+content2.length(), 0);
        tv_agreement.setText(ss);
        // The click listener is on the whole TextView, so tapping either part of the text runs
        // agreementClick.
        tv_agreement.setOnClickListener(agreementClick);
        tv_confirm.setOnClickListener(confirmClick);
        // Initial state matches an unchecked box: until the user checks it, tapping confirm only
        // shows the prompt toast.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort(context, "请阅读并同意协议");
            }
        });
        // Cancel closes the dialog through dismissDialog, so mDialog is cleared as well.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        getDialog(context, R.style.SelfDialog, view, true);
    }

    /**
     * 编辑文本对话框
     */
    public void getEditTextDialog(final Activity activity, String name, final Handler handler){
        // 布局填充器 加载布局 得到View对象
        View view = View.inflate(activity, R.layout.dialog_edit_text, null);
        // 实例化对话框的控件
        final EditText editText = view.findViewById(R.id.et_title);
        final TextView confirm = view.findViewById(R.id.tv_confirm);
        final TextView cancel = view.findViewById(R.id.tv_cancel);
        // The given name is pre-filled, and the cursor is placed after its last character. An
        // empty or null name leaves the field blank.
        if (!TextUtils.isEmpty(name)){
            editText.setText(name);
            editText.setSelection(name.length());
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and closes the dialog before the result is sent, so the
                // handler gets the text with the dialog already gone.
                KeyboardUtils.hideSoftInput(activity);
                dismissDialog();
                Message msg = handler.obtainMessage();
                // Input that is only whitespace, such as "  ", is replaced by "留言" and that is
                // sent. Any other input is sent untrimmed, so " a " arrives as " a ".
                if (TextUtils.isEmpty(editText.getText().toString().trim())){
                    editText.setText("留言");
                }
                msg.obj = editText.getText().toString();
                // The message uses obtainMessage defaults, with only obj set, so the handler tells
                // the result apart by obj alone.
                handler.sendMessage(msg);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(activity);
                dismissDialog();
            }
        });

        getDialog(activity, R.style.SelfDialog, view, true);
    }

    /**
     * 协议更新弹窗
     *
     */
    public void getPrivacyPolicyUpdateDialog(Context context) {
        // 布局填充器 加载布局 得到View对象
        View view = View.inflate(context, R.layout.dialog_privacy_policy_update, null);
        /* 显示隐私政策*/
        WebView web = view.findViewById(R.id.web_view);
        WebSettings webSettings=web.getSettings();
        //关闭密码明文存储
        webSettings.setSavePassword(false);

        //关闭file域进行访问
        webSettings.setAllowFileAccess(false);

        //禁止file协议页面访问其他file资源
        webSettings.setAllowFileAccessFromFileURLs(false);
        //防止跨域访问漏洞
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        //移除系统默认注入的JS接口
        web.removeJavascriptInterface("searchBoxJavaBridge_");
        web.removeJavascriptInterface("accessibility");
        web.removeJavascriptInterface("accessibilityTraversal");
        // Unlike the clickable links in getPrivacyPolicyDialog, this load runs without a network
        // check. The page simply loads inside the dialog.
        web.loadUrl("https://service.example/law/privacy-app.jsp");

        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // Cannot be canceled, so the confirm button, which only calls dismissDialog, is the one
        // way out.
        getDialog(context, R.style.SelfDialog, view, false);
    }

    /**
     * 隐私政策提醒
     */
    public void getPrivacyPolicyDialog(final Context context, View.OnClickListener agreeClick, View.OnClickListener disagreeClick){
        // 布局填充器 加载布局 得到View对象
        View view = View.inflate(context, R.layout.dialog_privacy_policy, null);

        String privacyContentPrefix = context.getResources().getString(R.string.privacy_content_prefix);
        String serviceAgreement = context.getResources().getString(R.string.service_agreement);
        String and = context.getResources().getString(R.string.and);
        String hdhPrivacyPolicy = context.getResources().getString(R.string.hdh_privacy_policy);
        // The five strings are joined in this order below, and each span offset is the sum of the
        // lengths before it. If the lengths are prefix 10, service 6, and 1 and policy 6, the
        // service span is 10..16 and the privacy span is 17..23. The suffix gets no span.
        String privacyContentSuffix = context.getResources().getString(R.string.privacy_content_suffix);
        //设置下划线开始位置
        int service_underline_start = privacyContentPrefix.length();
        //设置下划线结束位置
        int service_underline_end = privacyContentPrefix.length() + serviceAgreement.length();
        //设置下划线开始位置
        int privacy_underline_start = privacyContentPrefix.length() + serviceAgreement.length() + and.length();
        //设置下划线结束位置
        int privacy_underline_end = privacyContentPrefix.length() + serviceAgreement.length() + and.length() + hdhPrivacyPolicy.length();

        SpannableString ss = new SpannableString(privacyContentPrefix + serviceAgreement + and + hdhPrivacyPolicy + privacyContentSuffix);
        //给TextView设置下划线
        ss.setSpan(new UnderlineSpan(), service_underline_start, service_underline_end, 0);
        ss.setSpan(new UnderlineSpan(), privacy_underline_start, privacy_underline_end, 0);
        //给TextView设置点击事件
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Both links first check the network. When it is down, the app's no-network dialog
                // is shown instead of WebActivity.
                if (!NetUtil.checkNetStatus(context)) {
                    NetUtil.showNoNetDialog(context);
                } else {
                    Intent intent = new Intent(context, WebActivity.class);
                    //设置要打开的网址
                    intent.putExtra("url", "https://service.example/law/default-android.jsp");
                    // Both links open WebActivity with a page address in the "url" extra and
                    // "share" set to false.
                    intent.putExtra("share", false);
                    context.startActivity(intent);
                }
            }
        }, service_underline_start, service_underline_end, 0);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (!NetUtil.checkNetStatus(context)) {
                    NetUtil.showNoNetDialog(context);
                } else {
                    Intent intent = new Intent(context, WebActivity.class);
                    //设置要打开的网址
                    intent.putExtra("url", "https://service.example/law/privacy-app.jsp");
                    intent.putExtra("share", false);
                    context.startActivity(intent);
                }
            }
        }, privacy_underline_start, privacy_underline_end, 0);
        //设置下划线TextView的文本颜色
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF7A59)), service_underline_start, service_underline_end, 0);
        // Both linked phrases get the same highlight color as the agreement text in
        // getCancelFuhaoDialog.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF7A59)), privacy_underline_start, privacy_underline_end, 0);
        // 实例化对话框的控件
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(ss);
        //必须加，否则没效果
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tv_agree = view.findViewById(R.id.tv_agree);
        TextView tv_disagree = view.findViewById(R.id.tv_disagree);
        tv_agree.setOnClickListener(agreeClick);
        tv_disagree.setOnClickListener(disagreeClick);
        // Cannot be canceled, and neither button closes the dialog here, so agreeClick or
        // disagreeClick must call dismissDialog or leave the screen.
        getDialog(context, R.style.SelfDialog, view, false);
    }
}
