package com.draderex.openability.net.parser;

import android.content.Context;

import com.draderex.openability.net.datatype.Rsp;
import com.draderex.openability.net.exception.ParserException;
import com.draderex.openability.net.util.NetFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;

/**
 * Base for response parsers; the read helpers report progress to an optional listener while
 * draining a stream.
 */
public abstract class AbstractParser<T extends Rsp> implements Parser<T> {

	protected Context mContext = null;

	private ParserListener mParserListener = null;

	private File mParserFile = null;

	/**
	 * Reads the stream into a UTF-8 string, reporting progress to the listener.
	 * 
	 * @param inputStream
	 * @param numBytes expected total length
	 * @return
	 * @throws IOException
	 */
	public String InputString(InputStream inputStream, long numBytes) throws IOException {

		String returnString = "";
		// The listener always gets this same array: {bytes read so far, expected total}. It is
		// called once with 0 before reading and after each chunk. The total may be negative when
		// the length is unknown.
		long[] listenerlong = { 0, numBytes };
		if (mParserListener != null)
			mParserListener.parserListener(listenerlong);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Reading stops at end of stream; read returns 0 only for an empty buffer, so the loop
		// cannot stall.
		while ((len = inputStream.read(buffer)) > 0) {
			out.write(buffer, 0, len);
			listenerlong[0] = listenerlong[0] + len;
			if (mParserListener != null)
				mParserListener.parserListener(listenerlong);

		}

		// Decoding only after the whole body is buffered keeps multi-byte UTF-8 characters split
		// across 1024-byte chunks intact.
		returnString = new String(out.toByteArray(), "UTF-8");
		out.close();

		return returnString;
	}

	/**
	 * Reads the stream into a byte array, reporting progress to the listener.
	 * 
	 * @param inputStream
	 * @param numBytes expected total length
	 * @return
	 * @throws IOException
	 */
	public byte[] InputByteArray(InputStream inputStream, long numBytes) throws IOException {

		long[] listenerlong = { 0, numBytes };
		if (mParserListener != null)
			mParserListener.parserListener(listenerlong);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = inputStream.read(buffer)) > 0) {
			out.write(buffer, 0, len);
			listenerlong[0] = listenerlong[0] + len;
			if (mParserListener != null)
				mParserListener.parserListener(listenerlong);
		}

		byte[] returnByteArray = out.toByteArray();
		out.close();
		return returnByteArray;
	}

	/**
	 * Stores the stream into a temporary file, then renames it to the parser file.
	 * 
	 * @param inputStream
	 * @param numBytes expected total length
	 * @throws IOException
	 */
	public void InputStore(InputStream inputStream, long numBytes) throws IOException {

		File file = NetFileUtil.createFile(new File(mParserFile.toString() + ".temp"));
		OutputStream stream = new FileOutputStream(file);

		long[] listenerlong = { 0, numBytes };
		if (mParserListener != null)
			mParserListener.parserListener(listenerlong);

		byte[] buffer = new byte[1024];
		int len;
		while ((len = inputStream.read(buffer)) > 0) {
			stream.write(buffer, 0, len);
			listenerlong[0] = listenerlong[0] + len;
			if (mParserListener != null)
				mParserListener.parserListener(listenerlong);
		}
		stream.close();
		// Any existing target file is deleted by renameTo before the temp file takes its name.
		NetFileUtil.renameTo(file, mParserFile);
	}

	@Override
	public abstract T parse(HttpResponse response) throws ParserException;

	public void setParserListener(ParserListener parserListener) {
		this.mParserListener = parserListener;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	public void setParserFile(File parserFile) {
		this.mParserFile = parserFile;
	}

}
