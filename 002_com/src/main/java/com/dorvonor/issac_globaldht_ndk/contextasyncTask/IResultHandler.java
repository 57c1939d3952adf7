/*
 * Single-method callback that receives an int status code together with a body of the handler's
 * type parameter.
 */
package com.dorvonor.issac_globaldht_ndk.contextasyncTask;

/**
 * Asynctask的结果回调接口
 */
public interface IResultHandler<T> {
     void result(int code, T body);
}
