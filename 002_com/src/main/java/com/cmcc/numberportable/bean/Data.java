/*
 * Groups a login-state type, a device list, a list of ViceNumberInfo, ad entries and a
 * profit-center flag. Three int constants name values for type.
 */
package com.cmcc.numberportable.bean;

import com.cmic.thirdpartyapi.heduohao.bean.AdInfo;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.Device;

import java.util.List;

public class Data {
    public static final int HAS_NOT_LOGIN = 0;
    public static final int HAS_LOGIN_NO_FUHAO = 1;
    public static final int HAS_LOGIN_AND_HAS_FUHAO = 2;

    public boolean isShowProfitCenter;
    public int type;
    public List<Device> deviceList;
    public List<ViceNumberInfo> fuhaoList;
    public List<AdInfo> adInfoList;

    /**
     * True only when fuhaoList is non-null and holds at least one entry.
     */
    public boolean existFuhao() {
        return (null != fuhaoList && !fuhaoList.isEmpty());
    }
}
