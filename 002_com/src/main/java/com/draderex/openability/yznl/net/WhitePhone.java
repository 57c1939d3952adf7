package com.draderex.openability.yznl.net;

import com.draderex.openability.net.datatype.Rsp;

/**
 * 白名单号码上报结果
 */
public class WhitePhone extends Rsp {

}
