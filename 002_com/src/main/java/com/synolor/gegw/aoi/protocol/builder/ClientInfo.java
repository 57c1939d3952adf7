/*
 * Holds a client's protocol version, platform, screen and identity details and converts them to
 * and from a semicolon-separated KEY=value string. parse fills a new instance from such a string,
 * and toString writes one back with the version parts in hexadecimal. patchVersion keeps -1 to
 * mean no patch part, which toString uses to drop the third version number.
 */
package com.synolor.gegw.aoi.protocol.builder;

public class ClientInfo
{
	int majorVersion;
	int minorVersion;
	/**
	 * -1 means no patch part; parse and setVersion leave it unchanged for two-part or packed
	 * versions.
	 */
	int patchVersion = -1;
	
	String os;
	String device;
	
	int screenWidth;
	int screenHeight;
	int color;
	
	String imei;
	String uniToken;
	String info;
	
	
	public String getUniToken()
	{
		return uniToken;
	}

	public void setUniToken(String uniToken)
	{
		this.uniToken = uniToken;
	}

	public static ClientInfo parse(String encrypt)
	{
		// Items are split on ';' then on '=', keeping only the text between the first and second
		// '=': "INFO=a=b" stores just "a". Unknown keys are skipped, matching is case-sensitive,
		// and a known key without '=' throws ArrayIndexOutOfBoundsException.
		String[] items = encrypt.split(";");
		
		ClientInfo clientInfo = new ClientInfo();
		
		for(int i=0; i<items.length; i++)
		{
			String[] entry = items[i].split("=");
			
			if("AOIP".equals(entry[0]))
			{
				// Version parts are hexadecimal: "1.2.a" gives major 1, minor 2, patch 10, while a
				// single part such as "0102" is read as two-digit pairs, major 1 and minor 2; a
				// single part shorter than four characters throws.
				String[] version = entry[1].split("\\.");
				if(version != null && version.length >=3)
				{
					clientInfo.majorVersion = Integer.parseInt(version[0], 16);
					clientInfo.minorVersion = Integer.parseInt(version[1], 16);
					clientInfo.patchVersion = Integer.parseInt(version[2], 16);
				}
				else if(version != null && version.length == 2)
				{
					clientInfo.majorVersion = Integer.parseInt(version[0], 16);
					clientInfo.minorVersion = Integer.parseInt(version[1], 16);
				}
				else
				{
					clientInfo.majorVersion = Integer.parseInt(version[0].substring(0, 2), 16);
					clientInfo.minorVersion = Integer.parseInt(version[0].substring(2, 4), 16);
				}
			}
			else if("OS".equals(entry[0]))
			{
				clientInfo.os = entry[1];
			}
			else if("DEV".equals(entry[0]))
			{
				clientInfo.device = entry[1];
			}
			else if("SCREEN".equals(entry[0]))
			{
				// SCREEN is width*height in decimal, so "480*800" gives width 480 and height 800.
				String[] screen = entry[1].split("\\*");
				clientInfo.screenWidth = Integer.parseInt(screen[0]);
				clientInfo.screenHeight = Integer.parseInt(screen[1]);
			}
			else if("COLOR".equals(entry[0]))
			{
				clientInfo.color = Integer.parseInt(entry[1]);
			}
			else if("IMEI".equals(entry[0]))
			{
				clientInfo.imei = entry[1];
			}
			else if("UNI_TOKEN".equals(entry[0]))
			{
				clientInfo.uniToken = entry[1];
			}
			else if("INFO".equals(entry[0]))
			{
				clientInfo.info = entry[1];
			}
		}
		
		return clientInfo;
	}
	
	public String toString()
	{
		StringBuilder sb = new StringBuilder(64);
		sb.append("AOIP=");
		// Versions are written in hex, the form parse reads, so a major version of 10 appears as
		// "a".
		sb.append(Integer.toHexString(majorVersion)).append(".");
		sb.append(Integer.toHexString(minorVersion));
		
		if(patchVersion != -1)
			sb.append(".").append(Integer.toHexString(patchVersion)).append(";");
		else
			sb.append(";");
		
		// OS, DEV and SCREEN are always written, showing "null" for an unset string, while COLOR
		// appears only when positive and IMEI, UNI_TOKEN and INFO only when non-null.
		sb.append("OS=").append(os).append(";");
		sb.append("DEV=").append(device).append(";");
		sb.append("SCREEN=").append(screenWidth).append("*").append(screenHeight);
		
		if(color > 0)
			sb.append(";").append("COLOR=").append(color);
		
		if(imei != null)
			sb.append(";").append("IMEI=").append(imei);
		
		if(uniToken != null)
			sb.append(";").append("UNI_TOKEN=").append(uniToken);
		
		if(info != null)
			sb.append(";").append("INFO=").append(info);
		
		return sb.toString();
	}
	
	public int getMajorVersion()
	{
		return majorVersion;
	}

	public void setMajorVersion(int majorVersion)
	{
		this.majorVersion = majorVersion;
	}

	public int getMinorVersion()
	{
		return minorVersion;
	}

	public void setMinorVersion(int minorVersion)
	{
		this.minorVersion = minorVersion;
	}

	public int getPatchVersion()
	{
		return patchVersion;
	}

	public void setPatchVersion(int patchVersion)
	{
		this.patchVersion = patchVersion;
	}

	// dotted hex parts, or one string whose first four hex digits hold major and minor
	public void setVersion(String version)
	{
		String[] parts = version.split("\\.");
		if(parts != null && parts.length >=3)
		{
			majorVersion = Integer.parseInt(parts[0], 16);
			minorVersion = Integer.parseInt(parts[1], 16);
			patchVersion = Integer.parseInt(parts[2], 16);
		}
		else if(parts != null && parts.length == 2)
		{
			majorVersion = Integer.parseInt(parts[0], 16);
			minorVersion = Integer.parseInt(parts[1], 16);
		}
		else
		{
			majorVersion = Integer.parseInt(parts[0].substring(0, 2), 16);
			minorVersion = Integer.parseInt(parts[0].substring(2, 4), 16);
		}
	}
	
	public String getOs()
	{
		return os;
	}

	public void setOs(String os)
	{
		this.os = os;
	}

	public String getDevice()
	{
		return device;
	}

	public void setDevice(String device)
	{
		this.device = device;
	}

	public int getScreenWidth()
	{
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth)
	{
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight()
	{
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight)
	{
		this.screenHeight = screenHeight;
	}

	public int getColor()
	{
		return color;
	}

	public void setColor(int color)
	{
		this.color = color;
	}

	public String getImei()
	{
		return imei;
	}

	public void setImei(String imei)
	{
		this.imei = imei;
	}

	public String getInfo()
	{
		return info;
	}

	public void setInfo(String info)
	{
		this.info = info;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(this == obj)
			return true;
		
		if(obj instanceof ClientInfo)
		{
			ClientInfo t = (ClientInfo)obj;
			
			// Only version, screen, colour, device and os take part; imei, uniToken and info are
			// ignored, and a null device or os on this side throws NullPointerException.
			return majorVersion == t.majorVersion &&
					minorVersion == t.minorVersion &&
					patchVersion == t.patchVersion &&
					color == t.color &&
					screenHeight == t.screenHeight &&
					screenWidth == t.screenWidth &&
					device.equals(t.device) &&
					os.equals(t.os);
		}
		
		return false;
	}
}
