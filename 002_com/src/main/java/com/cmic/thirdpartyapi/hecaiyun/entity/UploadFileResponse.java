/*
 * Maps an XML upload reply with the Simple XML library: the root `result` element carries
 * `resultCode` and `desc` as attributes and may hold an `uploadResult` element, which in turn may
 * hold `newContentIDList` and then one `newContent` with the stored file's details. Every
 * attribute and element is marked `required = false`, so a missing part leaves its field null
 * instead of failing the parse. Callers must null-check each level before going deeper. All leaf
 * values, including flags and versions, stay raw strings, and interpreting them is left to the
 * caller.
 */
package com.cmic.thirdpartyapi.hecaiyun.entity;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result")
public class UploadFileResponse {
    /**
     * Read from an attribute of `result`, not from a child element; if the attribute is absent the
     * field stays null.
     */
    @Attribute(required = false)
    private String resultCode;
    @Attribute(required = false)
    private String desc;
    /**
     * Optional child element, so the nested beans can be null when the
     * server omits that level.
     */
    @Element(required = false)
    private UploadResultBean uploadResult;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public UploadResultBean getUploadResult() {
        return uploadResult;
    }

    public void setUploadResult(UploadResultBean uploadResult) {
        this.uploadResult = uploadResult;
    }

    @Root(name = "uploadResult")
    public static class UploadResultBean {
        @Element(required = false)
        private String uploadTaskID;
        @Element(required = false)
        private String redirectionUrl;
        /**
         * Null when the reply has no `newContentIDList`, even if the task ID and redirection URL
         * are present.
         */
        @Element(required = false)
        private NewContentIDListBean newContentIDList;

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

        public NewContentIDListBean getNewContentIDList() {
            return newContentIDList;
        }

        public void setNewContentIDList(NewContentIDListBean newContentIDList) {
            this.newContentIDList = newContentIDList;
        }

        @Root(name = "newContentIDList")
        public static class NewContentIDListBean {
            @Element(required = false)
            private NewContentBean newContent;

            public NewContentBean getNewContent() {
                return newContent;
            }

            public void setNewContent(NewContentBean newContent) {
                this.newContent = newContent;
            }

            @Root(name = "newContent")
            public static class NewContentBean {
                @Element(required = false)
                private String contentID;
                @Element(required = false)
                private String contentName;
                /**
                 * Kept as the raw text of the element; the code does no boolean conversion, so
                 * callers must compare the string themselves.
                 */
                @Element(required = false)
                private String isNeedUpload;
                @Element(required = false)
                private String fileEtag;
                @Element(required = false)
                private String fileVersion;

                public String getContentID() {
                    return contentID;
                }

                public void setContentID(String contentID) {
                    this.contentID = contentID;
                }

                public String getContentName() {
                    return contentName;
                }

                public void setContentName(String contentName) {
                    this.contentName = contentName;
                }

                public String getIsNeedUpload() {
                    return isNeedUpload;
                }

                public void setIsNeedUpload(String isNeedUpload) {
                    this.isNeedUpload = isNeedUpload;
                }

                public String getFileEtag() {
                    return fileEtag;
                }

                public void setFileEtag(String fileEtag) {
                    this.fileEtag = fileEtag;
                }

                public String getFileVersion() {
                    return fileVersion;
                }

                public void setFileVersion(String fileVersion) {
                    this.fileVersion = fileVersion;
                }
            }
        }
    }
}
