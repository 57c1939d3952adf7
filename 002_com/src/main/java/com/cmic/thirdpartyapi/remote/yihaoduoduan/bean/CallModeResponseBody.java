/*
 * Serializable type with no fields or methods, so instances hold no state.
 */
package com.cmic.thirdpartyapi.remote.yihaoduoduan.bean;

import java.io.Serializable;

public class CallModeResponseBody implements Serializable {
}
