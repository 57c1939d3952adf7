/*
 * Reacts to dial pad events on the call log screen. It switches the fragment between its call log
 * list and its number search results, and it turns a chosen dial mode into the number to call. It
 * writes straight into the fragment's view fields, so it only works while those views are bound.
 * onSelected leaves the number in mSelectedNumber before asking for call permission. onDial,
 * onDialPadDismiss and onEditTextChange all set the visibility of the layout passed in at
 * construction.
 */
package com.cmcc.numberportable.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.component.DialPad;
import com.cmcc.numberportable.constants.ToggleEnum;
import com.cmcc.numberportable.dialog.ChooseDialModeDialog;
import com.cmcc.numberportable.dialog.ToggleNumberDialog;
import com.cmcc.numberportable.prefs.FuhaoPrefs;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.NumberUtils;
import com.cmcc.numberportable.utils.Utils;

class MainCallLogFragmentClosure4 implements DialPad.DialPadListener {
    final MainCallLogFragment fragment;
    /**
     * Layout shown or hidden alongside the dial pad; it is made visible on empty input and again
     * when the pad is dismissed.
     */
    final RelativeLayout relativeLayout;

    MainCallLogFragmentClosure4(final MainCallLogFragment fragment, final RelativeLayout layout) {
        this.fragment = fragment;
        this.relativeLayout = layout;
    }

    @Override
    public void onDial(final String s, final boolean b) {
        // Empty input (null or "") restores the call log view and reloads it through the
        // permission check; non-empty input hides the title bar and log in favour of search.
        if (TextUtils.isEmpty(s)) {
            fragment.mTitleBar.setVisibility(View.VISIBLE);
            fragment.mRvCallLog.setVisibility(View.VISIBLE);
            fragment.mRvSearch.setVisibility(View.GONE);
            fragment.mLlNoSearchResult.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            fragment.mLlFragment.setBackgroundResource(R.color.color_F7F7F7);
            fragment.checkPermissionsAndLoad();
        } else {
            fragment.mTitleBar.setVisibility(View.GONE);
            fragment.mRvCallLog.setVisibility(View.GONE);

            int visibility;
            // While b is true the layout stays hidden even as digits are typed; otherwise it is
            // shown.
            if (b) {
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }
            relativeLayout.setVisibility(visibility);

            //查询设置的拨打模式（付号顺序）对应的背景色
            final ToggleEnum byToggleIdDefaultNone = ToggleEnum.getByToggleIdDefaultNone(FuhaoPrefs.getFuhaoOrder(fragment.getContext()));
            fragment.mLlFragment.setBackgroundResource(byToggleIdDefaultNone.bgRes);
            // Searches with the raw typed string; unlike the empty branch, this branch does not
            // itself toggle mRvSearch or mLlNoSearchResult.
            MainCallLogFragment.searchNumberIn(fragment, s);
        }
    }

    /**
     * 收起拨号盘监听器
     */
    @Override
    public void onDialPadDismiss() {
        relativeLayout.setVisibility(View.VISIBLE);
        // Passing false here, against true in onEditTextChange, picks the call button icon for the
        // collapsed pad.
        MainCallLogFragment.updateCallButtonIconOf(fragment, false);
    }

    @Override
    public void onSelected(final ToggleEnum toggleEnum) {
        ViceNumberInfo fuhaoInfoById;
        String numberType;
        // Toggle id "4" does not dial at once: it stores the raw typed number and opens a dialog
        // to pick the number to call from, starting with TOGGLE_NONE.
        if ("4".equals(toggleEnum.toggleId)) {
            BuriedPoint.getInstance().onEventForAnalyze(fragment.getContext(), "1400123");
            fragment.mSelectedNumber = fragment.mDialPad.getNumber();
            fragment.mToggleNumberDialog = new ToggleNumberDialog(fragment.getContext(), "TYPE_DIAL_PAD_SELECT_NUMBER_TO_CALL", ToggleEnum.TOGGLE_NONE.toggleId);
            fragment.mToggleNumberDialog.show();
        } else {
            // Only ids "0" to "3" assign mSelectedNumber; any other id keeps its previous value,
            // yet the permission request below still runs.
            numberType = toggleEnum.toggleId;
            // 付号 1-3 are dialled by prefixing the number with the matching 12583x code
            switch (numberType) {
                default: {
                    break;
                }
                case "0": {
                    BuriedPoint.getInstance().onEventForAnalyze(fragment.getContext(), "1400119");
                    fragment.mSelectedNumber = fragment.mDialPad.getNumber();
                }
                break;
                case "1":
                    BuriedPoint.getInstance().onEventForAnalyze(fragment.getContext(), "1400120");
                    fuhaoInfoById = Utils.queryFuhaoInfoById(fragment.getContext(), "1");
                    // A missing record (null) is treated as switched on; only a record reporting
                    // off shows the hint dialog and returns before any call is requested.
                    if (fuhaoInfoById != null && !fuhaoInfoById.isOn()) {
                        fragment.mDialogFactory.getOneButtonDialog(fragment.getContext(), fragment.mStrHint, fragment.mStrFuhaoIsOff, fragment.mStrConfirm, view -> fragment.mDialogFactory.dismissDialog());
                        return;
                    }
                    // cleanPrefix is applied to the typed number first, and "125831" is then put
                    // in front of whatever it returns.
                    fragment.mSelectedNumber = "125831" + NumberUtils.cleanPrefix(fragment.mDialPad.getNumber());
                    break;
                case "2":
                    BuriedPoint.getInstance().onEventForAnalyze(fragment.getContext(), "1400121");
                    fuhaoInfoById = Utils.queryFuhaoInfoById(fragment.getContext(), "2");
                    if (fuhaoInfoById != null && !fuhaoInfoById.isOn()) {
                        fragment.mDialogFactory.getOneButtonDialog(fragment.getContext(), fragment.mStrHint, fragment.mStrFuhaoIsOff, fragment.mStrConfirm, view -> fragment.mDialogFactory.dismissDialog());
                        return;
                    }
                    fragment.mSelectedNumber = "125832" + NumberUtils.cleanPrefix(fragment.mDialPad.getNumber());
                    break;
                case "3":
                    BuriedPoint.getInstance().onEventForAnalyze(fragment.getContext(), "1400122");
                    fuhaoInfoById = Utils.queryFuhaoInfoById(fragment.getContext(), "3");
                    if (fuhaoInfoById != null && !fuhaoInfoById.isOn()) {
                        fragment.mDialogFactory.getOneButtonDialog(fragment.getContext(), fragment.mStrHint, fragment.mStrFuhaoIsOff, fragment.mStrConfirm, view -> fragment.mDialogFactory.dismissDialog());
                        return;
                    }
                    fragment.mSelectedNumber = "125833" + NumberUtils.cleanPrefix(fragment.mDialPad.getNumber());
                    break;
            }
            //请求拨号
            CallLogPermissions.requestCallPhonePermission(fragment);
        }
    }

    @Override
    public void onChange() {
        // Opens the dial mode chooser seeded with the order currently stored in preferences; this
        // listener does not save the choice itself.
        BuriedPoint.getInstance().onEventForAnalyze(fragment.getContext(), "1400102");

        //显示拨打模式设置的Dialog
        new ChooseDialModeDialog(fragment.getContext(), FuhaoPrefs.getFuhaoOrder(fragment.getContext())).show();
    }

    @Override
    public void onEditTextChange(final String s) {
        RelativeLayout relativeLayout = this.relativeLayout;
        int visibility;
        // The layout is visible only while the text is empty, and the call button icon is
        // refreshed with true on every change.
        if (TextUtils.isEmpty(s)) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        relativeLayout.setVisibility(visibility);
        MainCallLogFragment.updateCallButtonIconOf(fragment, true);
    }
}
