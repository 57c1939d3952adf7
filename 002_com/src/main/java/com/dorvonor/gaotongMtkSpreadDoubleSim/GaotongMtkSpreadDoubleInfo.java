/*
 * A plain data holder for one probe's result: the two card IDs, IMEIs and IMSIs, the chosen
 * defaultImsi, whether two cards were found and which chip probe produced it; toString prints
 * every field.
 */
package com.dorvonor.gaotongMtkSpreadDoubleSim;

/**
 * 双sim的基本信息
 */
public class GaotongMtkSpreadDoubleInfo {
    public int simId_1;
    public int simId_2;
    public String imsi_1;
    public String imsi_2;
    public String imei_1;
    public String imei_2;
    public String defaultImsi;  
    public boolean isDoubleSim;
    public ECpuType cpuType;
	@Override
	public String toString() {
		return "GaotongMtkSpreadDoubleInfo [simId_1=" + simId_1 + ", simId_2="
				+ simId_2 + ", imsi_1=" + imsi_1 + ", imsi_2=" + imsi_2
				+ ", imei_1=" + imei_1 + ", imei_2=" + imei_2
				+ ", defaultImsi=" + defaultImsi + ", isDoubleSim="
				+ isDoubleSim + ", cpuType=" + cpuType + "]";
	}
    
    
}
