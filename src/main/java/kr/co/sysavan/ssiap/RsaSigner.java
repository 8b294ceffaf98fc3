package kr.co.sysavan.ssiap;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs text with SHA1withRSA using a Base64 PKCS#8 private key and returns the signature in
 * Base64.
 */
public final class RsaSigner
{
    private static final String ALGORITHM_RSA = "RSA";
    private static final String ALGORITHM_SHA1_RSA = "SHA1WithRSA";
    private static final String CHARSET_UTF8 = "UTF-8";
    
    public static String sign(final String s, final String s2) {
        String encode = null;
        try {
            final PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(Base64Codec.decode(s2));
            final PrivateKey generate = KeyFactory.getInstance("RSA").generatePrivate(pkcs8EncodedKeySpec);
            final Signature instance = Signature.getInstance("SHA1WithRSA");
            instance.initSign(generate);
            instance.update(s.getBytes("UTF-8"));
            encode = Base64Codec.encode(instance.sign());
            return encode;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return encode;
        }
    }
}
