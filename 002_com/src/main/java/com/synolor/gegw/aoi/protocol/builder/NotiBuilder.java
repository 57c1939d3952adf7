/*
 * Builds NOTI messages: synchronous and asynchronous notices that differ only in the transfer mode
 * they set, plus an empty one carrying just a sequence number. Each takes the next shared sequence
 * from MessageBuilder.
 */
package com.synolor.gegw.aoi.protocol.builder;

import com.synolor.gegw.aoi.protocol.NOTI;
import com.synolor.gegw.aoi.protocol.NotiPostBase;

public class NotiBuilder extends MessageBuilder
{
	public static NOTI createSyncNoti(com.synolor.gegw.aoi.protocol.ClientNumber dst, String dstAppid, com.synolor.gegw.aoi.protocol.ClientNumber src,
			String srcSP,  NotiPostBase.ContentEncoding encoding, byte[] content)
	{
		NOTI result = new NOTI();
		result.setDst(dst);
		try{
			// Any exception from setDstAppid is swallowed, so the notice is still built without
			// the app id and the remaining fields are set.
			result.setDstAppid(dstAppid);
		}catch(Exception ex){

		}
		result.setSrc(src);
		result.setSrcSP(srcSP);
		result.setTransMod(NotiPostBase.SYNC);
		result.setContentEncoding(encoding);
		result.setContent(content);
		result.setMSEQ(nextSequence());

		return result;
	}

	public static NOTI createAsyncNoti(com.synolor.gegw.aoi.protocol.ClientNumber dst, String dstAppid, com.synolor.gegw.aoi.protocol.ClientNumber src,
			String srcSP,  NotiPostBase.ContentEncoding encoding, byte[] content)
	{
		NOTI result = new NOTI();
		result.setDst(dst);
		try{
			result.setDstAppid(dstAppid);
		}catch(Exception ex){

		}
		result.setSrc(src);
		result.setSrcSP(srcSP);
		// ASYNC here is the only difference from createSyncNoti.
		result.setTransMod(NotiPostBase.ASYNC);
		result.setContentEncoding(encoding);
		result.setContent(content);
		result.setMSEQ(nextSequence());

		return result;
	}

	public static NOTI createEmptyNoti()
	{
		NOTI result = new NOTI();
		result.setMSEQ(nextSequence());

		return result;
	}
}
