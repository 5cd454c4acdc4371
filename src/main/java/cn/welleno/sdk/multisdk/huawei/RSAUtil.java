/*
 * Decodes a PKCS#8 key through Base64Util, signs the UTF-8 bytes of the text with SHA256withRSA,
 * and returns the signature encoded through Base64Util.
 */
package cn.welleno.sdk.multisdk.huawei;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 华为支付签名：SHA256withRSA
 */
public class RSAUtil {

	/**
	 * @param data 待签名字符串
	 * @param privateKey Base64编码的PKCS#8私钥
	 * @return Base64编码的签名
	 */
	public static String sign(String data, String privateKey) {
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64Util.decode(privateKey))));
			// The data is signed as UTF-8 bytes, so the verifying side must use the same encoding;
			// a null data string throws NullPointerException.
			signature.update(data.getBytes(StandardCharsets.UTF_8));
			return Base64Util.encode(signature.sign());
		} catch (GeneralSecurityException e) {
			// A malformed key, an unavailable algorithm or a signing error all surface as
			// IllegalArgumentException with the cause attached.
			throw new IllegalArgumentException("签名失败，私钥不可用", e);
		}
	}
}
