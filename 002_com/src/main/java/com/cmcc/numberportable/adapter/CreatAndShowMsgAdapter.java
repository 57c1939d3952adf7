/*
 * Shows one SMS conversation as a list of bubbles bound from a cursor, with per-row layouts for
 * received, sent, draft and failed messages, sender labels, and clickable links. newView inflates
 * each row and caches its widgets in a HolderCon tag, which bindView reads back on every rebind.
 * bindView picks the layout from the row's type, decides whether to show the time header by
 * comparing with the previous row's date, and wires the resend and checkbox actions. Failed group
 * messages can expand into a per-recipient panel driven by ReSendOnClickListener and
 * ReSendOnCheckedChangeListener. Results go back to the owning screen as Handler messages: what 0
 * carries the checked id list, and what 2 follows a resend or discard.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.AddToContactActivity;
import com.cmcc.numberportable.ui.contact.activity.ContactEditor1Activity;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.provider.NumberNameProvider;
import com.cmcc.numberportable.utils.CallPhone;
import com.cmcc.numberportable.utils.ContactOperate;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.MsgUtilDate;
import com.cmcc.numberportable.utils.SmsUtil;
import com.cmcc.numberportable.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class CreatAndShowMsgAdapter extends CursorAdapter {

	/**
	 * When true, MyURLSpan ignores taps, so links in message text open no menu while rows are
	 * being edited.
	 */
	private boolean isEdit = false;

	/**
	 * String forms of the _id values whose checkbox is ticked; the checkbox listener in bindView
	 * changes it, and the Handler message passes it on.
	 */
	private ArrayList<String> idList = new ArrayList<String>();

	/**
	 * Keyed by the message date in milliseconds, it remembers whether a row's time header was
	 * shown, so later binds reuse the first decision; two messages with the same date share one
	 * entry.
	 */
	private HashMap<Long, Boolean> isShowMap;

	private LayoutInflater inflater;

	private Context context;

	private boolean isGroup;

	private ClipboardManager cmb;

	private Handler handler;

	private int threadId;

	DialogFactory linkDialog;

	private ArrayList<ViceNumberInfo> viceList;

	/**
	 * _id of the group-failed row whose recipient panel is open; it holds one id, so opening one
	 * row closes any other on the next bind.
	 */
	private int showSmdId = 0;

	private DialogFactory resendDialog;

	/**
	 * The vice number list is read from NumberNameProvider once here, so setViceName does not see
	 * later changes until a new adapter is built.
	 */
	public CreatAndShowMsgAdapter(Context context, Cursor c, boolean isGroup,
			Handler handler, long threadId, int contactId) {
		super(context, c);
		nowCursor = c;
		this.contactId = contactId;
		isShowMap = new HashMap<Long, Boolean>();
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.isGroup = isGroup;
		this.handler = handler;
		this.threadId = (int) threadId;
		resendDialog = new DialogFactory();

		cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);

		viceList = NumberNameProvider.query(context);
	}

	/**
	 * Keeps nowCursor in step with the cursor CursorAdapter binds from, so bindView's look at the
	 * previous row reads the current data.
	 */
	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
		nowCursor = cursor;

	}

	/**
	 * Second handle on the bound cursor, which bindView moves to read the previous row's date.
	 */
	private Cursor nowCursor = null;

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public ArrayList<String> getIdList() {
		return idList;
	}

	public void setIdList(ArrayList<String> idList) {
		this.idList = idList;
	}

	/**
	 * Rows are recycled, so every section is hidden first and then only the layout for this row's
	 * type is shown again; nothing is bound for an empty or null cursor.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		if (cursor != null && cursor.getCount() != 0) {
			HolderCon holder = (HolderCon) view.getTag();

			holder.layout_msg_content_inbox.setVisibility(View.GONE);
			holder.layout_msg_content_send.setVisibility(View.GONE);

			holder.layout_msg_content_fsend.setVisibility(View.GONE);
			holder.btn_resend.setVisibility(View.GONE);

			// The first row's time header is made visible here before the type branches decide on
			// it.
			if (cursor.isFirst()) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_msg_time
						.getLayoutParams();
				holder.tv_msg_time.setLayoutParams(layoutParams);
				holder.tv_msg_time.setVisibility(View.VISIBLE);

			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_msg_time
						.getLayoutParams();
				holder.tv_msg_time.setLayoutParams(layoutParams);

			}

			holder.layout_msg_content_fsend.setVisibility(View.GONE);
			holder.layout_msg_content_send_not_group
					.setVisibility(View.VISIBLE);

			// Type selects the layout below: 1 inbox bubble, 2, 4 and 6 send bubble, 3 no status
			// or time, 5 failed send bubble with resend actions.
			int type = cursor.getInt(cursor.getColumnIndex("type"));

			final int id = cursor.getInt(cursor.getColumnIndex("_id"));

			final String body = cursor.getString(cursor.getColumnIndex("body"));
			final String address = cursor.getString(cursor
					.getColumnIndex("address"));

			holder.tv_msg_content_receive.setText(body);
			holder.tv_msg_content_send.setText(body);

			// For single conversations the sender label goes on the info view for type 2 and on
			// the name view otherwise; group rows have no label here.
			if (!isGroup) {

				if (address != null) {

					if (type == 2) {
						setViceName(holder.tv_msg_info, address, null);
					} else {
						setViceName(holder.tv_msg_name1, address, body);
					}

				}

			} else {
				// group rows carry the aggregated type in column 10
				if (cursor.getColumnCount() > 10)
					type = cursor.getInt(10);
			}

			// The date column is read as a string and parsed, so a non-numeric value throws
			// NumberFormatException.
			long time = Long.parseLong(cursor.getString(cursor
					.getColumnIndex("date")));

			if (type == 5) {
				holder.tv_msg_content_send.setMaxWidth(376);

			}

			holder.tv_msg_name1.setVisibility(View.GONE);
			holder.tv_msg_info.setVisibility(View.VISIBLE);

			holder.tv_msg_info.setBackgroundResource(0);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_msg_info
					.getLayoutParams();

			// A row whose header decision is not yet stored counts as not shown, which sends it to
			// the one-minute test below.
			Boolean isShow = isShowMap.get(time);

			if (isShow == null)
				isShow = false;

			long lastTime = 0;

			// Reads the previous row's date from nowCursor; the first row keeps lastTime 0, so its
			// gap is large and its header shows.
			if (nowCursor != null && cursor.getPosition() > 0) {
				if (nowCursor != null) {
					nowCursor.moveToPosition(cursor.getPosition() - 1);

					lastTime = Long.parseLong(nowCursor.getString(nowCursor
							.getColumnIndex("date")));

					nowCursor.moveToPosition(cursor.getPosition() + 1);
				}
			}

			// Inbox row: the name label replaces the info view below the bubble.
			if (type == 1) {
				holder.layout_msg_content_inbox.setVisibility(View.VISIBLE);

				holder.tv_msg_time.setText(MsgUtilDate.getPreciseDate(time));

				if (isShow) {

					holder.tv_msg_time
							.setVisibility(isShow ? View.VISIBLE : View.GONE);

				} else {

					// Headers are hidden for messages within one minute of the previous one; e.g.
					// a previous date of 1,000,000 and this one of 1,045,000 gives a gap of 45,000
					// ms, so the header shows only if this is the first row.
					if (-60000L < (time - lastTime)
							&& (time - lastTime) < 60000L) {

						holder.tv_msg_time
								.setVisibility(cursor.isFirst() ? View.VISIBLE
										: View.GONE);
					} else {
						holder.tv_msg_time.setVisibility(View.VISIBLE);
					}

					// Stores the result so that scrolling back does not recompute it against a
					// different neighbour.
					isShowMap.put(time,
							holder.tv_msg_time.getVisibility() == View.VISIBLE);

				}

				holder.tv_msg_name1.setVisibility(View.VISIBLE);
				holder.tv_msg_info.setVisibility(View.GONE);

			} else if (type == 2 || type == 4 || type == 6) {

				// Sent, queued or outgoing rows use the send bubble and the same one-minute header
				// rule as inbox rows.
				holder.layout_msg_content_send.setVisibility(View.VISIBLE);

				holder.tv_msg_time.setText(MsgUtilDate.getPreciseDate(time));
				if (isShow) {
					holder.tv_msg_time
							.setVisibility(isShow ? View.VISIBLE : View.GONE);

				} else {
					if (-60000L < (time - lastTime)
							&& (time - lastTime) < 60000L) {

						holder.tv_msg_time
								.setVisibility(cursor.isFirst() ? View.VISIBLE
										: View.GONE);
					} else {
						holder.tv_msg_time.setVisibility(View.VISIBLE);
					}

					isShowMap.put(time,
							holder.tv_msg_time.getVisibility() == View.VISIBLE);
				}

				// Group rows keep all recipients in column 8 joined by "===", so the count of
				// pieces becomes "发给N个人" and the first recipient sets the label.
				if (isGroup) {

					holder.layout_groupInfo.setVisibility(View.VISIBLE);

					String[] addresses = cursor.getString(8).split("===");

					holder.tv_groupNames.setText("发给" + addresses.length
							+ "个人");

					if (addresses.length > 0)
						setViceName(holder.tv_msg_info, addresses[0], null);

				} else {
					holder.layout_groupInfo.setVisibility(View.GONE);
				}

			} else if (type == 3) {

				// Type 3 rows show the body without status or time.
				holder.tv_msg_info.setVisibility(View.GONE);
				holder.tv_msg_time.setVisibility(View.GONE);

			} else if (type == 5) {
				// Failed row: the info view shows the failed drawable instead of text and acts as
				// the tap target for resending.
				holder.layout_msg_content_send.setVisibility(View.VISIBLE);

				holder.tv_msg_content_send.setText(body);

				holder.tv_msg_info.setText("");
				holder.tv_msg_info
						.setBackgroundResource(R.drawable.failed);

				if (isShow) {
					holder.tv_msg_time
							.setVisibility(isShow ? View.VISIBLE : View.GONE);

				} else {
					// Unlike the other types, only the upper bound is tested, so any gap below
					// 60,000 ms, negative ones included, hides the header here.
					if ((time - lastTime) < 60000L) {

						holder.tv_msg_time
								.setVisibility(cursor.isFirst() ? View.VISIBLE
										: View.GONE);
					} else {
						holder.tv_msg_time.setVisibility(View.VISIBLE);
					}

					isShowMap.put(time,
							holder.tv_msg_time.getVisibility() == View.VISIBLE);
				}

				holder.tv_msg_time.setText(MsgUtilDate.getPreciseDate(time));

				if (isGroup) {
					holder.layout_groupInfo.setVisibility(View.VISIBLE);

					String[] addresses = cursor.getString(8).split("===");

					holder.tv_groupNames.setText(addresses.length + "人发送失败");
				} else {
					holder.layout_groupInfo.setVisibility(View.GONE);
				}

				// Captured for the resend dialog; this local threadId comes from the row and hides
				// the adapter field inside this block.
				final long smsId = cursor.getLong(cursor
						.getColumnIndex("_id"));
				final long threadId = cursor.getLong(cursor
						.getColumnIndex("thread_id"));

				// In a group, tapping the failed status marks this row as open and rebinds the
				// list, which builds its recipient panel.
				if (isGroup) {

					holder.tv_msg_info
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									showSmdId = id;
									notifyDataSetChanged();
								}
							});

					holder.layout_msg_content_fsend.setVisibility(View.VISIBLE);

					// Columns 7, 8 and 9 are parallel "===" lists of message ids, addresses and
					// types; index i in each refers to the same recipient.
					String[] ids = cursor.getString(7).split("===");
					String[] addresses = cursor.getString(8).split("===");
					String[] types = cursor.getString(9).split("===");

					// The open row swaps its normal bubble and group summary for the recipient
					// panel.
					if (showSmdId == id) {
						holder.layout_groupInfo.setVisibility(View.GONE);
						holder.tv_msg_info.setBackgroundResource(0);
						holder.layout_msg_content_send_not_group
								.setVisibility(View.GONE);

						initFsendFailureView(holder.tv_msg_info,
								holder.layout_msg_content_fsend, time, body,
								addresses, types, ids);
					}

				} else {
					// A single failed message is resent after confirmation by deleting the failed
					// record and inserting a new one with the same thread, body and address.
					holder.tv_msg_info
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									resendDialog
											.getTwoButtonDialog(
													context,
													"重发信息",
													"确定重发此条短信?",
													"确定",
													"取消",
													new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															resendDialog
																	.dismissDialog();

															SmsUtil.deleteSingleMsgNoPDialog(
																	context,
																	smsId);
															SmsUtil.insertSingleMsg(
																	context,
																	threadId,
																	body,
																	address);

														}
													},
													new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															resendDialog
																	.dismissDialog();
														}
													});
								}
							});
					holder.layout_msg_content_fsend.setVisibility(View.GONE);
					holder.layout_msg_content_send_not_group
							.setVisibility(View.VISIBLE);
				}

			}

			// Checkbox state comes from idList rather than the recycled view, so ticks follow the
			// message and not the row position.
			if (idList.contains(String.valueOf(id))) {
				holder.cb_sms.setChecked(true);
			} else {
				holder.cb_sms.setChecked(false);
			}

			holder.cb_sms.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					CheckBox cb = (CheckBox) v;

					// A click adds the id when the box is ticked and not yet listed, otherwise it
					// removes the id, then the whole list goes to the handler with what 0.
					if (cb.isChecked() && !idList.contains(String.valueOf(id))) {
						idList.add(String.valueOf(id));
					} else {
						idList.remove(String.valueOf(id));
					}

					Message msg = new Message();
					msg.what = 0;
					Bundle data = new Bundle();
					data.putStringArrayList("idList", idList);
					msg.setData(data);

					handler.sendMessage(msg);

				}
			});

			// The checkbox is wired but always hidden by this bind.
			holder.cb_sms.setVisibility(View.GONE);

			// Linkify marks phone numbers, URLs and mail addresses first; setTextLink then swaps
			// those spans for MyURLSpan so taps open the action menu.
			Linkify.addLinks(holder.tv_msg_content_receive, Linkify.ALL);
			holder.tv_msg_content_receive.setFocusable(false);

			setTextLink(holder.tv_msg_content_receive);
			Linkify.addLinks(holder.tv_msg_content_send, Linkify.ALL);
			holder.tv_msg_content_send.setFocusable(false);

			setTextLink(holder.tv_msg_content_send);

		}
	}

	/**
	 * Labels a sender as "副1", "副2" or "副3" from fixed address prefixes, checked before the body;
	 * otherwise it reads a tagged body prefix and matches the number against viceList, falling
	 * back to "主".
	 */
	private void setViceName(TextView tv, String address, String body) {

		if (address.startsWith("125831")) {
			tv.setText("副1");
			tv.setTextColor(context.getResources().getColor(
					R.color.msg_vice_1));
		} else if (address.startsWith("125832")) {
			tv.setText("副2");
			tv.setTextColor(context.getResources().getColor(
					R.color.msg_vice_2));
		} else if (address.startsWith("125833")) {
			tv.setText("副3");
			tv.setTextColor(context.getResources().getColor(
					R.color.msg_vice_3));
		} else {

			if (body != null) {
				if (body.length() >= 15
						&& (body.startsWith("[和多号") || body.startsWith("[TO") || body.startsWith("【副号"))) {
					// The number is the 11 characters at indexes 4 to 14, whichever prefix
					// matched; the length check of 15 keeps substring in range.
					String number = body.substring(4, 15);

					tv.setText("主");
					tv.setTextColor(context.getResources().getColor(
							R.color.msg_vice_0));

					// A matching Number with CallingID 1, 2 or 3 changes the label; a match with
					// any other CallingID stops the search and leaves "主".
					if (viceList != null && viceList.size() > 0) {

						for (ViceNumberInfo viceInfo : viceList) {
							if (number.equals(viceInfo.Number)) {
								if (viceInfo.CallingID.equals("1")) {
									tv.setText("副1");
									tv.setTextColor(context.getResources()
											.getColor(R.color.msg_vice_1));
								} else if (viceInfo.CallingID.equals("2")) {
									tv.setText("副2");
									tv.setTextColor(context.getResources()
											.getColor(R.color.msg_vice_2));
								} else if (viceInfo.CallingID.equals("3")) {
									tv.setText("副3");
									tv.setTextColor(context.getResources()
											.getColor(R.color.msg_vice_3));
								}
								break;
							}
						}
					}
				} else {
					tv.setText("主");
					tv.setTextColor(context.getResources().getColor(
							R.color.msg_vice_0));
				}
			} else {
				tv.setText("主");
				tv.setTextColor(context.getResources().getColor(
						R.color.msg_vice_0));
			}
		}

	}

	/**
	 * Builds the panel for a failed group message: a title with the body, one row per recipient
	 * whose type is "5", and resend and discard buttons that share one click listener.
	 */
	private void initFsendFailureView(TextView tv_send_status,
			LinearLayout layout_msg_content_fsend, long time, String body,
			String[] addresses, String[] types, String[] ids) {
		// Binds repeat on the same recycled view, so the previous panel is cleared before
		// rebuilding.
		layout_msg_content_fsend.removeAllViews();

		LinearLayout title = (LinearLayout) inflater.inflate(
				R.layout.layout_sms_fsend_failure_title, null);
		TextView tv = (TextView) title.findViewById(R.id.tv_title);
		tv.setText(body);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		layout_msg_content_fsend.setGravity(Gravity.CENTER_VERTICAL);
		layout_msg_content_fsend.addView(title, lp);

		ViewGroup layoutButtons = (ViewGroup) inflater.inflate(
				R.layout.layout_sms_fsend_failure_buttons, null);
		Button btn_resend = (Button) layoutButtons.findViewById(R.id.btn_resend);

		ReSendOnClickListener clickListener = new ReSendOnClickListener(time,
				body);
		btn_resend.setOnClickListener(clickListener);

		Button btn_not_send = (Button) layoutButtons
				.findViewById(R.id.btn_not_send);
		btn_not_send.setOnClickListener(clickListener);

		ReSendOnCheckedChangeListener listener = new ReSendOnCheckedChangeListener(
				btn_resend);
		// The click listener reads the checked set from this listener, so it is linked before any
		// recipient row is added.
		clickListener.setCheckedListener(listener);

		// i follows the position in types so the matching id and address can be read from the
		// parallel arrays.
		int i = -1;
		int failureCount = 0;
		for (String type : types) {
			i++;
			if (type.equals("5")) {
				failureCount++;

				ViewGroup layoutInfo = (ViewGroup) inflater.inflate(
						R.layout.layout_sms_fsend_failure_item, null);

				CheckBox cb = (CheckBox) layoutInfo.findViewById(R.id.cb);
				cb.setOnCheckedChangeListener(listener);

				TextView info = (TextView) layoutInfo
						.findViewById(R.id.tv_info);
				Linkify.addLinks(info, Linkify.ALL);
				info.setFocusable(false);

				TextView tv_number = (TextView) layoutInfo
						.findViewById(R.id.tv_number);

				String address = addresses[i];

				// The key stored for each checkbox is "id;address" using the raw address, before
				// any contact name replaces it for display.
				listener.put(cb, ids[i] + ";" + address);

				// When the normalised number is a known contact, entry 1 of its record is shown as
				// the name and the raw number goes in the second line.
				Object[] contactInfo = GlobalData
						.getContactsIdNumberMap().get(ContactUtil
								.getNumber(address));

				if (contactInfo != null) {
					address = (String) contactInfo[1];
					tv_number.setVisibility(View.VISIBLE);
					tv_number.setText(addresses[i]);
				} else {
					tv_number.setVisibility(View.GONE);
				}

				info.setText(address);

				layout_msg_content_fsend.addView(layoutInfo, lp);

			}
		}

		tv_send_status.setText(failureCount + "人\n发送失败");
		tv_send_status.setTextColor(context.getResources().getColor(
				R.color.msg_fail));

		// Runs after the loop because put has already selected every recipient, so the count
		// starts equal to the number of failed rows.
		listener.setUnSucceedCounts(failureCount);

		layout_msg_content_fsend.addView(layoutButtons, lp);
	}

	/**
	 * Rebuilds the text with every span cleared and puts a MyURLSpan over each former URLSpan
	 * range, so link taps reach this adapter's menus.
	 */
	private void setTextLink(TextView tv) {

		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv.setText(style);
		}
	}

	/**
	 * Opens a menu for a tapped link, chosen by its scheme: tel, http or https, and mailto; other
	 * schemes and edit mode do nothing.
	 */
	class MyURLSpan extends ClickableSpan {

		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {

			if (!isEdit()) {

				// A fresh dialog is stored in the field on each tap so that the item listeners
				// below dismiss the one that is showing.
				linkDialog = new DialogFactory();

				if (mUrl.startsWith("tel:")) {

					// Everything after the first colon is the number, and the menu title shows it
					// with any prefix stripped by getTitleString.
					final String phoneNumber = mUrl.substring(
							mUrl.indexOf(":") + 1, mUrl.length());

					String title = getTitleString(phoneNumber);

					String[] datas = { "呼叫", "发送", "复制", "新建联系人", "添加到已有联系人" };

					linkDialog.getListViewDialog(context, title, datas,
							new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View view, int position, long arg3) {
									linkDialog.dismissDialog();
									// Positions follow the order of datas: call, send message,
									// copy, new contact, add to existing contact.
									switch (position) {

									case 0:
										CallPhone call = new CallPhone(context);
										call.callNumber(phoneNumber,
												1, false,
												null);
										break;
									case 1:
										ContactOperate.SendMSG(context, -1,
												phoneNumber, view);
										break;
									case 2:
										cmb.setText(phoneNumber);
										ToastUtil
												.showToastAtBottom(context,
														"号码复制成功");
										break;
									case 3:
										gotoNewContact(phoneNumber);
										break;
									case 4:
										addToContact(phoneNumber);
										break;

									}

								}
							});

				} else if (mUrl.startsWith("http:") || mUrl.startsWith("https:")) {
					String[] datas = { "访问", "复制" };
					linkDialog.getListViewDialog(context, "链接", datas,
							new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View view, int position, long arg3) {
									linkDialog.dismissDialog();
									switch (position) {
									case 0:

										// Opens the link with ACTION_VIEW, so the system picks the
										// app.
										Intent it = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse(mUrl));
										context.startActivity(it);

										break;
									case 1:
										cmb.setText(mUrl);
										ToastUtil.showToastAtBottom(context,
												"链接复制成功");
										break;
									}

								}
							});

				} else if (mUrl.startsWith("mailto:")) {

					// The address after "mailto:" is used for sending and copying; the contact
					// options pass mUrl with "mailto:" removed under the "email" extra.
					final String mailAddress = mUrl.substring(
							mUrl.indexOf(":") + 1, mUrl.length());
					String[] datas = { "发送邮件", "复制", "新建联系人", "添加到已有联系人" };
					linkDialog.getListViewDialog(context, "邮箱", datas,
							new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View view, int position, long arg3) {
									linkDialog.dismissDialog();
									switch (position) {
									case 0:
										sendEmail(mailAddress);
										break;
									case 1:
										cmb.setText(mailAddress);
										ToastUtil
												.showToastAtBottom(context,
														"邮箱复制成功");
										break;

									case 2:
										Intent it = new Intent(
												context,
												ContactEditor1Activity.class);
										it.putExtra("email",
												mUrl.replace("mailto:", ""));
										context.startActivity(it);
										break;
									case 3:
										Intent intent = new Intent(context,
												AddToContactActivity.class);
										intent.putExtra("email",
												mUrl.replace("mailto:", ""));
										context.startActivity(intent);

										break;
									}

								}
							});
				}

			}

		}
	}

	/**
	 * Strips a leading prefix for display; the six-character prefixes are tested first, since the
	 * five-character test would also match them and leave one extra digit, so a number starting
	 * "125832" loses six characters and one starting "125834" loses five.
	 */
	private String getTitleString(String number) {

		String title = number;

		if (title.startsWith("125831")
				|| title.startsWith("125832")
				|| title.startsWith("125833")) {
			title = title.substring(6, title.length());
		} else if (title.startsWith("12583")) {
			title = title.substring(5, title.length());
		}

		return title;
	}

	/*
	 * 创建新联系人
	 */
	public void gotoNewContact(String number) {

		// Opens the contact editor with the number normalised by ContactUtil.getNumber under the
		// "phonenumber" key.
		Intent it = new Intent(context, ContactEditor1Activity.class);

		Bundle bund = new Bundle();
		bund.putString("phonenumber", ContactUtil.getNumber(number));
		it.putExtras(bund);

		context.startActivity(it);

	}

	/*
	 * 添加到已有联系人
	 */
	public void addToContact(String number) {

		// Passes the number as tapped, without normalising, under the "number" extra.
		Intent intent = new Intent(context, AddToContactActivity.class);

		intent.putExtra("number", number);
		context.startActivity(intent);

	}

	/**
	 * Puts the address in both the mailto URI and the CC list, with an empty subject and body, and
	 * lets the user pick a mail app.
	 */
	public void sendEmail(String address) {

		Uri uri = Uri.parse("mailto:" + address);
		String[] email = { address };
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra(Intent.EXTRA_CC, email); // 抄送人
		intent.putExtra(Intent.EXTRA_SUBJECT, ""); // 主题
		intent.putExtra(Intent.EXTRA_TEXT, ""); // 正文

		context.startActivity(Intent.createChooser(intent, "邮件"));
	}

	private int contactId;

	/**
	 * Shared by the resend and discard buttons of one panel and dispatched by view id;
	 * setCheckedListener must run before a click, since both branches read the checked listener.
	 */
	class ReSendOnClickListener implements View.OnClickListener {

		private String body;
		private long time;
		private ReSendOnCheckedChangeListener checkedListener;

		public ReSendOnClickListener(long time, String body) {
			this.time = time;
			this.body = body;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_resend:
				HashSet<String> addressesSet = checkedListener
						.getAddressesSet();

				// Each checked entry "id;address" is split into parallel arrays; an entry without
				// ";" keeps the whole string as address with id "0", e.g. "42;<address>" gives id
				// 42 and that address.
				final String[] ids = new String[addressesSet.size()];
				final String[] sendAddresses = new String[addressesSet.size()];

				int i = 0;
				for (String adds : addressesSet) {
					String[] strs = adds.split(";");
					if (strs.length > 1) {
						ids[i] = strs[0];
						sendAddresses[i] = strs[1];
					} else {
						ids[i] = "0";
						sendAddresses[i] = adds;
					}
					i++;
				}

				// The database update runs on a new thread that prepares its own Looper, and then
				// handler what 2 tells the owner to refresh.
				new Thread() {
					public void run() {

						Looper.prepare();

						SmsUtil.insertAndUpdateFSendMsg(context,
								threadId, time, body, sendAddresses, ids);
						handler.sendEmptyMessage(2);
					};
				}.start();

				break;
			case R.id.btn_not_send:

				// Discarding deletes every failed recipient of this message, whether checked or
				// not, because it takes all values from the map.
				new Thread() {
					public void run() {
						SmsUtil.deleteFSendMsg(context, threadId,
								time, checkedListener.getAllAddressesList());
						handler.sendEmptyMessage(2);
					};
				}.start();

				break;
			}

		}

		public void setCheckedListener(
				ReSendOnCheckedChangeListener checkedListener) {
			this.checkedListener = checkedListener;
		}
	}

	/**
	 * Tracks which failed recipients are ticked and keeps the resend button's label and enabled
	 * state in step with the count.
	 */
	class ReSendOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		private int count = 0;
		private HashSet<String> addressesSet = new HashSet<String>();
		private Button btn_resend;
		private HashMap<CheckBox, String> failureMap = new HashMap<CheckBox, String>();

		public ReSendOnCheckedChangeListener(Button btn_resend) {
			this.btn_resend = btn_resend;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			// Recipients are found by checkbox; count moves by one per change, e.g. three failed
			// recipients and one unticked gives "重发（2）".
			String address = failureMap.get(buttonView);

			if (isChecked) {
				count++;
				addressesSet.add(address);
			} else {
				count--;
				addressesSet.remove(address);
			}

			if (count > 0) {
				btn_resend.setText("重发（" + count + "）");
				btn_resend.setEnabled(true);
			} else {
				btn_resend.setText("重发");
				btn_resend.setEnabled(false);
			}

		}

		/**
		 * Sets the starting count directly, as the checkboxes register without firing change
		 * events.
		 */
		public void setUnSucceedCounts(int i) {
			this.count = i;
			if (count > 0) {
				btn_resend.setText("重发（" + count + "）");
				btn_resend.setEnabled(true);
			} else {
				btn_resend.setText("重发");
				btn_resend.setEnabled(false);
			}
		}

		/**
		 * Registering a checkbox also selects its recipient, so all failures start selected for
		 * resend.
		 */
		public void put(CheckBox cb, String address) {
			failureMap.put(cb, address);
			addressesSet.add(address);
		}

		public HashSet<String> getAddressesSet() {
			return addressesSet;
		}

		/**
		 * Returns HashMap's live values view holding every registered "id;address", not just the
		 * checked ones.
		 */
		public Collection<String> getAllAddressesList() {
			return failureMap.values();
		}

	}

	long lastTime = 0;

	/**
	 * Inflates a row with the parent for layout parameters but not attached, and caches its
	 * widgets in a HolderCon tag that bindView reads back.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		HolderCon holder = new HolderCon();
		View view = inflater.inflate(R.layout.item_creat_and_show_message,
				parent, false);

		holder.tv_msg_time = (TextView) view.findViewById(R.id.tv_msg_time);
		holder.tv_msg_content_receive = (TextView) view
				.findViewById(R.id.tv_msg_content_receive);
		holder.tv_msg_content_send = (TextView) view
				.findViewById(R.id.tv_msg_content_send);

		holder.btn_resend = (Button) view.findViewById(R.id.btn_resend);
		holder.layout_msg_content_inbox = (LinearLayout) view
				.findViewById(R.id.layout_msg_content_inbox);
		holder.layout_msg_content_send = (LinearLayout) view
				.findViewById(R.id.layout_msg_content_send);

		holder.layout_msg_content_send_not_group = (LinearLayout) view
				.findViewById(R.id.layout_msg_content_send_not_group);
		holder.layout_msg_content_fsend = (LinearLayout) view
				.findViewById(R.id.layout_msg_content_fsend);

		holder.cb_sms = (CheckBox) view.findViewById(R.id.cb_sms);
		holder.layout_groupInfo = (RelativeLayout) view
				.findViewById(R.id.layout_groupInfo);
		holder.tv_groupNames = (TextView) view.findViewById(R.id.tv_groupNames);

		holder.tv_msg_info = (TextView) view.findViewById(R.id.tv_msg_info);
		holder.tv_msg_name1 = (TextView) view.findViewById(R.id.tv_msg_name1);

		view.setTag(holder);
		return view;
	}

	/**
	 * View cache stored as each row's tag so bindView skips findViewById on rebinds.
	 */
	private static class HolderCon {

		RelativeLayout layout_groupInfo;
		TextView tv_groupNames;
		CheckBox cb_sms;

		TextView tv_send_status, v_send_status;

		TextView tv_msg_name1, tv_msg_info;

		TextView tv_msg_time, tv_msg_content_receive, tv_msg_content_send;

		Button btn_resend;

		LinearLayout layout_msg_content_inbox, layout_msg_content_send,
				layout_msg_content_fsend, layout_msg_content_send_not_group;

	}

}
