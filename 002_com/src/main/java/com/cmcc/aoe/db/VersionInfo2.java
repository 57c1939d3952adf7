package com.cmcc.aoe.db;

/**
 * One row of the versions table: an app that carries the push service, with its service version,
 * package, appid, service class, change time and private flag (aoe_config "1" = not exported).
 */
public class VersionInfo2 {
	private String version;
	private String pkgName;
	private String appid;
	private String serviceName;
	/**
	 * The stored change time, kept as text the same way as the other columns. Nothing here parses
	 * it.
	 */
	private String addTime;
	private String aoeConfig;

	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getPkgName() { return pkgName; }
	public void setPkgName(String pkgName) { this.pkgName = pkgName; }
	public String getAppid() { return appid; }
	public void setAppid(String appid) { this.appid = appid; }
	public String getServiceName() { return serviceName; }
	public void setServiceName(String serviceName) { this.serviceName = serviceName; }
	public String getAddTime() { return addTime; }
	public void setAddTime(String addTime) { this.addTime = addTime; }
	/**
	 * "1" marks the app's service as not exported. Any other value, null included, does not.
	 */
	public String getAoeConfig() { return aoeConfig; }
	public void setAoeConfig(String aoeConfig) { this.aoeConfig = aoeConfig; }
}
