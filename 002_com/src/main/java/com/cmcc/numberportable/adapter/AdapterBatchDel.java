/*
 * Binds a contact cursor to a list whose rows are either letter-header rows or contact rows with
 * checkboxes for batch selection. Each row's type comes from getItemViewType, which moves the
 * shared cursor to that position; newView inflates a layout and tags a holder for that type, and
 * bindView fills the holder from the cursor. Checked rows are kept in the selection list as
 * contact-id strings, or as "#" plus the number when the id is 0 or -1. The checkbox listeners and
 * selectNone change that list and post message 0 to the handler, and the contact-row total counted
 * in the constructor decides the select-all label and isSelectAll.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.MessageOrDeleteActivity;
import com.cmcc.numberportable.fragment.MainContactsFragment;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.utils.GenGroupLayout;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.QueryContact;

import java.util.ArrayList;

public class AdapterBatchDel extends CursorAdapter {

	// ViewHolder 标签类型
	private final static int MyString = 0;// 字母类型
	/**
	 * getItemViewType returns 0 for header rows and 1 for contact rows, matching these two
	 * constants; bindView and newView only test for MyString and treat everything else as a
	 * contact row.
	 */
	private final static int SHUJU = 1;// 数据类型

	/**
	 * Views of one contact row; newView fills checkbox from R.id.checkbox2 and checkbox2 from
	 * R.id.checkbox, so the field names are crossed relative to the layout ids.
	 */
	public final class ViewHolder {
		public CheckBox checkbox2;
		public CheckBox checkbox;
		public TextView contactName;
		public TextView contactName2;
		public TextView contactNumber;
		public TextView contactID;
		public TextView calling_ID;
		public LinearLayout groupslayout;
		public TextView alpha; // 前缀
		public FrameLayout img_header; // 前缀
		public TextView tv_head;
		public FrameLayout headFrame;
		public LinearLayout contactContent;
		public ImageView fillnet;
		public View diver_line;

	}
	/**
	 * Header row holder; its single text view shows the cursor's spy column.
	 */
	public final class ZMViewHolder {
		public TextView zimu;
	}

	Context context;
	private LayoutInflater inflater = null;
	private String condition = "";
	/**
	 * Keys of the checked rows: a contact id as a string, or "#" plus the number for rows whose
	 * contact id is 0 or -1. The same key is stored as each checkbox's tag, so the listener can
	 * add or remove it directly.
	 */
	public ArrayList<String> selection = null;
	private Cursor cur = null;
	private Handler handler = null;
	private int count = -1;
	/**
	 * Chooses the row variant in bindView: 0 shows the header frame and hides the checkbox, 1
	 * shows checkbox2 for batch selection, 2 hides both checkboxes and applies the list-item
	 * selector; other values change nothing.
	 */
	private int BATsCH_HANDLE_MODE = 0;
	private boolean isScrolling = false;
	int UnChoosedColor = 0;
	int ChoosedColor = 0;
	int searchColor = 0;
	// 根据选中的联系人 选择自己手机联系人的位置（当前是删除、群发模式 选择联系人终止操作）
	private int mposition = -1;

	public TextView selectall = null;
	
	/**
	 * Count of rows whose contact_id differs from ContactInfoProvider.ISNOTACONTACTID, taken once
	 * in the constructor; nothing in this class recounts it.
	 */
	private int allsize = 0;
	
	private int contact_vicetag_margin_right = 30;
	
	// 由查看联系人进行调用
	public static int Contact_SEE_MODE = 0;
	// 由搜索界面进行调用
	public static int Contact_SEARCH_MODE = 1;
	// 联系人 分类进入 仅仅使用当前adaper 查看模式 Contact_SEE_MODE
	// 搜索界面均为 搜索模式 Contact_SEARCH_MODE = 1;
	int selectMode;
	private FuHaoDBContentResolver resolver;
	/**
	 * Copied from MessageOrDeleteActivity.mEven; in bindView a null value or "edit_add2Vice" makes
	 * the group id passed to GenGroupLayout "-3".
	 */
	public String even;
	
	/**
	 * Passes position -1, which means no row is checked automatically.
	 */
	public AdapterBatchDel(Context context, Cursor cur, Handler handler,
			int BATsCH_HANDLE_MODE) {
		this(context, cur, handler, BATsCH_HANDLE_MODE, -1);
	}

	/**
	 * position is matched against contact_id in bindView, not against a list index; that row's
	 * checkbox2 is checked on its first bind.
	 */
	public AdapterBatchDel(Context context, Cursor cur, Handler handler,
			int BATsCH_HANDLE_MODE, int position) {
		super(context, cur);
		this.context = context;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		selection = new ArrayList<String>();
		this.BATsCH_HANDLE_MODE = BATsCH_HANDLE_MODE;
		this.mposition = position;
		contact_vicetag_margin_right = (int)context.getResources().getDimension(R.dimen.contact_vicetag_margin_right);
		UnChoosedColor = context.getResources().getColor(
				R.color.msg_batch_deleted_unchoosed);
		ChoosedColor = context.getResources().getColor(
				R.color.msg_batch_deleted_choosed);
		searchColor = context.getResources().getColor(
				R.color.contact_main_search_cor);
		resolver = new FuHaoDBContentResolver(context);
		// Outside MessageOrDeleteActivity, selectall and even stay null, so the listener skips the
		// label updates and bindView uses "-3" as the group id.
		if (this.context instanceof MessageOrDeleteActivity) {
			selectall = ((MessageOrDeleteActivity) this.context).title_right_txt;
			even = ((MessageOrDeleteActivity) this.context).mEven;
		}

		// 统计非字母栏目的联系人数量
		for (int i = 0; i < cur.getCount(); ++i) {
			cur.moveToPosition(i);
			String contactID = cur.getString(cur
					.getColumnIndex("contact_id"));
			// Header rows carry ISNOTACONTACTID and are left out of the count; the loop leaves the
			// cursor on the last row.
			if(Long.parseLong(contactID) != ContactInfoProvider.ISNOTACONTACTID){
				allsize++;
			}
		}
	}

	public void setScrolling(boolean scrolling) {
		isScrolling = scrolling;
	}

	/** 选择全部 */
	public void selectAll() {
		// Walks every row, skipping headers; a real id adds the id, and an id of 0 or -1 adds "#"
		// plus data1, each only when absent, so repeated calls add no duplicates. Example: rows
		// with ids 12, header, 0 (number 123) give selection "12" and "#123". It neither posts to
		// the handler nor calls notifyDataSetChanged itself.
		cur = getCursor();
		if (cur != null) {
			int count = cur.getCount();
			// 防止出现负数
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					cur.moveToPosition(i);
					String contactID = cur.getString(cur
							.getColumnIndex("contact_id"));
					if (Long.parseLong(contactID) != ContactInfoProvider.ISNOTACONTACTID) {						
						if(selection.indexOf(contactID) == -1 && !"0".equals(contactID) && !"-1".equals(contactID)){
							selection.add(contactID);
						}
						if ("0".equals(contactID) || contactID.equals("-1")) {
							String number = cur.getString(cur
									.getColumnIndex("data1"));
							if(!selection.contains("#" + number)){
								selection.add("#" + number);
							}
						}
					}
				}
				// Records the selection size after filling.
				this.count = selection.size();
			}
		}
	}
	
	/**
	 * 判断是否选中了全部联系人
	 * @return 已选数量等于列表条数时为 true
	 */
	public boolean isSelectAll(){
		// Compares against allsize, which counts contact rows only, header rows excluded.
		boolean isselectall = false;
		cur = getCursor();
		if(cur != null){
			int count = cur.getCount();
			if(count > 0){
				// Example: 5 contact rows and 2 headers give allsize 5; the result is true once
				// all five keys are selected.
				if(selection.size() == allsize){
					isselectall = true;
				}
			}
		}
		return isselectall;
	}

	/** 取消全部已选中的项目 */
	public void selectNone() {
		// The selection is cleared and message 0 posted only when the cursor has rows; bound
		// checkboxes keep their state until the list rebinds.
		cur = getCursor();
		if (cur != null) {
			int count = cur.getCount();

			if (count > 0) {
				selection.clear();
				sendMSG();
			}
		}
	}

	/**
	 * Expects Contact_SEE_MODE or Contact_SEARCH_MODE; any other value leaves row visibility as
	 * inflated.
	 */
	public void setSelectMode(int selectMode){
		this.selectMode = selectMode;
	}
	/**
	 * 关键字
	 * @param condition
	 */
	public void setCondition(String condition){
		// Search keyword used only in search mode to choose and place highlighting; bindView calls
		// toLowerCase on it there, so it must not be null.
		this.condition = condition;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The header row shows the spy column; every other type is bound as a contact row.
		int typeint = getItemViewType(cursor.getPosition());
		if(typeint == MyString){
			// 显示字母
			ZMViewHolder zmholder = (ZMViewHolder) view.getTag();
			zmholder.zimu.setText(cursor.getString(cursor
					.getColumnIndex("spy")));
		}else{
			ViewHolder holder = (ViewHolder) view.getTag();
			long contact_id = cursor
					.getInt(cursor.getColumnIndex("contact_id"));
			String contactNumber;
			// If reading data1 throws, for example because the column is absent, contact_number is
			// read instead.
			try {
				contactNumber = cursor.getString(cursor
						.getColumnIndex("data1"));
			} catch (Exception e) {
				e.printStackTrace();
				contactNumber = cursor.getString(cursor
						.getColumnIndex("contact_number"));
			}
					String conatactName;
					// Without a display_name column, the name is element 1 of the
					// GlobalData.contactsIdNumberMap entry keyed by the number, or the number
					// itself when there is no entry or the name is empty.
					try {
						conatactName = cursor.getString(cursor
								.getColumnIndex("display_name"));
					} catch (Exception e) {
						e.printStackTrace();
						Object[] strs = GlobalData.contactsIdNumberMap
								.get(contactNumber);
						if (strs != null) {
							String name = strs[1] + "";
							conatactName = TextUtils.isEmpty(name) ? contactNumber : name;
						} else {
							conatactName = contactNumber;
						}
					}

					String colorIndex = null;
					// The optional position column holds the highlight indices used by the search
					// branches; without it colorIndex stays null.
					try {
						colorIndex = cursor.getString(cursor
								.getColumnIndex("position"));
					} catch (Exception e) {

					}
					view.setBackgroundColor(UnChoosedColor);
					holder.contactName.setText(conatactName);
					holder.contactName2.setText(conatactName);
					holder.contactNumber.setText(contactNumber);
					LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)holder.diver_line.getLayoutParams();
					// The left margin is reset on every bind because recycled views may carry the
					// zero margin set for the last row below.
					ll.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.diver_line_margin_left), 0, 0, 0);
					holder.diver_line.setLayoutParams(ll);
					
					// The tag is the selection key that the listener reads back, "#" plus number
					// for ids 0 and -1.
					if (contact_id == 0 || contact_id == -1) {
						holder.checkbox.setTag("#" + contactNumber);
						holder.checkbox2.setTag("#" + contactNumber);
					} else {
						holder.checkbox.setTag(String.valueOf(contact_id));
						holder.checkbox2.setTag(String.valueOf(contact_id));
					}
					/* 显示Layout */
					if(selectMode == Contact_SEE_MODE){
						holder.contactContent.setVisibility(View.VISIBLE);
						holder.contactName.setVisibility(View.VISIBLE);
						holder.contactName2.setVisibility(View.GONE);
						holder.contactNumber.setVisibility(View.GONE);
						holder.alpha.setVisibility(View.GONE);
						holder.checkbox.setVisibility(View.VISIBLE);
					}else if(selectMode == Contact_SEARCH_MODE){
						holder.contactContent.setVisibility(View.VISIBLE);
						holder.contactName.setVisibility(View.GONE);
						holder.contactName2.setVisibility(View.VISIBLE);
						holder.contactNumber.setVisibility(View.VISIBLE);
						holder.checkbox.setVisibility(View.VISIBLE);
						holder.alpha.setVisibility(View.GONE);
						// 1、如果输入的内容含有# $ 直接判断为符号搜索
						// 2、如果输入的内容含有中文 直接判断为中文搜索
						// 3、如果输入的内容全是数字 判断为号码搜索
						// 4、如果输入的内容全是英文 判断为首字母搜索
						// 5、其它
						boolean isMark = QueryContact.isContainFu(condition);
						boolean isContainCN = QueryContact
								.containCn(condition);
						boolean isPinyin = QueryContact.isPinYin(condition);
						boolean isNumber = QueryContact.isNumeric(condition);
						String lowerName = conatactName.toLowerCase();
						String lowerCondition = condition.toLowerCase();
						// Symbol or Chinese keyword: without a usable position column, the first
						// occurrence in the name is highlighted. Example: name 张三丰, keyword 三
						// gives "1,2"; a missing keyword gives start -1, which
						// setNameTextStyleIndexForName skips.
						if(isMark || isContainCN){
							if (TextUtils.isEmpty(colorIndex) || colorIndex.equals("-1")) {
								int start = conatactName.indexOf(condition);
								int end = start + condition.length();
								colorIndex = start+","+end;
							}
							setNameTextStyleIndexForName(holder.contactName2, conatactName, colorIndex);
							holder.contactNumber.setVisibility(View.GONE);
						}else if (isPinyin) {
							holder.contactNumber.setVisibility(View.GONE);
							if (lowerName.contains(lowerCondition)) {
								setNameTextStyleIndexForName(holder.contactName2, conatactName, colorIndex);
							}else{
								setNameTextStyleIndexForPinyin(holder.contactName2, conatactName, colorIndex);
							}
						}else if(isNumber){
							if(lowerName.contains(lowerCondition)){
								setNameTextStyleIndexForName(holder.contactName2, conatactName, colorIndex);
								holder.contactNumber.setVisibility(View.GONE);
							}else{
								setNameTextStyle(holder.contactNumber, contactNumber, condition);
							}
						}else {
							setNameTextStyleIndexForName(holder.contactName2, conatactName, colorIndex);
							holder.contactNumber.setVisibility(View.GONE);
						}
					}

					// Group id defaults to the group currently shown by MainContactsFragment.
					String callid = MainContactsFragment.mCurrentGroupID;
					if (even == null) {
						callid = "-3";
					} else if (even.equals("edit_add2Vice")) {
						callid = "-3";
					}
					// Negative contact ids are passed as 0 together with the number.
					if (contact_id < 0) {
						GenGroupLayout.getGroupLy(context,holder.groupslayout, 0,
								contactNumber, callid, false);
					} else {
						GenGroupLayout.getGroupLy(context,holder.groupslayout,contact_id,
								contactNumber, callid, false);
					}

					switch (BATsCH_HANDLE_MODE) {
					case 0:
						// 设置联系人列表处理模式
						holder.checkbox.setVisibility(View.GONE);
						holder.img_header.setVisibility(View.VISIBLE);
						break;
					case 1:
						// 设置批量删除处理区别显示
						String alphaKey2 = "";
						alphaKey2 = conatactName;
						if(alphaKey2.length()>0){
							alphaKey2 = alphaKey2.substring(alphaKey2.length()-1, alphaKey2.length());
						}
						holder.checkbox.setVisibility(View.GONE);
						holder.checkbox2.setVisibility(View.VISIBLE);
						holder.headFrame.setVisibility(View.VISIBLE);

						break;
					case 2:
						view.setBackgroundColor(0);
						view.setBackgroundResource(R.drawable.selector_contact_listitem);
						String alphaKey1 = "";

						alphaKey1 = conatactName;
						if(alphaKey1.length()>0){
							alphaKey1 = alphaKey1.substring(alphaKey1.length()-1, alphaKey1.length());
						}
						holder.checkbox.setVisibility(View.GONE);
						holder.checkbox2.setVisibility(View.GONE);
						holder.headFrame.setVisibility(View.VISIBLE);

						break;
					default:
						break;
					}

					// A row counts as checked if either its id key or its "#"+number key is in the
					// selection; the state is restored here before this bind's listener is
					// attached.
					if(selection.indexOf(String.valueOf(contact_id)) == -1 && selection.indexOf("#" + contactNumber) == -1) {
						holder.checkbox.setChecked(false);
						holder.checkbox2.setChecked(false);
						view.setBackgroundColor(UnChoosedColor);
					}else{
						holder.checkbox.setChecked(true);
						holder.checkbox2.setChecked(true);
						view.setBackgroundColor(ChoosedColor);
					}
					
					// 设置联系人列表是否选中
					CompoundButton.OnCheckedChangeListener checkBoxCheck = new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							String contactID = (String) buttonView.getTag();
							
							if(isChecked){
								view.setBackgroundColor(ChoosedColor);
								if(selection.indexOf(contactID) == -1){
									selection.add(contactID);
								}
								if(selection.size() >= allsize){
									if(selectall != null){
										selectall.setText("取消全选");
										selectall.setTag("true");
									}
								}
								sendMSG();
							}else{
								view.setBackgroundColor(UnChoosedColor);
								if(selection.indexOf(contactID) != -1){
									selection.remove(contactID);
								}
								if(selection.size() < allsize){
									if(selectall != null){
										selectall.setText("全选");
										selectall.setTag("false");
									}
								}
								sendMSG();
							}

						}
					};

					holder.checkbox.setOnCheckedChangeListener(checkBoxCheck);
					holder.checkbox2.setOnCheckedChangeListener(checkBoxCheck);

					// Checking checkbox2 here fires the listener, so the key is added and the
					// handler notified; resetting mposition prevents it happening again on
					// rebinds.
					if(mposition !=-1 && contact_id == mposition){
						holder.checkbox2.setChecked(true);
						// 只自动勾选一次
						mposition = -1;
					}
					// Looks ahead one row to hide the divider before a header, then moves back,
					// because bindView's caller expects the cursor to stay on this row.
					if (cursor.isLast()) {
						//最后一个联系人显示间隔线
						LinearLayout.LayoutParams ll1 = (LinearLayout.LayoutParams)holder.diver_line.getLayoutParams();
						ll1.setMargins(0 , 0, 0, 0);
						holder.diver_line.setLayoutParams(ll1);
					}else{
						if(cursor.moveToNext()){
							long contact_idnext = cursor.getInt(cursor.getColumnIndex("contact_id"));
							if(contact_idnext == ContactInfoProvider.ISNOTACONTACTID){
								//下一项是字母栏目时隐藏间隔线
								holder.diver_line.setVisibility(View.GONE);
							}
							cursor.moveToPrevious();
						}
						}

		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflates by row type and stores the holder as the view tag, which bindView reads back;
		// img_header and headFrame point to the same view.
		View convertView;
		int typeint = getItemViewType(cursor.getPosition());
		if(typeint == MyString){
			ZMViewHolder zmviewHolder = new ZMViewHolder();
			convertView = inflater.inflate(R.layout.lianxirenzimu, null);
			zmviewHolder.zimu = (TextView) convertView.findViewById(R.id.zimu);
			convertView.setTag(zmviewHolder);
		}else{
			ViewHolder viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_contact_batch, null);
			viewHolder.checkbox2 = (CheckBox) convertView.findViewById(R.id.checkbox);
			viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox2);
			viewHolder.contactName = (TextView) convertView.findViewById(R.id.contact_name);
			viewHolder.diver_line= convertView.findViewById(R.id.diver_line);
			viewHolder.contactName2 = (TextView) convertView.findViewById(R.id.contact_name2);
			viewHolder.contactNumber = (TextView) convertView.findViewById(R.id.contact_number);
			viewHolder.contactID = (TextView) convertView.findViewById(R.id.contact_ID);
			viewHolder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			viewHolder.img_header = (FrameLayout) convertView.findViewById(R.id.img_header);
			viewHolder.contactContent = (LinearLayout) convertView.findViewById(R.id.contact_content);
			viewHolder.fillnet = (ImageView) convertView.findViewById(R.id.contact_item_fillnet);
			viewHolder.calling_ID = (TextView) convertView.findViewById(R.id.calling_ID);
			viewHolder.tv_head = (TextView) convertView.findViewById(R.id.contact_item_tvIMG);
			viewHolder.headFrame =  (FrameLayout) convertView.findViewById(R.id.img_header);
			viewHolder.groupslayout = (LinearLayout) convertView.findViewById(R.id.groupslayout);
			convertView.setTag(viewHolder);
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Moves the shared cursor to position and reads the _id column; equality with
		// ISNOTACONTACTID marks a header row.
		Cursor c = getCursor();
		c.moveToPosition(position);
		int contactid =  c.getInt(c.getColumnIndex("_id"));
		//是否是字母栏目
		int type;
		if (contactid == ContactInfoProvider.ISNOTACONTACTID) {
			type = 0;
		} else {
			type = 1;
		}
		return type;
	}
	@Override
	public int getViewTypeCount() {
		// Two types, so the list recycles header and contact rows separately.
		return 2;
	}
	
	/**
	 * lightIndex is a comma-separated list of character positions, each highlighted alone.
	 * Example: "0,2" on 张三丰 colors 张 and 丰. A null or empty lightIndex leaves the text as bindView
	 * set it.
	 */
	public void setNameTextStyleIndexForPinyin(TextView txt,String content,String lightIndex){
		if(lightIndex != null && !"".equals(lightIndex)){
			String [] array = lightIndex.split(",");
			SpannableStringBuilder builder = new SpannableStringBuilder(content);
			for (String s : array) {
				int start = Integer.valueOf(s);
				int end = start + 1;
				builder.setSpan(new ForegroundColorSpan(searchColor), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				txt.setText(builder);
			}
		}
	}
	
	/**
	 * 设置联系人匹配字符的颜色
	 * 
	 * @param txt
	 * @param content
	 * @param lightIndex 形如 "起始,结束" 的高亮区间
	 */
	public void setNameTextStyleIndexForName(TextView txt, String content,
			String lightIndex) {
		// lightIndex is "start,end"; a single value gives an empty span at start, and a negative
		// start leaves the text unchanged. Example: "1,2" on 张三丰 colors 三.
		if (lightIndex != null && !"".equals(lightIndex)) {
			String[] array = lightIndex.split(",");
			int start = Integer.valueOf(array[0]);
			int end = array.length > 1 ? Integer.valueOf(array[1]) : start;
			if(start >= 0){
				SpannableStringBuilder builder = new SpannableStringBuilder(content);
				builder.setSpan(new ForegroundColorSpan(searchColor), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				txt.setText(builder);
			}
		}
	}
	
	/**
	 * 设置联系人字符匹配的颜色
	 * 
	 * @param txt
	 * @param content
	 * @param lightWord
	 */
	public void setNameTextStyle(TextView txt, String content, String lightWord) {
		// Highlights the first occurrence of lightWord; if it is absent the text is left as it
		// was.
		if (lightWord != null && !"".equals(lightWord)) {
			int start = content.indexOf(lightWord);
			if(start >= 0){
				SpannableStringBuilder builder = new SpannableStringBuilder(content);
				int end = start + lightWord.length();
				builder.setSpan(new ForegroundColorSpan(searchColor), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				txt.setText(builder);
			}
		}
	}

	/**
	 * 设置联系人匹配字符的颜色
	 * 
	 * @param txt
	 * @param content
	 * @param lightWord
	 */
	public void setNameTextStyleForpinyin(TextView txt, String content, String lightWord) {
		// Matches each keyword character in order, searching after the previous match. Example:
		// content "zhangsan", keyword "zs" colors index 0 and index 5.
		if (lightWord != null && !"".equals(lightWord)) {
			SpannableStringBuilder builder = new SpannableStringBuilder(content);
			int startindex = 0;
			for(int i = 0 ; i < lightWord.length() ; i++){
				String s = lightWord.substring(i, i+1);
				int start = content.indexOf(s, startindex);
				int end = start + 1;
				//设置字体颜色
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(searchColor);
				builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				startindex = end;
			}
			txt.setText(builder);
		}

	}

	/**
	 * Posts an empty message with what 0; with no handler, selection changes are not reported.
	 */
	private void sendMSG(){
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}
	
	}
