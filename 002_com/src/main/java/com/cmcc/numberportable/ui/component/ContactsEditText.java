/*
 * A recipient box for the SMS editor that turns each chosen contact into an image "chip" inside
 * the text and lets the user remove chips by tapping them or pressing delete. Each chip is the
 * contact's name followed by SPAN_END_STRING, all covered by one ImageSpan whose bitmap is drawn
 * in createSpannableString. appendChoosedContacts appends chips and records in spanPosInfoList the
 * line and right edge of each one; the click listener compares the touch point with those records
 * to find the chip to remove. Typed digits after the last marker become a chip on Enter through
 * changeTextToSpan. The chosen-contact list, the contact-to-span map and the position list must
 * stay in step, and each change path updates all three or rebuilds them.
 */
package com.cmcc.numberportable.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.dao.FuHaoDao;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.DensityUtil;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑短信界面，收信人的输入框
 */
public class ContactsEditText extends AppCompatEditText {
    /**
     * Framework ids for the text context-menu actions that onTextContextMenuItem switches on; only
     * cut and copy get their own handling.
     */
    private static final int ID_ADD_TO_DICTIONARY = android.R.id.addToDictionary;
    private static final int ID_COPY = android.R.id.copy;
    private static final int ID_COPY_URL = android.R.id.copyUrl;
    private static final int ID_CUT = android.R.id.cut;
    private static final int ID_PASTE = android.R.id.paste;
    private static final int ID_SELECT_ALL = android.R.id.selectAll;
    private static final int ID_START_SELECTING_TEXT = android.R.id.startSelectingText;
    private static final int ID_SWITCH_INPUT_METHOD = android.R.id.switchInputMethod;

    /**
     * Kept for resource, dimension and DAO access; the single-argument constructor sets it but
     * skips init and the background setup.
     */
    private Context context;
    /**
     * 已中选择的联系人
     */
    private ArrayList<MyContact> choosedContacts = new ArrayList<MyContact>();
    /**
     * 联系人与ImageSpan的对应关系
     */
    private HashMap<MyContact, ImageSpan> imageSpanMap = new HashMap<MyContact, ImageSpan>();
    /**
     * span的位置信息
     */
    private ArrayList<SpanPosInfo> spanPosInfoList = new ArrayList<SpanPosInfo>();

    /**
     * Coordinates of the last ACTION_DOWN, stored by ContactsTouchListener so the click listener,
     * which gets no event, can tell which chip was tapped.
     */
    private float touchX;
    private float touchY;

    /**
     * Three background pairs used by createSpannableString: npDrawable for type 0, npDrawable2 for
     * types 1 to 3, npDrawable3 for anything else, including no DAO match.
     */
    Bitmap bitmap;
    NinePatchDrawable npDrawable;

    Bitmap bitmap2;
    NinePatchDrawable npDrawable2;

    Bitmap bitmap3;
    NinePatchDrawable npDrawable3;

    /**
     * span高度
     */
    float spanHeight = 0;
    /**
     * span距离顶部的距离
     */
    float spanTop = 0;
    /**
     * 名称长度不能超过maxWidth
     */
    float maxWidth = 0;
    /**
     * 显示名称的字号
     */
    float displayNameSize = 0;
    /**
     * span右侧留的空隙
     */
    int rPadding = 0;
    /**
     * span中文字的起始位置
     */
    float textStartPos = 0;

    /**
     * Shared paint, used both to measure names and to draw them onto chip bitmaps.
     */
    private Paint paint = new Paint();
    /**
     * 点击删除按钮时是否滚动到最后
     */
    private boolean isScrollToBottom = true;
    /**
     * 恢复编辑框滚动位置的消息
     */
    public static final int SCROLL_POSTION = 0;
    /**
     * Handler created with no looper argument, so it is bound to the thread that builds the view;
     * SCROLL_POSTION makes it restore the scroll offset saved by the click listener after chips
     * are rebuilt.
     */
    private Handler scrollHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SCROLL_POSTION:
                    scrollTo(scrollX, scrollY);
                    break;
            }
        }

        ;
    };
    /**
     * Scroll offsets captured in onClick before a chip is removed, so the view can go back there
     * after the text is rebuilt.
     */
    private int scrollX;
    private int scrollY;
    /**
     * 输入非联系人后，（点击键盘的下一行），变为一个字符串时的结束字符串
     */
    public static final String SPAN_END_STRING = "!@*&";
    /**
     * Accepts only a non-empty run of ASCII digits; changeTextToSpan uses it to decide whether
     * typed text becomes a number chip.
     */
    private Pattern pattern = Pattern.compile(regex);
    private static final String regex = "^[0-9]+$";

    /**
     * Leaves sizes, listeners and chip backgrounds unset, so chips can only be built by instances
     * made through the attribute constructor.
     */
    public ContactsEditText(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * Sizes must be read before the backgrounds are decoded, and both must be ready before any
     * chip is created.
     */
    public ContactsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        initChoosedContactSpanBG();
    }


    /**
     * Reads the text size and chip dimensions, then attaches the touch, key and click listeners
     * that drive chip removal and conversion.
     */
    private void init() {
        displayNameSize = this.getTextSize();
        spanHeight = context.getResources().getDimension(
                R.dimen.sms_receiver_height);
        spanTop = DensityUtil.dpTopx(context, 10.0F);
        maxWidth = DensityUtil.dpTopx(context, 200.0F);
        rPadding = DensityUtil.dpTopx(context, 10.0F);
        textStartPos = DensityUtil.dpTopx(context, 6.0F);
        this.setOnTouchListener(new ContactsTouchListener());
        this.setOnKeyListener(new ContactsOnKeyListener());
        this.setOnClickListener(new ContactsOnClickListener());
        this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    /**
     * 初始化Span背景
     */
    private void initChoosedContactSpanBG() {
        // All three bitmaps are decoded from the same resource, so the three backgrounds differ
        // only by object, not by look.
        bitmap = BitmapFactoryInstrumentation
                .decodeResource(context.getResources(),
                        R.drawable.hdh_bg_chips_view);
        bitmap2 = BitmapFactoryInstrumentation.decodeResource(
                context.getResources(), R.drawable.hdh_bg_chips_view);
        bitmap3 = BitmapFactoryInstrumentation.decodeResource(
                context.getResources(), R.drawable.hdh_bg_chips_view);

        // The nine-patch chunk holds the stretch regions; a null bitmap leaves its chunk null, and
        // the drawable is still built with it.
        byte[] chunk = null;
        if (bitmap != null) {
            chunk = bitmap.getNinePatchChunk();
        }
        byte[] chunk2 = null;
        if (bitmap2 != null) {
            chunk2 = bitmap2.getNinePatchChunk();
        }
        byte[] chunk3 = null;
        if (bitmap3 != null) {
            chunk3 = bitmap3.getNinePatchChunk();
        }
        // An empty padding Rect is passed, so the drawable adds no padding of its own around the
        // chip content.
        npDrawable = new NinePatchDrawable(context.getResources(), bitmap,
                chunk, new Rect(), null);
        npDrawable2 = new NinePatchDrawable(context.getResources(), bitmap2,
                chunk2, new Rect(), null);
        npDrawable3 = new NinePatchDrawable(context.getResources(), bitmap3,
                chunk3, new Rect(), null);

    }

    /**
     * 获取所有已选择的联系人
     */
    public ArrayList<MyContact> getChoosedContacts() {
        return choosedContacts;
    }

    /**
     * 减少已选择的联系人
     */
    public void removeChoosedContacts(ArrayList<MyContact> list) {
        // Drops each given contact from the chosen list and from the span map, so it is not
        // re-created when the chips are rebuilt below.
        for (int i = 0; i < list.size(); i++) {
            MyContact mc = list.get(i);
            choosedContacts.remove(mc);
            imageSpanMap.remove(mc);

        }
        // 重置
        setText("");
        // Clearing the text also drops all typed input, and the position records are emptied so
        // that they can be rebuilt from scratch.
        setSelection(this.getText().length());
        spanPosInfoList.clear();
        // A copy of the remaining contacts is taken and the original cleared, because
        // appendChoosedContacts skips contacts already in choosedContacts; without the clear,
        // nothing would be re-added.
        @SuppressWarnings("unchecked")
        ArrayList<MyContact> lsit = (ArrayList<ContactsEditText.MyContact>) choosedContacts
                .clone();
        choosedContacts.clear();
        // Re-appending reuses each remaining contact's stored ImageSpan, so surviving chips keep
        // their bitmaps and only the removed ones disappear.
        appendChoosedContacts(lsit);
    }

    /**
     * 增加已选择的联系人
     */
    public void appendChoosedContacts(ArrayList<MyContact> list) {
        // Removes from the caller's own list any contact already chosen; duplicates are found
        // through MyContact.equals, which compares name and number.
        Iterator<MyContact> iter = list.iterator();
        while (iter.hasNext()) {
            MyContact mc = iter.next();
            if (choosedContacts.contains(mc)) {
                iter.remove();
            }
        }
        // Text after the last marker is typed input that is not part of a chip; it is deleted
        // before the new chips are appended. With no marker at all, there are no chips and the
        // whole text is cleared.
        String text = this.getText().toString();
        int index = text.lastIndexOf(SPAN_END_STRING);
        if (index != -1) {
            this.getText().delete(index + SPAN_END_STRING.length(),
                    text.length());
        } else {
            setText("");
        }
        // For each contact the cursor line is read before and after the append, to tell whether
        // the new chip stayed on the same line as the previous chip or wrapped.
        for (int i = 0; i < list.size(); i++) {
            MyContact mc = null;
            int lines = 0;
            int lineNo = 0;
            ImageSpan is = null;
            SpannableString s = null;
            float lineOffset = 0;
            try {
                mc = list.get(i);
                choosedContacts.add(mc);
                // getLayout can be null before the view is laid out, and any failure in this block
                // removes the contact again and skips it.
                lines = this.getLayout().getLineForOffset(
                        this.getSelectionStart());

                // Returns the SpannableString, the ImageSpan and the chip width as a Float, in
                // that order.
                Object[] object = createSpannableString(mc);
                s = (SpannableString) object[0];
                is = (ImageSpan) object[1];
                lineOffset = ((Float) object[2]).floatValue();
                // Appending moves the chip to the end, and the selection is moved after it so the
                // next line lookup sees the chip's line.
                this.append(s);
                setSelection(this.getText().length());
                lineNo = this.getLayout().getLineForOffset(
                        this.getSelectionStart());

            } catch (Exception e) {
                // Undoes the add to choosedContacts so that a chip that was never shown is not
                // counted as chosen.
                e.printStackTrace();
                choosedContacts.remove(mc);
                continue;
            }
            SpanPosInfo info = null;
            if (lines == lineNo) {
                if (spanPosInfoList.size() >= 1) {
                    SpanPosInfo lastInfo = spanPosInfoList.get(spanPosInfoList
                            .size() - 1);
                    float w = lastInfo.width + lineOffset;
                    info = new SpanPosInfo(lineNo, w, mc);
                    spanPosInfoList.add(info);
                } else {
                    info = new SpanPosInfo(lineNo, lineOffset, mc);
                    spanPosInfoList.add(info);
                }
            } else {
                info = new SpanPosInfo(lineNo, lineOffset, mc);
                spanPosInfoList.add(info);
            }
            // Reached only when the chip was appended, so the pair stored here is complete.
            imageSpanMap.put(mc, is);
        }
        // When a chip was tapped, isScrollToBottom is false and the saved offset is restored
        // through the handler message instead of leaving the view at the end.
        setSelection(this.getText().length());
        if (!isScrollToBottom) {
            scrollHandler.sendEmptyMessage(SCROLL_POSTION);
        }
    }

    /**
     * Builds a chip for one contact and returns text, span and pixel width. The width is the name
     * width plus rPadding, capped at maxWidth; a capped name is cut down and given a "..." suffix.
     */
    private Object[] createSpannableString(MyContact mc) {
        boolean shorterName = false;
        // The size is set before measuring because drawing later changes other paint settings on
        // this same shared paint.
        paint.setTextSize(displayNameSize);
        float textw = paint.measureText(mc.name);
        float width = rPadding + textw;
        float realWith = 0;
        if (width > maxWidth) {
            realWith = maxWidth;
            shorterName = true;
        } else {
            realWith = width;
        }
        // A span already in the map is reused, so a rebuild does not query the DAO or redraw the
        // bitmap.
        ImageSpan is = findImageSpanByContact(mc);
        ImageSpan isSpan = null;
        SpannableString s = null;
        // 已有对应的span时直接复用
        if (is != null) {
            isSpan = is;
            // The span covers the name and the marker, so the marker text is never seen; only the
            // chip image shows.
            s = new SpannableString(mc.name + SPAN_END_STRING);
            s.setSpan(isSpan, 0, (mc.name + SPAN_END_STRING).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            // The first DAO row for the number gives a calling id, parsed as an int; with no row
            // the type stays -1 and the default background is used.
            List<FuHaoBean> bean = new FuHaoDao(context).queryByNumber(mc.number);
            int type = -1;
            if (bean.size() > 0) {
                type = Integer.parseInt(bean.get(0).getCallingId());
            }

            // 设置背景圆角
            int top = this.getTop();
            // The background uses the middle two thirds of the field height: a field 120 pixels
            // high gives a top of 20 and a bottom of 100.
            int height = this.getHeight();
            int t = height / 6;
            int b = height * 5 / 6;
            // The bitmap is realWith wide and spanHeight high, so a background taller than
            // spanHeight is cut at the bitmap edge.
            Bitmap b2 = Bitmap.createBitmap((int) realWith, (int) spanHeight,
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(b2);
            String model = android.os.Build.MODEL;
            Rect boundary = null;
            // For two specific device models, the field's top offset is added to the bottom edge
            // of the background.
            if ("SM-N9009".equals(model) || "K-Touch Tou ch 7".equals(model)) {
                boundary = new Rect(0, t, (int) realWith, top + b);
            } else {
                boundary = new Rect(0, t, (int) realWith, b);
            }

            // Types 1, 2 and 3 all draw the npDrawable2 background.
            if (type == 1) {
                npDrawable2.setBounds(boundary);
                npDrawable2.draw(canvas);

            } else if (type == 2) {
                npDrawable2.setBounds(boundary);
                npDrawable2.draw(canvas);

            } else if (type == 3) {
                npDrawable2.setBounds(boundary);
                npDrawable2.draw(canvas);

            } else if (type == 0) {
                // Type 0 draws npDrawable, and every other value, including -1 for no DAO match,
                // draws npDrawable3.
                npDrawable.setBounds(boundary);
                npDrawable.draw(canvas);
            } else {
                npDrawable3.setBounds(boundary);
                npDrawable3.draw(canvas);
            }

            // 绘画文字
            paint.setAntiAlias(true);
            paint.setTextSize(displayNameSize);
            paint.setStrokeWidth(1);
            paint.setColor(Color.argb(255, 59, 59, 59));
            // On this path realWith was capped at maxWidth, and the name is shortened to fit
            // inside that width.
            if (shorterName) {
                String name = mc.name;
                int length = name.length();
                String tempName = null;
                // Room for text is maxWidth minus rPadding minus the width of "..."; if no shorter
                // prefix is too wide, pad stays at length minus one.
                float newTextWith = paint.measureText("...");
                // 重新计算文字宽度
                float reallyTextWidth = maxWidth - rPadding - newTextWith;
                float pad = length - 1;
                // The loop stops at the first prefix wider than the room. The prefix one shorter
                // is then used, so the kept text is the longest prefix that fits.
                for (int j = 1; j < length; j++) {
                    tempName = name.substring(0, j);
                    textw = paint.measureText(tempName);
                    if (textw > reallyTextWidth) {
                        pad = j - 1;
                        break;
                    }
                }
                // Example: if the 8-character prefix of a 12-character name is too wide, pad is 7
                // and the chip shows the first 7 characters followed by "...".
                int index = (int) pad;
                tempName = name.substring(0, index);
                tempName += "...";
                // The width is measured again from the shortened text, so the returned width
                // matches the drawn text, not the cap.
                realWith = paint.measureText(tempName) + rPadding;
                // The text starts textStartPos from the left and its baseline sits at two thirds
                // of the chip height.
                canvas.drawText(tempName, textStartPos, spanHeight
                        / ((float) 1.5), paint);
            } else {
                canvas.drawText(mc.name, textStartPos, spanHeight
                        / ((float) 1.5), paint);
            }
            BitmapDrawable drawable = new BitmapDrawable(this.getResources(),
                    b2);
            // Bounds start at x 6 and run to the bitmap's intrinsic size, so the last 6 pixels of
            // its width are squeezed into the drawn area.
            drawable.setBounds(6, 0,
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            // Baseline alignment sets the chip's bottom on the text baseline of its line.
            isSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            s = new SpannableString(mc.name + SPAN_END_STRING);
            s.setSpan(isSpan, 0, (mc.name + SPAN_END_STRING).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // The width is boxed as a Float; appendChoosedContacts unboxes it as the chip's offset on
        // its line.
        return new Object[]{s, isSpan, realWith};

    }

    /**
     * 查找MyContact对应的ImageSpan
     */
    public ImageSpan findImageSpanByContact(MyContact mc) {
        // Looked up with MyContact's name-and-number equality, so a new object with the same name
        // and number finds the stored span.
        return imageSpanMap.get(mc);
    }

    /**
     * Set to false, this makes appendChoosedContacts restore the saved scroll position instead of
     * staying at the end.
     */
    public void setScrollToBottom(boolean isScrollToBottom) {
        this.isScrollToBottom = isScrollToBottom;
    }

    /**
     * Records where a chip ends: the layout line it sits on and its right edge on that line, as
     * built up in appendChoosedContacts.
     */
    static class SpanPosInfo {
        private int line;
        private float width;
        private MyContact contact;

        public SpanPosInfo(int line, float width, MyContact contact) {
            super();
            this.line = line;
            this.width = width;
            this.contact = contact;
        }

        @Override
        public String toString() {
            return "SpanPosInfo [line=" + line + ", width=" + width
                    + ", contact=" + contact + "]";
        }

    }

    /**
     * Only records the position of a touch; returning false lets the normal touch and click
     * handling go on.
     */
    class ContactsTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchX = event.getX();
                    touchY = event.getY();
                    break;

                default:
                    break;
            }
            return false;
        }

    }

    /**
     * Removes the chip under the last touch: the first record on the cursor line whose right edge
     * is past touchX. The cursor line, not the touch row, picks the line to search.
     */
    class ContactsOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Keeps the view from jumping to the end after the rebuild, and the current offsets
            // are saved for the handler to restore.
            isScrollToBottom = false;
            ContactsEditText edit = ContactsEditText.this;
            int lineNo = edit.getLayout().getLineForOffset(
                    edit.getSelectionStart());
            ArrayList<MyContact> _list = new ArrayList<MyContact>();
            scrollX = edit.getScrollX();
            scrollY = edit.getScrollY();
            ContactsEditText.SpanPosInfo spanPosi = null;
            for (int i = 0; i < spanPosInfoList.size(); i++) {
                spanPosi = spanPosInfoList.get(i);
                // Records are in append order with rising right edges on each line, so the first
                // edge beyond touchX belongs to the chip that was tapped. With edges 100 and 180,
                // a touch at 150 picks the second chip.
                if (lineNo == spanPosi.line && touchX < spanPosi.width) {
                    _list.add(spanPosi.contact);
                    break;
                }
            }
            if (_list.size() > 0) {
                removeChoosedContacts(_list);
            }
            // Moves the cursor back to the end so that typing always goes after the last chip.
            setSelection(getText().length());

        }

    }

    /**
     * Equality and hash use only name and number, so two objects with different ids still count as
     * the same contact in the chosen list and the span map.
     */
    public static class MyContact implements Serializable {

        public int id;
        public String name;
        public String number;

        public MyContact(int id, String name, String number) {
            super();
            this.id = id;
            this.name = name;
            // The number is passed through ContactUtil.getNumber before it is stored, so equality
            // compares the value that call returns.
            this.number = ContactUtil.getNumber(number);
        }

        public MyContact(String name, String number) {
            this.name = name;
            this.number = ContactUtil.getNumber(number);
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((name == null) ? 0 : name.hashCode());
            result = prime * result + ((number == null) ? 0 : number.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            MyContact other = (MyContact) obj;
            if (name == null) {
                if (other.name != null)
                    return false;
            } else if (!name.equals(other.name))
                return false;
            if (number == null) {
                if (other.number != null)
                    return false;
            } else if (!number.equals(other.number))
                return false;
            return true;
        }

        @Override
        public String toString() {
            return "MyContact [id= " + id + ",name=" + name + ", number="
                    + number + "]";
        }

    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // min and max follow the selection, but the cut and copy branches below work on the whole
        // text.
        int min = 0;
        boolean consumed = false;
        Editable text = getEditableText();
        int max = text.length();
        if (isFocused()) {
            final int selStart = getSelectionStart();
            final int selEnd = getSelectionEnd();
            min = Math.max(0, Math.min(selStart, selEnd));
            max = Math.max(0, Math.max(selStart, selEnd));
        }
        switch (id) {
            case ID_SELECT_ALL:

                consumed = super.onTextContextMenuItem(id);

                break;

            case ID_COPY_URL:

                consumed = super.onTextContextMenuItem(id);

                break;
            case ID_PASTE:
                consumed = super.onTextContextMenuItem(id);
                break;

            // The clipboard receives the whole field text with the markers stripped, not just the
            // selection. The whole text is then deleted, and all chip records are
            // cleared.
            case ID_CUT:
                ClipboardManager mgr = (ClipboardManager) getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                String content = getText().toString();
                String newContent = content.replace(SPAN_END_STRING, "");
                mgr.setText(newContent);
                text.delete(0, text.length());
                stopTextSelectionMode();
                clearData();
                consumed = true;
                break;

            // Copies the whole field text with the markers removed and leaves the text and chip
            // records as they are.
            case ID_COPY:
                ClipboardManager cbm = (ClipboardManager) getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                String content2 = getText().toString();
                String newContent2 = content2.replace(SPAN_END_STRING, "");
                cbm.setText(newContent2);
                stopTextSelectionMode();
                consumed = true;

                break;
            case ID_START_SELECTING_TEXT:

                consumed = super.onTextContextMenuItem(id);

                break;

            case ID_ADD_TO_DICTIONARY:
                consumed = super.onTextContextMenuItem(id);

                break;

            case ID_SWITCH_INPUT_METHOD:
                consumed = super.onTextContextMenuItem(id);

                break;

            default:
                consumed = super.onTextContextMenuItem(id);
                break;
        }

        return consumed;
    }

    /**
     * Calls TextView's non-public stopTextSelectionMode through reflection; if the method cannot
     * be found or called, the error is printed and the selection mode stays.
     */
    private void stopTextSelectionMode() {
        try {
            Method method = TextView.class
                    .getDeclaredMethod("stopTextSelectionMode");
            method.setAccessible(true);
            method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empties the position records and the chosen list but not the span map, so a later chip for
     * the same contact reuses its old span.
     */
    public void clearData() {
        spanPosInfoList.clear();
        choosedContacts.clear();
    }

    /**
     * Handles key-down only: delete removes a whole chip at the end of the text, space is
     * swallowed, and Enter turns typed input into a chip.
     */
    class ContactsOnKeyListener implements OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            boolean process = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DEL:
                        String content = ContactsEditText.this.getText()
                                .toString();
                        int length = content.length();
                        String subStr = null;
                        // Text shorter than the marker makes substring throw; the break then
                        // leaves process false, so the key goes on to normal handling.
                        try {
                            subStr = content.substring(
                                    length - SPAN_END_STRING.length(), length);
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                        // When the text ends with the marker, the last chip's records are dropped
                        // and its whole text is deleted here.
                        if (subStr.equals(SPAN_END_STRING)) {
                            // The last record, the last span mapping and the last chosen contact
                            // are removed together, which relies on all three being in append
                            // order.
                            if (spanPosInfoList.size() - 1 >= 0) {
                                SpanPosInfo info = spanPosInfoList
                                        .remove(spanPosInfoList.size() - 1);
                                imageSpanMap.remove(info.contact);
                                choosedContacts.remove(choosedContacts.size() - 1);
                                ContactsEditText.this.getText().delete(length
                                        - (info.contact.name + SPAN_END_STRING).length(), length);
                                return true;
                            }
                            // The text ends with a marker but no records are left, so the delete
                            // key goes on to the default handling.
                            return false;
                        }

                        break;
                    // Returning true consumes the space, so a space never reaches the text.
                    case KeyEvent.KEYCODE_SPACE:
                        process = true;
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        changeTextToSpan();
                        process = true;
                        break;
                }
            }
            return process;
        }
    }

    /**
     * 将手动输入的内容变为一个Span
     */
    public void changeTextToSpan() {
        // Only the text after the last marker counts as typed input; with no marker, all the text
        // is typed input.
        String content = getText().toString();
        int position = content.length();
        this.setSelection(position);
        int index = content.lastIndexOf(SPAN_END_STRING);
        Matcher m = null;
        String num = null;
        if (index == -1) {
            num = getText().toString().trim();

        } else {
            // 获取输入的号码
            num = content.substring(index + SPAN_END_STRING.length(), position)
                    .trim();
        }

        // Empty or all-space input changes nothing.
        if (num.length() > 0) {
            // 验证是否合法
            m = pattern.matcher(num);
            // The pattern is anchored at both ends, so find succeeds only when the whole trimmed
            // input is digits, and group returns all of it.
            if (m.find()) {
                String number = m.group();
                // The typed digits are deleted before the chip is appended, so the number is not
                // shown twice.
                if (index == -1) {
                    // 还没有通讯录联系人添加进来，只有手动输入
                    EditText t = ContactsEditText.this;
                    Editable editable = t.getText();
                    editable.delete(0, position);
                } else {
                    // 增加了联系人，并且之后还有手动输入
                    getText().delete(
                            index + SPAN_END_STRING.length(),
                            position);
                }
                // The number is used as both name and number, so the chip shows the digits and is
                // equal to any other contact with that same name and number.
                ArrayList<MyContact> list = new ArrayList<ContactsEditText.MyContact>();
                list.add(new MyContact(number, number));
                appendChoosedContacts(list);

            } else {
                // 不是合法号码
                if (index == -1) {
                    setText("");
                } else {
                    getText().delete(
                            index + SPAN_END_STRING.length(),
                            position);
                }

            }
        }
    }

}
