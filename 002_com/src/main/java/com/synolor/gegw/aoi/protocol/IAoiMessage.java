package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

/**
 * define aoigw protocol operations 
 *
 */
public interface IAoiMessage {

    /**
     * Line terminators for the text protocol; every header and field line ends with LineEnd, which
     * is CRLF.
     */
    public static final String R = "\r";
    public static final String RN = "\r\n";
    public static final String LineEnd = RN;

    /**
     * AOI Gateway protocol type
     * @return
     */
    public AoiMethod getType();

    /**
     * get MSEQ value
     * @return
     */
    public int getMSEQ();

    /**
     * set mess sequence no
     * @param mseq
     */
    public void setMSEQ(int mseq);

    /**
     * get AOIGW protocol version
     * @return
     */
    public String getVersion();

    /**
     * set AOIGW version for process information
     */
    public void setVersion(String version);

    /**
     * convert aoigw protocol to sequence of byte[]
     * @return
     * @throws com.synolor.gegw.aoi.exception.AOIProtocolException
     */
    public byte[] toBytes() throws AOIProtocolException;

    /**
     * get byte data to string
     * @return
     * @throws AOIProtocolException
     */
    public String toBytesString() throws AOIProtocolException;

    /**
     * convert message to aoigw response message
     * @return
     */
    public RSP toResponse();

	/**
	 * set values to object with filed values
	 *
	 * @param values filed value map converted from AOG protocol message
	 */
	public void setValue(Map values) throws AOIMessageException, AOIProtocolException;	


    /**
     * protocol header detail information validate
     * @throws AOIProtocolException
     */
    public void validate() throws AOIProtocolException;
	
}
