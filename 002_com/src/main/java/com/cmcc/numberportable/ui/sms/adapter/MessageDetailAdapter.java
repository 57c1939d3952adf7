/*
 * Shows the messages of one SMS thread as bubbles, one cursor row per bubble, using a send layout
 * or a receive layout. newView picks the layout from the row's message type and attaches a view
 * holder. bindView fills that holder with the linkified body, a number tag icon, and a timestamp
 * that is hidden when it is close to the previous message. Failed sends also get a tap-to-resend
 * dialog. The adapter keeps its own reference to the cursor, which getItemType and bindTime move,
 * so changeCursor keeps it current. Link taps go through LinkSpan to action menus.
 */
package com.cmcc.numberportable.ui.sms.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony.Sms;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.AddToContactActivity;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.ui.contact.activity.ContactEditor1Activity;
import com.cmcc.numberportable.utils.CallPhone;
import com.cmcc.numberportable.utils.ContactOperate;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.MsgUtilDate;
import com.cmcc.numberportable.utils.SmsUtil;
import com.cmcc.numberportable.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageDetailAdapter extends CursorAdapter {

    /**
     * Layout ids returned by getItemViewType; they must stay 0 and 1 to fit the count of 2
     * returned by getViewTypeCount.
     */
    public final static int TYPE_SEND = 0;
    public final static int TYPE_RECEIVE = 1;
    private final static String TAG = MessageDetailAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    private Context context;

    com.cmcc.numberportable.dailog.DialogFactory listDialog;
    long lastItemTime = 0;
    private boolean selectMode = false;
    private ArrayList<String> selectedItems = new ArrayList<String>();
    private int pendingCount = 0;

    private ArrayList<ViceNumberInfo> viceNumbers;
    private ClipboardManager clipboard;
    /**
     * Set from the constructor's autoRequery argument. When true, rows are read for extra columns:
     * 7, 8 and 9 for resend data and 10 for an overriding message type.
     */
    private boolean useExtraType = false;
    private Cursor cursor = null;
    /**
     * Narrowed from the long thread_id in the constructor; only the extra-column resend path reads
     * it.
     */
    private int threadId;
    private HashMap<Long, Boolean> timeShown;// 强行控制每条短信下面的时间显示：true为显示，false为隐藏，默认为false

    private int threadType;
    private DialogFactory confirmDialog;
    /**
     * Receives message 2 after a background resend finishes.
     */
    private Handler handler;

    /**
     * The autoRequery flag is not passed to the base class; it is kept as useExtraType. Vice
     * numbers are fetched once here, so setTagIcon sees only the numbers present when the adapter
     * was built.
     */
    public MessageDetailAdapter(Context context, Cursor c, boolean autoRequery, Handler handler, long thread_id, int threadType) {
        super(context, c);
        this.cursor = c;
        this.threadType = threadType;
        this.timeShown = new HashMap<Long, Boolean>();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.useExtraType = autoRequery;
        this.handler = handler;
        this.threadId = (int) thread_id;
        this.confirmDialog = new DialogFactory();

        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        viceNumbers = ViceNumberUtil.getViceNumbers(context);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * While true, LinkSpan.onClick returns at once, so no link menu opens in select mode.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setSelectedItems(ArrayList<String> selectedItems) {
        this.selectedItems = selectedItems;
    }

    /**
     * CursorAdapter calls this with the cursor already on the row, so
     * getItemViewType(cursor.getPosition()) gives that row's layout. The holder set as tag is what
     * bindView casts back. If inflation or view binding throws, for example because the layout
     * lacks a required id, the error is logged and null is returned.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = null;
        try {
            int type = getItemViewType(cursor.getPosition());
            switch (type) {
                case TYPE_SEND:
                    view = inflater.inflate(R.layout.hdh_item_sms_detail_send, parent, false);
                    view.setTag(new SendViewHolder(view));
                    break;
                case TYPE_RECEIVE:
                    view = inflater.inflate(R.layout.hdh_item_sms_detail_receive, parent, false);
                    view.setTag(new ReceiveViewHolder(view));
                    break;
                default:
                    LogUtil2.error(TAG, "Illegal View Type");
                    break;
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage());
        }

        return view;
    }

    /**
     * Only Sms.MESSAGE_TYPE_INBOX rows use the receive layout. Sent, draft, outbox, failed and
     * queued rows all map to TYPE_SEND. Each value must stay below getViewTypeCount so that the
     * list recycles a view only into a row with the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        int type = getItemType(position);

        if (type == Sms.MESSAGE_TYPE_INBOX) {
            return TYPE_RECEIVE;
        } else {
            return TYPE_SEND;
        }
    }

    /**
     * Moves this.cursor to position as a side effect and reads Sms.TYPE. bindView calls it with
     * the current position, which leaves the cursor on the row being bound.
     */
    public int getItemType(int position) {
        cursor.moveToPosition(position);
        int type = cursor.getInt(cursor.getColumnIndex(Sms.TYPE));

        // The check is strictly greater than 10 because column index 10 exists only when there are
        // at least 11 columns. For example, 11 columns make column 10 the type, while with exactly
        // 10 columns Sms.TYPE is kept.
        if (useExtraType && cursor.getColumnCount() > 10) {
            type = cursor.getInt(10);
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Views are recycled between rows of the same layout, so every property that some row changes
     * (tag visibility, icon, click listener, time visibility) is set again on each bind. The outer
     * catch logs any failure, which leaves the view showing whatever the last successful bind set.
     */
    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        try {
            // A null or empty cursor binds nothing.
            if (cursor == null || cursor.getCount() == 0) return;

            int position = cursor.getPosition();
            int itemType = getItemType(position);
            cursor.getInt(cursor.getColumnIndex(Sms._ID));
            String body = cursor.getString(cursor.getColumnIndex(Sms.BODY));
            final String address = cursor.getString(cursor.getColumnIndex(Sms.ADDRESS));
            // DATE is read as text and parsed; a non-numeric value throws NumberFormatException,
            // which the catch below logs.
            final long date = Long.parseLong(cursor.getString(cursor.getColumnIndex(Sms.DATE)));

            switch (getItemViewType(position)) {
                case TYPE_RECEIVE: {
                    ReceiveViewHolder holder = (ReceiveViewHolder) view.getTag();

                    setLinkifiedText(body, holder.receiveContent);

                    setTagIcon(holder.receiveTag, address, body);
                    // The timeType argument of 0 becomes the previous date for the first row.
                    bindTime(cursor, date, 0, holder.receiveTime);

                    break;
                }
                case TYPE_SEND: {
                    SendViewHolder holder = (SendViewHolder) view.getTag();

                    setLinkifiedText(body, holder.sendContent);

                    bindSendTag(holder, address);
                    // A draft hides the tag, so the tag is made visible again here; otherwise a
                    // recycled draft view would keep the tag hidden on a sent row.
                    holder.sendTag.setVisibility(View.VISIBLE);
                    holder.sendTag.setOnClickListener(null);
                    // This runs before the draft case so the draft's GONE overrides whatever
                    // bindTime sets. bindTime also moves this.cursor back to this row, so the _ID
                    // and THREAD_ID reads below still get this message.
                    bindTime(cursor, date, 0, holder.sendTime);

                    switch (itemType) {
                        // Drafts show neither the tag icon nor the time.
                        case Sms.MESSAGE_TYPE_DRAFT:
                            holder.sendTag.setVisibility(View.GONE);
                            holder.sendTime.setVisibility(View.GONE);
                            break;
                        case Sms.MESSAGE_TYPE_FAILED: {
                            // The click listener set on a failed row is cleared when the recycled
                            // view is bound again for another row.
                            holder.sendTag.setTag(cursor);
                            // This replaces the icon bindSendTag chose a few lines above.
                            holder.sendTag.setImageResource(R.drawable.hdh_send_failed);

                            // Row values are copied into finals now because the listener runs
                            // later, when the cursor will be on other rows.
                            final long pKey = cursor.getLong(cursor.getColumnIndex(Sms._ID));
                            final long pTd_id = cursor.getLong(cursor.getColumnIndex(Sms.THREAD_ID));

                            // Columns 7 and 8 hold values joined by "===", and they are split into
                            // parallel arrays for SmsUtil; for example "a===b" becomes {"a", "b"}.
                            // A null column throws here, and the sendTag then keeps the null
                            // listener set above.
                            if (useExtraType) {
                                String pExtNCIDsStr = cursor.getString(7);
                                String pExtContsStr = cursor.getString(8);

                                final String[] pExtNCIDs = pExtNCIDsStr.split("===");
                                final String[] pExtConts = pExtContsStr.split("===");

                                String pExtOrigTdIDsStr = cursor.getString(9);
                                pExtOrigTdIDsStr.split("===");

                                holder.sendTag.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirmDialog.getTwoButtonDialog(context, "重发信息", "确定重发此条短信?", "确定", "取消",

                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        confirmDialog.dismissDialog();
                                                        // The resend runs on a new thread with a Looper
                                                        // prepared on it. When SmsUtil returns, message 2 is
                                                        // sent to handler so its owner can react.
                                                        new Thread() {
                                                            public void run() {
                                                                Looper.prepare();
                                                                SmsUtil.insertAndUpdateFSendMsg(context, threadId, date, body, pExtConts, pExtNCIDs);
                                                                handler.sendEmptyMessage(2);
                                                            }
                                                        }.start();
                                                    }
                                                },
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        confirmDialog.dismissDialog();
                                                    }
                                                });
                                    }
                                });
                            } else {

                                // Without extra columns, a resend deletes the failed message by
                                // its _ID and inserts the body again into the same thread for the
                                // same address; both calls run on the UI thread.
                                holder.sendTag.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirmDialog.getTwoButtonDialog(context, "重发信息", "确定重发此条短信?", "确定", "取消",

                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        confirmDialog.dismissDialog();
                                                        SmsUtil.deleteSingleMsgNoPDialog(context, pKey);
                                                        SmsUtil.insertSingleMsg(context, pTd_id, body, address);
                                                    }
                                                },
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        confirmDialog.dismissDialog();
                                                    }
                                                });
                                    }
                                });
                            }
                            break;
                        }
                    }
                    break;
                }
                default:
                    LogUtil2.error(TAG, "Illegal View Type");
                    break;
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage());
        }
    }

    /**
     * super.changeCursor closes the old cursor, and this.cursor must follow so that getItemType
     * and bindTime never read that closed cursor.
     */
    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        this.cursor = cursor;
    }

    /**
     * 设置短信内容，并将其中的链接替换为可点击的链接
     */
    private void setLinkifiedText(String strTmp, TextView receiveContent) {
        receiveContent.setText(strTmp);
        int pAllFlag = Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES;
        // Linkify must run before makeUrlsClickable, which converts only the URLSpans that Linkify
        // adds; when nothing matches, no span is converted.
        Linkify.addLinks(receiveContent, pAllFlag);
        receiveContent.setFocusable(false);//保证不获取焦点
        makeUrlsClickable(receiveContent);
    }

    /**
     * The address prefix is checked first. Failing that, a body that starts with one of three
     * markers has its characters at indices 4 to 14 compared with each vice number, and the first
     * match's CallingID "1", "2" or "3" picks the numbered icon. Every other case keeps the
     * main-number icon. For example, an address "12583213900001111" gets the second numbered icon
     * whatever the body says.
     */
    private void setTagIcon(ImageView receiveTag, String strAddress, String body) {
        if (strAddress.startsWith("125831")) {
            receiveTag.setImageResource(R.drawable.hdh_tag_fuhao1_enabled);
        } else if (strAddress.startsWith("125832")) {
            receiveTag.setImageResource(R.drawable.hdh_tag_fuhao2_enabled);
        } else if (strAddress.startsWith("125833")) {
            receiveTag.setImageResource(R.drawable.hdh_tag_fuhao3_enabled);
        } else {
            if (body != null) {
                if (body.startsWith("[和多号") || body.startsWith("[TO") || body.startsWith("【副号")) {
                    // A body shorter than 15 characters throws StringIndexOutOfBoundsException,
                    // which reaches bindView's catch before any icon is set.
                    String pDispNum = body.substring(4, 15);
                    receiveTag.setImageResource(R.drawable.hdh_tag_main_number_enabled);
                    if (viceNumbers != null && viceNumbers.size() > 0) {
                        for (ViceNumberInfo viceNumber : viceNumbers) {
                            if (pDispNum.equals(viceNumber.Number)) {
                                // A match whose CallingID is none of these keeps the main-number
                                // icon set just above, and the break ends the search at the first
                                // matching number.
                                if (viceNumber.CallingID.equals("1")) {
                                    receiveTag.setImageResource(R.drawable.hdh_tag_fuhao1_enabled);
                                } else if (viceNumber.CallingID.equals("2")) {
                                    receiveTag.setImageResource(R.drawable.hdh_tag_fuhao2_enabled);
                                } else if (viceNumber.CallingID.equals("3")) {
                                    receiveTag.setImageResource(R.drawable.hdh_tag_fuhao3_enabled);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    receiveTag.setImageResource(R.drawable.hdh_tag_main_number_enabled);
                }
            } else {
                receiveTag.setImageResource(R.drawable.hdh_tag_main_number_enabled);
            }
        }
    }

    /**
     * 显示时间
     */
    private void bindTime(Cursor cursor, long curDate, long timeType, TextView sendTime) {
        if (cursor.isFirst()) {//第一条记录一定显示
            sendTime.setVisibility(View.VISIBLE);
        }

        // timeShown is keyed by the date in milliseconds. A row once shown stays shown on later
        // binds, while rows stored as false are recomputed each time, and two messages with the
        // same date share one entry.
        Boolean pShow = getTimeShown(curDate);

        // At position 0 the previous date stays at timeType, which is 0 from bindView, so the gap
        // is the whole timestamp and the time is shown.
        long preDate = timeType;
        int position = cursor.getPosition();
        if (this.cursor != null && position > 0) {
            if (this.cursor != null) {
                // The previous row is read through this.cursor and the cursor is then moved back,
                // because bindView keeps reading the current row after this call returns.
                this.cursor.moveToPosition(position - 1);
                preDate = Long.parseLong(this.cursor.getString(this.cursor.getColumnIndex(Sms.DATE)));
                this.cursor.moveToPosition(position);
            }
        }
        sendTime.setText(MsgUtilDate.getPreciseDate(curDate));
        if (pShow) {
            sendTime.setVisibility(View.VISIBLE);
        } else {
            if (-60000 < curDate - preDate && curDate - preDate < 60000) {
                sendTime.setVisibility(cursor.isFirst() ? View.VISIBLE : View.GONE);
            } else {
                sendTime.setVisibility(View.VISIBLE);
            }
            timeShown.put(curDate, sendTime.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Uses the same prefix-to-icon mapping as setTagIcon but never looks at the body. The three
     * prefixed addresses also share one bubble background, and every other address gets the main
     * bubble.
     */
    private void bindSendTag(SendViewHolder holderSend, String strAddress) {
        if (strAddress.startsWith("125831")) {
            holderSend.sendTag.setImageResource(R.drawable.hdh_tag_fuhao1_enabled);
            holderSend.sendBubble.setBackgroundResource(R.drawable.hdh_bg_sms_bubble_send_fuhao);
        } else if (strAddress.startsWith("125832")) {
            holderSend.sendTag.setImageResource(R.drawable.hdh_tag_fuhao2_enabled);
            holderSend.sendBubble.setBackgroundResource(R.drawable.hdh_bg_sms_bubble_send_fuhao);
        } else if (strAddress.startsWith("125833")) {
            holderSend.sendTag.setImageResource(R.drawable.hdh_tag_fuhao3_enabled);
            holderSend.sendBubble.setBackgroundResource(R.drawable.hdh_bg_sms_bubble_send_fuhao);
        } else {
            holderSend.sendTag.setImageResource(R.drawable.hdh_tag_main_number_enabled);
            holderSend.sendBubble.setBackgroundResource(R.drawable.hdh_bg_sms_bubble_send_main);
        }
    }

    /**
     * ButterKnife.bind passes this holder to MessageDetailAdapter$SendViewHolder_ViewBinding,
     * which fills these four fields from the inflated view; a missing id throws into newView's
     * catch.
     */
    static class SendViewHolder {
        @BindView(R.id.send_time)
        TextView sendTime;
        @BindView(R.id.send_content)
        TextView sendContent;
        @BindView(R.id.send_bubble)
        LinearLayout sendBubble;
        @BindView(R.id.send_tag)
        ImageView sendTag;

        SendViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * ButterKnife.bind fills these fields through
     * MessageDetailAdapter$ReceiveViewHolder_ViewBinding, which throws if any of the four ids is
     * absent from the receive layout.
     */
    static class ReceiveViewHolder {
        @BindView(R.id.receive_time)
        TextView receiveTime;
        @BindView(R.id.receive_content)
        TextView receiveContent;
        @BindView(R.id.receive_bubble)
        LinearLayout receiveBubble;
        @BindView(R.id.receive_tag)
        ImageView receiveTag;

        ReceiveViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Rebuilds the text with every URLSpan replaced by a LinkSpan over the same range, so taps
     * reach LinkSpan.onClick instead of the default URL handling. clearSpans drops every span from
     * the copy, not only URL spans. Text that is not Spannable is left as it is.
     */
    private void makeUrlsClickable(TextView strBuffer) {
        CharSequence text = strBuffer.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) strBuffer.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();//should clear old spans

            for (URLSpan url : urls) {
                LinkSpan myURLSpan = new LinkSpan(url.getURL());
                // Start and end are taken from the original sp, because the spans on style were
                // already cleared.
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            strBuffer.setText(style);
        }
    }

    /**
     * A date with no entry counts as not shown.
     */
    private Boolean getTimeShown(long qID) {
        Boolean pResult = timeShown.get(qID);
        if (pResult == null) return false;
        return pResult;
    }

    /**
     * Holds the URL string that Linkify produced. onClick picks a menu by scheme, and the index i
     * in each item listener follows the order of that menu's items array.
     */
    private class LinkSpan extends ClickableSpan {

        private String url;

        LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            if (isSelectMode()) return;

            // A new dialog factory is made on each tap and kept in the field so the item listener
            // can dismiss it.
            listDialog = new com.cmcc.numberportable.dailog.DialogFactory();
            // Linkify can produce URLs such as "geo:", and these match no branch, so
            // the tap does nothing.
            if (url.startsWith("tel:")) {
                // Everything after the first colon; for example "tel:12583213912345678" gives
                // "12583213912345678". The stripped form only titles the dialog, while call, send,
                // copy and both contact actions use the number as written.
                final String number = url.substring(url.indexOf(":") + 1, url.length());
                final String data = stripNumberPrefix(number);

                String[] items = new String[]{"呼叫", "发送", "复制", "新建联系人", "添加到已有联系人"};
                listDialog.getListViewDialog(MessageDetailAdapter.this.context, data, items, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                        listDialog.dismissDialog();
                        switch (i) {
                            case 0:
                                new CallPhone(MessageDetailAdapter.this.context).callNumber(number, 1, false, null);
                                break;
                            case 1:
                                ContactOperate.SendMSG(MessageDetailAdapter.this.context, -1, number, v);
                                break;
                            case 2:
                                clipboard.setText(number);
                                ToastUtil.showToastAtBottom(MessageDetailAdapter.this.context, "号码复制成功");
                                break;
                            case 3:
                                openContactEditor(number);
                                break;
                            case 4:
                                openAddContact(number);
                                break;
                        }
                    }
                });
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                String[] items = new String[]{"访问", "复制"};
                listDialog.getListViewDialog(MessageDetailAdapter.this.context, "链接", items, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                        listDialog.dismissDialog();
                        switch (i) {
                            case 0:
                                // Opens the link in whatever app handles ACTION_VIEW for that URI.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                context.startActivity(intent);
                                break;
                            case 1:
                                clipboard.setText(url);
                                ToastUtil.showToastAtBottom(MessageDetailAdapter.this.context, "链接复制成功");
                                break;
                        }
                    }
                });
            } else if (url.startsWith("mailto:")) {
                final String address = url.substring(url.indexOf(":") + 1, url.length());

                String[] items = new String[]{"发送邮件", "复制", "新建联系人", "添加到已有联系人"};
                listDialog.getListViewDialog(MessageDetailAdapter.this.context, "邮箱", items, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                        listDialog.dismissDialog();
                        switch (i) {
                            case 0:
                                sendEmail(address);
                                break;
                            case 1:
                                clipboard.setText(address);
                                ToastUtil.showToastAtBottom(MessageDetailAdapter.this.context, "邮箱复制成功");
                                break;
                            case 2:
                                Intent intentEmail = new Intent(MessageDetailAdapter.this.context, ContactEditor1Activity.class);
                                intentEmail.putExtra("email", url.replace("mailto:", ""));
                                MessageDetailAdapter.this.context.startActivity(intentEmail);
                                break;
                            case 3:
                                Intent intentAdd = new Intent(MessageDetailAdapter.this.context, AddToContactActivity.class);
                                intentAdd.putExtra("email", url.replace("mailto:", ""));
                                MessageDetailAdapter.this.context.startActivity(intentAdd);
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * 去除主副号前缀
     */
    private String stripNumberPrefix(String number) {
        // Removes six characters for the three full prefixes and five for any other number
        // starting with "12583". For example "12583213912345678" becomes "13912345678", and
        // numbers without the prefix are returned unchanged.
        if (number.startsWith("125831") || number.startsWith("125832") || number.startsWith("125833")) {
            number = number.substring(6, number.length());
        } else if (number.startsWith("12583")) {
            number = number.substring(5, number.length());
        }
        return number;
    }

    /**
     * The number passes through ContactUtil.getNumber and goes under the "phonenumber" key,
     * whereas openAddContact passes the raw number under "number".
     */
    private void openContactEditor(String number) {
        Intent intent = new Intent(this.context, ContactEditor1Activity.class);
        Bundle b = new Bundle();
        b.putString("phonenumber", ContactUtil.getNumber(number));
        intent.putExtras(b);
        this.context.startActivity(intent);
    }

    private void openAddContact(String number) {
        Intent addContactIntent = new Intent(this.context, AddToContactActivity.class);
        addContactIntent.putExtra("number", number);
        this.context.startActivity(addContactIntent);
    }

    /**
     * The address goes both into the mailto URI and EXTRA_CC, with an empty subject and body, and
     * the chooser lets the user pick the mail app.
     */
    private void sendEmail(String address) {
        Uri uri = Uri.parse("mailto:" + address);
        String[] email = {address};
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_CC, email);
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        this.context.startActivity(Intent.createChooser(intent, "邮件"));
    }
}
