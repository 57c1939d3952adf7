package com.synolor.gegw.aoi.protocol.factory;

import com.synolor.gegw.aoi.protocol.REG;
import com.synolor.gegw.aoi.protocol.UserType;
import com.synolor.gegw.aoi.util.ByteUtil;
import com.synolor.gegw.aoi.util.DateFormatter;
import com.synolor.gegw.aoi.util.HashUtil;

import java.util.Date;

public class RegFactory extends BaseFactory {

	/**
	 * get REG protocol for AOIP client
	 * @param LID
	 * @param MSISDN
	 * @return
	 */
	public static REG getClientToAoiGateway(String LID, String MSISDN, UserAgent userAgent) {
		// LID is sent with the "LID=" prefix; a null MSISDN marks the user as NoneNumber.
		REG qreg = new REG("LID=" + LID, getM_SEQ(), MSISDN, userAgent);
		if (MSISDN == null) {
			qreg.setUserType(UserType.NoneNumber);
		}
		return qreg;
	}

	/**
	 * get REG protocol for register AOI Gateway
	 *
	 * @param appId service appid
	 *             AUTHSTR = hex(hash(appId+appKey+formatted TS))
	 * @return
	 */
	public static REG getAppToAoiGateway(String appId, String appKey) {
		long TS = BaseFactory.getTimestamp();
		// The auth string hashes appId, appKey and the formatted TS, and the same TS is sent in
		// the REG so it can be checked.
		String authStr = ByteUtil.bytesToHexstr(HashUtil.hash((appId + appKey + DateFormatter.format(
				new Date(TS))).getBytes()));

		return new REG("SPID=" + appId, authStr, TS, BaseFactory.getM_SEQ());
	}


	/**
	 * get REG protocol for register to AOI DNS
	 *
	 * @param LID
	 * @return
	 */
	public static REG getClientToAoiDNS(String LID, String MSISDN) {
		// Unlike getClientToAoiGateway, LID has no "LID=" prefix here and no user agent is passed.
		return new REG(LID, getM_SEQ(), MSISDN);
	}

	/**
	 * get REG protocol for AOI Gateway
	 *
	 * @param aoiId   aoi gateway id
	 *                AUTHSTR = hex(hash(aoiId+aoiKey+formatted TS))
	 * @return
	 */
	public static REG getAoiGatewayToAoiDNS(String aoiId, String aoiKey) {
		long ts = BaseFactory.getTimestamp();
		String authStr = ByteUtil.bytesToHexstr(HashUtil.hash((aoiId + aoiKey + DateFormatter.format(
				new Date(ts))).getBytes()));

		// The identity is sent as "AOIID=" followed by aoiId, with the same ts that was used in
		// the hash.
		return new REG("AOIID=" + aoiId, authStr, ts, BaseFactory.getM_SEQ());
	}

}
