/*
 * Typed address of a message endpoint, written as TYPE=value; parse reads one such pair, and the
 * array constructor joins several into one Batch address.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.codec2.StringValidator;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

public class ClientNumber {

	public enum ClientNumberType {
		LID, Number, TOKEN, APPID, Batch, Group, SMS, TAG
	};

	private ClientNumberType type;

	private String value;

	public ClientNumber(ClientNumberType type, String value) {
		this.type = type;
		this.value = value;
	}

	/**
	 * Wraps each number's toString in parentheses, so Number=1 and TOKEN=a give type Batch with
	 * value "(Number=1,TOKEN=a)"; the delete removes the trailing comma before ")" is added.
	 */
	public ClientNumber(ClientNumber[] numbers) {
		type = ClientNumberType.Batch;
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		for (ClientNumber number : numbers) {
			builder.append(number.toString()).append(",");
		}
		builder.delete(builder.length() - 1, builder.length()).append(")");
		value = builder.toString();
	}

	public ClientNumberType getType() {
		return type;
	}

	public void setType(ClientNumberType type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return type.toString() + "=" + value;
	}

	/**
	 * Returns null when there is no "=" after the first character or when the value is blank. An
	 * unknown type name gives 401, and a Number or APPID value that StringValidator.isDigits
	 * rejects gives 406.
	 */
	public static ClientNumber parse(String s) throws AOIProtocolException {
		// if code go here ,we know there are only one number in the parameter
		ClientNumber clientNumber = null;
		if (s.indexOf("=") > 0) {
			int pos = s.indexOf("=");
			ClientNumberType ntype = null;
			try {
				// valueOf is case-sensitive, so "number=1" fails, while " Number =1" is accepted
				// after trimming.
				ntype = ClientNumberType.valueOf(s.substring(0, pos).trim());
			} catch (IllegalArgumentException e) {
				throw new AOIProtocolException(StatusCode._401);
			}
			String value = s.substring(pos + 1).trim();
			if (value != null && !value.equals("")) {
				if ((ntype == ClientNumberType.Number || ntype == ClientNumberType.APPID)
						&& !StringValidator.isDigits(value)) {
					throw new AOIProtocolException(StatusCode._406);
				}
				clientNumber = new ClientNumber(ntype, value);
			}

		}
		return clientNumber;
	}

}
