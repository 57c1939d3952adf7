/*
 * Shows and hides the soft keyboard through the system InputMethodManager, and can stop an
 * EditText from raising the keyboard when it gains focus. Both show methods first make the view
 * focusable and request focus, because the input method serves the focused view; the safe variant
 * then waits 300 ms on a Timer before asking. Hiding uses either a given view's window token or
 * the activity's currently focused view.
 */
package com.cmcc.numberportable.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description:键盘弹出工具
 */
public class KeyboardUtils {
    /**
     * 弹出软键盘
     *
     * @param view
     * @param context
     */
    public static void showSoftInput(final View view, final Context context) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    /**
     * 弹出软键盘安全处理
     *
     * @param view
     * @param context
     */
    public static void showSoftInputSafely(final View view, final Context context) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Each call creates a new Timer whose task runs after 300 ms, so the keyboard is requested
        // only after the focus change above has had time to settle.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(view, 0);
                }
            }
        }, 300);
    }

    /**
     * 隐藏软键盘
     *
     * @param view
     * @param context
     */
    public static void hideSoftInput(View view, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The window token identifies which window's input to close; a view that is not
            // attached has no token to give.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            View currentFocus = activity.getCurrentFocus();
            // With nothing focused, a new unattached View is used so the next line never
            // dereferences null; its window token is null.
            if (currentFocus == null) {
                currentFocus = new View(activity);
            }
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    public static void forbidShowSoftInput(EditText mEtInput) {
        // From API 21 the method is called directly; older versions look it up by reflection, and
        // any failure there is only logged, leaving the default focus behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            mEtInput.setShowSoftInputOnFocus(false);
        } else {
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(mEtInput, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
