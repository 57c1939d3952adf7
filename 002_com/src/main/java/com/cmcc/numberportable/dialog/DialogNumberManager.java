/*
 * Shows a dialog for choosing which of two SIM slots is the default, and reports the choice to a
 * caller's Handler. createDialogForSIM builds the views, tags each checkbox with an IMSI from
 * DoubleSimSDK and preselects the slot stored by SettingUtil. The row and check listeners keep the
 * two boxes from both being checked. Confirm saves the picked slot and sends a what=0 message
 * carrying the IMSI and a changed flag; cancel sends the saved IMSI instead, and both then close
 * the dialog.
 */
package com.cmcc.numberportable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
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
import com.dorvonor.doubleSimSdk.DoubleSimSDK;

/**
 * 号码管理
 */
public class DialogNumberManager {
	private Context context;
	private Dialog dialog;
	private TextView txtTips;
	private CheckBox sim1=null,sim2=null;
	private Button cansel,confirm;
	private EditText codeET;
	private Handler handler;
	private LinearLayout linearSim1=null,linearSim2=null;
	public DialogNumberManager(Context context) {
		this.context = context;
	}
	
    /**
     * Must run before anything else touches the views, since every view field and the handler are
     * assigned here. isCancalable sets whether the dialog can be cancelled; closing it that way
     * sends no message to the handler.
     */
    public void createDialogForSIM(final Handler handler, TelephonyManager tm, boolean isCancalable) {
        this.handler = handler;
        dialog= new Dialog(context, R.style.SelfDialog);
        dialog.setContentView(R.layout.dialog_popup_forsim);
        confirm = (Button) dialog.findViewById(R.id.queding);
        cansel = (Button) dialog.findViewById(R.id.quxiao);
        confirm.setOnClickListener(onclick);
        cansel.setOnClickListener(onclick);
        linearSim1  = (LinearLayout) dialog.findViewById(R.id.Linear_sim1);
        linearSim2  = (LinearLayout) dialog.findViewById(R.id.Linear_sim2);
        // Tapping a row selects its box and clears the other; sim1 and sim2 are read only at click
        // time, so assigning them further down is fine.
        linearSim1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!sim1.isChecked()){
					sim1.setChecked(true);
					sim2.setChecked(false);
				}
			}
		});
        linearSim2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!sim2.isChecked()){
					sim2.setChecked(true);
					sim1.setChecked(false);
				}
			}
		});
        sim1 = (CheckBox) dialog.findViewById(R.id.check_sim1);
        // The tag holds the IMSI that the confirm and cancel branches later read back with getTag;
        // sim1 gets the lookup with false and sim2 the one with true.
        sim1.setTag(DoubleSimSDK.getIMSI(context, false));
        sim2 = (CheckBox) dialog.findViewById(R.id.check_sim2);
        sim2.setTag(DoubleSimSDK.getIMSI(context, true));
        // Any stored value other than 1 preselects SIM 2, for example 0 as well as 2.
        int iszhu = SettingUtil.getWhichSIM(context);
        if(iszhu == 1)
        {
            sim1.setChecked(true);
            sim2.setChecked(false);
        }
        else
        {	
        	sim1.setChecked(false);
        	sim2.setChecked(true);
        }
        // Attached after the initial setChecked calls so that preselection does not run this
        // listener.
        sim1.setOnCheckedChangeListener(checkedChangeListener);
        sim2.setOnCheckedChangeListener(checkedChangeListener);
        dialog.setCancelable(isCancalable);
        dialog.show();
}
    
    /**
     * Clears the other box whenever one becomes checked; unchecking a box changes nothing else, so
     * both can end up unchecked.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == sim1){
            	if(isChecked){
            		sim2.setChecked(false);
            	}
            	
            }else if (buttonView == sim2){
            	if(isChecked){
            		sim1.setChecked(false);
            	}
            }
        }
    };
    
	View.OnClickListener onclick = new View.OnClickListener(){
    	@Override
    	public void onClick(View v) {
    		// isChanged is true only when the chosen slot differs from the saved one; e.g. saved 2
    		// with SIM 1 checked: slot 1 is saved, arg1 becomes 1 and obj is sim1's IMSI.
    		if (v == confirm) {
    			int original = SettingUtil.getWhichSIM(context);
            	String imsi = null;
            	boolean isChanged = false;
            	if (sim1.isChecked())
                {
            		if(original == 1){
            			isChanged = false;
            		}else{
            			SettingUtil.saveWhichSIM(context, 1);
            			isChanged = true;
            		}
            		imsi = (String) sim1.getTag();
                }
            	else
                {
                	// Reached whenever sim1 is unchecked, including when neither box is checked.
                	if(original == 2){
            			isChanged = false;
            		}else{
            			SettingUtil.saveWhichSIM(context, 2);
            			isChanged = true;
            		}
            		imsi = (String) sim2.getTag();
                }
                if(handler != null)
                {
                	//消息里为0、 表示获取imsi的状态
                	Message msg = handler.obtainMessage();
                	msg.what = 0;
                	msg.obj = imsi;
                	msg.arg1 = isChanged ? 1 : 0;
                	handler.sendMessage(msg);
                }
    			dismiss();
    		}else{
    			// Any other click leaves the saved slot as is: it reports the saved IMSI, falling
    			// back to sim1's tag when that is null or empty, always with arg1 0.
    			String defaultIMSI = SIMSUtil.getSavedIMSI(context);
    			if(defaultIMSI != null && !defaultIMSI.equals("")){
    			}else{
    				defaultIMSI = (String) sim1.getTag();
    			}
    			if(handler != null)
                {
                	Message msg = handler.obtainMessage();
                	msg.what = 0;
                	msg.obj = defaultIMSI;
                	msg.arg1 = 0;
                	handler.sendMessage(msg);
                }
    			dismiss();
    		}
    	}
    };
	/**
	 * Does nothing while txtTips is null.
	 */
	public void setTipsVisible() {
		if (txtTips != null) {
			txtTips.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Does nothing when createDialogForSIM has not built a dialog yet.
     */
    public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	View.OnClickListener SMSCodeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(confirm)) {
				Message message = handler.obtainMessage();
				message.obj = codeET.getText().toString();
				message.what = 1;
				handler.sendMessage(message);
			} else {
				dialog.dismiss();
			}
		}
	};

}
