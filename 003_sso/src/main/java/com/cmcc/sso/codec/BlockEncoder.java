/*
 * Turns a byte array into text by cutting it into 57-byte lines and handing each line to a
 * subclass's encodeAtom in pieces of at most 3 bytes. encode drives encodeStream, which reads
 * blocks through readBlock and writes a line separator after every full block.
 */
package com.cmcc.sso.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class BlockEncoder
{
  private PrintStream lineWriter;

  /**
   * Fills buffer from in until it is full or the stream ends, returning how many bytes were read;
   * 0 means the stream was already exhausted.
   */
  private static int readBlock(InputStream in, byte[] buffer)
    throws IOException
  {
    for (int i = 0; ; i++)
    {
      if (i >= buffer.length)
        return buffer.length;
      int value = in.read();
      if (value == -1)
        return i;
      buffer[i] = (byte)value;
    }
  }

  // Encodes the input in lines of 57 bytes, each line split into atoms of up to 3 bytes.
  private void encodeStream(InputStream in, OutputStream out)
    throws IOException
  {
    byte[] buffer = new byte[57];
    this.lineWriter = new PrintStream(out);
    while (true)
    {
      int count = readBlock(in, buffer);
      if (count == 0)
        break;
      for (int j = 0; j < count; j += 3)
        if (j + 3 <= count)
          encodeAtom(out, buffer, j, 3);
        else
          encodeAtom(out, buffer, j, count - j);
      // A short block is the last one and gets no separator. Input of exactly 57 bytes still ends
      // with a separator, because the next read returns 0 and only then does the loop stop.
      if (count < buffer.length)
        break;
      this.lineWriter.println();
    }
  }

  protected abstract void encodeAtom(OutputStream out, byte[] data, int offset, int length)
    throws IOException;

  public final String encode(byte[] data)
  {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    ByteArrayInputStream input = new ByteArrayInputStream(data);
    try
    {
      encodeStream(input, output);
      // The output bytes are read back as ISO-8859-1, one char per byte; any failure is turned
      // into an Error below.
      return output.toString("8859_1");
    }
    catch (Exception e)
    {
    }
    throw new Error("CharacterEncoder.encode internal error");
  }
}
