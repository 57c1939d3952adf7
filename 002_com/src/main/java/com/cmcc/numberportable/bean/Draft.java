/*
 * Holds a draft's body and time, fixed once built; the no-arg constructor leaves body "" and time
 * 0.
 */
package com.cmcc.numberportable.bean;

public class Draft {

	private long time;
	private String body = "";
	
	public Draft(){}
	
	public Draft(String body, long time){
		this.body = body;
		this.time = time;
	}
	
	public String getBody(){
		return body;
	}
	
	public long getTime(){
		return time;
	}

}
