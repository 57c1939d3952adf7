package com.synolor.gegw.aoi.codec;

import com.synolor.gegw.aoi.codec2.AoiMessageEncoder;
import com.synolor.gegw.aoi.codec2.DesCipher;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.Message2;
import com.synolor.gegw.aoi.protocol.ResponseMessage;
import com.synolor.gegw.aoi.protocol.StatusCode;

import java.io.ByteArrayOutputStream;

/**
 * Packs one AOI text message into the binary frame that AoiMessageCodec reads: version and type,
 * the LID (register) or status text (responses), the sequence field and the payload, DES-encrypted
 * with the key when there is one.
 */
public class FrameEncoder {

    /**
     * Only the first message parsed from text is encoded; anything after it is ignored.
     */
    public static byte[] encode(byte[] text, byte[] key, String lid) throws AOIException {
        MessageParser parser = new MessageParser();
        parser.feed(text);
        Message2 message = parser.next();
        // Text that yields no complete message is rejected with 402.
        if (message == null) {
            throw new AOIProtocolException(StatusCode._402);
        }
        int type = typeOf(message);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Header bytes are version 2, two zero bytes, then the type byte.
        out.write(2);
        out.write(0);
        out.write(0);
        out.write(type);
        // A register carries the LID under tag 0x01 0x00 with a length prefix; a null lid becomes
        // a zero-length field.
        if (type == 0x01) {
            // getBytes uses the platform default charset.
            byte[] id = (lid == null ? "" : lid).getBytes();
            out.write(0x01);
            out.write(0x00);
            writeLength(out, id);
        } else if (type % 2 == 0) {
            StatusCode status = ((ResponseMessage) message).getStatus();
            byte[] line = (status.value() + " " + status.getDesc()).getBytes();
            out.write(0x00);
            writeLength(out, line);
        }
        int mseq = message.getMSEQ();
        // Tag 0x02, then the sequence as four big-endian bytes; write keeps only the low 8 bits of
        // each shift.
        out.write(0x02);
        out.write(mseq >>> 24);
        out.write(mseq >>> 16);
        out.write(mseq >>> 8);
        out.write(mseq);
        // Only REG, its response, NOTI, POST, PSTA and LOG carry a payload; other types end after
        // the sequence field.
        if (type == 0x01 || type == 0x02 || type == 0x05 || type == 0x07 || type == 0x0b || type == 0x0d) {
            byte[] payload = AoiMessageEncoder.encode(message);
            if (payload == null) {
                payload = new byte[0];
            }
            // An empty payload goes out unencrypted as a zero-length field, and with no key the
            // payload is sent in clear.
            if (key != null && payload.length > 0) {
                payload = DesCipher.encrypt(payload, key);
            }
            out.write(0x04);
            writeLength(out, payload);
        }
        return out.toByteArray();
    }

    private static void writeLength(ByteArrayOutputStream out, byte[] field) {
        // The length is two bytes, big-endian, so a field must stay under 65536 bytes; for
        // example, 300 is written as 0x01 0x2C.
        out.write(field.length >>> 8);
        out.write(field.length);
        out.write(field, 0, field.length);
    }

    private static int typeOf(Message2 message) throws AOIProtocolException {
        AoiMethod method = message.getType();
        int offset = 0;
        // A response uses its request's method and shifts the type up by one; for example, POST
        // 0x07 becomes 0x08.
        if (method == AoiMethod.RSP) {
            method = ((ResponseMessage) message).getMethod();
            offset = 1;
        }
        switch (method) {
            case REG:
                return 0x01 + offset;
            case ACT:
                return 0x03 + offset;
            case NOTI:
                return 0x05 + offset;
            case POST:
                return 0x07 + offset;
            case BYE:
                return 0x09 + offset;
            case PSTA:
                return 0x0b + offset;
            case LOG:
                return 0x0d + offset;
            // A method with no frame type is rejected with 405.
            default:
                throw new AOIProtocolException(StatusCode._405);
        }
    }
}
