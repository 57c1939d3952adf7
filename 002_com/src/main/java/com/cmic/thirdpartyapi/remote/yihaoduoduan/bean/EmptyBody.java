package com.cmic.thirdpartyapi.remote.yihaoduoduan.bean;

import java.io.Serializable;

/**
 * Body of an answer that carries no data.
 */
public class EmptyBody implements Serializable {
}
