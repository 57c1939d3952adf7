package com.synolor.gegw.aoi.codec;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.protocol.Message2;

import java.nio.charset.Charset;

public interface AoiMessageReader {

    /**
     * Interface fields are implicitly public, static and final, so this one UTF-8 charset instance
     * is shared by every implementing reader.
     */
    public final static Charset charset = Charset.forName("UTF-8");

    /**
     * <p>
     * Read a message from the reader.
     * 
     * @return the message read from the reader.
     * @throws AOIException Due to the malformed data.
     */
    public Message2 readMessage() throws AOIException;

    /**
     * 
     * Decode a message for the specified bytes.
     * 
     * @param data the bytes to be decoded.
     * @return the instance of AoiMessage decoded.
     * @throws AOIException
     */
    public Message2 decodeMessage(byte[] data) throws AOIException;

}
