package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;

import android.widget.CompoundButton;

import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HintSwitchActivityTest {

    private CompoundButton smsPopup() {
        HintSwitchActivity activity = Robolectric.buildActivity(HintSwitchActivity.class).setup().get();
        return (CompoundButton) activity.findViewById(R.id.hintswitch_SMSPopDisplay_SwitchButton);
    }

    @Test
    public void theSmsPopupSwitchKeepsItsStateWhenTheScreenOpensAgain() {
        PhoneData.install();
        CompoundButton first = smsPopup();
        boolean was = first.isChecked();
        first.performClick();
        assertEquals(!was, smsPopup().isChecked());
    }
}
