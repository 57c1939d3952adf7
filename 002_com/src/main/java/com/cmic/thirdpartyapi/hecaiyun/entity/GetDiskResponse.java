/*
 * Target type for parsing the disk-listing reply: a <result> element whose optional resultCode and
 * desc attributes report status. It wraps a required <getDiskResult> holding a node count, a
 * completion flag and a list of catalog entries. strict=false on each class tolerates extra
 * content, but every plain @Element or @ElementList field is required, so a reply missing any of
 * them fails as a whole. All values, including counts and times, stay strings for the caller to
 * interpret.
 */
package com.cmic.thirdpartyapi.hecaiyun.entity;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict=false makes Simple XML skip elements and attributes this class does not declare, so
 * undeclared server fields do not break parsing.
 */
@Root(name = "result", strict = false)
public class GetDiskResponse
{
    /**
     * @desc :  响应码
     */
    @Attribute(required = false)
    private String resultCode;

    /**
     * @desc :  结果描述
     */
    @Attribute(required = false)
    private String desc;

    /**
     * Required: a <result> without <getDiskResult> makes parsing throw rather than leave this
     * field null, so the status attributes cannot be read from such a reply.
     */
    @Element
    private GetDiskResultBean getDiskResult;

    /**
     * Null when the reply carries no resultCode attribute, since that attribute is optional.
     */
    public String getResultCode()
    {
        return resultCode;
    }

    public void setResultCode(String resultCode)
    {
        this.resultCode = resultCode;
    }

    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public GetDiskResultBean getGetDiskResult()
    {
        return getDiskResult;
    }

    public void setGetDiskResult(GetDiskResultBean getDiskResult)
    {
        this.getDiskResult = getDiskResult;
    }

    /**
     * Holds one page of the listing. nodeCount and isCompleted are required text elements, and
     * catalogList is read from a wrapping <catalogList> element.
     */
    @Root(name = "getDiskResult", strict = false)
    public static class GetDiskResultBean
    {
        /**
         * @desc :  节点数量
         */
        @Element
        private String nodeCount;
        /**
         * @desc :  是否结束
         */
        @Element
        private String isCompleted;

        /**
         * Non-inline list with the default required=true: the <catalogList> wrapper must be
         * present, and each child is parsed as a CatalogInfoBean.
         */
        @ElementList
        private List<CatalogInfoBean> catalogList;

        public String getNodeCount()
        {
            return nodeCount;
        }

        public void setNodeCount(String nodeCount)
        {
            this.nodeCount = nodeCount;
        }

        /**
         * isCompleted is returned as raw text, and callers compare it themselves.
         */
        public String getIsCompleted()
        {
            return isCompleted;
        }

        public void setIsCompleted(String isCompleted)
        {
            this.isCompleted = isCompleted;
        }

        public List<CatalogInfoBean> getCatalogList()
        {
            return catalogList;
        }

        public void setCatalogList(List<CatalogInfoBean> catalogList)
        {
            this.catalogList = catalogList;
        }

        /**
         * One directory entry. strict=false ignores undeclared children, but all 17 declared
         * fields are required elements. An entry lacking any one of them, such as tombstoned or
         * shareDoneeCount, fails the parse of the whole reply.
         */
        @Root(name = "catalogInfo", strict = false)
        public static class CatalogInfoBean
        {
            /**
             * @desc :  目录名称
             */
            @Element
            private String catalogName;
            /**
             * @desc :  父级目录id
             */
            @Element
            private String parentCatalogId;
            /**
             * @desc :  目录ID
             */
            @Element
            private String catalogID;
            /**
             * @desc :  目录类型
             */
            @Element
            private String catalogType;
            /**
             * @desc :  是否共享
             */
            @Element
            private String isShared;
            /**
             * @desc :  是否系统固有目录
             */
            @Element
            private String isFixedDir;
            /**
             * @desc :  创建时间
             */
            @Element
            private String createTime;
            /**
             * @desc :  更新时间
             */
            @Element
            private String updateTime;
            /**
             * catalogLevel has no description, but like the others its tag name is exactly the
             * field name.
             */
            @Element
            private String catalogLevel;

            @Element
            private String dirEtag;
            @Element
            private String shareType;
            @Element
            private String moved;
            /**
             * @desc :  目录拥有者
             */
            @Element
            private String owner;
            /**
             * @desc :  打开方式
             */
            @Element
            private String openType;

            @Element
            private String tombstoned;

            /**
             * Bound to a tag spelled exactly ETagOprType. Simple XML reads the annotated field
             * directly, so renaming the field changes the expected tag, while getter names do not
             * matter.
             */
            @Element
            private String ETagOprType;

            @Element
            private String shareDoneeCount;

            /**
             * The accessors below only read or write fields; parsing fills the fields by
             * reflection without calling setters.
             */
            public String getCatalogName()
            {
                return catalogName;
            }

            public void setCatalogName(String catalogName)
            {
                this.catalogName = catalogName;
            }

            public String getCatalogID()
            {
                // catalogID uses a capital ID while parentCatalogId uses Id, and each must keep
                // its exact case to match the reply.
                return catalogID;
            }

            public void setCatalogID(String catalogID)
            {
                this.catalogID = catalogID;
            }

            public String getCatalogType()
            {
                return catalogType;
            }

            public void setCatalogType(String catalogType)
            {
                this.catalogType = catalogType;
            }

            public String getIsShared()
            {
                return isShared;
            }

            public void setIsShared(String isShared)
            {
                this.isShared = isShared;
            }

            public String getCreateTime()
            {
                return createTime;
            }

            public void setCreateTime(String createTime)
            {
                this.createTime = createTime;
            }

            public String getUpdateTime()
            {
                return updateTime;
            }

            public void setUpdateTime(String updateTime)
            {
                this.updateTime = updateTime;
            }

            public String getCatalogLevel()
            {
                return catalogLevel;
            }

            public void setCatalogLevel(String catalogLevel)
            {
                this.catalogLevel = catalogLevel;
            }

            /**
             * shareDoneeCount stays text, so parse it before doing arithmetic.
             */
            public String getShareDoneeCount()
            {
                return shareDoneeCount;
            }

            public void setShareDoneeCount(String shareDoneeCount)
            {
                this.shareDoneeCount = shareDoneeCount;
            }

            public String getETagOprType()
            {
                return ETagOprType;
            }

            public void setETagOprType(String ETagOprType)
            {
                this.ETagOprType = ETagOprType;
            }

            public String getOpenType() {
                return openType;
            }

            public void setOpenType(String openType) {
                this.openType = openType;
            }

            public String getDirEtag() {
                return dirEtag;
            }

            public void setDirEtag(String dirEtag) {
                this.dirEtag = dirEtag;
            }

            public String getTombstoned() {
                return tombstoned;
            }

            public void setTombstoned(String tombstoned) {
                this.tombstoned = tombstoned;
            }

            public String getMoved() {
                return moved;
            }

            public void setMoved(String moved) {
                this.moved = moved;
            }

            public String getParentCatalogId() {
                return parentCatalogId;
            }

            public void setParentCatalogId(String parentCatalogId) {
                this.parentCatalogId = parentCatalogId;
            }

            public String getIsFixedDir() {
                return isFixedDir;
            }

            public void setIsFixedDir(String isFixedDir) {
                this.isFixedDir = isFixedDir;
            }

            /**
             * owner and shareType are returned unvalidated, as read from the reply.
             */
            public String getOwner() {
                return owner;
            }

            public void setOwner(String owner) {
                this.owner = owner;
            }

            public String getShareType() {
                return shareType;
            }

            public void setShareType(String shareType) {
                this.shareType = shareType;
            }
        }
    }
}
