/*
 * Holds one download thread's byte range of a URL. start and end are inclusive file offsets, and
 * finished counts the bytes already written from start, so start + finished is where a resume
 * begins. id is the thread's index in the split and, together with url, identifies its stored row.
 */
package com.cmcc.numberportable.download;

public class ThreadInfo {
	private int id;
	private String url;
	private int start;
	private int end;
	private int finished;
	public ThreadInfo(){
		
	}
	public ThreadInfo(int id,String url,int start,int end,int finished){
		this.id = id;
		this.url = url;
		this.start = start;
		this.end = end;
		this.finished = finished;	
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getStart() {
		return start;
	}
	public void setStart(int start) {
		this.start = start;
	}
	public int getEnd() {
		return end;
	}
	public void setEnd(int end) {
		this.end = end;
	}
	public int getFinished() {
		return finished;
	}
	public void setFinished(int finished) {
		this.finished = finished;
	}
	@Override
	public String toString() {
		return "ThreadInfo [id=" + id + ", url=" + url + ", start=" + start
				+ ", end=" + end + ", finished=" + finished + "]";
	}
	
	

}
