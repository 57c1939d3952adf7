/*
 * Shows the members of one vice-number group as a sorted, letter-indexed contact list and lets the
 * user tick members. The ticked members can then be removed from the group, added to other groups,
 * or passed to a new message. setContacts sorts the incoming contacts by pinyin, inserts letter
 * header rows and fills the shared letter-to-position maps that the quick index bar and scroll
 * listener read, while refreshContactList and filterContacts push displayedContacts into the
 * adapter. Taps change selectedKeys, and refreshBottomBar mirrors its size into the bottom bar and
 * the host title, using messageHandler to relabel the group button. Batch jobs run on plain
 * threads that report progress through static fields of MainContactsFragment and post completion
 * codes back to messageHandler, which clears the selection and finishes the activity.
 */
package com.cmcc.numberportable.ui.contact.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.Adapter.ContactAdapter;
import com.cmcc.numberportable.activity.ContactGroupActivity;
import com.cmcc.numberportable.activity.ContactGroupAddContactActivity;
import com.cmcc.numberportable.activity.FuHaoContactList1Activity;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.SelectContact;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.fragment.BaseFragmentForContact;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.dao.FuHaoDao;
import com.cmcc.numberportable.fragment.MainContactsFragment;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.ui.component.A_ZIndex;
import com.cmcc.numberportable.ui.contact.adapter.ContactListAdapter;
import com.cmcc.numberportable.ui.sms.activity.CreateMessageActivity;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.ToastUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 副号分组成员界面
 */
public class ContactGroupRemoveContactFragment extends BaseFragmentForContact {
        
        /**
         * Static, so every instance and the worker threads share one value. initData copies it
         * from the host activity, and the value "-1" switches setupViews and the click listener to
         * the add-to-group flow instead of removal.
         */
        public static String groupId;
        
        private LinearLayout bodyLayout, bottomLayout;
        private RelativeLayout noContactLayout;
        private TextView noContactText;
        private ListView contactListView;
        private Button addContactButton, addMemberButton, sendMessageButton;
        private ContactListAdapter adapter;
        private A_ZIndex quickIndexBar;
        private EditText searchEdit;
        /**
         * One key per ticked row, taken from the row checkbox tag. The batch and SMS code split
         * each key on commas and act only on keys with exactly three parts, read as contact id,
         * name and number. Id "0" is handled as having only the key's own number.
         */
        public Set<String> selectedKeys = new HashSet<String>();
        
        /**
         * Set by setContacts to the size of the list including the inserted header rows;
         * refreshContactList uses it to choose between the list and the empty-state layout.
         */
        public int contactCount = 0;
        public String lastSelectedItem = "";
        /**
         * Static, and written by both the scroll listener and the letter touch listener;
         * HideLetterTipTask hides the letter tip only when it reads the idle state here.
         */
        public static int scrollState;
        /**
         * When true, setupViews hides both the quick index bar and the search bar.
         */
        boolean hideSearchBar = false;
        boolean isLoaded = false;
        private String groupButtonTitle;
        private TextView letterTipView;
        private String lastLetter;
        
        /**
         * Posted on actionHandler with a one-second delay. Each poster removes the pending copy
         * first, so a new post replaces the waiting one instead of queuing another.
         */
        private ContactGroupRemoveContactFragment.HideLetterTipTask hideTipTask;
        /**
         * Last letter pushed to the quick index bar from onScroll, so setFocusItem is called only
         * when the tip letter actually changes.
         */
        private String lastSearchLetter = "";
        private FrameLayout searchBar;
        private FuHaoDao contactDao;
        private DialogGuide loadingDialog;
        private View rootView;
        /**
         * Filled by setContacts with the first character of each displayed row: the uppercased
         * pinyin initial, or the first character of the number when the pinyin is empty.
         */
        private List<String> indexLetters = new ArrayList<String>();
        /**
         * The rows the adapter currently shows. filterContacts may replace this reference with a
         * new list in search mode, which is why the adapter is handed the current reference on
         * every refresh.
         */
        private ArrayList<SelectContact> displayedContacts = new ArrayList<SelectContact>();
        /**
         * After setContacts, this holds the sorted rows with letter header rows inserted; it is
         * the source for both the unfiltered list and every search.
         */
        private ArrayList<SelectContact> allContacts = new ArrayList<SelectContact>();
        /**
         * viceNumberList is loaded in initData and scanned again by messageHandler case 2 to
         * rebuild the button title; viceNumberResults holds the numbers offered in the
         * add-to-group dialog.
         */
        private ArrayList<ViceNumberInfo> viceNumberList, viceNumberResults = new ArrayList<ViceNumberInfo>();
        private ImageView clearSearchButton = null;
        private DialogFactory dialogFactory = null;
        private ViceNumberInfo viceNumber;
        
        /**
         * Builds everything through initViews. rootView is inflated only on the first call, so
         * later calls return the same view tree with refreshed data and listeners.
         */
        @Override
        public View createView(
                LayoutInflater inflater,
                ViewGroup container,
                Bundle savedInstanceState ){
                initViews();
                return rootView;
        }
        
        /**
         * Recomputes the bottom bar on each resume so the labels match selectedKeys as it stands;
         * this relies on createView having already created bottomLayout and the adapter.
         */
        @Override
        public void onResume(){
                super.onResume();
                refreshBottomBar();
        }
        
        /**
         * 选中加入分组 底部显示
         */
        public void refreshBottomBar(){
                // The host title and the count message are only sent when the host is
                // FuHaoContactList1Activity; in any other host they are left alone.
                FuHaoContactList1Activity activity = null;
                if( getActivity() instanceof FuHaoContactList1Activity ){
                        activity = (FuHaoContactList1Activity) getActivity();
                }
                // An empty selection hides the bar and restores the plain button labels.
                if( selectedKeys.size() == 0 ){
                        bottomLayout.setVisibility( View.GONE );
                        if( activity != null ){
                                activity.ChangeTitle( true, selectedKeys.size() );
                        }
                        if( addMemberButton != null ){
                                addMemberButton.setText( groupButtonTitle );
                                // Titles starting with the add prefix set in setupViews get the
                                // batch button background, in both branches.
                                if( groupButtonTitle.startsWith( "添加到" ) ){
                                        addMemberButton.setBackgroundResource( R.drawable.selector_batch_button );
                                }
                        }
                        if( sendMessageButton != null ){
                                sendMessageButton.setText( "短信" );
                        }
                }
                else{
                        // A non-empty selection shows the bar, and the count is pushed to the host
                        // title.
                        bottomLayout.setVisibility( View.VISIBLE );
                        if( activity != null ){
                                activity.ChangeTitle( true, selectedKeys.size() );
                                // Message 2 rebuilds groupButtonTitle with the count in
                                // parentheses, on the handler's thread after this method returns.
                                // For example, with no nickname, groupId "3" and two keys, the
                                // label becomes "移出副号3分组(2)".
                                messageHandler.sendEmptyMessage( 2 );
                        }
                        if( addMemberButton != null ){
                                if( groupButtonTitle.startsWith( "添加到" ) ){
                                        addMemberButton.setBackgroundResource( R.drawable.selector_batch_button );
                                }
                                
                        }
                        if( sendMessageButton != null ){
                                // For example, three selected keys give the label "短信(3)".
                                sendMessageButton.setText( "短信(" + selectedKeys.size() + ")" );
                        }
                }
                // Rows read the selection through the adapter, so redrawing them keeps every
                // checkbox in step with selectedKeys.
                adapter.notifyDataSetChanged();
        }
        
        /**
         * The order matters. setupViews reads groupId and groupButtonTitle from initData and the
         * view fields from findViews. bindListeners needs those views and the adapter that
         * setupViews creates through refreshContactList.
         */
        private void initViews(){
                initData();
                findViews();
                setupViews();
                bindListeners();
        }
        
        private void initData(){
                if( mActivity instanceof FuHaoContactList1Activity ){
                        // groupId is taken from the host activity only when the host is
                        // FuHaoContactList1Activity; in other hosts it keeps whatever the static
                        // field already holds.
                        groupId = ((FuHaoContactList1Activity) mActivity).mFuhaoCallingId;
                        viceNumberList = ViceNumberUtil.getViceNumbers( context );
                        // Scans all vice numbers; the last entry whose CallingID equals groupId
                        // decides the title, using its nickname when not empty and the group id
                        // otherwise. If none matches, groupButtonTitle keeps its previous value.
                        for( ViceNumberInfo viceNumberInfo : viceNumberList ){
                                if( groupId.equals( viceNumberInfo.CallingID ) ){
                                        if( !viceNumberInfo.NickName.equals( "" ) ){
                                                groupButtonTitle = "移出" + viceNumberInfo.NickName + "分组";
                                        }
                                        else{
                                                groupButtonTitle = "移出副号" + groupId + "分组";
                                        }
                                }
                        }
                }
                // These helpers are recreated on every initViews call, while the inflated views
                // below are kept.
                hideTipTask = new HideLetterTipTask();
                contactDao = new FuHaoDao( context );
                dialogFactory = new DialogFactory();
        }
        
        private void findViews(){
                // Inflates only once; later createView calls reuse the same rootView and view
                // fields, so the views keep their state.
                if( rootView == null ){
                        rootView = ((LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE ))
                                .inflate( R.layout.layout_group_contact_list, null );
                        bodyLayout = (LinearLayout) rootView.findViewById( R.id.layout_body );
                        noContactLayout = (RelativeLayout) rootView.findViewById( R.id.relative_no_contact );
                        noContactText = (TextView) rootView.findViewById( R.id.tv_no_contactX );
                        addContactButton = (Button) rootView.findViewById( R.id.btn_add_contact );
                        bottomLayout = (LinearLayout) rootView.findViewById( R.id.layout_bottom );
                        addMemberButton = (Button) rootView.findViewById( R.id.add_group_menber_btn );
                        sendMessageButton = (Button) rootView.findViewById( R.id.send_msg_btn );
                        contactListView = (ListView) rootView.findViewById( R.id.contactlist );
                        quickIndexBar = (A_ZIndex) rootView.findViewById( R.id.a_zQuickindexbar );
                        letterTipView = (TextView) rootView.findViewById( R.id.letterTv );
                        searchEdit = (EditText) rootView.findViewById( R.id.contact_search );
                        searchBar = (FrameLayout) rootView.findViewById( R.id.layout_search_bar );
                        clearSearchButton = (ImageView) rootView.findViewById( R.id.cancel_search );
                }
        }
        
        private void setupViews(){
                noContactText.setText( "该分组为沒有联系人" );
                // The add-member button starts hidden, although its click case is still bound in
                // bindListeners.
                addContactButton.setVisibility( View.GONE );
                // Add mode: the title prefix set here is what refreshBottomBar checks with
                // startsWith to choose the batch background.
                if( groupId.equals( "-1" ) ){
                        addContactButton.setText( "将分组联系人移出" );
                        addMemberButton.setText( "添加到" );
                        groupButtonTitle = "添加到";
                }
                // The bar stays hidden until refreshBottomBar sees a selection.
                bottomLayout.setVisibility( View.GONE );
                sendMessageButton.setBackgroundResource( R.drawable.selector_batch_button );
                sendMessageButton.setVisibility( View.GONE );
                // At setup the selection is normally empty, so the button shows the title built in
                // initData or the add prefix.
                if( selectedKeys.size() == 0 ){
                        addMemberButton.setText( groupButtonTitle );
                }
                if( hideSearchBar ){
                        quickIndexBar.setVisibility( View.GONE );
                        searchBar.setVisibility( View.GONE );
                }
                searchEdit.setHint( "搜索" );
                // The first call creates the adapter, which refreshBottomBar and the scroll
                // listener later depend on.
                refreshContactList();
        }
        
        private void bindListeners(){
                addContactButton.setOnClickListener( clickListener );
                contactListView.setOnItemClickListener( itemClickListener );
                addMemberButton.setOnClickListener( clickListener );
                sendMessageButton.setOnClickListener( clickListener );
                clearSearchButton.setOnClickListener( clickListener );
                quickIndexBar.setOnTouchLetterChangeListenner( letterTouchListener );
                contactListView.setOnScrollListener( scrollListener );
                searchEdit.addTextChangedListener( searchWatcher );
        }
        
        // 联系人列表的item
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
                
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id ){
                        // The checkbox is toggled directly so the tapped row updates at once;
                        // refreshBottomBar then redraws the other rows.
                        CheckBox cb = (CheckBox) view.findViewById( R.id.item_checkbox );
                        Object obj = contactListView.getItemAtPosition( position );
                        SelectContact contact = (SelectContact) obj;
                        // Header rows inserted by setContacts carry ISNOTACONTACTID, so taps on
                        // them change neither the checkbox nor the selection.
                        if( contact.contact_id != ContactInfoProvider.ISNOTACONTACTID ){
                                // The key comes from the checkbox tag. It is the same string that
                                // the batch and SMS code later split on commas.
                                String key = cb.getTag().toString();
                                if( cb.isChecked() ){
                                        cb.setChecked( false );
                                        adapter.fragment.selectedKeys.remove( String.valueOf( key ) );
                                }
                                else{
                                        cb.setChecked( true );
                                        adapter.fragment.selectedKeys.add( String.valueOf( key ) );
                                }
                                refreshBottomBar();
                        }
                }
        };
        
        /** 刷新列表 */
        public Handler refreshHandler = new Handler(){
                
                @Override
                public void handleMessage( Message msg ){
                        refreshContactList();
                }
        };
        
        /**
         * Created with the no-argument Handler constructor, so it runs on the looper of the thread
         * that builds the fragment. The worker threads post codes here so the UI work leaves their
         * thread: 0 means removal finished, 1 means add finished, 2 means relabel the group
         * button.
         */
        public Handler messageHandler = new Handler(){
                
                @Override
                public void handleMessage( Message msg ){
                        switch( msg.what ){
                        // 将联系人从分组中移出
                        case 0:
                                // The toast appears only when a loading dialog is showing. The
                                // selection is cleared and the activity finished either way.
                                if( loadingDialog != null && loadingDialog.isShow() ){
                                        loadingDialog.dismiss();
                                        ToastUtil.showToastAtBottom( context, "移出成功!" );
                                }
                                // Clearing before refreshBottomBar hides the bar and resets the
                                // labels before the activity finishes.
                                selectedKeys.clear();
                                refreshBottomBar();
                                if( getActivity() != null ){
                                        getActivity().finish();
                                }
                                break;
                        case 1:
                                if( loadingDialog != null && loadingDialog.isShow() ){
                                        loadingDialog.dismiss();
                                        ToastUtil.showToastAtBottom( context, "添加成功!" );
                                }
                                selectedKeys.clear();
                                refreshBottomBar();
                                if( getActivity() != null ){
                                        getActivity().finish();
                                }
                                break;
                        case 2:
                                // Same scan as initData, but the current selection count is
                                // appended; the last matching vice number decides the label.
                                for( ViceNumberInfo viceNumberInfo : viceNumberList ){
                                        if( groupId.equals( viceNumberInfo.CallingID ) ){
                                                if( !viceNumberInfo.NickName.equals( "" ) ){
                                                        groupButtonTitle = "移出" + viceNumberInfo.NickName + "分组"
                                                                + "(" + adapter.fragment.selectedKeys.size() + ")";
                                                }
                                                else{
                                                        groupButtonTitle = "移出副号" + groupId + "分组" + "("
                                                                + adapter.fragment.selectedKeys.size() + ")";
                                                }
                                        }
                                }
                                addMemberButton.setText( groupButtonTitle );
                                break;
                        
                        }
                }
        };
        
        /** 刷新联系人列表 */
        public void refreshContactList(){
                // The adapter is created once, bound to displayedContacts. Later calls hand it the
                // current displayedContacts, which filterContacts may have replaced.
                if( adapter == null ){
                        adapter = new ContactListAdapter( context, displayedContacts, this );
                        adapter.setMode( ContactAdapter.Contact_SEE_MODE );
                        contactListView.setAdapter( adapter );
                }
                else{
                        adapter.setMode( ContactAdapter.Contact_SEE_MODE );
                        adapter.setContacts( displayedContacts );
                        adapter.notifyDataSetChanged();
                }
                // contactCount includes header rows, so a list that held only header rows would
                // still show the body.
                if( contactCount > 0 ){
                        bodyLayout.setVisibility( View.VISIBLE );
                        noContactLayout.setVisibility( View.GONE );
                        if( FuHaoContactList1Activity.mZIMUMap != null ){
                                // The hint subtracts one per key in mZIMUMap, which setContacts
                                // fills with one key per header letter. For example, rows anna,
                                // bill and bob give headers A and B, a contactCount of 5 and a
                                // hint of 3.
                                searchEdit.setHint( (contactCount - FuHaoContactList1Activity.mZIMUMap.size())
                                        + "位联系人" );
                        }
                }
                else{
                        bodyLayout.setVisibility( View.GONE );
                        noContactLayout.setVisibility( View.VISIBLE );
                }
        }
        
        private TextWatcher searchWatcher = new TextWatcher(){
                
                @Override
                public void onTextChanged(
                        CharSequence s,
                        int start,
                        int before,
                        int count ){
                        // Empty text restores the full list and the quick index bar. Non-empty
                        // text filters and hides the bar, which stops onScroll and the letter tip
                        // from acting during a search.
                        if( s.length() == 0 ){
                                filterContacts( s.toString() );
                                quickIndexBar.setVisibility( View.VISIBLE );
                                clearSearchButton.setVisibility( View.GONE );
                        }
                        else{
                                quickIndexBar.setVisibility( View.GONE );
                                clearSearchButton.setVisibility( View.VISIBLE );
                                filterContacts( s.toString() );
                        }
                        // Keeps the second clear control's visibility in step with the clear
                        // button.
                        rootView.findViewById( R.id.cancel_search_word ).setVisibility( clearSearchButton.getVisibility() );
                }
                
                @Override
                public void beforeTextChanged(
                        CharSequence s,
                        int start,
                        int count,
                        int after ){}
                
                @Override
                public void afterTextChanged( Editable s ){}
        };
        
        /**
         * displayedContacts is cleared first; in search mode it is replaced by a new list from
         * ContactInfoProvider.queryCursorForSearch, so the adapter is given the current list again each time.
         */
        private void filterContacts(String filter){
                displayedContacts.clear();
                adapter.setFilterText( filter );
                // A search builds its list from allContacts, so clearing displayedContacts first
                // does not affect the result.
                if( !TextUtils.isEmpty( filter ) ){
                        displayedContacts = new ContactInfoProvider().queryCursorForSearch( filter, allContacts );
                        adapter.setMode( ContactAdapter.Contact_SEARCH_MODE );
                }
                else{
                        for( SelectContact contact : allContacts ){
                                // Every row, header rows included, goes back with colorIndex
                                // "-1,-1" in see mode.
                                contact.colorIndex = "-1,-1";
                                displayedContacts.add( contact );
                        }
                        adapter.setMode( ContactAdapter.Contact_SEE_MODE );
                }
                adapter.setContacts( displayedContacts );
                adapter.notifyDataSetChanged();
                // Jumps back to the top after each filter change.
                contactListView.setSelection( 0 );
        }
        
        private android.view.View.OnClickListener clickListener = new View.OnClickListener(){
                
                @Override
                public void onClick( View v ){
                        switch( v.getId() ){
                        
                        // 取消搜索
                        case R.id.cancel_search:
                                // Setting empty text fires searchWatcher, which restores the full
                                // list and the index bar.
                                searchEdit.setText( "" );
                                break;
                        // 分组
                        case R.id.add_group_menber_btn:
                                // In add mode the button opens a multi-select dialog of target
                                // groups instead of removing anyone.
                                if( groupId.equals( "-1" ) ){
                                        DialogFactory mDialog = new DialogFactory();
                                        // The main SMS state picks the source of the list, and
                                        // also decides below whether the entry with CallingID "0"
                                        // is offered.
                                        if( GuideProvider.getMainSmsState( context ) ){
                                                viceNumberResults = ViceNumberUtil.getViceNumbers( context );
                                        }
                                        else{
                                                viceNumberResults = ViceNumberProvider.getViceNumbers( context, -2 );
                                        }
                                        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                                        if( viceNumberResults != null ){
                                                for( ViceNumberInfo viceNumber : viceNumberResults ){
                                                        // 默认分组不显示为副号0
                                                        if( !viceNumber.CallingID.equals( "0" ) ){
                                                                HashMap<String, String> map = new HashMap<String, String>();
                                                                // Each row map holds a "main" label, the "minor"
                                                                // number, a "three" note that is empty when Status
                                                                // is true and a powered-off note otherwise, and the
                                                                // "callingid".
                                                                map.put( "main", "副号" + viceNumber.CallingID );
                                                                map.put( "minor", viceNumber.Number );
                                                                map.put( "three", viceNumber.Status ? "" : "已关机" );
                                                                map.put( "callingid", viceNumber.CallingID );
                                                                list.add( map );
                                                        }
                                                        else{
                                                                if( GuideProvider.getMainSmsState( context ) ){
                                                                        HashMap<String, String> map = new HashMap<String, String>();
                                                                        map.put( "main", viceNumber.NickName );
                                                                        map.put( "minor", viceNumber.Number );
                                                                        map.put( "three", viceNumber.Status ? "" : "已关机" );
                                                                        map.put( "callingid", viceNumber.CallingID );
                                                                        list.add( map );
                                                                }
                                                        }
                                                }
                                        }
                                        // actionHandler is passed to the dialog; its case 100
                                        // expects msg.obj to be a list of "callingId:number:name"
                                        // strings.
                                        mDialog.getListViewMultiSelectDialogForGroup(
                                                getActivity(),
                                                "将联系人移动到",
                                                list,
                                                "确定",
                                                "取消",
                                                actionHandler );
                                }
                                else{
                                        // Remove mode: logs an analytics event, then asks for
                                        // confirmation quoting the selection count. The dialog is
                                        // shown only when context is FuHaoContactList1Activity.
                                        BuriedPoint.getInstance().onEventForAnalyze( context, "1230314" );
                                        if( context instanceof FuHaoContactList1Activity ){
                                                dialogFactory.getDialog(
                                                        context,
                                                        "移出成员",
                                                        "确定要移出" + selectedKeys.size() + "个联系人吗？",
                                                        "确定",
                                                        "取消",
                                                        new android.view.View.OnClickListener(){
                                                                
                                                                @Override
                                                                public void onClick( View v ){
                                                                        // The shared dialogFactory built this dialog, so it
                                                                        // is dismissed through the same instance before the
                                                                        // removal starts.
                                                                        dialogFactory.dismissDialog();
                                                                        removeSelectedContacts();
                                                                }
                                                        },
                                                        new android.view.View.OnClickListener(){
                                                                
                                                                @Override
                                                                public void onClick( View v ){
                                                                        dialogFactory.dismissDialog();
                                                                }
                                                        } );
                                        }
                                }
                                
                                break;
                        case R.id.btn_add_contact:
                                // In add mode this opens ContactGroupActivity; otherwise it opens
                                // the add-member screen for groupId.
                                if( groupId.equals( "-1" ) ){
                                        Intent intent = new Intent( getActivity(), ContactGroupActivity.class );
                                        startActivity( intent );
                                }
                                else{
                                        // Requires at least one vice number from the provider with
                                        // argument 1. Otherwise it shows a toast and does not
                                        // navigate.
                                        ArrayList<ViceNumberInfo> list = ViceNumberProvider.getViceNumbers( context, 1 );
                                        if( list == null || list.size() < 1 ){
                                                ToastUtil.showToastAtBottom(
                                                        context,
                                                        context.getResources().getString( R.string.no_vice_show ) );
                                                return;
                                        }
                                        Intent intent = new Intent( context, ContactGroupAddContactActivity.class );
                                        Bundle bundle = new Bundle();
                                        // The group id and the screen labels reach
                                        // ContactGroupAddContactActivity as bundle strings.
                                        bundle.putString( "fuhaoId", String.valueOf( groupId ) );
                                        bundle.putString( "titleName", "添加成员" );
                                        bundle.putString( "selectBtnName", "添    加" );
                                        intent.putExtras( bundle );
                                        startActivity( intent );
                                }
                                break;
                        case R.id.send_msg_btn:
                                if( context instanceof FuHaoContactList1Activity ){
                                        // Only acts when the host is FuHaoContactList1Activity and
                                        // at least one key is selected.
                                        if( selectedKeys.size() > 0 ){
                                                sendSmsToSelected();
                                        }
                                }
                                break;
                        
                        }
                }
        };
        /**
         * 隐藏字母提示，以及将选中联系人批量加入其他分组
         */
        private Handler actionHandler = new Handler(){
                
                @Override
                public void handleMessage( Message msg ){
                        switch( msg.what ){
                        case 0:
                                // Case 0 hides the letter tip only if it is currently shown.
                                if( letterTipView.isShown() ){
                                        letterTipView.setVisibility( View.INVISIBLE );
                                }
                                break;
                        
                        case 100:
                                final ArrayList<String> list = (ArrayList<String>) msg.obj;
                                final List<String> groups = new ArrayList<String>();
                                // groups keeps just the calling IDs for
                                // ContactUtil.batchAddToGroups. parseInt throws
                                // NumberFormatException on this thread if one is not an integer,
                                // and in that case no worker starts.
                                for( String s : list ){
                                        String name[] = s.split( ":" );
                                        groups.add( name[0] );
                                        Integer.parseInt( name[0] );
                                }
                                // The copy runs off the main thread while the screen moves to
                                // MainActivity. The thread still reads this fragment's
                                // selectedKeys, contactDao and context.
                                Thread thread = new Thread(){
                                        
                                        @Override
                                        public void run(){
                                                // mBatchCount starts at -1 and is incremented before
                                                // each key, so it equals the index of the key being
                                                // handled; mBatchCountSize and mIsEnd are static
                                                // state read by MainContactsFragment.
                                                MainContactsFragment.mBatchCount = -1;
                                                MainContactsFragment.mBatchCountSize = selectedKeys.size();
                                                MainContactsFragment.mIsEnd = false;
                                                try{
                                                        // A half-second pause comes before the broadcast
                                                        // that tells listeners a batch group job is running.
                                                        Thread.sleep( 500 );
                                                }
                                                catch( InterruptedException e ){
                                                        e.printStackTrace();
                                                }
                                                Intent b = new Intent( "com.cmcc.numberporttable.batch.group" );
                                                context.sendBroadcast( b );
                                                for( String key : selectedKeys ){
                                                        // mNeedStop is set outside this file. When it is
                                                        // seen, it is reset and the remaining keys are
                                                        // skipped, but code 1 is still sent.
                                                        if( MainContactsFragment.mNeedStop ){
                                                                MainContactsFragment.mNeedStop = false;
                                                                break;
                                                        }
                                                        MainContactsFragment.mBatchCount++;
                                                        String[] keys = key.split( "," );
                                                        // Keys that do not split into exactly three parts
                                                        // are skipped but still counted in mBatchCount.
                                                        if( keys != null && keys.length == 3 ){
                                                                String id = keys[0];
                                                                String name = keys[1];
                                                                String mobile = ContactUtil.remove86( keys[2] );
                                                                List<String> c_list = new ArrayList<String>();
                                                                // Id "0" uses only the number in the key; otherwise
                                                                // every number stored for the contact is fetched
                                                                // through ContactUtil.
                                                                if( id.equals( "0" ) ){
                                                                        c_list.add( mobile );
                                                                }
                                                                else{
                                                                        c_list = ContactUtil.getContactNumber(
                                                                                id,
                                                                                AndroidApplication.getInstance() );
                                                                }
                                                                for( int i = 0; i < c_list.size(); i++ ){
                                                                        String c = ContactUtil.remove86( c_list.get( i ) );
                                                                        // Only real contacts go through batchAddToGroups;
                                                                        // every number, including those from id "0" keys, is
                                                                        // then written to FuHaoDao.
                                                                        if( !id.equals( "0" ) ){
                                                                                ContactUtil.batchAddToGroups(
                                                                                        id,
                                                                                        AndroidApplication.getInstance(),
                                                                                        GlobalData.getVicePre( "0", c ),
                                                                                        groups );
                                                                        }
                                                                        // Stored rows for the number are deleted first, so
                                                                        // the rows inserted below replace what this table
                                                                        // held for it.
                                                                        contactDao.deleteByContactNumber( c );
                                                                        // One FuHaoBean per chosen group. For example,
                                                                        // "2:N:Work" gives calling id 2, vice number N and
                                                                        // group name Work.
                                                                        for( String group : list ){
                                                                                String nCallingID[] = group.split( ":" );
                                                                                String callingID = nCallingID[0];
                                                                                String fuhao_call_id = nCallingID[1];
                                                                                String fuhao_name = nCallingID[2];
                                                                                FuHaoBean fuHao = new FuHaoBean();
                                                                                fuHao.setCallingId( callingID );
                                                                                fuHao.setFuHaoNumber( fuhao_call_id );
                                                                                fuHao.setContactNumber(
                                                                                        ContactUtil.remove86( c ) );
                                                                                // An empty name falls back to the number, and an
                                                                                // empty id falls back to "-1".
                                                                                if( !TextUtils.isEmpty( name ) ){
                                                                                        fuHao.setContactName( name );
                                                                                }
                                                                                else{
                                                                                        fuHao.setContactName( c );
                                                                                }
                                                                                fuHao.setContactId(
                                                                                        TextUtils.isEmpty( id ) ? "-1"
                                                                                                : id );
                                                                                fuHao.setFuHaoName( fuhao_name );
                                                                                contactDao.insert( fuHao );
                                                                        }
                                                                }
                                                        }
                                                }
                                                // 选中操作 发送完成操作
                                                messageHandler.sendEmptyMessage( 1 );
                                                // The end flag is set only after code 1 has been
                                                // queued to messageHandler.
                                                MainContactsFragment.mIsEnd = true;
                                        }
                                };
                                thread.start();
                                // MainActivity is brought forward with the clear-top flags, and
                                // this activity finishes without waiting for the worker.
                                Intent intent = new Intent( getActivity(), MainActivity.class );
                                intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK );
                                startActivity( intent );
                                getActivity().finish();
                                break;
                        
                        default:
                                super.handleMessage( msg );
                        }
                }
        };
        
        // 列表滚到触发显示A到Z的指示
        public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener(){
                
                @Override
                public void onScrollStateChanged(
                        AbsListView view,
                        int newState ){
                        // Stored statically so HideLetterTipTask and onScroll can see it.
                        scrollState = newState;
                        switch( newState ){
                        // The idle state only reschedules the hide; the touch, fling and other
                        // states also make the tip visible.
                        case SCROLL_STATE_IDLE:
                                if( quickIndexBar.isShown() ){
                                        actionHandler.removeCallbacks( hideTipTask );
                                        actionHandler.postDelayed( hideTipTask, 1000 );
                                }
                                // Idle and touch-scroll clear the adapter's flinging flag, fling
                                // sets it, and other states leave it unchanged.
                                adapter.setFlinging( false );
                                break;
                        case SCROLL_STATE_TOUCH_SCROLL:
                                if( quickIndexBar.isShown() ){
                                        letterTipView.setVisibility( View.VISIBLE );
                                        actionHandler.removeCallbacks( hideTipTask );
                                        actionHandler.postDelayed( hideTipTask, 1000 );
                                }
                                adapter.setFlinging( false );
                                break;
                        case SCROLL_STATE_FLING:
                                adapter.setFlinging( true );
                                if( quickIndexBar.isShown() ){
                                        letterTipView.setVisibility( View.VISIBLE );
                                        actionHandler.removeCallbacks( hideTipTask );
                                        actionHandler.postDelayed( hideTipTask, 1000 );
                                }
                                break;
                        
                        default:
                                if( quickIndexBar.isShown() ){
                                        letterTipView.setVisibility( View.VISIBLE );
                                        actionHandler.removeCallbacks( hideTipTask );
                                        actionHandler.postDelayed( hideTipTask, 1000 );
                                }
                                break;
                        }
                        // Redraws the rows after the flinging flag may have changed.
                        adapter.notifyDataSetChanged();
                }
                
                @Override
                public void onScroll(
                        AbsListView view,
                        int firstVisibleIndex,
                        int visibleItemCount,
                        int totalItemCount ){
                        // Skips letter work while the index bar is hidden, such as during a search
                        // or when hideSearchBar is set. It also skips lists with no visible rows
                        // or only one row.
                        if( !quickIndexBar.isShown() || visibleItemCount == 0 || totalItemCount <= 1 ){
                                return;
                        }
                        // The letter is read from the row after the first visible one.
                        String currentLetter = displayedContacts.get( firstVisibleIndex + 1 ).contactPinyin;
                        if( currentLetter != null && currentLetter.length() > 0 ){
                                lastLetter = String.valueOf( currentLetter.charAt( 0 ) ).toUpperCase();
                                // lastLetter is kept for the hide task on every call, but the tip
                                // text changes only while the list is moving.
                                if( scrollState != SCROLL_STATE_IDLE ){
                                        letterTipView.setText( String.valueOf( currentLetter.charAt( 0 ) ).toUpperCase() );
                                }
                                // The index bar is refocused only when the tip text differs from
                                // the last letter sent.
                                if( "".equals( lastSearchLetter )
                                    || !lastSearchLetter.equals( letterTipView.getText().toString() ) ){
                                        lastSearchLetter = letterTipView.getText().toString();
                                        quickIndexBar.setFocusItem( letterTipView.getText().toString() );
                                }
                                
                        }
                }
                
        };
        
        private class HideLetterTipTask implements Runnable{
                
                @Override
                public void run(){
                        // If scrolling resumed within the second, nothing is hidden; the next
                        // scroll state change posts the task again.
                        if( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ){
                                letterTipView.setVisibility( View.GONE );
                                if( !TextUtils.isEmpty( lastLetter ) ){
                                        // After hiding, the index bar is focused on the last
                                        // letter seen in onScroll.
                                        quickIndexBar.setFocusItem( lastLetter );
                                }
                        }
                }
        }
        
        // 触屏和A_ZIndex关联
        private A_ZIndex.OnTouchLetterChangeListenner letterTouchListener = new A_ZIndex.OnTouchLetterChangeListenner(){
                
                @Override
                public void onTouchLetterChange( MotionEvent event, String letter ){
                        // ZIMUIndex is filled by setContacts with each letter's header row index;
                        // letters that have no header are ignored.
                        if( ContactInfoProvider.ZIMUIndex != null && ContactInfoProvider.ZIMUIndex.size() > 0 ){
                                Integer position = ContactInfoProvider.ZIMUIndex.get( letter );
                                if( position != null ){
                                        if( position.intValue() < 0 ){
                                                // A negative stored index is clamped to the top of
                                                // the list.
                                                position = 0;
                                        }
                                        letterTipView.setText( letter );
                                        letterTipView.setVisibility( View.VISIBLE );
                                        // Forcing idle lets the hide task posted next hide the tip
                                        // one second later.
                                        scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                                        actionHandler.removeCallbacks( hideTipTask );
                                        actionHandler.postDelayed( hideTipTask, 1000 );
                                        // For example, with header A at index 0 and header B at
                                        // index 2, touching B scrolls to index 2.
                                        contactListView.setSelection( position );
                                }
                        }
                }
        };
        
        /** 给选中联系人发送短信 */
        private void sendSmsToSelected(){
                String ids = "";
                for( String key : selectedKeys ){
                        String[] keys = key.split( "," );
                        if( keys != null && keys.length == 3 ){
                                // Only the id part of each key is used, so keys with id "0" add
                                // "0" like any other.
                                ids = ids + keys[0] + ",";
                        }
                }
                // Removes the trailing comma and wraps the list in parentheses. Keys "12,Ann,N1"
                // and "40,Bo,N2" give "(12,40)" or "(40,12)", because HashSet iteration order is
                // not fixed.
                ids = "(" + ids.substring( 0, ids.length() - 1 ) + ")";
                // The two lists in the returned map are passed unchanged to CreateMessageActivity.
                HashMap<String, ArrayList<String>> map = ChooseContactHelper.queryChooseContacts( context, ids );
                Intent intent = new Intent( context, CreateMessageActivity.class );
                Bundle bundle = new Bundle();
                bundle.putStringArrayList( "chooseContactList", map.get( "chooseContactList" ) );
                // 传Id给CreateMessageActivity
                bundle.putStringArrayList( "chooseContactID", map.get( "chooseContactID" ) );
                intent.putExtras( bundle );
                startActivity( intent );
        }
        
        /**
         * 将选中联系人移出分组
         */
        private void removeSelectedContacts(){
                // MainActivity is started first, and this activity finishes right after the thread
                // starts. The removal therefore runs in the background, with progress reported
                // through MainContactsFragment's static fields.
                Intent intent = new Intent( getActivity(), MainActivity.class );
                intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK );
                startActivity( intent );
                Thread thread = new Thread(){
                        
                        @Override
                        public void run(){
                                // Built from the application instance rather than from the
                                // activity that is finishing.
                                FuHaoDao mDB = new FuHaoDao( AndroidApplication.getInstance() );
                                // Same progress protocol as the add job: the count starts at -1,
                                // the total and end flag are set, and the broadcast follows after
                                // half a second.
                                MainContactsFragment.mBatchCount = -1;
                                MainContactsFragment.mBatchCountSize = selectedKeys.size();
                                MainContactsFragment.mIsEnd = false;
                                try{
                                        Thread.sleep( 500 );
                                }
                                catch( InterruptedException e ){
                                        e.printStackTrace();
                                }
                                Intent b = new Intent( "com.cmcc.numberporttable.batch.group" );
                                context.sendBroadcast( b );
                                for( String key : selectedKeys ){
                                        if( MainContactsFragment.mNeedStop ){
                                                MainContactsFragment.mNeedStop = false;
                                                break;
                                        }
                                        MainContactsFragment.mBatchCount++;
                                        String[] keys = key.split( "," );
                                        if( keys != null && keys.length == 3 ){
                                                String mobile = ContactUtil.remove86( keys[2] );
                                                String id = keys[0];
                                                // The key's own number is always removed from
                                                // groupId. For real contacts, every stored number is
                                                // also removed from the table and through
                                                // ContactUtil.oneDelete.
                                                mDB.deleteFromGroup( mobile, groupId );
                                                if( !id.equals( "0" ) ){
                                                        List<String> c_list = ContactUtil.getContactNumber(
                                                                id,
                                                                AndroidApplication.getInstance() );
                                                        for( String node : c_list ){
                                                                mDB.deleteFromGroup( ContactUtil.remove86( node ), groupId );
                                                                ContactUtil.oneDelete(
                                                                        id,
                                                                        AndroidApplication.getInstance(),
                                                                        groupId,
                                                                        node );
                                                        }
                                                }
                                        }
                                }
                                // 选中操作 发送完成操作
                                messageHandler.sendEmptyMessage( 0 );
                                // The end flag is set only after code 0 has been queued to
                                // messageHandler.
                                MainContactsFragment.mIsEnd = true;
                        }
                };
                thread.start();
                getActivity().finish();
        }
        
        /**
         * 填充联系人列表
         */
        public void setContacts(
                ArrayList<SelectContact> contacts ){
                // cache collects the new list, with header rows placed in front of each letter
                // group.
                ArrayList<SelectContact> cache = new ArrayList<SelectContact>();
                // allContacts refers to the caller's list at this point, so the sort below
                // reorders that list in place.
                allContacts = contacts;
                Comparator<Object> collator = Collator.getInstance( Locale.CHINA );
                Comparator<Object> chinaComparator = new Comparator<Object>(){
                        
                        @Override
                        public int compare(
                                Object s1,
                                Object s2 ){
                                return compareContacts( (SelectContact) s1, (SelectContact) s2 );
                        }
                        
                        public int compareContacts(
                                SelectContact s1,
                                SelectContact s2 ){
                                // Ordering uses a Locale.CHINA Collator over contactPinyin only.
                                return collator.compare( s1.contactPinyin, s2.contactPinyin );
                        }
                };
                
                Collections.sort( allContacts, chinaComparator );
                // 通讯录索引游标初始值
                char spy = 'a';
                // check accumulates "id:" for each kept contact and is searched by substring
                // below.
                String check = "";
                // Both maps are static and rebuilt here. mZIMUMap maps each header letter to the
                // contact id of the first contact under it, with "#" mapped to -10000. ZIMUIndex
                // maps each letter to its header's index.
                FuHaoContactList1Activity.mZIMUMap = new HashMap<String, Long>();
                if( ContactInfoProvider.ZIMUIndex == null ){
                        ContactInfoProvider.ZIMUIndex = new HashMap<String, Integer>();
                }
                else{
                        ContactInfoProvider.ZIMUIndex.clear();
                }
                for( int i = 0; i < allContacts.size(); i++ ){
                        SelectContact contact = allContacts.get( i );
                        // An empty contactPinyin has no first character and is treated as a
                        // non-letter name.
                        char[] c = contact.contactPinyin.toCharArray();
                        // 判断是不是字母
                        if( i == 0 ){
                                // Only the first sorted contact is checked: if its pinyin is empty
                                // or starts with a non-letter, a "#" header is placed at index 0.
                                if( c.length == 0 || !Character.isLetter( c[0] ) ){
                                        // 索引联系人，快速定位使用
                                        FuHaoContactList1Activity.mZIMUMap.put( "#", -10000L );
                                        SelectContact sc = new SelectContact();
                                        sc.contact_id = ContactInfoProvider.ISNOTACONTACTID;
                                        sc.photo_id = 0;
                                        sc.conatactName = "#";
                                        sc.contactNumber = "#";
                                        sc.contactPinyin = "#";
                                        sc.sort_key = contact.sort_key;
                                        sc.spy = "#";
                                        sc.position = null;
                                        sc.colorIndex = "0";
                                        sc.calling_id = contact.calling_id;
                                        sc.fuhaonameValue = contact.fuhaonameValue;
                                        sc.fu_hao_number = contact.fu_hao_number;
                                        cache.add( sc );
                                        ContactInfoProvider.ZIMUIndex.put( "#", 0 );
                                }
                        }
                        
                        // A row is dropped only when its id text already occurs in check and the
                        // id also equals ISNOTACONTACTID. Rows with any other id are kept, even
                        // when repeated.
                        if( !check.contains( "" + contact.contact_id )
                            || Integer.parseInt( "" + contact.contact_id ) != ContactInfoProvider.ISNOTACONTACTID ){
                                // A new header appears whenever the uppercase initial differs from
                                // the previous header letter. Non-letter initials never open one
                                // and stay under the current header.
                                if( c.length > 0 && Character.isLetter( c[0] ) && spy != Character.toUpperCase( c[0] ) ){
                                        spy = Character.toUpperCase( c[0] );
                                        FuHaoContactList1Activity.mZIMUMap.put( "" + spy, contact.contact_id );
                                        SelectContact sc = new SelectContact();
                                        // Header rows carry ContactInfoProvider.ISNOTACONTACTID as
                                        // contact_id; the item click listener skips any row with
                                        // this id, so headers cannot be selected.
                                        sc.contact_id = ContactInfoProvider.ISNOTACONTACTID;
                                        // The header copies the contact's fields but takes spy as
                                        // its letter, and keeps the non-selectable id set above.
                                        sc.photo_id = contact.photo_id;
                                        sc.conatactName = contact.conatactName;
                                        sc.contactNumber = contact.contactNumber;
                                        sc.contactPinyin = contact.contactPinyin;
                                        sc.sort_key = contact.sort_key;
                                        sc.spy = "" + spy;
                                        sc.position = contact.position;
                                        sc.colorIndex = contact.colorIndex;
                                        sc.calling_id = contact.calling_id;
                                        sc.fuhaonameValue = contact.fuhaonameValue;
                                        sc.fu_hao_number = contact.fu_hao_number;
                                        cache.add( sc );
                                        // ZIMUIndex maps a letter to the header's index in
                                        // the new list, which is the index the quick index bar
                                        // later scrolls to.
                                        ContactInfoProvider.ZIMUIndex.put( "" + spy, cache.size() - 1 );
                                }
                                // Each kept contact follows its header and is recorded in check.
                                check += contact.contact_id + ":";
                                cache.add( contact );
                        }
                }
                this.allContacts = cache;
                // contactCount counts header rows too. For example, anna, bill and bob become A,
                // anna, B, bill, bob, giving a count of 5.
                this.contactCount = this.allContacts.size();
                displayedContacts.clear();
                indexLetters.clear();
                for( SelectContact contact : allContacts ){
                        // Rows with both pinyin and number empty are left out of displayedContacts
                        // but still counted in contactCount.
                        if( !TextUtils.isEmpty( contact.contactPinyin ) || !TextUtils.isEmpty( contact.contactNumber ) ){
                                displayedContacts.add( contact );
                                indexLetters.add( TextUtils.isEmpty( contact.contactPinyin )
                                        ? contact.contactNumber.substring( 0, 1 )
                                        : contact.contactPinyin.substring( 0, 1 ).toUpperCase() );
                        }
                }
                // Pushes the rebuilt list to the adapter and updates the empty state and the
                // search hint.
                refreshContactList();
        }
        
        public ContactListAdapter getAdapter(){
                return adapter;
        }
        
        /**
         * Replaces the field without attaching the new adapter to the list view;
         * refreshContactList then feeds it through setContacts.
         */
        public void setAdapter(
                ContactListAdapter adapter ){
                this.adapter = adapter;
        }
}
