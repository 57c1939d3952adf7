/*
 * Holds the state and text encoding shared by AOI protocol messages: a version string and an
 * integer sequence number, MSEQ, which is written and read as hex text. Subclasses supply getType
 * and validate. toBytes runs validate and then writes the header line, and setValue checks the
 * MSEQ text from a parsed field map before storing it. toResponse builds an RSP that carries this
 * message's type and MSEQ.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.util.HexUtil;

import java.util.Map;

public abstract class AbstractAoiMessage implements IAoiMessage {

    public static final String DEFAULT_VERSION="AOP/2.0";

    /**
     * Subclasses write this public field directly, so getVersion and
     * AbstractAoigwRSP.getPushVersion read the same value.
     */
    public String version = DEFAULT_VERSION; //message version:AOP/x.x

    private int MSEQ = 0;

    @Override
    public int getMSEQ() {
        return MSEQ;
    }

    @Override
    public void setMSEQ(int mseq) {
        MSEQ = mseq;
    }


    /**
     * protocol field MSEQ value is a hexadecimal string
     * @param mseq
     */
    public void setMSEQ(String mseq) {
        // setValue here checks the text before calling this, while AbstractAoigwRSP.setValue
        // passes its MSEQ text straight through.
        MSEQ = HexUtil.parseHex(mseq);
    }

    public String getHexMseq() {
        return HexUtil.toHex(MSEQ);
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Gives a line of the form "<type> AOP/2.0\r\n" for the default version; AbstractAoigwRSP
     * overrides it to add a status.
     */
    protected StringBuilder headerString() {
        return new StringBuilder(20).append(getType().toString()).append(" ")
                .append(getVersion()).append("\r\n");
    }

    protected void appendKeyValue(StringBuilder buf, String key, String value) {
        buf.append(key).append(": ").append(value).append("\r\n");
    }

    protected void appendKeyValue(StringBuilder buf, String key, int value) {
        buf.append(key).append(": ").append(value).append("\r\n");
    }

    /**
     * Only the header line is encoded, using the platform default charset of String.getBytes, and
     * validate throws before any text is built.
     */
    @Override
    public byte[] toBytes() throws AOIProtocolException {
        validate();

        StringBuilder buf = headerString();

        return buf.toString().getBytes();
    }

    /**
     * set values to object with filed values
     *
     * @param values  filed value map converted from AOG protocol message
     */
    @Override
    public void setValue(Map values) throws AOIMessageException, AOIProtocolException{

        // MSEQ must be present and at most 8 characters, each 0-9, A-F or a-f; otherwise
        // AOIMessageException with status 401 is thrown. For example "00ff" passes to
        // setMSEQ(String), while "0x1" stops at the 'x'.
        boolean flg = true;

        String mseq = (String)values.get("MSEQ");

        if(mseq == null) {
            throw new AOIMessageException(this, StatusCode._401);
        } else if(mseq.length() > 8) {
            throw new AOIMessageException(this, StatusCode._401);
        } else {

            byte[] ss = mseq.getBytes();
            // MSEQ is 0-9, A-F or a-f
            for(byte s : ss) {
                if((s >= 48 && s <= 57) || (s >= 65 && s <= 70) || (s >= 97 && s <= 102)) {
                    // valid hex digit
                } else {
                    flg = false;
                    break;
                }
            }

            if(flg) {
                setMSEQ(mseq);
            }else{
                throw new AOIMessageException(this,StatusCode._401);
            }

        }

    }

    /**
     * The response gets the method type and MSEQ; no status code is set here.
     */
    @Override
    public RSP toResponse() {
        RSP rsp = new RSP();
        rsp.setFromMethod(getType());
        rsp.setMSEQ(getMSEQ());
        return rsp;
    }

    @Override
    public String toBytesString() throws AOIProtocolException{
        return new String(toBytes());
    }

    /**
     * "YES" is compared ignoring case and "NO" exactly; any other value, null included, throws
     * AOIMessageException with 401.
     */
    protected boolean booleanJudge(String key)throws AOIMessageException{

        boolean result = false;

        if("YES".equalsIgnoreCase(key)){
            result = true;
        }else if("NO".equals(key)){
            result = false;
        }else{
            throw new AOIMessageException(this, StatusCode._401);
        }

        return result;

    }

    private String getAddZero (String s, int len) {

        String result = s;

        if(s == null) {
            return result;
        }

        if(s.length() < len) {
            int i = 0;
            String temp = "";
            while (i < (len - s.length())) {
                temp = "0" + temp;
                i++;
            }
            result = temp + s;
        }

        return result;

    }

}
