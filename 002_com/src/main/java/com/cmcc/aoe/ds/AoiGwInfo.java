package com.cmcc.aoe.ds;

/**
 * Gateway address from the DNS answer (IP, PORT, SSLPORT) and the device token stored with it.
 * PORT serves the long channel, SSLPORT the passkey channel.
 */
public class AoiGwInfo {
	private String address;
	private int port;
	private int sslPort;
	/**
	 * Despite its name, this holds the device token stored with the address.
	 */
	private String imsi;

	public AoiGwInfo(String address, int port, int sslPort, String imsi) {
		this.address = address;
		this.port = port;
		this.sslPort = sslPort;
		this.imsi = imsi;
	}

	public String getAddress() { return address; }
	public int getPort() { return port; }
	public int getSslPort() { return sslPort; }
	public String getImsi() { return imsi; }

	@Override
	public String toString() {
		// The imsi value is left out, so logging this object does not print the token.
		return "AoiGwInfo[" + address + ":" + port + ",ssl " + sslPort + "]";
	}
}
