/*
 * Colors every non-overlapping occurrence of a query inside a text and puts the colored text into
 * a TextView; a null or empty query leaves the view untouched.
 */
package com.cmcc.numberportable.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class HighlightUtils {


    /**
     * @param target 待高亮文本，搜索结果
     * @param text   字符串原文
     * @param query  需要高亮的关键字
     * @param color  高亮颜色
     */
    public static void setHighlightText(TextView target, String text, String query, int color) {
        if (!TextUtils.isEmpty(query)) {
            int index = text.indexOf(query);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);

            while (index != -1) {
                // 创建 ForegroundColorSpan 对象, 并传递颜色值
                int end = index + query.length();
                builder.setSpan(new ForegroundColorSpan(color), index, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // The next search starts at the end of the previous match, so matches never
                // overlap: text "aaaa" with query "aa" is colored at 0–2 and 2–4 only.
                index = text.indexOf(query, end);
            }
            target.setText(builder);
        }
    }

}
