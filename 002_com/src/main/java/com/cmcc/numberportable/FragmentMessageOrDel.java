/*
 * Shows a selectable contact list for the message-or-delete activity. The list is filled by
 * loadData from one of three sources, chosen by the mode string that onAttach reads from that
 * activity. The list is wrapped in an AdapterBatchDel, and the public getters turn its selection
 * into number strings. Typing in the search box debounces a search message on the activity's
 * handler and prepares a ContactSearchTask, which queries the same source with the keyword and
 * swaps the adapter's cursor. Scroll callbacks and the letter bar share headChars, scrollState and
 * currentLetter to move the list and show a letter overlay that hides itself.
 */
package com.cmcc.numberportable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.adapter.AdapterBatchDel;
import com.cmcc.numberportable.bean.SelectContact;
import com.cmcc.numberportable.component.LetterBar;
import com.cmcc.numberportable.contactutil.BaseFragment;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.cmcc.numberportable.provider.ContactGroupProvider;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.util.GlobalData;
import com.cmcc.numberportable.utils.ContactUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Contact picker list for the message/delete screen. The mode string decides the data source: "-2"
 * loads all contacts, "-1" the contacts bound to no vice number (ContactGroupProvider), and any other
 * value is read as a vice number's CallingID and loaded through FuHaoDBContentResolver.
 */
public class FragmentMessageOrDel extends BaseFragment implements OnScrollListener, LetterBar.LetterChangeListener {
    /**
     * Posted on uiHandler after letter touches and idle scrolls to hide the overlay about a second
     * later. Each post first removes the pending one, so only the latest delay counts.
     */
    private FragmentMessageOrDel.HideLetterTask hideRunnable;
    Context context;
    View rootView6;
    TextView letterTextView;
    LetterBar quickIndexBar;
    EditText searchEdit = null;
    ImageView cleanSearchButton = null;
    ListView contactList = null;
    Animation letterAnimation;
    /**
     * Replaced in onAttach by the activity's groupId. loadData writes it back only when the loaded
     * cursor has rows, and the search task reads it to pick its source.
     */
    String currentMode = "-2";
    public AdapterBatchDel contactAdapter = null;

    Map<String, Object> dataMap = null;
    ContactInfoProvider contactHelper = null;

    /**
     * Maps letters to list positions: an index found here is passed straight to setSelection, so
     * its order has to follow the cursor's rows.
     */
    private List<String> headChars = new ArrayList<String>();

    private Timer hideTimer;
    private FrameLayout searchBarLayout;
    String currentLetter;
    /**
     * Letter last pushed to quickIndexBar by onScroll; it is compared with the overlay text so
     * setFocusItem runs only when that text changes.
     */
    private String lastLetter = "";

    ContactSearchTask searchTask = null;
    Handler handler = null;
    int adapterFlags = 0;
    /**
     * Beans for the vice-number mode, rebuilt on each load or search. onScroll falls back to them
     * by position when a row has no sort_key column.
     */
    private ArrayList<com.cmcc.numberportable.bean.SelectContact> selectedContacts;
    private String unusedText = "";
    private String unusedText2 = "";

    @Override
    public void onAttach(Activity activity) {
        context = activity;
        // The cast ties this fragment to ActivityMessageOrDelete; any other host throws
        // ClassCastException here.
        currentMode = ((ActivityMessageOrDelete) activity).groupId;
        // The two list modes report through updateHandler and a vice-number mode through
        // resultHandler. The same handler goes into the adapter and carries the search debounce
        // message.
        if (currentMode.equals("-2") || currentMode.equals("-1")) {
            handler = ((ActivityMessageOrDelete) activity).updateHandler;
        } else {
            handler = ((ActivityMessageOrDelete) activity).resultHandler;
        }
        super.onAttach(activity);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = initViews(inflater);
        // loadData uses contactHelper, contactList and searchBarLayout, which initViews sets, so
        // initViews must run first.
        loadData(currentMode);
        letterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.a_z_anim);
        return rootView;
    }

    private void loadData(String calling_id) {
        Cursor cursor;
        if (calling_id.equals("-2")) {
            // Source "-2" is the cached contacts matrix cursor, with its letter list taken from
            // the same query result.
            dataMap = contactHelper.queryContactForSee(context, ContactInfoProvider.contactsTableMatrixCursor);
            cursor = (Cursor) dataMap.get("cursor");
            headChars = (List<String>) dataMap.get("headCharList");
        } else if (calling_id.equals("-1")) {
            ContactGroupProvider ONLY = new ContactGroupProvider(context);
            // The vice table is refreshed before asking for contacts not in it. It is called with
            // null here, while the search task passes the typed keyword to the same method.
            ONLY.refreshFuhaoTable();
            Map stringObjectMap = ONLY.fuhaoContactsNotIn(null);
            cursor = (Cursor) stringObjectMap.get("cursor");
            headChars = (List) stringObjectMap.get("headCharList");
        } else {
            FuHaoDBContentResolver dao = new FuHaoDBContentResolver(context);
            Cursor cursor1 = dao.queryFuHaoByCallingIdOfContartAndStrangers(calling_id, null);
            selectedContacts = buildContactList(cursor1, calling_id);
            // sort1 turns the beans into the list cursor. The letter list below comes from the
            // same beans: one entry per contact that has a pinyin or a number.
            cursor1 = contactHelper.sort1(selectedContacts, new ArrayList<String>());
            headChars.clear();
            for (SelectContact selectedContact : selectedContacts) {
                if (!TextUtils.isEmpty(selectedContact.contactPinyin) || !TextUtils.isEmpty(selectedContact.contactNumber)) {
                    // Example: pinyin "zhang" gives "Z"; an empty pinyin with number "13800000000"
                    // gives "1".
                    headChars.add(TextUtils.isEmpty(selectedContact.contactPinyin) ? selectedContact.contactNumber.substring(0, 1) : selectedContact.contactPinyin.substring(0, 1).toUpperCase());
                }
            }
            cursor = cursor1;
        }
        // An empty result switches the activity to its empty layout and hides the buttons and
        // search bar instead of setting an adapter. contactAdapter keeps whatever value it had.
        if (cursor.getCount() < 1) {

            if (context instanceof ActivityMessageOrDelete) {
                ((ActivityMessageOrDelete) context).noContextLayout.setVisibility(View.VISIBLE);
                ((ActivityMessageOrDelete) context).bottomButtons.setVisibility(View.GONE);
                searchBarLayout.setVisibility(View.GONE);
                ((ActivityMessageOrDelete) context).contactGroupView.setText("无联系人");
            }

        } else {
            // The activity's pageConfig supplies the adapter's position argument and the row the
            // list is scrolled to.
            contactAdapter = new AdapterBatchDel(context, cursor, handler, adapterFlags, ((ActivityMessageOrDelete) context).pageConfig.position);
            contactAdapter.setSelectMode(AdapterBatchDel.Contact_SEE_MODE);

            contactList.setAdapter(contactAdapter);
            contactList.setSelection(((ActivityMessageOrDelete) context).pageConfig.mPosition);
            // Recorded only after a non-empty load, so an empty result leaves the previous mode in
            // place for later searches and reloads.
            currentMode = calling_id;
        }
    }

    /**
     * Turns the vice number's contact rows into SelectContact beans. Name, pinyin, photo and id come
     * from the contacts cache (GlobalData) when the number is cached. A null cursor gives an empty list.
     */
    private ArrayList<com.cmcc.numberportable.bean.SelectContact> buildContactList(Cursor cursor, String calling_id) {
        ArrayList<com.cmcc.numberportable.bean.SelectContact> selectedContacts = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                com.cmcc.numberportable.bean.SelectContact selectContact = new com.cmcc.numberportable.bean.SelectContact();
                selectContact.contactNumber = cursor.getString(cursor.getColumnIndex("contact_number"));

                // Cache entries are read by index: 0 is the contact id, 1 the name, 2 the photo id
                // and 3 the pinyin. parseInt throws if an id field is not numeric.
                Object[] cached = GlobalData.contactsIdNumberMap.get(selectContact.contactNumber);
                if (cached != null) {
                    selectContact.photo_id = Integer.parseInt("" + cached[2]);
                    String pinyin = cached[3] + "";
                    if (TextUtils.isEmpty(pinyin)) {
                        selectContact.contactPinyin = selectContact.contactNumber;
                    } else {
                        selectContact.contactPinyin = pinyin;
                    }

                    selectContact.contact_id = Integer.parseInt(cached[0] + "");
                    String name = cached[1] + "";
                    if (TextUtils.isEmpty(name)) {
                        selectContact.conatactName = selectContact.contactNumber;
                    } else {
                        selectContact.conatactName = name;
                    }
                } else {
                    // A number that is not in the cache shows and sorts by the number itself.
                    selectContact.conatactName = selectContact.contactNumber;
                    selectContact.contactPinyin = selectContact.contactNumber;
                }
                selectContact.calling_id = calling_id;
                if (cursor.getColumnIndex("fu_hao_number") != -1) {
                    selectContact.fuhaonameValue = cursor.getString(cursor.getColumnIndex("fu_hao_number"));
                }
                // When both columns exist, the name wins because it is written last.
                if (cursor.getColumnIndex("fu_hao_name") != -1) {
                    selectContact.fuhaonameValue = cursor.getString(cursor.getColumnIndex("fu_hao_name"));
                }
                selectedContacts.add(selectContact);
            }
        }
        return selectedContacts;
    }

    private View initViews(LayoutInflater inflater) {
        // The inflated root is kept across view recreations, while the view fields and listeners
        // are looked up and attached again on each call.
        if (rootView6 == null) {
            rootView6 = inflater.inflate(R.layout.contact_batch_fragment, null);
        }
        contactHelper = new ContactInfoProvider();
        searchEdit = (EditText) rootView6.findViewById(R.id.contact_search);
        searchBarLayout = (FrameLayout) rootView6.findViewById(R.id.layout_search_bar);
        cleanSearchButton = (ImageView) rootView6.findViewById(R.id.btn_clean_search);
        contactList = (ListView) rootView6.findViewById(R.id.contactlist);
        letterTextView = (TextView) rootView6.findViewById(R.id.letterTv);
        quickIndexBar = (LetterBar) rootView6.findViewById(R.id.a_zQuickindexbar);
        searchEdit.addTextChangedListener(searchTextWatcher);
        cleanSearchButton.setOnClickListener(clickListener);
        contactList.setOnItemClickListener(itemClickListener);
        quickIndexBar.setOnTouchLetterChangeListenner(FragmentMessageOrDel.this);
        contactList.setOnScrollListener(FragmentMessageOrDel.this);
        return rootView6;
    }

    TextWatcher searchTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String str = s.toString();

            try {
                // Removing the pending message before sending again debounces typing. Only a
                // keystroke followed by 500 ms of quiet lets MSG_SEARCH arrive, and by then
                // searchTask holds the latest text; typing "ab" quickly yields one message with a
                // task for "ab".
                handler.removeMessages(ActivityMessageOrDelete.MSG_SEARCH);
                searchTask = new ContactSearchTask(str);
                handler.sendEmptyMessageDelayed(ActivityMessageOrDelete.MSG_SEARCH, 500);
            } catch (Exception e) {
                ;
            }

        }
    };

    OnClickListener clickListener = new OnClickListener() {
        public void onClick(View v) {
            // Clearing the text goes through searchTextWatcher, which schedules a search for the
            // empty keyword.
            searchEdit.setText("");
        }
    };


    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }

    };


    /**
     * 右边栏的字母被改变了回调方法
     */
    @Override
    public void onTouchLetterChange(MotionEvent event, String str) {
        // "#" jumps to the top, and the lookup below still runs for it.
        if (str.equals("#")) {
            contactList.setSelection(0);
        }
        // These are the neighbours of the touched letter, used when that letter has no rows. After
        // "Z" the next char is "[" and before "A" it is "@", so in those cases the letter itself
        // is used instead.
        char nextChar = (char) (str.charAt(0) + 1);
        char preChar = (char) (str.charAt(0) - 1);
        int i;
        int j;
        String nextString = nextChar + "";
        if (nextString.contains("[")) {
            nextString = str;
        }
        String preString = preChar + "";
        if (preString.contains("@")) {
            preString = str;
        }
        if (headChars != null) {
            i = headChars.indexOf(str);
            j = headChars.indexOf(preString);
            int k = headChars.indexOf(nextString);

            letterTextView.startAnimation(letterAnimation);
            // If the letter is present, the list scrolls to its first row. Forcing scrollState to
            // idle stops onScroll from overwriting the overlay and lets the hide task run.
            if (i != -1) {
                letterTextView.setText(str);
                letterTextView.setVisibility(View.VISIBLE);

                scrollState = OnScrollListener.SCROLL_STATE_IDLE;
                uiHandler.removeCallbacks(hideRunnable);
                uiHandler.postDelayed(hideRunnable, 1000);
                contactList.setSelection(i);
            } else {
                letterTextView.setText(str);
                letterTextView.setVisibility(View.VISIBLE);

                uiHandler.removeCallbacks(hideRunnable);
                uiHandler.postDelayed(hideRunnable, 1000);

                // If the letter is absent, the previous letter is tried, then the next, and the
                // list jumps one past that letter's first row. Example: with headChars
                // ["A","B","B","D"], touching "C" gives j=1 and selection 2.
                if (j != -1) {
                    scrollState = OnScrollListener.SCROLL_STATE_IDLE;
                    contactList.setSelection(j + 1);
                    return;
                } else if (k != -1) {
                    scrollState = OnScrollListener.SCROLL_STATE_IDLE;

                    contactList.setSelection(k + 1);

                }
            }
        }
    }

    /**
     * Holds the last state from onScrollStateChanged, or idle when a letter touch forces it. It
     * gates overlay updates and the hide task.
     */
    int scrollState;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (quickIndexBar.isShown()) {
            if (visibleItemCount != 0 && totalItemCount > 1) {

                // Reads the row one below the first visible one; the check above requires at least
                // two rows.
                Cursor cursor = (Cursor) view.getAdapter().getItem(
                        firstVisibleItem + 1);
                String letter = "";
                try {
                    letter = cursor.getString(cursor
                            .getColumnIndex("sort_key"));
                } catch (Exception e) {
                    e.printStackTrace();

                    com.cmcc.numberportable.bean.SelectContact selectContact = selectedContacts.get(firstVisibleItem + 1);
                    letter = selectContact.contactPinyin;
                }
                if (letter != null && letter.length() > 0) {
                    this.currentLetter = (String.valueOf(letter.charAt(0)).toUpperCase());
                    // While a letter touch holds the state at idle, the overlay keeps the touched
                    // letter.
                    if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                        letterTextView.setText(String.valueOf(letter.charAt(
                                0)).toUpperCase());
                    }
                    if ("".equals(lastLetter)
                            || !lastLetter.equals(letterTextView.getText()
                            .toString())) {
                        lastLetter = letterTextView.getText().toString();
                        quickIndexBar.setFocusItem(
                                lastLetter);
                    }
                }
            }
        }

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        switch (scrollState) {
            // When scrolling stops, the overlay is hidden one second later through hideRunnable.
            case SCROLL_STATE_IDLE: {
                if (quickIndexBar.isShown()) {
                    uiHandler.removeCallbacks(hideRunnable);
                    uiHandler.postDelayed(hideRunnable, 1000);
                }

                // The adapter is told whether the list is scrolling, and the shared
                // notifyDataSetChanged below redraws it in both cases.
                contactAdapter.setScrolling(false);
                break;
            }
            default:
                if (this.quickIndexBar.isShown()) {
                    this.letterTextView.setVisibility(View.VISIBLE);
                    // Any earlier timer is cancelled so that only one hide is pending. The Timer
                    // thread posts to uiHandler, so the view change runs on the handler's thread.
                    if (hideTimer != null) {
                        hideTimer.cancel();
                        hideTimer.purge();
                        hideTimer = null;
                    }
                    hideTimer = new Timer();
                    hideTimer.schedule(new ScrollHideTimerTask(), 1000);
                }
                contactAdapter.setScrolling(true);
        }
        contactAdapter.notifyDataSetChanged();
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    letterTextView.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    private class ScrollHideTimerTask extends TimerTask {
        @Override
        public void run() {
            uiHandler.sendMessage(uiHandler.obtainMessage(0));
        }
    }

    ;

    /**
     * 刷新联系人列表
     */
    public void refreshContacts() {
        ContactInfoProvider contactHelper = new ContactInfoProvider();
        // The static cache is refreshed first so the following table query reads current contacts.
        ContactInfoProvider.refreshContact();
        contactHelper.queryAllInContactsTable(this.context);
    }


    public void reload() {
        // Reloads with the last mode that returned rows, then clears the search box, which also
        // schedules a search for the empty keyword.
        loadData(currentMode);
        searchEdit.setText("");
    }


    /**
     * Entries marked with a leading "#" are left to addViceNumbers and the rest are joined.
     * Example: ["138","#21","139"] gives "138,139,", which is trimmed to "(138,139)". A selection
     * made only of "#" entries gives "".
     */
    public String getSelectedNumbers() {
        StringBuilder numResult = new StringBuilder();
        if (contactAdapter == null) {
            return "";
        }
        List<String> phoneList = contactAdapter.selection;
        if (phoneList.size() > 0) {
            for (String s : phoneList) {
                if (s.charAt(0) != '#') {
                    numResult.append(s).append(",");
                }
            }

            String number = numResult.toString();
            if (number.length() > 1) {
                number = number.substring(0, number.length() - 1);
            }
            if (number.length() > 0) {
                number = "(" + number + ")";
            }
            return number;
        }

        return "";
    }

    /**
     * The chosen contacts' "name:number" entries (ChooseContactHelper's form), joined by ",".
     */
    public String getSelectedNumbersAndName() {
        String ids = getSelectedNumbers();
        // An empty selection returns early, so ChooseContactHelper always receives the
        // parenthesised list built by getSelectedNumbers.
        if (ids.length() == 0) {
            return "";
        }
        return TextUtils.join(",", ChooseContactHelper.getChooseContacts(context, ids).get("chooseContactList"));
    }

    /**
     * 获取附号
     */
    public ArrayList<String> addViceNumbers(ArrayList<String> sb) {
        if (contactAdapter == null) {
            return sb;
        }
        List<String> phoneList = contactAdapter.selection;
        if (phoneList.size() > 0) {
            for (String s : phoneList) {
                // Only "#" entries are taken. Each is normalised by ContactUtil.getNumber, loses
                // its first character and is added to the caller's list after a ",YKDH," prefix;
                // the same list is returned.
                if (s.charAt(0) == '#') {
                    s = ContactUtil.getNumber(s);
                    sb.add(",YKDH," + s.substring(1, s.length()));
                }
            }
            return sb;
        }

        return sb;
    }

    /**
     * 全选
     */
    public int selectAll() {
        if (contactAdapter == null) {
            return 0;
        }
        contactAdapter.selectAll();
        contactAdapter.notifyDataSetChanged();
        // Returns the size of the selection after selecting, unlike deselectAll, which returns 1
        // whatever was selected.
        return contactAdapter.selection.size();
    }

    /**
     * 取消全选
     */
    public int deselectAll() {
        if (contactAdapter == null) {
            return 0;
        }
        contactAdapter.selectNone();
        contactAdapter.notifyDataSetChanged();
        return 1;
    }

    /**
     * 当前选中条数
     */
    public int getSelectedCount() {
        return contactAdapter == null ? 0 : contactAdapter.selection.size();
    }

    /**
     * Hides the overlay only when the list is idle, then moves the bar focus to currentLetter, the
     * letter of the top rows as last seen by onScroll.
     */
    private class HideLetterTask implements Runnable {
        FragmentMessageOrDel owner;

        @Override
        public void run() {
            if (owner.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                owner.letterTextView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(owner.currentLetter)) {
                    owner.quickIndexBar.setFocusItem(owner.currentLetter);
                }
            }
        }
    }


    /**
     * Raw AsyncTask: doInBackground queries the source for currentMode with the keyword, and
     * onPostExecute hands the cursor to the adapter on the main thread.
     */
    class ContactSearchTask extends AsyncTask {
        String keyword = "";

        public ContactSearchTask(String keyword) {
            this.keyword = keyword;
        }

        protected Cursor loadCursor(Void... params) {
            ContactInfoProvider contactHelper = new ContactInfoProvider();
            // The map from loadData is reused; it is filled here only if nothing has set it yet.
            if (dataMap == null) {
                dataMap = contactHelper.queryAllInContactsTable(getActivity());
            }
            Cursor cursor;
            if (currentMode.equals("-2")) {
                Cursor allContactsCursor = (Cursor) dataMap
                        .get("searchCursor");
                cursor = contactHelper.queryCursorForSearch(keyword,
                        allContactsCursor);
            } else if (currentMode.equals("-1")) {
                ContactGroupProvider ONLY = new ContactGroupProvider(getActivity());
                ONLY.refreshFuhaoTable();
                Map<String, Object> map = ONLY.fuhaoContactsNotIn(keyword);
                cursor = (Cursor) map.get("cursor");
                // headChars is replaced with the filtered letter list, so letter jumps follow the
                // search result.
                headChars = (List<String>) map.get("headCharList");
            } else {
                FuHaoDBContentResolver dao = new FuHaoDBContentResolver(getActivity());
                Cursor cursor1 = dao.queryFuHaoByCallingIdOfContartAndStrangers(currentMode, keyword);
                selectedContacts = buildContactList(cursor1, currentMode);
                // Unlike loadData, this shows the raw resolver cursor without passing it through
                // sort1.
                cursor = cursor1;
                if (headChars != null) {
                    headChars.clear();
                    for (SelectContact selectedContact : selectedContacts) {
                        if (TextUtils.isEmpty(selectedContact.contactPinyin) && TextUtils.isEmpty(selectedContact.contactNumber)) {
                            continue;
                        }
                        headChars.add(TextUtils.isEmpty(selectedContact.contactPinyin) ? selectedContact.contactNumber.substring(0, 1) : selectedContact.contactPinyin.substring(0, 1).toUpperCase());
                    }
                }

            }
            return cursor;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return loadCursor();
        }

        @Override
        protected void onPostExecute(Object result) {
            showCursor((Cursor) result);
        }

        protected void showCursor(Cursor cursor) {
            // With no adapter, a new one is made in search mode. Otherwise the cursor is swapped
            // through changeCursor and the list returns to the top.
            if (contactAdapter == null) {
                contactAdapter = new AdapterBatchDel(
                        context, cursor, handler, adapterFlags);
                contactAdapter.setSelectMode(AdapterBatchDel.Contact_SEARCH_MODE);
                contactAdapter.setCondition(keyword);
            } else {
                contactAdapter.setCondition(keyword);
                contactAdapter.setSelectMode(AdapterBatchDel.Contact_SEARCH_MODE);
                contactAdapter.changeCursor(cursor);
                contactAdapter.notifyDataSetChanged();
                contactList.setSelection(0);
            }
        }


    }


}
