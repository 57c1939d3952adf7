/*
 * Places phone calls and holds column-name arrays for contact and call-log queries. The
 * three-argument call normalises the number with ContactUtil.getNumber. It prefixes "12583" plus
 * the vice number's CallingID unless that id is "0", then starts an ACTION_CALL intent. The
 * five-argument call first looks up a contact's numbers. It shows a picker through the shared
 * DialogFactory when there are several, and otherwise hands a single number to the three-argument
 * call.
 */
package com.cmcc.numberportable.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.contactProvider.ContactProvider;

import java.util.List;

public class UtilCall {

	/**
	 * Static, so every picker opened here is created and dismissed through the same DialogFactory
	 * instance.
	 */
	static DialogFactory dialogFactory = new DialogFactory();
    public static final String[] PHONES_PROJECTION = new String[] {
        "_id", "display_name", "photo_id", "times_contacted",
        "last_time_contacted", "label"};
    
    public static final String[] CALL_PHONES_PROJECTION = new String[] {
        "_id", "display_name", "photo_id"};
    
    public static final String[] CALL_THREAD_PROJECTION = new String[] {
        "_id", "number", "date", "type", "name", "type"};
   
    public static final String[] CALL_DETAIL_PROJECTION = new String[] {
        "_id", "number", "date", "type", "duration", "name", "type"};
    
    public static final String[] CALL_SEARCH_PROJECTION = new String[] {
        "number", "type", "name", "date"};
    
    public static void call(Context context, String number, ViceNumberInfo vn) {
        // A null or empty number only shows a toast, and vn is not read in that case.
        if (number == null || "".equals(number)) {
            showToast(context, "您输入的号码为空!");
        } else {
            number = ContactUtil.getNumber(number);

            String callNumber = "";
            // vn and its CallingID must be non-null here. Example: CallingID "1" and number "123"
            // dial "125831123".
            if (!vn.CallingID.equalsIgnoreCase("0")) {
                callNumber = "12583" + vn.CallingID + number;
            } else {
                callNumber = number;
            }
            // Any exception from starting the call activity is only printed, so the user sees no
            // message.
            try {
                String url = "tel:" + callNumber;
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                // NEW_TASK lets the intent be started from a Context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

	/**
	 * A contact id above 0 means the number is looked up from the contact. If the contact has
	 * several numbers, a picker is shown; with one, it is dialled; with none, nothing happens. Any
	 * other id dials the number passed in.
	 */
	public static void call(final Context context,int contactId,final ViceNumberInfo vice,RelativeLayout layoutMain,String number) {
		if(contactId>0){
			final List<String> numbers =  ContactProvider.getNumbersByContactId(context, contactId);
			if(numbers.size()>1){
				// The array is sized to the list, so toArray fills and returns this same array.
				String[] txtNumbers = new String[numbers.size()];
				
				txtNumbers = numbers.toArray(txtNumbers);
				String title = "";
				// Tapping an entry dismisses the picker and dials that number through the
				// three-argument call, with the same vice number.
				dialogFactory.getDialog(context, title, txtNumbers, new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						dialogFactory.dismissDialog();
						call(context,numbers.get(position), vice);
						
					}
				});
			}else if(numbers.size()==1){
				call(context,numbers.get(0), vice);
			}
			
		}else{
			call(context,number, vice);	
		}
	}
}
