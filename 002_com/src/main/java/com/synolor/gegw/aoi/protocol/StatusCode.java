/*
 * Status codes with descriptions, used in protocol errors and responses. Several numbers are
 * shared by more than one constant with different descriptions; for example, 406 is used by _406,
 * _406_1 and _406_2, so the name, not the number, identifies the exact case. value returns the
 * number and getDesc returns the description, which AOIException uses as its message.
 */
package com.synolor.gegw.aoi.protocol;

public enum StatusCode {

	/**
	 * The constants from here through _418_1 are declared before the group below, and this order
	 * decides what fromValue returns when a number repeats.
	 */
	_100(100, "Continue"),
	_101(101, "Switching Protocols"),
	_190(190, "AOPHeaderFormatError"),
	_191(191, "AOPMustValueIsNull"),
	_192(192, "AOPPropertyValueIllegal"),
	_193(193, "AOPTypeError"),
	_194(194, "SpIPAdressIllegal"),
	_195(195, "EncryptKeyError"),
	_201(201, "Created"),
	_202(202, "Accepted"),
	_203(203, "Non-Authoritative Information"),
	_204(204, "No Content"),
	_205(205, "Reset Content"),
	_206(206, "Partial Content"),
	_300(300, "Multiple Choices"),
	_301(301, "Moved Permanently"),
	_302(302, "Found"),
	_303(303, "See Other"),
	_304(304, "Not Modified"),
	_305(305, "Use Proxy"),
	_307(307, "Temporary Redirect"),
	_399(399, "UnsupportedMethod"),
	_400(400, "Bad Request"),
	_408(408, "Request Time-out UserNotBindApp/UserSetAppStop/UserSetAppNotAccept"),
	_409(409,"Conflict UserNotExist/TokenError/IMSIError"),
	_410(410,"AppSp Time-out"),
	_411(411, "Length Required"),
	_412(412,"IllegalTimestamp"),
	_418_1(418,"IOException"),
	
	
	/**
	 * _200 and the constants after it are found by fromValue only when no earlier constant has the
	 * same number; 408, for instance, always resolves to _408 above, never to _408_1 or _408_2.
	 */
	_200(200, "OK"),
	_401(401, "AOPHeaderFormatError"),
	_402(402, "AOPMessageLengthError"),
	_403(403, "AOPVersionError"),
	_404(404, "AOPMSEQ Repeat"),
	_405(405, "AOPKeywordError"),
	_406(406, "AuthenticationFailed"),
	 _406_1(406, "Invalidation Id OR Invalidation Imsi"),
	 _407(407, "TimeNotSynchronized"),
	_408_1(408, "UserReg AppFormat Error"),
	_409_1(409, "UserReg AppListSeparator Error"),
	_410_1(410, "UserReg UAInfoValue Error"),
	
	 _406_2(406, "Message Param Format Error"),
	 _407_2(407, "Message Content-Length excess limit"),
	 _407_3(407, "invalidation Time Format "),
	 _407_4(407, "User AppClient NotFind"),
	_408_2(408, "Authorized failed"),
	_408_4(408,"InValid batch Noti Number or Token"),
	_408_5(408, "An unknown exception"),
	_409_2(409, "Invalidation Ip Adress"),
	_409_4(409, "Router failed"),
	_409_5(409, "App Respone Time-out"),
	_410_2(410, "Respone Time-out"),
	_412_1(412,"MobileInSmsSendCircle"),
	_413(413, "IllegalAOIID"),
	_414(414, "NotFoundPhoneNumber"),
	_415(415, "IllegalParameterFormat"),
	_416(416, "TheMessageIsTooLong"),
	_417(417, "IllegalIMSI"),
	_418(418, "RoutingFailure,NotFoundTheCorrespondingTerminal"),
	_419(419, "TerminalResponseTimeout"),
	_420(420, "TheAppDoesNotBelongToTheSP"),
	_421(421, "RoutingFailure,NotFoundTheCorrespondingAPP"),
	_422(422, "SpResponseTimeout"),
	_423(423, "TerminalIsOffline"),
	_424(424, "TerminalDoesNotSupportTheAPP"),
	_425(425, "ImsiDoesNotExist"),
	_426(426, "TerminalIsUnreachable"),
	_427(427, "RoutingFailure,SPIsOffline"),
	_428(428, "RoutingFailure,NotFoundTheCorrespondingSP"),
	_429(429, "TerminalIsNotRegistered"),
	_430(430, "IllegalPhoneNumber"),
	_431(431, "IllegalToken"),
	_432(432,"SPIsNotRegistered"),
	_433(433,"AOGIsNotRegistered"),
	_434(434,"TooManyUsers"),
	_435(435,"WaitingForDefine"),
	_436(436,"WaitingForDefine"),
	_500(500, "Internal Server Error"),
	_501(501, "Not Implemented"),
	_502(502, "Bad Gateway"),
	_503(503, "Service Unavailable"),
	_504(504, "Gateway Time-out"),
	_505(505, "HTTP Version not supported"),
	_601(601, "ProviderConnIsGreatThanMax"),
	_602(602, "SyncMessageTimeout"),
	_603(603, "SyncMessageRSPErrorCode"),
	_604(604, "ProviderNotOnline"),
	_605(605, "ContentIllegal"),
	_606(606,"ToDailyMaxMessage"),
	_607(607,"SPIsStop"),
	_608(608,"SpNotExist"),
	_609(609, "NoEffectiveMessage"),
	_610(610, "BatchNumberTooMuch"),
	_611(611, "GroupNotExist"),
	_612(612, "TimingValueError"),
	_613(613, "LidPasswordNotExist"),
	_614(614, "BatchSendParamIllegal"),
	/**
	 * Default status of AOIException when it is built from a plain message.
	 */
	_999(999, "unknown error");
	
	/**
	 * Numeric code, which is not unique across constants.
	 */
	private int code;
	private String desc;

	private StatusCode(int _status, String _desc) {
		this.code = _status;
		this.desc = _desc;
	}

	/**
	 * Scans in declaration order and returns the first constant whose number matches, so
	 * fromValue(418) gives _418_1 "IOException" rather than _418, and fromValue(406) gives _406. A
	 * number with no matching constant throws IllegalArgumentException carrying that number.
	 */
	public static StatusCode fromValue(int v) {
		for (StatusCode cc : StatusCode.values()) {
			if (cc.code == v) {
				return cc;
			}
		}
		throw new IllegalArgumentException(Integer.toString(v));
	}

	public String getDesc() {
		return this.desc;
	}

	public int value() {
		return this.code;
	}

}
