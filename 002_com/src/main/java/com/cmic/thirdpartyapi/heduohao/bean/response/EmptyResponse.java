package com.cmic.thirdpartyapi.heduohao.bean.response;

import java.io.Serializable;

/**
 * 空返回对象
 */

public class EmptyResponse implements Serializable {
}
