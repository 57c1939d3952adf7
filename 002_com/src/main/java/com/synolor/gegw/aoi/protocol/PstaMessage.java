/*
 * Carries a PSTA message: MSEQ plus a map from destination key to a YES/NO flag. setValue parses a
 * DST header of the form (key,YES),(key,NO) into that map, using booleanJudge for each flag.
 * toBytes writes the map back in the same form after the MSEQ line, and writes no DST line when
 * the map is empty.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.HashMap;
import java.util.Map;

public class PstaMessage extends BaseMessage {
	private AoiMethod					type	= AoiMethod.PSTA;
	ClientNumber						dst;
	Map<String, Boolean>				dsts	= new HashMap<String, Boolean>();

	@Override
	public AoiMethod getType() {
		return type;
	}

	public ClientNumber getDst() {
		return dst;
	}

	public void setDst(ClientNumber dst) {
		this.dst = dst;
	}

	@Override
	public byte[] toBytes() throws AOIProtocolException {
		validate();
		StringBuilder text = headerString();
		appendKeyValue(text, "MSEQ", getHexMseq());

		if (dsts.size() > 0) {
			text.append("DST: ");

			// Becomes true once an entry is written, so commas go only between entries; the entry
			// order follows HashMap iteration.
			boolean isFirst = false;
			for (String key : dsts.keySet()) {
				if (isFirst) {
					text.append(",");
				}

				text.append("(").append(key).append(",")
						.append(dsts.get(key) ? "YES" : "NO").append(")");
				isFirst = true;
			}
			text.append(CRLF);
		}

		return text.append(CRLF).toString().getBytes();
	}

	@Override
	public void validate() throws AOIProtocolException {

		if (dsts == null
				|| getMSEQ() == 0) {
			throw new AOIProtocolException(StatusCode._401);
		}

	}

	@Override
	public void setValue(Map<String, String> entity) throws AOIException {
		super.setValue(entity);
		String value = entity.get("DST");
		if (value != null) {
			// For example, (a,YES),(b,NO) splits on '),(' into '(a,YES' and 'b,NO)'; removing the
			// parens leaves 'a,YES' and 'b,NO', which gives a=true and b=false.
			String[] dstStrs = value.split("\\),\\(");
			String dstStr;
			for (String str : dstStrs) {
				dstStr = str.replace("(", "").replace(")", "");
				String[] dstValue = dstStr.split(",");
				dsts.put(dstValue[0], booleanJudge(dstValue[1]));
			}
		}
	}

	public Map<String, Boolean> getDsts() {
		return dsts;
	}

	public void setDsts(Map<String, Boolean> dsts) {
		this.dsts = dsts;
	}

	public void putDst(String key, Boolean value) {
		if (this.dsts == null) {
			this.dsts = new HashMap<String, Boolean>();
		}
		this.dsts.put(key, value);
	}

}
