package com.synolor.gegw.aoi.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.synolor.gegw.aoi.codec2.PasskeyCodec;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.ClientNumber;
import com.synolor.gegw.aoi.protocol.Message2;
import com.synolor.gegw.aoi.protocol.NOTI;

import org.junit.Test;

public class AoiMessageCodecTest {

    @Test
    public void encryptedNotificationFrameDecodesToTheMessage() throws Exception {
        NOTI noti = new NOTI();
        noti.setMSEQ(0x1234);
        noti.setDst(new ClientNumber(ClientNumber.ClientNumberType.LID, "lid1"));
        noti.setSrc(new ClientNumber(ClientNumber.ClientNumberType.APPID, "300011000001"));
        noti.setSrcSP("1001");
        noti.setVersion("AOP/2.0");
        noti.setDstAppid("300011000001");
        noti.setContent("{\"flag\":\"R\"}".getBytes("UTF-8"));
        byte[] key = PasskeyCodec.deriveKey("secret");
        byte[] frame = FrameEncoder.encode(noti.toBytes(), key, "lid1");

        AoiMessageCodec codec = new AoiMessageCodec();
        codec.append(java.util.Arrays.copyOf(frame, 10));
        assertNull(codec.nextMessage());
        codec.append(java.util.Arrays.copyOfRange(frame, 10, frame.length));
        byte[] whole = codec.nextMessage();
        MessageParser parser = new MessageParser();
        parser.feed(codec.decodeToText(whole, key));
        Message2 msg = parser.next();

        NOTI got = (NOTI) msg;
        assertEquals(0x1234, got.getMSEQ());
        assertEquals("300011000001", got.getDstAppid());
        assertArrayEquals("{\"flag\":\"R\"}".getBytes("UTF-8"), got.getContent());
    }

    @Test
    public void frameOfUnknownTypeIsRefused() throws Exception {
        AoiMessageCodec codec = new AoiMessageCodec();
        codec.append(new byte[] {2, 0, 0, 0x30, 0x02, 0, 0, 0, 1});
        try {
            codec.nextMessage();
            fail("broken frame accepted");
        } catch (AOIProtocolException expected) {
        }
    }
}
