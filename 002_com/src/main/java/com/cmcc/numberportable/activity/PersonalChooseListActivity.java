/*
 * Shows a list of candidate numbers six per page, lets the user pick one whose status is "A", and
 * returns the pick to the caller with result code 100. The list comes from entries stored through
 * GuideProvider as "number,status" strings, parsed into PersonalVice objects in numbers;
 * showFirstPage works out the page count and setData fills the six fixed row slots for the current
 * page. Row clicks update chooseNumber and tempNumber and restyle all six rows by hand. Pressing
 * next on the last page opens a dialog whose confirm sends every listed number to a background
 * status query; the reply comes to getStatusHandler, which either rewrites the list or, when the
 * first status is "U", asks for a new list whose reply comes to getNumberHandler. Both handlers
 * save the new list and call showFirstPage, which must follow any change to numbers because length
 * and totalCount are recomputed only there.
 */
package com.cmcc.numberportable.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.PersonalVice;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuideCanBack;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.FreeExperienceUtil;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.dorvonor.issac_globaldht_ndk.bean.Poolstatus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:一页展示最多6个号码，点击下一页可以展示更多号码
 */
public class PersonalChooseListActivity extends BaseActivity {
    /**
     * Title bar at the top of the layout; its title text is set in initViewData and it is
     * registered with the shared click listener.
     */
    private TitleBar mTitleBar;

    /**
     * setData compares every visible "A" row against this value to decide which row gets the
     * selected look, so it keeps the highlight when the user leaves a page and comes back.
     */
    String chooseNumber = "";//当前界面选中的号码
    /**
     * Only row clicks and setData write it, and it is never cleared, so a pick made on an earlier
     * page is still returned after paging away. An empty or null value makes confirm show a toast
     * instead of finishing.
     */
    String tempNumber = "";//确认时返回的选中号码

    Button confirm_apply;

    /**
     * Six fixed row containers, one per slot. Slot k (1 to 6) shows numbers.get(thisCount *
     * LIST_COUNT + k - 1) and is made INVISIBLE when that index is not below length, so invisible
     * slots receive no clicks.
     */
    RelativeLayout item1;
    RelativeLayout item2;
    RelativeLayout item3;
    RelativeLayout item4;
    RelativeLayout item5;
    RelativeLayout item6;
    /**
     * Header text that repeats the current pick; setData and every successful row click rewrite
     * it.
     */
    TextView tv_choose;
    /**
     * Each itemN_num holds the number for slot N and is read back on click as the picked value;
     * each itemN_check is shown only on the row that is currently picked.
     */
    TextView item1_num;
    TextView item1_check;
    TextView item2_num;
    TextView item2_check;
    TextView item3_num;
    TextView item3_check;
    TextView item4_num;
    TextView item4_check;
    TextView item5_num;
    TextView item5_check;
    TextView item6_num;
    TextView item6_check;

    /**
     * Parsed entries in display order; page p covers indices p*6 to p*6+5. Only entries whose
     * status equals "A" can be picked, and all others are drawn in the unchoose color.
     */
    List<PersonalVice> numbers = new ArrayList<PersonalVice>();
    /**
     * Raw stored form of numbers, each entry "number,status". It is read from GuideProvider at
     * start, rebuilt in step with numbers by both handlers and written back with
     * savePersonalNumber.
     */
    List<String> tempNumbers = new ArrayList<String>();

    /**
     * Cached numbers.size(), set only by showFirstPage; setData and the click handlers use it for
     * every bounds check, so it goes stale if numbers changes without a call to showFirstPage.
     */
    int length = 0;

    Button btn_next;//下一页

    /**
     * Page size used in every index formula; the layout has exactly six slots, so a value above 6
     * would leave entries with no slot and one below 6 would index past the page.
     */
    static int LIST_COUNT = 6;//单页展示号码数为6个
    /**
     * Zero-based index of the last page, derived in showFirstPage; the next button moves forward
     * only while thisCount is below it.
     */
    int totalCount = 0;//最后一页的页码
    /**
     * Zero-based index of the page on screen; the first entry of the page is thisCount *
     * LIST_COUNT.
     */
    int thisCount = 0;//当前页


    /**
     * Loading overlay shown during the status query; both handlers dismiss it when their reply
     * arrives and onKeyDown dismisses it on back.
     */
    private DialogGuideCanBack loadingDialog = null;
    /**
     * Builds and dismisses the prompt dialogs used for the end-of-list notice and for the listed
     * error codes in getNumberHandler.
     */
    private DialogFactory dialogConfig = null;

    /**
     * Activity entry point; all setup runs through init so the views exist before any data is
     * written to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    /**
     * The order matters: initBase sets the content view, which initView needs for findViewById;
     * initViewData then writes into those views; listeners are attached last, once the first page
     * is drawn.
     */
    private void init() {
        initBase();
        initView();
        initViewData();
        initListener();
    }


    /**
     * Every clickable view shares one listener, which branches on the clicked view's id.
     */
    private void initListener() {
        confirm_apply.setOnClickListener(clickListener);
        btn_next.setOnClickListener(clickListener);
        mTitleBar.setOnClickListener(clickListener);
        item1.setOnClickListener(clickListener);
        item2.setOnClickListener(clickListener);
        item3.setOnClickListener(clickListener);
        item4.setOnClickListener(clickListener);
        item5.setOnClickListener(clickListener);
        item6.setOnClickListener(clickListener);

    }


    /**
     * Reads the preselected number from the launching intent, loads the stored entries into
     * numbers and draws page one.
     */
    private void initViewData() {
        mTitleBar.changeTitle("今日可选号码");
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras, chooseNumber and tempNumber stay empty and the header keeps its layout
        // text until a row is picked.
        if (bundle != null) {
            chooseNumber = bundle.getString("chooseNumber", "");
            tempNumber = chooseNumber;
            tv_choose.setText("已选择号码：" + chooseNumber);
        }
        // Stored entries from an earlier fetch or status refresh; the handlers below write this
        // same store.
        tempNumbers = GuideProvider.getPersonalNumber(PersonalChooseListActivity.this);
        // When nothing is stored, numbers keeps its contents (an empty list at creation) and
        // showFirstPage runs with length 0.
        if (tempNumbers != null && tempNumbers.size() > 0) {
            if (numbers != null) {
                numbers.clear();
            }
            for (int i = 0; i < tempNumbers.size(); i++) {
                PersonalVice vice = new PersonalVice();
                // Null and empty entries are skipped, so numbers can be shorter than tempNumbers.
                // Each kept entry must contain a comma, since temps[1] is read with no check; for
                // example "13800000000,A" gives number "13800000000" and status "A".
                if (tempNumbers.get(i) != null && !tempNumbers.get(i).equals("")) {
                    String[] temps = tempNumbers.get(i).split(",");
                    vice.number = temps[0];
                    vice.status = temps[1];
                    numbers.add(vice);
                }
            }
        }
        // Resets paging and draws the first page from the freshly parsed list.
        showFirstPage();
    }

    /** Shows numbers from their first page. */
    private void showFirstPage() {
        // Always returns to page one, whether called at start or after a handler replaces the
        // list.
        thisCount = 0;
        length = numbers.size();
        // Worked case: 13 entries give 13 / 6 = 2 with remainder 1, so totalCount stays 2 and the
        // pages are 0, 1 and 2 (the last holding one entry).
        totalCount = length / LIST_COUNT;//每页固定显示LIST_COUNT个号码
        int remain = length % LIST_COUNT;
        // With an exact multiple there is no partial page to count: 12 entries give 12 / 6 = 2,
        // remainder 0, so totalCount drops to 1 and the pages are 0 and 1.
        if (remain == 0) {
            totalCount = totalCount - 1;
        }
        // Draws page thisCount with the freshly computed length.
        setData();
    }

    /**
     * Redraws all six slots for page thisCount: clears every check mark, makes every row visible,
     * then fills each slot in turn and hides the slots past the end of the list.
     */
    private void setData() {
        // Checks are cleared first so that only the row that matches chooseNumber below gets one
        // back.
        item1_check.setVisibility(View.INVISIBLE);
        item2_check.setVisibility(View.INVISIBLE);
        item3_check.setVisibility(View.INVISIBLE);
        item4_check.setVisibility(View.INVISIBLE);
        item5_check.setVisibility(View.INVISIBLE);
        item6_check.setVisibility(View.INVISIBLE);

        // Rows hidden on an earlier short page are made visible again before the tail is hidden
        // anew for this page.
        item1.setVisibility(View.VISIBLE);
        item2.setVisibility(View.VISIBLE);
        item3.setVisibility(View.VISIBLE);
        item4.setVisibility(View.VISIBLE);
        item5.setVisibility(View.VISIBLE);
        item6.setVisibility(View.VISIBLE);
        // The first slot is read with no length check, so the current page must hold at least one
        // entry. A row with status "A" gets the black text and the unselected background, then the
        // selected look if it matches chooseNumber.
        if (numbers.get(thisCount * LIST_COUNT + 0).status.equals("A")) {
            item1_num.setText(numbers.get(thisCount * LIST_COUNT + 0).number);
            item1_num.setTextColor(getResources().getColor(R.color.choose_list_black));
            item1.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
            if (numbers.get(thisCount * LIST_COUNT + 0).number.equals(chooseNumber)) {
                item1.setBackground(getResources().getDrawable(R.drawable.personal_list_choose));
                item1_num.setTextColor(getResources().getColor(R.color.choose_list_choose));
                item1_check.setVisibility(View.VISIBLE);
                // Restating tempNumber from chooseNumber keeps the value confirm would return
                // equal to the highlighted row.
                tempNumber = chooseNumber;
                tv_choose.setText("已选择号码：" + tempNumber);
            }
        } else {
            // Rows with any status other than "A" get the unchoose text color and never the
            // selected look, even when their number equals chooseNumber.
            item1_num.setText(numbers.get(thisCount * LIST_COUNT + 0).number);
            item1_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
            item1.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
        }
        // Slot 2 shows index thisCount*6+1, for example 7 on page 1, and is filled only when that
        // index is below length.
        if (thisCount * LIST_COUNT + 1 < length) {
            if (numbers.get(thisCount * LIST_COUNT + 1).status.equals("A")) {
                item2_num.setText(numbers.get(thisCount * LIST_COUNT + 1).number);
                item2_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                item2.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                if (numbers.get(thisCount * LIST_COUNT + 1).number.equals(chooseNumber)) {
                    item2.setBackground(getResources().getDrawable(R.drawable.personal_list_choose));
                    item2_num.setTextColor(getResources().getColor(R.color.choose_list_choose));
                    item2_check.setVisibility(View.VISIBLE);
                    tempNumber = chooseNumber;
                    tv_choose.setText("已选择号码：" + tempNumber);
                }
            } else {
                item2_num.setText(numbers.get(thisCount * LIST_COUNT + 1).number);
                item2_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                item2.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
            }

        } else {
            // Once one slot is past the end every later slot is too, so this slot and all after it
            // are hidden at once; the later else branches hide some of the same rows again with no
            // further effect.
            item2.setVisibility(View.INVISIBLE);
            item3.setVisibility(View.INVISIBLE);
            item4.setVisibility(View.INVISIBLE);
            item5.setVisibility(View.INVISIBLE);
            item6.setVisibility(View.INVISIBLE);
        }
        // Same pattern for slot 3 at offset 2; a page of two entries stops here, hiding slots 3 to
        // 6.
        if (thisCount * LIST_COUNT + 2 < length) {
            if (numbers.get(thisCount * LIST_COUNT + 2).status.equals("A")) {
                item3_num.setText(numbers.get(thisCount * LIST_COUNT + 2).number);
                item3_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                item3.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                if (numbers.get(thisCount * LIST_COUNT + 2).number.equals(chooseNumber)) {
                    item3.setBackground(getResources().getDrawable(R.drawable.personal_list_choose));
                    item3_num.setTextColor(getResources().getColor(R.color.choose_list_choose));
                    item3_check.setVisibility(View.VISIBLE);
                    tempNumber = chooseNumber;
                    tv_choose.setText("已选择号码：" + tempNumber);

                }
            } else {
                item3_num.setText(numbers.get(thisCount * LIST_COUNT + 2).number);
                item3_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                item3.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
            }

        } else {
            item3.setVisibility(View.INVISIBLE);
            item4.setVisibility(View.INVISIBLE);
            item5.setVisibility(View.INVISIBLE);
            item6.setVisibility(View.INVISIBLE);
        }
        // Slot 4 at offset 3; for 10 entries on page 1 the indices are 6 to 9, so slots 1 to 4
        // show and slots 5 and 6 are hidden.
        if (thisCount * LIST_COUNT + 3 < length) {
            if (numbers.get(thisCount * LIST_COUNT + 3).status.equals("A")) {
                item4_num.setText(numbers.get(thisCount * LIST_COUNT + 3).number);
                item4_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                item4.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                if (numbers.get(thisCount * LIST_COUNT + 3).number.equals(chooseNumber)) {
                    item4.setBackground(getResources().getDrawable(R.drawable.personal_list_choose));
                    item4_num.setTextColor(getResources().getColor(R.color.choose_list_choose));
                    item4_check.setVisibility(View.VISIBLE);
                    tempNumber = chooseNumber;
                    tv_choose.setText("已选择号码：" + tempNumber);
                }
            } else {
                item4_num.setText(numbers.get(thisCount * LIST_COUNT + 3).number);
                item4_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                item4.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
            }

        } else {
            item4.setVisibility(View.INVISIBLE);
            item5.setVisibility(View.INVISIBLE);
            item6.setVisibility(View.INVISIBLE);
        }
        // Slot 5 at offset 4, filled and hidden the same way as the slots before it.
        if (thisCount * LIST_COUNT + 4 < length) {
            if (numbers.get(thisCount * LIST_COUNT + 4).status.equals("A")) {
                item5_num.setText(numbers.get(thisCount * LIST_COUNT + 4).number);
                item5_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                item5.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                if (numbers.get(thisCount * LIST_COUNT + 4).number.equals(chooseNumber)) {
                    item5.setBackground(getResources().getDrawable(R.drawable.personal_list_choose));
                    item5_num.setTextColor(getResources().getColor(R.color.choose_list_choose));
                    item5_check.setVisibility(View.VISIBLE);
                    tempNumber = chooseNumber;
                    tv_choose.setText("已选择号码：" + tempNumber);
                }
            } else {
                item5_num.setText(numbers.get(thisCount * LIST_COUNT + 4).number);
                item5_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                item5.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
            }

        } else {
            item5.setVisibility(View.INVISIBLE);
            item6.setVisibility(View.INVISIBLE);
        }
        // Slot 6 at offset 5 is the last slot; only this row is hidden when the page holds five
        // entries.
        if (thisCount * LIST_COUNT + 5 < length) {
            if (numbers.get(thisCount * LIST_COUNT + 5).status.equals("A")) {
                item6_num.setText(numbers.get(thisCount * LIST_COUNT + 5).number);
                item6_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                item6.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                if (numbers.get(thisCount * LIST_COUNT + 5).number.equals(chooseNumber)) {
                    item6.setBackground(getResources().getDrawable(R.drawable.personal_list_choose));
                    item6_num.setTextColor(getResources().getColor(R.color.choose_list_choose));
                    item6_check.setVisibility(View.VISIBLE);
                    tempNumber = chooseNumber;
                    tv_choose.setText("已选择号码：" + tempNumber);
                }
            } else {
                item6_num.setText(numbers.get(thisCount * LIST_COUNT + 5).number);
                item6_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                item6.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
            }

        } else {
            item6.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds every view field from the layout set in initBase; it must run after setContentView or
     * every lookup finds nothing.
     */
    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        tv_choose = (TextView) findViewById(R.id.tv_choose);
        confirm_apply = (Button) findViewById(R.id.confirm_apply);
        btn_next = (Button) findViewById(R.id.btn_next);
        item1 = (RelativeLayout) findViewById(R.id.item1);
        item1_num = (TextView) findViewById(R.id.item1_num);
        item1_check = (TextView) findViewById(R.id.item1_check);
        item2 = (RelativeLayout) findViewById(R.id.item2);
        item2_num = (TextView) findViewById(R.id.item2_num);
        item2_check = (TextView) findViewById(R.id.item2_check);
        item3 = (RelativeLayout) findViewById(R.id.item3);
        item3_num = (TextView) findViewById(R.id.item3_num);
        item3_check = (TextView) findViewById(R.id.item3_check);
        item4 = (RelativeLayout) findViewById(R.id.item4);
        item4_num = (TextView) findViewById(R.id.item4_num);
        item4_check = (TextView) findViewById(R.id.item4_check);
        item5 = (RelativeLayout) findViewById(R.id.item5);
        item5_num = (TextView) findViewById(R.id.item5_num);
        item5_check = (TextView) findViewById(R.id.item5_check);
        item6 = (RelativeLayout) findViewById(R.id.item6);
        item6_num = (TextView) findViewById(R.id.item6_num);
        item6_check = (TextView) findViewById(R.id.item6_check);
    }

    /**
     * Window setup plus the two dialog helpers that the click listener and the handlers use.
     */
    private void initBase() {
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before this call, since Android rejects window feature
        // requests once content has been set.
        setContentView(R.layout.layout_personal_list);
        loadingDialog = new DialogGuideCanBack(this);
        dialogConfig = new DialogFactory();
    }

    /**
     * Single listener for confirm, next, the title bar and the six rows. Row handlers apply the
     * selected look to the clicked row and reset the other visible rows, mirroring what setData
     * draws.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Logs the event, then returns tempNumber if one has been picked.
                case R.id.confirm_apply:
                    BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseListActivity.this, "1331407");//埋点
                    MobclickAgent.onEvent(PersonalChooseListActivity.this, "1331407");//mob

                    // Guard against confirming with nothing picked; the screen stays open.
                    if (tempNumber == null || tempNumber.equals("")) {
                        showToast("您还没有选择副号哦~");
                    } else {
                        // setResult does not start the class named in this intent; the caller
                        // receives code 100 and the "number" extra in its result callback once
                        // finish runs.
                        Intent intent = new Intent(PersonalChooseListActivity.this, PersonalChooseNumerActivity.class);
                        Bundle data = new Bundle();
                        data.putString("number", tempNumber);
                        intent.putExtras(data);
                        PersonalChooseListActivity.this.setResult(100, intent);
                        PersonalChooseListActivity.this.finish();
                    }
                    break;
                // Each row case logs the same event, then either selects its own row or, for a row
                // whose status is not "A", shows a toast and leaves the current pick and all row
                // styles as they were.
                case R.id.item1:
                    BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseListActivity.this, "1331404");//埋点
                    MobclickAgent.onEvent(PersonalChooseListActivity.this, "1331404");//mob
                    // Slot 1 maps to index thisCount*6; for example page 2 gives index 12.
                    if (numbers.get(thisCount * LIST_COUNT + 0).status.equals("A")) {
                        item1.setBackground(getResources().getDrawable(R.drawable.personal_list_choose));
                        item1_num.setTextColor(getResources().getColor(R.color.choose_list_choose));
                        item1_check.setVisibility(View.VISIBLE);
                        // The picked value is read back from the row's text, which setData filled
                        // from the same list entry.
                        tempNumber = item1_num.getText().toString();
                        tv_choose.setText("已选择号码：" + tempNumber);
                        // chooseNumber follows the click so that setData highlights this row again
                        // when the user pages back to it.
                        chooseNumber = tempNumber;

                        // Every other slot is restored to its unselected look: black text if
                        // status "A", unchoose color otherwise, plus the unselected background and
                        // a hidden check. Slots past the end are skipped by the length checks.
                        if (thisCount * LIST_COUNT + 1 < length) {
                            if (numbers.get(thisCount * LIST_COUNT + 1).status.equals("A")) {
                                item2_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                            } else {
                                item2_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                            }
                            item2.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                            item2_check.setVisibility(View.INVISIBLE);
                        }
                        if (thisCount * LIST_COUNT + 2 < length) {
                            if (numbers.get(thisCount * LIST_COUNT + 2).status.equals("A")) {
                                item3_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                            } else {
                                item3_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                            }
                            item3.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                            item3_check.setVisibility(View.INVISIBLE);
                        }
                        if (thisCount * LIST_COUNT + 3 < length) {
                            if (numbers.get(thisCount * LIST_COUNT + 3).status.equals("A")) {
                                item4_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                            } else {
                                item4_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                            }
                            item4.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                            item4_check.setVisibility(View.INVISIBLE);
                        }
                        if (thisCount * LIST_COUNT + 4 < length) {
                            if (numbers.get(thisCount * LIST_COUNT + 4).status.equals("A")) {
                                item5_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                            } else {
                                item5_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                            }
                            item5.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                            item5_check.setVisibility(View.INVISIBLE);
                        }
                        if (thisCount * LIST_COUNT + 5 < length) {
                            if (numbers.get(thisCount * LIST_COUNT + 5).status.equals("A")) {
                                item6_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                            } else {
                                item6_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                            }
                            item6.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                            item6_check.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // A tap on a row whose status is not "A" logs its own event and leaves the
                        // selection untouched.
                        BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseListActivity.this, "1333403");//埋点
                        MobclickAgent.onEvent(PersonalChooseListActivity.this, "1333403");//mob

                        showToast("该号码已经被选走啦");
                    }
                    break;
                // Slot 2, index thisCount*6+1. Slot 1 is reset with no length check because this
                // slot is visible only when index thisCount*6+1 is below length, so the index
                // before it exists as well.
                case R.id.item2:
                    BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseListActivity.this, "1331404");//埋点
                    MobclickAgent.onEvent(PersonalChooseListActivity.this, "1331404");//mob
                    if (numbers.get(thisCount * LIST_COUNT + 1).status.equals("A")) {
                        item2.setBackground(getResources().getDrawable(R.drawable.personal_list_choose));
                        item2_num.setTextColor(getResources().getColor(R.color.choose_list_choose));
                        item2_check.setVisibility(View.VISIBLE);
                        tempNumber = item2_num.getText().toString();
                        tv_choose.setText("已选择号码：" + tempNumber);
                        chooseNumber = tempNumber;

                        if (numbers.get(thisCount * LIST_COUNT + 0).status.equals("A")) {
                            item1_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                        } else {
                            item1_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                        }
                        item1.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                        item1_check.setVisibility(View.INVISIBLE);
                        if (thisCount * LIST_COUNT + 2 < length) {
                            if (numbers.get(thisCount * LIST_COUNT + 2).status.equals("A")) {
                                item3_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                            } else {
                                item3_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                            }
                            item3.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                            item3_check.setVisibility(View.INVISIBLE);
                        }
                        if (thisCount * LIST_COUNT + 3 < length) {
                            if (numbers.get(thisCount * LIST_COUNT + 3).status.equals("A")) {
                                item4_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                            } else {
                                item4_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                            }
                            item4.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                            item4_check.setVisibility(View.INVISIBLE);
                        }
                        if (thisCount * LIST_COUNT + 4 < length) {
                            if (numbers.get(thisCount * LIST_COUNT + 4).status.equals("A")) {
                                item5_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                            } else {
                                item5_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                            }
                            item5.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                            item5_check.setVisibility(View.INVISIBLE);
                        }
                        if (thisCount * LIST_COUNT + 5 < length) {

                            if (numbers.get(thisCount * LIST_COUNT + 5).status.equals("A")) {
                                item6_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                            } else {
                                item6_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                            }
                            item6.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                            item6_check.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseListActivity.this, "1333403");//埋点
                        MobclickAgent.onEvent(PersonalChooseListActivity.this, "1333403");//mob

                        showToast("该号码已经被选走啦");
                    }
                    break;
                // Slot 3, index thisCount*6+2; slots 1 and 2 need no length check since an entry
                // at this slot implies entries before it, and slots 4 to 6 are checked.
                case R.id.item3:
                    BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseListActivity.this, "1331404");//埋点
                    MobclickAgent.onEvent(PersonalChooseListActivity.this, "1331404");//mob
                    if (numbers.get(thisCount * LIST_COUNT + 2).status.equals("A")) {
                        item3.setBackground(getResources().getDrawable(R.drawable.personal_list_choose));
                        item3_num.setTextColor(getResources().getColor(R.color.choose_list_choose));
                        item3_check.setVisibility(View.VISIBLE);
                        tempNumber = item3_num.getText().toString();
                        tv_choose.setText("已选择号码：" + tempNumber);
                        chooseNumber = tempNumber;

                        if (numbers.get(thisCount * LIST_COUNT + 0).status.equals("A")) {
                            item1_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                        } else {
                            item1_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                        }
                        item1.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                        item1_check.setVisibility(View.INVISIBLE);
                        if (numbers.get(thisCount * LIST_COUNT + 1).status.equals("A")) {
                            item2_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                        } else {
                            item2_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                        }
                        item2.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                        item2_check.setVisibility(View.INVISIBLE);

                        if (thisCount * LIST_COUNT + 3 < length) {
                            if (numbers.get(thisCount * LIST_COUNT + 3).status.equals("A")) {
                                item4_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                            } else {
                                item4_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                            }
                            item4.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                            item4_check.setVisibility(View.INVISIBLE);
                        }
                        if (thisCount * LIST_COUNT + 4 < length) {
                            if (numbers.get(thisCount * LIST_COUNT + 4).status.equals("A")) {
                                item5_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                            } else {
                                item5_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                            }
                            item5.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                            item5_check.setVisibility(View.INVISIBLE);
                        }
                        if (thisCount * LIST_COUNT + 5 < length) {
                            if (numbers.get(thisCount * LIST_COUNT + 5).status.equals("A")) {
                                item6_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                            } else {
                                item6_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                            }
                            item6.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                            item6_check.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseListActivity.this, "1333403");//埋点
                        MobclickAgent.onEvent(PersonalChooseListActivity.this, "1333403");//mob

                        showToast("该号码已经被选走啦");
                    }
                    break;
                // Slot 4, index thisCount*6+3; slots 1 to 3 are reset directly, and only slots 5
                // and 6 need the length check.
                case R.id.item4:
                    BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseListActivity.this, "1331404");//埋点
                    MobclickAgent.onEvent(PersonalChooseListActivity.this, "1331404");//mob

                    if (numbers.get(thisCount * LIST_COUNT + 3).status.equals("A")) {
                        item4.setBackground(getResources().getDrawable(R.drawable.personal_list_choose));
                        item4_num.setTextColor(getResources().getColor(R.color.choose_list_choose));
                        item4_check.setVisibility(View.VISIBLE);
                        tempNumber = item4_num.getText().toString();
                        tv_choose.setText("已选择号码：" + tempNumber);
                        chooseNumber = tempNumber;
                        if (numbers.get(thisCount * LIST_COUNT + 0).status.equals("A")) {
                            item1_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                        } else {
                            item1_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                        }
                        item1.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                        item1_check.setVisibility(View.INVISIBLE);
                        if (numbers.get(thisCount * LIST_COUNT + 1).status.equals("A")) {
                            item2_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                        } else {
                            item2_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                        }
                        item2.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                        item2_check.setVisibility(View.INVISIBLE);
                        if (numbers.get(thisCount * LIST_COUNT + 2).status.equals("A")) {
                            item3_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                        } else {
                            item3_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                        }
                        item3.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                        item3_check.setVisibility(View.INVISIBLE);

                        if (thisCount * LIST_COUNT + 4 < length) {
                            if (numbers.get(thisCount * LIST_COUNT + 4).status.equals("A")) {
                                item5_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                            } else {
                                item5_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                            }
                            item5.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                            item5_check.setVisibility(View.INVISIBLE);
                        }
                        if (thisCount * LIST_COUNT + 5 < length) {
                            if (numbers.get(thisCount * LIST_COUNT + 5).status.equals("A")) {
                                item6_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                            } else {
                                item6_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                            }
                            item6.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                            item6_check.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseListActivity.this, "1333403");//埋点
                        MobclickAgent.onEvent(PersonalChooseListActivity.this, "1333403");//mob

                        showToast("该号码已经被选走啦");
                    }
                    break;
                // Slot 5, index thisCount*6+4; only slot 6 may lie past the end of the list.
                case R.id.item5:
                    BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseListActivity.this, "1331404");//埋点
                    MobclickAgent.onEvent(PersonalChooseListActivity.this, "1331404");//mob

                    if (numbers.get(thisCount * LIST_COUNT + 4).status.equals("A")) {
                        item5.setBackground(getResources().getDrawable(R.drawable.personal_list_choose));
                        item5_num.setTextColor(getResources().getColor(R.color.choose_list_choose));
                        item5_check.setVisibility(View.VISIBLE);
                        tempNumber = item5_num.getText().toString();
                        tv_choose.setText("已选择号码：" + tempNumber);
                        chooseNumber = tempNumber;
                        if (numbers.get(thisCount * LIST_COUNT + 0).status.equals("A")) {
                            item1_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                        } else {
                            item1_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                        }
                        item1.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                        item1_check.setVisibility(View.INVISIBLE);
                        if (numbers.get(thisCount * LIST_COUNT + 1).status.equals("A")) {
                            item2_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                        } else {
                            item2_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                        }
                        item2.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                        item2_check.setVisibility(View.INVISIBLE);
                        if (numbers.get(thisCount * LIST_COUNT + 2).status.equals("A")) {
                            item3_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                        } else {
                            item3_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                        }
                        item3.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                        item3_check.setVisibility(View.INVISIBLE);
                        if (numbers.get(thisCount * LIST_COUNT + 3).status.equals("A")) {
                            item4_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                        } else {
                            item4_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                        }
                        item4.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                        item4_check.setVisibility(View.INVISIBLE);
                        if (thisCount * LIST_COUNT + 5 < length) {
                            if (numbers.get(thisCount * LIST_COUNT + 5).status.equals("A")) {
                                item6_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                            } else {
                                item6_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                            }
                            item6.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                            item6_check.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseListActivity.this, "1333403");//埋点
                        MobclickAgent.onEvent(PersonalChooseListActivity.this, "1333403");//mob

                        showToast("该号码已经被选走啦");
                    }
                    break;
                // Slot 6, index thisCount*6+5; visible only on a full page, so all five earlier
                // slots are reset with no length check.
                case R.id.item6:
                    BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseListActivity.this, "1331404");//埋点
                    MobclickAgent.onEvent(PersonalChooseListActivity.this, "1331404");//mob

                    if (numbers.get(thisCount * LIST_COUNT + 5).status.equals("A")) {
                        item6.setBackground(getResources().getDrawable(R.drawable.personal_list_choose));
                        item6_num.setTextColor(getResources().getColor(R.color.choose_list_choose));
                        item6_check.setVisibility(View.VISIBLE);
                        tempNumber = item6_num.getText().toString();
                        tv_choose.setText("已选择号码：" + tempNumber);
                        chooseNumber = tempNumber;
                        if (numbers.get(thisCount * LIST_COUNT + 0).status.equals("A")) {
                            item1_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                        } else {
                            item1_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                        }
                        item1.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                        item1_check.setVisibility(View.INVISIBLE);
                        if (numbers.get(thisCount * LIST_COUNT + 1).status.equals("A")) {
                            item2_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                        } else {
                            item2_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                        }
                        item2.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                        item2_check.setVisibility(View.INVISIBLE);
                        if (numbers.get(thisCount * LIST_COUNT + 2).status.equals("A")) {
                            item3_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                        } else {
                            item3_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                        }
                        item3.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                        item3_check.setVisibility(View.INVISIBLE);
                        if (numbers.get(thisCount * LIST_COUNT + 3).status.equals("A")) {
                            item4_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                        } else {
                            item4_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                        }
                        item4.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                        item4_check.setVisibility(View.INVISIBLE);
                        if (numbers.get(thisCount * LIST_COUNT + 4).status.equals("A")) {
                            item5_num.setTextColor(getResources().getColor(R.color.choose_list_black));
                        } else {
                            item5_num.setTextColor(getResources().getColor(R.color.choose_list_unchoose));
                        }
                        item5.setBackground(getResources().getDrawable(R.drawable.personal_list_unchoose));
                        item5_check.setVisibility(View.INVISIBLE);
                    } else {
                        BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseListActivity.this, "1333403");//埋点
                        MobclickAgent.onEvent(PersonalChooseListActivity.this, "1333403");//mob
                        showToast("该号码已经被选走啦");
                    }
                    break;
                // Advances one page, or on the last page offers to refresh the statuses of the
                // whole list.
                case R.id.btn_next:
                    //下一页
                    BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseListActivity.this, "1331406");//埋点
                    MobclickAgent.onEvent(PersonalChooseListActivity.this, "1331406");//mob
                    // For 13 entries (totalCount 2), presses move from page 0 to 1 to 2; the next
                    // press reaches the else branch.
                    if (thisCount < totalCount) {
                        thisCount = thisCount + 1;
                        setData();
                    } else {
                        //已是最后一页，弹窗提示后重新查询号码状态
                        BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseListActivity.this, "1331408");//埋点
                        MobclickAgent.onEvent(PersonalChooseListActivity.this, "1331408");//mob

                        // The list is rebuilt only from the confirm callback of this dialog; until
                        // a reply arrives, thisCount stays on the last page.
                        dialogConfig.getDialog(PersonalChooseListActivity.this, "提示", "今天的可选号码已经浏览完毕，将从头开始浏览。", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 确认按钮
                                BuriedPoint.getInstance().onEventForAnalyze(PersonalChooseListActivity.this, "1331409");//埋点
                                MobclickAgent.onEvent(PersonalChooseListActivity.this, "1331409");//mob

                                // The dialog is closed before the network check, so a failed check
                                // leaves the user on the last page with no dialog.
                                dialogConfig.dismissDialog();
                                // Without a connection, a no-network notice is shown and no query
                                // starts.
                                if (!NetUtil.checkNetStatus(PersonalChooseListActivity.this)) {
                                    FreeExperienceUtil.showNoNetWork(PersonalChooseListActivity.this, false);
                                } else {
                                    // 查询号码状态
                                    String authCode = SettingUtil.getAuthCode(PersonalChooseListActivity.this);
                                    // With no stored auth code nothing happens and no loading
                                    // overlay appears.
                                    if (authCode != null) {
                                        // The overlay stays up until getStatusHandler dismisses it
                                        // or the user presses back.
                                        loadingDialog.showFreeLoading(getWindowManager(), "正在查询...");
                                        // Joins every number in list order with a trailing comma,
                                        // then cuts the last character; entries "111", "222" and
                                        // "333" become "111,222,333".
                                        StringBuffer strB = new StringBuffer("");
                                        for (int i = 0; i < numbers.size(); i++) {
                                            strB.append(numbers.get(i).number);
                                            strB.append(',');
                                        }
                                        String param = strB.toString();
                                        param = param.substring(0, param.length() - 1);
                                        FreeExperienceUtil freeExperienceUtil = new FreeExperienceUtil();
                                        // Starts the background status query; its reply is posted
                                        // to getStatusHandler.
                                        freeExperienceUtil.startPersonalstatusThread(getStatusHandler, authCode, param);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Closes the screen without setting a result.
                case R.id.title_bar_left:
                    PersonalChooseListActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Receives the reply of a fresh-number request started from getStatusHandler. Built with the
     * no-argument Handler constructor while the activity is constructed, it is bound to that
     * thread's looper, so handleMessage can touch views directly.
     */
    public Handler getNumberHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading overlay is closed first on every reply, whatever its outcome.
            if (loadingDialog != null && loadingDialog.isShow()) {
                loadingDialog.dismiss();
            }
            switch (msg.what) {
                // what 0 carries a reply with a result code, a message and, on success, the new
                // list and place name.
                case 0: {
                    String locationName = msg.getData().getString("locationName");
                    String message = msg.getData().getString("content");
                    String resultCode = msg.getData().getString("code");
                    // Success: the new numbers replace the whole list, each marked "A" so every
                    // row can be picked.
                    if (resultCode.equals("0000")) {
                        ArrayList<String> datas = msg.getData().getStringArrayList("list");
                        // "省" becomes a space and "市" is removed, so a name of the form "X省Y市" is
                        // saved as "X Y".
                        locationName = locationName.replace("省", " ").replace("市", "");
                        // Both lists are cleared and rebuilt together so that the stored form
                        // matches the parsed list entry for entry.
                        if (numbers != null) {
                            numbers.clear();
                        }
                        if (tempNumbers != null) {
                            tempNumbers.clear();
                        }
                        for (int i = 0; i < datas.size(); i++) {
                            PersonalVice vice = new PersonalVice();
                            vice.number = datas.get(i);
                            vice.status = "A";
                            numbers.add(vice);
                            tempNumbers.add(vice.number + "," + vice.status);
                        }
                        //保存号码
                        GuideProvider.savePersonalLocation(PersonalChooseListActivity.this, locationName);
                        GuideProvider.savePersonalNumber(PersonalChooseListActivity.this, tempNumbers);
                        // Redraws page one and recomputes length and totalCount for the new list
                        // size.
                        showFirstPage();
                    } else if (resultCode.equals("1003") || resultCode.equals("1023")) {
                        Intent intent = new Intent(PersonalChooseListActivity.this, YaoYiYaoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("come", "personal");
                        intent.putExtras(bundle);
                        PersonalChooseListActivity.this.startActivity(intent);
                        PersonalChooseListActivity.this.finish();
                    } else if (resultCode.equals("1001") || resultCode.equals("1002") || resultCode.equals("1004") || resultCode.equals("1005") || resultCode.equals("1020")) {
                        dialogConfig.getDialog(PersonalChooseListActivity.this, "提示", message, "我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogConfig.dismissDialog();
                                PersonalChooseListActivity.this.finish();
                            }
                        });
                    } else {
                        showToast("暂未获取到号码");
                    }
                }
                break;
                // what 1 gets the same toast with no change to the list.
                case 1:
                    showToast("暂未获取到号码");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the reply of the status query started by the next button. Bound to the constructing
     * thread's looper like getNumberHandler, so it redraws the rows directly.
     */
    private Handler getStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loadingDialog != null && loadingDialog.isShow()) {
                loadingDialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    msg.getData().getString("content");
                    // The result code decides everything below; any code other than "0000" only
                    // shows a toast.
                    String resultCode = msg.getData().getString("code");
                    if (resultCode.equals("0000")) {
                        // The list arrives as a serializable ArrayList of Poolstatus objects, each
                        // giving a number and its status.
                        ArrayList<Poolstatus> list = (ArrayList<Poolstatus>) msg.getData().getSerializable("list");
                        // An empty or missing list leaves the screen as it was, still on the last
                        // page.
                        if (list != null && list.size() > 0) {
                            // Only the first entry's status is checked; "U" there starts a
                            // new-number request whose reply goes to getNumberHandler, and the
                            // current list is left alone until it arrives.
                            if (list.get(0).getStatus().equals("U")) {//重新获取号码
                                String authCode = SettingUtil.getAuthCode(PersonalChooseListActivity.this);
                                if (authCode != null) {
                                    FreeExperienceUtil freeExperienceUtil = new FreeExperienceUtil();
                                    freeExperienceUtil.startPersonalNumberThread(getNumberHandler, authCode);
                                }
                            } else {//更新号码状态
                                // Otherwise the list is replaced by the returned numbers and
                                // statuses, in the order received; rows whose status is not "A"
                                // are then drawn greyed and reject clicks.
                                if (numbers != null) {
                                    numbers.clear();
                                }
                                if (tempNumbers != null) {
                                    tempNumbers.clear();
                                }
                                // The stored form is rebuilt alongside as "number,status", the
                                // same format initViewData splits on a comma.
                                for (int i = 0; i < list.size(); i++) {
                                    PersonalVice vice = new PersonalVice();
                                    vice.number = list.get(i).getNumber();
                                    vice.status = list.get(i).getStatus();
                                    numbers.add(vice);
                                    tempNumbers.add(vice.number + "," + vice.status);
                                }
                                //保存号码
                                GuideProvider.savePersonalNumber(PersonalChooseListActivity.this, tempNumbers);
                                // Returns to page one, the restart the end-of-list dialog
                                // announced.
                                showFirstPage();
                            }
                        }
                    } else {
                        showToast("暂未获取到号码");
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Back while the loading overlay is showing cancels the query instead of leaving the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only a visible overlay is intercepted; every other key, and back with no overlay, goes
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && loadingDialog != null && loadingDialog.isShow()) {
            loadingDialog.dismiss();
            // Stops the running status query after the overlay closes; the event is then consumed
            // so the activity stays open.
            FreeExperienceUtil.stopPoolStatus();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
