/*
 * Lets the user order the secondary number passed in the launching intent. Once that number and
 * its location are present, it fetches tariff plans on a worker thread, fills a plan selector, and
 * on confirmation submits a bind request for the number and the chosen plan. Both replies come
 * back through WeakRefHandler callbacks. Each callback dismisses the shared loading dialog, then
 * either toasts the server message or, on a "0000" bind result, records the number locally,
 * notifies other components, opens the real-name web page and finishes. The chosen plan id is kept
 * in the plan selector's view tag: the tariff callback and the dropdown write it, and the bind
 * submission reads it.
 */
package com.cmcc.numberportable.ui.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.activity.WebActivity;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.ui.popup.DropDownPopupAdapter;
import com.cmcc.numberportable.ui.popup.FilterPopupWindow;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.FreeExperienceUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.RSAUtils;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmcc.numberportable.utils.misc.DeviceUtil;
import com.cmcc.numberportable.utils.misc.WeakRefHandler;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.dorvonor.issac_globaldht_ndk.bean.RespBindSub;
import com.dorvonor.issac_globaldht_ndk.bean.RespGetTariff;

import java.util.ArrayList;
import java.util.List;

public class OrderFuHaoActivity extends BaseActivity {
    private static final String logTag = OrderFuHaoActivity.class.getSimpleName();
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.number_layout)
    LinearLayout numberLayout;
    @BindView(R.id.choose_plan)
    TextView choosePlan;
    @BindView(R.id.plan_selector)
    TextView planSelector;
    @BindView(R.id.confirm_order)
    Button confirmOrder;
    @BindView(R.id.agreement_checkbox)
    CheckBox agreementCheckbox;
    @BindView(R.id.service_agreement)
    TextView serviceAgreement;
    @BindView(R.id.agreement_layout)
    LinearLayout agreementLayout;
    /**
     * Filled from the intent extras and shown in the number and city views; the bind request later
     * reads the number back from the view, not from this field.
     */
    private String fuHaoNumber;
    private String fuHaoLocation;
    /**
     * Created in handleIntent only when both extras are present; both network requests are started
     * through it.
     */
    private FreeExperienceUtil freeExperienceUtil;
    /**
     * Shared by the tariff and bind requests; each callback dismisses it first, whatever the
     * outcome.
     */
    private DialogGuide loadingDialog;
    /**
     * Replaced with a new popup on every showPlanDropDown call, so listeners set on it apply only
     * until the next rebuild.
     */
    private FilterPopupWindow planPopup = null;
    private ListView dropDownList;
    /**
     * Last tariff reply, kept so the dropdown and its labels can be rebuilt each time the selector
     * is tapped.
     */
    private RespGetTariff tariffResponse;
    // Receives the tariff list; the first plan is preselected
    private Handler.Callback tariffCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // A what of 0 carries the reply in obj; any other what is treated as a failed
                // request.
                switch (msg.what) {
                    case 0:
                        tariffResponse = (RespGetTariff) msg.obj;
                        if (tariffResponse != null) {
                            if (tariffResponse.getResult().getId().equals("0000")) {
                                // Builds the popup without showing it; it only appears when the
                                // selector is tapped.
                                showPlanDropDown(tariffResponse.getTarifflist());
                                planSelector.setText(formatPlanLabel(tariffResponse.getTarifflist().get(0)));
                                // The tag holds the tariff id that submitBindSub sends with the
                                // bind request.
                                planSelector.setTag(tariffResponse.getTarifflist().get(0).getTariffid());
                                planSelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hdh_arrow_down, 0);
                            } else {
                                showToast(tariffResponse.getResult().getMsg());
                            }
                        } else {
                            showToast(getString(R.string.get_tariff_failed));
                        }
                        break;

                    default:
                        showToast(getString(R.string.get_tariff_failed));
                        break;
                }
            } catch (Exception e) {
                LogUtil2.error(logTag, e.getMessage());
                e.printStackTrace();
            }
            // Returning true marks the message as handled, whatever branch ran.
            return true;
        }
    };

    /**
     * Handles the bind reply; a missing reply or missing result gets the generic failure toast,
     * while a non-"0000" result shows the server's message.
     */
    private Handler.Callback bindSubCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                switch (msg.what) {
                    case 0:
                        RespBindSub bindSubResponse = (RespBindSub) msg.obj;
                        if (bindSubResponse == null || bindSubResponse.getResult() == null) {
                            showToast(getString(R.string.bind_sub_failed));
                            break;
                        }
                        LogUtil2.info(logTag, bindSubResponse.toString());
                        if ("0000".equals(bindSubResponse.getResult().getId())) {
                            String num = number.getText().toString();
                            // Tells RxBus subscribers that the order succeeded before local
                            // records are updated.
                            RxBus.getDefault().post(new TagEvent("order_fuhao_success_event"));
                            // The cached pool number is cleared before the bound number is saved
                            // as in progress.
                            GuideProvider.saveNormalViceInfo(OrderFuHaoActivity.this, "");
                            ViceNumberProvider.insertDeailingViceNumber(OrderFuHaoActivity.this, num);

                            GlobalData.setShowNumber(num);

                            Intent intent = new Intent();
                            // Broadcast so receivers registered for this action refresh their
                            // secondary-number data.
                            intent.setAction("action_need_update_vice");
                            sendBroadcast(intent);

                            // Continue with the signed real-name page for the new number
                            String url = RSAUtils.getSmrzUrlSign("http://service.example/appRealName", num, 1);
                            Intent intent2 = new Intent(OrderFuHaoActivity.this, WebActivity.class);
                            intent2.putExtra("from", OrderFuHaoActivity.class.getSimpleName());
                            intent2.putExtra("url", url);
                            intent2.putExtra("title", "和多号");
                            intent2.putExtra("isread", "NO");
                            intent2.putExtra("content", "");
                            intent2.putExtra("share", true);
                            startActivity(intent2);

                            // Finishing removes the order page, so going back from the web page
                            // does not return here.
                            finish();
                        } else {
                            showToast(bindSubResponse.getResult().getMsg());
                        }
                        break;

                    default:
                        showToast(getString(R.string.bind_sub_failed));
                        break;
                }
            } catch (Exception e) {
                LogUtil2.error(logTag, e.getMessage());
                e.printStackTrace();
            }
            return true;
        }
    };
    /**
     * Field initializers run in textual order, so the callbacks above must already be assigned
     * when these handlers wrap them; moving these lines up would wrap null.
     */
    private Handler tariffHandler = new WeakRefHandler(tariffCallback);
    private Handler bindSubHandler = new WeakRefHandler(bindSubCallback);

    @Override
    protected void onCreate(Bundle saveInstance) {
        // Any setup failure is only logged, leaving the activity open with whatever views were
        // filled.
        try {
            super.onCreate(saveInstance);
            setContentView(R.layout.hdh_activity_order_fuhao);
            ButterKnife.bind(this);

            // initTitleBar must come first: it creates loadingDialog, which handleIntent uses
            // through loadTariffs.
            initTitleBar();
            handleIntent();
            initViews();
        } catch (Exception e) {
            LogUtil2.error(logTag, e.getMessage());
            e.printStackTrace();
        }
    }

    private void initTitleBar() {
        titleBar.bindActivity(this);
        titleBar.changeTitle(getString(R.string.title_order_vice));
        loadingDialog = new DialogGuide(this);
        setAgreementText();
    }

    /**
     * If either extra is missing it only logs, so no tariffs are requested and the number, city
     * and plan views stay empty.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            fuHaoNumber = intent.getStringExtra("fu_hao_number");
            fuHaoLocation = intent.getStringExtra("fu_hao_location");
        }

        if (StringUtils.isEmpty(fuHaoNumber)) {
            LogUtil2.error(logTag, "Illegal intent EXTRA_FU_HAO_NUMBER");
        } else if (StringUtils.isEmpty(fuHaoLocation)) {
            LogUtil2.error(logTag, "Illegal intent EXTRA_FU_HAO_LOCATION");
        } else {
            number.setText(fuHaoNumber);
            city.setText(fuHaoLocation);
            freeExperienceUtil = new FreeExperienceUtil();
            loadTariffs();
        }
    }

    private void initViews() {
    }

    /**
     * The spans cover only the link part, from text.length() to text.length() + link.length(), so
     * only the protocol title is colored and clickable; LinkMovementMethod is what makes the
     * URLSpan respond to taps.
     */
    private void setAgreementText() {
        String text = "已阅读并同意";
        String link = "《示例通讯和多号服务协议》";
        SpannableString spanText = new SpannableString(text + link);
        spanText.setSpan(new URLSpan("http://service.example/law/index.jsp"), text.length(), text.length() + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(0xFFFF7A59), text.length(), text.length() + link.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        serviceAgreement.setText(spanText);
        serviceAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // The agreement starts accepted, so confirming works without touching the checkbox.
        agreementCheckbox.setChecked(true);
    }

    private void loadTariffs() {
        // Without a network the request is skipped and no loading dialog is shown.
        if (!NetUtil.checkNetStatus(this)) {
            showToast(getString(R.string.error_network_unconnected));
        } else {
            loadingDialog.showFreeLoading(getWindowManager(), getString(R.string.loading_get_tariff));
            String accessToken = SettingUtil.getAuthCode(OrderFuHaoActivity.this);
            freeExperienceUtil.startGetTariffThread(tariffHandler, accessToken);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Lets a tap anywhere on the surrounding layout toggle the checkbox.
     */
    @OnClick(R.id.agreement_checkbox_layout)
    public void onCheckboxLayoutClicked() {
        if (agreementCheckbox.isChecked()) {
            agreementCheckbox.setChecked(false);
        } else {
            agreementCheckbox.setChecked(true);
        }
    }

    /**
     * Rebuilds the popup from the stored reply on each tap, shows it 9dp below the selector and
     * flips the arrow up; the dismiss listener flips it back. Before tariffs have arrived
     * tariffResponse is null, and the resulting exception is caught and logged.
     */
    @OnClick(R.id.plan_selector)
    public void onPlanSelectorClicked() {
        try {
            showPlanDropDown(tariffResponse.getTarifflist());
            planPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    planSelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hdh_arrow_down, 0);
                }
            });
            planPopup.showAsDropDown(planSelector, 0, DeviceUtil.dp2px(this, 9f));
            planSelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hdh_arrow_up, 0);
        } catch (Exception e) {
            LogUtil2.error(logTag, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The popup is as wide as the selector, and tapping its root view dismisses it. Picking a row
     * dismisses it, sends one of four analytics events for positions 0 to 3 (later positions only
     * log), and writes that plan's label and id into the selector.
     */
    private void showPlanDropDown(final List<RespGetTariff.Tarifflist> tariffList) {
        View view = LayoutInflater.from(this).inflate(R.layout.hdh_popup_dropdown, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (planPopup != null) {
                    planPopup.dismiss();
                }
            }
        });
        planPopup = new FilterPopupWindow(this);
        planPopup.setWidth(planSelector.getWidth());
        planPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        planPopup.setContentView(view);
        planPopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));

        dropDownList = (ListView) view.findViewById(R.id.hdh_dropdown_list);
        // Labels come from tariffResponse rather than the tariffList parameter; both callers pass
        // that same list, so row positions line up with tariffList indexes.
        List<String> items = buildPlanLabels();
        DropDownPopupAdapter filterAdapter = new DropDownPopupAdapter(this, items);
        dropDownList.setAdapter(filterAdapter);

        dropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (planPopup != null) {
                    planPopup.dismiss();
                }
                switch (position) {
                    case 0:
                        BuriedPoint.getInstance().onEventForAnalyze(OrderFuHaoActivity.this, "1400510");
                        break;
                    case 1:
                        BuriedPoint.getInstance().onEventForAnalyze(OrderFuHaoActivity.this, "1400511");
                        break;
                    case 2:
                        BuriedPoint.getInstance().onEventForAnalyze(OrderFuHaoActivity.this, "1400512");
                        break;
                    case 3:
                        BuriedPoint.getInstance().onEventForAnalyze(OrderFuHaoActivity.this, "1400513");
                        break;
                    default:
                        LogUtil2.info(logTag, "Unexpected position in tariff plan dropdown list");
                        break;
                }
                planSelector.setText(formatPlanLabel(tariffList.get(position)));
                planSelector.setTag(tariffList.get(position).getTariffid());
            }
        });
    }

    /**
     * Keeps the reply's order, so label i describes plan i; a non-numeric fee makes
     * formatPlanLabel throw and aborts the whole list.
     */
    private List<String> buildPlanLabels() {
        List<String> items = new ArrayList<>();
        for (RespGetTariff.Tarifflist plan : tariffResponse.getTarifflist()) {
            items.add(formatPlanLabel(plan));
        }
        return items;
    }

    private String formatPlanLabel(RespGetTariff.Tarifflist plan) {
        // Fee is an integer amount in fen, shown in yuan: 1999 shows as 19.99 and 1000 as 10. A
        // non-numeric fee throws.
        return StringUtils.getFormattedPrice(Integer.parseInt(plan.getFee()) / 100.0) + "元/" + plan.getDesc();
    }

    /**
     * The analytics event fires before the agreement check, so refused attempts are counted too.
     */
    @OnClick(R.id.confirm_order)
    public void onConfirmOrderClicked() {
        try {
            BuriedPoint.getInstance().onEventForAnalyze(this, "1400514");
            if (!agreementCheckbox.isChecked()) {
                showToast(getString(R.string.toast_please_agree_service_first));
            } else {
                submitBindSub();
            }
        } catch (Exception e) {
            LogUtil2.error(logTag, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends the number shown on screen and the plan id from the selector tag; the tag stays null
     * if no tariff reply ever set it.
     */
    private void submitBindSub() {
        if (!NetUtil.checkNetStatus(this)) {
            showToast(getString(R.string.error_network_unconnected));
        } else {
            loadingDialog.showFreeLoading(getWindowManager(), getString(R.string.loading_bind_sub));
            String accessToken = SettingUtil.getAuthCode(OrderFuHaoActivity.this);
            freeExperienceUtil.startBindSubThread(bindSubHandler, accessToken, number.getText().toString(), (String) planSelector.getTag());
        }
    }
}
