/*
 * Stores the text given at construction; readMessage always returns null.
 */
package com.synolor.gegw.aoi.codec;

import com.synolor.gegw.aoi.protocol.Message2;

public class AoiTextMessageReader extends AoiAbstractMessageReader {

    String text;

    public AoiTextMessageReader(String text) {
        this.text = text;
    }

    @Override
    public Message2 readMessage() {
        return null;
    }

}
