package com.synolor.gegw.aoi.codec2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks a message body sent with Content-Encoding: gzip.
 */
public class GzipCodec {

	/** A body that is not gzip is refused with IllegalArgumentException. */
	public static byte[] decompress(byte[] data) {
		// A null body comes back as null rather than an exception.
		if (data == null) {
			return null;
		}
		try {
			GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// Copies 1 KB at a time until read reports the end of the stream.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			// A bad gzip header or truncated data is rethrown unchecked.
			throw new IllegalArgumentException("not a gzip body", e);
		}
	}
}
