package com.cmcc.numberportable.bean;

/**
 * 留言录音文件在云端的记录，contentID 即服务端留言里的 filePath
 */
public class RecordFile {
    private String contentID;

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }
}
