// Stand-in for the WheelPicker library's year picker (AigeStudio, not served): a WheelPicker whose
// items are the years from a start year to an end year, with the members the app calls.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelYearPicker extends WheelPicker {
    private int yearStart = 1000;
    private int yearEnd = 3000;

    public WheelYearPicker(Context context) {
        this(context, null);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateYears();
    }

    public void setYearStart(int start) {
        yearStart = start;
        updateYears();
    }

    public void setYearEnd(int end) {
        yearEnd = end;
        updateYears();
    }

    public void setSelectedYear(int year) {
        setSelectedItemPosition(year - yearStart);
    }

    public int getCurrentYear() {
        return yearStart + getCurrentItemPosition();
    }

    private void updateYears() {
        List<Integer> years = new ArrayList<>();
        for (int y = yearStart; y <= yearEnd; y++) {
            years.add(y);
        }
        setData(years);
    }
}
