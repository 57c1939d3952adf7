/*
 * Common view of messages that name a source, a destination and a message id.
 */
package com.synolor.gegw.aoi.protocol;

public interface AddressedMessage extends Message2{
    ClientNumber getDst();

    String getMsgId();

    ClientNumber getSrc();
}
