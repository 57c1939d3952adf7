/*
 * Parses AOI text into a Message2. The first non-blank line is the start line: its first word
 * picks the message class through parseMethod and createMessage, and its version, plus the status
 * word for response and status messages, is checked and stored. Each later non-blank line must be
 * a single "Name: value" pair, and all the pairs go to the message in one map through setValue.
 * Failures raise 401, 402, 403 or 405 status codes, and once the message exists they carry it.
 */
package com.synolor.gegw.aoi.codec;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.ActMessage;
import com.synolor.gegw.aoi.protocol.AckMessage;
import com.synolor.gegw.aoi.protocol.AogQuery;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.BaseMessage;
import com.synolor.gegw.aoi.protocol.ByeMessage;
import com.synolor.gegw.aoi.protocol.InfoMessage;
import com.synolor.gegw.aoi.protocol.IrspMessage;
import com.synolor.gegw.aoi.protocol.LogMessage;
import com.synolor.gegw.aoi.protocol.Message2;
import com.synolor.gegw.aoi.protocol.NOTI;
import com.synolor.gegw.aoi.protocol.NrspMessage;
import com.synolor.gegw.aoi.protocol.NumberQuery;
import com.synolor.gegw.aoi.protocol.PassMessage;
import com.synolor.gegw.aoi.protocol.PostMessage;
import com.synolor.gegw.aoi.protocol.PrspMessage;
import com.synolor.gegw.aoi.protocol.PstaMessage;
import com.synolor.gegw.aoi.protocol.RegisterRequest2;
import com.synolor.gegw.aoi.protocol.ResponseMessage;
import com.synolor.gegw.aoi.protocol.SpQuery;
import com.synolor.gegw.aoi.protocol.StatusCode;
import com.synolor.gegw.aoi.protocol.StatusMessage;
import com.synolor.gegw.aoi.protocol.StatusReport;

import java.util.HashMap;

public class AoiMessageParser {

    public static Message2 parseBytes(byte[] bytes) throws AOIException {
        // Decodes with the platform default charset.
        return parseMessage(new String(bytes));
    }

    /**
     * the entry point to parse the AOI-Text message.
     * <p>
     * 1, parse the start-line, the start line is parsed to determine the message class. 2, parse the
     * non-empty lines after it as header fields.
     * 
     * @param data the data to be parsed.
     * @throws AOIException if failed to parse the data.
     */
    public static Message2 parseMessage(String data) throws AOIException {
        if (data == null) {
            throw new AOIProtocolException(StatusCode._402);
        }
        // Splits on LF only; a trailing CR on each line is removed by the trim calls below.
        String[] lines = data.split("\n");
        if (lines.length <= 1) {
            throw new AOIProtocolException(StatusCode._402);
        }
        int index = 0;
        // 1, parse the start-line
        while (index < lines.length) {
            // Skips leading blank lines; index ends one past the start line.
            if (lines[index++].trim().length() == 0) {
                continue;
            }
            break;
        }

        // If every line is blank, this is the last blank line, and parseRequestLine rejects it
        // with 401.
        Message2 message = parseRequestLine(lines[index - 1].trim());
        // 2, parse the header fields, empty lines are skipped
        HashMap<String, String> headers = new HashMap<String, String>();
        for (; index < lines.length; index++) {
            String line = lines[index].trim();
            if (line.length() > 0) {
                // A value that itself contains ": " splits into three parts and is rejected as
                // 401.
                String[] fields = line.split(": ");
                if (fields == null || fields.length != 2) {
                    throw new AOIMessageException(message, StatusCode._401);
                }
                // A repeated header name keeps only its last value.
                headers.put(fields[0], fields[1].trim());
            }
        }
        message.setValue(headers);
        return message;
    }

    /**
     * parse the request-line and consequently a message is created. <p>the format of request line:
     * Method SP Version
     * 
     * @param line the request-line
     * @return create a message accordingly.
     * @throws AOIException if it contains invalid tokens.
     */
    static Message2 parseRequestLine(String line) throws AOIException {
        // Tokens are split on single spaces, so two spaces in a row produce an empty token.
        String[] tokens = line.split(" ");
        if (tokens.length <= 1) {
            throw new AOIProtocolException(StatusCode._401);
        }
        tokens[0] = tokens[0].toUpperCase();

        Message2 message = AoiMessageParser.createMessage(tokens[0]);

        // 2, parse the AOP/x.y
        if (tokens[1] == null || !tokens[1].startsWith("AOP/")) {
            throw new AOIMessageException(message, StatusCode._405);
        }
        // "AOP/1.0" is exactly 7 characters, the shortest version accepted.
        if (tokens[1].length() < 7) {
            throw new AOIMessageException(message, StatusCode._403);
        }
        if (!isNumericVersion(tokens[1].substring(4))) {
            throw new AOIMessageException(message, StatusCode._403);
        }

        // The method is the first token minus its last three letters, so "NOTIRSP" gives NOTI; the
        // status word is looked up as an enum constant, so "200" becomes _200.
        if (message.getType() == AoiMethod.RSP) {
            if (tokens.length < 3) {
                throw new AOIMessageException(message, StatusCode._401);
            }
            ((ResponseMessage) message).setMethod(AoiMessageParser.parseMethod(tokens[0].substring(0,
                            tokens[0].length() - 3)));
            ((ResponseMessage) message).setVersion2(tokens[1]);
            try {
                ((ResponseMessage) message).setStatus(StatusCode.valueOf("_" + tokens[2]));
            } catch (IllegalArgumentException e) {
                throw new AOIMessageException(message, StatusCode._401);
            }
            // Only the single word after the status code is kept as the reason; any later words
            // are dropped.
            if (tokens.length > 3) {
                ((ResponseMessage) message).setReason(tokens[3]);
            }
        } else {
            // Status messages store the status code but not the version.
            if (message instanceof StatusMessage) {
                if (tokens.length < 3) {
                    throw new AOIMessageException(message, StatusCode._401);
                }
                try {
                    ((StatusMessage) message).setStatus(StatusCode.valueOf("_" + tokens[2]));
                } catch (IllegalArgumentException e) {
                    throw new AOIMessageException(message, StatusCode._401);
                }
            } else {
                message.setVersion(tokens[1]);
            }

        }
        return message;
    }

    /**
     * Names of up to four letters must match an enum constant exactly, so "ACT" is accepted while
     * "" and "XYZ" give 405. Longer names must be a known long form or end with "RSP".
     */
    static AoiMethod parseMethod(String tokens) throws AOIProtocolException {
        AoiMethod method = null;
        if (tokens.length() <= 4) {
            try {
                method = AoiMethod.valueOf(tokens);
            } catch (Exception e) {
                throw new AOIProtocolException(StatusCode._405);
            }
        } else {
            // A long name ending with RSP maps to the generic response, but four-letter names such
            // as PRSP already matched their own constant above.
            if (tokens.endsWith("RSP")) {
                method = AoiMethod.RSP;
            } else if ("REGISTER".equals(tokens)) {
                method = AoiMethod.REG;
            } else if ("ACTIVATE".equals(tokens)) {
                method = AoiMethod.ACT;
            } else if ("QUERYNUM".equals(tokens)) {
                method = AoiMethod.QNUM;
            } else if ("NOTIFY".equals(tokens)) {
                method = AoiMethod.NOTI;
            } else if ("STATE".equals(tokens)) {
                method = AoiMethod.STAT;
            } else if ("INFORM".equals(tokens)) {
                method = AoiMethod.INFO;
            } else if ("BYE".equals(tokens)) {
                method = AoiMethod.BYE;
            } else if ("PUSHSTATE".equals(tokens)) {
                method = AoiMethod.PSTA;
            } else if ("POST".equals(tokens)) {
                method = AoiMethod.POST;
            } else if ("ACKNOWLEDGEMENT".equals(tokens)) {
                method = AoiMethod.ACK;
            } else if ("UNKNOWN".equals(tokens)) {
                method = AoiMethod.UNKNOWN;
            } else {
                throw new AOIProtocolException(StatusCode._405);
            }
        }
        return method;
    }

    /**
     * Maps each method to a new instance of its message class; the caller sets its fields
     * afterwards.
     */
    static Message2 createMessage(String tokens) throws AOIProtocolException {
        AoiMethod method = AoiMessageParser.parseMethod(tokens);
        BaseMessage message;
        switch (method) {
            case ACK:
                message = new AckMessage();
                break;
            case ACT:
                message = new ActMessage();
                break;
            case BYE:
                message = new ByeMessage();
                break;
            case INFO:
                message = new InfoMessage();
                break;
            case NOTI:
                message = new NOTI();
                break;
            case POST:
                message = new PostMessage();
                break;
            case PASS:
                message = new PassMessage();
                break;
            case PRSP:
                message = new PrspMessage();
                break;
            case IRSP:
                message = new IrspMessage();
                break;
            case NRSP:
                message = new NrspMessage();
                break;
            case PSTA:
                message = new PstaMessage();
                break;
            case QAOG:
                message = new AogQuery();
                break;
            case QNUM:
                message = new NumberQuery();
                break;
            case QSP:
                message = new SpQuery();
                break;
            case REG:
                message = new RegisterRequest2();
                break;
            case RSP:
                message = new ResponseMessage();
                break;
            case STAT:
                message = new StatusReport();
                break;
            case LOG:
                message = new LogMessage();
                break;
            // Methods without a case, such as UNKNOWN, which parseMethod does accept, end here
            // with 405.
            default:
                throw new AOIProtocolException(StatusCode._405);
        }
        return message;
    }

    /**
     * Every dot-separated part must be digits: "1.0" passes, and "1..0" fails on its empty middle
     * part.
     */
    public static boolean isNumericVersion(String version) throws AOIProtocolException {
        boolean isNumeric = false;
        String[] parts = version.split("\\.");
        for (String s : parts) {
            if (!s.matches("\\d+")) {
                return isNumeric;
            }
        }
        isNumeric = true;
        return isNumeric;

    }
}
