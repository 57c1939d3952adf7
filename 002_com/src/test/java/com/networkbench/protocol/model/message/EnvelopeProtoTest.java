package com.networkbench.protocol.model.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.networkbench.protocol.model.message.EnvelopeProto.Envelope;
import com.networkbench.protocol.model.message.data.Data;
import com.networkbench.protocol.model.message.extra.Extra;

import org.junit.Test;

public class EnvelopeProtoTest {

    @Test
    public void envelopeRoundTrips() throws Exception {
        // field 1 (varint 150) and field 2 (string "ok") as the nested messages' own content
        byte[] dataBytes = {0x08, (byte) 0x96, 0x01, 0x12, 0x02, 'o', 'k'};
        // 0x08 0x05 is field 1 with varint 5. In dataBytes, 0x96 0x01 decodes as 0x16 + 1 × 128 =
        // 22 + 128 = 150.
        byte[] extraBytes = {0x08, 0x05};
        Envelope envelope = Envelope.newBuilder()
                .setName("upload")
                .setData(Data.parser().parseFrom(dataBytes))
                .setExtra(Extra.parser().parseFrom(extraBytes))
                .build();

        // Round trip through the wire bytes.
        Envelope parsed = Envelope.parseFrom(envelope.toByteArray());

        assertEquals("upload", parsed.getName());
        assertArrayEquals(dataBytes, parsed.getData().toByteArray());
        assertArrayEquals(extraBytes, parsed.getExtra().toByteArray());
        // Serializing the parsed envelope again gives the same bytes, so no field is lost or
        // changed.
        assertArrayEquals(envelope.toByteArray(), parsed.toByteArray());
    }
}
