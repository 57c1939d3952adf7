package com.synolor.gegw.aoi.protocol;

/**
 * Adds a status code to a message, which the response header line prints.
 */
public interface IAoiRSPMessage extends IAoiMessage{

    /**
     * get protocol status
     * @return
     */
    public StatusCode getStatusCode();

    /**
     * set status code
     * @param code
     */
    public void setStatusCode(StatusCode code);
	
}
