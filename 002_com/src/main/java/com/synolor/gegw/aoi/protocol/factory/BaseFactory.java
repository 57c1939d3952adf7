/*
 * Builds outgoing protocol messages and stamps each with an MSEQ from one static counter that
 * every factory subclass shares. getBYE and getACT set only the sequence number.
 * getAppToAoidnsQAOG adds an authentication string: the hex of a hash over the app id, the key and
 * the formatted current time.
 */
package com.synolor.gegw.aoi.protocol.factory;

import com.synolor.gegw.aoi.protocol.ACT;
import com.synolor.gegw.aoi.protocol.BYE;
import com.synolor.gegw.aoi.protocol.QAOG;
import com.synolor.gegw.aoi.util.ByteUtil;
import com.synolor.gegw.aoi.util.DateFormatter;
import com.synolor.gegw.aoi.util.HashUtil;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *
 * 所有用到消息的出处都调用这里的方法。
 */

public class BaseFactory {

	static public AtomicInteger M_SEQ = new AtomicInteger(1);
	
    /**
     * get Mseq value
     */
    public static int getM_SEQ() {
        // Once the counter holds Integer.MAX_VALUE it is reset to 1, so in a single thread the
        // values run ..., MAX_VALUE-1, 1, 2; MAX_VALUE and 0 are not handed out.
        M_SEQ.compareAndSet(Integer.MAX_VALUE, 1);
        return M_SEQ.getAndIncrement();
    }

    /**
     * get timestamp,TS value
     * @return
     */
    public static long getTimestamp() {
    	    //得到系统时间
        return System.currentTimeMillis();
    }

    /**
     * 释放连接时使用
     *  create BYE object
     */
    public static BYE getBYE(){

        BYE bye = new BYE();

        bye.setMSEQ(getM_SEQ());

        return bye;
    }

    /**
     * 开始时使用
     * create ACT object
     */
    public static ACT getACT(){

        ACT active = new ACT();

        active.setMSEQ(getM_SEQ());

        return active;
    }
    
    /**
     * @param appId service appid
     *     
     * AUTHSTR = hex(hash(appId+appKey+formatted TS))
     * @return
     */
    public static QAOG getAppToAoidnsQAOG(String appId, String appKey){
        // The same TS is formatted into the hashed text and passed to QAOG.
        long TS = BaseFactory.getTimestamp();
        String authStr = ByteUtil.bytesToHexstr(HashUtil.hash((appId + appKey + DateFormatter.format(
                new Date(TS))).getBytes()));

        return new QAOG(appId,authStr,TS,BaseFactory.getM_SEQ());
    }     
    

}
