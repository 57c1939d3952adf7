package com.cmcc.aoe.ds;

/**
 * Socket failure causes. AOE_SOCK_CONNECT_MUCH matches the daily limit checked in
 * isConnectTooMuch.
 */
public enum AoeSocketError  {
    AOE_SOCK_UNKNOWN,  //未知的socket错误
    AOE_SOCK_CLOSED_EXCEPTION, //sock关闭出错
    AOE_SOCK_IO_EXCEPTION, //IO错误
    AOE_SOCK_READ_EXCEPTION, //读取错误
    AOE_SOCK_WRITE_EXCEPTION, //写入错误
    AOE_SOCK_CONNECT_EXCEPTION,//连接错误
    AOE_SOCK_CONNECT_ILLEGALARG_EXCEPTION,
    AOE_SOCK_CONNECT_MUCH,//连接次数过多
}
