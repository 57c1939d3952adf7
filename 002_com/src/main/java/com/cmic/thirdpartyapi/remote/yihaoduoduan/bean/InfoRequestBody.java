/*
 * Serializable type declaring no fields or methods; instances carry no state.
 */
package com.cmic.thirdpartyapi.remote.yihaoduoduan.bean;

import java.io.Serializable;

public class InfoRequestBody implements Serializable {
}
