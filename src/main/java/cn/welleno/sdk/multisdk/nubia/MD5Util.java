/*
 * Hex MD5 of raw bytes, in the same format as Utils.getMD5, but NoSuchAlgorithmException is left
 * to the caller.
 */
package cn.welleno.sdk.multisdk.nubia;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/** 32位小写十六进制MD5 */
	public static String getMD5CodeHex(byte[] bytes) throws NoSuchAlgorithmException {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
	}
}
