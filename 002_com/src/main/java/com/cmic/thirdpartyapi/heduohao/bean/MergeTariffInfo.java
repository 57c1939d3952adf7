/*
 * Groups TariffInfo entries under one fee and description. tariffInfos starts as an empty list,
 * not null, so callers can add to it directly.
 */
package com.cmic.thirdpartyapi.heduohao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于资费信息的聚合信息
 */
public class MergeTariffInfo implements Serializable {
    public String fee;//费用
    public String description;//描述
    public List<TariffInfo> tariffInfos = new ArrayList<>();
}
