/*
 * Lists the main number and its vice numbers as rows and shows a check mark beside the one whose
 * CallingID was last passed to updateChoosed. A row with CallingID "0" is labelled as the main
 * number; any other row is labelled with its CallingID plus the tip text. Rows are recycled
 * through a viewHoldler kept in the view tag. getItem and getItemId return the constants null and
 * 0, so a row can only be identified by its position in the list.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ViceNumberInfo;

import java.util.List;

public class AdapterSmsViceList extends BaseAdapter{

	private List<ViceNumberInfo> list = null;
	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * Null means no number is chosen, and every check mark stays hidden.
	 */
	private String callingID = null;
	private String tip = "";

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	public AdapterSmsViceList(Context c, List<ViceNumberInfo> list){
		this.list = list;
		this.inflater = LayoutInflater.from(c);
		this.context=c;
	}

	public void updateChoosed(String callingID){
		this.callingID = callingID;
		// Rebinds the visible rows so the check mark moves to the newly chosen number.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertview, ViewGroup viewGroup) {
         viewHoldler holdler ;
         // The holder is built once per inflated row and read back from the tag when the view is
         // recycled.
         if(convertview==null){
        	 convertview = inflater.inflate(R.layout.sms_vice_item, null);
             holdler = new viewHoldler();

             holdler.tvName = (TextView) convertview.findViewById(R.id.tv_name);
             holdler.tvNumber =(TextView) convertview.findViewById(R.id.tv_number);
             holdler.tvState =(TextView) convertview.findViewById(R.id.tv_state);
             holdler.imgCheck = (ImageView) convertview.findViewById(R.id.imgCheck);

             convertview.setTag(holdler);
         }else{
        	 holdler=(viewHoldler) convertview.getTag();
         }
         ViceNumberInfo gb = list.get(position);
         // CallingID must be non-null here. Both branches set the same colours, background and
         // state visibility, so a recycled row is fully reset whichever branch bound it last.
         if (gb.CallingID.equals("0")) {
        	 holdler.tvName.setText("主号");
        	 holdler.tvNumber.setText(gb.Number);
        	 holdler.tvState.setVisibility(View.GONE);
        	 convertview.setBackgroundResource(R.drawable.call_record_list_selector);
        	 holdler.tvName.setTextColor(context.getResources().getColor(R.color.black));
        	 holdler.tvNumber.setTextColor(context.getResources().getColor(R.color.black));
		}else {
			holdler.tvName.setText("副号"+gb.CallingID+tip);
			holdler.tvNumber.setText(gb.Number);
			holdler.tvState.setVisibility(View.GONE);
			convertview.setBackgroundResource(R.drawable.call_record_list_selector);
			holdler.tvName.setTextColor(context.getResources().getColor(R.color.black));
			holdler.tvNumber.setTextColor(context.getResources().getColor(R.color.black));
		}


         /*set CheckList*/
        if(callingID!=null){
        	if(callingID.equals(gb.CallingID)){
        		 holdler.imgCheck.setVisibility(View.VISIBLE);
        	}else{
        		 holdler.imgCheck.setVisibility(View.GONE);
        	}
        }else{
        	 holdler.imgCheck.setVisibility(View.GONE);
        }
		return convertview;
	}

	public final class viewHoldler {
		public TextView tvName;
		public TextView tvNumber;
		public TextView tvState;
		public ImageView imgCheck;
	}

}
