/*
 * Builds and shows Android PopupWindows: icon or text menus, option lists with a check box, and a
 * confirm/cancel dialog view. Each show method inflates a layout, binds list data to an adapter,
 * then calls getPopupWindow, which replaces the shared popupWindow, popupView and drawable fields
 * before the window is shown at the bottom or as a drop-down. dismissPopupWindow acts only on the
 * window most recently built, so building a new popup before dismissing the previous one leaves
 * the earlier window without a reference here. The default cancel handlers all route through
 * dismissPopupWindow, which also recycles the guide bitmap.
 */
package com.cmcc.numberportable.popupWindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.adapter.DialogListView3Adapter;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.util.PreferencesUtil;
import com.cmcc.numberportable.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupWindowFactory {
	/**
	 * Guide image decoded by the list-with-check-button popup on its first display;
	 * dismissPopupWindow recycles it and clears it.
	 */
	Bitmap bitmap;
	/**
	 * Set only by getPopupWindow and cleared by dismissPopupWindow; the show methods call
	 * showAtLocation on it right after getPopupWindow, which relies on it having just been
	 * assigned.
	 */
	private PopupWindow popupWindow;
	
	private Drawable drawable;
	/**
	 * The starting 360 is overwritten with FILL_PARENT by each bottom-anchored method;
	 * getDropDownPopupWindow passes its own width and leaves this field alone.
	 */
	private int popupWidth = 360;
	private View popupView;
	
	/**
	 * htmlString true builds icon-plus-text rows through initImg, and false builds text-only rows
	 * through init. The result is a full-width, content-height menu shown at the bottom of the
	 * window that holds cLickView.
	 */
	public void getBottomMenuPopupWindow(Context context,View cLickView,int[] imgs,String[] txts,OnItemClickListener itemClickListener  ,boolean htmlString) {
		View popupView = null;
		if(htmlString){
			popupView = initImg(context, R.layout.popup_window_menu, imgs, txts, itemClickListener);
		}else{
			popupView = init(context, R.layout.popup_window_menu, txts, itemClickListener);
		}
		popupWidth=LayoutParams.FILL_PARENT;
		
		getPopupWindow(popupView, popupWidth, LayoutParams.WRAP_CONTENT, R.style.anim_menu_bottombar,null);
		popupWindow.showAtLocation(cLickView, Gravity.BOTTOM, 0, 0);
		
	}
	
	/**
	 * Returns the check box so the caller can read or change its state while the popup is open.
	 * The FILL_PARENT height makes the popup cover the whole window.
	 */
	public View getListViewThreeTextViewCheckDialog(Context context,View cLickView
			,String title,ArrayList<HashMap<String, String>> datas,
				boolean checked,String checkBoxStr,OnItemClickListener itemClickListener,OnCheckedChangeListener imgSetSelectCheckedChangeListener
			  ) {
		
		
		View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_listview_set1, null);
		TextView textViewTitle = (TextView)popupView.findViewById(R.id.textViewTitle);
		
		ListView listViewOption = (ListView)popupView.findViewById(R.id.listViewOption);
		
		CheckBox checkBoxPhoto = (CheckBox)popupView.findViewById(R.id.checkBoxPhoto);
		TextView textViewSet = (TextView)popupView.findViewById(R.id.textViewSet);
		
		textViewTitle.setText(title);
		
		DialogListView3Adapter adapter = new DialogListView3Adapter(context,datas);
		listViewOption.setAdapter(adapter);
		
		listViewOption.setOnItemClickListener(itemClickListener);
		
		checkBoxPhoto.setChecked(checked);
		checkBoxPhoto.setOnCheckedChangeListener(imgSetSelectCheckedChangeListener);
		
		textViewSet.setText(checkBoxStr);
		
		
		Button buttonCancel = (Button)popupView.findViewById(R.id.buttonCancel);
		
		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupWindow();
			}
		});
		
		
		
		
		popupWidth = LayoutParams.FILL_PARENT;
		getPopupWindow(popupView, popupWidth, LayoutParams.FILL_PARENT, R.style.anim_menu_bottombar,null);
		popupWindow.showAtLocation(cLickView, Gravity.BOTTOM, 0, 0);
		return checkBoxPhoto;
	}
	
	
	
	
	public void getListViewCheckButtonPopupWindow(Context context,View cLickView
			,String title,ArrayList<HashMap<String, String>> datas,
				boolean checked,String checkBoxStr,OnItemClickListener itemClickListener,OnCheckedChangeListener imgSetSelectCheckedChangeListener
			  ) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(title);
		getListViewCheckButtonPopupWindow(context, cLickView, ssb, datas, checked, checkBoxStr, itemClickListener, imgSetSelectCheckedChangeListener);			
	}
	
	/**
	 * On the first display, a guide overlay with a dark background and image is shown over the
	 * list. On later displays the overlay is hidden and the dark background moves to the root
	 * layout.
	 */
	public void getListViewCheckButtonPopupWindow(Context context,View cLickView
			,SpannableStringBuilder title,ArrayList<HashMap<String, String>> datas,
				boolean checked,String checkBoxStr,OnItemClickListener itemClickListener,OnCheckedChangeListener imgSetSelectCheckedChangeListener
			  ) {
		
		
		View popupView = LayoutInflater.from(context).inflate(R.layout.popup_window_listview_check_button, null);
		final RelativeLayout relativeLayoutRoot = (RelativeLayout)popupView.findViewById(R.id.relativeLayoutRoot);
		TextView textViewTitle = (TextView)popupView.findViewById(R.id.textViewTitle);
		
		ListView listViewOption = (ListView)popupView.findViewById(R.id.listViewOption);
		
		final CheckBox checkBoxPhoto = (CheckBox)popupView.findViewById(R.id.checkBoxPhoto);
		TextView textViewSet = (TextView)popupView.findViewById(R.id.textViewSet);
		Button buttonCancel = (Button)popupView.findViewById(R.id.buttonCancel);
		
		final RelativeLayout linearLayoutGuideDialout = (RelativeLayout)popupView.findViewById(R.id.linearLayoutGuideDialout);
		final ImageView imageViewGuideDialout = (ImageView)popupView.findViewById(R.id.imageViewGuideDialout);
		relativeLayoutRoot.setBackgroundDrawable(null);
		
		// Made visible unconditionally here; the else branch below hides it again when the guide
		// has already been seen.
		linearLayoutGuideDialout.setVisibility(View.VISIBLE);
		
		//第一次弹出，新手指导层
		PreferencesUtil preferencesUtil = new PreferencesUtil(context);
		// An empty or missing preference value marks the first display. The value "1" is saved
		// while the popup is being built, not when the guide is tapped away, so the guide appears
		// once even if the popup is cancelled at once.
		if(TextUtils.isEmpty(preferencesUtil.get("first_select_call"))){
			linearLayoutGuideDialout.setVisibility(View.VISIBLE);
			linearLayoutGuideDialout.setBackgroundResource(R.drawable.pop_bg_black);
			try{
				// A sampled decode is tried first; if memory runs out, the raw resource stream is
				// decoded with no options. The resulting bitmap is kept in the field so
				// dismissPopupWindow can recycle it.
				bitmap = BitmapUtils.decodeSampledBitmapFromResource(context,context.getResources(), R.drawable.guide_dialout);
				imageViewGuideDialout.setImageBitmap(bitmap);
			}catch (OutOfMemoryError e) {
				bitmap = BitmapFactory.decodeStream(context.getResources(). 
		        openRawResource(R.drawable.guide_dialout), null, null); 
				imageViewGuideDialout.setImageBitmap(bitmap);
				e.printStackTrace();
			}
			relativeLayoutRoot.setBackgroundDrawable(null);
			preferencesUtil.save("first_select_call", "1");
		}else{
			// Guide already seen: its background and image references are dropped and the dark
			// background goes on the root instead.
			linearLayoutGuideDialout.setBackgroundDrawable(null);
			imageViewGuideDialout.setImageDrawable(null);
			relativeLayoutRoot.setBackgroundResource(R.drawable.pop_bg_black);
			linearLayoutGuideDialout.setVisibility(View.GONE);
			
		}
		
		// Tapping the guide gives the same end state as the else branch above: dark root
		// background, hidden guide, and no image reference in the ImageView.
		linearLayoutGuideDialout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				relativeLayoutRoot.setBackgroundResource(R.drawable.pop_bg_black);
				linearLayoutGuideDialout.setVisibility(View.GONE);
				if(linearLayoutGuideDialout!=null){
					linearLayoutGuideDialout.setBackgroundDrawable(null);
					
				}
				if(imageViewGuideDialout!=null){
					imageViewGuideDialout.setImageDrawable(null);
					
				}
			}
		});
		
		textViewTitle.setText(title);
		
		DialogListView3Adapter adapter = new DialogListView3Adapter(context,datas);
		listViewOption.setAdapter(adapter);
		
		listViewOption.setOnItemClickListener(itemClickListener);
		
		checkBoxPhoto.setChecked(checked);
		checkBoxPhoto.setOnCheckedChangeListener(imgSetSelectCheckedChangeListener);
		
		textViewSet.setText(checkBoxStr);
		
		
		// Tapping the label flips the check box, and setChecked fires the checked-change listener
		// passed in whenever the state actually changes.
		textViewSet.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(checkBoxPhoto.isChecked()){
					checkBoxPhoto.setChecked(false);
				}else{
					checkBoxPhoto.setChecked(true);
				}
			}
		});
		
		// The ImageView's drawable is cleared before dismissPopupWindow recycles the bitmap, so
		// the view no longer points at a recycled bitmap.
		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(relativeLayoutRoot!=null){
					relativeLayoutRoot.setBackgroundDrawable(null);
					
				}
				if(linearLayoutGuideDialout!=null){
					linearLayoutGuideDialout.setBackgroundDrawable(null);
					
				}
				if(imageViewGuideDialout!=null){
					imageViewGuideDialout.setImageDrawable(null);
					
				}
				dismissPopupWindow();
			}
		});
		
		popupWidth = LayoutParams.FILL_PARENT;
		getPopupWindow(popupView, popupWidth, LayoutParams.FILL_PARENT, R.style.anim_menu_bottombar,null);
		
		// Offset the guide image according to the number of list entries
		float topHead1 = context.getResources().getDimension(R.dimen.select_call_guide_top1);
		float topHead2 = context.getResources().getDimension(R.dimen.select_call_guide_top2);
		float topHead3 = context.getResources().getDimension(R.dimen.select_call_guide_top3);
		float topHead4 = context.getResources().getDimension(R.dimen.select_call_guide_top4); 
		// Any list size other than 1 to 4, including 0 or 5 and more, falls through the switch and
		// leaves topHead at 0. For example, 3 entries use select_call_guide_top3, and getDimension
		// returns pixels, which are truncated to int.
		int topHead=0;
		switch(datas.size()){
			
			case 1:
				topHead=(int)topHead1;
				break;
			case 2:
				topHead=(int)topHead2;
				break;
			case 3:
				topHead=(int)topHead3;
				break;	
			case 4:
				topHead=(int)topHead4;
				break;	
			
		}
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageViewGuideDialout.getLayoutParams();
		// The left margin is a fixed 10 pixels, and the top margin is the offset chosen above.
		params.setMargins(10, topHead, 0, 0); 
		imageViewGuideDialout.setLayoutParams(params);
		// The window is shown only after the guide image's margins are set, so the first layout
		// already uses the offset.
		popupWindow.showAtLocation(cLickView, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Uses WRAP_CONTENT as the width, so the menu is only as wide as its widest row.
	 */
	public void getDropDownPopupWindow(Context context,View cLickView,int[] imgs,String[] txts,OnItemClickListener itemClickListener,boolean htmlString ) {
		getDropDownPopupWindow(context, cLickView, LayoutParams.WRAP_CONTENT, imgs, txts, itemClickListener, htmlString);
	}
	
	
	/**
	 * @param width 菜单宽度
	 */
	public void getDropDownPopupWindow(Context context,View cLickView,int width,int[] imgs,String[] txts,OnItemClickListener itemClickListener,boolean htmlString) {
		View popupView = null;
		if(htmlString){
			popupView = initImg(context, R.layout.popup_window_menu, imgs, txts, itemClickListener);
		}else{
			popupView= init(context, R.layout.popup_window_menu, txts, itemClickListener);
		}
		
		
		// Width comes from the caller, and the height wraps content. The window drops down below
		// cLickView with no offset, using the same animation style as the bottom menu.
		getPopupWindow(popupView, width, LayoutParams.WRAP_CONTENT, R.style.anim_menu_bottombar,null);
		popupWindow.showAsDropDown(cLickView, 0,0);
	
	}
	
	/**
	 * The true constructor argument makes the window focusable. When no drawable is given, an
	 * empty BitmapDrawable becomes the background; the platform needs a non-null background for
	 * outside touches and the back key to dismiss the window. The field keeps the argument as
	 * passed, so it stays null in that case. An animatid of 0 or less keeps the default animation.
	 */
	public PopupWindow getPopupWindow(View popupView,int width,int height,int animatid ,Drawable drawable) {
		
		this.popupView = popupView;
		this.drawable = drawable;
		
		popupWindow = new PopupWindow(popupView, width, height, true);
		popupWindow.setBackgroundDrawable(drawable);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		if(drawable==null){
			drawable = new BitmapDrawable();
		}
		popupWindow.setBackgroundDrawable(drawable);
		
		if(animatid > 0)
			popupWindow.setAnimationStyle(animatid);
		
		popupView.setFocusableInTouchMode(true);
		popupView.setFocusable(true);
		return popupWindow;
	}
	
	/**
	 * Does nothing when no window is held. System.gc is only a request to the runtime, made after
	 * the bitmap is released.
	 */
	public void dismissPopupWindow(){
		
		if(popupWindow !=null) {
			popupWindow.dismiss();
			
			if(popupView !=null) {
				popupView = null;
			}
			
			if(drawable !=null) {
				drawable = null;
			}
			
			// The isRecycled check skips a bitmap that has already been recycled; once recycled,
			// the bitmap can no longer be drawn by any view still holding it.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			System.gc();
			
			popupWindow = null;
		}
	}
	/**
	 * Each text becomes one row whose "txt" value is bound to textViewTxt in item_text. An empty
	 * txts array gives an empty list. This variant takes no images.
	 */
	private  View init(Context context,int layoutPopupID,String[] txts,OnItemClickListener itemClickListener ){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();  

		for (int i = 0; i < txts.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>(); 
			
			map.put("txt", txts[i]);  
			
			
			list.add(map);  
		}
		View popupView = LayoutInflater.from(context).inflate(layoutPopupID, null);
		//listview option 
		ListView listViewOption = (ListView)popupView.findViewById(R.id.listViewOption);
		
		SimpleAdapter simpleAdapter = new SimpleAdapter(context, list, R.layout.item_text, new String[] {"txt"}, new int[] {R.id.textViewTxt});
		listViewOption.setAdapter(simpleAdapter);
		listViewOption.setOnItemClickListener(itemClickListener);
		return popupView;
	}
	
	/**
	 * Loops over imgs, so txts must be at least as long as imgs, or indexing throws; extra texts
	 * are ignored. For example, two images and three texts give two rows. SimpleAdapter loads each
	 * Integer image value as a drawable resource in imageViewIcon.
	 */
	private  View initImg(Context context,int layoutPopupID,int[] imgs,String[] txts,OnItemClickListener itemClickListener ){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();  

		for (int i = 0; i < imgs.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>(); 
			map.put("img", imgs[i]);  
			map.put("txt", txts[i]);  
			
			
			list.add(map);  
		}
		View popupView = LayoutInflater.from(context).inflate(layoutPopupID, null);
		//listview option 
		ListView listViewOption = (ListView)popupView.findViewById(R.id.listViewOption);
		
		SimpleAdapter simpleAdapter = new SimpleAdapter(context, list, R.layout.item_img_text_horizontals, new String[] {"img","txt"}, new int[] {R.id.imageViewIcon,R.id.textViewTxt});
		listViewOption.setAdapter(simpleAdapter);
		listViewOption.setOnItemClickListener(itemClickListener);
		return popupView;
	}
	
	
	
	/**
	 * Builds a confirm/cancel view with a check box but does not show it, so the caller is
	 * responsible for wrapping it in a window. The confirm listener is attached as given.
	 */
	private  View initDialog2ButtonSet(Context context
			,String title,String msg
			, boolean checked,String setStr
			, String confirmButName, String cancelButName
			, OnClickListener clickListenerConfirm,OnClickListener clickListenerCancel
			,OnCheckedChangeListener imgSetSelectCheckedChangeListener
			){
		
		View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_set, null);
		TextView textViewTitle = (TextView)popupView.findViewById(R.id.textViewTitle);
		TextView textViewMsg = (TextView)popupView.findViewById(R.id.textViewMsg);
		CheckBox checkBoxPhoto = (CheckBox)popupView.findViewById(R.id.checkBoxPhoto);
		TextView textViewSet = (TextView)popupView.findViewById(R.id.textViewSet);
		Button buttonConfirm = (Button)popupView.findViewById(R.id.buttonConfirm);
		Button buttonCancel = (Button)popupView.findViewById(R.id.buttonCancel);
		
		textViewTitle.setText(title);
		textViewMsg.setText(msg);
		
		checkBoxPhoto.setChecked(checked);
		checkBoxPhoto.setOnCheckedChangeListener(imgSetSelectCheckedChangeListener);
		
		textViewSet.setText(setStr);
		buttonConfirm.setText(confirmButName);
		buttonCancel.setText(cancelButName);
		
		buttonConfirm.setOnClickListener(clickListenerConfirm);
		// A null cancel listener falls back to dismissing the current popup; a non-null one fully
		// replaces that behaviour, so that listener must dismiss the window itself if it should
		// close.
		if(clickListenerCancel==null){
			buttonCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissPopupWindow();
				}
			});	
		}else{
		
			buttonCancel.setOnClickListener(clickListenerCancel);	
		}
		return popupView;
	}
	
	
}
