package com.teldarel.paodingche.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the app's MD5 helper. Passwords are sent and used for chat login as this digest.
 */
public class MD5EncodeUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** MD5 of the bytes as 32 lower-case hex digits. */
	public static String MD5Encode(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
