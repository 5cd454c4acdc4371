/*
 * Encrypts text into a single-line Base64 string with 3DES.
 */
package cn.welleno.sdk.multisdk.nz.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Des3Util {

	/** 3DES（DESede/ECB/PKCS5Padding）加密，密钥取key的UTF-8字节补零或截取到24字节，输出Base64 */
	public static String encrypt(String text, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
			// With PKCS5 padding the ciphertext is always a multiple of 8 bytes, e.g. 5 bytes of
			// text become 8 and 8 become 16; NO_WRAP keeps line breaks out of the output.
			return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// Crypto failures become IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
