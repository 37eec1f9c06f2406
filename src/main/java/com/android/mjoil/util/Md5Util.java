/*
 * Produces lowercase hexadecimal MD5 digests, either of a file read in 1 KB chunks or of a
 * string's bytes. Both paths turn each digest byte into exactly two hex characters, so a 16-byte
 * digest always gives 32 characters.
 */
package com.android.mjoil.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {

	public static String EncodeFile2Md5(String path) throws Exception {
		byte[] md5 = computeFileMd5(path);// 计算md5函数
		StringBuffer buf = new StringBuffer(); // 把数组每一字节换成16进制连成md5字符串
		int i;
		for (int offset = 0; offset < md5.length; offset++) {
			// Java bytes are signed, so adding 256 maps -1 to 255 ("ff"); values below 16, such as
			// 10, get a leading zero to become "0a".
			i = md5[offset];
			if (i < 0)
				i += 256;
			if (i < 16)
				buf.append("0");
			buf.append(Integer.toHexString(i));
		}
		return buf.toString();
	}

	public static String EncodeString2Md5(String src) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("md5");
		// getBytes uses the platform default charset, so the same text can hash differently where
		// that charset differs.
		md5.update(src.getBytes());
		return bytesToHex(md5.digest());
	}

	private static String bytesToHex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF gives the same unsigned value as the +256 step above, and a
			// single-digit result is padded to two.
			stmp = (java.lang.Integer.toHexString(b[n] & 0xFF));
			if (stmp.length() == 1) {
				hs = hs + "0";
			}
			hs = hs + stmp;
		}
		return hs;
	}

	// 计算被选文件的MD5
	private static byte[] computeFileMd5(String path) throws Exception {
		InputStream is = new FileInputStream(path);
		byte[] buffer = new byte[1024];
		int len;
		MessageDigest md = MessageDigest.getInstance("MD5");
		// read returns -1 only at end of stream; a zero-length read is skipped and the loop goes
		// on.
		do {
			len = is.read(buffer);
			if (len > 0) {
				md.update(buffer, 0, len);
			}
		} while (len != -1);
		is.close();
		return md.digest();
	}

}
