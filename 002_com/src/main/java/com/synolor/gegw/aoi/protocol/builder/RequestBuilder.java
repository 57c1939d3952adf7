/*
 * Builds a NumberQuery with the next shared sequence, putting lid into its id field and job into
 * its lid field.
 */
package com.synolor.gegw.aoi.protocol.builder;

import com.synolor.gegw.aoi.protocol.NumberQuery;

public class RequestBuilder extends MessageBuilder
{
	public static NumberQuery createRequest(String lid, String job)
	{
		NumberQuery result = new NumberQuery();
		result.setMSEQ(nextSequence());
		result.setId(lid);
		result.setLid(job);

		return result;
	}
}
