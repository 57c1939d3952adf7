package com.synolor.gegw.aoi.codec;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.protocol.Message2;
import com.synolor.gegw.aoi.protocol.NotiPostBase;

import java.util.Arrays;

/**
 * Cuts a stream of AOI text messages into messages: the start line and headers up to the blank
 * line, then Content-Length bytes of body for NOTI/POST.
 */
public class MessageParser {

    /**
     * Bytes received but not yet taken by a whole message. feed appends to it, and next removes
     * what it returns.
     */
    private byte[] pending = new byte[0];

    public void feed(byte[] data) {
        byte[] joined = Arrays.copyOf(pending, pending.length + data.length);
        System.arraycopy(data, 0, joined, pending.length, data.length);
        pending = joined;
    }

    /**
     * @return the next whole message, null while more bytes are needed.
     */
    public Message2 next() throws AOIException {
        // Skips CR/LF left between messages, so a stray line break is not taken as the start of a
        // header.
        int start = 0;
        while (start < pending.length && (pending[start] == '\r' || pending[start] == '\n')) {
            start++;
        }
        int headerEnd = -1;
        int bodyStart = -1;
        // The header ends at the first blank line, either LF LF or CR LF CR LF. bodyStart points
        // past that separator.
        for (int i = start; i + 1 < pending.length; i++) {
            if (pending[i] == '\n' && pending[i + 1] == '\n') {
                headerEnd = i;
                bodyStart = i + 2;
                break;
            }
            if (i + 3 < pending.length && pending[i] == '\r' && pending[i + 1] == '\n'
                    && pending[i + 2] == '\r' && pending[i + 3] == '\n') {
                headerEnd = i;
                bodyStart = i + 4;
                break;
            }
        }
        // There is no blank line yet: keep every byte and wait for more.
        if (headerEnd == -1) {
            return null;
        }
        String header = new String(pending, start, headerEnd - start, AoiMessageReader.charset);
        int length = 0;
        // Without a Content-Length line the body is 0 bytes. The match is case-sensitive, trim
        // drops a trailing CR, and a non-numeric value throws NumberFormatException.
        for (String line : header.split("\n")) {
            if (line.startsWith("Content-Length:")) {
                length = Integer.parseInt(line.substring("Content-Length:".length()).trim());
            }
        }
        // The body is incomplete: nothing is consumed, and the next call scans the header again.
        if (pending.length - bodyStart < length) {
            return null;
        }
        Message2 message = AoiMessageParser.parseMessage(header);
        // Only NOTI/POST messages keep the body. For other types the bytes are still dropped
        // below.
        if (message instanceof NotiPostBase && length > 0) {
            ((NotiPostBase) message).setContent(Arrays.copyOfRange(pending, bodyStart, bodyStart + length));
        }
        // Keeps whatever follows this message for the next call.
        pending = Arrays.copyOfRange(pending, bodyStart + length, pending.length);
        return message;
    }
}
