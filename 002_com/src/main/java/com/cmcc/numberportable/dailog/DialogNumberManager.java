/*
 * Builds two dialogs that share one Dialog field, one confirm/cancel button pair and one Handler:
 * a chooser for the local SIM and an SMS code entry. In the SIM chooser, two checkboxes act as a
 * radio pair and are preselected from the stored SIM setting. Confirm saves the choice and sends a
 * what=0 message carrying the chosen slot's IMSI and a changed flag, records analytics events and
 * dismisses. The SMS code dialog posts what=1 with the typed code and stays open until dismiss is
 * called. Because the fields are shared, only the dialog created most recently can be reached.
 */
package com.cmcc.numberportable.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.util.SIMSUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.dorvonor.doubleSimSdk.DoubleSimSDK;
import com.umeng.analytics.MobclickAgent;

/**
 * 号码管理界面
 */

public class DialogNumberManager {

	private Context context;
	private Dialog dialog;
	private Button cansel, confirm;
	private EditText codeET;
	private TextView txtTips;
	private Handler handler;
	private CheckBox sim1 = null;
	private CheckBox sim2 = null;
	private LinearLayout linearSim1 = null;
	private LinearLayout linearSim2 = null;

	public DialogNumberManager(Context context) {
		this.context = context;
	}

	/**
	 * Checking either box unchecks the other, but unchecking does nothing. Tapping a checked box
	 * directly can therefore leave both unchecked, and confirm then takes the SIM2 branch.
	 */
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (buttonView == sim1) {
				if (isChecked) {
					sim2.setChecked(false);
				}
			} else if (buttonView == sim2) {
				if (isChecked) {
					sim1.setChecked(false);
				}
			}
		}
	};

	/**
	 * 弹出选择本机号码的dialog
	 * 
	 * @param isCanselable
	 *            :点击周边和返回键是否消失dialog false:禁止消失
	 */
	public void createDialogForSIM(Handler handler,
			TelephonyManager mTelephonyMgr, boolean isCanselable) {
		this.handler = handler;
		dialog = new Dialog(context, R.style.SelfDialog);
		dialog.setContentView(R.layout.layout_popup_forsim);
		confirm = (Button) dialog.findViewById(R.id.queding);
		cansel = (Button) dialog.findViewById(R.id.quxiao);
		confirm.setOnClickListener(onclick);
		cansel.setOnClickListener(onclick);
		linearSim1 = (LinearLayout) dialog.findViewById(R.id.Linear_sim1);
		linearSim2 = (LinearLayout) dialog.findViewById(R.id.Linear_sim2);
		// A row tap only ever checks its own box, so row taps never leave both boxes unchecked.
		// sim1 and sim2 are assigned below, before any click can arrive.
		linearSim1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!sim1.isChecked()) {
					sim1.setChecked(true);
					sim2.setChecked(false);
				}
			}
		});
		linearSim2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!sim2.isChecked()) {
					sim2.setChecked(true);
					sim1.setChecked(false);
				}
			}
		});
		// Each box's tag holds the IMSI DoubleSimSDK returns for the flag passed (false here, true
		// for sim2). The click handler later reads the IMSI from the tag.
		sim1 = (CheckBox) dialog.findViewById(R.id.check_sim1);
		sim1.setTag(DoubleSimSDK.getIMSI(context, false));
		sim2 = (CheckBox) dialog.findViewById(R.id.check_sim2);
		sim2.setTag(DoubleSimSDK.getIMSI(context, true));
		// Any stored value other than 1, including an unset one, preselects SIM2.
		int whichSim = SettingUtil.getWhichSIM(context);
		if (whichSim == 1) {
			sim1.setChecked(true);
			sim2.setChecked(false);
		} else {
			sim1.setChecked(false);
			sim2.setChecked(true);
		}
		// The listener is attached after preselection, so the initial setChecked calls do not
		// trigger it.
		sim1.setOnCheckedChangeListener(checkedChangeListener);
		sim2.setOnCheckedChangeListener(checkedChangeListener);

		// With false, neither the back key nor a touch outside closes the dialog; only the two
		// buttons do.
		dialog.setCancelable(isCanselable);
		dialog.show();
	}

	View.OnClickListener onclick = new View.OnClickListener() {
		public void onClick(View v) {
			// arg1 is 1 only when the checked slot differs from the stored one, and the new slot
			// is saved before the message is sent. For example, stored 2 with SIM1 checked saves 1
			// and sends obj = SIM1's IMSI, arg1 = 1. Stored 1 with SIM1 checked sends arg1 = 0.
			if (v == confirm) {
				String newIMSI = "";
				int oldWhichSim = SettingUtil.getWhichSIM(context);
				int isChangeSim = 0;
				if (sim1.isChecked()) {
					if (oldWhichSim != 1) {
						isChangeSim = 1;
						SettingUtil.saveWhichSIM(context,
								1);
					}
					newIMSI = (String) sim1.getTag();
				} else {
					if (oldWhichSim != 2) {
						isChangeSim = 1;
						SettingUtil.saveWhichSIM(context,
								2);
					}
					newIMSI = (String) sim2.getTag();
				}
				if (handler != null) {
					Message message = new Message();
					message.what = 0;
					message.obj = newIMSI;
					message.arg1 = isChangeSim;
					handler.sendMessage(message);
				}
				Log.e("ljc", "//设置-切换SIM卡");
				// 设置-切换SIM卡
				BuriedPoint.getInstance();
				BuriedPoint.getInstance().onEventForAnalyze(context,
						BuriedPoint.SETTING_SIM);
				MobclickAgent.onEvent(context,
						BuriedPoint.SETTING_SIM);
				
				dismiss();
			} else {
				// Cancel always sends arg1 = 0. obj is the saved IMSI, or SIM1's tag when the
				// saved value is null or empty.
				String savedIMSI = SIMSUtil.getSavedIMSI(context);
				if ((savedIMSI == null) || (savedIMSI.equals(""))) {
					savedIMSI = (String) sim1.getTag();
				}
				if (handler != null) {
					Message message = new Message();
					message.what = 0;
					message.obj = savedIMSI;
					message.arg1 = 0;
					handler.sendMessage(message);
				}
				dismiss();
			}
		}
	};

	/**
	 * Reuses the confirm, cancel and handler fields, overwriting anything set by
	 * createDialogForSIM.
	 */
	public void createInputSMSCodeDialog(Handler handler) {
		this.handler = handler;
		dialog = new Dialog(context, R.style.SelfDialog);
		dialog.setContentView(R.layout.layout_dialog_input_smscode);
		confirm = (Button) dialog.findViewById(R.id.btn_confirm);
		cansel = (Button) dialog.findViewById(R.id.btn_cansel);
		confirm.setOnClickListener(SMSCodeListener);
		cansel.setOnClickListener(SMSCodeListener);
		txtTips = (TextView) dialog.findViewById(R.id.sms_tips);
		codeET = (EditText) dialog.findViewById(R.id.et_code);
		dialog.show();
	}

	View.OnClickListener SMSCodeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Confirm sends the entered text, possibly empty, as what=1 and leaves the dialog
			// open. It needs the handler passed to createInputSMSCodeDialog to be non-null.
			if (v.equals(confirm)) {
				Message msg = new Message();
				msg.obj = codeET.getText().toString();
				msg.what = 1;
				handler.sendMessage(msg);
			} else {
				dialog.dismiss();
			}
		}
	};

	/**
	 * Has no effect until createInputSMSCodeDialog has set txtTips.
	 */
	public void setTipsVisible() {
		if (txtTips != null) {
			txtTips.setVisibility(View.VISIBLE);
		}
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
