/*
 * Computes MD5 digests and renders them as 32-character lowercase hex, returning null if the
 * digest cannot be computed. getMD5_16 keeps the middle 16 characters, upper-cased.
 */
package zty.sdk.utils;

import java.security.MessageDigest;

public class Rsa {

	public static String getMD5(String MD5Key) {

		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
				'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

		try {
			MessageDigest md = MessageDigest
					.getInstance("MD5");
			md.update(MD5Key.getBytes());

			byte[] digest = md.digest();

			char str[] = new char[32];
			int k = 0;
			for (int i = 0; i < 16; i++) {

				byte digestByte = digest[i];

				// The high nibble is written first, and the mask removes sign extension. For
				// example, byte 0xA5 (-91) gives (0xFFFFFFA5 >>> 4) & 0x0f = 10, which is 'a',
				// then 5, giving "a5".
				str[k++] = hexDigits[digestByte >>> 4 & 0x0f];
				str[k++] = hexDigits[digestByte & 0x0f];
			}

			return new String(str);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	public static String getMD5(byte[] MD5Key) {

		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
				'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

		try {
			MessageDigest md = MessageDigest
					.getInstance("MD5");
			md.update(MD5Key);

			byte[] digest = md.digest();

			char str[] = new char[32];
			int k = 0;
			for (int i = 0; i < 16; i++) {

				byte digestByte = digest[i];

				str[k++] = hexDigits[digestByte >>> 4 & 0x0f];
				str[k++] = hexDigits[digestByte & 0x0f];
			}

			return new String(str);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	public static String getMD5_16(String MD5_16Key) {
		String tempString = getMD5(MD5_16Key);
		// Takes characters 8 to 23 of the 32; a null result from getMD5 would throw here.
		return tempString.substring(8, 24).toUpperCase();
	}
}
