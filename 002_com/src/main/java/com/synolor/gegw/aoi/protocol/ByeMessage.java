/*
 * Builds a BYE message that carries only the sequence number. Because validate checks nothing,
 * toBytes itself refuses an unset MSEQ of 0 with status 402 before writing the MSEQ line and the
 * closing blank line.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIProtocolException;

public class ByeMessage extends BaseMessage {
    private AoiMethod type = AoiMethod.BYE;

    @Override
    public AoiMethod getType() {
        return type;
    }

    @Override
    public byte[] toBytes() throws AOIProtocolException {
        StringBuilder text = headerString();
        if(this.getMSEQ() == 0) {
            throw new AOIProtocolException(StatusCode._402);
        }
        appendKeyValue(text,"MSEQ",this.getHexMseq());
        return text.append(NEWLINE).toString().getBytes();
    }

    @Override
    public void validate() throws AOIProtocolException {

    }
}
