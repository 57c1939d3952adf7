/*
 * Turns the text of an AOP message into a typed message object with its header fields. parseHeader
 * splits the body into lines and hands the first non-blank line to parseLineOne; each later
 * non-blank line becomes a name-value pair set on the message. parseLineOne creates the message
 * through parseMethod, which maps the method token via parseM, then checks the version token and,
 * for responses, reads the status. Framing errors raise AOIProtocolException, while later errors
 * raise AOIMessageException carrying the message object.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.ACK;
import com.synolor.gegw.aoi.protocol.ACT;
import com.synolor.gegw.aoi.protocol.AbstractAoiMessage;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.AoigwInfoRSP;
import com.synolor.gegw.aoi.protocol.AoigwNotiRSP;
import com.synolor.gegw.aoi.protocol.AoigwPostRSP;
import com.synolor.gegw.aoi.protocol.BYE;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.IAoiRSPMessage;
import com.synolor.gegw.aoi.protocol.INFO;
import com.synolor.gegw.aoi.protocol.LOG;
import com.synolor.gegw.aoi.protocol.NOTI;
import com.synolor.gegw.aoi.protocol.PASS;
import com.synolor.gegw.aoi.protocol.POST;
import com.synolor.gegw.aoi.protocol.PSTA;
import com.synolor.gegw.aoi.protocol.QAOG;
import com.synolor.gegw.aoi.protocol.QNUM;
import com.synolor.gegw.aoi.protocol.QSP;
import com.synolor.gegw.aoi.protocol.REG;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.STAT;
import com.synolor.gegw.aoi.protocol.StatusCode;

import java.util.HashMap;
import java.util.Map;

public class HeaderParser {

	public static IAoiMessage parseHeader(byte body[]) throws AOIMessageException,
			AOIProtocolException {
		// Decodes with the platform default charset, not the UTF-8 constant of IMessageParser.
		return parseHeader(new String(body));
	}

	public static IAoiMessage parseHeader(String body) throws AOIMessageException,
			AOIProtocolException {
		if (body == null)
				throw new AOIProtocolException(StatusCode._402);
		String lines[] = body.split("\n");
		// split drops trailing empty strings, so "REG AOP/1.0\n" alone gives one element and is
		// rejected; at least one further line must follow.
		if (lines == null || lines.length <= 1)
				throw new AOIProtocolException(StatusCode._402);
		// skip leading blank lines; count ends one past the request line
		int count = 0;
		// If every line is blank, count reaches lines.length and the last line is parsed as the
		// request line, which parseLineOne then rejects.
		for (int i = 0; i < lines.length; ++i) {
			++count;
			if (lines[i].trim().length() == 0)
					continue;
			break;
		}
		IAoiMessage msg = parseLineOne(lines[count - 1]);
		Map<String, String> header = new HashMap<String, String>();
		for (int i = count; i < lines.length; ++i) {
			String s = lines[i].trim();
			if (s.length() > 0) {
				// Each header must split on ": " into exactly two parts, e.g. "Name: abc" gives
				// key Name and value abc; a line without ": " or with a second one fails with 401,
				// and a repeated name keeps its last value.
				String att[] = s.split(": ");
				if (att == null || att.length != 2)
						throw new AOIMessageException(msg, StatusCode._401);
				header.put(att[0], att[1].trim());
			}
		}
		msg.setValue(header);
		return msg;
	}

	static IAoiMessage parseLineOne(String line) throws AOIMessageException,
			AOIProtocolException {
		// Tokens are split on single spaces, so two spaces after the method leave tmp[1] empty and
		// fail the AOP/ check.
		String tmp[] = line.split(" ");
		IAoiMessage msg;
		if (tmp == null || tmp.length <= 1)
				throw new AOIProtocolException(StatusCode._401);
		tmp[0] = tmp[0].toUpperCase();
		msg = parseMethod(tmp[0]);
		if (tmp[1] == null || !tmp[1].startsWith("AOP/"))
				throw new AOIMessageException(msg, StatusCode._405);
		// "AOP/1.0" is the shortest accepted form; after "AOP/" only dot-separated digit groups
		// pass.
		if (tmp[1].length() < 7)
				throw new AOIMessageException(msg, StatusCode._403);
		if (!isNumeric(tmp[1].substring(4)))
				throw new AOIMessageException(msg, StatusCode._403);
		// The method token minus its last three characters names the answered request, e.g.
		// "REGISTERRSP" gives "REGISTER" and so REG.
		if (msg.getType() == AoiMethod.RSP) {
			if (tmp.length < 3)
					throw new AOIMessageException(msg, StatusCode._401);
			((RSP) msg).setFromMethod(parseM(tmp[0].substring(0, tmp[0].length() - 3)));
			((RSP) msg).setPushVersion(tmp[1]);
			// The status token gets a leading underscore, so "200" is looked up as _200; an
			// unknown code becomes 401.
			try {
				((RSP) msg).setStatusCode(StatusCode.valueOf(new StringBuilder()
						.append("_").append(tmp[2]).toString()));
			} catch (IllegalArgumentException e) {
				throw new AOIMessageException(msg, StatusCode._401);
			}
			// Only the fourth token is kept as reason, since the line was split on every space.
			if (tmp.length > 3)
					((RSP) msg).setReason(tmp[3]);
		} else {
			// Other IAoiRSPMessage types also need a status token but get no version set.
			if (msg instanceof IAoiRSPMessage) {
				if (tmp.length < 3)
						throw new AOIMessageException(msg, StatusCode._401);
				try {
					((IAoiRSPMessage) msg).setStatusCode(StatusCode.valueOf(new StringBuilder()
							.append("_").append(tmp[2]).toString()));
				} catch (IllegalArgumentException e) {
					throw new AOIMessageException(msg, StatusCode._401);
				}
			} else
					msg.setVersion(tmp[1]);
		}
		return msg;
	}

	static AoiMethod parseM(String className) throws AOIProtocolException {
		AoiMethod m;
		// Longer names are matched as full words, any ending in RSP taken as RSP; names of four
		// characters or fewer must equal an AoiMethod constant, e.g. "IRSP".
		if (className.length() > 4) {
			if (className.endsWith("RSP"))
					m = AoiMethod.RSP;
			else if ("REGISTER".equals(className))
					m = AoiMethod.REG;
			else if ("ACTIVATE".equals(className))
					m = AoiMethod.ACT;
			else if ("QUERYNUM".equals(className))
					m = AoiMethod.QNUM;
			else if ("NOTIFY".equals(className))
					m = AoiMethod.NOTI;
			else if ("STATE".equals(className))
					m = AoiMethod.STAT;
			else if ("INFORM".equals(className))
					m = AoiMethod.INFO;
			else if ("BYE".equals(className))
					m = AoiMethod.BYE;
			else if ("PUSHSTATE".equals(className))
					m = AoiMethod.PSTA;
			else if ("POST".equals(className))
					m = AoiMethod.POST;
			else if ("ACKNOWLEDGEMENT".equals(className))
					m = AoiMethod.ACK;
			else if ("UNKNOWN".equals(className))
					m = AoiMethod.UNKNOWN;
			else
					throw new AOIProtocolException(StatusCode._405);
		} else {
			try {
				m = AoiMethod.valueOf(className);
			} catch (Exception ex) {
				throw new AOIProtocolException(StatusCode._405);
			}
		}
		return m;
	}

	static IAoiMessage parseMethod(String className) throws AOIProtocolException {
		AbstractAoiMessage msg;
		AoiMethod m = parseM(className);
		// AoiMethod values without a case here, such as UNKNOWN, end in 405.
		switch (m) {
		case REG:
			msg = new REG();
			break;
		case ACT:
			msg = new ACT();
			break;
		case QNUM:
			msg = new QNUM();
			break;
		case QSP:
			msg = new QSP();
			break;
		case QAOG:
			msg = new QAOG();
			break;
		case NOTI:
			msg = new NOTI();
			break;
		case POST:
			msg = new POST();
			break;
		case STAT:
			msg = new STAT();
			break;
		case INFO:
			msg = new INFO();
			break;
		case BYE:
			msg = new BYE();
			break;
		case PSTA:
			msg = new PSTA();
			break;
		case RSP:
			msg = new RSP();
			break;
		case ACK:
			msg = new ACK();
			break;
		case PASS:
			msg = new PASS();
			break;
		case IRSP:
			msg = new AoigwInfoRSP();
			break;
		case NRSP:
			msg = new AoigwNotiRSP();
			break;
		case PRSP:
			msg = new AoigwPostRSP();
			break;
		case LOG:
			msg = new LOG();
			break;
		default:
			throw new AOIProtocolException(StatusCode._405);
		}
		return msg;
	}

	/**
	 * "1.0" passes, while "1..0" and an empty string fail, since each part must match one or more
	 * digits.
	 */
	public static boolean isNumeric(String s) {
		String parts[] = s.split("\\.");
		boolean val1 = true;
		for (String s1 : parts) {
			if (!s1.matches("\\d+")) {
				val1 = false;
				break;
			}
		}
		return val1;
	}
}
