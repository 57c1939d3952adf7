package com.synolor.gegw.aoi.protocol;

/**
 * Message with a source and a destination ClientNumber; getMsgId may return null, as the response
 * classes here do.
 */
public interface IAoigwMessage extends IAoiMessage{
 
    /**
     * get AOIGW protocol system destination
     * @return
     */    
    public ClientNumber getDst();
    
    /**
     * get message id
     * @return
     */
    public String getMsgId();    
    
    /**
     * get AOIGW protocol system source
     * @return
     */     
    public ClientNumber getSrc();
    
}
