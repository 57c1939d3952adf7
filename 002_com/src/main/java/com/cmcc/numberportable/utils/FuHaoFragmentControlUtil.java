/*
 * Binds one secondary-number record to its row of views. bussinessStatus picks the layout: "1"
 * shows the normal layout, "2" the in-progress layout, "3" the failure layout, and "0" hides the
 * first two. For the normal layout, the prefix of state decides whether the call and SMS icons are
 * enabled and how their labels are coloured. The timed on/off flag for CallingID 1, 2 or 3 is
 * saved through GuideProvider and reflected in the timer icon.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.ui.component.SwitchButton;

public class FuHaoFragmentControlUtil {

	public static void initOneViceItem(Context context,ViceNumberInfo info,RelativeLayout layout_vice_dealing,RelativeLayout layout_vice_fail,RelativeLayout layout_normal_vice,TextView txt_number,TextView tvViceState,SwitchButton sbViceSwitch,
			TextView tv_nocellphone,TextView tv_nosms,ImageView img_sms,ImageView img_phone,ImageView img_time,TextView tv_viceID,TextView tv_viceName,TextView tv_ontimeSwitch,
			TextView txt_number_dealing ,TextView txt_number_fail
) {
		Resources resources=context.getResources();
		// Any bussinessStatus other than "0" to "3" leaves every view as it was.
		if(info.bussinessStatus.equals("1"))
		{
		layout_vice_dealing.setVisibility(View.GONE);
		layout_vice_fail.setVisibility(View.GONE);
		layout_normal_vice.setVisibility(View.VISIBLE);
		txt_number.setText(info.Number);
		// The label and the switch both follow Status, so they always agree.
		tvViceState.setText(info.Status?"已开机":"已关机");
		sbViceSwitch.setChecked(info.Status);
		// A state starting with "2" enables the call icon only, "3" enables SMS only, "4" enables
		// both, and any other prefix enables neither.
		if(info.state.startsWith("2"))
		{
			tv_nocellphone.setTextColor(resources.getColor(R.color.contact_main_letter_color));
			tv_nosms.setTextColor(resources.getColor(R.color.vice_state_close));
			img_phone.setEnabled(true);
			img_sms.setEnabled(false);
		}
		else if(info.state.startsWith("3"))
		{
			tv_nocellphone.setTextColor(resources.getColor(R.color.vice_state_close));
			tv_nosms.setTextColor(resources.getColor(R.color.contact_main_letter_color));
			img_phone.setEnabled(false);
			img_sms.setEnabled(true);		}
		else if(info.state.startsWith("4"))
		{
			tv_nocellphone.setTextColor(resources.getColor(R.color.contact_main_letter_color));
			tv_nosms.setTextColor(resources.getColor(R.color.contact_main_letter_color));
			img_phone.setEnabled(true);
			img_sms.setEnabled(true);		}
		else
		{
			tv_nocellphone.setTextColor(resources.getColor(R.color.vice_state_close));
			tv_nosms.setTextColor(resources.getColor(R.color.vice_state_close));
			img_phone.setEnabled(false);
			img_sms.setEnabled(false);		
			}
		// The number's ID is shown after a fixed prefix, so CallingID "2" appears with the prefix
		// followed by 2.
		tv_viceID.setText("副号"+info.CallingID);
		// A null or empty nickname clears the field, so a reused view never keeps an earlier name.
		if (info.NickName != null && !info.NickName.equals(""))
			tv_viceName.setText(info.NickName);
		else
			tv_viceName.setText("");
		if(info.CallingID != null && info.CallingID.equals("1"))
		{
			// The timer counts as on if either timing1 or timing2 equals "1"; a CallingID outside
			// 1 to 3 leaves the timer views untouched.
			if((info.timing1 != null && info.timing1.equals("1")) || (info.timing2 != null && info.timing2.equals("1")))
			{
				GuideProvider.saveFuhaoOpenOffOnTime1(context, true);
				img_time.setEnabled(true);
				tv_ontimeSwitch.setTextColor(resources.getColor(R.color.contact_main_letter_color));
			}else
			{
				GuideProvider.saveFuhaoOpenOffOnTime1(context, false);
				img_time.setEnabled(false);
				tv_ontimeSwitch.setTextColor(resources.getColor(R.color.vice_state_close));
			}
			
		}else if(info.CallingID != null && info.CallingID.equals("2"))
		{
			if((info.timing1 != null && info.timing1.equals("1")) || (info.timing2 != null && info.timing2.equals("1")))
			{
				GuideProvider.saveFuhaoOpenOffOnTime2(context, true);
				img_time.setEnabled(true);
				tv_ontimeSwitch.setTextColor(resources.getColor(R.color.contact_main_letter_color));
			}else
			{
				GuideProvider.saveFuhaoOpenOffOnTime2(context, false);
				
				img_time.setEnabled(false);
				tv_ontimeSwitch.setTextColor(resources.getColor(R.color.vice_state_close));
			}
					
		}else if(info.CallingID != null && info.CallingID.equals("3"))
		{
			if((info.timing1 != null && info.timing1.equals("1")) || (info.timing2 != null && info.timing2.equals("1")))
			{
				GuideProvider.saveFuhaoOpenOffOnTime3(context, true);
				img_time.setEnabled(true);
				tv_ontimeSwitch.setTextColor(resources.getColor(R.color.contact_main_letter_color));
			}else
			{
				GuideProvider.saveFuhaoOpenOffOnTime3(context, false);
				
				img_time.setEnabled( false);
				tv_ontimeSwitch.setTextColor(resources.getColor(R.color.vice_state_close));
			}
		}
		}
		else if(info.bussinessStatus.equals("2"))
		{
			// Only the number is filled in; the normal row's labels and icons are not updated in
			// this state.
			layout_vice_dealing.setVisibility(View.VISIBLE);
			layout_normal_vice.setVisibility(View.GONE);
			layout_vice_fail.setVisibility(View.GONE);
			
			txt_number_dealing.setText(info.Number);
		}
		else if(info.bussinessStatus.equals("0"))
		{
		    // The failure layout's visibility is not changed here.
		    layout_vice_dealing.setVisibility(View.GONE);
		    layout_normal_vice.setVisibility(View.GONE);
		   
		}
		else if(info.bussinessStatus.equals("3"))
		{
			// Shows the number in the failure layout while the other two layouts stay hidden.
			layout_vice_dealing.setVisibility(View.GONE);
			layout_normal_vice.setVisibility(View.GONE);
			layout_vice_fail.setVisibility(View.VISIBLE);
			txt_number_fail.setText(info.Number);
		}
	
	}
	
}
