/*
 * Request body for the upload call, serialized by Simple XML as <pcUploadFileRequest>. It carries
 * the owner number, file count, total size, new catalog name, parent catalog ID and a nested
 * <uploadContentList>. That list wraps exactly one <uploadContentInfo> with one file's name, size,
 * description, tags and identifiers, plus an optional length attribute. Every element is required,
 * so all must be non-null before the request is written. Sizes and counts are plain text.
 */
package com.cmic.thirdpartyapi.hecaiyun.entity;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "pcUploadFileRequest")
public class GetUploadFileUrlRequest
{
    /**
     * @desc :  用户手机号
     */
    @Element(name="ownerMSISDN")
    private String ownerMSISDN;
    /**
     * @desc :  文件数量
     */
    @Element(name="fileCount")
    private String fileCount;
    /**
     * @desc :  文件总大小
     */
    @Element(name="totalSize")
    private String totalSize;

    /**
     * A single nested object, not a collection, so one request can describe only one
     * uploadContentInfo, whatever fileCount holds.
     */
    @Element(name="uploadContentList")
    private UploadContentList uploadContentList;

    /**
     * @desc :  新目录名称
     */
    @Element(name="newCatalogName")
    private String newCatalogName;

    /**
     * @desc :  父目录ID
     */
    @Element(name="parentCatalogID")
    private String parentCatalogID;


    public String getOwnerMSISDN()
    {
        return ownerMSISDN;
    }

    public void setOwnerMSISDN(String ownerMSISDN)
    {
        this.ownerMSISDN = ownerMSISDN;
    }

    public String getFileCount()
    {
        return fileCount;
    }

    public void setFileCount(String fileCount)
    {
        this.fileCount = fileCount;
    }

    public String getTotalSize()
    {
        return totalSize;
    }

    /**
     * totalSize is not computed from the content entries; the caller supplies it.
     */
    public void setTotalSize(String totalSize)
    {
        this.totalSize = totalSize;
    }

    public UploadContentList getUploadContentList()
    {
        return uploadContentList;
    }

    public void setUploadContentList(UploadContentList uploadContentList)
    {
        this.uploadContentList = uploadContentList;
    }

    public String getNewCatalogName() {
        return newCatalogName;
    }

    public void setNewCatalogName(String newCatalogName) {
        this.newCatalogName = newCatalogName;
    }

    public String getParentCatalogID() {
        return parentCatalogID;
    }

    public void setParentCatalogID(String parentCatalogID) {
        this.parentCatalogID = parentCatalogID;
    }

    @Root(name = "uploadContentList")
    public static class UploadContentList
    {
        /**
         * @desc :  上传内容信息
         */

        @Element(name="uploadContentInfo")
        private UploadContentInfoBean uploadContentInfo;

        /**
         * Optional attribute: a null length is left out of the output, while a set value is
         * written as a length attribute on <uploadContentList>.
         */
        @Attribute(required = false)
        private String length;


        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public UploadContentInfoBean getUploadContentInfo()
        {
            return uploadContentInfo;
        }

        public void setUploadContentInfo(UploadContentInfoBean uploadContentInfo)
        {
            this.uploadContentInfo = uploadContentInfo;
        }

    }

    /**
     * Describes one file to upload. All eleven child elements are required, so fields such as
     * comlexCID, resCID and digest must be non-null before serialization.
     */
    @Root(name = "uploadContentInfo")
    public static class UploadContentInfoBean
    {
        /**
         * @desc :  内容名称
         */
        @Element(name="contentName")
        private String contentName;
        /**
         * @desc :  内容大小
         */
        @Element(name="contentSize")
        private String contentSize;
        /**
         * @desc :  内容描述
         */
        @Element(name="contentDesc")
        private String contentDesc;
        /**
         * @desc :  内容TAG列表
         */
        @Element(name="contentTAGList")
        private String contentTAGList;

        /**
         * The tag is spelled comlexFlag, as given in the name attribute, and the server receives
         * that exact spelling.
         */
        @Element(name="comlexFlag")
        private String comlexFlag;

        /**
         * @desc :  更新内容ID
         */
        @Element(name="updateContentID")
        private String updateContentID;

        @Element(name="fileEtag")
        private String fileEtag;

        @Element(name="fileVersion")
        private String fileVersion;

        @Element(name="comlexCID")
        private String comlexCID;

        @Element(name="resCID")
        private String resCID;

        @Element(name="digest")
        private String digest;


        public String getContentName()
        {
            return contentName;
        }

        public void setContentName(String contentName)
        {
            this.contentName = contentName;
        }

        public String getContentSize()
        {
            return contentSize;
        }

        public void setContentSize(String contentSize)
        {
            this.contentSize = contentSize;
        }

        public String getContentDesc()
        {
            return contentDesc;
        }

        public void setContentDesc(String contentDesc)
        {
            this.contentDesc = contentDesc;
        }

        /**
         * contentTAGList is one text element, not a list of tags.
         */
        public String getContentTAGList()
        {
            return contentTAGList;
        }

        public void setContentTAGList(String contentTAGList)
        {
            this.contentTAGList = contentTAGList;
        }

        public String getComlexFlag()
        {
            return comlexFlag;
        }

        public void setComlexFlag(String comlexFlag)
        {
            this.comlexFlag = comlexFlag;
        }

        public String getComlexCID()
        {
            return comlexCID;
        }

        public void setComlexCID(String comlexCID)
        {
            this.comlexCID = comlexCID;
        }

        public String getResCID()
        {
            return resCID;
        }

        public void setResCID(String resCID)
        {
            this.resCID = resCID;
        }

        /**
         * digest is sent exactly as set; this class does no hashing.
         */
        public String getDigest() {
            return digest;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }

        public String getUpdateContentID() {
            return updateContentID;
        }

        public void setUpdateContentID(String updateContentID) {
            this.updateContentID = updateContentID;
        }

        public String getFileEtag() {
            return fileEtag;
        }

        public void setFileEtag(String fileEtag) {
            this.fileEtag = fileEtag;
        }

        /**
         * fileVersion, like contentSize, is a string passed through unchanged.
         */
        public String getFileVersion() {
            return fileVersion;
        }

        public void setFileVersion(String fileVersion) {
            this.fileVersion = fileVersion;
        }
    }


}
