/*
 * Hosts a contact-list fragment, FragmentMessageOrDel, in multi-select mode and acts on the chosen
 * contacts. It can delete them, open ActivityCreateMessage for them, or, in the "edit_add2Vice"
 * and "batchsendmessage" modes, return them to the caller with result code 10001. The extras
 * "groupId" and "even" pick the title and which buttons show. The fragment reports back through
 * the public handlers: selection counts enable or disable the buttons, an empty list swaps in a
 * placeholder, and MSG_SEARCH runs the fragment's queued search. Selected contacts arrive from the
 * fragment as a bracketed comma list of ids, which each action strips and splits.
 */
package com.cmcc.numberportable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.activity.BaseFragmentActivity;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.database.FuHaoDBContentResolver;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityMessageOrDelete extends BaseFragmentActivity {

    Context activity;
    /**
     * Group taken from the "groupId" extra; updateTitle and deleteContacts both branch on it.
     */
    String groupId = "";
    /**
     * Mode taken from the "even" extra. It must not be null, since onCreate calls startsWith on
     * it.
     */
    public String eventType = "";
    BaseFragmentActivity.InitBean pageConfig = null;
    public Button chooseAllButton = null;
    Button deleteButton = null;
    Button messageButton = null;
    TextView contactGroupView = null;
    FragmentMessageOrDel fragment = null;
    AlertDialogHelper dialogHelper = null;
    DialogGuide progressHelper = null;
    Button backButton = null;
    /**
     * Text colours for the enabled and disabled states of the action buttons.
     */
    int whiteColor = 0;
    int whiteAlphaColor = 0;
    FuHaoDBContentResolver dbHelper;
    RelativeLayout noContextLayout;
    LinearLayout bottomButtons;
    ArrayList<ViceNumberInfo> viceNumbers = new ArrayList<ViceNumberInfo>();

    /**
     * Static, so it is shared by every instance; it is cleared each time the page is set up.
     */
    public static boolean inProgress = false;

    // enables the action buttons while contacts are selected
    public Handler selectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message code carries the selected count. Example: 2 gives full alpha 255 and
            // clickable buttons, while 0 gives alpha 127 and unclickable ones.
            boolean enabled = msg.what > 0;
            messageButton.getBackground().setAlpha(enabled ? 255 : 127);
            deleteButton.getBackground().setAlpha(enabled ? 255 : 127);
            messageButton.setClickable(enabled);
            deleteButton.setClickable(enabled);
            deleteButton.setTextColor(enabled ? whiteColor : whiteAlphaColor);
            messageButton.setTextColor(enabled ? whiteColor : getResources().getColor(R.color.white_alpha1));
        }
    };

    /** Message of the list's search field: the search it queued is due. */
    public static final int MSG_SEARCH = 100;

    /**
     * The list's handler: a queued search runs; any other message is a change of the selection,
     * passed on to selectHandler with the number selected.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SEARCH) {
                fragment.searchTask.execute();
            } else {
                // The fragment's count is forwarded as the message code that selectHandler reads.
                selectHandler.sendEmptyMessage(fragment.getSelectedCount());
            }
        }
    };
    /**
     * A second name for the same handler object, so messages sent to either one are handled alike.
     */
    public Handler resultHandler = updateHandler;

    // shows the empty view when the list has no contacts
    public Handler emptyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A code of 0 means the list has no contacts.
            if (msg.what == 0) {
                noContextLayout.setVisibility(View.VISIBLE);
                bottomButtons.setVisibility(View.GONE);
            } else {
                noContextLayout.setVisibility(View.GONE);
                bottomButtons.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public BaseFragmentActivity.InitBean onBaseFragmentActivityCreate() {
        inProgress = false;
        fragment = new FragmentMessageOrDel();
        Bundle bundle = getIntent().getExtras();
        pageConfig = new BaseFragmentActivity.InitBean();
        pageConfig.modelNames = new String[] { "mode3" };
        pageConfig.modelFirstFragment = fragment;
        pageConfig.containViewLayout = R.layout.layout_contact_batchmsgordel;
        pageConfig.fragmentViewLayout = R.id.batchContent;
        pageConfig.position = bundle.getInt("position");
        pageConfig.mPosition = bundle.getInt("mPosition");
        return pageConfig;
    }
    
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
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is added, so it comes ahead of
        // super.onCreate together with the extras it reads.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getIntent().getExtras();
        groupId = bundle.getString("groupId");
        eventType = bundle.getString("even");
        super.onCreate(savedInstanceState);
        activity = this;
        progressHelper = new DialogGuide(this);
        dialogHelper = new AlertDialogHelper();
        chooseAllButton = (Button) findViewById(R.id.btn_chooseAll);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        messageButton = (Button) findViewById(R.id.btn_msg);
        noContextLayout = (RelativeLayout) findViewById(R.id.NoContext_ly);
        bottomButtons = (LinearLayout) findViewById(R.id.buttom_btn);
        backButton = (Button) findViewById(R.id.btn_goback);

        chooseAllButton.setOnClickListener(clickListener);
        // The tag stores the select-all state as a string and starts at "false".
        chooseAllButton.setTag("false");
        deleteButton.setOnClickListener(clickListener);
        messageButton.setOnClickListener(clickListener);

        contactGroupView = (TextView) findViewById(R.id.btn_contactGroup);
        messageButton.setVisibility(View.VISIBLE);
        updateTitle();

        backButton.setOnClickListener(clickListener);

        whiteColor = getResources().getColor(R.color.white);
        whiteAlphaColor = getResources().getColor(R.color.white_alpha);

        // "edit_add2Vice" hides delete and widens the margins around the one remaining button,
        // whose label depends on whether the current list group is "-3". "batchsendmessage" does
        // the same with a confirm label. Other "edit" values change nothing here.
        if (eventType.startsWith("edit")) {
            if (eventType.equals("edit_add2Vice")) {
                deleteButton.setVisibility(View.GONE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) messageButton.getLayoutParams();
                int padding = (int) getResources().getDimension(R.dimen.buttonLayout_marginLeft);
                lp.setMargins(padding, 0, padding, 0);
                messageButton.setLayoutParams(lp);
                if (ActivityContactList.currentGroupId.equals("-3")) {
                    messageButton.setText("添加到");
                } else {
                    messageButton.setText("添加");
                }
            }
        } else if (eventType.equals("batchsendmessage")) {
            messageButton.setText("确定");
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) messageButton.getLayoutParams();
            int padding = (int) getResources().getDimension(R.dimen.buttonLayout_marginLeft);
            lp.setMargins(padding, 0, padding, 0);
            messageButton.setLayoutParams(lp);
            deleteButton.setVisibility(View.GONE);
        }

        // Buttons start disabled, matching what selectHandler sets for a count of 0.
        messageButton.getBackground().setAlpha(127);
        deleteButton.getBackground().setAlpha(127);
        messageButton.setClickable(false);
        deleteButton.setClickable(false);
        deleteButton.setTextColor(whiteAlphaColor);
        messageButton.setTextColor(getResources().getColor(R.color.white_alpha1));
        
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_delete) {
                deleteContacts();
            } else if (id == R.id.btn_msg) {
                // Picker modes return the selection instead of opening a new message. Names and
                // ids are split from the fragment's strings and blank entries are dropped. Each
                // extra number from addViceNumbers is appended with id "-1" after ",YKDH," is
                // removed. Example: ids "(3,7)" become "3" and "7".
                if (eventType.equals("edit_add2Vice") || eventType.equals("batchsendmessage")) {
                    Intent intent = new Intent();
                    String selectedContactId = fragment.getSelectedNumbers().replace("(", "").replace(")", "");
                    Bundle mbundle = new Bundle();
                    ArrayList<String> selectedNumberList = new ArrayList<String>();
                    ArrayList<String> selectedIdList = new ArrayList<String>();
                    String selectedContactNames = fragment.getSelectedNumbersAndName();
                    String[] names = selectedContactNames.split(",");
                    String[] ids = selectedContactId.split(",");
                    ArrayList<String> custom = new ArrayList<String>();
                    ArrayList<String> customPhone = fragment.addViceNumbers(custom);
                    for (int i = 0; i < ids.length; i++) {
                        if (!ids[i].equals("")) {
                            selectedIdList.add(ids[i]);
                        }
                    }
                    for (int j = 0; j < names.length; j++) {
                        if (!names[j].equals("")) {
                            selectedNumberList.add(names[j]);
                        }
                    }
                    if (customPhone.size() > 0) {
                        for(String customNumber : customPhone){
                            selectedNumberList.add(customNumber.replace(",YKDH,", ""));
                            selectedIdList.add("-1");
                        }
                    }
                    mbundle.putStringArrayList("selectedContactList", selectedNumberList);
                    mbundle.putStringArrayList("selectedContactID", selectedIdList);
                    intent.putExtras(mbundle);
                    // Result 10001 carries the two lists under "selectedContactList" and
                    // "selectedContactID".
                    setResult(10001, intent);
                    finish();
                } else {
                    openCreateMessage();
                }
            } else if (id == R.id.btn_goback) {               
                finish();
            }

        }
    };

    /**
     * Deletes the selected contacts on a worker thread while a loading dialog shows. Toasts,
     * setResult and finish go through runOnUiThread so the views are touched on the UI thread. On
     * failure a toast reports it and the page stays open; on success result 0 is set and the page
     * closes.
     */
    final void deleteContacts() {
        progressHelper.showFreeLoading(getWindowManager(), "删除联系人中，请稍候...");
        new Thread() {
            public void run() {
                try {
                    // The list hands its ids over as "(3,7)".
                    String contactId = fragment.getSelectedNumbers().replace("(", "").replace(")", "");
                    // Group "0" deletes each id on its own, so "3,7" makes two calls and blank
                    // entries, such as the single one from an empty string, are skipped. Any other
                    // group passes the whole comma list in one call.
                    if (groupId.equals("0")) {
                        String[] contactIds = contactId.split(",");
                        for (int i = 0; i < contactIds.length; i++) {
                            if (!contactIds[i].equals("")) {
                                ChooseContactHelper.deleteContact(activity, contactIds[i]);
                            }
                        }

                    } else {
                        ChooseContactHelper.deleteContact(activity, contactId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressHelper.dismiss();
                    ActivityMessageOrDelete.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityMessageOrDelete.this, "删除联系人失败", Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
                progressHelper.dismiss();
                ActivityMessageOrDelete.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(0);
                        Toast.makeText(ActivityMessageOrDelete.this, "删除联系人成功", Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
            };
        }.start();

    }

    /**
     * Looks up names and numbers for the selected ids with ChooseContactHelper.getChooseContacts
     * and adds each extra number as "number:number" with id "-1". It then opens
     * ActivityCreateMessage with both lists and closes this page. Both lists in the returned map
     * must be present, as they are added to without a check.
     */
    final void openCreateMessage() {
        String contactId = fragment.getSelectedNumbers();
        HashMap<String, ArrayList<String>> retVal = ChooseContactHelper.getChooseContacts(activity,
                contactId);
        ArrayList<String> chooseContactList = retVal.get("chooseContactList");
        ArrayList<String> chooseContactID = retVal.get("chooseContactID");
        ArrayList<String> custom = new ArrayList<String>();
        ArrayList<String> customPhone = fragment.addViceNumbers(custom);
        if (customPhone.size() > 0) {
            for(String customNumber : customPhone){
                chooseContactID.add("-1");
                chooseContactList.add(customNumber.replace(",YKDH,", "") + ":" + customNumber.replace(",YKDH,", ""));
            }
        }
        Intent intent = new Intent(activity, ActivityCreateMessage.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("chooseContactList", chooseContactList);
        bundle.putStringArrayList("chooseContactID", chooseContactID);
        intent.putExtras(bundle);
        startActivity(intent);

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets result 11 and finishes, then still passes the key on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(11);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        clean();
        super.onDestroy();
    }

    /**
     * "-3", "-2" or "-1", and "0" each have a fixed title. Any other group shows a label followed
     * by ActivityContactList.currentGroupId rather than groupId.
     */
    final void updateTitle() {
        if (groupId.equals("-3")) {
            contactGroupView.setText("所有副号");
        } else if (groupId.equals("-2") || groupId.equals("-1")) {
            contactGroupView.setText("联系人");
        } else if (groupId.equals("0")) {
            contactGroupView.setText("主号");
        } else {
            contactGroupView.setText("副号" + ActivityContactList.currentGroupId);
        }
    }
}
