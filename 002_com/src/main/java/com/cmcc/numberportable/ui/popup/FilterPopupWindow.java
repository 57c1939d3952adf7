package com.cmcc.numberportable.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * 标题栏下方弹出的筛选框：可获取焦点，点外部或返回键关闭；内容、宽高由调用方设置
 */
public class FilterPopupWindow extends PopupWindow {

    public FilterPopupWindow(Context context) {
        super(context);
        setFocusable(true);
        setOutsideTouchable(true);
        // Without a background drawable, outside touches and the back key may not dismiss the
        // popup. A transparent one changes nothing visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
