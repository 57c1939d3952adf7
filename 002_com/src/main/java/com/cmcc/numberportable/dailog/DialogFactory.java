/*
 * Builds and at once shows the app's custom dialogs: one- and two-button messages, HTML text,
 * option lists, lists or messages with a checkbox row, text input, verification-code input and
 * multi-select lists. Each builder inflates a layout, fills in title, text and button labels,
 * wires listeners, then hands the view to a base getDialog or getDialog1, which creates the Dialog
 * with the given theme, sets its content and shows it. Overloads taking a String title wrap it in
 * a SpannableStringBuilder and delegate to the styled version. The base methods record the latest
 * dialog and its view in fields, and dismissDialog and the built-in cancel buttons close whatever
 * those fields hold. Input and multi-select dialogs hand their result to a caller's Handler as a
 * Message rather than through the return value.
 */
package com.cmcc.numberportable.dailog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.adapter.AdapterFuhaoListAdapter;
import com.cmcc.numberportable.adapter.AdapterFuhaoListAdapter.LayoutFuhaoListAdapterBean;
import com.cmcc.numberportable.adapter.DialogListView2Adapter;
import com.cmcc.numberportable.adapter.DialogListView3Adapter;
import com.cmcc.numberportable.adapter.DialogListViewImgTextAdapter;
import com.cmcc.numberportable.adapter.DialogListViewMultiSelectAdapter;
import com.cmcc.numberportable.adapter.DialogListViewMultiSelectForGroupAdapter;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 对话框工厂
 * 
 * 
 */
public class DialogFactory {
	/**
	 * The dialog most recently shown by a base getDialog or getDialog1 call on this instance; each
	 * new dialog replaces it, and dismissDialog sets it to null after closing it.
	 */
	private Dialog dialog;
	/**
	 * Content view of that same latest dialog; the hint-and-text input builder reads it right
	 * after the base call to find its EditText, and dismissDialog clears it.
	 */
	private View view;

	/**
	 * The what code the multi-select dialog puts on its Message, so a Handler serving several
	 * dialogs can tell the list of selected indexes apart from other results.
	 */
	public static final int MULTI_SELECT_MESSAGE_WHAT = 3;

	/**
	 * 只有一个确认按钮的对话框
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param msg
	 *            String
	 * @param butName
	 *            String
	 * @param clickListenerConfirm
	 *            View.OnClickListener
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, String title, String msg, String butName,
			View.OnClickListener clickListenerConfirm) {

		// A String title becomes a SpannableStringBuilder so one body serves plain and styled
		// titles; the SpannableStringBuilder overload below builds and shows the dialog.
		return getDialog(context, new SpannableStringBuilder(title), msg, butName, clickListenerConfirm);

	}

	/**
	 * 只有一个确认按钮的对话框(有回调)
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param msg
	 *            String
	 * @param butName
	 *            String
	 * @param clickListenerConfirm
	 *            View.OnClickListener
	 * @param onDismiss
	 *            DialogInterface.OnDismissListener
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, String title, String msg, String butName,
			View.OnClickListener clickListenerConfirm, DialogInterface.OnDismissListener onDismiss) {

		// Same delegation, but to the overload that registers onDismiss, whose base method leaves
		// touch-outside behaviour to the theme and platform default.
		return getDialog(context, new SpannableStringBuilder(title), msg, butName, clickListenerConfirm, onDismiss);
	}

	/**
	 * 只有一个确认按钮的对话框
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            SpannableStringBuilder
	 * @param msg
	 *            String
	 * @param butName
	 *            String
	 * @param clickListenerConfirm
	 *            View.OnClickListener
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, SpannableStringBuilder title, String msg, String butName,
			View.OnClickListener clickListenerConfirm) {
		// This local view shadows the field of the same name; the field is set only later, inside
		// the base getDialog, so it refers to this layout once the dialog is shown.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_singer_button, null);

		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		TextView textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
		Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);

		textViewTitle.setText(title);
		textViewMsg.setText(msg);
		buttonConfirm.setText(butName);
		// The button runs only the caller's listener and does not close the dialog by itself; to
		// close it the listener has to call dismissDialog or dismiss the returned Dialog.
		buttonConfirm.setOnClickListener(clickListenerConfirm);

		return getDialog(context, R.style.SelfDialog, view, true);
	}

	/**
	 * 只有一个确认按钮的对话框（带监听）
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            SpannableStringBuilder
	 * @param msg
	 *            String
	 * @param butName
	 *            String
	 * @param clickListenerConfirm
	 *            View.OnClickListener
	 * @param onDismiss
	 *            DialogInterface.OnDismissListener
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, SpannableStringBuilder title, String msg, String butName,
			View.OnClickListener clickListenerConfirm, DialogInterface.OnDismissListener onDismiss) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_singer_button, null);

		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		TextView textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
		Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);

		textViewTitle.setText(title);
		textViewMsg.setText(msg);
		buttonConfirm.setText(butName);
		buttonConfirm.setOnClickListener(clickListenerConfirm);

		// Passing onDismiss selects the base overload that registers it, so the listener fires
		// whenever this dialog is dismissed, whether by a button listener, the back key or
		// dismissDialog.
		return getDialog(context, R.style.SelfDialog, view, true, onDismiss);
	}

	/**
	 * 两个按钮的对话框
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param msg
	 *            String
	 * @param confirmButName
	 *            String
	 * @param cancelButName
	 *            String
	 * @param clickListenerConfirm
	 *            View.OnClickListener
	 * @param clickListenerCancel
	 *            View.OnClickListener
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, String title, String msg, String confirmButName, String cancelButName,
			View.OnClickListener clickListenerConfirm, View.OnClickListener clickListenerCancel) {

		// Delegates to the SpannableStringBuilder two-button overload; the message and button
		// labels stay plain strings.
		return getDialog(context, new SpannableStringBuilder(title), msg, confirmButName, cancelButName,
				clickListenerConfirm, clickListenerCancel);

	}

	/** 两个按钮的对话框，标题、内容和按钮文字按 HTML 显示 */
	public Dialog getDialogwithHTML(Context context, String title, String msg, String confirmButName,
			String cancelButName, View.OnClickListener clickListenerConfirm, View.OnClickListener clickListenerCancel) {
		// Html.fromHtml turns each markup string into a Spanned; wrapping it in SpannableString
		// makes Java pick the all-SpannableString overload, so markup such as <b>Yes</b> shows as
		// a bold Yes instead of literal tags.
		return getDialog(context, new SpannableString(Html.fromHtml(title)), new SpannableString(Html.fromHtml(msg)),
				new SpannableString(Html.fromHtml(confirmButName)), new SpannableString(Html.fromHtml(cancelButName)),
				clickListenerConfirm, clickListenerCancel);
	}

	/** 单按钮的对话框，标题、内容和按钮文字按 HTML 显示 */
	public Dialog getDialogwithHtml(Context context, String title, String msg, String butName,
			View.OnClickListener clickListener) {
		// No one-button overload takes styled message and label text, so this builds the layout
		// itself; as in the other one-button dialogs, the confirm button does not close the dialog
		// on its own.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_singer_button, null);
		((TextView) view.findViewById(R.id.textViewTitle)).setText(Html.fromHtml(title));
		((TextView) view.findViewById(R.id.textViewMsg)).setText(Html.fromHtml(msg));
		Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
		buttonConfirm.setText(Html.fromHtml(butName));
		buttonConfirm.setOnClickListener(clickListener);
		return getDialog(context, R.style.SelfDialog, view, true);
	}

	/**
	 * 两个按钮的对话框
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            SpannableString
	 * @param msg
	 *            SpannableString
	 * @param confirmButName
	 *            SpannableString
	 * @param cancelButName
	 *            SpannableString
	 * @param clickListenerConfirm
	 *            View.OnClickListener
	 * @param clickListenerCancel
	 *            View.OnClickListener
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, SpannableString title, SpannableString msg,
			SpannableString confirmButName, SpannableString cancelButName,
			View.OnClickListener clickListenerConfirm, View.OnClickListener clickListenerCancel) {
		// Two-button layout with styled text everywhere; both buttons run only the caller's
		// listeners, so neither closes the dialog unless its listener does.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_msg, null);

		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		TextView textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
		Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
		Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);

		textViewTitle.setText(title);
		textViewMsg.setText(msg);
		buttonConfirm.setText(confirmButName);
		buttonCancel.setText(cancelButName);
		buttonConfirm.setOnClickListener(clickListenerConfirm);
		buttonCancel.setOnClickListener(clickListenerCancel);

		return getDialog(context, R.style.SelfDialog, view, true);
	}

	/**
	 * 两个按钮的对话框
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            SpannableStringBuilder
	 * @param msg
	 *            String
	 * @param confirmButName
	 *            String
	 * @param cancelButName
	 *            String
	 * @param clickListenerConfirm
	 *            View.OnClickListener
	 * @param clickListenerCancel
	 *            View.OnClickListener
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, SpannableStringBuilder title, String msg, String confirmButName,
			String cancelButName, View.OnClickListener clickListenerConfirm, View.OnClickListener clickListenerCancel) {
		// Same two-button layout and wiring as the SpannableString overload, with only the title
		// able to carry styling.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_msg, null);

		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		TextView textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
		Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
		Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);

		textViewTitle.setText(title);
		textViewMsg.setText(msg);
		buttonConfirm.setText(confirmButName);
		buttonCancel.setText(cancelButName);
		buttonConfirm.setOnClickListener(clickListenerConfirm);
		buttonCancel.setOnClickListener(clickListenerCancel);

		return getDialog(context, R.style.SelfDialog, view, true);
	}

	/**
	 * 含有listView的对话框
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param datas
	 *            String[]
	 * @param itemClickListener
	 *            AdapterView.OnItemClickListener
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, String title, String[] datas,
			AdapterView.OnItemClickListener itemClickListener) {

		// Plain title wrapped and handed to the string-array list overload below.
		return getDialog(context, new SpannableStringBuilder(title), datas, itemClickListener);

	}

	/**
	 * 含有listView的对话框
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            SpannableStringBuilder
	 * @param datas
	 *            String[]
	 * @param itemClickListener
	 *            AdapterView.OnItemClickListener
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, SpannableStringBuilder title, String[] datas,
			AdapterView.OnItemClickListener itemClickListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview, null);

		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);

		textViewTitle.setText(title);

		// A plain ArrayAdapter fills textViewMain in item_one_text with each string, so the
		// position passed to itemClickListener is the index into datas; tapping the second row
		// reports position 1.
		listViewOption.setAdapter(new ArrayAdapter(context, R.layout.item_one_text, R.id.textViewMain, datas));

		// Item clicks go only to the caller; choosing an option does not close the dialog unless
		// that listener does.
		listViewOption.setOnItemClickListener(itemClickListener);

		return getDialog(context, R.style.SelfDialog, view, true);
	}

	/**
	 * 含有listView的对话框
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param imgs
	 *            int[]
	 * @param datas
	 *            String[]
	 * @param itemClickListener
	 *            AdapterView.OnItemClickListener
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, String title, int[] imgs, String[] datas,
			AdapterView.OnItemClickListener itemClickListener) {

		return getDialog(context, new SpannableStringBuilder(title), imgs, datas, itemClickListener);

	}

	/**
	 * 含有listView的对话框
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            SpannableStringBuilder
	 * @param imgs
	 *            int[]
	 * @param datas
	 *            String[]
	 * @param itemClickListener
	 *            AdapterView.OnItemClickListener
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, SpannableStringBuilder title, int[] imgs, String[] datas,
			AdapterView.OnItemClickListener itemClickListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview, null);

		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);

		textViewTitle.setText(title);

		// Icons and labels are handed to DialogListViewImgTextAdapter together, which decides how
		// they are paired in each row.
		DialogListViewImgTextAdapter adapter = new DialogListViewImgTextAdapter(context, imgs, datas);

		listViewOption.setAdapter(adapter);

		listViewOption.setOnItemClickListener(itemClickListener);

		return getDialog(context, R.style.SelfDialog, view, true);
	}

	/**
	 * 含有listView的对话框（三个textView的选项）
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param datas
	 *            ArrayList<HashMap<String, String>>
	 * @param checked
	 *            boolean
	 * @param checkBoxStr
	 *            String
	 * @param itemClickListener
	 *            AdapterView.OnItemClickListener
	 * @param imgSetSelectCheckedChangeListener
	 *            CompoundButton.OnCheckedChangeListener
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, String title, ArrayList<HashMap<String, String>> datas, boolean checked,
			String checkBoxStr, AdapterView.OnItemClickListener itemClickListener,
			CompoundButton.OnCheckedChangeListener imgSetSelectCheckedChangeListener) {
		return getDialog(context, new SpannableStringBuilder(title), datas, checked,
				checkBoxStr, itemClickListener, imgSetSelectCheckedChangeListener);
	}

	/**
	 * 含有listView的对话框（三个textView的选项）
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            SpannableStringBuilder
	 * @param datas
	 *            ArrayList<HashMap<String, String>>
	 * @param checked
	 *            boolean
	 * @param checkBoxStr
	 *            String
	 * @param itemClickListener
	 *            AdapterView.OnItemClickListener
	 * @param imgSetSelectCheckedChangeListener
	 *            CompoundButton.OnCheckedChangeListener
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, SpannableStringBuilder title, ArrayList<HashMap<String, String>> datas,
			boolean checked, String checkBoxStr, AdapterView.OnItemClickListener itemClickListener,
			CompoundButton.OnCheckedChangeListener imgSetSelectCheckedChangeListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview_set, null);

		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);
		CheckBox checkBoxPhoto = (CheckBox) view.findViewById(R.id.checkBoxPhoto);
		TextView textViewSet = (TextView) view.findViewById(R.id.textViewSet);

		textViewTitle.setText(title);

		// This variant fills the list with DialogListView2Adapter, while the same checkbox layout
		// in getListViewThreeTextViewCheckDialog uses DialogListView3Adapter.
		DialogListView2Adapter adapter = new DialogListView2Adapter(context, datas);

		listViewOption.setAdapter(adapter);

		listViewOption.setOnItemClickListener(itemClickListener);

		// Setting the initial state before attaching the listener keeps the caller's listener from
		// firing for this setup value.
		checkBoxPhoto.setChecked(checked);

		checkBoxPhoto.setOnCheckedChangeListener(imgSetSelectCheckedChangeListener);

		textViewSet.setText(checkBoxStr);
		Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
		// Cancel closes whatever dialog this factory showed last, which is this one unless another
		// dialog was built from the same factory since; the base call below records it before any
		// click can arrive.
		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		return getDialog(context, R.style.SelfDialog, view, true);
	}
 
	/**
	 * 含有listView的对话框（三个textView的选项）
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param datas
	 *            ArrayList<HashMap<String, String>>
	 * @param itemClickListener
	 *            AdapterView.OnItemClickListener
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, String title, ArrayList<HashMap<String, String>> datas,
			AdapterView.OnItemClickListener itemClickListener) {

		return getDialog(context, new SpannableStringBuilder(title), datas, itemClickListener);
	}

	/**
	 * 含有listView的对话框（三个textView的选项）
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            SpannableStringBuilder
	 * @param datas
	 *            ArrayList<HashMap<String, String>>
	 * @param itemClickListener
	 *            AdapterView.OnItemClickListener
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, SpannableStringBuilder title, ArrayList<HashMap<String, String>> datas,
			AdapterView.OnItemClickListener itemClickListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview, null);

		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);

		textViewTitle.setText(title);

		// Rows come from DialogListView3Adapter; no button is wired here, so the dialog closes
		// through the back key, an outside touch or the caller's item listener.
		DialogListView3Adapter adapter = new DialogListView3Adapter(context, datas);

		listViewOption.setAdapter(adapter);

		listViewOption.setOnItemClickListener(itemClickListener);

		return getDialog(context, R.style.SelfDialog, view, true);
	}

	/**
	 * 含有listView的对话框（三个textView的选项）
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param datas
	 *            ArrayList<HashMap<String, String>>
	 * @param itemClickListener
	 *            AdapterView.OnItemClickListener
	 * 
	 * @return Dialog
	 */
	public Dialog getDialogCancel(Context context, String title, ArrayList<HashMap<String, String>> datas,
			AdapterView.OnItemClickListener itemClickListener) {

		return getDialogCancel(context, new SpannableStringBuilder(title), datas, itemClickListener);
	}

	/**
	 * 含有listView的对话框（三个textView的选项）
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            SpannableStringBuilder
	 * @param datas
	 *            ArrayList<HashMap<String, String>>
	 * @param itemClickListener
	 *            AdapterView.OnItemClickListener
	 * @return Dialog
	 */
	public Dialog getDialogCancel(Context context, SpannableStringBuilder title,
			ArrayList<HashMap<String, String>> datas,
			AdapterView.OnItemClickListener itemClickListener) {
		// dialog_listview1 is used here because of the cancel button wired below, which closes the
		// dialog through dismissDialog.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview1, null);
		Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);

		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				dismissDialog();
			}
		});
		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);

		textViewTitle.setText(title);

		DialogListView3Adapter adapter = new DialogListView3Adapter(context, datas);

		listViewOption.setAdapter(adapter);

		listViewOption.setOnItemClickListener(itemClickListener);

		return getDialog(context, R.style.SelfDialog, view, true);
	}

	/**
	 * 返回特殊效果的签名对话框
	 * @param context
	 * @param title
	 * @param list
	 * @param onClicklistener
	 * @param itemClickListener
	 * @return
	 */
	public Dialog getDialogFuhaoList(Context context, String title, List<LayoutFuhaoListAdapterBean> list,
									 OnClickListener onClicklistener, OnItemClickListener itemClickListener) {
		// The same onClicklistener is first put on both cancel and ok, and it can tell them apart
		// only by the View it receives.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_fuhao_list, null);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(onClicklistener);
		Button ok = (Button) view.findViewById(R.id.ok);
		ok.setOnClickListener(onClicklistener);
		TextView titleTxt = (TextView) view.findViewById(R.id.title_txt);
		titleTxt.setText(title);
		ListView fuhaoList = (ListView) view.findViewById(R.id.fuhao_list);
		AdapterFuhaoListAdapter adapter= new AdapterFuhaoListAdapter(context);
		// setList hands the beans to the adapter before the adapter is attached to the ListView.
		adapter.setList(list);
		fuhaoList.setAdapter(adapter);
		fuhaoList.setOnItemClickListener(itemClickListener);
		// A View holds one click listener, so this replaces the one set on cancel above; cancel
		// ends up only closing the dialog, while onClicklistener still serves ok.
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dismissDialog();
			}
		});
		return getDialog(context, R.style.SelfDialog, view, true);
	}

	/**
	 * 含有listView的对话框（三个textView的选项）
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param datas
	 *            ArrayList<HashMap<String, String>>
	 * @param checked
	 *            boolean
	 * @param checkBoxStr
	 *            String
	 * @param itemClickListener
	 *            AdapterView.OnItemClickListener
	 * @param imgSetSelectCheckedChangeListener
	 *            CompoundButton.OnCheckedChangeListener
	 */
	public void getListViewThreeTextViewCheckDialog(Context context, String title,
			ArrayList<HashMap<String, String>> datas, boolean checked, String checkBoxStr,
			AdapterView.OnItemClickListener itemClickListener,
			CompoundButton.OnCheckedChangeListener imgSetSelectCheckedChangeListener) {
		// Unlike getDialog, this method and its overload return nothing; the dialog can afterwards
		// be reached only through dismissDialog on this factory.
		getListViewThreeTextViewCheckDialog(context, new SpannableStringBuilder(title), datas, checked,
				checkBoxStr, itemClickListener, imgSetSelectCheckedChangeListener);
	}

	/**
	 * 含有listView的对话框（三个textView的选项）
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            SpannableStringBuilder
	 * @param datas
	 *            ArrayList<HashMap<String, String>>
	 * @param checked
	 *            boolean
	 * @param checkBoxStr
	 *            String
	 * @param itemClickListener
	 *            AdapterView.OnItemClickListener
	 * @param imgSetSelectCheckedChangeListener
	 *            CompoundButton.OnCheckedChangeListener
	 */
	public void getListViewThreeTextViewCheckDialog(Context context, SpannableStringBuilder title,
			ArrayList<HashMap<String, String>> datas, boolean checked, String checkBoxStr,
			AdapterView.OnItemClickListener itemClickListener,
			CompoundButton.OnCheckedChangeListener imgSetSelectCheckedChangeListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview_set, null);

		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);
		final CheckBox checkBoxPhoto = (CheckBox) view.findViewById(R.id.checkBoxPhoto);
		TextView textViewSet = (TextView) view.findViewById(R.id.textViewSet);

		textViewTitle.setText(title);

		// Uses DialogListView3Adapter with the checkbox row, where getDialog with the same
		// arguments pairs that row with DialogListView2Adapter.
		DialogListView3Adapter adapter = new DialogListView3Adapter(context, datas);

		listViewOption.setAdapter(adapter);

		listViewOption.setOnItemClickListener(itemClickListener);

		checkBoxPhoto.setChecked(checked);

		checkBoxPhoto.setOnCheckedChangeListener(imgSetSelectCheckedChangeListener);

		textViewSet.setText(checkBoxStr);

		// Tapping the label flips the checkbox, and setChecked then fires the listener attached
		// above, so label taps reach the caller the same way as box taps; with checked true, one
		// label tap reports false.
		textViewSet.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				if (checkBoxPhoto.isChecked()) {
					checkBoxPhoto.setChecked(false);
				} else {
					checkBoxPhoto.setChecked(true);
				}

			}
		});

		Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		// The Dialog returned here is dropped because this method is void; the fields still point
		// at it, so dismissDialog can close it.
		getDialog(context, R.style.SelfDialog, view, true);
	}

	/**
	 * 两个按钮的对话框（noCancel）
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param msg
	 *            String
	 * @param checked
	 *            boolean
	 * @param setStr
	 *            String
	 * @param confirmButName
	 *            String
	 * @param cancelButName
	 *            String
	 * @param clickListenerConfirm
	 *            View.OnClickListener
	 * @param clickListenerCancel
	 *            View.OnClickListener
	 * @param imgSetSelectCheckedChangeListener
	 *            CompoundButton.OnCheckedChangeListener
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, String title, String msg, boolean checked, String setStr,
			String confirmButName, String cancelButName, View.OnClickListener clickListenerConfirm,
			View.OnClickListener clickListenerCancel,
			CompoundButton.OnCheckedChangeListener imgSetSelectCheckedChangeListener) {
		// Two-button message dialog with a checkbox row; as elsewhere, the checkbox gets its state
		// before its listener so setup does not notify the caller.
		View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_set, null);

		TextView textViewTitle = (TextView) view1.findViewById(R.id.textViewTitle);
		TextView textViewMsg = (TextView) view1.findViewById(R.id.textViewMsg);
		CheckBox checkBoxPhoto = (CheckBox) view1.findViewById(R.id.checkBoxPhoto);
		TextView textViewSet = (TextView) view1.findViewById(R.id.textViewSet);
		Button buttonConfirm = (Button) view1.findViewById(R.id.buttonConfirm);
		Button buttonCancel = (Button) view1.findViewById(R.id.buttonCancel);

		textViewTitle.setText(title);
		textViewMsg.setText(msg);

		checkBoxPhoto.setChecked(checked);

		checkBoxPhoto.setOnCheckedChangeListener(imgSetSelectCheckedChangeListener);

		textViewSet.setText(setStr);

		buttonConfirm.setText(confirmButName);
		buttonCancel.setText(cancelButName);
		buttonConfirm.setOnClickListener(clickListenerConfirm);
		// A null cancel listener gets a default that only closes the dialog through dismissDialog;
		// a non-null one replaces it and closes nothing unless it does so itself.
		if(clickListenerCancel == null){
			buttonCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismissDialog();
					
				}
			});
		}else{
			buttonCancel.setOnClickListener(clickListenerCancel);	
		}
		
		return getDialog(context, R.style.SelfDialog, view1, true);
	}
	
	
	/**
	 * 带勾选框和协议链接的两按钮对话框：setStr 后接可点击的 linkStr
	 */
	public Dialog getDialog(Context context, String title, String msg, boolean checked, String setStr, String linkStr,
			String confirmButName, String cancelButName, View.OnClickListener clickListenerConfirm,
			View.OnClickListener clickListenerCancel,
			CompoundButton.OnCheckedChangeListener imgSetSelectCheckedChangeListener, View.OnClickListener linkListener) {
		// The label shows setStr followed directly by linkStr with no separator, so "Agree to "
		// plus "Terms" reads "Agree to Terms".
		Dialog dialog = getDialog(context, title, msg, checked, setStr + linkStr, confirmButName, cancelButName,
				clickListenerConfirm, clickListenerCancel, imgSetSelectCheckedChangeListener);
		// Dialog.findViewById searches the content view set by the base method, so this reaches
		// the label; the whole label, not just the linkStr part, runs linkListener when tapped.
		dialog.findViewById(R.id.textViewSet).setOnClickListener(linkListener);
		return dialog;
	}

	/**
	 * 移动端
	 * @param context
	 * @param clickListenerConfirm
	 * @return
	 */
	public Dialog getDialog(final Context context,View.OnClickListener clickListenerConfirm){
		// One listener serves the two option rows and the quxiao button, so it can tell them apart
		// only by the clicked View; none of the three closes the dialog unless the listener does.
		View requestVice = View.inflate(context, R.layout.request_vice_dialog, null);
	
		LinearLayout requestNewVice = (LinearLayout) requestVice.findViewById(R.id.requestNewVice);
		requestNewVice.setOnClickListener(clickListenerConfirm);
		LinearLayout bindNewVice = (LinearLayout) requestVice.findViewById(R.id.bindNewVice);
		bindNewVice.setOnClickListener(clickListenerConfirm);
		Button quxiao = (Button) requestVice.findViewById(R.id.quxiao);
		quxiao.setOnClickListener(clickListenerConfirm);
		return getDialog(context, R.style.SelfDialog, requestVice, true);
	}
	
	
	/**
	 * 两个按钮的对话框（noCancel）
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            SpannableStringBuilder
	 * @param msg
	 *            String
	 * @param checked
	 *            boolean
	 * @param setStr
	 *            String
	 * @param confirmButName
	 *            String
	 * @param cancelButName
	 *            String
	 * @param clickListenerConfirm
	 *            View.OnClickListener
	 * @param clickListenerCancel
	 *            View.OnClickListener
	 * @param imgSetSelectCheckedChangeListener
	 *            CompoundButton.OnCheckedChangeListener
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, SpannableStringBuilder title, String msg, boolean checked,
			String setStr, String confirmButName, String cancelButName,
			View.OnClickListener clickListenerConfirm, View.OnClickListener clickListenerCancel,
			CompoundButton.OnCheckedChangeListener imgSetSelectCheckedChangeListener) {
		// Same as the String-title checkbox dialog, except the title may carry spans.
		View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_set, null);

		TextView textViewTitle = (TextView) view1.findViewById(R.id.textViewTitle);
		TextView textViewMsg = (TextView) view1.findViewById(R.id.textViewMsg);
		CheckBox checkBoxPhoto = (CheckBox) view1.findViewById(R.id.checkBoxPhoto);
		TextView textViewSet = (TextView) view1.findViewById(R.id.textViewSet);
		Button buttonConfirm = (Button) view1.findViewById(R.id.buttonConfirm);
		Button buttonCancel = (Button) view1.findViewById(R.id.buttonCancel);

		textViewTitle.setText(title);
		textViewMsg.setText(msg);

		checkBoxPhoto.setChecked(checked);

		checkBoxPhoto.setOnCheckedChangeListener(imgSetSelectCheckedChangeListener);

		textViewSet.setText(setStr);

		buttonConfirm.setText(confirmButName);
		buttonCancel.setText(cancelButName);
		buttonConfirm.setOnClickListener(clickListenerConfirm);
		if(clickListenerCancel == null){
			buttonCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismissDialog();
					
				}
			});
		}else{
			buttonCancel.setOnClickListener(clickListenerCancel);	
		}
		return getDialog(context, R.style.SelfDialog, view1, true);
	}

	/**
	 * 两个按钮（其中一个按钮为编辑框）的对话框
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param confirmButName
	 *            String
	 * @param cancelButName
	 *            String
	 * @param handler
	 *            Handler
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, String title, String confirmButName, String cancelButName,
			Handler handler, int maxInputNumber) {
		// Input dialog: on confirm the typed text goes to handler as msg.obj, while cancel just
		// closes the dialog.
		View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_edittext, null);

		TextView textViewTitle = (TextView) view1.findViewById(R.id.textViewTitle);
		EditText editTextValue = (EditText) view1.findViewById(R.id.editTextValue);
		Button buttonConfirm = (Button) view1.findViewById(R.id.buttonConfirm);
		Button buttonCancel = (Button) view1.findViewById(R.id.buttonCancel);

		// Zero means no limit; any other value replaces the EditText's input filters with a single
		// LengthFilter, so 11 stops input at 11 characters.
		if (maxInputNumber != 0) {
			editTextValue.setFilters(new InputFilter[] { new LengthFilter(maxInputNumber) });
		}

		textViewTitle.setText(title);
		buttonConfirm.setText(confirmButName);
		buttonCancel.setText(cancelButName);

		buttonConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the text is read; the listener still holds the EditText
				// object, so its text is intact, and the Message keeps the default what value of
				// 0.
				dismissDialog();
				Message msg = handler.obtainMessage();
				msg.obj = editTextValue.getText().toString();
				handler.sendMessage(msg);
			}
		});

		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		return getDialog(context, R.style.SelfDialog, view1, true);
	}

	/**
	 * 两个按钮（其中一个按钮为编辑框）的对话框：限制长度，显示 hint 与原有文字
	 */
	public Dialog getDialog(Context context, int maxInputNumber, String title, String hint, String text,
			String confirmButName, String cancelButName, Handler handler) {
		// The base call stores view1 in the view field, so the line after it can look up the
		// EditText of the dialog just built.
		Dialog dialog = getDialog(context, title, confirmButName, cancelButName, handler, maxInputNumber);
		EditText editTextValue = (EditText) view.findViewById(R.id.editTextValue);
		editTextValue.setHint(hint);
		// Null or empty text leaves the field blank with only the hint showing; otherwise the
		// cursor goes to the end, so "abc" puts it at position 3.
		if (!TextUtils.isEmpty(text)) {
			editTextValue.setText(text);
			editTextValue.setSelection(editTextValue.getText().length());
		}
		return dialog;
	}

	/**
	 * 两个按钮（其中一个按钮为编辑框）的对话框（设置hint）
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param hint
	 *            String
	 * @param confirmButName
	 *            String
	 * @param cancelButName
	 *            String
	 * @param handler
	 *            Handler
	 * @return Dialog
	 */
	public Dialog getDialog(final Context context, String title, String hint, String confirmButName, String cancelButName,
			final Handler handler) {
		// Confirm rejects text that is empty once spaces are removed, so "  " shows a toast and
		// keeps the dialog open; otherwise it closes and sends the text.
		View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_edittext, null);

		TextView textViewTitle = (TextView) view1.findViewById(R.id.textViewTitle);
		final EditText editTextValue = (EditText) view1.findViewById(R.id.editTextValue);
		Button buttonConfirm = (Button) view1.findViewById(R.id.buttonConfirm);
		Button buttonCancel = (Button) view1.findViewById(R.id.buttonCancel);
		
		editTextValue.setHint(hint);
		textViewTitle.setText(title);
		
		buttonConfirm.setText(confirmButName);
		buttonCancel.setText(cancelButName);

		buttonConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Spaces are stripped only for this check; msg.obj below still carries the text
				// exactly as typed.
				if(TextUtils.isEmpty(editTextValue.getText().toString().replace(" ", ""))){
					ToastUtil.showToastAtBottom(context, "分组名不能为空");
				}else{
					dismissDialog();
					Message msg = handler.obtainMessage();
					msg.obj = editTextValue.getText().toString();
					handler.sendMessage(msg);
				}
				
			}
		});

		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		return getDialog(context, R.style.SelfDialog, view1, true);
	}
	
	/**
	 * 两个按钮（其中一个按钮为编辑框）的对话框（设置hint）
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param hint
	 *            String
	 * @param confirmButName
	 *            String
	 * @param cancelButName
	 *            String
	 * @param handler
	 *            Handler
	 * @return Dialog
	 */
	public Dialog getDialog1(final Context context, String title, String hint, String confirmButName, String cancelButName,
			final Handler handler) {
		// Same as getDialog with a hint, except confirm never calls dismissDialog, so a valid name
		// is sent while the dialog stays open and the receiver decides when to close it.
		View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_edittext, null);

		TextView textViewTitle = (TextView) view1.findViewById(R.id.textViewTitle);
		final EditText editTextValue = (EditText) view1.findViewById(R.id.editTextValue);
		Button buttonConfirm = (Button) view1.findViewById(R.id.buttonConfirm);
		Button buttonCancel = (Button) view1.findViewById(R.id.buttonCancel);
		
		editTextValue.setHint(hint);
		textViewTitle.setText(title);
		
		buttonConfirm.setText(confirmButName);
		buttonCancel.setText(cancelButName);

		buttonConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A Message is obtained even when validation fails; in that case it is simply not
				// sent.
				Message msg = handler.obtainMessage();
				if(TextUtils.isEmpty(editTextValue.getText().toString().replace(" ", ""))){
					ToastUtil.showToastAtBottom(context, "分组名不能为空");
				}else{
					msg.obj = editTextValue.getText().toString();
					handler.sendMessage(msg);
				}
			}
		});

		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		return getDialog(context, R.style.SelfDialog, view1, true);
	}
	
	/**
	 * 两个按钮（其中一个按钮为编辑框）的对话框（设置hint）限制4位输入
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param hint
	 *            String
	 * @param confirmButName
	 *            String
	 * @param cancelButName
	 *            String
	 * @param handler
	 *            Handler
	 * @return Dialog
	 */
	public Dialog getDialogEditText8(Context context, String title, String hint, String confirmButName,
			String cancelButName, final Handler handler) {
		// Input dialog whose TextWatcher caps the text at num characters by removing the character
		// just typed once the cap is passed.
		View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_edittext, null);

		TextView textViewTitle = (TextView) view1.findViewById(R.id.textViewTitle);
		final EditText editTextValue = (EditText) view1.findViewById(R.id.editTextValue);
		Button buttonConfirm = (Button) view1.findViewById(R.id.buttonConfirm);
		Button buttonCancel = (Button) view1.findViewById(R.id.buttonCancel);

		editTextValue.setHint(hint);
		textViewTitle.setText(title);

		buttonConfirm.setText(confirmButName);
		buttonCancel.setText(cancelButName);
		editTextValue.addTextChangedListener(new TextWatcher() {
			int num = 4;// 控制EditText中允许的最大长度为4

			private CharSequence temp;// 临时字符串，用于暂时存放字符串信息。
			private int selectionStart;// 光标的开始位置
			private int selectionEnd;// 光标的末尾位置

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// onTextChanged keeps the full new text, which afterTextChanged then measures
				// against num.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Read after the edit, so selectionStart sits just past the character that pushed
				// the length over num.
				selectionStart = editTextValue.getSelectionStart();//获取光标的位置
				selectionEnd = editTextValue.getSelectionEnd();
				// With text "abcd" and the cursor at 5 after typing "e", the range 4 to 5 is
				// deleted, leaving "abcd" with the cursor set to 4 after setText.
				if (temp.length() > num) {
					// 超出长度时删除光标前刚输入的字符
					s.delete(selectionStart - 1, selectionEnd);
					// Saved before setText, because setText runs this watcher again and would
					// overwrite the selectionStart field.
					int tempSelection = selectionStart;
					// setText re-enters the watcher with text no longer than num, so that nested
					// pass finds nothing to remove and does not recurse further.
					editTextValue.setText(s);
					editTextValue.setSelection(tempSelection);
													
				}
			}

		});
		// Confirm closes the dialog and sends the capped text with the handler's default what
		// value.
		buttonConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
				Message msg = handler.obtainMessage();
				msg.obj = editTextValue.getText().toString();
				handler.sendMessage(msg);
			}
		});

		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		return getDialog(context, R.style.SelfDialog, view1, true);
	}

	/**
	 * 两个按钮（其中一个按钮为编辑框）的对话框
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            SpannableStringBuilder
	 * @param confirmButName
	 *            String
	 * @param cancelButName
	 *            String
	 * @param handler
	 *            Handler
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, SpannableStringBuilder title, String confirmButName,
			String cancelButName, Handler handler) {
		View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_edittext, null);

		TextView textViewTitle = (TextView) view1.findViewById(R.id.textViewTitle);
		final EditText editTextValue = (EditText) view1.findViewById(R.id.editTextValue);
		Button buttonConfirm = (Button) view1.findViewById(R.id.buttonConfirm);
		Button buttonCancel = (Button) view1.findViewById(R.id.buttonCancel);

		textViewTitle.setText(title);
		buttonConfirm.setText(confirmButName);
		buttonCancel.setText(cancelButName);

		// Styled-title input dialog with no length limit; mHandler is a final copy so the
		// anonymous confirm listener can capture it.
		final Handler mHandler = handler;
		buttonConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
				Message msg = mHandler.obtainMessage();
				msg.obj = editTextValue.getText().toString();
				mHandler.sendMessage(msg);
			}
		});

		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		return getDialog(context, R.style.SelfDialog, view1, true);
	}

	/**
	 * 得到Dialog
	 * 
	 * @param context
	 *            Context
	 * @param themeId
	 *            int
	 * @param v
	 *            View
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, int themeId, View v, boolean cancelable) {
		// Base builder used by most methods: v and the new dialog go into the fields first, so
		// dismissDialog and the view lookup after return both see this dialog.
		view = v;
		dialog = new Dialog(context, themeId);
		dialog.setContentView(v);// 设置主显示图
		dialog.setCancelable(cancelable);
		// Outside touches cancel the dialog here; getDialog1 is the variant that turns this off.
		dialog.setCanceledOnTouchOutside(true);// 是否点外边消失
		// Cancelling by back key or outside touch runs this listener, not dismissDialog, so the
		// fields keep pointing at the closed dialog until another is built.
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface canceledDialog) { // cancelable && canceledontouchoutside
				// setCancelable 方法能控制整个Dialog 是否可以取消， 可以通过Back 键取消。
				// setCanceledOnTouchOutside 只能控制点击Dialog 外部即Window外部是否能够使Dialog cancle
				canceledDialog.dismiss();
			}
		});
		// show runs before returning, so callers get a dialog already on screen and need no show
		// call of their own.
		dialog.show();

		return dialog;
	}
	
	/**
	 * 得到Dialog
	 * 
	 * @param context
	 *            Context
	 * @param themeId
	 *            int
	 * @param v
	 *            View
	 * @param cancelable
	 *            boolean ----false
	 * @return Dialog
	 */
	public Dialog getDialog1(Context context, int themeId, View v, boolean cancelable) {
		// Same as getDialog but outside touches never cancel; with cancelable false, as
		// getTwoButtonDialogFalse passes, neither back key nor outside touch closes it and only
		// code calling dismiss can.
		view = v;
		dialog = new Dialog(context, themeId);
		dialog.setContentView(v);// 设置主显示图
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);// 是否点外边消失
		// This listener dismisses whatever the dialog field holds when the cancel happens, not the
		// DialogInterface passed in.
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) { // cancelable && canceledontouchoutside
				// setCancelable 方法能控制整个Dialog 是否可以取消， 可以通过Back 键取消。
				// setCanceledOnTouchOutside 只能控制点击Dialog 外部即Window外部是否能够使Dialog cancle
				dialog.dismiss();
			}
		});
		dialog.show();

		return dialog;
	}

	/**
	 * 得到Dialog
	 * 
	 * @param context
	 *            Context
	 * @param themeId
	 *            int
	 * @param v
	 *            View
	 * @return Dialog
	 */
	public Dialog getDialog(Context context, int themeId, View v, boolean cancelable,
			DialogInterface.OnDismissListener onDismiss) {
		// Dismiss-aware base: sets no cancel listener and leaves outside-touch behaviour to the
		// theme and platform defaults, while onDismiss runs however this dialog closes.
		view = v;
		dialog = new Dialog(context, themeId);
		dialog.setContentView(v);// 设置主显示图
		dialog.setCancelable(cancelable);
		dialog.setOnDismissListener(onDismiss);
		dialog.show();
		return dialog;
	}

	/**
	 * dialog消失，即清空
	 */
	public void dismissDialog() {
		// Acts on the last dialog shown by this factory, not necessarily the one whose button was
		// tapped; after a close the fields are null, so a second call does nothing.
		if (dialog != null) {
			// A dialog that was already cancelled leaves the fields set, because they are cleared
			// only inside this showing branch.
			if (dialog.isShowing()) {
				dialog.dismiss();
				if (view != null) {
					view = null;
				}
				if (dialog != null) {
					dialog = null;
				}

			}
		}
	}

	/**
	 * 只有一个确定的对话框
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param msg
	 *            String
	 * @param butName
	 *            String
	 * @param clickListener
	 *            View.OnClickListener
	 * @return Dialog
	 */
	public Dialog getSingerButtonDialog(Context context, String title, String msg, String butName,
			View.OnClickListener clickListener) {
		// Equivalent to the String-title one-button getDialog, but sets the title as a plain
		// String instead of wrapping it.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_singer_button, null);

		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		TextView textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
		Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);

		textViewTitle.setText(title);
		textViewMsg.setText(msg);
		buttonConfirm.setText(butName);
		buttonConfirm.setOnClickListener(clickListener);

		return getDialog(context, R.style.SelfDialog, view, true);
	}

	/**
	 * 两个按钮的对话框
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param msg
	 *            String
	 * @param confirmButName
	 *            String
	 * @param cancelButName
	 *            String
	 * @param clickListenerConfirm
	 *            View.OnClickListener
	 * @param clickListenerCancel
	 *            View.OnClickListener
	 * @return Dialog
	 */
	public Dialog getTwoButtonDialog(Context context, String title, String msg, String confirmButName,
			String cancelButName, View.OnClickListener clickListenerConfirm, View.OnClickListener clickListenerCancel) {

		// Plain-string two-button dialog with the same layout and wiring as the getDialog
		// two-button overloads; neither button closes it unless its listener does.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_msg, null);

		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		TextView textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
		Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
		Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);

		textViewTitle.setText(title);
		textViewMsg.setText(msg);
		buttonConfirm.setText(confirmButName);
		buttonCancel.setText(cancelButName);
		buttonConfirm.setOnClickListener(clickListenerConfirm);
		buttonCancel.setOnClickListener(clickListenerCancel);

		return getDialog(context, R.style.SelfDialog, view, true);
	}

	/**
	 * 双sim卡APP的两个按钮的对话框
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param msg
	 *            String
	 * @param confirmButName
	 *            String
	 * @param cancelButName
	 *            String
	 * @param clickListenerConfirm
	 *            View.OnClickListener
	 * @param clickListenerCancel
	 *            View.OnClickListener
	 * @return Dialog
	 */
	public Dialog getTwoButtonDialogForSim(Context context, String title, String msg, String confirmButName,
			String cancelButName, View.OnClickListener clickListenerConfirm, View.OnClickListener clickListenerCancel) {

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_msg, null);

		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		TextView textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
		Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
		Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
		// Only the confirm button takes the sim_small dimension as its text size; cancel keeps the
		// size given by the layout.
		float size = context.getResources().getDimension(R.dimen.sim_small);
		buttonConfirm.setTextSize(size);
		textViewTitle.setText(title);
		textViewMsg.setText(msg);
		buttonConfirm.setText(confirmButName);
		buttonCancel.setText(cancelButName);
		buttonConfirm.setOnClickListener(clickListenerConfirm);
		buttonCancel.setOnClickListener(clickListenerCancel);

		return getDialog(context, R.style.SelfDialog, view, true);
	}

	/**
	 * 两个按钮的对话框，点击空白处不消失（需要指定消失条件者使用）
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param msg
	 *            String
	 * @param confirmButName
	 *            String
	 * @param cancelButName
	 *            String
	 * @param clickListenerConfirm
	 *            View.OnClickListener
	 * @param clickListenerCancel
	 *            View.OnClickListener
	 * @return Dialog
	 */
	public Dialog getTwoButtonDialogFalse(Context context, String title, String msg, String confirmButName,
			String cancelButName, View.OnClickListener clickListenerConfirm, View.OnClickListener clickListenerCancel) {

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_msg, null);

		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		TextView textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
		Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
		Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);

		textViewTitle.setText(title);
		textViewMsg.setText(msg);
		buttonConfirm.setText(confirmButName);
		buttonCancel.setText(cancelButName);
		buttonConfirm.setOnClickListener(clickListenerConfirm);
		buttonCancel.setOnClickListener(clickListenerCancel);

		// Uses getDialog1 with cancelable false, so back key and outside touches are ignored and
		// the dialog closes only through code such as dismissDialog in a button listener.
		return getDialog1(context, R.style.SelfDialog, view, false);
	}

	/**
	 * 含有listView的对话框
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param datas
	 *            String[]
	 * @param itemClickListener
	 *            AdapterView.OnItemClickListener
	 * @return Dialog
	 */
	public Dialog getListViewDialog(Context context, String title, String[] datas,
			AdapterView.OnItemClickListener itemClickListener) {
		// Same as getDialog with a String array, but the title is set as a plain String.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview, null);

		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);

		textViewTitle.setText(title);

		listViewOption.setAdapter(new ArrayAdapter(context, R.layout.item_one_text, R.id.textViewMain, datas));

		listViewOption.setOnItemClickListener(itemClickListener);

		return getDialog(context, R.style.SelfDialog, view, true);
	}
	
	
	/**
	 * 含有listView的对话框（两个textView的选项）
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param datas
	 *            ArrayList<HashMap<String, String>>
	 * @param checked
	 *            boolean
	 * @param setStr
	 *            String
	 * @param itemClickListener
	 *            AdapterView.OnItemClickListener
	 * @param imgSetSelectCheckedChangeListener
	 *            CompoundButton.OnCheckedChangeListener
	 * @return Dialog
	 */
	public Dialog getListView2TextViewSetDialog(Context context, String title, ArrayList<HashMap<String, String>> datas,
			boolean checked, String setStr,

			AdapterView.OnItemClickListener itemClickListener,
			CompoundButton.OnCheckedChangeListener imgSetSelectCheckedChangeListener) {
		// Same body as the checkbox-row getDialog with a String title: DialogListView2Adapter
		// rows, checkbox state set before its listener, and cancel closing through dismissDialog.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview_set, null);

		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);
		CheckBox checkBoxPhoto = (CheckBox) view.findViewById(R.id.checkBoxPhoto);
		TextView textViewSet = (TextView) view.findViewById(R.id.textViewSet);

		textViewTitle.setText(title);

		DialogListView2Adapter adapter = new DialogListView2Adapter(context, datas);

		listViewOption.setAdapter(adapter);

		listViewOption.setOnItemClickListener(itemClickListener);

		checkBoxPhoto.setChecked(checked);

		checkBoxPhoto.setOnCheckedChangeListener(imgSetSelectCheckedChangeListener);

		textViewSet.setText(setStr);
		Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		return getDialog(context, R.style.SelfDialog, view, true);
	}

	/**
	 * 
	 * 含有listView的对话框(每项含有checkbox)
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            String
	 * @param datas
	 *            ArrayList<HashMap<String, String>>
	 * @param confirmButName
	 *            String
	 * @param cancelButName
	 *            String
	 * @param handler
	 *            Handler
	 * @return Dialog
	 */
	public Dialog getListViewMultiSelectDialog(Context context, String title, ArrayList<HashMap<String, String>> datas,
			String confirmButName, String cancelButName, Handler handler) {
		// Title wrapped and handed to the styled multi-select overload below.
		return getListViewMultiSelectDialog(context, new SpannableStringBuilder(title), datas, confirmButName,
				cancelButName, handler);
	}

	/**
	 * 
	 * 含有listView的对话框(每项含有checkbox)
	 * 
	 * @param context
	 *            Context
	 * @param title
	 *            SpannableStringBuilder
	 * @param datas
	 *            ArrayList<HashMap<String, String>>
	 * @param confirmButName
	 *            String
	 * @param cancelButName
	 *            String
	 * @param handler
	 *            Handler
	 * @return Dialog
	 */
	public Dialog getListViewMultiSelectDialog(Context context, SpannableStringBuilder title,
			ArrayList<HashMap<String, String>> datas, String confirmButName, String cancelButName, Handler handler) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview_multi_select, null);

		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		LinearLayout linearLayoutOption = (LinearLayout) view.findViewById(R.id.linearLayoutOption);
		// More than five options caps the option container's height at the dialogs_popwin_width
		// dimension in pixels; 6 items get that height, while 5 keep the layout's own height.
		if (datas.size() > 5) {
			ViewGroup.LayoutParams lp = linearLayoutOption.getLayoutParams();
			lp.height = (int) context.getResources().getDimension(R.dimen.dialogs_popwin_width);
			linearLayoutOption.setLayoutParams(lp);
		}

		ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);
		Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
		Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);

		// Final so the confirm listener can read the selection from this adapter when clicked.
		final DialogListViewMultiSelectAdapter adapter = new DialogListViewMultiSelectAdapter(context, datas);

		listViewOption.setAdapter(adapter);

		textViewTitle.setText(title);
		buttonConfirm.setText(confirmButName);
		buttonCancel.setText(cancelButName);

		final Handler mHandler = handler;
		buttonConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
				// The selection is read after dismissDialog; the listener holds the adapter, so
				// closing the dialog does not lose it.
				ArrayList<Integer> indexs = adapter.getSelectValues();
				Message msg = mHandler.obtainMessage();
				msg.obj = indexs;
				// what becomes MULTI_SELECT_MESSAGE_WHAT, 3, and obj is the ArrayList of Integer
				// returned by getSelectValues.
				msg.what = DialogFactory.MULTI_SELECT_MESSAGE_WHAT;
				mHandler.sendMessage(msg);
			}
		});

		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		return getDialog(context, R.style.SelfDialog, view, true);
	}

	/**
	 * 分组用的多选对话框：确定后以 what 100 把选中项（"callingid:minor:main"）发给 handler
	 */
	public Dialog getListViewMultiSelectDialogForGroup(Context context, String title,
			ArrayList<HashMap<String, String>> datas, String confirmButName, String cancelButName, final Handler handler) {
		// Unlike getListViewMultiSelectDialog, there is no height cap for long lists and the title
		// is set as a plain String.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_listview_multi_select, null);
		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		ListView listViewOption = (ListView) view.findViewById(R.id.listViewOption);
		Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
		Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
		final DialogListViewMultiSelectForGroupAdapter adapter = new DialogListViewMultiSelectForGroupAdapter(context, datas);
		listViewOption.setAdapter(adapter);
		textViewTitle.setText(title);
		buttonConfirm.setText(confirmButName);
		buttonCancel.setText(cancelButName);
		buttonConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
				// obtainMessage(100, obj) sets what to 100 and obj to the adapter's selection in
				// one call.
				Message msg = handler.obtainMessage(100, adapter.getSelectValues());
				handler.sendMessage(msg);
			}
		});
		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		return getDialog(context, R.style.SelfDialog, view, true);
	}

	/**
	 * Code input and tip label of the latest verification dialog, kept in fields so setTipsVisible
	 * can reach the tip after the builder returns.
	 */
	private EditText codeET;
	private TextView textTips;

	/**
	 * Verification-code dialog: confirm sends a non-empty code to handler with what 101 but leaves
	 * the dialog open, so the receiver can show the tip through setTipsVisible or close it with
	 * dismissDialog.
	 */
	public void createInputButtonDialog(final Context context, String title, String content,
			final Handler handler) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_input, null);
		TextView txtTitle = (TextView) view.findViewById(R.id.menu_pop_title);
		TextView txtInfo = (TextView) view.findViewById(R.id.tv_deleted_info);
		textTips = (TextView) view.findViewById(R.id.tvAgain);
		codeET = (EditText) view.findViewById(R.id.et_code);
		Button confirm = (Button) view.findViewById(R.id.btn_confirm);
		Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		// The tip starts hidden and becomes visible only on an empty submit or a later
		// setTipsVisible call.
		textTips.setVisibility(View.GONE);
		txtTitle.setText(title);
		txtInfo.setText(content);
		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissDialog();
			}
		});
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each confirm first resets the tip to the sms_tips string and hides it, so an
				// earlier message does not linger while a new code is checked.
				textTips.setText(context.getResources().getString(R.string.sms_tips));
				textTips.setVisibility(View.GONE);
				// Only an exactly empty string counts as missing; a code made of spaces is sent as
				// typed.
				if (codeET.getText().toString().equals("")) {
					textTips.setText("验证码为空，请先输入验证码");
					setTipsVisible();
				} else {
					// sendMessage makes this handler the target, so a Message built with new is
					// delivered like an obtained one.
					Message msg = new Message();
					msg.obj = codeET.getText().toString();
					msg.what = 101;
					handler.sendMessage(msg);
				}
			}
		});
		// The returned Dialog is dropped; the fields keep it so the cancel button and
		// dismissDialog can close it.
		getDialog(context, R.style.SelfDialog, view, true);
	}

	/**
	 * Shows the tip label of the latest verification dialog with whatever text it holds, which is
	 * sms_tips after a non-empty submit; does nothing if no such dialog was built.
	 */
	public void setTipsVisible() {
		if (textTips != null) {
			textTips.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 副号申请成功的对话框：确定、分享给好友、号码防欺骗三个按钮
	 */
	public Dialog getViceSuccessDialog(Context context, String title, String butName,
			View.OnClickListener clickListenerConfirm, View.OnClickListener shareClick,
			View.OnClickListener spoofClick) {
		// The three buttons each run only the caller's listener, so none of them closes the dialog
		// on its own.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_vice_success, null);
		((TextView) view.findViewById(R.id.textViewTitle)).setText(title);
		Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
		buttonConfirm.setText(butName);
		buttonConfirm.setOnClickListener(clickListenerConfirm);
		view.findViewById(R.id.buttonShare).setOnClickListener(shareClick);
		view.findViewById(R.id.buttonSpoof).setOnClickListener(spoofClick);
		return getDialog(context, R.style.SelfDialog, view, true);
	}
}
