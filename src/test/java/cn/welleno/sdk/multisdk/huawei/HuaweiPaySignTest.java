/*
 * Checks, without the channel's SDK, how the Huawei adapter builds the text it signs, and that
 * RSAUtil.sign gives a signature the matching public key accepts.
 */
package cn.welleno.sdk.multisdk.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules Huawei's pay rests on: the data to sign and its RSA signature. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiPaySignTest {

    @Test
    public void signDataIsTheSortedPairsLessTheSignAndNulls() {
        Map<String, String> params = new HashMap<>();
        params.put("requestId", "go1001");
        params.put("sign", "x");
        params.put("productDesc", null);
        params.put("merchantId", "m1");
        params.put("amount", "6.00");
        // The sign pair and the null productDesc are dropped, and the rest are sorted by key:
        // amount, merchantId, requestId.
        assertEquals("amount=6.00&merchantId=m1&requestId=go1001", HuaweiGame.getSignData(params));
    }

    @Test
    public void signatureVerifiesWithTheMatchingPublicKey() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String data = "amount=6.00&requestId=go1001";
        // The private key goes in as Base64 of its PKCS#8 encoding; the result must be a Base64
        // SHA256withRSA signature over the UTF-8 bytes.
        String sign = RSAUtil.sign(data, Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(data.getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.getDecoder().decode(sign)));
    }
}
