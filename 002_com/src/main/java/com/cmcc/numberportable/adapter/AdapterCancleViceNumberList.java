/*
 * Lists the vice numbers that ViceNumberProvider.getViceNumbers returns for mode 1, one row per
 * number. Each row shows a label derived from CallingID and the number itself. The row's cancel
 * button does not cancel anything here: it sends a Message with what CANCLE_VICENUMBER_SUCCESSFULL
 * and obj set to the number to the Handler given to the constructor. After the owner acts,
 * notfyDataChange reloads the list from the provider and redraws it.
 */
package com.cmcc.numberportable.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.provider.ViceNumberProvider;

import java.util.ArrayList;

public class AdapterCancleViceNumberList extends BaseAdapter {
	/**
	 * The what code the owning Handler should match when a cancel button is tapped.
	 */
	public static final int CANCLE_VICENUMBER_SUCCESSFULL = 1;
	private ArrayList<ViceNumberInfo> viceNumberList;
	private Context context;
	private Handler handler;
	/**
	 * Placeholder values; the constructor replaces them with resource colours.
	 */
	private int corlor1 = 0x000000;
	private int corlor2 = 0x000000;
	private int corlor3 = 0x000000;

	public AdapterCancleViceNumberList(Context m_context, Handler m_handler) {
		handler = m_handler;
		context = m_context;
		ArrayList<ViceNumberInfo> m_viceNumberList = ViceNumberProvider.getViceNumbers(m_context,1);
		viceNumberList = m_viceNumberList;
		corlor1 = m_context.getResources().getColor(R.color.msg_vice_1);
		corlor2 = m_context.getResources().getColor(R.color.msg_vice_2);
		corlor3 = m_context.getResources().getColor(R.color.msg_vice_3);
	}
	
	public void notfyDataChange(){
		// Fetches a fresh list instead of editing the old one, so rows reflect the provider's
		// current state.
		ArrayList<ViceNumberInfo> m_viceNumberList = ViceNumberProvider.getViceNumbers(context,1);
		viceNumberList = m_viceNumberList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return viceNumberList.size();
	}

	@Override
	public Object getItem(int position) {
		return viceNumberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.item_cancle_vice_number, null);

		}	
		// Views may be reused, so every child is looked up again and refilled on each call.
		final ViceNumberInfo viceNumberInfo = viceNumberList.get(position);
		TextView tvNickName = (TextView) view.findViewById(R.id.cancleviceName);
		// CallingID is a string parsed as an int, and a non-numeric value throws.
		tvNickName.setText(getViceName(Integer.valueOf(viceNumberInfo.CallingID)));
		TextView tvNumber = (TextView) view.findViewById(R.id.cancleviceNumber);
		tvNumber.setText(viceNumberInfo.Number);
		tvNumber.setTextColor(corlor1);
		Button btn_cancle_Vice_Number = (Button) view.findViewById(R.id.btn_cancle_vice);
		btn_cancle_Vice_Number.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Reads the number from the list current at tap time, by position, and not
					// from the list the row was bound with.
					String number = viceNumberList.get(position).Number;
					Message msg = new Message();
					msg.obj = number;
					msg.what = CANCLE_VICENUMBER_SUCCESSFULL;
					handler.sendMessage(msg);
			}
		});
		return view;
	}
	
	/**
	 * Maps slots 1 to 3 to "副号1" to "副号3"; any other id gives an empty label.
	 */
	private String getViceName(int callingID) {
		String viceName = "";
		switch (callingID) {
		case 1:
			viceName = "副号1";
			break;
		case 2:
			viceName = "副号2";
			break;
		case 3:
			viceName = "副号3";
			break;
		default:
			break;
		}
		return viceName;

	}
}
