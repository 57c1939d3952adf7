/*
 * Shows SMS conversations in a multi-select list and lets the user mark the chosen threads as read
 * or delete them. The list cursor comes from queryMessages, or from queryConversations while the
 * search box has text. Both methods build raw SQL for the SMS provider that yields one row per
 * thread, with THREAD_ID in column 1. The adapter holds the selected thread ids. Button clicks,
 * the select-all toggle and the background jobs reach the UI through the handler's message codes 0
 * to 3. groupedMode, resolver and callingId are set in onCreate before the first query, because
 * both query methods read them.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.numberportable.Adapter.AdapterMessageManyOperate;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class ActivityMessageManyOperate extends Activity {

    private ListView messageList;
    AdapterMessageManyOperate adapter;

    private ContentResolver resolver;
    /**
     * Shared by both queries. In non-grouped mode the UNION side returns these six columns plus
     * addresses and address_counts, eight in all. That matches the eight names passed as the
     * provider projection, as a UNION needs equal column counts.
     */
    private String projection = "_ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE";
    
    Button readButton;

    Button deleteButton;
    
    AlertDialogHelper dialogHelper;
    DialogGuide progressHelper;

    TextView selectAllView;
    TextView titleView;
    EditText searchEdit;
    ImageView clearSearchButton;
    /**
     * Filter taken from the "callingID" extra. "-1" or "0" hides addresses starting 125831, 125832
     * or 125833; "-2" shows only those; any other value keeps addresses that start with "12583"
     * followed by it, so "2" gives '125832%'. It must not be null before a query runs, since both
     * query methods call equals on it.
     */
    String callingId;
    
    private TextView backView;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_message_many_operate);
        // Read before the first queryMessages call, because this flag picks which of the two SQL
        // forms gets built.
        groupedMode = GuideProvider.getIsXiaoMi(this);

        progressHelper = new DialogGuide(this);        
        dialogHelper = new AlertDialogHelper();        
        resolver = getContentResolver(); 

        Intent intent = getIntent();
        if(intent!=null&&intent.getExtras()!=null){
            callingId = intent.getExtras().getString("callingID");
        }
        messageList = (ListView) findViewById(R.id.lv_messages);        
        // The adapter is given the handler and the unchanged "sender" extra; the first cursor is
        // the unfiltered thread list, and "position" scrolls to the row the caller was showing.
        adapter = new AdapterMessageManyOperate(this, queryMessages(callingId), handler,getIntent().getStringExtra("sender"));
        messageList.setAdapter(adapter);
        messageList.setSelection(getIntent().getIntExtra("position", 0));
        messageList.setOnItemClickListener(itemClickListener);
  
        
        selectAllView = (TextView) findViewById(R.id.btnSelectAll);
        deleteButton = (Button) findViewById(R.id.btnDeleteConversation);
        // Starts with the select-all label, the same text toggleSelectAll restores when it clears
        // the selection.
        selectAllView.setText("全选");
        
        titleView = (TextView) findViewById(R.id.tvTitle);
        searchEdit = (EditText) findViewById(R.id.etSearch);
        clearSearchButton = (ImageView) findViewById(R.id.btn_clean_search);
        
        searchEdit.addTextChangedListener(searchWatcher);   
        
        selectAllView.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        clearSearchButton.setOnClickListener(clickListener);
                
        backView = (TextView) findViewById(R.id.imgBack);
        backView.setOnClickListener(clickListener);
        readButton = (Button) findViewById(R.id.btnSetRead);
        readButton.setOnClickListener(clickListener);

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
    }
    /**
     * Search variant of queryMessages. It keeps a thread if its address or body contains
     * searchTxt, or if its address is in readDeleteIds. readDeleteIds must be a parenthesised SQL
     * list as built by getNumbersByName, for example "('123','456')", or "()" when nothing matched.
     */
    final Cursor queryConversations(String searchTxt, String readDeleteIds)
    {
        Cursor outCursor = null;
        String address_sql = "";
        // Here "-2" is written as an _ID subquery, so its three ORs form a single term when the
        // search clause is joined to it with AND.
        if(!callingId.equals("-1") && !callingId.equals("0"))
        {
            if(callingId.equals("-2")){
                address_sql = " _ID IN (SELECT _ID FROM SMS WHERE address like '125831%' or address like '125832%' or address like '125833%')";
            }else{
                // Doubling quotes keeps callingId inside the LIKE literal.
                address_sql = " address like '12583" + callingId.replace("'", "''") + "%'";
            }            
        }
        else{
            address_sql = " address not like '125831%'  and address not like '125832%'  and address not like '125833%' ";
        }      
        try {
            // quotes are doubled so the search text stays inside the LIKE literals
            String likeTxt = searchTxt == null ? null : searchTxt.replace("'", "''");
            // The whole statement is passed as the projection. It starts with "* from (", so it
            // follows the SELECT the provider writes, and the closing "--" turns whatever the
            // provider appends after it into a comment.
            if (groupedMode) {
                String typeSql = "";    
                // When getMainSmsState is false, only rows matching this pattern are kept: type 3,
                // addresses starting 12583 longer than 8 characters, or bodies starting with
                // either prefix.
                if(!GuideProvider.getMainSmsState(this)){
                    typeSql = " and ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
                }
                String where = " and (" + address_sql;
                // The inner select filters rows. Grouping by thread_id and date then joins the
                // addresses that share a timestamp with "===" and counts them. The outer group
                // keeps one row per positive thread_id, newest first.
                String sql = "* from (select " + projection + ",group_concat(address,'===') as addresses,count(*) as address_counts"
                        + "  from (select * from sms where deleted = 0 " + typeSql + " " + where + ") and (ADDRESS LIKE '%" + likeTxt + "%' or BODY LIKE '%" + likeTxt + "%' OR ADDRESS IN " + readDeleteIds + ")"
                        + "  order by date) group by thread_id,date)  where thread_id > 0 group by thread_id order by date desc --";
                outCursor = resolver.query(Uri.parse("content://sms/"), new String[] {sql}, null, null, null);
            } else {
                // The selection opens with " 1>1)". That makes the provider's own condition match
                // nothing and closes its bracket early, so the UNION supplies every row. The
                // unbalanced "(thread_id" at the end is closed by the bracket placed after the
                // selection.
                String where = " where " + address_sql;
                String typeSql = "";     
                if(!GuideProvider.getMainSmsState(this)){
                    where = " and " + address_sql;
                    typeSql = " where ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
                }                        
                String sql = " 1>1) UNION SELECT * FROM (SELECT " + projection + ", group_concat(address,'===') as addresses,count(*) as address_counts  from (select * from sms "
                        + typeSql + " " + where + " and (ADDRESS LIKE '%" + likeTxt + "%' or BODY LIKE '%" + likeTxt + "%' OR ADDRESS IN " + readDeleteIds
                        + ")  order by date) group by thread_id,date)  where thread_id > 0 group by (thread_id";
                outCursor = resolver.query(Uri.parse("content://sms/"), new String[] {"_ID", "THREAD_ID", "ADDRESS", "BODY",
                "DATE", "TYPE", "READ", "STATUS"}, sql, null, " DATE DESC");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outCursor;
    }
    
    /**
     * Chooses between the two SQL forms and is set once in onCreate from
     * GuideProvider.getIsXiaoMi.
     */
    boolean groupedMode = false;

    /**
     * Tapping a row marks its whole thread as read through AdapterMessageListUtil; this listener
     * does not change the selection.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's thread id is column 1 (THREAD_ID) of the adapter's cursor.
            Cursor row = (Cursor) adapter.getItem(position);
            AdapterMessageListUtil.setReadThread(row.getLong(1), getContentResolver());
        }
    };

    TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The two clear controls are shown only while the field has text.
            if (s.length() == 0) {
                clearSearchButton.setVisibility(View.GONE);
                findViewById(R.id.btn_clean_search_word).setVisibility(View.GONE);
            } else {
                clearSearchButton.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_clean_search_word).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit. The trimmed text decides between the full list and a search,
            // and the new cursor replaces the adapter's current one.
            String val = searchEdit.getText().toString().trim();
            String readDeleteIds = "";
            // An empty search restores the full list and makes select-all unclickable.
            if (val.equals("")) {
                adapter.setSearchContent("");
                adapter.changeCursor(queryMessages(callingId));
                adapter.notifyDataSetChanged();                
                selectAllView.setClickable(false);
            } else {
            	selectAllView.setClickable(true);
                // Contacts whose name contains the text add their numbers, so searching by a name
                // also finds threads with those addresses.
                readDeleteIds = getNumbersByName(val);
                Cursor cursor = queryConversations(val,readDeleteIds);
                adapter.setSearchContent(val);
                adapter.changeCursor(cursor);
                adapter.notifyDataSetChanged();
            }

        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.imgBack) {
                finish();
            } else if (id == R.id.btnSelectAll) {
                toggleSelectAll();
            } else if (id == R.id.btnDeleteConversation) {            	
                // Delete and mark-read post their handler code only when at least one thread is
                // selected; otherwise a toast says nothing is chosen. The handling of codes 2 and
                // 3 reads the adapter's list directly, not the count put in the bundle.
                Message message = new Message();
                Bundle bundle = new Bundle();
                message.what = 2;
                if(adapter.getThreadList().size() > 0)
                {
                	bundle.putInt("count", adapter.getThreadList().size());
                	handler.sendMessage(message);                	
                }
                else
                {
                	Toast.makeText(ActivityMessageManyOperate.this, "没有选择短信", 1000).show();
                }                
                
            } else if (id == R.id.btn_clean_search) {
                // Clearing the text fires searchWatcher, which reloads the full list.
                searchEdit.setText("");
            } else if(id == R.id.btnSetRead){
            	Message message = new Message();
            	Bundle bundle = new Bundle();
            	message.what = 3;
                if(adapter.getThreadList().size() > 0)
                {
                	bundle.putInt("count", adapter.getThreadList().size());
                	handler.sendMessage(message);                	
                }
                else
                {
                	Toast.makeText(ActivityMessageManyOperate.this, "没有选择短信", 1000).show();
                }                
            }
        }
    };    
    
    @SuppressWarnings("static-access")
    Handler handler = new Handler() 
	{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // Example: a count of 3 shows both buttons with "(3)" after their labels. A
                    // count of 0 resets the labels and hides the buttons while keeping their
                    // space.
                    int selectedCount = msg.getData().getInt("count");
                    if (selectedCount > 0) {
                    	deleteButton.setVisibility(View.VISIBLE);
                        deleteButton.setText(getResources().getString(com.cmcc.numberportable.R.string.delete_title)
                                + "(" + selectedCount + ")");
                        readButton.setVisibility(View.VISIBLE);
                        readButton.setText(getResources().getString(com.cmcc.numberportable.R.string.set_read_title)
                        		+ "(" + selectedCount + ")");
                    }
                    else
                    {
                    	deleteButton.setText(getResources().getString(com.cmcc.numberportable.R.string.delete_title));
                    	deleteButton.setVisibility(View.INVISIBLE);
                    	readButton.setText(getResources().getString(com.cmcc.numberportable.R.string.set_read_title));
                    	readButton.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
                case 1: {
                    resolver.notifyChange(Uri.parse("content://mms-sms/"), null);
                    break;
                }
                case 2: {
                	dialogHelper.showConfirmDialog(ActivityMessageManyOperate.this, "提示", "确定删除选中的短信", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The view argument is null here; deleteMessages closes this activity
                            // when it finishes.
                            deleteMessages(null, ActivityMessageManyOperate.this, adapter.getThreadList());
                        }
                    }, null);
                    break;
                }
                case 3:
                	markAsRead(adapter.getThreadList());
                    break;
            }
        }
    };

    /**
     * Re-runs whichever query matches the current search text to collect every visible thread id.
     * If the selection already holds as many ids as the cursor has rows, the selection is cleared;
     * otherwise every id is selected and an analytics event is logged. Example: with 5 rows and 5
     * selected it clears to 0, and with 2 selected it selects all 5. It then posts code 0 with the
     * new count and closes its own cursor. Any failure is only logged.
     */
    final void toggleSelectAll() {
        ArrayList<String> selectedIds = new ArrayList<String>();        
        try {
            String searchVal = searchEdit.getText().toString().trim();
            Cursor conversationCursor = searchVal.equals("") ? queryMessages(callingId)
                    : queryConversations(searchVal, getNumbersByName(searchVal));
            if (conversationCursor != null) {
                int count = conversationCursor.getCount();
                while (conversationCursor.moveToNext()) {
                    selectedIds.add(String.valueOf(conversationCursor.getLong(1)));
                }
                // The check compares sizes only, not which ids are selected.
                if (count == adapter.getThreadList().size()) {
                    selectedIds = new ArrayList<String>();
                    adapter.setThreadList(selectedIds);
                    selectAllView.setText("全选");
                    adapter.notifyDataSetChanged();
                } else {
                    BuriedPoint.getInstance().onEventForAnalyze(this, "1200210");
                    MobclickAgent.onEvent(this, "1200210");
                    adapter.setThreadList(selectedIds);
                    selectAllView.setText("取消全选");
                    adapter.notifyDataSetChanged();
                }
                Message message = new Message();
                Bundle bundle = new Bundle();
                message.what = 0;
                bundle.putInt("count", selectedIds.size());
                message.setData(bundle);
                handler.sendMessage(message);
                conversationCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the same two SQL forms as queryConversations but without the search clause. It
     * returns null if the query throws, and callingId must not be null.
     */
    final Cursor queryMessages(String callingId) {
        Cursor cursor = null;
        String address_sql = "";
        if(!callingId.equals("-1") && !callingId.equals("0"))
        {
            if(callingId.equals("-2")){
                // These ORs are not bracketed here. In grouped mode the " and (" opened below
                // brackets them.
                address_sql = " address like '125831%' or address like '125832%' or address like '125833%'";
            }else{
                address_sql = " address like '12583" + callingId.replace("'", "''") + "%'";
            }            
        }
        else{
            address_sql = " address not like '125831%'  and address not like '125832%'  and address not like '125833%' ";
        }      
        try {
            if (groupedMode) {
                String typeSql = "";    
                if(!GuideProvider.getMainSmsState(this)){
                    typeSql = " and ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
                }
                // The bracket opened here closes just before "order by date", which keeps the
                // address clause apart from the deleted and type conditions.
                String where = " and (" + address_sql;
                String sql = "* from (select " + projection + ",group_concat(address,'===') as addresses,count(*) as address_counts"
                        + "  from (select * from sms where deleted = 0 " + typeSql + " " + where
                        + ") order by date) group by thread_id,date)  where thread_id > 0 group by thread_id order by date desc --";
                cursor = resolver.query(Uri.parse("content://sms/"), new String[] {sql}, null, null, null);
            } else {
                String where = " where " + address_sql;
                String typeSql = "";     
                if(!GuideProvider.getMainSmsState(this)){
                    where = " and " + address_sql;
                    typeSql = " where ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
                }                        
                String sql = " 1>1) UNION SELECT * FROM (SELECT " + projection + ", group_concat(address,'===') as addresses,count(*) as address_counts  from (select * from sms "
                        + typeSql + " " + where
                        + " order by date) group by thread_id,date)  where thread_id > 0 group by (thread_id";
                cursor = resolver.query(Uri.parse("content://sms/"), new String[] {"_ID", "THREAD_ID", "ADDRESS", "BODY",
                "DATE", "TYPE", "READ", "STATUS"}, sql, null, " DATE DESC");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }
    /**
     * Scans the shared contacts cursor from ContactInfoProvider for display names that contain
     * name, using a case-sensitive substring test. It returns their numbers as an SQL list, with
     * spaces and dashes removed and quotes doubled. Example: a match with "138-0000 1111" adds
     * '13800001111'. No contacts, or no match, gives "()".
     */
    private final String getNumbersByName(String name) {
        StringBuffer numbers = new StringBuffer("(");
        Cursor contactsCursor = ContactInfoProvider.contactsTableMatrixCursor;
        if (contactsCursor != null && contactsCursor.getCount() > 0) {
            // The shared contacts cursor is rewound here and left open for its other readers.
            contactsCursor.moveToFirst();
            do {
                String contactName = contactsCursor.getString(contactsCursor
                        .getColumnIndex("display_name"));
                if (contactName.contains(name)) {
                    String number = contactsCursor.getString(contactsCursor
                            .getColumnIndex("data1")).replace(" ", "").replace(
                            "-", "");
                    numbers.append("'" + number.replace("'", "''") + "',");

                }

            } while (contactsCursor.moveToNext());
        }
        // Drops the comma left after the last number so the list closes cleanly.
        if (numbers.toString().endsWith(",")) {
            numbers.deleteCharAt(numbers.toString().length() - 1);
        }
        return numbers.append(')').toString();
    }
    /**
     * Runs on a plain thread and sets read and status to 1 with one MessageUtil.updateMessage call
     * per thread id. An exception stops the loop, but the loading dialog is still dismissed and
     * code 1 is still posted so observers refresh.
     */
    private void markAsRead(final ArrayList<String> result) {
        progressHelper.showFreeLoading(getWindowManager(), "正在更新短信为已读，请稍候...");
        new Thread() {
            public void run() {
                try {
                    for (int i = 0; i < result.size(); ++i) {
                        String uri = (result.get(i));
                        ContentValues values = new ContentValues();
                        values.put("read", "1");
                        values.put("status", "1");
                        String where = "THREAD_ID = '" + uri + "'";
                        MessageUtil.updateMessage(resolver, values, where);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressHelper.dismiss();
                handler.sendEmptyMessage(1);

            }
        }.start();
    }    
    

    /**
     * Builds a single THREAD_ID IN clause for every selected id and deletes them all with one
     * MessageUtil.deleteMessage call off the UI thread.
     */
    public void deleteMessages(final View view, final Context context, final ArrayList<String> result) {
        progressHelper.showFreeLoading(getWindowManager(), "删除短信中，请稍候...");
        new AsyncTask<Void, Integer, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    ArrayList<String> threadIds = result;
                    // Example: ids "4" and "9" give THREAD_ID in ('4','9'). A null entry stops the
                    // loop and repeats the previous id, so the comma already written is followed
                    // by a value.
                    StringBuilder where = new StringBuilder("THREAD_ID in (");
                    for (int i = 0; i < threadIds.size(); ++i) {
                        if (null != threadIds.get(i)) {
                            where.append('\'');
                            where.append(threadIds.get(i));
                            if (i == (threadIds.size() - 1)) {
                                where.append('\'');
                            } else {
                                where.append('\'').append(',');
                            }
                        } else {
                            where.append('\'');
                            where.append(threadIds.get(i - 1));
                            where.append('\'');
                            break;
                        }
                    }

                    where.append(")");
                    MessageUtil.deleteMessage(getContentResolver(), where.toString());

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                progressHelper.dismiss();
                resolver.notifyChange(Uri.parse("content://mms-sms/"), null);
                // This runs whether or not the delete threw, since doInBackground only logs
                // errors.
                ActivityMessageManyOperate.this.finish();
            }
        }.execute(new Void[0]);
    }    
}
