package kr.co.sysavan.sscoupon;

import android.os.Build;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import kr.co.sysavan.ssiap.Base64Codec;

final class CouponCrypto {

  public static String decrypt(String paramString1, String paramString2)
    throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    String str = null;
    if ((paramString2 != null) && (paramString2.length() != 0)) {
      byte[] arrayOfByte1 = paramString1.getBytes();
      System.arraycopy(arrayOfByte1, 0, KEY_BUFFER, 0, arrayOfByte1.length < 16 ? arrayOfByte1.length : 16);
      paramString2 = new String(Base64Codec.decode(paramString2));
      byte[] arrayOfByte = aesDecrypt(deriveKey(arrayOfByte1), hexToBytes(paramString2));
      str = new String(arrayOfByte);
    }
    return str;
  }

  public static String encrypt(String paramString1, String paramString2)
    throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    String str = null;
    if ((paramString2 != null) && (paramString2.length() != 0)) {
      byte[] arrayOfByte1 = paramString1.getBytes();
      byte[] arrayOfByte2 = aesEncrypt(deriveKey(arrayOfByte1), paramString2.getBytes());
      str = new String(Base64Codec.encode(bytesToHex(arrayOfByte2).getBytes()));
    }
    return str;
  }

  private static void appendHexByte(StringBuffer paramStringBuffer, byte paramByte)
  {
    paramStringBuffer.append("0123456789ABCDEF".charAt(0xF & paramByte >> 4)).append("0123456789ABCDEF".charAt(paramByte & 0xF));
  }

  private static String bytesToHex(byte[] paramArrayOfByte)
  {
    String str;
    if (paramArrayOfByte == null)
      str = "";
    else {
      StringBuffer localStringBuffer = new StringBuffer(2 * paramArrayOfByte.length);
      for (int i = 0; i < paramArrayOfByte.length; i++)
        appendHexByte(localStringBuffer, paramArrayOfByte[i]);
      str = localStringBuffer.toString();
    }
    return str;
  }

  private static byte[] deriveKey(byte[] paramArrayOfByte)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    // Where the "Crypto" provider is gone (its seeded SHA1PRNG is not reproducible), from the seed's SHA-256
    if (Build.VERSION.SDK_INT >= 17)
      return MessageDigest.getInstance("SHA-256").digest(paramArrayOfByte);
    KeyGenerator localKeyGenerator = KeyGenerator.getInstance("AES");
    SecureRandom localSecureRandom = SecureRandom.getInstance("SHA1PRNG");
    localSecureRandom.setSeed(paramArrayOfByte);
    try {
      localKeyGenerator.init(256, localSecureRandom);
    }
    catch (Exception localException) {
      try {
        localKeyGenerator.init(192, localSecureRandom);
      }
      catch (Exception localException2) {
        localKeyGenerator.init(128, localSecureRandom);
      }
    }

    return localKeyGenerator.generateKey().getEncoded();
  }

  private static byte[] aesEncrypt(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    SecretKeySpec localSecretKeySpec = new SecretKeySpec(paramArrayOfByte1, "AES");
    Cipher localCipher = Cipher.getInstance("AES");
    localCipher.init(1, localSecretKeySpec);
    return localCipher.doFinal(paramArrayOfByte2);
  }

  private static byte[] hexToBytes(String paramString)
  {
    int i = paramString.length() / 2;
    byte[] arrayOfByte = new byte[i];
    for (int j = 0; j < i; j++)
      arrayOfByte[j] = Integer.valueOf(paramString.substring(j * 2, j * 2 + 2), 16).byteValue();
    return arrayOfByte;
  }

  private static byte[] aesDecrypt(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    SecretKeySpec localSecretKeySpec = new SecretKeySpec(paramArrayOfByte1, "AES");
    Cipher localCipher = Cipher.getInstance("AES");
    localCipher.init(2, localSecretKeySpec);
    return localCipher.doFinal(paramArrayOfByte2);
  }

  private static String hexToString(String paramString)
  {
    return new String(hexToBytes(paramString));
  }

  private static String stringToHex(String paramString)
  {
    return bytesToHex(paramString.getBytes());
  }

  private static byte[] encryptBytes(String paramString, byte[] paramArrayOfByte)
    throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    return aesEncrypt(deriveKey(paramString.getBytes()), paramArrayOfByte);
  }

  private static byte[] decryptBytes(String paramString, byte[] paramArrayOfByte)
    throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    return aesDecrypt(deriveKey(paramString.getBytes()), paramArrayOfByte);
  }

  private static final int SEED_LENGTH = 17;
  private static final String HEX_DIGITS = "0123456789ABCDEF";
  private static final byte[] KEY_BUFFER = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
}
