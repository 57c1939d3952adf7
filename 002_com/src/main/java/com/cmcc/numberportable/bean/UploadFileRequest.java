/*
 * Holds the details for one file upload: its name and path, an upload task id, a content id, a
 * redirection URL and a token. All six fields are private and start null, and they are read and
 * written only through plain accessors. Nothing here checks the values or ties them together, so
 * the caller must fill each one before it is used.
 */
package com.cmcc.numberportable.bean;

public class UploadFileRequest {
    private String fileName;
    private String filePath;
    private String uploadTaskID;
    private String contentID;
    private String redirectionUrl;
    private String token;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUploadTaskID() {
        return uploadTaskID;
    }

    public void setUploadTaskID(String uploadTaskID) {
        this.uploadTaskID = uploadTaskID;
    }

    public String getRedirectionUrl() {
        return redirectionUrl;
    }

    public void setRedirectionUrl(String redirectionUrl) {
        this.redirectionUrl = redirectionUrl;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
