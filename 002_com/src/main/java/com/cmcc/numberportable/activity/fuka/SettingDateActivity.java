package com.cmcc.numberportable.activity.fuka;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelYearPicker;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.rx.RxBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 设定留言日期（一次性留言）：年月日不早于今天，确定后以 SETTING_DATE_EVENT 发出 "yyyy-MM-dd"
 */
public class SettingDateActivity extends BaseActivity implements WheelPicker.OnItemSelectedListener {
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.wp_year)
    WheelYearPicker dateYear;
    @BindView(R.id.wp_month)
    WheelPicker dateMonth;
    @BindView(R.id.wp_day)
    WheelPicker dateDay;

    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_date);
        ButterKnife.bind(this);
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH) + 1;
        mDay = today.get(Calendar.DAY_OF_MONTH);
        // 传入的日期不早于今天时从它开始
        String date = getIntent().getStringExtra("EXTRA_DATE");
        // Both sides are zero-padded "yyyy-MM-dd", so string order is date order. Only a date
        // later than today replaces today's values. The length check keeps the substring calls
        // below in range.
        if (!TextUtils.isEmpty(date) && date.length() == 10 && date.compareTo(formatDate(mYear, mMonth, mDay)) > 0) {
            mYear = Integer.parseInt(date.substring(0, 4));
            mMonth = Integer.parseInt(date.substring(5, 7));
            mDay = Integer.parseInt(date.substring(8, 10));
        }
        // The year wheel starts at the current year, so no earlier year can be picked.
        dateYear.setYearStart(today.get(Calendar.YEAR));
        dateYear.setYearEnd(2099);
        dateYear.setSelectedYear(mYear);
        dateMonth.setData(getMonthItems(mYear));
        // Month and day lists start at the first allowed value, so positions are found by value,
        // not by value minus one.
        dateMonth.setSelectedItemPosition(dateMonth.getData().indexOf(String.valueOf(mMonth)));
        dateDay.setData(getDayItems(mYear, mMonth));
        dateDay.setSelectedItemPosition(dateDay.getData().indexOf(String.valueOf(mDay)));
        dateYear.setOnItemSelectedListener(this);
        dateMonth.setOnItemSelectedListener(this);
        dateDay.setOnItemSelectedListener(this);
        mTvDate.setText(formatDate(mYear, mMonth, mDay));
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        int id = picker.getId();
        if (id == R.id.wp_year) {
            mYear = Integer.parseInt(data.toString());
            dateMonth.setData(getMonthItems(mYear));
            int month = dateMonth.getData().indexOf(String.valueOf(mMonth));
            // The old month may not be listed after a year change, for example when going back to
            // the current year with a past month. The first entry, the earliest allowed month, is
            // then used.
            dateMonth.setSelectedItemPosition(Math.max(month, 0));
        }
        if (id == R.id.wp_year || id == R.id.wp_month) {
            // Read back from the wheel, since the fallback above may have moved it away from
            // mMonth.
            mMonth = Integer.parseInt(String.valueOf(dateMonth.getData().get(dateMonth.getCurrentItemPosition())));
            dateDay.setData(getDayItems(mYear, mMonth));
            int day = dateDay.getData().indexOf(String.valueOf(mDay));
            // If the old day is not in the new list, the last day is chosen. Examples are day 31
            // when switching to a 30-day month, or a day before today in the current month.
            dateDay.setSelectedItemPosition(day < 0 ? dateDay.getData().size() - 1 : day);
        }
        // mDay is always taken from the wheel, so the label and the confirmed date match what is
        // shown.
        mDay = Integer.parseInt(String.valueOf(dateDay.getData().get(dateDay.getCurrentItemPosition())));
        mTvDate.setText(formatDate(mYear, mMonth, mDay));
    }

    /** 今年只列出本月及以后的月份 */
    private List<String> getMonthItems(int year) {
        Calendar today = Calendar.getInstance();
        int first = year == today.get(Calendar.YEAR) ? today.get(Calendar.MONTH) + 1 : 1;
        List<String> months = new ArrayList<>();
        for (int i = first; i <= 12; i++) {
            months.add(String.valueOf(i));
        }
        return months;
    }

    /** 本月只列出今天及以后的日子 */
    private List<String> getDayItems(int year, int month) {
        Calendar today = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based. Day 1 keeps the set date inside the target month; a
        // leap-year February then gives maxDay 29.
        calendar.set(year, month - 1, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int first = year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) + 1
                ? today.get(Calendar.DAY_OF_MONTH) : 1;
        List<String> days = new ArrayList<>();
        for (int i = first; i <= maxDay; i++) {
            days.add(String.valueOf(i));
        }
        return days;
    }

    private static String formatDate(int year, int month, int day) {
        // Zero padding is required: the date checks here and in the message-time screen compare
        // these strings directly.
        return String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, day);
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_confirm)
    void clickConfirm() {
        // The message-time screen listens for this tag and takes the string as its one-time date.
        RxBus.getDefault().post(new TagEvent("SETTING_DATE_EVENT", formatDate(mYear, mMonth, mDay)));
        ToastUtils.showShort(this, "日期设定成功");
        finish();
    }
}
