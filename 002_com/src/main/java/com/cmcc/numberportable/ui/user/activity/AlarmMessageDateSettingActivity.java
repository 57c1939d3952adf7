/*
 * Lets the user pick a date that is not in the past on three wheels and publishes it as a
 * formatted string. onCreate binds the views. initPickers picks the starting date: the intent's
 * date if it is today or later, otherwise today. It then fills the wheels, and initTitleBar
 * registers the listeners and shows the preview. Each wheel change goes through onItemSelected,
 * which rebuilds the lists below it so earlier months and days are not offered and keeps
 * selectedYear, selectedMonth and selectedDay in step. Saving posts the selection on RxBus under
 * the key extra_alarm_date and closes the screen.
 */
package com.cmcc.numberportable.ui.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelYearPicker;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.rx.RxBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmMessageDateSettingActivity extends BaseActivity
        implements WheelPicker.OnItemSelectedListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.choose_specific_date_tv)
    TextView specificDateTv;
    @BindView(R.id.date_year)
    WheelYearPicker dateYear;
    @BindView(R.id.date_month)
    WheelPicker dateMonth;
    @BindView(R.id.date_day)
    WheelPicker dateDay;
    @BindView(R.id.date_save_btn)
    Button dateSaveBtn;
    private static final String TAG = AlarmMessageDateSettingActivity.class.getSimpleName();

    /**
     * Holds the month as 1 to 12, matching the wheel labels, unlike the 0-based Calendar.MONTH.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Incoming date from the intent extra; it is passed through toDashDate before parsing, so
     * either the 年/月/日 form or the dashed form parses.
     */
    private String alarmDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hdh_activity_alarm_message_date_setting);

        // The layout must be set before binding, because the binding searches the window's decor
        // view for every bound id.
        ButterKnife.bind(this);
        initPickers();
        initPlaceholder();
        // Runs after initPickers because it shows the preview built from the fields that
        // initPickers sets.
        initTitleBar();


    }

    private void initPlaceholder() {

    }

    private void initTitleBar() {
        titleBar.rebuildTitleBar("设定日期", null, R.drawable.hdh_back, null,-1, TitleBar.Style.MAIN_ALL);
        titleBar.setOnClickListener(titleBarClickListener);

        dateYear.setOnItemSelectedListener(this);
        dateMonth.setOnItemSelectedListener(this);
        dateDay.setOnItemSelectedListener(this);

        specificDateTv.setText(formatDate(selectedYear, selectedMonth, selectedDay));
    }

    private View.OnClickListener titleBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a click reported with the id title_bar_left finishes the screen; any other id
            // is ignored.
            switch (v.getId()){
                case R.id.title_bar_left:
                    AlarmMessageDateSettingActivity.this.finish();
                    break;
            }
        }
    };

    private void initPickers() {
        Calendar calendar = Calendar.getInstance();
        alarmDate = getIntent().getStringExtra("extra_alarm_date");
        // Yields a yyyy-MM-dd string, so fixed offsets pick the parts: characters 5 to 7 holding
        // 03 become month 3 once parseInt drops the zero.
        String initialDate = getInitialDate(calendar);
        selectedYear = Integer.parseInt(initialDate.substring(0,4));
        selectedMonth = Integer.parseInt(initialDate.substring(5,7));
        selectedDay = Integer.parseInt(initialDate.substring(8,10));


        // The year wheel starts at the current year, so past years cannot be chosen.
        dateYear.setYearStart(calendar.get(Calendar.YEAR));
        dateYear.setYearEnd(2099);
        dateYear.setSelectedYear(selectedYear);

        // The month list is built for selectedYear. Month and
        // day positions come from indexOf on the string form, and -1 is returned if the value is
        // not listed.
        dateMonth.setData(getMonthItems(selectedYear));
        dateMonth.setSelectedItemPosition(dateMonth.getData().indexOf(selectedMonth + ""));

        // The day list depends on both year and month, so it is built only after selectedMonth is
        // known.
        dateDay.setData(getDayItems(selectedYear, selectedMonth));
        dateDay.setSelectedItemPosition(dateDay.getData().indexOf(selectedDay + ""));
    }

    @OnClick(R.id.date_save_btn)
    void saveDate() {
        // The key matches the intent extra read in initPickers, and the payload uses the same 年月日
        // form that toDashDate accepts.
        RxBus.getDefault().post(new TagEvent("extra_alarm_date", formatDate(selectedYear, selectedMonth, selectedDay)));
        showToast("日期设定成功");
        finish();
    }

    /**
     * In the current year and month the list starts at today, so on day 20 of a 30-day month it
     * holds 20 to 30, 11 items; otherwise it runs from 1 to maxDay.
     */
    private List<String> getDayItems(int selectedYear, int selectedMonth) {
        List<String> days = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();

        int maxDay = getMaxDay(selectedYear, selectedMonth);

        if (selectedYear == calendar.get(Calendar.YEAR) && selectedMonth == calendar.get(Calendar.MONTH) + 1) {

            for (int i = calendar.get(Calendar.DAY_OF_MONTH); i <= maxDay; i++) {
                days.add(i + "");
            }
        } else {

            for (int i = 1; i <= maxDay; i++) {
                days.add(i + "");
            }
        }

        return days;
    }

    /**
     * Offers 1 to 12, but in the current year it starts at the current month, so in October only
     * 10, 11 and 12 are listed.
     */
    private List<String> getMonthItems(int year) {
        Calendar calendar = Calendar.getInstance();
        List<String> months = new ArrayList<String>();
        if (year == calendar.get(Calendar.YEAR)) {
            for (int i = calendar.get(Calendar.MONTH) + 1; i <= 12; i++) {
                months.add(i + "");
            }
        } else {
            for (int i = 1; i <= 12; i++) {
                months.add(i + "");
            }
        }

        return months;
    }

    /**
     * Takes a 1-based month; setting day 1 and rolling DAY_OF_MONTH back by one wraps to that
     * month's last day without moving the month, so February of a leap year gives 29.
     */
    private int getMaxDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Both dates parse to midnight, so the comparison is by whole days: an alarmDate equal to
     * today or later wins, otherwise today is kept, including when parsing throws ParseException.
     */
    private String getInitialDate(Calendar calendar) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Today goes through formatDate and toDashDate so it has the same zero-padded form as the
        // converted alarmDate.
        String today = toDashDate(formatDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+ 1,calendar.get(Calendar.DAY_OF_MONTH)));
        String initialDate = today;
        try {
            Date todayDate = simpleDateFormat.parse(today);
            Date targetDate = simpleDateFormat.parse(toDashDate(alarmDate));
            if(todayDate.getTime() <= targetDate.getTime()){
                initialDate = toDashDate(alarmDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return initialDate;
    }

    /**
     * 拼接预览时间
     */
    private String formatDate(int year, int month, int day) {
        String time = null;
        try {
            SimpleDateFormat choosedFormat = new SimpleDateFormat("yyyy-MM-dd");
            // SimpleDateFormat is lenient by default, so unpadded input such as month 3 and day 5
            // parses and comes out padded as 03 and 05; on a ParseException time stays null and
            // null is returned.
            Date date = choosedFormat.parse(year + "-" + month + "-" + day);
            SimpleDateFormat normalFormat = new SimpleDateFormat("yyyy年MM月dd日");
            time = normalFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    private  String toDashDate(String dateStr){
        // Replaces the year and month markers with dashes and drops the day marker; a string
        // already in dashed form passes through unchanged.
        return dateStr.replace("年", "-").replace("月", "-").replace("日", "");
    }

    /**
     * 滚动时间刷新
     */
    private void updateDateText(int month, int day) {
        // The year always comes from selectedYear; only month and day are passed in.
        specificDateTv.setText(formatDate(selectedYear, month, day));
    }


    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // All three wheels share this listener, so the view id decides which fields are refreshed.
        int id = picker.getId();
        try {
            switch (id) {
                case R.id.date_year:

                    selectedYear = Integer.parseInt(data.toString());
                    // A new year can change which months are offered, so the list is rebuilt and
                    // the month is read back from the wheel's current position in the new list,
                    // not from the old value.
                    dateMonth.setData(getMonthItems(selectedYear));

                    selectedMonth = Integer.parseInt(String.valueOf(dateMonth.getData()
                            .get(dateMonth.getCurrentItemPosition())));
                    // The day list is rebuilt for the new year and month and the day re-read the
                    // same way, keeping all three fields equal to what the wheels show.
                    dateDay.setData(getDayItems(selectedYear, selectedMonth));
                    selectedDay = Integer.parseInt(String.valueOf(dateDay.getData()
                            .get(dateDay.getCurrentItemPosition())));
                    updateDateText(selectedMonth, selectedDay);

                    break;

                case R.id.date_month:
                    selectedMonth = Integer.parseInt(data.toString());
                    // A month change affects only the day list; the year stays as selected.
                    dateDay.setData(getDayItems(selectedYear, selectedMonth));
                    selectedDay = Integer.parseInt(String.valueOf(dateDay.getData()
                            .get(dateDay.getCurrentItemPosition())));
                    updateDateText(selectedMonth, selectedDay);
                    break;

                case R.id.date_day:
                    selectedDay = Integer.parseInt(data.toString());
                    // The month is re-read from its wheel too, so the preview follows what the
                    // month wheel currently shows.
                    selectedMonth = Integer.parseInt(String.valueOf(dateMonth.getData()
                            .get(dateMonth.getCurrentItemPosition())));
                    updateDateText(selectedMonth, selectedDay);
                    break;

            }
        } catch (Exception e) {
            // Any exception while parsing or reading the lists is logged here, and fields assigned
            // before it keep their new values.
            LogUtil2.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }
}
