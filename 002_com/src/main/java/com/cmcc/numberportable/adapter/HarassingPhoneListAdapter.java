/*
 * Lists intercepted call records from a cursor. newView inflates a row and attaches its holder,
 * and bindView reads the p_number, p_type, p_time and sum_count columns into it. Each row shows
 * the contact name or raw number, the intercept count, the kind, the place from
 * Utils.allCallPlaceMap, the time, and a main or vice number badge. The badge comes from the
 * number's "12583" prefix, checked against the calling IDs in NumberNameProvider.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.provider.NumberNameProvider;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.callrecord.Utils;

import java.util.ArrayList;

public class HarassingPhoneListAdapter extends CursorAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    
    public HarassingPhoneListAdapter(Context context, Cursor c) {
        // The third argument to the support CursorAdapter constructor is autoRequery, set to true
        // here.
        super(context, c, true);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final HarassingPhoneViewHolder mHolder = (HarassingPhoneViewHolder) view.getTag();
        
        String interceptNumber = cursor.getString(cursor.getColumnIndex("p_number"));
        int interceptStatus = cursor.getInt(cursor.getColumnIndex("p_type"));
        long interceptTime = cursor.getLong(cursor.getColumnIndex("p_time"));
        int interceptCount = cursor.getInt(cursor.getColumnIndex("sum_count"));
        // Default place text, replaced by the map lookup when the number is non-empty and the
        // place map exists; that lookup can return null for an unlisted number.
        String interceptPlace = "未知归属地";
        if (!TextUtils.isEmpty(interceptNumber) && (Utils.allCallPlaceMap != null)) {
            interceptPlace = Utils.allCallPlaceMap.get(interceptNumber);
        }

        mHolder.mNumber.setText(getContactName(interceptNumber));// 姓名或号码
        
        mHolder.mCount.setText("(" + interceptCount + ")");
        // p_type is used directly as an index into Utils.INTERCEPT_KINDS.
        mHolder.mStatus.setText(Utils.INTERCEPT_KINDS[interceptStatus]);
        mHolder.mPlace.setText(interceptPlace);
        // The stored time value is passed to Utils.getTimeString as a decimal string.
        mHolder.mTime.setText(Utils.getTimeString(String.valueOf(interceptTime)));
        setPhoneType(mHolder.mPhoneType, interceptNumber);
        
    }
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        HarassingPhoneViewHolder mHolder = new HarassingPhoneViewHolder();
        View view = mInflater.inflate(R.layout.item_intercept_harassingphone_list, parent, false);
        mHolder.mNumber = (TextView) view.findViewById(R.id.Intercept_harassingPhone_Number);
        mHolder.mCount = (TextView) view.findViewById(R.id.Intercept_harassingPhone_Count);
        mHolder.mPlace= (TextView) view.findViewById(R.id.Intercept_harassingPhone_Place);
        mHolder.mStatus = (TextView) view.findViewById(R.id.Intercept_harassingPhone_Status);
        mHolder.mPhoneType= (TextView) view.findViewById(R.id.Intercept_harassingPhone_PhoneType);
        mHolder.mTime = (TextView) view.findViewById(R.id.Intercept_harassingPhone_Time);

        view.setTag(mHolder);
        return view;
    }
    
    /**
     * Replaces the cursor through changeCursor, which closes the old cursor and updates row ids
     * and observers.
     */
    public void setCursor(Cursor cursor){
        changeCursor(cursor);
        notifyDataSetChanged();
    }

    /**
     * Returns element 1 of the contact map entry for the normalised number, or the number itself
     * when there is no entry.
     */
    public String getContactName( String number )
    {
        String name = "";
        Object[] conInfo = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(number));
        if (conInfo != null)
        {
            name= conInfo[1].toString();
        }
        else
        {
            name=number;
        }

        return name;
    }

    

    private void setPhoneType( TextView tv, String number )
    {
        ViceNumberInfo viceNumberInfo;
        String CancelCallingID[];
        String viceStr = "";

        // NumberNameProvider is queried on every bind, and all calling IDs are concatenated into
        // viceStr for the containment test below.
        ArrayList<ViceNumberInfo> list = NumberNameProvider.query(mContext);
        if (list != null && list.size() > 0)
        {
            CancelCallingID = new String[list.size()];
            for (int i = 0 ; i < list.size(); i++)
            {
                viceNumberInfo = list.get(i);
                String callingID = viceNumberInfo.CallingID;
                CancelCallingID[i] = callingID;
                viceStr += callingID;
            }
            list = null;
        }
        
        // Applies to numbers that start with "12583" and have at least two more characters; the
        // single character after the prefix is taken. For example, "1258321234" gives "2" and the
        // label "副号2".
        if (number != null && number.startsWith("12583") && number.length()>("12583".length()+1))
        {
            String str = number.substring("12583".length(), "12583".length()+1);
            
            tv.setTextColor(Color.parseColor("#ffffff"));
            if (str.matches("[0-9]*"))
            {
                tv.setText("副号"+Integer.valueOf(str));
                // The test runs on the concatenated string, so with calling IDs "1" and "3",
                // viceStr is "13" and "3" turns the badge green.
                if (viceStr.contains(str))
                {
                    tv.setBackgroundResource(R.drawable.btn_bg_green);
                }
                else
                {
                    tv.setBackgroundResource(R.drawable.btn_bg_gray);
                }
            }
        }
        else 
        {
            // Any number without the "12583" form is labelled as the main number on a blue
            // background.
            tv.setTextColor(Color.parseColor("#ffffff"));
            tv.setText(" 主号 ");
            tv.setBackgroundResource(R.drawable.btn_bg_blue);
        }
    }
    final class HarassingPhoneViewHolder {
        TextView mNumber;
        TextView mCount;
        TextView mStatus;
        TextView mPlace;
        TextView mPhoneType;
        TextView mTime;
    }
}
