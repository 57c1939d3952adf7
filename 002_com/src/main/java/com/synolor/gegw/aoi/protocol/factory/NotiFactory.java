/*
 * Builds NOTI push messages, each given the next MSEQ from the counter shared through BaseFactory.
 * getSync and getAsync set the same fields and differ only in the transfer mode, SYNC or ASYNC;
 * getNoti sets MSEQ alone.
 */
package com.synolor.gegw.aoi.protocol.factory;

import com.synolor.gegw.aoi.protocol.ClientNumber;
import com.synolor.gegw.aoi.protocol.NOTI;
import com.synolor.gegw.aoi.protocol.NotiPostBase;
import com.synolor.gegw.aoi.protocol.NotiPostBase.ContentEncoding;

public class NotiFactory extends BaseFactory{

    /**
     * 同步发送消息使用
     */
    public static NOTI getSync(ClientNumber dst,String dstAppId,ClientNumber src,String srcSP,ContentEncoding contentEncoding,byte[] content){

        NOTI push = new NOTI();

        push.setDst(dst);
        // Any exception from setDstAppid is caught and dropped, so the NOTI is still built and
        // returned with its other fields set.
        try {

        push.setDstAppid(dstAppId);
        }catch (Exception e){
            // ignored
        }

        push.setSrc(src);
        push.setSrcSP(srcSP);
        push.setTransMod(NotiPostBase.SYNC);
        push.setContentEncoding(contentEncoding);
        push.setContent(content);

        push.setMSEQ(getM_SEQ());

        return push;
    }

    /**
     *  异步发送消息使用
     * create asynchronous NOTI object
     */
    public static NOTI getAsync(ClientNumber dst,String dstAppId,ClientNumber src,String srcSP,ContentEncoding contentEncoding,byte[] content)
    {

        NOTI push = new NOTI();

        push.setDst(dst);
        try {

        push.setDstAppid(dstAppId);
        }catch (Exception e){
            // ignored
        }
        push.setSrc(src);
        push.setSrcSP(srcSP);
        push.setTransMod(NotiPostBase.ASYNC);
        push.setContentEncoding(contentEncoding);
        push.setContent(content);

        push.setMSEQ(getM_SEQ());

        return push;
    }
    
    public static NOTI getNoti(){
        NOTI noti = new NOTI();
        noti.setMSEQ(getM_SEQ());
        return noti;
    }
    
}
