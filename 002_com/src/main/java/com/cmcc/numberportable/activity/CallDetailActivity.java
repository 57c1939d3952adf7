/*
 * Shows the call history and contact details for one phone number or one contact, and lets the
 * user call, text, mark, sign, regroup or edit it. onCreate runs initBase once to set the layout
 * and build the providers and dialogs. Every onResume then runs init in a fixed order: initData
 * reads the intent and resolves the contact id, the number array and the call records; initView
 * binds the views; initViewData fills them and sets the adapter; initListener attaches the click
 * listeners. Marking and unmarking a number run on worker threads that report back through
 * mhandler, so the UI changes on the main thread. Results from the editor, the ringtone picker and
 * the group picker arrive in onActivityResult and rebuild the contact detail view.
 */
package com.cmcc.numberportable.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentezo.strangecallssdk.StrangeCallsManager;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.CallDetailAdapter;
import com.cmcc.numberportable.bean.ContactContent;
import com.cmcc.numberportable.bean.ContactInfo;
import com.cmcc.numberportable.bean.ContactSmart;
import com.cmcc.numberportable.bean.DialRecordData;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.InterceptPhone;
import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.bean.StrangerSignBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.db.DBStrangerSignProvider;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.intercept.InterceptProvider;
import com.cmcc.numberportable.listener.MenuItemClickListener;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.contactProvider.ContactProvider;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.NumberNameProvider;
import com.cmcc.numberportable.resolver.ContactContentResolver;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.ui.component.ContactInfoView;
import com.cmcc.numberportable.ui.component.ContactPopupWindow;
import com.cmcc.numberportable.ui.component.MarkNumberDialog;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.ui.contact.activity.ContactEditor1Activity;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CallDetailUtil;
import com.cmcc.numberportable.utils.CallPhone;
import com.cmcc.numberportable.utils.CallPhoneUtils;
import com.cmcc.numberportable.utils.CallRecordManager1;
import com.cmcc.numberportable.utils.ContactNameUtil;
import com.cmcc.numberportable.utils.ContactOperate;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.StrangeCallsUtil;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmcc.numberportable.utils.ToastUtil;
import com.welnodor.contactmanager.FindBelongTo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * mStrangerNum[0] serves as the primary number for calling, texting, signs, marks and blacklist
 * checks. initData always leaves that array with at least one element, because a contact with no
 * stored numbers falls back to the intent's number.
 */
@SuppressLint("NewApi")
public class CallDetailActivity extends BaseActivity {

    /** 附号已经关闭 */
    public static final int SEND_MSM_FUHAO_CLOSE = 3;
    /**
     * Used as the request code, as the "result_code" extra handed to the editor, and as the result
     * code that contactEditorRefresh waits for before it rebuilds the detail view.
     */
    public static final int CONTACT_EDITOR = 2;
    
    /**
     * Set to 1 when the intent carries a "showType" extra or when no call records were found,
     * otherwise 0. A value of 1 opens the detail or stranger panel instead of the call list.
     */
    private int mShowPageType;

    /**
     * Read from the intent's "type" extra in initData, with -1 when the extra is absent.
     */
    private int mType = -1;

    /**
     * Sent as the "groupId" extra when gotoNewContact opens the editor.
     */
    public String mGroupIds = "";


    private TextView callDetail;
    private TextView callRecord;
    
    private TitleBar  mTitleBar;
   
    /**
     * Holds the popup that is currently built. Each menu opening replaces it, and the item
     * listener in showPopWindow dismisses it on every choice.
     */
    private ContactPopupWindow cpw;
    private TextView contactName;
    private TextView newContactNum;
    private TextView newContactPlace;
    
    private TextView numberMarkTv;
    private LinearLayout contactDetailMsg;

    /**
     * The root view of contactInfoViews, kept so it can be added to contactDetailMsg and shown or
     * hidden.
     */
    private View contactInfoView;

    private ListView listView;

    /**
     * Created lazily, the first time the detail tab or the detail page is needed.
     * contactEditorRefresh and setResultRing replace it with a new instance after clearing its
     * container.
     */
    private ContactInfoView contactInfoViews;

    /**
     * The row of group buttons. It is shown only for a stranger when more than one number entry
     * exists.
     */
    private LinearLayout pp00;
    
    private View newContactMsg;

    private View linearlayout2;

    private LinearLayout linearLayoutPhoneNumber;
    
    private LinearLayout touxiang_top_lv;

    private ImageButton sendMsg;
        private ImageButton callPhone;
        private RelativeLayout linearLayout1;

    private Button vice1;

    private Button vice2;

    private Button vice3;

    private Button main;

    /**
     * A value of 0 or less means the page shows a stranger, and a positive value is a contacts id.
     * The value survives across resumes, so an id returned by the editor is kept.
     */
    private int mContactId;    
    private ContactSmart mContactSmart;
    /**
     * Call records gathered for every number of the person. initData creates a new list on each
     * resume, and onDestroy clears it.
     */
    private ArrayList<DialRecordData> mAllNumCallList;
    private FuHaoDBContentResolver mFuHaoDBContentResolver;

    private InterceptProvider mInterceptProvider;
    /**
     * The number maps taken from ContactInfo.Numbers. getAllNumCallRecord walks through them to
     * collect the records of each number.
     */
    private List<HashMap<String, String>> mAllContactNums;

    /**
     * Each number whose records were added. It is handed to the adapter and used for the intercept
     * lookup.
     */
    private ArrayList<String> mAllNum;
    /**
     * The intercept entries for the numbers in mAllNum, as returned by InterceptProvider.
     */
    private HashMap<Integer, InterceptPhone> mOnePersonInterceptPhone;

    /**
     * Read from the "originNumber" extra. A leading '-' makes the stranger panel show the
     * unknown-number text instead of the number.
     */
    public String mOriginNumber;

    /**
     * The contact's numbers, or the single number from the intent.
     */
    private String[] mStrangerNum;
    
    private Intent mIntent;
    /**
     * Handles the two tabs, the send and call buttons, and taps on the number row.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // A new resolver is made on each click, and it serves the calling-ID lookups of the
            // send and call cases.
            FuHaoDBContentResolver resolver = new FuHaoDBContentResolver(
                    CallDetailActivity.this);

            switch (id) {

                // Detail tab: the call list is hidden and the contact detail view is shown, being
                // created here on first use from the current contact id and first number.
                case R.id.layoutright:

                    switchView(1);
                    listView.setVisibility(View.GONE);
                    // The int id is widened to the long that the ContactInfoView constructor
                    // takes.
                    long cid = mContactId;

                    if (contactInfoViews == null) {
                        contactInfoViews = new ContactInfoView(
                                CallDetailActivity.this, cid, mStrangerNum[0],
                                tishi_zhuhaotakeoff);
                        contactInfoView = contactInfoViews.getView();
                        contactDetailMsg.addView(contactInfoView);
                    }

                    contactInfoViews.getView().setVisibility(View.VISIBLE);
                    contactDetailMsg.setVisibility(View.VISIBLE);
                    break;
                case R.id.layoutleft:
                    contactDetailMsg.setVisibility(View.GONE);
                    // The detail view exists only once the right tab or the detail page has been
                    // shown, so it is hidden only when present.
                    if (contactInfoViews != null) {
                        contactInfoViews.getView().setVisibility(View.GONE);
                    }
                    switchView(0);
                    listView.setVisibility(View.VISIBLE);
                    break;
                // Texting takes one of three paths. With exactly one stored calling ID, the
                // message screen opens at once with that ID. With several, a chooser lists only
                // the numbers whose IDs are stored. With none, a chooser lists every number, and
                // powered-off entries cannot be picked.
                case R.id.sendMsg:
                    BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this, "1200126");
                    MobclickAgent.onEvent(CallDetailActivity.this,"1200126");
                    List<FuHaoBean> fuHaoBeans = resolver
                            .queryFuHaoByContactNumber(mStrangerNum[0]);
                    final ArrayList<ViceNumberInfo> listViceNumberInfo = NumberNameProvider
                            .query(CallDetailActivity.this);
                    // The stored calling IDs are joined into one string, and contains() then tests
                    // each number's ID against it. For example, IDs "0" and "2" give "02", so the
                    // numbers with IDs "0" and "2" are listed.
                    String numberGroupids = "";
                    if (fuHaoBeans.size() > 0) {
                        if (fuHaoBeans.size() == 1) {
                            // 只有一个有效的附号
                            Bundle bundle = new Bundle();
                            bundle.putString("contactName", mCallName);
                            bundle.putString("callingID",
                                    fuHaoBeans.get(0).getCallingId());
                            bundle.putString("address",  mStrangerNum[0]);
                            ContactOperate.GotoMessage(
                                    CallDetailActivity.this, bundle);
                        } else {
                            // 有多个有效的附号
                            for (FuHaoBean fb : fuHaoBeans) {
                                numberGroupids += fb.getCallingId();
                            }

                            final ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < listViceNumberInfo.size(); i++) {
                                if (numberGroupids
                                        .contains(listViceNumberInfo
                                                .get(i).CallingID)) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    // ID "0" gets the main-number label and the main number from
                                    // settings. Any other ID gets the vice label plus its ID, such
                                    // as "副号2", and its own Number. The "three" entry is empty
                                    // when Status is true and holds the powered-off text
                                    // otherwise.
                                    map.put("main",
                                            "0".equals(listViceNumberInfo
                                                    .get(i).CallingID) ? "主号"
                                                    : "副号"
                                                            + listViceNumberInfo
                                                                    .get(i).CallingID);
                                    map.put(
                                            "minor",
                                            "0".equals(listViceNumberInfo
                                                    .get(i).CallingID) ? SettingUtil
                                                    .getMainNumber(CallDetailActivity.this)
                                                    : listViceNumberInfo
                                                            .get(i).Number);
                                    map.put("three", listViceNumberInfo
                                            .get(i).Status ? "" : "已关机");
                                    map.put("callingid", listViceNumberInfo
                                            .get(i).CallingID);
                                    datas.add(map);
                                }
                            }
                            
                            // The shared mDialogFactory builds the chooser, so its dismissDialog
                            // closes this same dialog after a pick or a cancel.
                            mDialogFactory.getDialogWithoutSelect(
                                    CallDetailActivity.this, getSendSmsTitle(mCallName),
                                    "取消", datas,
                                    new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(
                                                AdapterView<?> arg0,
                                                View view, int position,
                                                long arg3) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("contactName", mCallName);
                                            bundle.putString("callingID",
                                                    datas.get(position).get(
                                                            "callingid"));
                                            bundle.putString("address",  mStrangerNum[0]);
                                            ContactOperate.GotoMessage(
                                                    CallDetailActivity.this,
                                                    bundle);
                                            mDialogFactory
                                                    .dismissDialog();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            mDialogFactory
                                                    .dismissDialog();
                                        }
                                    });
                        }
                    } else {
                        // 没有附号
                        final ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < listViceNumberInfo.size(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("main",
                                    "0".equals(listViceNumberInfo.get(i).CallingID) ? "主号"
                                            : "副号"
                                                    + listViceNumberInfo
                                                            .get(i).CallingID);
                            map.put("minor", "0".equals(listViceNumberInfo
                                    .get(i).CallingID) ? SettingUtil
                                    .getMainNumber(CallDetailActivity.this)
                                    : listViceNumberInfo.get(i).Number);
                            map.put("three", listViceNumberInfo.get(i).Status ? ""
                                    : "已关机");
                            map.put("callingid",
                                    listViceNumberInfo.get(i).CallingID);
                            datas.add(map);
                        }
                        mDialogFactory.getDialogWithoutSelect(CallDetailActivity.this,
                                getSendSmsTitle(mCallName),
                                "取消", datas,
                                new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(
                                            AdapterView<?> arg0,
                                            View view, int position,
                                            long arg3) {
                                        // The check reads the row's own third text view. A row
                                        // showing the powered-off text ignores the tap and leaves
                                        // the dialog open.
                                        TextView tv = (TextView) view
                                                .findViewById(R.id.textViewThree);
                                        if (!tv.getText().toString()
                                                .contains("已关机")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("contactName", mCallName);
                                            bundle.putString("callingID",
                                                    datas.get(position).get(
                                                            "callingid"));
                                            // Only this no-stored-ID path adds the extra
                                            // "callingID_ForShowMessage" to the bundle, using the
                                            // same ID as "callingID".
                                            bundle.putString("callingID_ForShowMessage",
                                                    datas.get(position).get(
                                                            "callingid"));
                                            bundle.putString("address",  mStrangerNum[0]);
                                            ContactOperate.GotoMessage(
                                                    CallDetailActivity.this,
                                                    bundle);
                                            mDialogFactory
                                                    .dismissDialog();
                                        }
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        mDialogFactory.dismissDialog();
                                    }
                                });
                    }
                    break;

                // The normalized number is used to look up stored calling IDs, but the raw first
                // number is dialed. Exactly one stored ID is passed to CallPhone, and zero or
                // several IDs pass null.
                case R.id.callPhone:
                    BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this, "1200125");
                    MobclickAgent.onEvent(CallDetailActivity.this,"1200125");
                    String number = ContactUtil.getNumber(mStrangerNum[0]);
                    ArrayList<FuHaoBean> fuHaoBeans2 = (ArrayList<FuHaoBean>) resolver
                            .queryFuHaoByContactNumber(number);
                    if (fuHaoBeans2.size() == 1) {
                        String callSimIdArro = fuHaoBeans2.get(0)
                                .getCallingId();
                        new CallPhone(CallDetailActivity.this).callNumber(
                                mStrangerNum[0], 0, false,callSimIdArro);
                    } else {
                        new CallPhone(CallDetailActivity.this).callNumber(
                                mStrangerNum[0], 0, false,null);
                    }
                    break;
                case R.id.linearLayoutPhoneNumber:
                    // This path dials the text shown in the number row and passes 2 where the call
                    // button passes 0. The ID lookup still uses the first number.
                    String phoneNumber = newContactNum.getText().toString();
                    BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this, "1200329");
                    MobclickAgent.onEvent(CallDetailActivity.this,"1200329");
                    String number2 = ContactUtil.getNumber(mStrangerNum[0]);
                    ArrayList<FuHaoBean> fuHaoBeans1 = (ArrayList<FuHaoBean>) resolver
                            .queryFuHaoByContactNumber(number2);
                    if (fuHaoBeans1.size() == 1) {
                        String callSimIdArro = fuHaoBeans1.get(0)
                                .getCallingId();
                        new CallPhone(CallDetailActivity.this).callNumber(
                                phoneNumber, 2, false,callSimIdArro);
                    } else {
                        new CallPhone(CallDetailActivity.this).callNumber(
                                phoneNumber, 2, false,null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /** 是否有标记 */
    private boolean  isMarkNumber = false;
    /**
     * Passed to MenuItemClickListener. Message 1 closes the loading dialog, returns result 11 with
     * the original choicePosition to the caller, and finishes. Message 2 deletes the sign of every
     * number in mStrangerNum and then recomputes the header layout.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                mLoadingDialog.dismiss();
                mIntent = new Intent(CallDetailActivity.this, MainActivity.class);
                mIntent.putExtra("choicePosition", mChoicePosition);
                setResult(11, mIntent);
                GuideProvider.getIsXiaoMi(CallDetailActivity.this);
                finish();
                break;
            case 2:
                for (String strnum : mStrangerNum) {
                	mDBStrangerSignProvider.deleteSignBean(strnum);
				}
                
                setOrHindeSign();
                break;

            default:
                break;
            }
        }

    };
    /**
     * Refreshed from InterceptProvider before each menu opens and in setOrHindeSign.
     */
    private boolean mIsInBlack;
    /**
     * The shared dialog factory. It is also given to MenuItemClickListener, so dismissDialog
     * closes whichever dialog it last built.
     */
    private DialogFactory mDialogFactory;

    private CallDetailAdapter mAdapter;
    private Dialog inputdialog;
    private DBStrangerSignProvider mDBStrangerSignProvider;
    /**
     * Whether a sign is stored for the first number. It is refreshed before use and decides how
     * the menu labels its sign entry.
     */
    private boolean mIsAddSign;
    private Button tishi_zhuhaotakeoff;
    public String mCallName;
    /**
     * Main-thread handler used by the mark dialog, the menu listener and both worker threads.
     * Message 1 saves a sign, 2 checks the mark text and starts an upload, 3 reports the upload
     * result, 4 starts a cancel, and 5 reports the cancel result. In messages 3 and 5 the "which"
     * value chooses the view to refresh: 1 is the stranger mark text and 2 is the contact info
     * view. Mark messages carry it in arg1 and cancel messages in arg2.
     */
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			
        	case 1:
				
				// The sign text comes in msg.obj and is stored only under the first number.
				String sign_content = msg.obj.toString();
				StrangerSignBean ssbean = new StrangerSignBean();
				ssbean.setNumber(mStrangerNum[0]);
				ssbean.setSigncontent(sign_content);
				mDBStrangerSignProvider
						.AddSign(ssbean);
				if (inputdialog!=null) {
					inputdialog.dismiss();
				}
				setOrHindeSign();
				break;
			case 2:
				String markContent = (String) msg.obj;
				// Text shorter than two characters is rejected with a toast, and no progress
				// dialog or thread is started.
				if (markContent.length()<2) {
					Toast.makeText(CallDetailActivity.this, "请输入2-4个汉字", Toast.LENGTH_SHORT).show();
					return;
				}
				// isHanzi accepts only text made entirely of characters in the CJK range. Text
				// with any digit or Latin letter gets the same toast.
				if (isHanzi(markContent)) {
					markProgress
					.showFreeLoading(getWindowManager(),"标记号码中...");
					// 标记号码
					int markSource = msg.arg1;
					markNumberOnThread(markSource, mStrangerNum[0], markContent);
				}else {
					Toast.makeText(CallDetailActivity.this, "请输入2-4个汉字", Toast.LENGTH_SHORT).show();
				}
				break;
			case 3://标记完成
				// The progress dialog is closed on failure as well as on success, so a failed
				// upload never leaves it showing.
				Boolean isMarkNumberSuccess = (Boolean) msg.obj;
				int which = msg.arg1;
				if (markProgress.isShow()) {
					markProgress.dismiss();
				}
				if (isMarkNumberSuccess) {
					if (which==1 && numberMarkTv!=null) {
						numberMarkTv.setVisibility(View.VISIBLE);
						numberMarkTv.setText(StrangeCallsUtil.getMarkFromLocal(mStrangerNum[0]));
					}else if (which==2 && contactInfoViews!=null) {
						contactInfoViews.refreshContactInfoPhone();
					}
					isMarkNumber = true;
					Toast.makeText(getApplicationContext(), "标记成功！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "标记失败！", Toast.LENGTH_LONG).show();
				}
				break;
			case 5://取消标记完成
				// The cancel result carries "which" in arg2, to match the message built by
				// CancelMarkThread. The mark text is reloaded from the local store, so it shows
				// whatever mark is stored after the cancel.
				Boolean isCancelMarkSuccess = (Boolean) msg.obj;
				int which2 = msg.arg2;
				if (markProgress.isShow()) {
					markProgress.dismiss();
				}
				if (isCancelMarkSuccess) {
					if (which2==1 && numberMarkTv!=null) {
						numberMarkTv.setVisibility(View.VISIBLE);
						numberMarkTv.setText(StrangeCallsUtil.getMarkFromLocal(mStrangerNum[0]));
					}else if (which2==2 && contactInfoViews!=null) {
						contactInfoViews.refreshContactInfoPhone();
					}
					isMarkNumber = false;
					Toast.makeText(getApplicationContext(), "取消标记成功！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "取消标记失败！", Toast.LENGTH_LONG).show();
				}
				break;
			// The progress dialog is shown before the worker thread starts, and message 5 closes
			// it.
			case 4:
				markProgress
				.showFreeLoading(getWindowManager(),"取消标记中...");
				int cancelMarkSource = msg.arg2;
				// 取消号码标记
				cancelMark(cancelMarkSource,mStrangerNum[0]);
				break;
			default:
				break;
			}
        }

    };
    /**
     * The left button goes back. The right button shows the stranger popup for an id below 1 and
     * the full options menu for a contact. The center text opens the editor for the contact,
     * passing the id as a Long.
     */
    private View.OnClickListener titleBarClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
            case R.id.title_bar_left:
                onBackPressed();
                break;
            case R.id.title_bar_right:
                if (mContactId < 1) {// 非联系人
                    BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this, "1200107");               
                    MobclickAgent.onEvent(CallDetailActivity.this,"1200107");
                    String[] options = getResources().getStringArray(R.array.domore_news);
                    showPopWindow(options,mTitleBar.getView(R.id.title_bar_right));
                } else {
                    shwoDeleteContactAndCallRecordDialog();
                }
                break;
            case R.id.title_right_in_center_txt:
                BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this, "1200324");   
                MobclickAgent.onEvent(CallDetailActivity.this,"1200324");
                Intent it = new Intent(CallDetailActivity.this, ContactEditor1Activity.class);
                it.putExtra("contactId", Long.valueOf(mContactId));
                it.putExtra("result_code", CallDetailActivity.CONTACT_EDITOR);
                startActivityForResult(it, CallDetailActivity.CONTACT_EDITOR);
                break;

            default:
                break;
            }
        }
        
    };
    
    /**
     * Reruns the whole init sequence by calling onResume directly, which also calls
     * super.onResume.
     */
    public void refreshDatas() {
        onResume();    
    }
    
	/**
	 * A positive "contactId" in the result replaces the current id, for example after the editor
	 * saves a new contact. The ContactInfo and display name are then reloaded before the request
	 * code is routed: 997 to the group setter, CONTACT_EDITOR to the editor refresh, and 998 to
	 * the ringtone setter.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if (data!=null)
	    {
	        if (data.getIntExtra("contactId", 0)>0)
	        {
	            mContactId = data.getIntExtra("contactId", 0);
	        }
	    }
	    // ContactInfo is queried with the id as a string. A null result leaves mCallName
	    // unchanged.
	    mContactInfo = ContactInfo.queryInfo(this, "" + mContactId);
	    if (mContactInfo != null) {
	        mCallName = mContactInfo.DisPlayName;
	    }
	    
	    switch (requestCode) {
	    case 997:
	        setGroupSelect(resultCode,data);
	        break;
		case CONTACT_EDITOR:
		    contactEditorRefresh(resultCode, data);
			break;
		case 998:
		    setResultRing(resultCode, data);
			break;

		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * Passed to MenuItemClickListener. Message 1 of handler dismisses it before finishing the
	 * page.
	 */
	private DialogGuide mLoadingDialog=null ;
	/**
	 * Read from the intent and sent back unchanged in the result that handler message 1 sets.
	 */
	private int mChoicePosition;
	
	
	/**
	 * One loading dialog shared by the mark and cancel flows. Messages 3 and 5 dismiss it only
	 * while it is showing.
	 */
	private  DialogGuide markProgress ;
	
	
	/**
	 * Only the layout and the helpers are set up here. All data loading happens in onResume, so
	 * the page is re-read each time it returns to the foreground.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBase();
    }

    private ClipboardManager mClipboardManager;

	/**
	 * Every resume rebinds the views and listeners and builds a new adapter from freshly queried
	 * records.
	 */
	@Override
	protected void onResume() {
	    super.onResume();
		init();
	}
	
	/**
	 * The record list is cleared and the view references are dropped, so the activity no longer
	 * holds them after destruction.
	 */
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    mAllNumCallList.clear();// 保存某一号码的所有通话记录 应该清空
	    mAllContactNums = null;
	    contactInfoViews = null;
	    contactInfoView = null;
	    System.gc();
	}
	
	
	/**
	 * initData must come first because initViewData reads its fields. initView must come before
	 * initViewData and initListener, which use the views it binds.
	 */
	private void init() {
		
		initData();
		initView();
		initViewData();
		initListener();
	}

	private CallPhoneUtils mCallPhoneUtils;
	/**
	 * The header shows the normalized number for contact id 0 and mCallName otherwise. The home
	 * location is looked up with the application context, then again with the activity context,
	 * and shows "未知" when both results are null or empty. A mark stored locally shows the mark
	 * text and sets isMarkNumber.
	 */
	private void initViewData() {
		String number = ContactUtil.getNumber(mStrangerNum[0]);
		contactName.setText((mContactId == 0) ? number : mCallName);
		String address = FindBelongTo.getAddressByNumber(number,
				getApplicationContext());
		if (null != address && !("").equals(address)) {
			newContactPlace.setText(address);
		} else {
			String palce = FindBelongTo.getAddressByNumber(number,
					CallDetailActivity.this);
			if (!("").equals(palce) && null != palce) {
				newContactPlace.setText(palce);
			} else {
				newContactPlace.setText("未知");
			}
		}
		// 设置标记号码
		String markContent = StrangeCallsUtil.getMarkFromLocal(number);
		if (!StringUtils.isEmpty(markContent)) {
			numberMarkTv.setVisibility(View.VISIBLE);
			numberMarkTv.setText(markContent);
			isMarkNumber = true;
		}else {
			numberMarkTv.setVisibility(View.GONE);
			isMarkNumber = false;
		}
		
		// The order matters. setContactCompanyAndPosition sets the name alignment first, and
		// setOrHindeSign then overrides it to top alignment when a sign exists.
		setContactCompanyAndPosition();

		setViewsShowOrHidden();
		setOrHindeSign();
		
		
		initGroupButtonState();
		
		// A new adapter is built on every resume from the list that initData has just filled.
		mAdapter = new CallDetailAdapter(CallDetailActivity.this, mAllNumCallList,
				mStrangerNum[0], mAllNum, mIsMakeTag,
				mOnePersonInterceptPhone);
		listView.setAdapter(mAdapter);
	}

	private boolean mIsInWhite;
	private boolean  mIsMakeTag;
	private HashMap<String,String> mNumberKindmap;
	private ContactInfo mContactInfo;

	private ImageView leftIv;

	private ImageView rightIv;


	

	/**
	 * Rebuilds all page data from the intent on every resume. The number array is filled before
	 * mContactSmart or the number lookup can change the contact id. A contact found here therefore
	 * keeps only the intent's number in mStrangerNum.
	 */
	private void initData() {
	    mIntent = getIntent();
		mAllNumCallList = new ArrayList<DialRecordData>();// 保存某一号码的所有通话记录
		// The record manager is a singleton that is created on first use. The manager is fetched
		// again after creation, so the field is never left holding the earlier null.
		mCallRecordManager1 = CallRecordManager1.getInstance();
        if (mCallRecordManager1 == null)
        {
            CallRecordManager1.createInstance(this);
        }
        mCallRecordManager1 = CallRecordManager1.getInstance();
		// An id set earlier is kept. For example, after the editor returns id 15, a later resume
		// keeps 15 instead of the intent's 0.
		mContactId = mContactId == 0 ? mIntent.getIntExtra("contactId", 0) : mContactId;
		// Only the presence of the "showType" extra matters, not its value.
		mShowPageType = (mIntent.hasExtra("showType") ? 1 : 0);
		final String strnum = mIntent.getStringExtra("number");
		//get the numbers of a contact, if the person is not a contact person then get the number directly
		if (mContactId == 0) {
			mStrangerNum = new String[1];
			mStrangerNum[0] = strnum;
		} else {
			List<String> numberlist = ContactProvider.getNumbersByContactId(this, mContactId);
			mStrangerNum = new String[numberlist.size()];
			if (numberlist.size() > 0) {
				for (int i = 0; i < numberlist.size(); i++) {
					mStrangerNum[i] = numberlist.get(i);
				}
			} else {
				mStrangerNum = new String[1];
				mStrangerNum[0] = strnum;
			}
		}

		mOriginNumber = mIntent.getStringExtra("originNumber");
		mCallName = mIntent.getStringExtra("name");
		mType = mIntent.getIntExtra("type", -1);
		mChoicePosition = mIntent.getIntExtra("choicePosition", -1);
		mIsMakeTag = mIntent.getBooleanExtra("isMakeTag", false);
		mContactSmart = (ContactSmart) mIntent.getSerializableExtra("contact");
		
		// A serialized ContactSmart overrides the id. A non-empty id is parsed with
		// Integer.valueOf, which throws NumberFormatException on non-numeric text, and an empty or
		// null id resets the id to 0.
		if (mContactSmart != null) {
		    if (mContactSmart.getContactId()!=null
		            &&!"".equals(mContactSmart.getContactId())) {
                mContactId = Integer.valueOf(TextUtils.isEmpty(mContactSmart
                        .getContactId()) ? "0" : mContactSmart.getContactId());
            }
		    else
		    {
		        mContactId =0;
		    }
		}
		
		//先获取联系人ID，优先从缓存获取，缓存为空在从Contacts查询ID
		if (mContactId < 1)
		{
		    // The number-to-id lookup reads the shared contacts cache, so the cache is refreshed
		    // and filled first when it has never been built.
		    if (ContactInfoProvider.contactsTableMatrixCursor == null)
		    {
		        ContactInfoProvider CIP = new ContactInfoProvider();
		        ContactInfoProvider.refreshContact();
		        CIP.queryAllInContactsTable(this);
		    }
		    mContactId = ContactNameUtil.getContactIdByNumber(mStrangerNum[0]);
		}
		
		// ContactInfo is queried even for id 0, and getAllNumCallRecord then treats a null result
		// as a stranger.
		mContactInfo = ContactInfo.queryInfo(this, "" + mContactId);

		getAllNumCallRecord(mContactInfo);
		
		 // Without any call records the page opens the detail or stranger panel, so it never shows
		 // an empty call list.
		 if (mAllNumCallList== null || mAllNumCallList.size() < 1)
	        {
	           mShowPageType = 1;
	        }
	}

	/**
	 * For a stranger, or when no ContactInfo is found, only the normalized first number is used.
	 * For a contact, every number entry is walked, and its records are appended in the order of
	 * its numbers.
	 */
	private void getAllNumCallRecord(ContactInfo contactInfo) {
		mAllNum = new ArrayList<String>();
		if (contactInfo==null) {
            mAllNumCallList.addAll(mCallRecordManager1.getAllCallRecordByOneNum(ContactUtil
                    .getNumber(mStrangerNum[0])));
            mAllNum.add(ContactUtil.getNumber(mStrangerNum[0]));
        }else {
            mAllContactNums = contactInfo.Numbers;
            mCallName = contactInfo.DisPlayName;
            int len = mAllContactNums.size();
            mNumberKindmap = new HashMap<String, String>();
            String numbernorep = "";
            for (int i =0;i<len;i++) {
                HashMap<String, String> map = mAllContactNums.get(i);
                Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    final String key = entry.getKey();
                    final String value = entry.getValue();
                    // The "type" key always overwrites the same map entry, so mNumberKindmap ends
                    // up holding only the last number's type.
                    if ("type".equals(key)){
                        mNumberKindmap.put(key, value);
                    }else{
                        // Numbers are normalized and stripped of spaces before the duplicate
                        // check, so "138 0000 0000" and "13800000000" count as one number. The
                        // check is a substring test on a joined string: after "13800000000" has
                        // been added, a number such as "800000000" is also skipped.
                        String repMainNumber =ContactUtil.getNumber(value).replaceAll(" ", "");
                        if (!numbernorep.contains(repMainNumber)) {
                            numbernorep += repMainNumber;
                            //这里获取通话记录具体的有效号码
                            ArrayList<DialRecordData> recordDatas = mCallRecordManager1.getAllCallRecordByOneNum(repMainNumber);
                            // mAllNum keeps the number as stored in the contact, while the record
                            // query uses the normalized form.
                            mAllNum.add(value);
                            mAllNumCallList.addAll(recordDatas);
                        }
                    }
                }

            }
            
            // CallDetailUtil.AsyncContact receives the contact id, this activity and the display
            // name read just above.
            CallDetailUtil.AsyncContact(mContactId,CallDetailActivity.this,mCallName);
        }
        // mInterceptProvider must already exist, which initBase guarantees because it runs in
        // onCreate before any resume.
        mOnePersonInterceptPhone = mInterceptProvider.getOnePersonInterceptPhone(mAllNum);
    }

    private CallRecordManager1 mCallRecordManager1;


	/**
	 * 初始化Activity布局
	 */
	private void initBase() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call_detail_v2);
		mFuHaoDBContentResolver = new FuHaoDBContentResolver(this);
		mInterceptProvider = new InterceptProvider(this);
		mDBStrangerSignProvider = new DBStrangerSignProvider(this);
		mDialogFactory = new DialogFactory();
		// Loads the intercept provider's number list of type 2 once, when the activity is created.
		mBlackNumberListInfo = mInterceptProvider.queryAllNumberListByType(2);
		mCallPhoneUtils = new CallPhoneUtils(this);
		mLoadingDialog=new DialogGuide(this);
        markProgress = new DialogGuide(this);
		mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	}

	
	
	/**
	 * 设置监听事件
	 */
	private void initListener() {

		findViewById(R.id.layoutleft).setOnClickListener(clickListener);
		findViewById(R.id.layoutright).setOnClickListener(clickListener);
		sendMsg.setOnClickListener(clickListener);
		callPhone.setOnClickListener(clickListener);
		linearLayoutPhoneNumber.setOnClickListener(clickListener);
		linearLayoutPhoneNumber.setOnLongClickListener(longClickListener);
		mTitleBar.setOnClickListener(titleBarClick);
	}

	/**
	 * 长按号码复制到剪贴板
	 */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			String phoneNumber = newContactNum.getText().toString();
			mClipboardManager.setText(phoneNumber);
			ToastUtil.showToastAtBottom(CallDetailActivity.this, "号码复制成功");
			return true;
		}
	};

	/**
	 * 初始化布局资源文件
	 */
	private void initView() {
	
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.bindActivity(this);
		contactName = (TextView) findViewById(R.id.contactName);
		callDetail = (TextView) findViewById(R.id.callDetail);
		callRecord = (TextView) findViewById(R.id.callRecord);
		tishi_zhuhaotakeoff = (Button) findViewById(R.id.tishi_zhuhaotakeoff);
		touxiang_top_lv = (LinearLayout) findViewById(R.id.touxiang_top_lv);
		linearlayout2 = findViewById(R.id.linearlayout2);
		newContactNum = (TextView) findViewById(R.id.newContactNum);
		newContactPlace = (TextView) findViewById(R.id.newContactPlace);
		numberMarkTv = (TextView) findViewById(R.id.num_mark);
		contactDetailMsg = (LinearLayout) findViewById(R.id.contactDetailMsg);
		linearLayoutPhoneNumber=(LinearLayout)findViewById(R.id.linearLayoutPhoneNumber);
		sendMsg = (ImageButton) findViewById(R.id.sendMsg);
		callPhone = (ImageButton) findViewById(R.id.callPhone);
		listView = (ListView) findViewById(R.id.listView);
		newContactMsg = findViewById(R.id.newContactMsg);
		pp00 = (LinearLayout) findViewById(R.id.pp00);
		linearLayout1 = (RelativeLayout) findViewById(R.id.linearLayout1);

		main = (Button) findViewById(R.id.main);
		vice1 = (Button) findViewById(R.id.vice1);
		vice2 = (Button) findViewById(R.id.vice2);
		vice3 = (Button) findViewById(R.id.vice3);

		leftIv = (ImageView) findViewById(R.id.leftIv);
		rightIv = (ImageView) findViewById(R.id.rightIv);
	}
	
	/**
	 * 设置点击号码发送短信的标题
	 * @param 联系人
	 * @return
	 */
	private String getSendSmsTitle(String number) {
		String title = "选择号码发短信";
		try {
		    String name ="";
		    Object[] obj_str = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(number));
		    if (obj_str != null)
            {
                name = obj_str[1].toString();
            }
		    else
		    {
		        name = getContactName(number);
            }
			if (TextUtils.isEmpty(name)) {
				title = "为" + ContactUtil.getNumber(number) + "选择号码发短信";
			} else {
				title = "为" + name + "选择号码发短信";
			}
		} catch (Exception e) {
			title = "选择号码发短信";
		}
		return title;
	}

	/**
	 * 获取联系人名称
	 */
	private String getContactName(String number) {
		return ContactNameUtil.getContactNameByNumber(number);
	}

	/**
	 * 主号本地提示显示
	 */
	private void setZhuhaoView() {
	    boolean notClose = GuideProvider.getMainNumberState(CallDetailActivity.this);
	    
	    if (!notClose) {
	        tishi_zhuhaotakeoff.setVisibility(View.VISIBLE);  
	    } else {
	        tishi_zhuhaotakeoff.setVisibility(View.GONE);
	    }
	    
	}
	/**
	 * The name is vertically centered when there is no ContactInfo or when it has neither company
	 * nor title. It is top-aligned when either is present. Passing 0 to addRule removes that rule,
	 * so only one of the two rules is active at a time.
	 */
	private void setContactCompanyAndPosition() {
	    boolean isHaveCompany = false,isHaveCompanyPosition = false;
	    
	    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contactName.getLayoutParams();
	    if (mContactInfo !=null) {
	        if (!TextUtils.isEmpty(mContactInfo.Company)) {
	            isHaveCompany = true;
	        }
	        if (!TextUtils.isEmpty(mContactInfo.Title)) {
	            isHaveCompanyPosition = true;
	        }
	        
	        if (!isHaveCompany && !isHaveCompanyPosition) {
	            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
	            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
	        }else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            }
	    }else {
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        }
	    
	    contactName.setLayoutParams(lp);
     
    }
	/**
	 * 设置视图显示或隐藏
	 */
	private void setViewsShowOrHidden() {
		linearLayout1.setBackgroundColor(Color.parseColor("#2a7abf"));
		
		boolean isHasCallRecord = false;
		
		if (mAllNumCallList.size() > 0)
		{
			isHasCallRecord = true;
		}
		if (mShowPageType==1) {
            if (mContactId == 0) {
                linearlayout2.setVisibility(View.GONE);
                newContactMsg.setVisibility(View.VISIBLE);
                // An empty origin number leaves the number text as the layout set it. A leading
                // '-' shows the unknown-number text instead of the number.
                if (mOriginNumber.length() > 0) {
                    newContactNum.setText(mOriginNumber.charAt(0) == '-' ? "未知号码"
                            : mStrangerNum[0]);
                }
                
                mTitleBar.rebuildTitleBar("陌生人",null,
                        R.drawable.ic_titlebar_back, "更多", -1, TitleBar.Style.MAIN_ALL);
                mTitleBar.setRightInCenterTextView("", View.GONE);
                touxiang_top_lv.setVisibility(View.GONE);
            } else {
                getContactDetailLayout();
                mTitleBar.rebuildTitleBar("联系人",null,
                        R.drawable.ic_titlebar_back, "更多", -1, TitleBar.Style.MAIN_ALL);
                mTitleBar.setRightInCenterTextView("编辑", View.VISIBLE);
                contactDetailMsg.setVisibility(View.VISIBLE);
                touxiang_top_lv.setVisibility(View.VISIBLE);
                // Safe to dereference because getContactDetailLayout, two lines above, creates the
                // view when it is missing.
                contactInfoViews.getView().setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                linearlayout2
                        .setVisibility(isHasCallRecord ? View.VISIBLE : View.GONE);
                switchView(1);
                newContactMsg.setVisibility(View.GONE);
            } 
        }else {
            rightIv.setVisibility(View.INVISIBLE);
            if (mContactId != 0) {
                newContactMsg.setVisibility(View.GONE);
            }
		}
	}
	/**
	 * 获取联系人信息
	 */
	private void getContactDetailLayout(){
        if (contactInfoViews == null) {
            contactInfoViews = new ContactInfoView(this, (long) mContactId,
                    mStrangerNum[0], tishi_zhuhaotakeoff);
            contactInfoView = contactInfoViews.getView();
            contactInfoView.setVisibility(View.VISIBLE);
            contactDetailMsg.addView(contactInfoView);
        }
       
	}

	/**
	 * 切换通话记录与联系人详情标签的选中样式
	 */
	private void switchView(int type) {
		if (type == 0) {
			callDetail.setTextSize(15);
			callRecord.setTextSize(16);
			callRecord.setTextColor(Color.parseColor("#2592ef"));
			callDetail.setTextColor(Color.parseColor("#808080"));
            leftIv.setVisibility(View.VISIBLE);
            rightIv.setVisibility(View.INVISIBLE);
		} else if (type == 1) {
			callRecord.setTextSize(15);
			callDetail.setTextSize(16);
			callDetail.setTextColor(Color.parseColor("#2592ef"));
			callRecord.setTextColor(Color.parseColor("#808080"));
			leftIv.setVisibility(View.INVISIBLE);
			rightIv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置标签
	 */
	private void setOrHindeSign(){
	    mIsAddSign = mDBStrangerSignProvider.isSingBean(mStrangerNum[0]);
        mIsInBlack = mInterceptProvider.isInBlackList(mStrangerNum[0]);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contactName.getLayoutParams();
        if (mIsAddSign) {
            mDBStrangerSignProvider.getSingBean(mStrangerNum[0]);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			
        } else {
           setContactCompanyAndPosition();
        }
        contactName.setLayoutParams(lp);
	}
	/**
	 * 初始化群组按钮状态
	 */
	private void initGroupButtonState(){
	    ViceNumberInfo viceNumberInfo;
        final ArrayList<ViceNumberInfo> listViceNumberInfo = NumberNameProvider
                .query(CallDetailActivity.this);
        int size = listViceNumberInfo.size();

        if (mContactId > 0) {
            // 在联系人中取出已经设置过的号码
            mTitleBar.rebuildTitleBar("联系人", null, R.drawable.ic_titlebar_back, "更多",
                    -1, TitleBar.Style.MAIN_ALL);
            mTitleBar.setRightInCenterTextView("编辑", View.VISIBLE);
            ContactContentResolver contactContentResolver = new ContactContentResolver(
                    CallDetailActivity.this);
            ContactContent cc = contactContentResolver.prepare(mContactId);
            HashMap<String, String> map = new HashMap<String, String>();
            // With no phone entries the map stays empty, its "callSimId" is empty, and the method
            // returns.
            if (cc.phoneList.size() > 0) {
                map = cc.phoneList.get(0);
            }

            if (TextUtils.isEmpty(map.get("callSimId"))) {
                // 每个联系人至少有一个号码
                return;
            }
        } else {
            // 陌生人
            mTitleBar.rebuildTitleBar("陌生人", null, R.drawable.ic_titlebar_back, "更多",
                    -1, TitleBar.Style.MAIN_ALL);
            mTitleBar.setRightInCenterTextView("", View.GONE);
            String number = ContactUtil.getNumber(mStrangerNum[0]);
            if (TextUtils.isEmpty(number)) {
                return;
            }
            final String phoneNumber = number;
            if (size > 1) {
                // 副号开通
                pp00.setVisibility(View.VISIBLE);
                for (int i = 0; i < size; i++) {
                    viceNumberInfo = listViceNumberInfo.get(i);
                    String callingId = viceNumberInfo.CallingID;
                    if (TextUtils.equals(callingId, "0")) {
                        // 主号
                        main.setVisibility(View.GONE);
                    } else if (TextUtils.equals(callingId, "1")) {
                        // 设定1号副号
                        vice1.setVisibility(View.VISIBLE);
                        vice1.setBackgroundResource(R.drawable.group_button_unselected);
                        // The tag holds the button state: "0" is unselected and "1" is selected.
                        // The listener reads it at click time, so it follows the later marking
                        // loop and any changes made by the dialogs.
                        vice1.setTag("0");
                        vice1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (arg0.getTag().toString()
                                        .equalsIgnoreCase("0")) {
                                    // 当前状态为非选中状态，改为选中
                                    showConfirmDialog("1", phoneNumber, vice1);
                                } else {
                                    // 当前为选中状态，改为非选中
                                    CallDetailUtil.cancelDialog("1", phoneNumber, vice1,
                                            CallDetailActivity.this, mContactId);
                                }
                            }
                        });
                    } else if (TextUtils.equals(callingId, "2")) {
                        // 设定2号副号
                        vice2.setVisibility(View.VISIBLE);
                        vice2.setBackgroundResource(R.drawable.group_button_unselected);
                        vice2.setTag("0");
                        vice2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (arg0.getTag().toString()
                                        .equalsIgnoreCase("0")) {
                                    // 当前状态为非选中状态，改为选中
                                    showConfirmDialog("2", phoneNumber, vice2);
                                } else {
                                    // 当前为选中状态，改为非选中
                                    CallDetailUtil.cancelDialog("2", phoneNumber, vice2,
                                            CallDetailActivity.this, mContactId);
                                }
                            }
                        });
                    } else if (TextUtils.equals(callingId, "3")) {
                        // 设定3号副号
                        vice3.setVisibility(View.VISIBLE);
                        vice3.setBackgroundResource(R.drawable.group_button_unselected);
                        vice3.setTag("0");
                        vice3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (arg0.getTag().toString()
                                        .equalsIgnoreCase("0")) {
                                    // 当前状态为非选中状态，改为选中
                                    showConfirmDialog("3", phoneNumber, vice3);
                                } else {
                                    // 当前为选中状态，改为非选中
                                    CallDetailUtil.cancelDialog("3", phoneNumber, vice3,
                                            CallDetailActivity.this, mContactId);
                                }
                            }
                        });
                    }
                }
            } else {
                pp00.setVisibility(View.GONE);
            }

            String callSimIdArro;
            FuHaoDBContentResolver resolver = new FuHaoDBContentResolver(
                    CallDetailActivity.this);
            ArrayList<FuHaoBean> fuHaoBeans1 = (ArrayList<FuHaoBean>) resolver
                    .queryFuHaoByContactNumber(number);
            // A stranger with no stored calling IDs returns before setZhuhaoView. The tip is then
            // shown only if an earlier pass turned it on.
            boolean isHave = fuHaoBeans1.size() > 0 ? true : false;
            for (int i = 0; i < fuHaoBeans1.size(); i++) {//讲当前陌生人通话记录中的fuhao 在副号层级显示出来
                callSimIdArro = fuHaoBeans1.get(i).getCallingId();
                if (TextUtils.isEmpty(callSimIdArro)) {
                    // 无效
                    continue;
                }

                // Finding ID "0" marks the main button and updates the main-number tip at once.
                if (TextUtils.equals(callSimIdArro, "0")) {
                    // 主号
                    main.setBackgroundResource(R.drawable.group_button_selected);
                    main.setTag("1");
                    setZhuhaoView();
                } else if (TextUtils.equals(callSimIdArro, "1")) {
                    // 1号
                    vice1.setBackgroundResource(R.drawable.group_button_selected);
                    vice1.setTag("1");
                } else if (TextUtils.equals(callSimIdArro, "2")) {
                    // 2号
                    vice2.setBackgroundResource(R.drawable.group_button_selected);
                    vice2.setTag("1");
                } else if (TextUtils.equals(callSimIdArro, "3")) {
                    // 3号
                    vice3.setBackgroundResource(R.drawable.group_button_selected);
                    vice3.setTag("1");
                }
            }

            if (!isHave) {
                return;
            }
        
        }
        
        setZhuhaoView();
	}
	/**
	 * 弹框确认
	 * 
	 * @param group
	 * 分组信息
	 * @param number
	 * 号码
	 * @param bt
	 * 布局
	 */
	private void showConfirmDialog(final String group, final String number,
			final Button bt) {
	    
	    BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this, "1200111");   
        MobclickAgent.onEvent(CallDetailActivity.this,"1200111");

        String groupName = null;

        if (group.equals("0")) {
            groupName = "主号";
        } else if (group.equals("1")) {
            groupName = "副1";
        } else if (group.equals("2")) {
            groupName = "副2";
        } else if (group.equals("3")) {
            groupName = "副3";
        }
        final String choose = group;
        final String strnumber = number;
        final DialogFactory dialogFactory = new DialogFactory();
        dialogFactory.getTwoButtonDialog(CallDetailActivity.this, "更改号码分组", "确定要将该联系人加入"+groupName
        		+ "分组?", "确定", "取消",
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
					    dialogFactory.dismissDialog();
						CallDetailUtil.saveGroupInfo(choose,strnumber,CallDetailActivity.this,mContactId);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					    dialogFactory.dismissDialog();
					}
				});

	}
	/**
	 * Loaded once in initBase from the intercept provider's list of type 2.
	 */
	private ArrayList<NumberListInfo> mBlackNumberListInfo;
	
	/**
	 * 删除联系人或通话记录弹窗
	 */
	private void shwoDeleteContactAndCallRecordDialog() {
        mIsInBlack = mInterceptProvider.isInBlackList(mStrangerNum[0]);
        mIsAddSign = mDBStrangerSignProvider.isSingBean(mStrangerNum[0]);
		mIsInWhite = mInterceptProvider.isInWhiteList(mStrangerNum[0]);
		if (mContactId < 1) {
			// 不是联系人显示的数据
			String[] options = getResources().getStringArray(
					R.array.do_more1);
			if (mIsInBlack) {
				options[2] = "移出黑名单";
			}
			if (mIsAddSign) {
				options[1] = "取消标记";
			}
			if (options.length >= 4) {
				if (isMarkNumber) {
					options[3] = "取消标记";
				}else {
					options[3] = "标记号码";
				}
			}
			showPopuWindowDialog(options,0);
		}else {
			String[] options = getResources().getStringArray(
			R.array.do_more2);
			if (mIsInBlack) {
				options[2] = "移出黑名单";
			}
			if (options.length >= 4) {
				if (isMarkNumber) {
					options[3] = "取消标记";
				}else {
					options[3] = "标记号码";
				}
			}
			showPopuWindowDialog(options,1);
		}
	}
	
	/**
	 * The flags are passed as boolean values, so the listener keeps the state from when the menu
	 * opened. The popup is built after the listener and then handed to it through setCpw, because
	 * each one needs the other.
	 */
	private void showPopuWindowDialog(String[] options,int flag) {

		MenuItemClickListener menuItemClick = new MenuItemClickListener(
				CallDetailActivity.this,flag, mAllNumCallList, mStrangerNum,
				mIsInWhite, mIsAddSign, mAdapter, handler, inputdialog, 
				mhandler, mDialogFactory, mInterceptProvider, mIsInBlack, 
				mContactId, mLoadingDialog);
		cpw = new ContactPopupWindow(CallDetailActivity.this,
				options, menuItemClick, null);
		menuItemClick.setCpw(cpw);
    	cpw.showPOPBottom2(mTitleBar.getView(R.id.title_bar_right));
	}
	
	/**
	 * 判断是否汉字
	 */
	private boolean isHanzi(String text) {  
	    return text.toString().matches("[\\u4E00-\\u9FA5]+");     
	}  
	/**
	 * A popup is built only when the array has more than one entry. Position 0 creates a new
	 * contact, position 1 adds the number to an existing contact, and any later position adds or
	 * cancels the mark depending on isMarkNumber.
	 */
	private void showPopWindow(String[] options, View v) {
        AdapterView.OnItemClickListener menuItemClick = null;
        if (options.length > 1) {
            menuItemClick = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    cpw.dismiss();
                    if (position == 0)
                    {
                        BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this, "1200108");   
                        MobclickAgent.onEvent(CallDetailActivity.this,"1200108");
                        gotoNewContact(mStrangerNum[0]);
                        
                    }  else if (position == 1)
                    {
                        BuriedPoint.getInstance().onEventForAnalyze(CallDetailActivity.this, "1200109");   
                        MobclickAgent.onEvent(CallDetailActivity.this,"1200109");
                        CallDetailUtil.addToContact(mStrangerNum[0], CallDetailActivity.this);
                    }else{
                        if (isMarkNumber) {
                        	cleanMarkNumber();
						}else {
							markNumber();
						}
                    }
                }
            };
        }
        if (menuItemClick != null)
        {
        	// Index 2 is relabeled so that the entry matches the current mark state when the popup
        	// opens.
        	if (options.length >= 3) {
				if (isMarkNumber) {
					options[2] = "取消标记";
				}else {
					options[2] = "添加标记";
				}
			}
        	cpw = new ContactPopupWindow(CallDetailActivity.this,
            		options, menuItemClick, null);
        	cpw.showPOPBottom2(v);
        }
    }
	
	
	/**
	 * 标记号码
	 */
	public void markNumber() {
		umOnEvent("1320301");
		MarkNumberDialog dialog = new MarkNumberDialog(CallDetailActivity.this);
		dialog.setMarkResult(new MarkNumberDialog.MarkResult() {
			@Override
			public void onMarkResult(String content) {
				umOnEvent("1320302");
				Message msg = new Message();
				msg.arg1 = 1;
				msg.what = 2;
				msg.obj = content;
				mhandler.sendMessage(msg);
			}
		});
		dialog.show();
	}
	
	/**
	 * 取消标记
	 */
	private void cleanMarkNumber(){
		umOnEvent("1320303");
		Message msg = new Message();
		msg.what=4;
		msg.arg2 = 1;
		mhandler.sendMessage(msg);
	}
	
	
	/**
	 * 友盟收集事件
	 */
	private void umOnEvent(String catogrize) {
		BuriedPoint.getInstance().onEventForAnalyze(this, catogrize);   
        MobclickAgent.onEvent(this,catogrize);
	}
	
	/**
	 * Starts a new thread on each call, and the result arrives later as mhandler message 3.
	 */
	protected void markNumberOnThread(int which, String number, String msg) {
		MarkNumberThread markNumberThread = new MarkNumberThread(which,number, 
				msg);
		markNumberThread.start();
	}

	/**
	 * Starts a new thread on each call, and the result arrives later as mhandler message 5.
	 */
	protected void cancelMark(int which, String number) {
		CancelMarkThread cancelMarkThread = new CancelMarkThread(which,number);
		cancelMarkThread.start();
	}
	/**
	 * Keeps the mark upload off the main thread. Its only output is a message 3 carrying the
	 * success flag and "which".
	 */
	class MarkNumberThread extends Thread {

		private static final String TAG = "MarkNumberThread";
		String number;
		String msg;
		int which;
		public MarkNumberThread(int which,String number, String msg) {
			this.which = which;
			this.number = number;
			this.msg = msg;
		}

		@Override
		public void run() {
			try {
				// The upload runs on this worker thread, and the result returns to the main thread
				// through mhandler. If it throws, a failed result is sent so the progress dialog
				// closes.
				Boolean isMarkNumberSuccess = StrangeCallsManager.getInstance().uploadMark(number, this.msg);
				Message msg = new Message();
				msg.obj = isMarkNumberSuccess;
				msg.arg1 = which;
				msg.what = 3;
				mhandler.sendMessage(msg);
				Log.i(TAG, "MarkNumberThread   isMarkNumberSuccess : " + isMarkNumberSuccess);
			} catch (Exception e) {
				e.printStackTrace();
				// Built with "which" in arg1, matching the success message, so the handler
				// refreshes the same view either way.
				mhandler.sendMessage(mhandler.obtainMessage(3, which, 0, Boolean.FALSE));
			}

			super.run();
		}


	}
	
	/**
	 * Keeps the cancel call off the main thread. Its only output is a message 5 carrying the
	 * success flag and "which" in arg2.
	 */
	class CancelMarkThread extends Thread {

		private static final String TAG = "CancelMarkThread";
		String number;
		int which;
		CancelMarkThread(int which,String number) {
			this.number = number;
			this.which = which;
		}  

		@Override
		public void run() {
			try {
				// If the call throws, a failed code 5 message is sent, so the cancel progress
				// dialog closes.
				Boolean isCancelMarkSuccess = StrangeCallsManager.getInstance().cancelMark(number);
				Message msg = new Message();
				msg.obj = isCancelMarkSuccess;
				msg.arg2 = which;
				msg.what = 5;
				mhandler.sendMessage(msg);
				Log.i(TAG, "CancelMarkThread   isCancelMarkSuccess : " + isCancelMarkSuccess);
			} catch (Exception e) {
				e.printStackTrace();
				// obtainMessage puts "which" in arg2 here, matching the success path and the field
				// that message 5 reads.
				mhandler.sendMessage(mhandler.obtainMessage(5, 0, which, Boolean.FALSE));
			}

			super.run();
		}

	}
	
	/**
	 * The number is passed with its prefix removed by ContactProvider.removeNumberPrefix. The
	 * first number's stored sign is sent as "signTag", or an empty string when there is none. The
	 * result is handled by contactEditorRefresh through CONTACT_EDITOR.
	 */
	public void gotoNewContact(String number){
	    Intent it = new Intent(CallDetailActivity.this, ContactEditor1Activity.class);
	    Bundle bund = new Bundle();
	    bund.putString("phonenumber", ContactProvider.removeNumberPrefix(number));
	    it.putExtras(bund);
		String signTag = "";
        StrangerSignBean singBean = mDBStrangerSignProvider.getSingBean(mStrangerNum[0]);
        if (singBean != null)
        {
        	signTag = singBean.getSigncontent();
        }
        it.putExtra("signTag", signTag);
	    it.putExtra("result_code", CallDetailActivity.CONTACT_EDITOR);
	    it.putExtra("groupId", mGroupIds);
	    startActivityForResult(it, CallDetailActivity.CONTACT_EDITOR);
	}
	
	/**
	 * Runs only when the editor returns CONTACT_EDITOR. The id is then taken from the result, or 0
	 * when absent. The container is cleared before a new detail view is added, so only one detail
	 * view is present. The name and the company layout are then refreshed.
	 */
	private  void contactEditorRefresh(int resultCode, Intent data) {
	    if (resultCode == CallDetailActivity.CONTACT_EDITOR) {
            mContactId = data.getIntExtra("contactId", 0);
            long cid = mContactId;
            contactDetailMsg.removeAllViews();
            contactInfoViews = new ContactInfoView(
                    CallDetailActivity.this, cid, mStrangerNum[0],
                    tishi_zhuhaotakeoff);
            contactInfoView = contactInfoViews.getView();
            contactDetailMsg.addView(contactInfoView);
            contactDetailMsg.setVisibility(View.VISIBLE);
            contactInfoViews.getView().setVisibility(View.VISIBLE);
            contactName.setText(mCallName);
            ContactProvider.getContactPhoto(CallDetailActivity.this, Integer.valueOf(mContactId));
            setContactCompanyAndPosition();
        }
	}
	
	/**
	 * On RESULT_OK, the URI comes from the ringtone picker's extra, or from the intent data when
	 * that extra is null. It is written as the custom ringtone of the Contacts row whose _id is
	 * mContactId. The detail view is then rebuilt so the new ringtone shows.
	 */
	private  void setResultRing(int resultCode, Intent data) {
	    if (resultCode == Activity.RESULT_OK)
        {
            Uri mUri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (mUri == null) 
            {
                mUri = data.getData();
            }
           
            if (mUri != null )
            {
                ContentValues values = new ContentValues();  
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, mUri.toString());  
                getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "_id=?", new String[]{mContactId+""});
            
                long cid = mContactId;
                contactDetailMsg.removeAllViews();
                contactInfoViews = new ContactInfoView(
                        CallDetailActivity.this, cid, mStrangerNum[0], tishi_zhuhaotakeoff);
                contactInfoView = contactInfoViews.getView();
                contactDetailMsg.addView(contactInfoView);
                contactDetailMsg.setVisibility(View.VISIBLE);
                contactInfoViews.getView().setVisibility(View.VISIBLE);
                setContactCompanyAndPosition();
            }
        }
    
	}
	
	/**
	 * Acts only when the result code is 997 and data is present. It then passes the chosen group's
	 * id and title to the existing detail view.
	 */
	private  void setGroupSelect(int resultCode, Intent data) {
	    if (resultCode == 997
                && data !=null)
        {
            String id = data.getStringExtra("id");
            String title = data.getStringExtra("title");
            contactInfoViews.setGroupSelect(id, title);
        }
	}


}
