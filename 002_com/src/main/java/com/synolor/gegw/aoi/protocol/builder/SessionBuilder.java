/*
 * Creates RegisterRequest2 registration messages for users, service providers and AOI clients,
 * each with the next shared sequence number. The SP and AOI variants send the encoded MD5 of id,
 * secret and formatted timestamp together with that same timestamp instead of the secret itself.
 */
package com.synolor.gegw.aoi.protocol.builder;

import com.synolor.gegw.aoi.protocol.RegisterRequest2;
import com.synolor.gegw.aoi.protocol.UserType;
import com.synolor.gegw.aoi.codec2.Md5Digest;
import com.synolor.gegw.aoi.util.StringEncoder;
import com.synolor.gegw.aoi.codec2.TimestampFormat;

import java.util.Date;

public class SessionBuilder extends MessageBuilder
{
	public static RegisterRequest2 createUserSession(String id, String digest, ClientInfo clientInfo)
	{
		final RegisterRequest2 s = new RegisterRequest2("LID=" + id, nextSequence(), digest, clientInfo);
		
		if(digest == null)
			s.setUserType(UserType.NoneNumber);
		
		return s;
	}
	
	public static RegisterRequest2 createSpSession(String spid, String password)
	{
		// One timestamp value feeds both the hash and the request, so the hashed time and the time
		// sent always agree.
		final long timestamp = timestamp();
		
		String token = StringEncoder.encode(Md5Digest.md5(
				new StringBuilder(64)
						.append(spid)
						.append(password)
						.append(TimestampFormat.formatTimestamp(new Date(timestamp)))
						.toString()));
		
		return new RegisterRequest2("SPID=" + spid, token, timestamp, nextSequence());
	}
	
	
	public static RegisterRequest2 createSession(String aoiId, String aoiToken)
	{
		// Unlike createAoiSession, the token is passed as given, with no timestamp or hashing, and
		// aoiId gets no "AOIID=" prefix.
		RegisterRequest2 s = new RegisterRequest2(aoiId, nextSequence(), aoiToken);
		
		return s;
	}

	public static RegisterRequest2 createAoiSession(String aoiId, String aoiToken)
	{
		final long timestamp = timestamp();

		String token = StringEncoder.encode(Md5Digest.md5(
				new StringBuilder(64)
						.append(aoiId)
						.append(aoiToken)
						.append(TimestampFormat.formatTimestamp(new Date(timestamp)))
						.toString()));

		return new RegisterRequest2("AOIID=" + aoiId, token, timestamp, nextSequence());
	}
}
