package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.sms.NewSmsActivity;
import com.cmcc.numberportable.bean.InterceptSms;
import com.cmcc.numberportable.intercept.InterceptProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The two DialogFactory classes each show their two-button dialog with its title, message and both
 * buttons in words, and no blank view of the other factory's set.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoButtonDialogTest {

    @Before
    public void phone() {
        PhoneData.install();
    }

    /** The texts of every TextView (buttons included) that the dialog's content holds, in order. */
    private static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        // Starts at the content view, so the window's own decor views are not collected.
        collect(dialog.findViewById(android.R.id.content), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Tested before ViewGroup. Buttons are TextViews, so they are listed by their words. A
        // group is walked depth-first in child order, so the list follows the layout.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** dailog/DialogFactory: clearing the intercepted SMS on the interception screen. */
    @Test
    public void clearingInterceptedSmsAsksInTheOlderFactorysDialog() {
        InterceptActivity activity = Robolectric.buildActivity(InterceptActivity.class).setup().get();
        InterceptSms sms = new InterceptSms();
        sms.number = "13700001111";
        sms.body = "spam";
        sms.date = System.currentTimeMillis();
        new InterceptProvider(activity).addInterceptSms(sms);
        // The clear button acts on the page shown, so the page is set before the click.
        activity.mViewPager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();

        // The SMS added above makes the list non-empty, so the click asks before clearing.
        activity.mAddOrClearBtn.performClick();
        ShadowLooper.idleMainLooper();

        // Title, message, then the negative and positive buttons as they are laid out.
        assertEquals(Arrays.asList("清空垃圾短信", "确定要删除掉所有的垃圾短信?", "否", "是"),
                texts(ShadowDialog.getLatestDialog()));
    }

    /** dialog/DialogFactory: leaving a new SMS that has text but no recipient. */
    @Test
    public void leavingAnUnsentSmsAsksInTheNewerFactorysDialog() {
        NewSmsActivity activity = Robolectric.buildActivity(NewSmsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("周末开会");

        // With text entered and no recipient, leaving asks first instead of finishing.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("提示", activity.getString(R.string.give_up_edit_hint), "取消",
                activity.getString(R.string.give_up_edit)), texts(ShadowDialog.getLatestDialog()));
    }
}
