/*
 * Contract for every protocol message: MSEQ and version access, filling from a header map,
 * validation, encoding to bytes or text, and building a response.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

public interface Message2{
    String CRLF = "\r\n";
    /**
     * Equals CRLF, so appending it after the last header line yields the closing blank line.
     */
    String NEWLINE = CRLF;
    String CR = "\r";


    AoiMethod getType();

    int getMSEQ();

    void setMSEQ(int mseq);

    String getVersion();

    void setVersion(String version);

    void setValue(Map<String,String> entity) throws AOIException;

    byte[] toBytes() throws AOIProtocolException;

    void validate() throws AOIProtocolException;

    ResponseMessage toResponse();

    String toBytesString() throws AOIProtocolException;
}
