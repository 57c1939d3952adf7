package com.cmcc.numberportable.constants;

/**
 * 广告模式：未登录、已登录无副号、已登录有副号，决定 AdvertManager 取哪些缓存的广告。
 */
public enum AdvertModeEnum {
	ADVERT_MODE_NOT_LOGIN,
	ADVERT_MODE_LOGIN_WITHOUT_FUHAO,
	ADVERT_MODE_LOGIN_WITH_FUHAO
}
