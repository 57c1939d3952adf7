/*
 * Holds a client's user agent fields and converts them to and from a semicolon-separated key=value
 * string such as "AOIP=2.0.1;OS=x;DEV=y;SCREEN=240*320". getUAfromString parses the text into a
 * new instance, toString writes it back, and equals compares the parsed values. The AOIP version
 * is kept as two or three numbers that are written in hex.
 */
package com.synolor.gegw.aoi.protocol.factory;

import java.util.Objects;

public class UserAgent{

	int AOIP_1;	
	int AOIP_2;	
	/**
	 * -1 marks an AOIP version that has only two parts; toString then leaves out the third part.
	 */
	int AOIP_3 = -1;
	String OS;
	String DEV;	
	int SCREEN_Width;
	int SCREEN_Height;
	int COLOR;
	String IMEI;
	String UNI_TOKEN;
	
	public String getUNI_TOKEN() {
		return UNI_TOKEN;
	}

	public void setUNI_TOKEN(String uNI_TOKEN) {
		UNI_TOKEN = uNI_TOKEN;
	}	

	/**
	 * Splits on ';' and then on '='; unknown keys are skipped, and each known key needs a value
	 * after '='. A number that fails to parse throws NumberFormatException.
	 */
	public static UserAgent getUAfromString(String str) {
		String[] strs = str.split(";");
		
		UserAgent u = new UserAgent();
		
		for(int i = 0; i < strs.length; i++)
		{
			String[] kv = strs[i].split("=");
			if("AOIP".equals(kv[0])) {
				// Three or more dot-separated parts are read as hex, so "2.a.1" gives 2, 10, 1.
				// Two parts set only the first two numbers, and a single part reads its first four
				// characters as two hex pairs, so "020a" gives 2 and 10.
				String[] aoip = kv[1].split("\\.");
				
				if(aoip != null && aoip.length >= 3) {
					u.AOIP_1 = Integer.parseInt(aoip[0],16);
					u.AOIP_2 = Integer.parseInt(aoip[1],16);
					u.AOIP_3 = Integer.parseInt(aoip[2],16);
				}else if(aoip != null && aoip.length == 2){
					u.AOIP_1 = Integer.parseInt(aoip[0],16);
					u.AOIP_2 = Integer.parseInt(aoip[1],16);
				}else {
					u.AOIP_1 = Integer.parseInt(aoip[0].substring(0,2),16);
					u.AOIP_2 = Integer.parseInt(aoip[0].substring(2,4),16);
				}
			}	
			else if("OS".equals(kv[0])) {
				u.OS = kv[1];
			}	
			else if("DEV".equals(kv[0])) {
				u.DEV = kv[1];
			}
			else if("SCREEN".equals(kv[0])) {
				// The value is width*height, so "240*320" gives width 240 and height 320.
				String[] screen = kv[1].split("\\*");
				u.SCREEN_Width = Integer.parseInt(screen[0]);
				u.SCREEN_Height = Integer.parseInt(screen[1]);
			}						
			else if("COLOR".equals(kv[0])) {
				u.COLOR = Integer.parseInt(kv[1]);
			}						
			else if("IMEI".equals(kv[0])) {
				u.IMEI = kv[1];
			}						
			else if("UNI_TOKEN".equals(kv[0])) {
				u.UNI_TOKEN = kv[1];
			}									
			
		}		
			
		return u;
	}
	
	/**
	 * AOIP numbers print in hex without padding, so 2 and 10 come out as "2.a", which the two-part
	 * branch reads back. OS and DEV are always written; COLOR appears only when positive, and IMEI
	 * and UNI_TOKEN only when non-null.
	 */
	@Override
	public String toString(){
		StringBuilder buffer = new StringBuilder(64);		
		
		buffer.append("AOIP=");
		buffer.append(Integer.toHexString(AOIP_1)).append(".");
		buffer.append(Integer.toHexString(AOIP_2));
		
		if(AOIP_3 != -1) {
			buffer.append(".").append(Integer.toHexString(AOIP_3)).append(";");
		} else {
			buffer.append(";");
		}

		buffer.append("OS=").append(OS).append(";");
		
		buffer.append("DEV=").append(DEV).append(";");
		
		buffer.append("SCREEN=").append(SCREEN_Width).append("*").append(SCREEN_Height);
		if(COLOR > 0) {
			buffer.append(";COLOR=").append(COLOR);
		}
		if(IMEI != null) {
			buffer.append(";IMEI=").append(IMEI);
		}
		if(UNI_TOKEN != null) {
			buffer.append(";UNI_TOKEN=").append(UNI_TOKEN);
		}			
				
		return buffer.toString();
	}

	public int getAOIP_1() {
		return AOIP_1;
	}
	public void setAOIP_1(int aOIP_1) {
		AOIP_1 = aOIP_1;
	}
	public int getAOIP_2() {
		return AOIP_2;
	}
	public void setAOIP_2(int aOIP_2) {
		AOIP_2 = aOIP_2;
	}
	
	public int getAOIP_3() {
		return AOIP_3;
	}
	public void setAOIP_3(int aOIP_3) {
		AOIP_3 = aOIP_3;
	}	
	
	/**
	 * Parses the same way as the AOIP branch of getUAfromString; with fewer than three parts
	 * AOIP_3 keeps its current value.
	 */
	public void setAOIP(String aoip) {
		String[] ss = aoip.split("\\.");
		
		if(ss != null && ss.length >= 3) {
			AOIP_1 = Integer.parseInt(ss[0],16);  	
			AOIP_2 = Integer.parseInt(ss[1],16);  	
			AOIP_3 = Integer.parseInt(ss[2],16);  	
		}else if(ss != null && ss.length == 2){
			AOIP_1 = Integer.parseInt(ss[0],16);  	
			AOIP_2 = Integer.parseInt(ss[1],16); 
		}else {
			AOIP_1 = Integer.parseInt(ss[0].substring(0,2),16);
			AOIP_2 = Integer.parseInt(ss[0].substring(2,4),16);
		}
	}
	
	public String getOS() {
		return OS;
	}
	public void setOS(String oS) {
		OS = oS;
	}
	public String getDEV() {
		return DEV;
	}
	public void setDEV(String dEV) {
		DEV = dEV;
	}
	public int getSCREEN_Width() {
		return SCREEN_Width;
	}
	public void setSCREEN_Width(int sCREEN_Width) {
		SCREEN_Width = sCREEN_Width;
	} 
	public int getSCREEN_Height() {
		return SCREEN_Height;
	}
	public void setSCREEN_Height(int sCREEN_Height) {
		SCREEN_Height = sCREEN_Height;
	}		
	public int getCOLOR() {
		return COLOR;
	}
	public void setCOLOR(int cOLOR) {
		COLOR = cOLOR;
	}	
	
	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	/**
	 * IMEI and UNI_TOKEN are not compared, so agents that differ only in those fields are equal.
	 */
	@Override
	public boolean equals(Object obj){
		boolean result = true;
		
		if (this == obj)
			return true;
				
		if (!(obj instanceof UserAgent))
			return false;
		
		UserAgent u = (UserAgent) obj;

	 	if(AOIP_1!=u.AOIP_1 || AOIP_2!=u.AOIP_2 || AOIP_3!=u.AOIP_3 || COLOR!=u.COLOR
	 			|| SCREEN_Height!=u.SCREEN_Height || SCREEN_Width!=u.SCREEN_Width || !Objects.equals(DEV, u.DEV)
	 	        || !Objects.equals(OS, u.OS)) {

			result = false;
		}
		
		return result;		
		
	}
}
