/*
 * Messages that carry a StatusCode which callers can read and replace.
 */
package com.synolor.gegw.aoi.protocol;

public interface StatusMessage extends Message2{
    void setStatus(StatusCode status);
    StatusCode getStatus();

}
