package com.cmic.thirdpartyapi.heduohao.bean.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.cmic.thirdpartyapi.heduohao.bean.TariffInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Tariffs to choose from, the operator's own and third-party ones.
 */
public class TariffResponse implements Serializable {
    /**
     * Either list is null when its key is absent.
     */
    @JSONField(name = "tarifflist")
    public List<TariffInfo> tariffInfoList;

    @JSONField(name = "thirdtarifflist")
    public List<TariffInfo> thirdTariffInfoList;
}
