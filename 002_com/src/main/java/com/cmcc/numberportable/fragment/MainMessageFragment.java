package com.cmcc.numberportable.fragment;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.MessageManyOperateActivity;
import com.cmcc.numberportable.bean.GroupBean;
import com.cmcc.numberportable.bean.ThreadMsgBean;
import com.cmcc.numberportable.interfaces.TaskListener;
import com.cmcc.numberportable.log.Logger;
import com.cmcc.numberportable.observer.ThreadUnreadCountsContentObserver;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.task.LoadThreadsUnreadCountsTask;
import com.cmcc.numberportable.task.LoadUnreadThreadsTask;
import com.cmcc.numberportable.task.Task;
import com.cmcc.numberportable.ui.component.ContactPopupWindow;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CursorUtils;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.ui.sms.activity.CreateMessageActivity;
import com.cmcc.numberportable.ui.sms.activity.ShowMessageActivity;
import com.cmcc.numberportable.ui.sms.adapter.MessageListAdapter;
import com.cmcc.numberportable.utils.KeyboardUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainMessageFragment extends BaseFragment {
    private static final String TAG = "MainMessageFragment";
    private boolean isXiaoMi = false;
    private ListView mMessageListView;

    private String mCallingId = "-2";
    private MessageListAdapter mMessageAdapter;
    private TitleBar mTitleBar;
    private TextView mChooseTipsTv;
    private int mPosition = 0;
    public static HashMap<String, Integer> threadUnReadMap = new HashMap<String, Integer>();

    private ContentResolver resolver;
    private EditText mSearchEditText;
    private ThreadUnreadCountsContentObserver mThreadUnreadObserver;

    private List<GroupBean> mChooseListDatas = new ArrayList<GroupBean>();
    private ContactPopupWindow mGroupWindow = null;
    private Button mImageBackBtn;
    private ImageView mImgbg;
    /** The word over mImgbg, shown and hidden with it. */
    private View mImgbgWord;
    private RelativeLayout layout_nomessage;
    private Button btnNewMsg;
    private RelativeLayout layout_search;
    private ImageButton imgNewMessage;
    private ImageView btnClean;
    /** The word over btnClean, shown and hidden with it. */
    private View btnCleanWord;

    /**
     * 短信默认设置显示
     */
    private View mSetDefaultView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_message, null, true);
        init(view);
        return view;
    }

    private void initTitleBar(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
        mTitleBar.rebuildTitleBar("信息", "编辑", -1, "筛选", -1,
                TitleBar.Style.MAIN_ALL);
        mTitleBar.bindActivity(getActivity());
        mTitleBar.setOnClickListener(mOnClickListener);
        mChooseTipsTv = (TextView) view.findViewById(R.id.vice_which_tip_tv);

        /**
         * 短信默认应用相关初始化
         */
        mSetDefaultView=view.findViewById(R.id.layout_setDefault);
        view.findViewById(R.id.imgDeleteDefault).setOnClickListener(mOnClickListener);
        TextView setTv=(TextView)view.findViewById(R.id.tvSetDefault);
        setTv.setOnClickListener(mOnClickListener);
        setTv.setText(setTextStyle("设置"));
    }
    
    /**
     * 下划线已设置字体
     */
    public SpannableStringBuilder setTextStyle(String pContent) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(pContent);
        CharacterStyle span = new UnderlineSpan();
        spannable.setSpan(span, 0, pContent.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private void initShowSmsDefault() {
        if (mSetDefaultView!=null) {
            boolean show=GuideProvider.getSmsDefaultShow(mContext);
            Logger.d(TAG, "是否需要短信默认设置:"+show);
            if (show) {
                mSetDefaultView.setVisibility(View.VISIBLE);
            } else {
                mSetDefaultView.setVisibility(View.GONE);
            }
        }
    }

    private void showSmsDefault(boolean isShow) {
        if (isShow) {
            mSetDefaultView.setVisibility(View.VISIBLE);
        } else {
            mSetDefaultView.setVisibility(View.GONE);
            GuideProvider.saveSmsDefaultShow(mContext, false);
        }
    }

    /***
     * 设置默认应用
     */
    @SuppressLint("NewApi")
    private void setSmsDefault() {
        showSmsDefault(false);
        String myPackageName = mContext.getPackageName();
        Intent setIntent = new Intent(android.provider.Telephony.Sms.Intents
                .ACTION_CHANGE_DEFAULT);
        setIntent.putExtra(android.provider.Telephony.Sms
                .Intents.EXTRA_PACKAGE_NAME, myPackageName);
        startActivity(setIntent);
    }

    /**
     * 设置筛选条件显示
     */
    private void setChooseTips() {
        if ("-1".equals(mCallingId)) {
            mChooseTipsTv.setText("全部");
        } else if ("-2".equals(mCallingId)) {
            mChooseTipsTv.setText("副号");
        }
    }

    /**
     * 获取存储的筛选id
     */
    private void initChooseId() {
        String storedChooseId = getMsgChooseId();
        if (!mCallingId.equals(storedChooseId)) {
            mCallingId = storedChooseId;
        }
        if (mChooseTipsTv != null) {
            if ("-2".equals(mCallingId)) {
                mChooseTipsTv.setText("副号");
            } else if ("-1".equals(mCallingId)) {
                mChooseTipsTv.setText("全部");
            }
        }
    }

    /***
     * 隐藏键盘
     */
    private void hiddenKeyBoard() {
        if (mContext != null && mSearchEditText != null) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
        }
    }

    /***
     * 显示键盘
     */
    public void showKeyBoard() {
        if (mContext != null && mSearchEditText != null) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mSearchEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 获取筛选状态
     */
    private String getMsgChooseId() {
        return GuideProvider.getChooseMsgRecsordsByID(mContext);
    }

    /***
     * 保存筛选状态
     * 
     * @param id
     *            -1=全部；-2=副号
     */
    private void saveChooseMsgByID(String id) {
        GuideProvider.saveChooseMsgRecordsByID(mContext, id);
    }

    /**
     * 展示筛选
     */
    private void showChooseDialog() {
        mChooseListDatas.clear();
        GroupBean groupBean = new GroupBean();
        groupBean.setGroupId("-3");
        groupBean.setGroupName("副号");
        mChooseListDatas.add(groupBean);
        GroupBean groupBean2 = new GroupBean();
        groupBean2.setGroupId("-1");
        groupBean2.setGroupName("全部");
        mChooseListDatas.add(groupBean2);

        mGroupWindow = new ContactPopupWindow(mActivity, mChooseListDatas,
                mOnItemGroupClickListener, null, mHandler, true);
        mGroupWindow.showPOPBottom(mTitleBar);
    }

    private void init(View view) {
        initTitleBar(view);
        isXiaoMi();
        mMessageListView = (ListView) view.findViewById(R.id.lv_messages);
        mMessageListView.setOnItemClickListener(mOnItemClickListener);
        mSearchEditText = (EditText) view.findViewById(R.id.etSearch);
        mSearchEditText.addTextChangedListener(mTextWatcher);
        mSearchEditText.setOnClickListener(mOnClickListener);
        mSearchEditText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                mSearchEditText.setFocusableInTouchMode(false);
                mSearchEditText.clearFocus();
                mTitleBar.setVisibility(View.GONE);
                mImageBackBtn.setVisibility(View.VISIBLE);
                mImgbg.setVisibility(View.VISIBLE);
                mImgbgWord.setVisibility(View.VISIBLE);
                if (mImageBackBtn.getVisibility() == View.VISIBLE) {
                showKeyBoard();
                }
                setParams(true);
                return false;
            }
        });
        mSearchEditText.clearFocus();
        mSearchEditText.setFocusableInTouchMode(false);
        mImageBackBtn = (Button) view.findViewById(R.id.image_back);
        mImageBackBtn.setOnClickListener(mOnClickListener);

        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        btnClean = (ImageView) view.findViewById(R.id.btn_clean_search);
        btnClean.setOnClickListener(mOnClickListener);
        btnCleanWord = view.findViewById(R.id.btn_clean_search_word);
        
        mImgbg = (ImageView) view.findViewById(R.id.imgbg);
        mImgbg.setOnClickListener(mOnClickListener);
        mImgbgWord = view.findViewById(R.id.imgbg_word);

        layoutNoRight = (RelativeLayout) view
                .findViewById(R.id.layout_no_right);
        layout_nomessage = (RelativeLayout) view
                .findViewById(R.id.layout_nomessage);
        btnNewMsg = (Button) view.findViewById(R.id.btnNewMsg);
        btnNewMsg.setOnClickListener(mOnClickListener);

        layout_search = (RelativeLayout) view
                .findViewById(R.id.layout_search);

        imgNewMessage = (ImageButton) view
                .findViewById(R.id.imgNewMessage);
        imgNewMessage.setOnClickListener(mOnClickListener);

        initChooseId();
        initMessageAdapter();
        LoadThreadsUnreadCountsTask task = new LoadThreadsUnreadCountsTask(
                mTaskListener);
        task.setAsynParams(mContext,isXiaoMi);
        task.execu();
        // 注册短信变化监听
        resolver = mContext.getContentResolver();
        mThreadUnreadObserver = new ThreadUnreadCountsContentObserver(
                mContext, mHandler, taskResult -> mHandler.obtainMessage(THREAD_UNREAD_MSM, taskResult.data).sendToTarget(),isXiaoMi);
        // 监听短信数据库变化情况
        resolver.registerContentObserver(Uri.parse("content://sms/"), true,
                mThreadUnreadObserver);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void initMessageAdapter() {
        try {
            GlobalData.HaveSmsPermission = true;
            mMessageAdapter = new MessageListAdapter(mContext,
                    getSmsCursor(mCallingId), threadUnReadMap, mHandler);
        } catch (Exception e) {
            e.printStackTrace();
            mMessageAdapter = new MessageListAdapter(mContext,
                    null, threadUnReadMap, mHandler);
        }

        mMessageListView.setAdapter(mMessageAdapter);
    }

    private Cursor getSmsCursor(String callingId) {
        return isXiaoMi ? CursorUtils.getSmsCursorByXiaoMi(
                mContext, callingId) : CursorUtils.getSmsCursor(
                mContext, callingId);
    }

    private void reQueryUnReadMap() {
        if (null != threadUnReadMap && threadUnReadMap.size() > 0) {
            threadUnReadMap.clear();
            LoadUnreadThreadsTask ltuct = new LoadUnreadThreadsTask(
                    new TaskListener() {

                        @Override
                        public void onTaskResult(Task task) {
                            threadUnReadMap.putAll((HashMap<String, Integer>) task
                                    .param);
                        }
                    });
            ltuct.setAsynParams(mContext, isXiaoMi);
            ltuct.execu();
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case THREAD_UNREAD_MSM: {
                Cursor cursor = (Cursor) msg.obj;
                loadThreadsUnreadCounts(cursor);
            }
                break;
            case H_UPDATE: {
                if (mMessageAdapter != null) {
                    mMessageAdapter.setUnreadCounts(threadUnReadMap);
                    mMessageAdapter.notifyDataSetChanged();
                }
                showTip();
            }
                break;
            // 筛选
            case H_SELECT_FUHAO: {
                mCallingId = "-2";
                if (mMessageAdapter != null) {
                    mMessageAdapter.changeCursor(getSmsCursor(mCallingId));
                }
                saveChooseMsgByID(mCallingId);
                setChooseTips();
            }
                break;

            default:
                break;
            }
        }

    };

    TaskListener mTaskListener = new TaskListener() {

        @Override
        public void onTaskResult(Task task) {
            Message msg = Message.obtain();
            msg.obj = task.param;
            msg.what = THREAD_UNREAD_MSM;
            mHandler.sendMessage(msg);
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int resId = v.getId();
            switch (resId) {
            case R.id.etSearch:
                String searchText = mSearchEditText.getText().toString();
                if (TextUtils.isEmpty(searchText)) {
                    mSearchEditText.setFocusableInTouchMode(true);
                    mSearchEditText.requestFocus();
                    mTitleBar.setVisibility(View.GONE);
                    mImageBackBtn.setVisibility(View.VISIBLE);
                    mImgbg.setVisibility(View.VISIBLE);
                    mImgbgWord.setVisibility(View.VISIBLE);
                    if (mImageBackBtn.getVisibility() == View.VISIBLE) {
                    showKeyBoard();
                    }
                    setParams(true);
                }
                break;
            case R.id.title_bar_right:
                showChooseDialog();
                break;
            case R.id.title_bar_left:
                gotoMessageOperate();
                break;
            case R.id.tvSetDefault:
                setSmsDefault();
                break;
            case R.id.imgDeleteDefault:
                showSmsDefault(false);
                break;
            case R.id.image_back:
                hiddenKeyBoard();
                mSearchEditText.setText("");
                mSearchEditText.setFocusableInTouchMode(false);
                mSearchEditText.clearFocus();
                mImageBackBtn.setVisibility(View.GONE);
                mImgbg.setVisibility(View.GONE);
                mImgbgWord.setVisibility(View.GONE);
                mTitleBar.setVisibility(View.VISIBLE);
                setParams(false);
                break;
            case R.id.btnNewMsg:
            case R.id.imgNewMessage:
                if (R.id.imgNewMessage == resId) {
                    BuriedPoint.getInstance().onEventForAnalyze(mContext, "1230208");
                    MobclickAgent.onEvent(mContext,"1230208");
                }
                
                Intent intent = new Intent();
                intent.putExtra("callingID", mCallingId);
                intent.setClass(mActivity, CreateMessageActivity.class);
                startActivity(intent);
                break;
            case R.id.imgbg:
                hiddenKeyBoard();
                mSearchEditText.setFocusableInTouchMode(false);
                mSearchEditText.clearFocus();
                mSearchEditText.setText("");
                mTitleBar.setVisibility(View.VISIBLE);
                mImageBackBtn.setVisibility(View.GONE);
                mImgbg.setVisibility(View.GONE);
                mImgbgWord.setVisibility(View.GONE);
                setParams(false);
                break;
            case R.id.btn_clean_search:
                mSearchEditText.setText("");
                break;
            default:
                break;
            }
        }
    };

    AdapterView.OnItemClickListener mOnItemGroupClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position,
                long arg3) {
            GroupBean bean = mChooseListDatas.get(position);
            @SuppressWarnings("unused")
            String groupID = bean.getGroupId();
            @SuppressWarnings("unused")
            String groupName = bean.getGroupName();
            switch (position) {
            case 0://副号
                BuriedPoint.getInstance().onEventForAnalyze(mContext, "1230206");
                MobclickAgent.onEvent(mContext, "1230206");
                mCallingId = "-2";
                mMessageAdapter.changeCursor(getSmsCursor(mCallingId));
                saveChooseMsgByID(mCallingId);
                setChooseTips();
                break;
            case 1://全部
                BuriedPoint.getInstance().onEventForAnalyze(mContext, "1230207");
                MobclickAgent.onEvent(mContext,"1230207");
                mCallingId = "-1";
                // 全部
                boolean isMainShow = GuideProvider
                        .getMainNumberState(mActivity);
                if (!isMainShow) {
                    mCallingId = "-1";
                    return;
                }
                saveChooseMsgByID(mCallingId);
                mMessageAdapter.changeCursor(getSmsCursor(mCallingId));
                setChooseTips();
                break;
            default:
                break;
            }

            if (mGroupWindow != null) {
                mGroupWindow.dismiss();
            }
        }
    };
    private int touchy = 0;
    private int smsPosition = 0;
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                long arg3) {
            BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1310204");
            MobclickAgent.onEvent(mActivity,"1310204");
            
                int height = view.getHeight();
                int num = touchy/height;
                smsPosition =arg2 - num;
                ThreadMsgBean tmb = (ThreadMsgBean)arg0.getItemAtPosition(arg2);
                long threadId = tmb.getThreadId();
                Intent intent = new Intent();
                intent.putExtra("threadId", threadId);
                intent.putExtra("threadMsgBean", tmb);

                intent.setClass(mActivity, ShowMessageActivity.class);
                startActivity(intent);
            }
    };
    private boolean isSearch = false;
    private RelativeLayout layoutNoRight;
    private ImageView imgSearch;
    private boolean isFirstTime = true;
    private void gotoMessageOperate() {
        Intent intent = new Intent();
        intent.putExtra("sender", "编辑");
        intent.putExtra("position", mPosition);
        intent.putExtra("callingID", mCallingId);
        intent.setClass(mActivity, MessageManyOperateActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        reQueryUnReadMap();
        initShowSmsDefault();
        initChooseId();
        if (mMessageListView.getCount()>0) {
            mMessageListView.setSelection(smsPosition);
        }
        mMessageListView.setOnTouchListener(new View.OnTouchListener() {
         
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchy = (int) event.getY();
                String searchText = mSearchEditText.getText().toString();
                if (!TextUtils.isEmpty(searchText)) {
                    KeyboardUtils.hideSoftInput(
                            mSearchEditText, mActivity);
                }
                return false;
            }
        });
        isFirstTime = true;
        if (mImgbg.isShown()) {
            mTitleBar.setVisibility(View.VISIBLE);
            mImageBackBtn.setVisibility(View.GONE);
            mImgbg.setVisibility(View.GONE);
            mImgbgWord.setVisibility(View.GONE);
            mSearchEditText.clearFocus();
            setParams(false);
            mSearchEditText.setText("");

            
            InputMethodManager imm = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);

        }
    }

    private static final int THREAD_UNREAD_MSM = 1;
    private static final int H_UPDATE = 2;
    private static final int H_SELECT_FUHAO = 3;

    private void loadThreadsUnreadCounts(Cursor cursor) {
        if (null != cursor) {
            if (threadUnReadMap != null) {
                threadUnReadMap.clear();
            }
            while (cursor.moveToNext()) {
                int threadId = cursor.getInt(1);
                int unReadCount = cursor.getInt(2);
                if (threadId != -1) {
                    threadUnReadMap.put(threadId + "", unReadCount);
                }

            }
            if (!cursor.isClosed()) {
                cursor.close();
            }

            mHandler.sendEmptyMessage(H_UPDATE);
        }
    }

    private void showTip() {
        Intent intent = new Intent();
        intent.setAction("com.sms.tip");
        if (threadUnReadMap.size() > 0) {
            intent.putExtra("showTip", true);
        } else {
            intent.putExtra("showTip", false);
        }

        mActivity.sendBroadcast(intent);

    }

    /**
     * 根据输入的名字模糊匹配获取这几个条件下对应的id
     */
    private String getNumbers(String s) {
        StringBuffer buffers = new StringBuffer("(");
        Cursor cursor;
        try {
            cursor = ContactInfoProvider.contactsTableMatrixCursor;
            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    if (cursor.getString(
                            cursor.getColumnIndex("display_name"))
                            .contains(s)) {
                        // 号码拼进SQL，单引号需转义
                        buffers.append("'"
                                + cursor.getString(
                                        cursor.getColumnIndex("data1"))
                                        .replace(" ", "").replace("-", "")
                                        .replace("'", "''")
                                + "',");
                    }
                } while (cursor.moveToNext());
            }
            if (buffers.toString().endsWith(",")) {
                buffers.deleteCharAt(buffers.toString().length() - 1);
            }
            buffers.append(')');
        } catch (Exception e) {
            e.printStackTrace();
            buffers.append(')');
        }
        return buffers.toString();
    }

    private String getNumberSelection(String numbers) {
        String numberSelection;
        if (isXiaoMi) {
            numberSelection = "(select _id from sms where  deleted = 0 and (address in "
                    + numbers
                    + " or replace(address,'12520','') in "
                    + numbers
                    + "  or replace(address,'+86','') in "
                    + numbers
                    + " or replace(address,'86','') in "
                    + numbers
                    + " or replace(address,'125831','') in "
                    + numbers
                    + " or replace(address,'125832','') in "
                    + numbers
                    + " or replace(address,'125833','') in "
                    + numbers + " )) ";
        } else {
            numberSelection = "(select _id from sms where  address in "
                    + numbers
                    + " or replace(address,'12520','') in "
                    + numbers
                    + "  or replace(address,'+86','') in "
                    + numbers
                    + " or replace(address,'86','') in "
                    + numbers
                    + " or replace(address,'125831','') in "
                    + numbers
                    + " or replace(address,'125832','') in "
                    + numbers
                    + " or replace(address,'125833','') in " + numbers + " ) ";
        }

        return numberSelection;
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            try {
                String input = s.toString();
                if ("".equals(input)) {
                    mMessageAdapter.setSearchMode(false, "");
                    if (!isFirstTime) {
                        mMessageAdapter.changeCursor(getSmsCursor(mCallingId));
                    }
                    isFirstTime = false;
                    btnClean.setVisibility(View.GONE);
                    btnCleanWord.setVisibility(View.GONE);
                }  else {
                    btnClean.setVisibility(View.VISIBLE);
                    btnCleanWord.setVisibility(View.VISIBLE);
                    mMessageAdapter.setSearchMode(false, input);
                    mMessageAdapter.changeCursor(getSmsCursor(mCallingId));
                    Cursor mCursor = null;
                    String numbers = "";
                    if (null != ContactInfoProvider.contactsTableMatrixCursor) {
                        numbers = getNumbers(input);
                    }
                    String selection = getNumberSelection(numbers);

                    if ("-1".equals(mCallingId)) {
                        mCursor = CursorUtils.getSearchCursor(mContext,
                                input, selection);
                    } else if ("-2".equals(mCallingId)) {
                        mCursor = CursorUtils.getSearchCursorFuHao(mContext,
                                input, selection);
                    }

                    mMessageAdapter.changeCursor(mCursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mMessageAdapter.changeCursor(null);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isSearch) {
                if (!s.toString().equals("")) {
                    mImgbg.setVisibility(View.GONE);
                    mImgbgWord.setVisibility(View.GONE);
                } else {
                    mImgbg.setVisibility(View.VISIBLE);
                    mImgbgWord.setVisibility(View.VISIBLE);
                }
                if (layoutNoRight.isShown()) {
                    layout_nomessage.setVisibility(View.GONE);
                    btnNewMsg.setVisibility(View.GONE);
                    layout_search.setVisibility(View.GONE);
                }
            }
        }
    };

    public void setParams(boolean flag) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mSearchEditText
                .getLayoutParams();
        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) imgSearch
                .getLayoutParams();
        isSearch = flag;
        if (flag) {
            param.leftMargin = 0;
            param2.leftMargin = (int) getResources().getDimension(R.dimen.msg_icon_search_margingleft_s);
        } else {
            param.leftMargin = (int) getResources().getDimension(R.dimen.msg_et_margingleft);
            param2.leftMargin = (int) getResources().getDimension(R.dimen.msg_icon_search_margingleft);
            mSearchEditText.clearFocus();
        }
        mSearchEditText.setLayoutParams(param);
        imgSearch.setLayoutParams(param2);
    }

    /**
     * 是否显示搜索界面
     */
    public boolean isSearchImgbgShow() {
        return mImgbg.getVisibility()==View.VISIBLE;
    }

    /**
     * 退出搜索界面
     */
    public void downKeyForBack() {
        if (mImgbg.getVisibility() == View.VISIBLE) {
            hiddenKeyBoard();
            mSearchEditText.setFocusableInTouchMode(false);
            mSearchEditText.clearFocus();
            mSearchEditText.setText("");
            mTitleBar.setVisibility(View.VISIBLE);
            mImageBackBtn.setVisibility(View.GONE);
            mImgbg.setVisibility(View.GONE);
            mImgbgWord.setVisibility(View.GONE);
            setParams(false);
        }
    }
    
    public void gotoUpdateAdapter() {
        mHandler.sendEmptyMessage(H_SELECT_FUHAO);
    }
    /**判断是否为XiaoMI*/
    private void isXiaoMi(){
        isXiaoMi = GuideProvider.getIsXiaoMi(mContext);
    }
}
