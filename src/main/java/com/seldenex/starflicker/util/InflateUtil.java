/*
 * Decompresses zlib-format bytes with Inflater, writing 1 KB at a time into a growing buffer. If
 * an exception occurs, the input array is returned unchanged.
 */
package com.seldenex.starflicker.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Inflater;

public abstract class InflateUtil {
	public static byte[] inflate(byte[] data) {
		Inflater decompresser = new Inflater();
		decompresser.reset();
		decompresser.setInput(data);
		ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);

		try {
			byte[] buf = new byte[1024];
			int count = 0;
			while (!decompresser.finished()) {
				count = decompresser.inflate(buf);
				baos.write(buf, 0, count);
			}
			data = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// end releases the inflater's native memory; it runs whether or not inflation succeeded.
		decompresser.end();
		return data;
	}
}
