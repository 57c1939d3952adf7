/*
 * Base for every request sent by HttpClient. Subclasses set url, fill params (sent as the URL
 * query) and headers, and return the POST body from getBody. After a 200 reply, AsyncHttpRequest
 * stores the response text in body.
 */
package com.cmcc.aoe.http;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * http 请求体的抽象。所有不同的http请求，需要继承 HttpRequest
 */

public abstract class HttpRequest {

    public String url;
    public String body;

    /**
     * 业务需要用到的参数
     */
    protected ConcurrentHashMap<String,String> params = new ConcurrentHashMap<>();

    /**
     * 需要设置进入http请求的参数
     */
    protected  ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();

    /**
     * 需要设置进入http请求的参数
     */
    protected ConcurrentHashMap<String,List<String>> multiHeaders = new ConcurrentHashMap<>();

    /**
     * 将参数转化为body输出流
     */
    protected abstract void prepare();

    /**
     * 获得body
     */
    public abstract String getBody();

}
