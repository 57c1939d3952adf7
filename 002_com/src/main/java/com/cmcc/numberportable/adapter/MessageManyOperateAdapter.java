/*
 * Binds SMS conversation rows from a cursor into a multi-select list, where each row shows a date,
 * a body, a contact name or number, a main/vice number badge and a checkbox. bindView reads the
 * cursor columns and picks a display name by branching on draft, group and one-to-one messages. It
 * highlights any search match through setTextStyle and labels the vice badge through setViceInfo.
 * Selected thread ids are kept in threadList: the checkbox listener updates it and reports each
 * change to the handler, and each rebind uses it to restore the checked state and background. A
 * preset sender name preselects the first row whose displayed name equals it.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.fragment.MainMessageFragment;
import com.cmcc.numberportable.provider.NumberNameProvider;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.MsgUtilDate;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageManyOperateAdapter extends CursorAdapter {
	private LayoutInflater inflater = null;
	private String searchContent = "";
	/**
	 * Thread ids of the checked rows; bindView reads it on every rebind to restore the checkbox
	 * and background, so the selection lives here rather than in the views.
	 */
	private ArrayList<String> threadList = new ArrayList<String>();
	private HashMap<String, Integer> threadUnReadMap;
	private boolean isScrolling = false;
	private Context context;
	private Handler handler;
	private int selectMode;
	private int UnChoosedColor = 0;
	private int ChoosedColor = 0;
	/**
	 * Name that preselects a row's thread when it equals that row's displayed name; bindView
	 * clears it after the first match.
	 */
	private String sender;


	public MessageManyOperateAdapter(Context context, Cursor c,Handler handler,String sender) {
		super(context, c, false);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.sender = sender;

		// Colors resolved once here and applied as the row background for the checked and
		// unchecked states.
		UnChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_unchoosed);
		ChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_choosed);

	}
	
	/**
	 * Non-empty text switches bindView into search display, where one matching field among name,
	 * number and body is highlighted.
	 */
	public void setSearchContent(String searchContent){
		this.searchContent = searchContent;
	}

	public void updateUnreadCount(HashMap<String, Integer> map){
		this.threadUnReadMap = map;
	}
	
	
	/**
	 * 設置滾動
	 * @param isScrolling
	 */
	public void setScrolling(boolean isScrolling){
		this.isScrolling = isScrolling;
	}
	
	public ArrayList<String> getThreadList(){
		return threadList;
	}
	

	
	/**
	 * 設置選擇的選集
	 */
	public void setThreadList(ArrayList<String> threads){
		this.threadList.clear();
		this.threadList = threads;
	}	
	
	public void setSelectMode(int selectMode){
		this.selectMode = selectMode;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Holder holder = (Holder) view.getTag();
		final String body = cursor.getString(cursor.getColumnIndex("body")); // 消息的内容
		String address = cursor.getString(cursor.getColumnIndex("address")); // 发送消息的电话号码
		// The date column is read as text and parsed to a long, so a non-numeric value throws
		// NumberFormatException.
		final long date = Long.parseLong(cursor.getString(cursor.getColumnIndex("date"))); // 发送时间
		final String threadId = String.valueOf(cursor.getLong(cursor.getColumnIndex("thread_id"))); // threadId
		int type = cursor.getInt(cursor.getColumnIndex("type")); // 消息类型
	
		
		holder.tvDate.setText(MsgUtilDate.getDate(date));
		holder.tvBody.setText(body);		
		// The raw address is shown first; the branches below overwrite it with a contact name, a
		// parsed name or a group label.
		holder.tvName.setText(address); // 发送消息的人的别名
		


		
		if(MainMessageFragment.threadUnReadMap != null && MainMessageFragment.threadUnReadMap.size() > 0){
			//更新未读短信
			Integer count = MainMessageFragment.threadUnReadMap.get(threadId) == null ? 0 : MainMessageFragment.threadUnReadMap.get(threadId);
			if(count > 0){
				holder.tvUnreadCount.setText(String.valueOf(count));
				holder.tvUnreadCount.setVisibility(View.GONE);
			}else{
				holder.tvUnreadCount.setText("");
				holder.tvUnreadCount.setVisibility(View.GONE);
			}
		}else{
			holder.tvUnreadCount.setText("");
			holder.tvUnreadCount.setVisibility(View.GONE);
		}
		// 判断群发短信
		boolean isGroup = false;
		// Contact lookup keyed by the normalised raw address, done before any branch rewrites
		// address; element 1 of the entry is used as the display name below.
		Object[] conInfo = GlobalData
				.getContactsIdNumberMap().get(
						ContactUtil.getNumber(ContactUtil.getNumber(address)));
		if (type == 3) { // 草稿
			holder.tvState.setVisibility(View.VISIBLE);
			holder.tvState.setBackgroundResource(R.drawable.pen);

			// Draft rows take their recipients from the thread: element 0 equal to "true" marks a
			// group, and element 1 holds the addresses joined by "===".
			String[] results = ContactUtil
					.findAddressByThreadID(context, Long.parseLong(threadId));
			if (results[0].equals("true")) {    //群发短信
				holder.imgHead.setImageResource(R.drawable.new_touxiang);
				isGroup = true;
				String addresses = results[1];
				String[] addressArray = addresses.split("===");
				int address_counts = 0;
				if (addressArray.length > 0) {
					address_counts = addressArray.length;
					setViceInfo(holder.tvViceName,results[1]);
					addressArray[0] = ContactUtil.getNumber(addressArray[0]);
					// The label is the first recipient's contact name, or number, plus 等 and the
					// recipient count, so three addresses give "Name等3人".
					String name = getNameByNumber(addressArray[0]) + "等"
							+ address_counts + "人";
						holder.tvName.setText(name); // 发送信息的人的别名
					String s = addressArray[0];
					// In search mode only one field is highlighted, checked in order: name, then
					// body.
					if (!searchContent.equals("")) {// 从搜索界面进来的条目
						if (name.contains(searchContent)) {
							holder.tvName.setText(setTextStyle(searchContent, name));
						} else if (body.contains(searchContent)) {
							holder.tvBody.setText(setTextStyle(searchContent, body));
						} else {
							holder.tvName.setText(name);
						}
					}
				}
			} else {
				setViceInfo(holder.tvViceName,results[1]);
				address = ContactUtil.getNumber(results[1]);
				if (searchContent.equals("")) {
					if (conInfo != null) {
						holder.tvName.setText(conInfo[1].toString());

					} else {
						holder.tvName.setText(address);

					}
				} else {// 搜索界面进来的
					if (conInfo != null) {
						holder.tvName.setText(conInfo[1].toString());

						if (conInfo[1].toString().contains(searchContent)) {
							holder.tvName.setText(setTextStyle(searchContent,
									conInfo[1].toString()));
						} else if (address.contains(searchContent)) {
							holder.tvName.setText(setTextStyle(searchContent,
									address));
						} else if (body.contains(searchContent)) {

							holder.tvBody.setText(setTextStyle(searchContent,
									body));
						} else {
							holder.tvName.setText(conInfo[1].toString());
						}

					} else {
						if (address.contains(searchContent)) {
							holder.tvName.setText(setTextStyle(searchContent,
									address));
						} else if (body.contains(searchContent)) {
							holder.tvBody.setText(setTextStyle(searchContent,
									body));
						} else {
							holder.tvName.setText(address);
						}
					}
				}

			}
		} else {
			holder.tvState.setText("");
			holder.tvState.setVisibility(View.GONE);

			// Addresses of the nameAndNumber=[{...}] form are cut to the text between the first
			// "=" and the first "," of the first "}," segment, followed by 等 and the segment
			// count; the loop stops at i == 0, so two segments give that text plus 等2人.
			if (address.contains("nameAndNumber=") && address.contains("[{")) {

				String ads = "";
				if (address.contains("},")) {
					String[] strs = address
							.split("\\},");
					for (int i = 0; i < strs.length; i++) {
						String str = strs[i];
						if (i == 0) {
							ads = str.substring(str.indexOf("=") + 1,
									str.indexOf(","))
									+ "等" + strs.length + "人";
							break;
						} else {
							ads += "===";
							ads += str.substring(str.indexOf("=") + 1,
									str.indexOf(","));
						}
					}
				} else {
					ads = address.substring(address.indexOf("=") + 1,
							address.indexOf(",")); }

				if(!"".equals(ads)){address = ads;}
				holder.tvName.setText(address); //发送短信的人号码
			}

			// Column 7 holds the recipient count; above 1 the row is a group, unless its type is
			// 1, in which case it is displayed like a one-to-one row.
			int address_counts = cursor.getInt(7);
			if (address_counts > 1) { // 群发短信
				if (type == 1) { // 虚假群发短信
					isGroup = false;
					setViceInfo(holder.tvViceName,address);
					address = ContactUtil.getNumber(address);
					if (searchContent.equals("")) {
						if (conInfo != null) {//本地电话簿存在
							holder.tvName.setText(conInfo[1].toString()); //发送短信的人名字是本地电话簿里的，否则显示号码
						} else {
							holder.tvName.setText(address);
						}
					} else {// 搜索界面进来的
						if (conInfo != null) {
							holder.tvName.setText(conInfo[1].toString());

							if (conInfo[1].toString().contains(searchContent)) {
								holder.tvName.setText(setTextStyle(
										searchContent, conInfo[1].toString()));
							} else if (address.contains(searchContent)) {
								holder.tvName.setText(setTextStyle(
										searchContent, address));
							} else if (body.contains(searchContent)) {
								holder.tvBody.setText(setTextStyle(
										searchContent, body));
							} else {
								holder.tvName.setText(conInfo[1].toString());
							}

						} else {
							if (address.contains(searchContent)) {
								holder.tvName.setText(setTextStyle(
										searchContent, address));
							} else if (body.contains(searchContent)) {
								holder.tvBody.setText(setTextStyle(
										searchContent, body));
							} else {
								holder.tvName.setText(address);
							}
						}
					}

				} else {   //真实群发短信
					isGroup = true;
					// Column 6 holds the group's addresses joined by "===".
					String addresses = cursor.getString(6);
					setViceInfo(holder.tvViceName,addresses);
					String[] addressArray = addresses.split("===");
					if (addressArray.length > 0) {
						addressArray[0] = ContactUtil
								.getNumber(addressArray[0]);
						String name = getNameByNumber(addressArray[0]) + "等"
								+ address_counts + "人";
							holder.tvName.setText(name);
						String s = addressArray[0];
						if (!searchContent.equals("")) {// 从搜索界面进来的条目
							if (name.contains(searchContent)) {
								holder.tvName.setText(setTextStyle(
										searchContent, name));
							} else if (body.contains(searchContent)) {
								holder.tvBody.setText(setTextStyle(
										searchContent, body));
							} else {
								holder.tvName.setText(name);
							}
						}
					}
				}
			} else {    //一对一短信
				setViceInfo(holder.tvViceName,address);
				address = ContactUtil.getNumber(address);
				if (searchContent.equals("")) {
					if (conInfo != null) {//本地号码本终存在
						holder.tvName.setText(conInfo[1].toString());

					} else {
						holder.tvName.setText(address);

					}
				} else {// 搜索界面进来的
					if (conInfo != null) {
						holder.tvName.setText(conInfo[1].toString());

						if (conInfo[1].toString().contains(searchContent)) {
							holder.tvName.setText(setTextStyle(searchContent,
									conInfo[1].toString()));
						} else if (address.contains(searchContent)) {
							holder.tvName.setText(setTextStyle(searchContent,
									address));
						} else if (body.contains(searchContent)) {

							holder.tvBody.setText(setTextStyle(searchContent,
									body));
						} else {
							holder.tvName.setText(conInfo[1].toString());
						}

					} else {
						if (address.contains(searchContent)) {
							holder.tvName.setText(setTextStyle(searchContent,
									address));
						} else if (body.contains(searchContent)) {
							holder.tvBody.setText(setTextStyle(searchContent,
									body));
						} else {
							holder.tvName.setText(address);
						}
					}
				}
			}

			// Type 5 rows show the failed-send icon; other types clear it.
			if (type == 5) {
				holder.tvState.setVisibility(View.VISIBLE);
				holder.tvState.setBackgroundResource(R.drawable.msg_failed);
			} else {
				holder.tvState.setVisibility(View.GONE);
				holder.tvState.setBackgroundResource(0);

			}
		}
		
		
		// Compared after all name branches, so sender is matched against the final label,
		// including contact names and 等N人 group labels.
		String namestr = holder.tvName.getText().toString();
		if(!TextUtils.isEmpty(sender) && (namestr.equals(sender))){    //删除全部联系人的短信
			threadList.add(threadId);
			// Clearing sender keeps later rows with the same label from also being preselected.
			sender = "";
		}

		// The listener is replaced on every bind because rows are recycled; it is set before the
		// checked state is restored below, so a state change there fires it with this row's thread
		// id, and the contains check keeps the id from being added twice.
		holder.cbThread.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (buttonView.isChecked()) {
					if (!threadList.contains(threadId)) {
						threadList.add(threadId);
						view.setBackgroundColor(ChoosedColor);
					}
				} else {
					threadList.remove(threadId);
					view.setBackgroundColor(UnChoosedColor);
				}
     			// Each change reports the new selection size and the toggled thread id to the
     			// handler as message 0.
     			Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("count", threadList.size());
				bundle.putString("threadId", threadId);
				msg.setData(bundle);
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});

		// 更新数据区
		if (threadList.contains(threadId)) {
			holder.cbThread.setChecked(true);
			view.setBackgroundColor(ChoosedColor);
		} else {
			holder.cbThread.setChecked(false);
			view.setBackgroundColor(UnChoosedColor);
		}
		
		// 更新图像
		if (isGroup) {
			holder.imgHead.setImageResource(0);
			holder.imgHead.setBackgroundResource(R.drawable.new_touxiang);
		} else {
				// Non-group rows also clear any bitmap left by a recycled view before the default
				// head drawable is set.
				holder.imgHead.setBackgroundResource(0);
				holder.imgHead.setImageResource(0);
				holder.imgHead.setImageBitmap(null);
				holder.imgHead.setBackgroundResource(R.drawable.new_touxiang);
		}
	}

	/**
	 * Concatenates the CallingID of every vice number returned by NumberNameProvider, so entries 1
	 * and 3 give "13"; it is queried again on each setViceInfo call, which means once per bound
	 * row.
	 */
	public String viceNum(){
		String viceStr = "";
		ArrayList<ViceNumberInfo> list = NumberNameProvider.query(context);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ViceNumberInfo viceNumberInfo = list.get(i);
				viceStr += viceNumberInfo.CallingID;
			}
		}
		return viceStr;
	}

	/**
	 * Labels the badge by address prefix: a vice badge is green when viceNum contains its digit
	 * and gray otherwise, and any other or null address gets the blue main-number badge. With
	 * viceNum "13", a 125832 address shows 副号2 in gray.
	 */
	private void setViceInfo(TextView tvViceName,String address) {
		String viceStr = viceNum();
		if(address != null){
			if(address.startsWith("125831")){   //副号1
				tvViceName.setText("副号1");
				if(viceStr.contains("1")){
					tvViceName.setBackgroundResource(R.drawable.btn_bg_green);
				}else{
					tvViceName.setBackgroundResource(R.drawable.btn_bg_gray);
				}
			}else if(address.startsWith("125832")){
				tvViceName.setText("副号2");
				if(viceStr.contains("2")){
					tvViceName.setBackgroundResource(R.drawable.btn_bg_green);
				}else{
					tvViceName.setBackgroundResource(R.drawable.btn_bg_gray);
				}
			}else if(address.startsWith("125833")){
				tvViceName.setText("副号3");
				if(viceStr.contains("3")){
					tvViceName.setBackgroundResource(R.drawable.btn_bg_green);
				}else{
					tvViceName.setBackgroundResource(R.drawable.btn_bg_gray);
				}
			}else{
				tvViceName.setText(" 主号 ");
				tvViceName.setBackgroundResource(R.drawable.btn_bg_blue);
			}
		}else{
			tvViceName.setText(" 主号 ");
			tvViceName.setBackgroundResource(R.drawable.btn_bg_blue);
		}
	}

	/**
	 * Returns the contact name for the normalised number, or the number unchanged when the
	 * contacts map has no entry for it.
	 */
	private String getNameByNumber(String address) {
		Object[] conInfo = GlobalData
				.getContactsIdNumberMap().get(
						ContactUtil.getNumber(ContactUtil.getNumber(address)));
		if (conInfo != null) {
			address = conInfo[1].toString();
		}
		return address;
	}

	/**
	 * 设置搜索文本样式 从字符串中摘取文本，将特定文本作为文本样式，返回给textView
	 * 
	 * @param input
	 * @param content
	 */
	public SpannableStringBuilder setTextStyle(String input, String content) {

		// Only the first occurrence is highlighted: for input "12" and content "A12B12" the span
		// covers indexes 1 to 3, and when input is absent the text is returned unstyled.
		int start = content.indexOf(input);
		SpannableStringBuilder builder = new SpannableStringBuilder(content);

		try {
			if (start >= 0) {
				builder.setSpan(	new ForegroundColorSpan(context.getResources().getColor(R.color.global_search_text)),
								start, input.length() + start, 34);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return builder;
	}	
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		Holder holder = new Holder();
		// Inflated without a parent; the holder stored as the tag is what bindView reads back.
		View view = inflater.inflate(R.layout.item_message_many_operate, null);
		holder.imgHead = (ImageView) view.findViewById(R.id.image_head); // 头像
		holder.tvName = (TextView) view.findViewById(R.id.tv_msg_sender); // 发送信息的人的别名
		holder.tvBody = (TextView) view.findViewById(R.id.tv_msg_title); // 发送信息的最后一条信息
		holder.tvDate = (TextView) view.findViewById(R.id.tv_msg_time); // 发暑信息最后一条数据的时间
		holder.tvUnreadCount = (TextView) view.findViewById(R.id.tv_unread_sms); // 未读短信数
		holder.tvState = (TextView) view.findViewById(R.id.tv_msg_status);

		holder.cbThread = (CheckBox) view.findViewById(R.id.cb_thread);
		holder.tvViceName = (TextView) view.findViewById(R.id.tv_vice_name);
		view.setTag(holder);
		return view;
	}

	final class Holder {
		TextView tvName;
		TextView tvViceName;
		TextView tvDate;
		TextView tvBody;
		TextView tvState; // 发送短信的状态
		TextView tvUnreadCount; // 未读短信数量
		CheckBox cbThread;
		/* 图像 */
		ImageView imgHead;
	}

}
