// Stand-in for the WheelPicker library (AigeStudio), which no registry serves: a scrolling picker
// over a list of items, built on the platform NumberPicker, with the members the app calls.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends NumberPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List data = new ArrayList();
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null && newVal < WheelPicker.this.data.size()) {
                    listener.onItemSelected(WheelPicker.this, WheelPicker.this.data.get(newVal), newVal);
                }
            }
        });
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        String[] shown = new String[Math.max(1, this.data.size())];
        shown[0] = "";
        for (int i = 0; i < this.data.size(); i++) {
            shown[i] = String.valueOf(this.data.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(shown.length - 1);
        setDisplayedValues(shown);
    }

    public List getData() {
        return data;
    }

    /** Positions outside the data are clamped to the first or last item. */
    public void setSelectedItemPosition(int position) {
        setValue(Math.max(0, Math.min(position, getMaxValue())));
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
