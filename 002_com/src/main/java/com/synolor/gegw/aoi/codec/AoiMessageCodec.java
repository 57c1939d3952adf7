/*
 * Splits a byte stream into binary AOI packets and turns each packet into AOI text bytes. append
 * adds incoming bytes to a shared buffer, and nextMessage reads the type byte at index 3 to decide
 * which blocks that packet type has. It walks those blocks (identity, status, sequence, body) with
 * the find*End helpers, and only removes bytes once the whole packet is present. decodeToText then
 * reads the sequence number and the payload or status from the packet. It either builds a text
 * frame (start line, headers, MSEQ, then the optionally DES-decrypted payload) or fills a Message2
 * and serialises it.
 */
package com.synolor.gegw.aoi.codec;

import com.synolor.gegw.aoi.log.AoiLogger;
import com.synolor.gegw.aoi.codec2.AoiMessageEncoder;
import com.synolor.gegw.aoi.codec2.DesCipher;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.ActMessage;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.ByeMessage;
import com.synolor.gegw.aoi.protocol.ClientNumber;
import com.synolor.gegw.aoi.protocol.Message2;
import com.synolor.gegw.aoi.protocol.ResponseMessage;
import com.synolor.gegw.aoi.protocol.StatusCode;

public class AoiMessageCodec {

    /**
     * Together with versionLength this forms a 4-byte prefix; the type byte is its last byte, at
     * index 3, and formatVersion prints bytes 0 and 1 as the version.
     */
    private static int fixedHeaderLength = 3;

    private static int versionLength = 1;

    /**
     * Identity block of type 0x01: a tag that must be 0x01, a flag byte that must be 0 or 1, then
     * a 16-bit big-endian length; that many identity bytes follow.
     */
    private static int type1HeaderLength = 4;

    /**
     * Status block: one byte that is not checked, then a 16-bit big-endian length, then that many
     * bytes of status text.
     */
    private static int type2HeaderLength = 3;

    /**
     * Sequence block: a tag byte that must be 0x02, followed by a 4-byte big-endian sequence
     * number.
     */
    private static int sequenceFieldLength = 5;

    /**
     * Body block: a tag byte that must be 0x04, then a 16-bit big-endian length of at most 4096;
     * the payload follows.
     */
    private static int bodyLengthFieldLength = 3;

    /**
     * Shared across calls, so a packet split over several append calls is joined here before
     * nextMessage can return it.
     */
    AoiByteBuffer buffer = new AoiByteBuffer();

    /**
     * Masks the byte to 0..255 before shifting, so 0xFF counts as 255 and is not sign-extended to
     * -1; for example, 0x01 and 0x2C combine to 256 + 44 = 300.
     */
    private int unsignedShift(byte b, int shift) {
        return (0xff & b) << shift;
    }

    public void append(byte[] data) {
        buffer.append(data);
    }

    /**
     * Find the next message packet in the buffered bytes. When a message is found, then it is taken out.
     * 
     * @return the message packet, null if it could not find a complete packet.
     * @throws AOIException
     */
    public byte[] nextMessage() throws AOIException {
        // Each find*End helper returns the index just past its block, or -1 while bytes are still
        // missing, and the helpers are chained in packet order; bytes are taken only when the
        // final index is known.
        int headerLength = fixedHeaderLength + versionLength;
        if (buffer.size() >= headerLength) {
            byte type = buffer.byteAt(headerLength - 1);
            byte[] message = null;
            // Type 0x01 is laid out as prefix, identity, sequence and body; with a 3-byte
            // identity, the sequence tag sits at 11, the body tag at 16 and the body starts at 19.
            if (type == 0x01) {
                int nextIndex = findType1End(headerLength);
                if (nextIndex != -1) {
                    nextIndex = findType3End(nextIndex);
                    if (nextIndex != -1) {
                        nextIndex = findBodyEnd(nextIndex);
                        if (nextIndex != -1) {
                            message = buffer.take(0, nextIndex);
                        }
                    }
                }
            } else if (type == 0x02) {
                // Type 0x02 is prefix, status, sequence and body.
                int nextIndex = findType2End(headerLength);
                if (nextIndex != -1) {
                    nextIndex = findType3End(nextIndex);
                    if (nextIndex != -1) {
                        nextIndex = findBodyEnd(nextIndex);
                        if (nextIndex != -1) {
                            message = buffer.take(0, nextIndex);
                        }
                    }
                }
            } else if (type == 0x03) {
                // Type 0x03 is just the prefix and the sequence block, so the packet is 9 bytes
                // long.
                int nextIndex = findType3End(headerLength);
                if (nextIndex != -1) {
                    message = buffer.take(0, nextIndex);
                }
            } else if (type == 0x05) {
                // Type 0x05 is prefix, sequence and body, with no identity or status block.
                int nextIndex = findType3End(headerLength);
                if (nextIndex != -1) {
                    nextIndex = findBodyEnd(nextIndex);
                    if (nextIndex != -1) {
                        message = buffer.take(0, nextIndex);
                    }
                }
            } else if (type == 0x04 || type == 0x06 || type == 0x08 || type == 0x0a || type == 0x0c) {
                // These response types are prefix, status and sequence, with no body.
                int nextIndex = findType2End(headerLength);
                if (nextIndex != -1) {
                    nextIndex = findType3End(nextIndex);
                    if (nextIndex != -1) {
                        message = buffer.take(0, nextIndex);
                    }
                }
            } else if (type == 0x07 || type == 0x0b || type == 0x0d) {
                // These types follow the 0x05 layout: prefix, sequence and body.
                int nextIndex = findType3End(headerLength);
                if (nextIndex != -1) {
                    nextIndex = findBodyEnd(nextIndex);
                    if (nextIndex != -1) {
                        message = buffer.take(0, nextIndex);
                    }
                }
            } else if (type == 0x09) {
                int nextIndex = findType3End(headerLength);
                if (nextIndex != -1) {
                    message = buffer.take(0, nextIndex);
                }
            } else if (type == 0x0e) {
                int nextIndex = findType2End(headerLength);
                if (nextIndex != -1) {
                    nextIndex = findType3End(nextIndex);
                    if (nextIndex != -1) {
                        message = buffer.take(0, nextIndex);
                    }
                }
            } else if (type == 0x63 && type == 0x64) {
                throw new AOIException("message is UNKNOWN");
            } else {
                // Any type byte outside 0x01..0x0e ends here, which includes 0x00, 0x63 and 0x64.
                throw new AOIProtocolException(StatusCode._405);
            }
            // Null means the buffer holds the start of a packet of a known type but not all of it
            // yet.
            return message;
        }
        return null;
    }

    /**
     * With fromIndex 4, the identity tag is at 4, the flag at 5 and the length at 6..7. An
     * identity length of 10 needs 18 buffered bytes before 18 is returned.
     */
    private int findType1End(int fromIndex) throws AOIProtocolException {
        int endIndex = -1;
        int headerEndIndex = fromIndex + type1HeaderLength;
        if (buffer.size() >= headerEndIndex) {
            byte type = buffer.byteAt(headerEndIndex - 4);
            if (type != 0x01) {
                throw new AOIProtocolException(StatusCode._405);
            }
            byte sac = buffer.byteAt(headerEndIndex - 3);
            if (sac != 0x01 && sac != 0x00) {
                throw new AOIProtocolException(StatusCode._405);
            }
            int lfe = unsignedShift(buffer.byteAt(headerEndIndex - 2), 8) | unsignedShift(buffer.byteAt(headerEndIndex - 1), 0);

            // Rejects an oversized identity as soon as its length is readable, without waiting for
            // the rest of the bytes.
            if (lfe < 0 || lfe > 100) {
                throw new AOIProtocolException(StatusCode._402);
            }

            if (buffer.size() >= headerEndIndex + lfe) {
                endIndex = headerEndIndex + lfe;
            }
        }

        return endIndex;
    }

    /**
     * Unlike findType1End, no tag is checked here; only the length at offsets 1..2 decides where
     * the block ends.
     */
    private int findType2End(int fromIndex) {
        int endIndex = -1;
        int headerEndIndex = fromIndex + type2HeaderLength;
        if (buffer.size() >= headerEndIndex) {
            int lfe = unsignedShift(buffer.byteAt(headerEndIndex - 2), 8) | unsignedShift(buffer.byteAt(headerEndIndex - 1), 0);
            if (buffer.size() >= headerEndIndex + lfe) {
                endIndex = headerEndIndex + lfe;
            }
        }
        return endIndex;
    }

    /**
     * fromIndex points at the sequence tag. Once all 5 bytes are buffered, the returned index is
     * fromIndex + 5; readSequenceNumber decodes the number itself later.
     */
    private int findType3End(int fromIndex) throws AOIProtocolException {
        int endIndex = -1;

        if (buffer.size() >= fromIndex + sequenceFieldLength) {
            // the fromIndex is the type position
            byte type = buffer.byteAt(fromIndex);
            if (type != 0x02) {
                throw new AOIProtocolException(StatusCode._405);
            } else {
                endIndex = fromIndex + sequenceFieldLength; // type 2 fields length
                int ehex = unsignedShift(buffer.byteAt(fromIndex - 4), 24) | unsignedShift(buffer.byteAt(fromIndex - 3), 16)
                                | unsignedShift(buffer.byteAt(fromIndex - 2), 8) | unsignedShift(buffer.byteAt(fromIndex - 1), 0);
            }

        }
        return endIndex;
    }

    /**
     * Returns -1 until the tag, the length and the whole payload are buffered; a wrong tag or a
     * length above 4096 throws even when the packet is only partly present.
     */
    private int findBodyEnd(int fromIndex) throws AOIProtocolException {
        int endIndex = -1;

        int headerEndIndex = fromIndex + bodyLengthFieldLength;
        if (buffer.size() >= headerEndIndex) {
            byte mt = buffer.byteAt(headerEndIndex - 3);
            if (mt != 0x04) {
                throw new AOIProtocolException(StatusCode._405);
            }

            int lfe = unsignedShift(buffer.byteAt(headerEndIndex - 2), 8) | unsignedShift(buffer.byteAt(headerEndIndex - 1), 0);

            if (lfe < 0 || lfe > 4096) {
                throw new AOIProtocolException(StatusCode._402);
            }
            if (buffer.size() >= headerEndIndex + lfe) {
                endIndex = headerEndIndex + lfe;
            }
        }
        return endIndex;
    }

    /**
     * The bytes are printed as signed decimal numbers, so 1 and 0 give "AOP/1.0".
     */
    private String formatVersion(byte[] content) {
        return "AOP/" + content[0] + "." + content[1];
    }

    /**
     * Reads the type byte without checking the array length; callers pass whole packets as
     * returned by nextMessage.
     */
    public int getType(byte[] content) {
        return content[3];
    }

    /**
     * Moves readIndex to the end of the sequence block and reads the 4 bytes before it. For type
     * 0x01 with a 3-byte identity, that gives 8 + 3 + 5 = 16, so bytes 12..15 are read.
     */
    private int readSequenceNumber(byte[] content, int dtgm) {
        int readIndex = 0;
        if (dtgm == 0x01) {
            readIndex = fixedHeaderLength + versionLength + type1HeaderLength;
            readIndex = readIndex
                            + (unsignedShift(content[readIndex - 2], 8) | unsignedShift(content[readIndex - 1], 0))
                            + sequenceFieldLength;
        } else if (dtgm == 0x02 || dtgm == 0x04 || dtgm == 0x06 || dtgm == 0x08 || dtgm == 0x0a || dtgm == 0x0c
                        || dtgm == 0x0e) {
            readIndex = fixedHeaderLength + versionLength + type2HeaderLength;
            readIndex = readIndex
                            + (unsignedShift(content[readIndex - 2], 8) | unsignedShift(content[readIndex - 1], 0))
                            + sequenceFieldLength;
        } else if (dtgm == 0x03 || dtgm == 0x05 || dtgm == 0x07 || dtgm == 0x09 || dtgm == 0x0b || dtgm == 0x0d) {
            // These types have no variable block before the sequence, so its end is always 4 + 5 =
            // 9.
            readIndex = fixedHeaderLength + versionLength + sequenceFieldLength;
        }
        // Stays -1 for types outside the lists above; a sequence of all 0xFF bytes also combines
        // to -1.
        int mseq = -1;
        if (readIndex != 0) {
            mseq = unsignedShift(content[readIndex - 4], 24) | unsignedShift(content[readIndex - 3], 16)
                            | unsignedShift(content[readIndex - 2], 8) | unsignedShift(content[readIndex - 1], 0);
        }

        return mseq;
    }

    /**
     * Only type 0x01 has an identity block; every other type returns null.
     */
    public String readText(byte[] content, int dtgm) {
        String text = null;
        if (dtgm == 1) {
            int readIndex = fixedHeaderLength + versionLength + type1HeaderLength;
            int lfe = unsignedShift(content[readIndex - 2], 8) | unsignedShift(content[readIndex - 1], 0);

            byte[] lidByte = new byte[lfe];
            for (int i = 0; i < lfe; i++) {
                lidByte[i] = content[readIndex + i];
            }
            // Decodes with the platform default charset.
            text = new String(lidByte);
        }

        return text;
    }

    /**
     * Index 5 is the flag byte of the type 0x01 identity block, which findType1End already checked
     * to be 0 or 1.
     */
    private byte getFlag(byte[] content) {
        return content[5];
    }

    /**
     * Returns null for types without a status block, and also when the status length is 0.
     */
    private StatusCode parseStatusCode(byte[] content, int dtgm) {
        StatusCode statusCode = null;
        int readIndex = 0;
        int length = 0;
        if (dtgm == 0x02 || dtgm == 0x04 || dtgm == 0x06 || dtgm == 0x08 || dtgm == 0x0a || dtgm == 0x0c
                        || dtgm == 0x0e) {
            readIndex = fixedHeaderLength + versionLength + type2HeaderLength;
            length = unsignedShift(content[readIndex - 2], 8) | unsignedShift(content[readIndex - 1], 0);
        }

        if (length != 0) {
            byte[] text = new byte[length];
            for (int i = 0; i < length; i++) {
                text[i] = content[readIndex + i];
            }
            // Only the first space-separated word counts, so "200 OK" gives 200; a status text
            // that does not start with digits makes parseInt throw NumberFormatException.
            int code = Integer.parseInt(new String(text).split(" ")[0]);
            statusCode = StatusCode.fromValue(code);

        }
        return statusCode;
    }

    /**
     * Skips to just past the body length field and copies that many bytes. For type 0x05 that is
     * index 12, so a body length of 5 copies bytes 12..16.
     */
    public byte[] readPayload(byte[] content, int dtgm) {
        int begin = 0;
        int end = 0;

        if (dtgm == 0x01) {
            begin = fixedHeaderLength + versionLength + type1HeaderLength;
            begin = begin
                            + (unsignedShift(content[begin - 2], 8) | unsignedShift(content[begin - 1], 0))
                            + sequenceFieldLength;
            begin = begin + bodyLengthFieldLength;
            end = unsignedShift(content[begin - 2], 8) | unsignedShift(content[begin - 1], 0);

        } else if (dtgm == 0x02 || dtgm == 0x06 || dtgm == 0x08) {
            begin = fixedHeaderLength + versionLength + type2HeaderLength;
            begin = begin
                            + (unsignedShift(content[begin - 2], 8) | unsignedShift(content[begin - 1], 0))
                            + sequenceFieldLength;
            begin = begin + bodyLengthFieldLength;
            end = unsignedShift(content[begin - 2], 8) | unsignedShift(content[begin - 1], 0);
        } else if (dtgm == 0x05 || dtgm == 0x07 || dtgm == 0x0b || dtgm == 0x0d) {
            begin = fixedHeaderLength + versionLength + sequenceFieldLength + bodyLengthFieldLength;
            end = unsignedShift(content[begin - 2], 8) | unsignedShift(content[begin - 1], 0);
        }

        // Types not listed above leave end at 0 and get an empty array.
        byte[] payload = null;
        if (end > 0) {
            payload = new byte[end];
            System.arraycopy(content, begin, payload, 0, end);
        } else {
            payload = new byte[0];
        }
        return payload;
    }

    /**
     * decode the binary bytes to AOI text messages.
     * 
     * @param content binary bytes, a byte array parsed from the peer.
     * @param encryptKey the key used to decrypt the payload, null if the payload is not decrypted.
     * @return the AOI text message bytes.
     * @throws AOIException
     */
    public byte[] decodeToText(byte[] content, byte[] encryptKey) throws AOIException {
        // A type outside 0x01..0x0e makes mseq -1 and is rejected here, so one of the branches
        // below always assigns message.
        int dtgm = getType(content);
        int mseq = readSequenceNumber(content, dtgm);
        if (mseq == -1) {
            throw new AOIProtocolException(StatusCode._401);
        }
        byte[] out = null;
        // Register Request, Registration Response, Notification, Post, Push State, Log
        if (dtgm == 0x01 || dtgm == 0x02 || dtgm == 0x05 || dtgm == 0x07 || dtgm == 0x0b || dtgm == 0x0d) {
            byte[] payload = readPayload(content, dtgm);
            out = buildFrame(content, payload, encryptKey, dtgm, mseq);
        } else {
            // These types carry no body; the response types get their method from the type byte
            // and their status from the status block.
            Message2 message = null;
            if (dtgm == 0x03) {
                message = new ActMessage();
            } else if (dtgm == 0x04) {
                message = new ResponseMessage();
                ((ResponseMessage) message).setMethod(AoiMethod.ACT);
                ((ResponseMessage) message).setStatus(parseStatusCode(content, dtgm));
            } else if (dtgm == 0x06) {
                message = new ResponseMessage();
                ((ResponseMessage) message).setMethod(AoiMethod.NOTI);
                ((ResponseMessage) message).setStatus(parseStatusCode(content, dtgm));
            } else if (dtgm == 0x08) {
                message = new ResponseMessage();
                ((ResponseMessage) message).setMethod(AoiMethod.POST);
                ((ResponseMessage) message).setStatus(parseStatusCode(content, dtgm));
            } else if (dtgm == 0x09) {
                message = new ByeMessage();
            } else if (dtgm == 0x0a) {
                message = new ResponseMessage();
                ((ResponseMessage) message).setMethod(AoiMethod.BYE);
                ((ResponseMessage) message).setStatus(parseStatusCode(content, dtgm));
            } else if (dtgm == 0x0c) {
                message = new ResponseMessage();
                ((ResponseMessage) message).setMethod(AoiMethod.PSTA);
                ((ResponseMessage) message).setStatus(parseStatusCode(content, dtgm));
            } else if (dtgm == 0x0e) {
                message = new ResponseMessage();
                ((ResponseMessage) message).setMethod(AoiMethod.LOG);
                ((ResponseMessage) message).setStatus(parseStatusCode(content, dtgm));
            }

            message.setMSEQ(mseq);
            out = message.toBytes();
        }
        return out;
    }

    /**
     * Build the text message packet for the specified binary content and its payload. When the
     * <b>encryptKey</b> is null, the payload is used without any decryption.
     * 
     * @param content the binary bytes of the message.
     * @param payload the payload read from the binary bytes.
     * @param encryptKey the key used to decrypt the payload. when the key is null, it means it doesn't
     *        require decryption or don't know the key.
     * @param dtgm the message type.
     * @param mseq the message sequence number.
     * 
     * @return the message packet bytes.
     */
    private byte[] buildFrame(byte[] content, byte[] payload, byte[] encryptKey, int dtgm, int mseq)
                    throws AOIProtocolException {

        // Decryption only runs for a non-empty payload with a key; any cipher failure is reported
        // as status 195.
        if (payload.length > 0) {
            if (encryptKey != null) {
                try {
                    payload = DesCipher.decrypt(payload, encryptKey);
                    AoiLogger.debug("DecryptBinaryToText: \n" + new String(payload));
                } catch (Exception e) {
                    throw new AOIProtocolException(StatusCode._195);
                }
            }
        } else {
            // An empty body becomes a lone CRLF, which is what follows the MSEQ header in the
            // frame.
            payload = "\r\n".getBytes();
        }

        StringBuilder builder = new StringBuilder();
        // The version is only used by the type 0x01 start line.
        String version = formatVersion(content);

        if (dtgm == 0x01) {
            AoiMessageEncoder.appendLine(builder, AoiMethod.REG, version);

            byte flag = getFlag(content);
            AoiMessageEncoder.appendHeader(builder, "ID", "LID=" + readText(content, dtgm));
            // The mapping is inverted: flag byte 0 produces TYPE=1, and flag byte 1 produces
            // TYPE=0.
            AoiMessageEncoder.appendHeader(builder, "TYPE", flag == 0 ? "TYPE=1" : "TYPE=0");
        } else if (dtgm == 0x02) {
            AoiMessageEncoder.appendResponseLine(builder, AoiMethod.REG, parseStatusCode(content, dtgm));
        } else if (dtgm == 0x05) {
            AoiMessageEncoder.appendRequestLine(builder, AoiMethod.NOTI);
            AoiMessageEncoder.appendHeader(builder, "TRANSMOD", "0");
            // Counted on the decrypted payload, so it covers only the bytes after the payload's
            // first blank line.
            AoiMessageEncoder.appendIntHeader(builder, "Content-Length", getBodyLength(payload));
            // The destination is always an LID number with the fixed value defaultDst, whatever
            // the packet contains.
            ClientNumber sourceNumber = new ClientNumber(ClientNumber.ClientNumberType.LID, "defaultDst");
            AoiMessageEncoder.appendHeader(builder, "DST", sourceNumber.toString());
        } else if (dtgm == 0x07) {
            AoiMessageEncoder.appendRequestLine(builder, AoiMethod.POST);
            AoiMessageEncoder.appendIntHeader(builder, "Content-Length", getBodyLength(payload));
        } else if (dtgm == 0x0b) {
            AoiMessageEncoder.appendRequestLine(builder, AoiMethod.PSTA);
        } else if (dtgm == 0x0d) {
            AoiMessageEncoder.appendRequestLine(builder, AoiMethod.LOG);
        } else if (dtgm == 0x06) {
            AoiMessageEncoder.appendResponseLine(builder, AoiMethod.NOTI, parseStatusCode(content, dtgm));
        } else if (dtgm == 0x08) {
            AoiMessageEncoder.appendResponseLine(builder, AoiMethod.POST, parseStatusCode(content, dtgm));
        }

        // Lowercase hex with no leading zeros, for example 26 gives "1a", which padLeft then
        // brings to 8 characters.
        String mseqHex = Integer.toHexString(mseq);

        AoiMessageEncoder.appendHeader(builder, "MSEQ", AoiMessageEncoder.padLeft(mseqHex, 8));

        byte[] startLineAndHeader = builder.toString().getBytes();

        // combine startLineAndHeader and payload together.
        byte[] frame = new byte[startLineAndHeader.length + payload.length];
        System.arraycopy(startLineAndHeader, 0, frame, 0, startLineAndHeader.length);
        System.arraycopy(payload, 0, frame, startLineAndHeader.length, payload.length);

        return frame;
    }

    /**
     * Returns the number of bytes after the first "\n\n" or "\r\n\r\n". For "A: b\r\n\r\nhello"
     * (13 bytes) the match is at 4, endIndex is 8 and the result is 5; with no blank line, the
     * whole length is returned.
     */
    public int getBodyLength(byte[] payload) {
        int endIndex = 0;
        int length = payload.length;
        for (int i = 0; i < length; i++) {
            if ((payload[i] == '\n') && (i + 1 <= length - 1) && (payload[i + 1] == '\n')) {
                endIndex = i + 2;
                break;
            }
            if ((payload[i] == '\r') && (i + 3 <= length - 1) && (payload[i + 1] == '\n') && (payload[i + 2] == '\r')
                            && (payload[i + 3] == '\n')) {
                endIndex = i + 4;
                break;
            }
        }
        return length - endIndex;
    }
}
