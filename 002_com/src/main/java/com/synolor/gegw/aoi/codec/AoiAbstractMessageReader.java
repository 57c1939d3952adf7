package com.synolor.gegw.aoi.codec;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.protocol.Message2;

/**
 * Readers share the text decoding of AoiMessageParser.
 */
public abstract class AoiAbstractMessageReader implements AoiMessageReader {

    /**
     * Every subclass shares this decoding unless it overrides how bytes become a Message2.
     */
    @Override
    public Message2 decodeMessage(byte[] data) throws AOIException {
        return AoiMessageParser.parseBytes(data);
    }
}
