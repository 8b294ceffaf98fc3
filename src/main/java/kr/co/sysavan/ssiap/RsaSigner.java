/*
 * Signs text with an RSA private key: the key arrives as Base64 of PKCS#8 bytes, the UTF-8 content
 * is signed with SHA1WithRSA, and the signature is returned as Base64. Any failure, including key
 * text that Base64Codec.decode rejects as null, prints the stack trace and returns null.
 */
package kr.co.sysavan.ssiap;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public final class RsaSigner
{
    private static final String ALGORITHM_RSA = "RSA";
    private static final String ALGORITHM_SHA1_RSA = "SHA1WithRSA";
    private static final String CHARSET_UTF8 = "UTF-8";
    
    public static String sign(final String content, final String privateKey) {
        try {
            final PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
            final PrivateKey key = KeyFactory.getInstance(ALGORITHM_RSA).generatePrivate(keySpec);
            final Signature signer = Signature.getInstance(ALGORITHM_SHA1_RSA);
            signer.initSign(key);
            signer.update(content.getBytes(CHARSET_UTF8));
            return Base64Codec.encode(signer.sign());
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
