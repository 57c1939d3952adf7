package com.tencent.tauth;

/**
 * Stand-in for the QQ Connect open SDK's result callback (com.tencent.tauth, not served).
 */
public interface IUiListener {
}
