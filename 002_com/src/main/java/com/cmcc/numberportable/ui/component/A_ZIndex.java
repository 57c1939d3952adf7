package com.cmcc.numberportable.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import com.cmcc.numberportable.component.LetterBar;

/**
 * 联系人列表右侧的 A-Z 快速索引条（即 component.LetterBar）
 */
public class A_ZIndex extends LetterBar {

    /** 手指所在字母变化时回调 */
    public interface OnTouchLetterChangeListenner extends LetterBar.LetterChangeListener {
    }

    /**
     * All behaviour comes from LetterBar; this type and its listener interface add no members.
     */
    public A_ZIndex(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public A_ZIndex(Context ctx) {
        super(ctx);
    }
}
