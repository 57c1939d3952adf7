/*
 * A View subclass that inflates a call-record page and keeps its list and two placeholder layouts
 * in fields, along with listeners for tapping and long-pressing list items. A tap dials the item's
 * number. A long press opens a three-option dialog: send a message, copy the number, or confirm
 * and delete every call-log entry for that number. After a delete, the list and placeholders are
 * hidden.
 */
package com.cmcc.numberportable.view;

import android.content.Context;
import android.provider.CallLog;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.callrecord.DialRecordData;
import com.cmcc.numberportable.contactProvider.ContactProvider;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.utils.CallPhone;
import com.cmcc.numberportable.utils.ContactOperate;

public class CallRecoderView extends View{
	//定义View
	View view;
	LayoutInflater inflater ;
	//两个选项卡view对象
	View  defaultLayout;
	View contactLayout;
	
	//列表
	ListView listView;
	private Context context ;
	int contactId ;
	/**
	 * Only this constructor stores contactId; the XML constructors leave it 0.
	 */
	public CallRecoderView(Context context, int contactId) {
		super(context);
		this.context = context ;
		inflater=LayoutInflater.from(context);
		this.contactId = contactId ;
		init();
	}
	
	public CallRecoderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context ;
		inflater=LayoutInflater.from(context);
		init();
	}

	
	public CallRecoderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
		inflater=LayoutInflater.from(context);
		init();
	}
	
	
	
	
	private void init(){
	    
        // Inflated without a parent, so the page is kept in the field and is not a child of this
        // View.
        view=inflater.inflate(R.layout.page1_layout, null);
        initViews() ;
        
	}

	private void initViews() {
		listView = (ListView)view.findViewById(R.id.listView);
        contactLayout = view.findViewById(R.id.newContactMsg);
        defaultLayout = view.findViewById(R.id.defaultLayout);
	}
	
	
	/**
	 * 设置视图显示或者隐藏
	 * @param hasRecord
	 */
	private void setViewsShowOrHidden(boolean hasRecord){
		// true hides both placeholder layouts; false shows both.
		if(hasRecord){
			contactLayout.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.GONE);
		}else{
			contactLayout.setVisibility(View.VISIBLE);
			defaultLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Each dialog has its own factory, and each dismissDialog call goes to the factory that opened
	 * that dialog.
	 */
	DialogFactory dialogFactory1 = new DialogFactory();
	
	//item点击事件监听
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ListView lv = (ListView)parent;
			// The adapter must supply DialRecordData items, or this cast throws.
			DialRecordData d = (DialRecordData)lv.getItemAtPosition(position);
			CallPhone phone  = new CallPhone(context);
			phone.callNumber(d.getPhoneNum(), 0, false, null);
		}
	};
	
	//item长按事件监听
	AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long arg3) {
			ListView lv = (ListView)parent;
			DialRecordData d = (DialRecordData)lv.getItemAtPosition(position);
			// The contact ID is looked up from the tapped number, not taken from the contactId
			// field.
			showLongClickDialog(d.getPhoneNum(),ContactProvider.getContactIDByNumber(context, d.getPhoneNum()));
			return false;
		}
	};

	
	DialogFactory dialogFactory2 = new DialogFactory();
	/**
	 * 显示长按后的dialog
	 */
	private void showLongClickDialog(final String number,final int contactId){			
		// Dialog positions 0, 1 and 2 follow the order of this string array.
		String array[] = context.getResources()
				.getStringArray(R.array.call_record_longclick_item);
		dialogFactory2.getListViewDialog(context, number, array,
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {		
						switch (position) {
						case 0:
							//发短信
							ContactOperate.SendMSG(context, contactId, number,listView);
							dialogFactory2.dismissDialog();
							break;
						case 1:
							//复制号码
							copyText(number);;
							Toast.makeText(context, context.getString(R.string.copy_sucess),
									Toast.LENGTH_SHORT).show();
							dialogFactory2.dismissDialog();

							break;
						case 2:
							//删除
							dialogFactory2.dismissDialog();
							// The option dialog is already closed before the confirmation dialog
							// opens; case 2 then falls into default, which does nothing.
							deleteCallLog(number);
						default:
							break;
						}						
					}
				});
	}
			
	/**
	 * 拷贝内容到剪切版
	 * 
	 * @param content
	 */
	public void copyText(String content) {
		// Uses the older text-only clipboard API, which replaces the clipboard contents with the
		// plain string.
		android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content);

	}

	DialogFactory dialogFactory3 = new DialogFactory();
	/**
	 * 删除当前联系人的记录
	 */
	private void deleteCallLog(final String number) {
		// Binding the number as a selection argument deletes only rows whose number column equals
		// the string exactly, so other formats of the same number remain.
		final StringBuffer where = new StringBuffer("number=? ");
		StringBuffer content = new StringBuffer();		
		content.append("删除"+number+"的");		
		dialogFactory3.getTwoButtonDialog(context,
				context.getString(R.string.clear_callrecord),"确定清空该联系人全部通话记录?",
				context.getString(R.string.yes),
				context.getString(R.string.no),
				new OnClickListener() {			
					@Override
					public void onClick(View v) {
						context.getContentResolver().delete(
								CallLog.Calls.CONTENT_URI,where.toString(), 
								new String[] { number });
						Toast.makeText(context, "清空通话记录成功!", Toast.LENGTH_SHORT).show();
						dialogFactory3.dismissDialog();
						// Hides the list and both placeholders, leaving the page empty after the
						// delete.
						listView.setVisibility(GONE);
						contactLayout.setVisibility(GONE);
						defaultLayout.setVisibility(GONE);
					}
				},
				new OnClickListener() {			
					@Override
					public void onClick(View v) {
						dialogFactory3.dismissDialog();
					}
				});
	
		
	}
	
	
}
