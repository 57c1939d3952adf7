/*
 * Lets the user pick one of the stored vice numbers from a list and announces the pick on RxBus,
 * under an event chosen by the type passed in. The list comes from ViceNumberPrefs and is shown by
 * ToggleNumberAdapter, which also receives toggleId. The click handler reads the same list by
 * position. Picking a number that is on posts the event and dismisses. Picking one that is off
 * leaves this dialog open and shows a one-button notice on top.
 */
package com.cmcc.numberportable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.ToggleNumberAdapter;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.prefs.FuhaoPrefs;
import com.cmcc.numberportable.prefs.ViceNumberPrefs;
import com.cmcc.numberportable.utils.rx.RxBus;

import java.util.List;

public class ToggleNumberDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.lv_option)
    ListView mLvNumber;

    /**
     * Texts for the notice shown when a number that is off is picked.
     */
    @BindString(R.string.hint)
    String mStrHint;
    @BindString(R.string.confirm)
    String mStrConfirm;
    @BindString(R.string.fuhao_is_off)
    String mStrFuhaoIsOff;

    /**
     * Type values select the event name posted (the V2 callers' "function_..." types too); any
     * other type posts nothing but still dismisses on a valid pick.
     */
    public static final String TYPE_SMS_DETAIL_SELECT_NUMBER_TO_CALL = "TYPE_SMS_DETAIL_SELECT_NUMBER_TO_CALL";
    public static final String TYPE_CONTACTS_DETAIL_SELECT_NUMBER_TO_CALL = "TYPE_CONTACTS_DETAIL_SELECT_NUMBER_TO_CALL";
    public static final String TYPE_SELECT_NUMBER_TO_SEND_SMS = "TYPE_SELECT_NUMBER_TO_SEND_SMS";
    public static final String TYPE_SEARCH_SELECT_NUMBER_TO_CALL = "TYPE_SEARCH_SELECT_NUMBER_TO_CALL";
    public static final String TYPE_DIAL_PAD_SELECT_NUMBER_TO_CALL = "TYPE_DIAL_PAD_SELECT_NUMBER_TO_CALL";
    public static final String TYPE_DIAL_PAD_SELECT_NUMBER_TO_SEND_SMS = "TYPE_DIAL_PAD_SELECT_NUMBER_TO_SEND_SMS";
    public static final String TYPE_SMS_TOGGLE_NUMBER = "TYPE_SMS_TOGGLE_NUMBER";

    /**
     * mType selects the event posted; mToggleId is only handed to the adapter here.
     */
    private Context mContext;
    private String mType;
    private String mToggleId;
    private List<ViceNumberInfo> mFuhaoList;

    /**
     * The context is used to inflate the layout and read the stored numbers; for one type it is
     * also used to save the current toggle.
     */
    public ToggleNumberDialog(Context context, String type, String toggleId) {
        super(context, R.style.style_dialog_toggle_number);
        mContext = context;
        mType = type;
        mToggleId = toggleId;

        initView();
    }

    private void initView() {
        View contentView = View.inflate(mContext, R.layout.dialog_list_view_title, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        mTvTitle.setText(R.string.choose_number);
        // The listener is set before mFuhaoList is loaded, which works because clicks arrive only
        // after the adapter below is attached. position indexes straight into mFuhaoList, so the
        // adapter must show the list in the same order.
        mLvNumber.setOnItemClickListener((adapterView, view, position, id) -> {
            ViceNumberInfo info = mFuhaoList.get(position);
            if (info.isOn()) {
                // mType must be non-null, because a switch on a null String throws
                // NullPointerException. The upper-case types post an event carrying only
                // CallingID; for example, TYPE_SMS_TOGGLE_NUMBER posts SMS_TOGGLE_NUMBER_EVENT
                // with the picked CallingID.
                switch (mType) {
                    case TYPE_SMS_DETAIL_SELECT_NUMBER_TO_CALL:
                        RxBus.getDefault().post(new TagEvent(
                                "SMS_DETAIL_SELECT_NUMBER_TO_CALL_EVENT", info.CallingID));
                        break;
                    case TYPE_CONTACTS_DETAIL_SELECT_NUMBER_TO_CALL:
                        RxBus.getDefault().post(new TagEvent(
                                "CONTACTS_DETAIL_SELECT_NUMBER_TO_CALL_EVENT",
                                info.CallingID));
                        break;
                    case TYPE_SELECT_NUMBER_TO_SEND_SMS:
                        RxBus.getDefault().post(new TagEvent(
                                "SELECT_NUMBER_TO_SEND_SMS_EVENT", info.CallingID));
                        break;
                    case TYPE_SEARCH_SELECT_NUMBER_TO_CALL:
                        RxBus.getDefault().post(new TagEvent(
                                "SEARCH_SELECT_NUMBER_TO_CALL_EVENT", info.CallingID));
                        break;
                    case TYPE_DIAL_PAD_SELECT_NUMBER_TO_CALL:
                        RxBus.getDefault().post(new TagEvent(
                                "DIAL_PAD_SELECT_NUMBER_TO_CALL_EVENT", info.CallingID));
                        break;
                    case TYPE_DIAL_PAD_SELECT_NUMBER_TO_SEND_SMS:
                        RxBus.getDefault().post(new TagEvent(
                                "DIAL_PAD_SELECT_NUMBER_TO_SEND_SMS_EVENT", info.CallingID));
                        break;
                    case TYPE_SMS_TOGGLE_NUMBER:
                        RxBus.getDefault().post(new TagEvent(
                                "SMS_TOGGLE_NUMBER_EVENT", info.CallingID));
                        break;
                    // The V2 screens' types: their events carry the ViceNumberInfo picked.
                    case "function_reply_sms_toggle_number":
                        RxBus.getDefault().post(new TagEvent("sms_toggle_number_event", info));
                        break;
                    case "function_dial_pad_toggle_number":
                        // Only this type also saves the picked number as the current toggle, and
                        // it does so before posting, so subscribers that read FuhaoPrefs see the
                        // new value.
                        FuhaoPrefs.saveCurrentToggle(mContext, info.CallingID);
                        RxBus.getDefault().post(new TagEvent("call_toggle_number_event", info));
                        break;
                    case "function_dial_pad_manual_select":
                        RxBus.getDefault().post(new TagEvent("manual_select_to_call_event", info));
                        break;
                    case "function_manual_select_for_dial_pad_search_result":
                        RxBus.getDefault().post(new TagEvent("manual_select_for_dial_pad_search_result_event", info));
                        break;
                    case "function_call_detail_tab_call":
                        RxBus.getDefault().post(new TagEvent("call_detail_tab_call_phone_event", info));
                        break;
                    case "function_call_detail_tab_send_sms":
                        RxBus.getDefault().post(new TagEvent("call_detail_tab_send_message_event", info));
                        break;
                    default:
                        break;
                }
                dismiss();
            } else {
                // A new DialogFactory holds the notice so its confirm button closes exactly that
                // notice; this dialog stays open for another pick.
                DialogFactory dialogFactory = new DialogFactory();
                View.OnClickListener listener = view12 -> dialogFactory.dismissDialog();
                dialogFactory.getOneButtonDialog(mContext, mStrHint, mStrFuhaoIsOff,
                        mStrConfirm, listener);
            }
        });

        // Read once per dialog; the same list instance feeds both the adapter and the click
        // lookup, which keeps their positions aligned.
        mFuhaoList = ViceNumberPrefs.getViceNumbers(mContext);
        ToggleNumberAdapter toggleNumberAdapter =
                new ToggleNumberAdapter(mContext, mToggleId, mFuhaoList);
        mLvNumber.setAdapter(toggleNumberAdapter);
    }
}
