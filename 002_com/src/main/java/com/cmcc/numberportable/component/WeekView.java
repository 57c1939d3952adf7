package com.cmcc.numberportable.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一周七天的选择条（一 到 日），点一天选中或取消；选中的日子记作 "1,3,7"（1 为周一，7 为周日）
 */
public class WeekView extends LinearLayout {
    public interface WeekChangeListener {
        void onWeekChange();
    }

    private static final String[] DAYS = {"一", "二", "三", "四", "五", "六", "日"};
    private static final int COLOR_CHECKED = Color.parseColor("#1AAEF4");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    private final boolean[] checked = new boolean[7];
    private final List<TextView> dayViews = new ArrayList<>();
    private WeekChangeListener listener;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 七个格子的下标 0..6 对应周一..周日，与 checked 数组和 getWeek 的 i + 1 一一对应。
        for (int i = 0; i < 7; i++) {
            final int index = i;
            TextView day = new TextView(context);
            day.setText(DAYS[i]);
            day.setGravity(Gravity.CENTER);
            // 先刷新颜色再通知监听者，监听者此时调用 getWeek 已能拿到新的选择。只有点击会通知，setWeek 不会。
            day.setOnClickListener(v -> {
                checked[index] = !checked[index];
                refresh();
                if (listener != null) {
                    listener.onWeekChange();
                }
            });
            // 宽 0、权重 1，七天平分整行宽度。
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            dayViews.add(day);
        }
        refresh();
    }

    public void setWeekChangeListener(WeekChangeListener listener) {
        this.listener = listener;
    }

    /** 选中的日子，如 "1,3,7"；没有选中时为 "" */
    public String getWeek() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (checked[i]) {
                // 只在非首项前加逗号，例：选中周一、周三、周日得 "1,3,7"。
                sb.append(sb.length() == 0 ? "" : ",").append(i + 1);
            }
        }
        return sb.toString();
    }

    /** 按 "1,3,7" 或 "137" 设定选中的日子，其他字符忽略 */
    public void setWeek(String week) {
        for (int i = 0; i < 7; i++) {
            // 逐个查找字符 '1'..'7'，所以分隔符、顺序、重复都不影响结果。null 会清空全部选择，"8" 和 "0" 之类的字符被忽略。
            checked[i] = week != null && week.indexOf((char) ('1' + i)) >= 0;
        }
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < 7; i++) {
            dayViews.get(i).setTextColor(checked[i] ? COLOR_CHECKED : COLOR_NORMAL);
            dayViews.get(i).setSelected(checked[i]);
        }
    }
}
