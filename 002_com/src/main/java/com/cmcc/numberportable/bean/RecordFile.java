package com.cmcc.numberportable.bean;

/**
 * 留言录音文件在云端的记录，contentID 即服务端留言里的 filePath
 */
public class RecordFile {
    /**
     * Filled from the filePath of a stored message on the server. This differs from filePath
     * below, the local path used for upload.
     */
    private String contentID;

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    /** 上传用：本地路径、文件名、大小、MD5 与上传令牌 */
    private String filePath, fileName, fileSize, digest, token;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
