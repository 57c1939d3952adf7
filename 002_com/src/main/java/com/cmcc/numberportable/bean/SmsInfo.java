package com.cmcc.numberportable.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条短信：V2 的观察者/弹窗用公有字段，会话详情与搜索用 getter/setter。
 */
public class SmsInfo implements Parcelable {

    // 弹窗、通知用
    public int _id;
    public int threadId;
    public String address;
    public String body;
    public ThreadMsgBean tmb;
    public long date;
    public int count;

    // 会话详情、搜索用
    private String id;
    private String content;
    private int type;
    private int status;
    private boolean read;
    private boolean fuhao1;
    private boolean fuhao2;
    private boolean fuhao3;
    private SmsConversation conversation;

    public SmsInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field
     * means changing both, or every later value is read misaligned.
     */
    protected SmsInfo(Parcel in) {
        _id = in.readInt();
        threadId = in.readInt();
        address = in.readString();
        body = in.readString();
        // tmb and conversation go through Java serialization, so the unparcelled object holds
        // copies, not the same instances.
        tmb = (ThreadMsgBean) in.readSerializable();
        date = in.readLong();
        count = in.readInt();
        id = in.readString();
        content = in.readString();
        type = in.readInt();
        status = in.readInt();
        // The four booleans travel as one array: read, fuhao1, fuhao2, fuhao3. Its length must
        // equal the written one, or readBooleanArray throws.
        boolean[] flags = new boolean[4];
        in.readBooleanArray(flags);
        read = flags[0];
        fuhao1 = flags[1];
        fuhao2 = flags[2];
        fuhao3 = flags[3];
        conversation = (SmsConversation) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeInt(threadId);
        dest.writeString(address);
        dest.writeString(body);
        dest.writeSerializable(tmb);
        dest.writeLong(date);
        dest.writeInt(count);
        dest.writeString(id);
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeInt(status);
        // The array's order must match the unpacking in the constructor.
        dest.writeBooleanArray(new boolean[]{read, fuhao1, fuhao2, fuhao3});
        dest.writeSerializable(conversation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SmsInfo> CREATOR = new Creator<SmsInfo>() {
        @Override
        public SmsInfo createFromParcel(Parcel in) {
            return new SmsInfo(in);
        }

        @Override
        public SmsInfo[] newArray(int size) {
            return new SmsInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isFuhao1() {
        return fuhao1;
    }

    public void setFuhao1(boolean fuhao1) {
        this.fuhao1 = fuhao1;
    }

    public boolean isFuhao2() {
        return fuhao2;
    }

    public void setFuhao2(boolean fuhao2) {
        this.fuhao2 = fuhao2;
    }

    public boolean isFuhao3() {
        return fuhao3;
    }

    public void setFuhao3(boolean fuhao3) {
        this.fuhao3 = fuhao3;
    }

    public SmsConversation getConversation() {
        return conversation;
    }

    public void setConversation(SmsConversation conversation) {
        this.conversation = conversation;
    }
}
