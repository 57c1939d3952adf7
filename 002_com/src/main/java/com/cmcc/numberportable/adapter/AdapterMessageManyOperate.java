/*
 * Binds SMS conversation rows for a multi-select screen: newView inflates a row and caches its
 * widgets in a Holder, and bindView fills them from the cursor's body, address, date, thread_id
 * and type columns. The title comes from contact lookups in GlobalData or from draft or group
 * address data. When searchContent is set, the first of name, number or body that contains it is
 * highlighted through setTextStyle. Checked thread ids are kept in threadList, which checkbox
 * changes edit and report as a count to the supplied handler; the caller reads the ids back with
 * getThreadList.
 */
package com.cmcc.numberportable.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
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

import com.cmcc.numberportable.ActivityMessageList;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.util.ContactUtil;
import com.cmcc.numberportable.util.GlobalData;
import com.cmcc.numberportable.util.MsgUtilDate;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterMessageManyOperate extends CursorAdapter {

	private LayoutInflater inflater;
	/**
	 * Empty means no search; any non-empty value makes bindView highlight one matching field per
	 * row.
	 */
	private String searchContent = "";
	private Context context;
	/**
	 * Thread ids (thread_id as decimal text) of the checked rows; each check change adds or
	 * removes one id, and bindView restores the checkbox and background from it.
	 */
	private ArrayList<String> threadList = new ArrayList<String>();
	private Handler handler;
	private HashMap<String, Integer> threadUnReadMap;
	private boolean isScrolling = false;
	private int selectMode;
	/**
	 * Display name to preselect once; bindView clears it after the first bound row whose title
	 * equals it.
	 */
	private String sender;
    /**
     * Head badges indexed by the value from GlobalData.getViceDefaultNumberMap, so that value must
     * parse to 0 through 3.
     */
    private int [] fh_news_flag=new int[]{R.drawable.fh_news_img_main,R.drawable.fh_news_img_one,
    		R.drawable.fh_news_img_two,R.drawable.fh_news_img_three};
	/**
	 * Resolved once in the constructor and applied as the row background for unchecked and checked
	 * rows.
	 */
	private int UnChoosedColor=0;
	private int ChoosedColor=0;

	public AdapterMessageManyOperate(Context context, Cursor c, Handler handler, String sender) {
		// autoRequery is false, so the adapter does not requery on its own when the data changes;
		// the caller has to supply a fresh cursor.
		super(context, c,false);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.sender = sender;
		UnChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_unchoosed);
		ChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_choosed);
	}
	
	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}
	
	public void updateUnreadCount(HashMap<String, Integer> threadUnReadMap){
		this.threadUnReadMap = threadUnReadMap;
	}
	
	public void setScrolling(boolean isScrolling){
		this.isScrolling = isScrolling;
	}
	
	public ArrayList<String> getThreadList(){
		return this.threadList;
	}
	
	public void setThreadList(ArrayList<String> threadList){
		// The previous list is cleared in place before being replaced, so a reference obtained
		// earlier from getThreadList ends up empty.
		this.threadList.clear();
		this.threadList = threadList;
	}
	
	public void setSelectMode(int selectMode){
		this.selectMode = selectMode;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Holder holder = (Holder) view.getTag();
		final String body = cursor.getString(cursor.getColumnIndex("body"));
		final String address = cursor.getString(cursor.getColumnIndex("address"));
		final String date = cursor.getString(cursor.getColumnIndex("date"));
		// Converted to text so it matches the keys of the unread map and the entries of
		// threadList.
		final String threadId = String.valueOf(cursor.getLong(cursor.getColumnIndex("thread_id")));
		final int type = cursor.getInt(cursor.getColumnIndex("type"));
		// The date column is parsed as a long for MsgUtilDate.getDate; a non-numeric value throws
		// NumberFormatException.
		holder.tvDate.setText(MsgUtilDate.getDate(Long.parseLong(date)));
		holder.tvBody.setText(body);
		String namestr = address;
		holder.tvName.setText(address);
		//会话列表未读消息数量
		if(ActivityMessageList.threadUnReadMap != null && ActivityMessageList.threadUnReadMap.size() > 0){
			// Reads the static map on ActivityMessageList rather than the threadUnReadMap field; a
			// thread with no entry counts as 0, which hides the badge.
			Integer count = ActivityMessageList.threadUnReadMap.get(threadId) == null ? 0 : ActivityMessageList.threadUnReadMap.get(threadId);
			if(count > 0){
				holder.tvUnreadCount.setText(String.valueOf(count));
				holder.tvUnreadCount.setVisibility(View.VISIBLE);
			}else{
				holder.tvUnreadCount.setText("");
				holder.tvUnreadCount.setVisibility(View.GONE);
			}
		}else{
			holder.tvUnreadCount.setText("");
			holder.tvUnreadCount.setVisibility(View.GONE);
		}
		//草稿分支显示
		boolean isGroup = false;
		// Contact entry for the normalized address; when present, its element 1 is used as the
		// display name.
		Object[] conInfo=GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(ContactUtil.getNumber(address)));
		// Type 3 rows are drafts: they get the pen icon, and their recipients are looked up by
		// thread id instead of being taken from the address column.
		if(type==3){
			holder.tvState.setVisibility(View.VISIBLE);
			holder.tvState.setBackgroundResource(R.drawable.pen);
			String[] results = ContactUtil.findAddressByThreadID(context, Long.parseLong(threadId));
			// A results[0] of "true" marks a multi-recipient thread whose results[1] joins numbers
			// with ===. For example, "a===b===c" gives three entries and the title "<name of
			// a>等3人".
			if(results[0].equals("true")){
				holder.imgHead.setImageResource(R.drawable.call_defperson_normal);
				String addresses = results[1];
				String [] addressArray = addresses.split("===");
				if(addressArray.length > 0 ){
					int address_counts = addressArray.length;
					addressArray[0] = ContactUtil.getNumber(addressArray[0]);
					String name = getNameByNumber(addressArray[0])+ "等"+ address_counts+"人";
					holder.tvName.setText(name);
					namestr = addressArray[0];
					// Only the first matching field is highlighted: the group title first,
					// otherwise the body.
					if(!searchContent.equals("")){
						if(name.contains(searchContent)){
							holder.tvName.setText(setTextStyle(searchContent,name));
						}else if(body.contains(searchContent)){
							holder.tvBody.setText(setTextStyle(searchContent,body));
						}else{
							holder.tvName.setText(name);
						}
					}
				}
				isGroup = true;
			}else{
				namestr = ContactUtil.getNumber(results[1]);
				if(searchContent.equals("")){
					if(conInfo != null){
						holder.tvName.setText(conInfo[1].toString());
					}else{
						holder.tvName.setText(namestr);
					}
				}else{
					// With a search term, the contact name is tried first, then the number, then
					// the body; only the first match gets a span, and the name falls back to plain
					// text.
					if(conInfo != null){
						holder.tvName.setText(conInfo[1].toString());
						if(conInfo[1].toString().contains(searchContent)){
							holder.tvName.setText(setTextStyle(searchContent,conInfo[1].toString()));
						}else if(namestr.contains(searchContent)){
							holder.tvName.setText(setTextStyle(searchContent,namestr));
						}else if(body.contains(searchContent)){
							holder.tvBody.setText(setTextStyle(searchContent,body));
						}else{
							holder.tvName.setText(conInfo[1].toString());
						}
					}else if(namestr.contains(searchContent)){
						holder.tvName.setText(setTextStyle(searchContent,namestr));
					}else if(body.contains(searchContent)){
						holder.tvBody.setText(setTextStyle(searchContent,body));
					}else{
						holder.tvName.setText(namestr);
					}
				}
			}
		}else{
			holder.tvState.setText("");
			holder.tvState.setVisibility(View.GONE);
			// Here the address holds serialized nameAndNumber entries, and the title becomes the
			// text after the first '=' up to the first ',' of the first entry, plus the entry
			// count. For "[{nameAndNumber=A,x},{nameAndNumber=B,y}]", splitting on "}," gives 2
			// pieces and yields "A等2人"; the loop stops at i == 0, so later entries are only
			// counted.
			if(address.contains("nameAndNumber=") && address.contains("[{")){
		    	String ads = "";
		    	if(address.contains("},")){
		    		String[] strs=address.split("\\},");
		    		for(int i=0;i<strs.length;i++){
		    			String str = strs[i];
		    			if(i==0){
		    				ads = str.substring((str.indexOf("=")+1), str.indexOf(",")) + 
									"等" + strs.length + "人";
		    				break;
		    			}
		    			 ads += "===" + str.substring((str.indexOf("=")+1), str.indexOf(","));
		    		}
		    	}else{
		    		// A single entry without "}," gives just its value, with no count.
		    		ads = address.substring((address.indexOf("=")+1), address.indexOf(","));
		    	}
		    	if(!"".equals(ads)){
		    		namestr  = ads;
		    	}
		    	holder.tvName.setText(namestr);
		    }
			// Column 7 is read by position, so the cursor's projection order must match; a value
			// above 1 takes the multi-address branch.
			int address_counts = cursor.getInt(7);
			if(address_counts > 1){
				// Type 1 rows with several addresses are still shown like a single contact.
				if(type == 1){
					isGroup = false;
					namestr = ContactUtil.getNumber(namestr);
					if(searchContent.equals("")){
						if(conInfo != null){
							holder.tvName.setText(conInfo[1].toString());
						}else{
							holder.tvName.setText(namestr);
						}
					}else{
						if(conInfo != null){
							holder.tvName.setText(conInfo[1].toString());
							if(conInfo[1].toString().contains(searchContent)){
								holder.tvName.setText(setTextStyle(searchContent,conInfo[1].toString()));
							}else if(namestr.contains(searchContent)){
								holder.tvName.setText(setTextStyle(searchContent,namestr));
							}else if(body.contains(searchContent)){
								holder.tvBody.setText(setTextStyle(searchContent,body));
							}else{
								holder.tvName.setText(conInfo[1].toString());
							}
						}else if(namestr.contains(searchContent)){
							holder.tvName.setText(setTextStyle(searchContent,namestr));
						}else if(body.contains(searchContent)){
							holder.tvBody.setText(setTextStyle(searchContent,body));
						}else{
							holder.tvName.setText(namestr);
						}
					}
				}else{
					isGroup = true;
					// Column 6 is read by position and expected to join recipient numbers with
					// ===; the title is the first number's name plus address_counts.
					String addresses = cursor.getString(6);
					String [] addressArray = addresses.split("===");
					if(addressArray.length > 0 ){
						addressArray[0] = ContactUtil.getNumber(addressArray[0]);
						String name = getNameByNumber(addressArray[0]) + "等"+ address_counts+"人";
						holder.tvName.setText(name);
						namestr = addressArray[0];
						if(!searchContent.equals("")){
							if(name.contains(searchContent)){
								holder.tvName.setText(setTextStyle(searchContent,name));
							}else if(body.contains(searchContent)){
								holder.tvBody.setText(setTextStyle(searchContent,body));
							}else{
								holder.tvName.setText(name);
							}
						}
					}
				}
			}else{
				namestr = ContactUtil.getNumber(namestr);
				if(searchContent.equals("")){
					if(conInfo != null){
						holder.tvName.setText(conInfo[1].toString());
					}else{
						holder.tvName.setText(namestr);
					}
				}else{
					if(conInfo != null){
						holder.tvName.setText(conInfo[1].toString());
						if(conInfo[1].toString().contains(searchContent)){
							holder.tvName.setText(setTextStyle(searchContent,conInfo[1].toString()));
						}else if(namestr.contains(searchContent)){
							holder.tvName.setText(setTextStyle(searchContent,namestr));
						}else if(body.contains(searchContent)){
							holder.tvBody.setText(setTextStyle(searchContent,body));
						}else{
							holder.tvName.setText(conInfo[1].toString());
						}
					}else if(namestr.contains(searchContent)){
						holder.tvName.setText(setTextStyle(searchContent,namestr));
					}else if(body.contains(searchContent)){
						holder.tvBody.setText(setTextStyle(searchContent,body));
					}else{
						holder.tvName.setText(namestr);
					}
				}
			}
			// Type 5 rows show the failure icon; every other non-draft row hides and clears the
			// state view, so a recycled row does not keep the icon.
			if(type == 5){
				holder.tvState.setVisibility(View.VISIBLE);
				holder.tvState.setBackgroundResource(R.drawable.msg_failed);
			}else{
				holder.tvState.setVisibility(View.GONE);
				holder.tvState.setBackgroundResource(0);
			}
		}
		//批量操作时预先选中指定发送者的会话
		if(!TextUtils.isEmpty(sender)){
			if(holder.tvName.getText().toString().equals(sender)){
				threadList.add(threadId);
				sender = "";
			}
		}
		//标记选中项,未选时不标记,防止回收利用.
		final Holder tempholder = holder;
		// The listener is replaced before setChecked below, so the change that setChecked fires
		// updates this row's threadId and not the id the recycled view showed before.
		tempholder.cbThread.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(buttonView.isChecked()){
					// The contains check keeps ids unique when setChecked(true) fires for an id
					// that is already listed.
					if(!threadList.contains(threadId)){
						threadList.add(threadId);
						view.setBackgroundColor(ChoosedColor);
					}
				}else{
					threadList.remove(threadId);
					view.setBackgroundColor(UnChoosedColor);
				}
				// Every change, including those fired during binding, sends what = 0 with the
				// current selection size under "count".
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("count", threadList.size());
				msg.setData(bundle);
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});
		
		if(threadList.contains(threadId)){
			holder.cbThread.setChecked(true);
			view.setBackgroundColor(ChoosedColor);
		}else{
			holder.cbThread.setChecked(false);
			view.setBackgroundColor(UnChoosedColor);
		}
		// Group rows get the default background and no image; other rows clear both first, so a
		// recycled row's badge does not carry over.
		if(isGroup){
				holder.imgHead.setImageResource(0);
				holder.imgHead.setBackgroundResource(R.drawable.fh_news_default);
		}else{
		holder.imgHead.setBackgroundResource(0);	
		holder.imgHead.setImageResource(0);
		holder.imgHead.setImageBitmap(null);
		//按副号显示头像标识
		String callingID=GlobalData.getViceDefaultNumberMap().get(ContactUtil.getNumber(namestr));
		if(callingID==null){
			holder.imgHead.setBackgroundResource(R.drawable.fh_news_default);	
		}else{
			holder.imgHead.setImageResource(fh_news_flag[Integer.parseInt(callingID)]);
		}
		
		}
		
		
	}
	
	//联系人姓名,无联系人时返回号码
	private String getNameByNumber(String address){
		// Returns element 1 of the contact entry, or the input unchanged when no contact matches.
		Object[] conInfo=GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(ContactUtil.getNumber(address)));
		return conInfo != null ? conInfo[1].toString() : address;
	}
	
	  /**
	   * Colors only the first occurrence of input in content; with no occurrence the builder holds
	   * the plain text. For input "13" and content "A138", start is 1 and the span covers indices
	   * 1 to 3; SPAN_EXCLUSIVE_INCLUSIVE lets the span grow with text inserted at its end.
	   */
	  public SpannableStringBuilder setTextStyle(String input,String content) {
	        int start = content.indexOf(input);
	        SpannableStringBuilder style = new SpannableStringBuilder(content);
	        if (start>=0) {
	            try {
	                style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.global_search_text)), start, 
	                		start + input.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	        return style;
	    }

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		Holder holder = new Holder();
		// Because the root is null, the layout_ attributes on the item's root element are ignored
		// and the list supplies default layout params.
		View view = inflater.inflate(R.layout.item_message_many_operate, null);
		holder.imgHead=(ImageView)view.findViewById(R.id.image_head);
		holder.tvName = (TextView) view.findViewById(R.id.tv_msg_sender);
		holder.tvBody = (TextView) view.findViewById(R.id.tv_msg_title);
		holder.tvDate = (TextView) view.findViewById(R.id.tv_msg_time);
		holder.tvUnreadCount = (TextView) view.findViewById(R.id.tv_unread_sms);
		holder.tvState = (TextView)view.findViewById(R.id.tv_msg_status);
		holder.cbThread = (CheckBox)view.findViewById(R.id.cb_thread);
		view.setTag(holder);
		return view;
	}

	/**
	 * Caches the row's views; newView stores it as the view tag and bindView reads it back.
	 */
	final class Holder {
		ImageView imgHead;
		TextView tvName;
		TextView tvBody;
		TextView tvDate;
		TextView tvUnreadCount;
		TextView tvState;
		CheckBox cbThread;
	}
}
