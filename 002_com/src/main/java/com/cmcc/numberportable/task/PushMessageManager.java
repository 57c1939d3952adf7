/*
 * Fetches push messages for a logged-in user, keeps them in a pending list, and later shows them
 * in a dialog and saves them through a content provider. requestPushMessages starts a request
 * unless one is already running. Success appends messages to pendingMessages and notifies
 * listeners with that list; failure notifies them with an error text. showAndSavePushMessages
 * displays and inserts the given messages, then clears the pending list. queryPushMessages reads
 * the saved rows back, newest first.
 */
package com.cmcc.numberportable.task;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.observer2.BaseObserver;
import com.cmcc.numberportable.db.DBTableUmengMsg;
import com.cmcc.numberportable.dialog.DMManager;
import com.cmcc.numberportable.utils.RSAUtils;
import com.cmcc.numberportable.utils.Utils;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.exception.ResponseException;
import com.cmic.thirdpartyapi.heduohao.bean.PushMessage;
import com.cmic.thirdpartyapi.heduohao.bean.response.PushMessageResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息管理器
 */
public class PushMessageManager {
    private static PushMessageManager instance;

    /**
     * Set when a request starts and cleared in both the success and failure paths; while set, new
     * requests are skipped.
     */
    private boolean requesting;
    private ArrayList<PushListener> listeners;

    /**
     * Messages build up across successful requests until showAndSavePushMessages clears them.
     * Listeners and getPendingMessages receive this same list instance.
     */
    private List<PushMessage> pendingMessages = new ArrayList<>();

    private PushMessageManager() {
    }

    public static PushMessageManager getInstance() {
        if (instance == null) {
            synchronized (PushMessageManager.class) {
                if (instance == null) {
                    instance = new PushMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取推送消息
     */
    public void requestPushMessages(Context ctx) {
        // Logged-out users never trigger a request, and no listener is notified in that case.
        if (!Utils.isLogin(ctx)) {
            return;
        }
        if (requesting) {
            return;
        }

        requesting = true;
        HeDuoHaoAndSalesFacade.create(ctx)
                .getPushMessages()
                .compose(RxUtils.applySchedulers())
                .subscribe(new BaseObserver<PushMessageResponse>() {
                    @Override
                    public void onSuccess(PushMessageResponse data) {
                        onPushMessagesLoaded(data.messages);
                    }

                    @Override
                    public void onFailure(ResponseException e) {
                        onPushMessagesFailed(e.message());
                    }
                });
    }

    public void addListener(PushListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PushListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * A null message list is reported to listeners as a failure with a generic error text.
     */
    private void onPushMessagesLoaded(List<PushMessageResponse.PMessage> messages) {
        requesting = false;
        if (messages == null) {
            onPushMessagesFailed("未知错误");
            return;
        }
        for (PushMessageResponse.PMessage pm : messages) {
            pendingMessages.add(pm.message);
        }

        if (listeners != null) {
            for (PushListener l : listeners) {
                l.onPushReceived(pendingMessages);
            }
        }
    }

    private void onPushMessagesFailed(String errMessage) {
        requesting = false;
        if (listeners != null) {
            for (PushListener l : listeners) {
                l.onPushFailed(errMessage);
            }
        }
    }

    public boolean isRequesting() {
        return requesting;
    }

    public List<PushMessage> getPendingMessages() {
        return pendingMessages;
    }

    public void showAndSavePushMessages(Activity activity, List<PushMessage> messages) {
        // Nothing is shown or saved in this case, but the pending list is still emptied.
        if (messages == null || messages.isEmpty() || activity == null) {
            pendingMessages.clear();
            return;
        }

        new DMManager(activity).showPushMessages(messages);// 显示弹窗

        // Any exception while inserting is only printed. Rows inserted before the failure stay
        // saved, and the insert event is posted only if every insert succeeds.
        try {
            for (PushMessage pm : messages) {// 保存到数据库
                ContentValues values = buildContentValues(activity, pm);
                activity.getApplicationContext().getContentResolver().insert(DBTableUmengMsg.Table.CONTENT_URI, values);
            }

            RxBus.getDefault().post(new TagEvent("PUSH_MESSAGE_INSERT_EVENT"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after both the success and failure paths, so pending messages are dropped even when
        // saving failed.
        pendingMessages.clear();
    }

    private ContentValues buildContentValues(Context ctx, PushMessage message) {
        ContentValues values = new ContentValues();

        // The row id is the message object's hashCode as decimal text.
        String msgid = String.valueOf(message.hashCode());
        // Missing title or content is stored as "无" rather than as an empty string.
        String title = !TextUtils.isEmpty(message.title) ? message.title : "无";
        String content = !TextUtils.isEmpty(message.content) ? message.content : "无";
        String isRead = "NO";
        String msgUrl = message.link;// 未生成url签名
        // Without an activityId, the raw link is stored. For "user_guide", the id and link are
        // joined; for example, link "x" gives "activityid=user_guide/x". Any other activityId gets
        // a signed URL built by RSAUtils.
        if (!TextUtils.isEmpty(message.activityId)) {
            if ("user_guide".equals(message.activityId)) {
                msgUrl = String.format("activityid=%s/%s", message.activityId, message.link);
            } else {
                msgUrl = RSAUtils.getUrlSign(ctx, "http://portal.example/login", message.activityId);
            }
        }
        // The date is stored as epoch milliseconds in text form; queryPushMessages sorts on this
        // column.
        String ts = String.valueOf(System.currentTimeMillis());

        values.put("msguu", msgid);
        values.put("title", title);
        values.put("content", content);
        values.put("isread", isRead);
        values.put("msgurl", msgUrl);
        values.put("date", ts);
        return values;
    }

    /**
     * 查询所有推送消息
     */
    public ArrayList<DBTableUmengMsg> queryPushMessages(Context ctx) {
        ArrayList<DBTableUmengMsg> umengMsgs = new ArrayList<>();
        String[] projection = {"_id", "title",
                "content", "msguu", "isread",
                "msgurl", "date"};
        String order = "date DESC";
        Cursor cursor = ctx.getContentResolver().query(DBTableUmengMsg.Table.CONTENT_URI, projection, null, null, order);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DBTableUmengMsg msg = new DBTableUmengMsg();

                // The index walks the projection in order, so the setters must stay in the same
                // order as the projection array above.
                int index = 0;
                msg.setId(cursor.getString(index++));
                msg.setTitle(cursor.getString(index++));
                msg.setContent(cursor.getString(index++));
                msg.setMsgId(cursor.getString(index++));
                msg.setIsRead(cursor.getString(index++));
                msg.setMsgUrl(cursor.getString(index++));
                msg.setDate(cursor.getString(index));

                umengMsgs.add(msg);
            }

            // If the provider returns no cursor, an empty list is returned.
            cursor.close();
        }

        return umengMsgs;
    }

    public interface PushListener {
        void onPushReceived(List<PushMessage> messages);

        void onPushFailed(String errMessage);
    }
}
