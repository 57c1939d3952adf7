/*
 * Binds a cursor of contacts to a checkable list in which header rows, showing the cursor's spy
 * column, sit between contact rows. getItemViewType picks the header type when a row's _id equals
 * ContactInfoProvider.ISNOTACONTACTID, and newView and bindView then build and fill the matching
 * holder. Selection state lives in the owning activity: contactIds holds "id,name,number" keys and
 * contactstr holds colon-terminated contact ids. The checkbox listener, select-all and
 * deselect-all edit that state and then call refreshBtnTxtCount. In search mode, the part of the
 * row that matches condition is coloured red, using either the cursor's position column or a
 * substring search.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.ContactGroupAddContactActivity;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.utils.GenGroupLayout;
import com.cmcc.numberportable.utils.QueryContact;

import java.util.Iterator;

public class GroupContactAdapter extends CursorAdapter {
	private static final int MyString = 0; // 分类字母行
	private static final int SHUJU = 1; // 联系人数据行
	public static int Contact_SEE_MODE = 0; // 查看联系人模式
	public static int Contact_SEARCH_MODE = 1; // 搜索关键字模式
	/**
	 * Left at 0 unless setSelectMode is called, so rows bind in Contact_SEE_MODE by default.
	 */
	int selectMode;
	private LayoutInflater inflater = null;
	private boolean isScrolling = false;
	/**
	 * Search text that bindView tests and highlights only when selectMode is Contact_SEARCH_MODE.
	 */
	private String condition = "";
	private Bitmap normalResource;
	/**
	 * Row background colours that the checkbox listener applies when a row is unchecked or
	 * checked.
	 */
	private  int UnChoosedColor;
	private  int ChoosedColor;
	/**
	 * Stays null unless the context is this activity, yet binding, the checkbox listener and the
	 * select-all methods all read it, so the adapter must be built with that activity.
	 */
	private ContactGroupAddContactActivity mActivity;


	public GroupContactAdapter(Context context, Cursor c) {
		super(context, c);
		if(context instanceof ContactGroupAddContactActivity){
			mActivity = (ContactGroupAddContactActivity) context;
		}
		inflater = LayoutInflater.from(context);
		normalResource = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.call_defperson_normal);
		UnChoosedColor=context.getResources().getColor(R.color.msg_batch_deleted_unchoosed);
		ChoosedColor=context.getResources().getColor(R.color.msg_batch_deleted_choosed);
		
	}

	public void setScrolling(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}

	public void setSelectMode(int _selectMode) {
		this.selectMode = _selectMode;
	}

	public void setCondition(String cond) {
		this.condition = cond;
	}
	 /**
	  * Number of header rows counted by the last selectAllCheckBox or disSelectAllCheckBox run;
	  * isallselected subtracts it from the row count, so it holds 0 until one of those has run.
	  */
	 private long  notAContactCount=0;

	/** Whether id stands as a whole "id:" entry in contactstr. */
	private boolean inContactstr(Object id) {
		// The leading ":" lets the first entry match too, and the surrounding colons stop partial
		// ids from matching: with contactstr "12:345:", id 345 matches ":12:345:" but id 34 does
		// not.
		return (":"+mActivity.contactstr).contains(":"+id+":");
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		 //分类的view
		 if(getItemViewType(cursor.getPosition())==0){
		 ZMViewHolder zmholder = (ZMViewHolder) view.getTag();
		 zmholder.zimu.setText(cursor.getString(cursor
		 .getColumnIndex("spy")));
		 }
		 //正常的联系人显示
		 else{
		ViewHolder holder = (ViewHolder) view.getTag();
		cursor.getInt(cursor
				.getColumnIndex(ContactsContract.Data.PHOTO_ID));
		// The cursor column is read with getInt and widened to long, so ids are compared within
		// int range.
		long contact_id = cursor.getInt(cursor
				.getColumnIndex(Data.CONTACT_ID));
		String conatactName = cursor.getString(cursor
				.getColumnIndex(Data.DISPLAY_NAME));
		String contactNumber = cursor.getString(cursor
				.getColumnIndex(ContactsContract.Data.DATA1));
		String contactPinyin = cursor.getString(cursor
				.getColumnIndex("sort_key"));
		// Comma-separated character indexes that the highlight methods read; empty or null means
		// no highlight.
		String colorIndex=cursor.getString(cursor.getColumnIndex("position"));

		String fuhaonameValue="";
		// fuhaoname is optional in the cursor; when the column is absent the label is set to an
		// empty string, so a reused row keeps no old text.
		if(cursor.getColumnIndex("fuhaoname")!=-1){
			fuhaonameValue=cursor.getString(cursor
					.getColumnIndex("fuhaoname"));
		}
		
		//设置名字上面符号
		holder.fuhaoname.setText(fuhaonameValue);
		holder.contactName.setText(conatactName);
		holder.contactNumber.setText(contactNumber);
		holder.contactPinyin.setText(contactPinyin);
		holder.contactID.setText(String.valueOf(contact_id));

		// The tag is the selection key the listener reads back; splitting it on "," and taking the
		// first part always yields the id, even if the name contains commas.
		holder.item_checkbox.setTag(contact_id+","+conatactName+","+contactNumber);
		holder.contactNumber.setVisibility(View.VISIBLE);
		LayoutParams ll = (LayoutParams) holder.diver_line.getLayoutParams();
		// The left margin is reset on every bind because a reused view may still carry the zero
		// margin given to a last row.
		ll.setMargins(context.getResources().getDimensionPixelSize(R.dimen.diver_line_margin_left),0,0,0);
		holder.diver_line.setLayoutParams(ll);
		// A row shows as checked if its exact id,name,number entry was picked, or if its contact
		// id appears as a whole "id:" entry in contactstr.
		if(mActivity.contactIds.contains(String.valueOf(contact_id+","+conatactName+","+contactNumber))||
				inContactstr(contact_id)){
			// setChecked also fires the listener attached in newView whenever the state changes,
			// so binding a row can run that listener's add or remove.
			holder.item_checkbox.setChecked(true);
		}else {
			holder.item_checkbox.setChecked(false);
		}
		
		if (selectMode == Contact_SEE_MODE) {
			// In see mode a contact id of -1 turns the row into a label that shows the name in
			// alpha instead of the contact content.
			if (contact_id == -1L) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.contactContent.setVisibility(View.GONE);
				holder.alpha.setText(conatactName);
			} else {
				holder.contactContent.setVisibility(View.VISIBLE);
				holder.contactName.setVisibility(View.VISIBLE);
				holder.contactPinyin.setVisibility(View.GONE);
		
				holder.alpha.setVisibility(View.GONE);

			}
		} else if (selectMode == Contact_SEARCH_MODE) {
			holder.contactContent.setVisibility(View.VISIBLE);
			holder.contactName.setVisibility(View.VISIBLE);
			holder.contactNumber.setVisibility(View.VISIBLE);
			holder.contactPinyin.setVisibility(View.GONE);
			holder.alpha.setVisibility(View.GONE);
			
			boolean isMark = QueryContact.isContainFu(condition);
			boolean isContainCN = QueryContact.containCn(condition);
			boolean isPinyin = QueryContact.isPinYin(condition);
			boolean isNumber = QueryContact.isNumeric(condition);
			String lowerName=conatactName.toLowerCase();
			String lowerCondition=condition.toLowerCase();
			// Branch order matters: symbols or Chinese text highlight by the index range, pinyin
			// falls back to per-letter indexes when the lowercased name does not contain the
			// condition, and digits fall back to a substring highlight in the number.
			if (isMark || isContainCN) {
				setNameTextStyleIndexForName(holder.contactName, conatactName, colorIndex);
			} else if (isPinyin) {
				if (lowerName.contains(lowerCondition)) {
					setNameTextStyleIndexForName(holder.contactName, conatactName, colorIndex);
				}else {
					setNameTextStyleIndexForPinyin(holder.contactName, conatactName, colorIndex);
				}
			} else if (isNumber) {
				if (lowerName.contains(lowerCondition)) {
					setNameTextStyleIndexForName(holder.contactName, conatactName, colorIndex);
				}else {
					setNameTextStyle(holder.contactNumber, contactNumber, condition);
					holder.contactNumber.setVisibility(View.VISIBLE);
				}
			}else {
				setNameTextStyleIndexForName(holder.contactName, conatactName, colorIndex);
			}

		}

		// Fills callindidll for this contact and number; it runs for every contact row in both
		// modes.
		GenGroupLayout.getGroupLy(context, holder.callindidll, contact_id,
				contactNumber,null, false);
		holder.contactNumber.setVisibility(View.GONE);
		if (cursor.isLast()) {
			//最后一行分割线不留边距

			LayoutParams ll1 = (LayoutParams) holder.diver_line.getLayoutParams();
			ll1.setMargins(0,0,0,0);
			holder.diver_line.setLayoutParams(ll1);
		}else{
			// Peeks at the next row to hide the divider above a header row, then moves back so the
			// cursor is still on the row being bound when bindView returns.
			if (cursor.moveToNext()) {
				long contact_id1 = cursor.getInt(cursor
						.getColumnIndex(Data.CONTACT_ID));
				if (contact_id1 == ContactInfoProvider.ISNOTACONTACTID) {
					//NOT A CONTACT 后面的线隐藏
					holder.diver_line.setVisibility(View.GONE);
				}
				cursor.moveToPrevious();
			}
		}
		 }

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		 //分类的view
		 if(getItemViewType(cursor.getPosition())==0){
		 ZMViewHolder zmviewHolder = new ZMViewHolder();
		 View convertView = inflater.inflate(R.layout.lianxirenzimu, null);
		 zmviewHolder.zimu = (TextView) convertView.findViewById(R.id.zimu);
		 convertView.setTag(zmviewHolder);
		 return convertView;
		 }
		 //正常的联系人view
		 else{
		ViewHolder viewHolder = new ViewHolder();
		View convertView = inflater.inflate(R.layout.layout_group_contact_list_item,
				null);
		
		View view=convertView;
		viewHolder.imgView = (ImageView) convertView
				.findViewById(R.id.contact_item_imgView);
		viewHolder.fillnet = (ImageView) convertView
				.findViewById(R.id.contact_item_fillnet);
		viewHolder.tv_head = (TextView) convertView
				.findViewById(R.id.contact_item_tvIMG);
		viewHolder.headFrame = (FrameLayout) convertView
				.findViewById(R.id.img_header);
		viewHolder.contactName = (TextView) convertView
				.findViewById(R.id.contact_name);
		viewHolder.contactNumber = (TextView) convertView
				.findViewById(R.id.contact_number);
		viewHolder.contactPinyin = (TextView) convertView
				.findViewById(R.id.contact_pinyin);
		viewHolder.contactID = (TextView) convertView
				.findViewById(R.id.contact_ID);
		viewHolder.alpha = (TextView) convertView.findViewById(R.id.alpha);
		viewHolder.contactContent = (LinearLayout) convertView
				.findViewById(R.id.contact_content);
		viewHolder.fuhaoname = (TextView) convertView
				.findViewById(R.id.fuhaoname);
		
		viewHolder.callindidll =(LinearLayout) convertView.findViewById(R.id.callindidll);
		
		// Divider kept in the holder so bindView can change its margin and visibility per row.
		viewHolder.diver_line =convertView.findViewById(R.id.diver_line);
		viewHolder.item_checkbox =(CheckBox)convertView.findViewById(R.id.item_checkbox);
		viewHolder.item_checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				CheckBox cb=(CheckBox) buttonView;
				String contact_id_name_number = cb.getTag().toString();
				
				// The first comma-separated part of the tag is the contact id used to match
				// contactstr entries.
				String cid = contact_id_name_number.split(",")[0];
				
					mActivity.handler.sendEmptyMessage(1);
					if (cb.isChecked()) {
							// A contact already listed in contactstr is not added to contactIds
							// again, because it already counts as picked.
							if(!inContactstr(cid)){
							mActivity.contactIds.add(String.valueOf(contact_id_name_number));
							}
							view.setBackgroundColor(ChoosedColor);
					} else {
						
						mActivity.contactIds.remove(String.valueOf(contact_id_name_number));
						if(inContactstr(cid)){

							// Removes this contact's id from contactstr: with "12:345:" and cid
							// "12", ":12:345:" becomes ":345:" and then "345:".
							mActivity.contactstr = (":"+mActivity.contactstr).replace(":"+cid+":", ":").substring(1);
							
							// 移除该联系人的所有号码条目
							for (Iterator<String> iterator = mActivity.contactIds.iterator(); iterator.hasNext();) {
								String str = iterator.next().split(",")[0];
								if(cid.equals(str))
								iterator.remove();
							}
						}
					view.setBackgroundColor(UnChoosedColor);
					}
					mActivity.refreshBtnTxtCount();
			}
		});
		convertView.setTag(viewHolder);
		return convertView;
		}
	}

	@Override
	public int getItemViewType(int position) {
		Cursor curs = getCursor();
		// Moves the shared cursor as a side effect; bindView passes the cursor's own position, so
		// the cursor stays on the row being bound.
		curs.moveToPosition(position);
		int contactid = curs.getInt(curs.getColumnIndex("_id"));
		 if (contactid == ContactInfoProvider.ISNOTACONTACTID) {
		 return MyString;
		 }else {
		return SHUJU;}

	}
	@Override
	public int getViewTypeCount() {
		// Two types: header rows and contact rows.
		return 2;
	}
	/**
	 * Colours each listed index as a single character: lightIndex "0,3" on "zhangsan" reddens 'z'
	 * and 'n'. Each index must be an integer inside content.
	 */
	public void setNameTextStyleIndexForPinyin(TextView txt, String content,
			String lightIndex) {
		if (lightIndex == null || "".equals(lightIndex)) {
			return;
		}
		String[] array = lightIndex.split(",");

			SpannableStringBuilder builder = new SpannableStringBuilder(
					content);
			for (String i : array) {
				ForegroundColorSpan redSpan = new ForegroundColorSpan(
						Color.RED);
			
				int startIndex = Integer.valueOf(i);

				int endIndex =startIndex+1;
				builder.setSpan(redSpan, startIndex, endIndex,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				txt.setText(builder);
		}
	}
	/**
	 * Reads only the first two numbers as a start and an end: "2,4" reddens characters 2 and 3. A
	 * negative start leaves the text unchanged.
	 */
	public void setNameTextStyleIndexForName(TextView txt, String content,
			String lightIndex) {
		if (lightIndex == null || "".equals(lightIndex)) {
			return;
		}
		String[] array = lightIndex.split(",");
		int startIndex = Integer.valueOf(array[0]);
		int endIndex = Integer.valueOf(array[1]);

		if (startIndex >= 0) {
			SpannableStringBuilder builder = new SpannableStringBuilder(
					content);
			ForegroundColorSpan redSpan = new ForegroundColorSpan(
					Color.RED);
			builder.setSpan(redSpan, startIndex, endIndex,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txt.setText(builder);
		}
	}

	/**
	 * Highlights the first literal occurrence of lightWord: in "13912345678", "123" starts at 3,
	 * so characters 3 to 5 turn red. No match leaves the text unchanged.
	 */
	public void setNameTextStyle(TextView txt, String content, String lightWord) {
		if (lightWord == null || "".equals(lightWord)) {
			return;
		}
		int startIndex = content.indexOf(lightWord);
		if (startIndex >= 0) {
			SpannableStringBuilder builder = new SpannableStringBuilder(
					content);
			int lastIndex = startIndex + lightWord.length();
			ForegroundColorSpan redSpan = new ForegroundColorSpan(
					Color.RED);
			builder.setSpan(redSpan, startIndex, lastIndex,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txt.setText(builder);
		}
	}
	/**
	 * Matches the letters of lightWord in order, each search starting after the previous hit: "zs"
	 * in "zhangsan" reddens indexes 0 and 5.
	 */
	public void setNameTextStyleForpinyin(TextView txt, String content,
			String lightWord) {
		if (lightWord == null || "".equals(lightWord)) {
			return;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(
				content);
		int lastIndex = 0;
		int startIndex;
		for (int i = 0; i < lightWord.length(); i++) {
			String l = lightWord.substring(i, i + 1);
			// If a letter is not found, indexOf returns -1 and the remaining letters are not coloured.
			startIndex = content.indexOf(l, lastIndex);
			if (startIndex < 0) {
				break;
			}
			lastIndex = startIndex + 1;
			ForegroundColorSpan redSpan = new ForegroundColorSpan(
					Color.RED);
			builder.setSpan(redSpan, startIndex, lastIndex,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		txt.setText(builder);
	}
	/**
	 * Holds the views of a contact row that newView finds once, so bindView need not look them up
	 * again.
	 */
	public final class ViewHolder {

		public FrameLayout headFrame;
		public ImageView fillnet;
		public TextView tv_head;
		public ImageView imgView;
		public TextView fuhaoname;
		public TextView contactName;
		public TextView contactNumber;
		public TextView contactPinyin;
		public TextView contactID;
		public TextView alpha;
		public LinearLayout contactContent;
		public LinearLayout callindidll;
		public CheckBox item_checkbox;
		public View diver_line;
	}

	/**
	 * Holds the single text view of a header row.
	 */
	public final class ZMViewHolder {
		public TextView zimu;
	}
	/**
	 * Walks every row, counts header rows into notAContactCount and adds each contact's key unless
	 * its id is already in contactstr; it does nothing when there is no cursor.
	 */
	public void selectAllCheckBox() {
		Cursor cursor = this.getCursor();
		String conatactName ;
		String contactNumber ;
		long contact_id;
		
		if(cursor != null){
			notAContactCount=0;
			for (int i = 0; i < cursor.getCount(); i++) {
				
				cursor.moveToPosition(i);
				contact_id = cursor.getInt(cursor
						.getColumnIndex(Data.CONTACT_ID));
				if(contact_id ==ContactInfoProvider.ISNOTACONTACTID){
					notAContactCount++;
				}else{
				conatactName = cursor.getString(cursor
						.getColumnIndex(Data.DISPLAY_NAME));
				contactNumber = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Data.DATA1));
				
				// Rows with id -1 are skipped, so they are never selected.
				if (contact_id != -1L && contact_id != ContactInfoProvider.ISNOTACONTACTID) {
					if(!inContactstr(contact_id)){
						mActivity.contactIds.add(contact_id+","+conatactName+","+contactNumber);
					}
				}
			}}
			mActivity.refreshBtnTxtCount();
			// Rebinds visible rows so their checkboxes follow the new contactIds.
			notifyDataSetChanged();
		}
		

		
	}
	/**
	 * Removes each row's key, then empties contactstr and clears contactIds outright, so entries
	 * for contacts outside this cursor are dropped as well. The header count is redone on the way.
	 */
	public void disSelectAllCheckBox() {
		Cursor cursor = this.getCursor();
		String conatactName ;
		String contactNumber ;
		long contact_id;
		notAContactCount=0;
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			contact_id = cursor.getInt(cursor
					.getColumnIndex(Data.CONTACT_ID));
			
			if(contact_id ==ContactInfoProvider.ISNOTACONTACTID){
				notAContactCount++;
			}else{
			 conatactName = cursor.getString(cursor
					.getColumnIndex(Data.DISPLAY_NAME));
		
			
			
			 contactNumber = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Data.DATA1));
			
				if (contact_id != -1 && contact_id != ContactInfoProvider.ISNOTACONTACTID) {
						mActivity.contactIds.remove(contact_id+","+conatactName+","+contactNumber);
				}
			}}
		if(!TextUtils.isEmpty(mActivity.contactstr)){
			mActivity.contactstr="";
		}
		mActivity.contactIds.clear();
		mActivity.refreshBtnTxtCount();
		notifyDataSetChanged();

	}

	public boolean isallselected() {
		Cursor cursor = this.getCursor();
		//cursor为null时返回false
		if (cursor != null) {
			// Counts as all selected when the number of keys equals the number of contact rows: 10
			// rows with 3 headers need exactly 7 keys. Ids held only in contactstr do not add to
			// the size.
			if ((cursor.getCount() - notAContactCount) == mActivity.contactIds
					.size()) {
				return true;
			} else
				return false;
		} else {
			return false;
		}
	}

}
