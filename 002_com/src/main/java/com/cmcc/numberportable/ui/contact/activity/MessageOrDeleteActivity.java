/*
 * Runs a contact multi-select screen in one of several modes chosen by the "even" extra: edit
 * modes that delete contacts or file them under secondary-number groups, and a batch mode that
 * hands the selection to the SMS composer. The hosted MessageOrDelFragment owns the list and its
 * checked state, and this activity reads its checked count, selected IDs and records to drive the
 * bottom buttons and title bar. Deleting, adding to a group and moving between groups run on plain
 * threads. These threads write through FuHaoDao and ContactUtil, publish progress in
 * MainContactsFragment's static batch fields, and post back to deleteHandler or groupMoveHandler,
 * which restyle the buttons on the main thread. The static finishOnDone flag ties a button press
 * to closing the screen once the checked count falls back to zero.
 */
package com.cmcc.numberportable.ui.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseFragmentActivity;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.cmcc.numberportable.helper.AccountStore;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.helper.BoundNumberStore;
import com.cmcc.numberportable.helper.ContactCache;
import com.cmcc.numberportable.data.ContactContentLoader;
import com.cmcc.numberportable.data.FuHaoDao;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.ui.contact.fragment.MainContactsFragment;
import com.cmcc.numberportable.ui.contact.fragment.MessageOrDelFragment;
import com.cmcc.numberportable.ui.sms.activity.CreateMessageActivity;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageOrDeleteActivity extends BaseFragmentActivity {

	public String groupId = "";

	/**
	 * Mode string from the "even" extra. The values tested are "edit", "edit_add2Vice" and
	 * "batchsendmessage", and any value starting with "edit" takes the edit paths. It must be
	 * present before setupViews, which calls startsWith on it directly.
	 */
	public String action = "";

	private Button deleteButton;

	private Button msgButton;

	public LinearLayout bottomButtonLayout; // 底部布局

	private Context context;

	private FuHaoDao fuHaoDao;

	private DialogFactory dialogFactory;

	private int defaultTextColor = 0;

	/**
	 * Applied to the delete button whenever nothing is checked. With a count above zero the
	 * handlers switch to the fixed colour 0xFFFF6767 instead.
	 */
	private int disabledTextColor = 0;

	/**
	 * Text from the "SpoofMsg" extra, forwarded unchanged under "sendMSG" to the message composer.
	 */
	private String spoofMsg;

	public BaseFragmentActivity.InitBean initBean = null;

	/**
	 * Created in onBaseFragmentActivityCreate and placed in initBean as the first fragment. Every
	 * checked count, selected ID string and record list used here comes from it.
	 */
	private MessageOrDelFragment messageOrDelFragment = null;

	/**
	 * Progress overlay shown by deleteSelected. Both handlers' what 1 dismiss it, and so does
	 * deleteHandler's what 0.
	 */
	private DialogGuide loadingDialog;

	/**
	 * Filled on the main thread when the message button is pressed in an edit mode. The
	 * add-to-group worker thread then reads it to find the target group's number and nickname.
	 */
	private ArrayList<ViceNumberInfo> viceNumberList = new ArrayList<ViceNumberInfo>();

	public TitleBar titleBar;

	public TextView titleNameText;

	public TextView titleLeftText;

	/**
	 * Nickname of the group whose CallingID equals MainContactsFragment.selectedGroupId. Each
	 * lookup loop keeps the last match and leaves the previous value when nothing matches.
	 */
	private String viceNickName;

	public static int mContactCount = 0;

	/**
	 * Static, so it outlives a single instance, and reset in onBaseFragmentActivityCreate. Set
	 * true after either bottom button is pressed, except when a batch SMS of over 100 is refused.
	 * Cleared by unselect-all. A what-0 message that finds zero checked items closes the screen
	 * only while it is true.
	 */
	public static boolean finishOnDone = false;
	
	
	public RelativeLayout noContextLayout; // 没有联系人布局

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before any content view is set, so it precedes
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// init() looks views up with findViewById, which finds them only once a content view
		// exists, so it follows super.onCreate.
		init();
	}

	@Override
	public BaseFragmentActivity.InitBean onBaseFragmentActivityCreate() {
		// Resets the static flag so a value left by an earlier instance cannot close this screen
		// on its first empty-selection update.
		finishOnDone = false;
		
		messageOrDelFragment = new MessageOrDelFragment();
		Bundle b = null;
		// Needs extras on the launching intent. getInt yields 0 for a missing "position" or
		// "mPosition".
		b = getIntent().getExtras();
		initBean = new BaseFragmentActivity.InitBean();
		initBean.modelNames = new String[] { "mode3" };
		initBean.modelFirstFragment = messageOrDelFragment;
		initBean.containViewLayout = R.layout.layout_contact_batchmsgordel;
		initBean.fragmentViewLayout = R.id.batchContent;
		initBean.position = b.getInt("position");
		initBean.mPosition = b.getInt("mPosition");

		return initBean;
	}

	private void init() {
		// Order matters. initData sets action and context, which setupViews reads. findViews must
		// fill the button and title fields before setupViews and bindListeners use them.
		initData();
		findViews();
		setupViews();
		bindListeners();
	}

	private void initData() {
		Bundle b = null;
		
		b = getIntent().getExtras();
		groupId = b.getString("groupId");
		action = b.getString("even");
		spoofMsg = b.getString("SpoofMsg");
		
		mContactCount = b.getInt("mContactCount");
		
		Log.d("调试", "initBase: " + mContactCount);

		context = this;
		loadingDialog = new DialogGuide(this);
		dialogFactory = new DialogFactory();

		defaultTextColor = getResources().getColor(R.color.white);
		disabledTextColor = getResources().getColor(R.color.white);

	}

	private void findViews() {

		deleteButton = (Button) findViewById(R.id.btn_delete);
		msgButton = (Button) findViewById(R.id.btn_msg);
		noContextLayout = (RelativeLayout) findViewById(R.id.NoContext_ly);
		bottomButtonLayout = (LinearLayout) findViewById(R.id.buttom_btn);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleNameText = (TextView) titleBar.getView(R.id.title_name);
		titleLeftText = (TextView) titleBar.getView(R.id.title_left_txt);

	}

	private void setupViews() {
		msgButton.setVisibility(View.VISIBLE);
		// Picks the buttons by mode: "edit_add2Vice" keeps only the message button, other "edit…"
		// modes keep only the delete button, and "batchsendmessage" keeps only the message button
		// labelled 下一步.
		if (action.startsWith("edit")) {
			if (action.equals("edit_add2Vice")) {
				deleteButton.setVisibility(View.GONE);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) msgButton
						.getLayoutParams();
				// Uses the same dimension for the left and right margins, with zero top and
				// bottom, because the message button is now alone in the bar.
				layoutParams.setMargins(
						(int) getResources().getDimension(
								R.dimen.buttonLayout_marginLeft),
						0,
						(int) getResources().getDimension(
								R.dimen.buttonLayout_marginLeft), 0);
				msgButton.setLayoutParams(layoutParams);

				// Group ID "-3" keeps the plain label 添加到 and skips the title-bar rebuild. Any
				// other ID names the target group in the label, preferring its nickname.
				if (MainContactsFragment.selectedGroupId.equals("-3")) {
					msgButton.setText("添加到");

				} else {
					List<ViceNumberInfo> viceNumberList = ViceNumberUtil
							.getViceNumbers(context);
					for (ViceNumberInfo viceInfo : viceNumberList) {
						if (MainContactsFragment.selectedGroupId.equals(viceInfo.CallingID)) {
							viceNickName = viceInfo.NickName;
						}
					}
					// An empty nickname falls back to the group ID, e.g. selectedGroupId "2" gives
					// 添加到副号2分组.
					if (!viceNickName.equals("")) {
						msgButton.setText("添加到" + viceNickName + "分组");
					} else {
						msgButton.setText("添加到副号" + MainContactsFragment.selectedGroupId + "分组");
					}
					titleBar.rebuildTitleBar("选择联系人", "全选", -1, "取消",
							-1, TitleBar.Style.MAIN_ALL);

				}
			} else {
				msgButton.setVisibility(View.GONE);
				titleBar.rebuildTitleBar("选择联系人", "全选", -1, "取消",
						-1, TitleBar.Style.MAIN_ALL);
			}
		} else if (action.equals("batchsendmessage")) {
			// 批量发送短信
			// 批量发送短信取消删除按钮
			titleBar.rebuildTitleBar("选择联系人", "全选", -1, "取消",
					-1, TitleBar.Style.MAIN_ALL);
			msgButton.setText("下一步");
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) msgButton
					.getLayoutParams();
			layoutParams.setMargins(
					(int) getResources().getDimension(
							R.dimen.buttonLayout_marginLeft),
					0,
					(int) getResources().getDimension(
							R.dimen.buttonLayout_marginLeft), 0);
			msgButton.setLayoutParams(layoutParams);
			deleteButton.setVisibility(View.GONE);
		}

		// In every mode both buttons start half transparent (alpha 127 of 255) and unclickable,
		// until a handler sees a checked count above zero.
		msgButton.getBackground().setAlpha(127);
		deleteButton.getBackground().setAlpha(127);
		msgButton.setClickable(false);
		deleteButton.setClickable(false);
		deleteButton.setTextColor(disabledTextColor);
		msgButton.setTextColor(getResources().getColor(R.color.white));

		// The select-all state lives in this tag, not in the label text: "false" means the next
		// tap selects all.
		titleLeftText.setTag("false");

	}
	
	
	


	private void bindListeners() {

		deleteButton.setOnClickListener(buttonClickListener);
		msgButton.setOnClickListener(buttonClickListener);

		titleBar.setOnClickListener(titleBarClickListener);

	}
	
	/**
	 * Created while the activity is constructed on the main thread, so its messages run there even
	 * when worker threads send them. what 0 re-reads the fragment's checked count and restyles
	 * both buttons. what 1 dismisses the overlay, unselects all and refreshes the list.
	 */
	public Handler deleteHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int checkedCount = 0;
			switch (msg.what) {
			case 0:

				checkedCount = messageOrDelFragment.getCheckedCount();
				// With nothing checked, both buttons return to the disabled look and the title is
				// reset.
				if (checkedCount == 0) {
					if (action.startsWith("edit")) {
						// This label stays for plain "edit" and for group "-3". For any other
						// group in "edit_add2Vice", the lookup below overwrites it. E.g. group "2"
						// nicknamed Work with 0 checked shows 添加到Work分组(0).
						msgButton.setText("添加到副号" + MainContactsFragment.selectedGroupId + "分组("
								+ checkedCount + ")");
						if (action.equals("edit_add2Vice")) {
							if (!MainContactsFragment.selectedGroupId.equals("-3")) {
								List<ViceNumberInfo> viceNumberList = ViceNumberUtil
										.getViceNumbers(context);
								for (ViceNumberInfo viceInfo : viceNumberList) {
									if (MainContactsFragment.selectedGroupId
											.equals(viceInfo.CallingID)) {
										viceNickName = viceInfo.NickName;
									}
								}
								if (!viceNickName.equals("")) {
									msgButton.setText("添加到" + viceNickName
											+ "分组(" + checkedCount + ")");
								} else {
									msgButton.setText("添加到副号"
											+ MainContactsFragment.selectedGroupId + "分组(" + checkedCount
											+ ")");
								}
							}
						}
					} else if (action.equals("batchsendmessage")) {
						msgButton.setText("下一步");
					}
					msgButton.setTextColor(getResources().getColor(
							R.color.white));
					msgButton.getBackground().setAlpha(127);
					deleteButton.getBackground().setAlpha(127);
					msgButton.setClickable(false);
					deleteButton.setText("删除");
					deleteButton.setTextColor(disabledTextColor);
					deleteButton.setClickable(false);

					updateTitle();
					
					
					if (finishOnDone) {
						// 完成后退出
						finish();
					}
				} else {
					if (action.startsWith("edit")) {
						msgButton.setText("添加到副号" + MainContactsFragment.selectedGroupId + "分组("
								+ checkedCount + ")");
						if (action.equals("edit_add2Vice")) {
							if (!MainContactsFragment.selectedGroupId.equals("-3")) {
								List<ViceNumberInfo> viceNumberList = ViceNumberUtil
										.getViceNumbers(context);
								for (ViceNumberInfo viceInfo : viceNumberList) {
									if (MainContactsFragment.selectedGroupId
											.equals(viceInfo.CallingID)) {
										viceNickName = viceInfo.NickName;
									}
								}
								if (!viceNickName.equals("")) {
									msgButton.setText("添加到" + viceNickName
											+ "分组(" + checkedCount + ")");
								} else {
									msgButton.setText("添加到副号"
											+ MainContactsFragment.selectedGroupId + "分组(" + checkedCount
											+ ")");
								}
							}
						}
					} else if (action.equals("batchsendmessage")) {
						msgButton.setText("下一步");
					}
					// Enabled look: opaque backgrounds, teal message text and red delete text
					// carrying the count, e.g. 删除(3) for three checked contacts.
					msgButton.setTextColor(0xFF00AB99);
					msgButton.setClickable(true);
					deleteButton.setText("删除(" + checkedCount + ")");
					deleteButton.setTextColor(0xFFFF6767);
					deleteButton.setClickable(true);
					msgButton.getBackground().setAlpha(255);
					deleteButton.getBackground().setAlpha(255);
				}
				// Runs for both counts. groupMoveHandler's what 0 leaves the overlay alone.
				loadingDialog.dismiss();
				break;
			case 1:
				loadingDialog.dismiss();
				messageOrDelFragment.unselectAll();
				messageOrDelFragment.refreshList();
				break;
			default:
				break;
			}

		}

	};

	private View.OnClickListener titleBarClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Hides the soft keyboard for the tapped view's window, then finishes without setting
			// a result, unlike the back key.
			case R.id.title_bar_right: // 取消
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				finish();
				break;
			case R.id.title_bar_left: // 全选
				// Each mode logs its own analytics event before the select-all toggle.
				if (action != null && action.equals("edit")) {
					BuriedPoint.getInstance().onEventForAnalyze(
							MessageOrDeleteActivity.this, "1230302");
				}
				if (action != null && action.equals("edit_add2Vice")) {
					BuriedPoint.getInstance().onEventForAnalyze(
							MessageOrDeleteActivity.this, "1230309");
				}
				if (action != null && action.equals("batchsendmessage")) {
					BuriedPoint.getInstance().onEventForAnalyze(
							MessageOrDeleteActivity.this, "1230316");
				}
				// When the tag is "false", selects all and flips the tag to "true". Otherwise
				// unselects all and also clears finishOnDone, so a later zero-count update does
				// not close the screen.
				if (titleLeftText.getTag().toString().equals("false")) {
					messageOrDelFragment.selectAll();
					titleLeftText.setText("取消全选");
					titleLeftText.setTag("true");
				} else {
					finishOnDone = false;
					messageOrDelFragment.unselectAll();
					titleLeftText.setText("全选");
					titleLeftText.setTag("false");
				}
				break;

			default:
				break;
			}
		}
	};

	private View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int checkedCount = 0;

			if (v.equals(deleteButton)) {
				BuriedPoint.getInstance().onEventForAnalyze(
						MessageOrDeleteActivity.this, "1230303");
				initBean.position = -1;
				initBean.mPosition = -1;
				checkedCount = messageOrDelFragment.getCheckedCount();
				// The confirmation shows the count, e.g. 确定要删除3个联系人吗？ for three. With nothing
				// checked no dialog appears, yet finishOnDone is still set below.
				if (checkedCount > 0) {
					dialogFactory.getDialog(context, "删除联系人",
							"确定要删除" + checkedCount + "个联系人吗？", "确定", "取消",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogFactory.dismissDialog();
									deleteSelected();
									loadingDialog.dismiss();
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogFactory.dismissDialog();
								}
							});
				}
				finishOnDone = true;
			} else if (v.equals(msgButton)) {
				checkedCount = messageOrDelFragment.getCheckedCount();
				if (checkedCount > 0) {
					// Picks the source of the group list. All secondary numbers come from
					// ViceNumberUtil when the main group is enabled; otherwise BoundNumberStore
					// entries are fetched with -2.
					if (action.startsWith("edit")) {
						fuHaoDao = new FuHaoDao(
								MessageOrDeleteActivity.this);
						DialogFactory df = new DialogFactory();
						if (AccountStore.isMainGroupEnabled(context)) {
							viceNumberList = ViceNumberUtil
									.getViceNumbers(context);
						} else {
							viceNumberList = BoundNumberStore
									.getNumbers(context, -2);

						}

						// With a fixed target group (edit_add2Vice and a group other than "-3"),
						// the selection is added straight to that group on a worker thread.
						// Otherwise the user picks groups in a dialog whose result goes to
						// groupMoveHandler.
						if (action.equals("edit_add2Vice")
								&& !MainContactsFragment.selectedGroupId.equals("-3")) {
							BuriedPoint.getInstance().onEventForAnalyze(
									MessageOrDeleteActivity.this,
									"1230310");
							// The thread keeps running after finish() below. Its progress goes out
							// through MainContactsFragment's static batch fields and a broadcast.
							new Thread() {

								@Override
								public void run() {
									if (viceNumberList != null) {
										ViceNumberInfo viceInfo = null;
										// Keeps the last entry whose CallingID equals the selected
										// group. viceInfo stays null if no entry matches.
										for (ViceNumberInfo vceInfo : viceNumberList) {
											if (vceInfo.CallingID
													.equals(MainContactsFragment.selectedGroupId)) {
												viceInfo = vceInfo;
											}
										}

										String selectedContactID = messageOrDelFragment
												.getSelectedContactIds();
										ArrayList<String> chooseContactList = new ArrayList<String>();
										// Contact rows are loaded only for a non-empty ID string.
										// The fragment then builds the record list from the loaded
										// contacts.
										if (selectedContactID.length() >= 1) {
											ContactContentLoader loader = new ContactContentLoader(
													MessageOrDeleteActivity.this);
											chooseContactList = loader
													.loadContacts(selectedContactID);
										}
										ArrayList<String> records = messageOrDelFragment
												.getSelectedRecords(chooseContactList);
										FuHaoDao fuHaoDao = new FuHaoDao(
												MessageOrDeleteActivity.this);

										// Progress starts at -1 and rises before each record is
										// handled, so it holds the zero-based index of the current
										// record. E.g. with 4 records it reads 3 while the last
										// one runs. The broadcast goes out after batchTotal is set
										// and a 500 ms pause.
										MainContactsFragment.batchProgress = -1;
										MainContactsFragment.batchTotal = records
												.size();
										MainContactsFragment.batchFinished = false;
										try {
											Thread.sleep(500);
										} catch (InterruptedException e1) {
											e1.printStackTrace();
										}
										Intent mIntent = new Intent(
												"com.cmcc.numberporttable.batch.group");
										sendBroadcast(mIntent);
										for (String record : records) {
											// Cancellation is checked once per record. The flag is
											// reset when seen, so the next batch starts
											// uncancelled.
											if (MainContactsFragment.batchCancelled) {
												MainContactsFragment.batchCancelled = false;
												break;
											}
											MainContactsFragment.batchProgress++;
											if (record != null) {
												// Records are fields joined by ",YKDH,". Two fields,
												// as in "<x>,YKDH,<number>", are a bare number: the
												// second field serves as both number and name. Three
												// fields, as in "<id>,YKDH,<number>,YKDH,<name>",
												// are a stored contact, and each of its phone
												// numbers is added.
												String[] recordSplit = record
														.split(",YKDH,");
												if (recordSplit.length <= 2) {
													String contactNumber = ContactUtil
															.remove86(recordSplit[1]);
													String contactName = recordSplit[1];
													// A row is inserted only if the number is not yet
													// recorded under the target CallingID, so rerunning
													// the batch adds no duplicates. The check goes
													// through the local DAO; the insert goes through the
													// field created on the main thread.
													boolean bool = fuHaoDao
															.exists(
																	ContactUtil
																			.getNumber(contactNumber),
																	viceInfo.CallingID);
													if (!bool) {
														FuHaoBean fuHaoBean = new FuHaoBean();
														fuHaoBean
																.setCallingId(viceInfo.CallingID);
														fuHaoBean
																.setFuHaoNumber(viceInfo.Number);
														fuHaoBean
																.setContactNumber(ContactUtil
																		.remove86(contactNumber));
														
														if (!TextUtils
																.isEmpty(contactName)) {
															fuHaoBean
																	.setContactName(contactName);
														} else {
															fuHaoBean
																	.setContactName(contactNumber);
														}

														// contactID is null at this point, so bare-number
														// records are stored with ID -1.
														String contactID = null;
														if (TextUtils
																.isEmpty(contactID)) {
															contactID = "-1";
														}
														fuHaoBean
																.setContactId(contactID);
														fuHaoBean
																.setFuHaoName(viceInfo
																		.NickName);
														MessageOrDeleteActivity.this.fuHaoDao
																.insert(fuHaoBean);
													}
												} else {
													String contactID = recordSplit[0];
													String contactNumber = recordSplit[1];
													contactNumber = ContactUtil
															.remove86(contactNumber);

													String contactName = recordSplit[2];

													// 获取联系人所在的所有电话号码.
													List<String> phoneList = ContactUtil
															.getContactNumber(
																	contactID,
																	MessageOrDeleteActivity.this);
													// Each of the contact's phone numbers is checked and
													// inserted on its own, so a contact with two numbers
													// can yield two rows.
													for (int i = 0; i < phoneList
															.size(); i++) {
														String number = phoneList
																.get(i);
														boolean bool = fuHaoDao
																.exists(
																		number,
																		viceInfo.CallingID);
														if (!bool) {
															FuHaoBean fuHaoBean = new FuHaoBean();
															fuHaoBean
																	.setCallingId(viceInfo.CallingID);
															fuHaoBean
																	.setFuHaoNumber(viceInfo.Number);
															fuHaoBean
																	.setContactNumber(ContactUtil
																			.remove86(number));
															if (!TextUtils
																	.isEmpty(contactName)) {
																fuHaoBean
																		.setContactName(contactName);
															} else {
																fuHaoBean
																		.setContactName(number);
															}
															if (TextUtils
																	.isEmpty(contactID)) {
																contactID = "-1";
															}
															fuHaoBean
																	.setContactId(contactID);

															fuHaoBean
																	.setFuHaoName(viceInfo
																			.NickName);
															MessageOrDeleteActivity.this.fuHaoDao
																	.insert(fuHaoBean);
															// Only real contacts are also tagged in the system
															// contacts. If the target is group "0" and the
															// number is already in it, tagging is skipped for
															// that number and the batch goes on.
															if (!contactID
																	.equals("-1")) {
																if (viceInfo.CallingID
																		.equals("0")
																		&& ContactUtil
																				.isContactNumberForGroupExit(
																						contactID,
																						context,
																						number,
																						"0")) {
																	// 已在相应分组
																	continue;
																}
																ContactUtil
																		.addContactNumberForContact(
																				contactID,
																				context,
																				number,
																				viceInfo.CallingID);
															}
														}
													}
												}
											}
										}
										// Whether the loop ended normally or by cancellation, the
										// checked set is cleared, contacts are reloaded and
										// deleteHandler's what 0 restyles the buttons.
										// batchFinished is set last.
										messageOrDelFragment.adapter.checkedItems
												.clear();
										messageOrDelFragment.reloadContacts();
										deleteHandler
												.sendEmptyMessage(0);
										MainContactsFragment.batchFinished = true;
									}
								}
							}.start();
							// The screen closes at once while the worker goes on.
							finish();
						} else {

							// Builds one map per group for the picker dialog: "main" is the label,
							// "minor" the number, "three" holds 已关机 when Status is false, and
							// "fu_hao_order" the CallingID. CallingID "0" is listed only when the
							// main group is enabled, labelled with its nickname. Other groups are
							// labelled 副号 plus the ID, e.g. 副号2.
							ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

							if (viceNumberList != null) {
								for (ViceNumberInfo viceNumberInfo : viceNumberList) {
									if (!viceNumberInfo.CallingID
											.equals("0")) {
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("main", "副号"
												+ viceNumberInfo.CallingID);
										map.put("minor",
												viceNumberInfo.Number);
										map.put("three",
												viceNumberInfo.Status ? ""
														: "已关机");
										map.put("fu_hao_order",
												viceNumberInfo.CallingID);
										data.add(map);
									} else {
										if (AccountStore
												.isMainGroupEnabled(context)) {
											HashMap<String, String> map = new HashMap<String, String>();
											map.put("main",
													viceNumberInfo.NickName);
											map.put("minor",
													viceNumberInfo.Number);
											map.put("three",
													viceNumberInfo.Status ? ""
															: "已关机");
											map.put("fu_hao_order", viceNumberInfo.CallingID);
											data.add(map);
										}
									}
								}
							}

							// The dialog reports through groupMoveHandler. Its what 100 branch
							// expects msg.obj to be a list of "callingId:number:nickName" strings.
							df.getListViewMultiSelectDialogForGroup(
									MessageOrDeleteActivity.this,
									"将联系人移动到", data, "确定", "取消",
									groupMoveHandler);
						}
					} else if (action.equals("batchsendmessage")) {
						BuriedPoint.getInstance().onEventForAnalyze(
								MessageOrDeleteActivity.this, "1230317");
						// More than 100 checked contacts, e.g. 101, shows a toast and returns
						// before finishOnDone is set, so the screen stays open for reselection.
						if (checkedCount > 100) {
							ToastUtil
									.showToastAtBottom(
											MessageOrDeleteActivity.this,
											"批量发送短信人数不能超过100人，请重新选择！");
							return;
						}
						goToCreateMessage();
					}
				}

				// Set even when nothing was checked.
				finishOnDone = true;
			}

		}

	};
	
	


	/**
	 * Matches deleteHandler for what 0 and what 1, with two differences: with items checked the
	 * edit label starts from plain 添加到(n), and what 0 leaves the overlay alone. what 100 carries
	 * the group picker's result and runs the move on a worker thread.
	 */
	public Handler groupMoveHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int checkedCount = 0;

			switch (msg.what) {
			case 0:
				checkedCount = messageOrDelFragment.getCheckedCount();

				if (checkedCount == 0) {
					if (action.startsWith("edit")) {
						msgButton.setText("添加到");
						if (action.equals("edit_add2Vice")) {
							if (!MainContactsFragment.selectedGroupId.equals("-3")) {
								List<ViceNumberInfo> viceNumberList = ViceNumberUtil
										.getViceNumbers(context);
								for (ViceNumberInfo viceInfo : viceNumberList) {
									if (MainContactsFragment.selectedGroupId
											.equals(viceInfo.CallingID)) {
										viceNickName = viceInfo.NickName;
									}
								}
								if (!viceNickName.equals("")) {
									msgButton.setText("添加到" + viceNickName
											+ "分组(" + checkedCount + ")");
								} else {
									msgButton.setText("添加到副号"
											+ MainContactsFragment.selectedGroupId + "分组("
											+ checkedCount + ")");
								}

							}
						}
					} else if (action.equals("batchsendmessage")) {
						msgButton.setText("下一步");
					}
					msgButton.setTextColor(getResources().getColor(
							R.color.white));
					msgButton.getBackground().setAlpha(127);
					deleteButton.getBackground().setAlpha(127);
					msgButton.setClickable(false);
					deleteButton.setText("删除");
					deleteButton.setTextColor(disabledTextColor);
					deleteButton.setClickable(false);

					updateTitle();

					if (finishOnDone) {
						// 完成后退出
						finish();
					}
				} else {
					if (action.startsWith("edit")) {
						msgButton.setText("添加到" + "(" + checkedCount + ")");
						if (action.equals("edit_add2Vice")) {
							if (!MainContactsFragment.selectedGroupId.equals("-3")) {
								List<ViceNumberInfo> viceNumberList = ViceNumberUtil
										.getViceNumbers(context);

								for (ViceNumberInfo viceInfo : viceNumberList) {
									if (MainContactsFragment.selectedGroupId
											.equals(viceInfo.CallingID)) {
										viceNickName = viceInfo.NickName;
									}
								}
								if (!viceNickName.equals("")) {
									msgButton.setText("添加到" + viceNickName
											+ "分组(" + checkedCount + ")");
								} else {
									msgButton.setText("添加到副号"
											+ MainContactsFragment.selectedGroupId + "分组("
											+ checkedCount + ")");
								}

							}
						}
					} else if (action.equals("batchsendmessage")) {
						msgButton.setText("下一步");
					}
					msgButton.setTextColor(0xFF00AB99);
					msgButton.setClickable(true);
					deleteButton.setText("删除(" + checkedCount + ")");
					deleteButton.setTextColor(0xFFFF6767);
					deleteButton.setClickable(true);
					msgButton.getBackground().setAlpha(255);
					deleteButton.getBackground().setAlpha(255);
				}
				break;
			case 1:
				loadingDialog.dismiss();
				messageOrDelFragment.unselectAll();
				messageOrDelFragment.refreshList();
				break;
			case 100:
				// 移动联系人
				@SuppressWarnings("unchecked")
				final ArrayList<String> number = (ArrayList<String>) msg.obj;
				// Each entry of number splits on ":" into callingId, number and nickName, and all
				// three parts are read.
				new Thread() {

					@SuppressWarnings("unused")
					@Override
					public void run() {
						String selectedContactID = messageOrDelFragment
								.getSelectedContactIds();
						ArrayList<String> chooseContactList = new ArrayList<String>();
						if (selectedContactID.length() >= 1) {
							ContactContentLoader loader = new ContactContentLoader(
									MessageOrDeleteActivity.this);
							chooseContactList = loader
									.loadContacts(selectedContactID);
						}
						ArrayList<String> records = messageOrDelFragment
								.getSelectedRecords(chooseContactList);

						FuHaoDao fuHaoDao = new FuHaoDao(
								MessageOrDeleteActivity.this);
						// Same progress protocol as the add-to-group thread: batchProgress starts
						// at -1, the broadcast follows a 500 ms pause, and batchCancelled is
						// checked and reset per record.
						MainContactsFragment.batchProgress = -1;
						MainContactsFragment.batchTotal = records.size();
						MainContactsFragment.batchFinished = false;
						try {
							Thread.sleep(500);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						Intent mIntent = new Intent(
								"com.cmcc.numberporttable.batch.group");
						sendBroadcast(mIntent);
						for (String record : records) {
							if (MainContactsFragment.batchCancelled) {
								MainContactsFragment.batchCancelled = false;
								break;
							}
							MainContactsFragment.batchProgress++;
							if (record != null) {
								String[] recordSplit = record
										.split(",YKDH,");
								// For a bare-number record, deleteByNumber runs first and then one
								// row per chosen group is inserted with ID -1. The choice
								// therefore replaces the number's rows instead of adding to them;
								// e.g. picking groups 1 and 2 inserts two rows.
								if (recordSplit.length <= 2) {
									String contactNumber = ContactUtil
											.remove86(recordSplit[1]);
									String contactName = recordSplit[1];
									fuHaoDao.deleteByNumber(contactNumber);
									for (String moveToNumber : number) {
										String[] group = moveToNumber
												.split(":");
										String mCallingID = group[0];
										String mNumber = group[1];
										String mNickName = group[2];
										FuHaoBean fuHaoBean = new FuHaoBean();
										fuHaoBean
												.setCallingId(mCallingID);
										fuHaoBean
												.setFuHaoNumber(mNumber);
										fuHaoBean
												.setContactNumber(ContactUtil
														.remove86(contactNumber));

										if (!TextUtils
												.isEmpty(contactName)) {
											fuHaoBean
													.setContactName(contactName);
										} else {
											fuHaoBean
													.setContactName(contactNumber);
										}
										String contactID = null;
										if (TextUtils
												.isEmpty(contactID)) {
											contactID = "-1";
										}
										fuHaoBean.setContactId(contactID);
										fuHaoBean
												.setFuHaoName(mNickName);
										MessageOrDeleteActivity.this.fuHaoDao.insert(fuHaoBean);
									}
								} else {
									String contactID = recordSplit[0];
									String contactNumber = recordSplit[1];
									contactNumber = ContactUtil
											.remove86(contactNumber);
									String contactName = recordSplit[2];

									// Collects the chosen CallingIDs. batchAddToGroups receives
									// them as the target groups for each of the contact's numbers.
									List<String> phoneList = new ArrayList<String>();
									for (String moveToNumber : number) {
										String[] group = moveToNumber
												.split(":");
										String mCallingID = group[0];
										phoneList.add(mCallingID);
									}

									// 获取联系人所在的所有电话号码.
									List<String> phoneList1 = ContactUtil
											.getContactNumber(
													contactID,
													MessageOrDeleteActivity.this);
									// For each of the contact's numbers: tag it in the system
									// contacts for the chosen groups, passing the value built by
									// GlobalData.getVicePre("0", phone), then replace its FuHaoDao
									// rows with one row per chosen group.
									for (int i = 0; i < phoneList1.size(); i++) {
										String phone = phoneList1.get(i);
										ContactUtil.batchAddToGroups(contactID, MessageOrDeleteActivity.this,
												GlobalData.getVicePre("0", phone), phoneList);
										
										fuHaoDao.deleteByNumber(phone);
										
										for (String moveToNumber : number) {
											String[] group = moveToNumber.split(":");
											String mCallingID = group[0];
											String mNumber = group[1];
											String mNickName = group[2];
											FuHaoBean fuHaoBean = new FuHaoBean();
											fuHaoBean
													.setCallingId(mCallingID);
											fuHaoBean.setFuHaoNumber(mNumber);
											fuHaoBean
													.setContactNumber(ContactUtil
															.remove86(phone));
											if (!TextUtils
													.isEmpty(contactName)) {
												fuHaoBean
														.setContactName(contactName);
											} else {
												fuHaoBean
														.setContactName(phone);
											}
											if (TextUtils
													.isEmpty(contactID)) {
												contactID = "-1";
											}
											fuHaoBean.setContactId(contactID);
											fuHaoBean.setFuHaoName(mNickName);
											MessageOrDeleteActivity.this.fuHaoDao.insert(fuHaoBean);
										}


										
									}
								}
							}
						}
						// Same cleanup as the add-to-group thread, including the restyle through
						// deleteHandler's what 0.
						messageOrDelFragment.adapter.checkedItems
								.clear();
						messageOrDelFragment.reloadContacts();
						deleteHandler.sendEmptyMessage(0);
						MainContactsFragment.batchFinished = true;
					}

				}.start();
				// finish() runs as soon as the thread starts, so the move goes on after the screen
				// has closed.
				finish();
				break;
			default:
				break;
			}

		}

	};

	
	

	/**
	 * Shows the overlay, then a worker thread removes the group rows for the selection. It ends by
	 * posting groupMoveHandler's what 1, which dismisses the overlay and unselects and refreshes
	 * the list.
	 */
	private void deleteSelected() {
		loadingDialog.showFreeLoading(getWindowManager(), "删除联系人中，请稍候...");
		new Thread() {
			@Override
			public void run() {
				String selectedContactID = messageOrDelFragment
						.getSelectedContactIds();
				ArrayList<String> chooseContactList = new ArrayList<String>();
				if (selectedContactID.length() >= 1) {
					ContactContentLoader loader = new ContactContentLoader(
							MessageOrDeleteActivity.this);
					chooseContactList = loader
							.loadContacts(selectedContactID);
				}
				ArrayList<String> records = messageOrDelFragment
						.getSelectedRecords(chooseContactList);
				FuHaoDao fuHaoDao = new FuHaoDao(
						MessageOrDeleteActivity.this);

				// For each record, the second field goes through ContactUtil.getNumber and the
				// rows for the result are deleted. E.g. "<id>,YKDH,<number>" deletes the rows for
				// that number.
				for (String record : records) {
					if (record != null) {
						String[] recordSplit = record
								.split(",YKDH,");
						String contactID = recordSplit[0];
						String contactName = recordSplit[1];
						fuHaoDao.deleteByNumber(ContactUtil
								.getNumber(contactName));
					}
				}

				// For a non-empty selection, rows are also deleted for every number
				// ContactContentLoader loads for those IDs. The reshow ID list is then recomputed
				// from the selection and saved.
				if (selectedContactID.length() >= 1) {
					fuHaoDao.deleteByNumbers(new ContactContentLoader(
							MessageOrDeleteActivity.this)
							.loadNumbers(selectedContactID));

					String contactIdsReshow = ContactCache
							.getReshowIds(context, selectedContactID);
					ContactCache.saveReshowIds(context,
							contactIdsReshow);
				}

				messageOrDelFragment.reloadContacts();
				groupMoveHandler.sendEmptyMessage(1);
				messageOrDelFragment.adapter.checkedItems.clear();
			}
		}.start();
	};

	/*
	 * 
	 * 进入短信界面
	 */
	private void goToCreateMessage() {
		// ChooseContactHelper returns two lists, keyed "chooseContactList" for display entries and
		// "chooseContactID" for IDs. Both get one entry per extra record below, so they grow in
		// step.
		String selectedContactID = messageOrDelFragment
				.getSelectedContactIds();
		HashMap<String, ArrayList<String>> map = ChooseContactHelper.getChooseContacts(
				context, selectedContactID);
		ArrayList<String> chooseContactUIList = map
				.get("chooseContactList");
		ArrayList<String> chooseContactList = map.get("chooseContactID");
		ArrayList<String> lists = new ArrayList<String>();
		// Records fetched with an empty contact list are appended with ID -1. Each display entry
		// is the record with its separator removed, written twice around a colon; e.g. "a,YKDH,b"
		// becomes "ab:ab".
		ArrayList<String> list = messageOrDelFragment
				.getSelectedRecords(lists);
		if (list.size() > 0) {
			for (String arr : list) {
				chooseContactList.add("-1");
				chooseContactUIList.add(arr.replace(",YKDH,", "") + ":"
						+ arr.replace(",YKDH,", ""));
			}
		}
		// Both lists and the SpoofMsg text go to CreateMessageActivity. This screen then finishes,
		// so it is no longer in the back stack.
		Intent intent = new Intent(context, CreateMessageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("chooseContactList", chooseContactUIList);
		bundle.putStringArrayList("chooseContactID", chooseContactList);
		bundle.putString("sendMSG", spoofMsg);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}


	@Override
	protected void onDestroy() {
		clean();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the back key sets result code 11; title-bar cancel and the other finish() calls
			// set none. The event is still passed on to super.onKeyDown.
			setResult(11);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Every branch sets the same title text 选择联系人.
	 */
	private void updateTitle() {
		titleNameText.setText("选择联系人");
		if (action.equals("batchsendmessage")) {
			titleNameText.setText("选择联系人");
		} else if (action.equals("edit")) {
			titleNameText.setText("选择联系人");
		}
	}
}
