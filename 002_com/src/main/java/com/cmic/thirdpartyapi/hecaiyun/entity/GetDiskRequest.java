/*
 * Request body for the disk-listing call, written by Simple XML as a <getDisk> element with twelve
 * string child elements. Every value is sent as text, including the start and end index numbers.
 */
package com.cmic.thirdpartyapi.hecaiyun.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "getDisk")
@Order(elements = {"MSISDN", "catalogID", "entryShareCatalogID", "filterType", "catalogSortType", "contentType", "contentSortType", "sortDirection", "startNumber", "endNumber", "channelList", "catalogType"})
public class GetDiskRequest
{

    /**
     * @desc :  用户号码
     */
    @Element
    private String MSISDN;
    /**
     * @desc :  目录ID
     */
    @Element
    private String catalogID;
    /**
     * @desc :  起始索引开始值
     */
    @Element
    private String startNumber;
    /**
     * @desc :  目录类型
     */
    @Element
    private String catalogType;
    /**
     * @desc :  起始索引结束值
     */
    @Element
    private String endNumber;
    /**
     * @desc :  排序类型
     */
    @Element
    private String contentSortType;

    /**
     * @desc :  排序类型
     */
    @Element
    private String catalogSortType;

    /**
     * @desc :  过滤类型
     */
    @Element
    private String filterType;
    /**
     * @desc :  内容类型
     */
    @Element
    private String contentType;
    /**
     * @desc :  共享目录ID
     */
    @Element
    private String entryShareCatalogID;


    // Like every field here, sortDirection is a required element named after its field. It must be
    // non-null before serialization, or Simple XML refuses to write the request.
    @Element
    private String sortDirection;

    // channelList is a single text element, not an XML list.
    @Element
    private String channelList;

    public String getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
    }

    public String getChannelList() {
        return channelList;
    }

    public void setChannelList(String channelList) {
        this.channelList = channelList;
    }

    // Element names come from field names verbatim, so the uppercase MSISDN field produces a
    // <MSISDN> tag, and renaming a field changes the wire format.
    public String getMSISDN()
    {


        return MSISDN;
    }

    public void setMSISDN(String MSISDN)
    {
        this.MSISDN = MSISDN;
    }

    public String getCatalogID()
    {
        return catalogID;
    }

    public void setCatalogID(String catalogID)
    {
        this.catalogID = catalogID;
    }

    public String getStartNumber()
    {
        return startNumber;
    }

    // startNumber and endNumber are passed on as given; this class does no parsing or range check.
    public void setStartNumber(String startNumber)
    {
        this.startNumber = startNumber;
    }

    public String getCatalogType()
    {
        return catalogType;
    }

    public void setCatalogType(String catalogType)
    {
        this.catalogType = catalogType;
    }

    public String getContentSortType()
    {
        return contentSortType;
    }

    public void setContentSortType(String contentSortType)
    {
        this.contentSortType = contentSortType;
    }

    public String getCatalogSortType()
    {
        return catalogSortType;
    }

    public void setCatalogSortType(String catalogSortType)
    {
        this.catalogSortType = catalogSortType;
    }

    public String getEndNumber()
    {
        return endNumber;
    }

    public void setEndNumber(String endNumber)
    {
        this.endNumber = endNumber;
    }

    public String getFilterType()
    {
        return filterType;
    }

    public void setFilterType(String filterType)
    {
        this.filterType = filterType;
    }

    public String getContentType()
    {
        return contentType;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public String getEntryShareCatalogID()
    {
        return entryShareCatalogID;
    }

    // Setters only assign; nothing checks values before the request is sent.
    public void setEntryShareCatalogID(String entryShareCatalogID) {
        this.entryShareCatalogID = entryShareCatalogID;
    }
}
