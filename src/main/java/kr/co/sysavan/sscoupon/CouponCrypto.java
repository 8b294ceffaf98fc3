/*
 * Encrypts and decrypts strings for coupon data, using a key derived from a seed string. encrypt
 * derives an AES key from the seed, encrypts the text's bytes, writes the ciphertext as uppercase
 * hex and Base64-encodes that hex text. decrypt undoes those layers in reverse order with a key
 * derived the same way. Text encrypted under one branch of deriveKey only decrypts under the same
 * branch, because the two branches produce different keys.
 */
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

  public static String decrypt(String seed, String encrypted)
    throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    String decrypted = null;
    // Null or empty ciphertext returns null, and the seed is never read; any other input needs a
    // non-null seed.
    if ((encrypted != null) && (encrypted.length() != 0)) {
      byte[] seedBytes = seed.getBytes();
      System.arraycopy(seedBytes, 0, KEY_BUFFER, 0, seedBytes.length < 16 ? seedBytes.length : 16);
      // Base64 unwraps to the hex text, and hexToBytes turns that back into raw ciphertext before
      // AES runs.
      encrypted = new String(Base64Codec.decode(encrypted));
      decrypted = new String(aesDecrypt(deriveKey(seedBytes), hexToBytes(encrypted)));
    }
    return decrypted;
  }

  public static String encrypt(String seed, String plainText)
    throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    String encrypted = null;
    if ((plainText != null) && (plainText.length() != 0)) {
      byte[] seedBytes = seed.getBytes();
      byte[] encryptedBytes = aesEncrypt(deriveKey(seedBytes), plainText.getBytes());
      // For example, ciphertext bytes 0x0A 0xFF become "0AFF", and that text is what gets
      // Base64-encoded.
      encrypted = new String(Base64Codec.encode(bytesToHex(encryptedBytes).getBytes()));
    }
    return encrypted;
  }

  private static void appendHexByte(StringBuffer buffer, byte b)
  {
    // Writes the high nibble first. For byte 0xAF (-81), b >> 4 sign-extends, but & 0xF keeps 0xA,
    // giving 'A'; then b & 0xF gives 'F'.
    buffer.append(HEX_DIGITS.charAt(0xF & b >> 4)).append(HEX_DIGITS.charAt(b & 0xF));
  }

  private static String bytesToHex(byte[] bytes)
  {
    String hex;
    if (bytes == null)
      hex = "";
    else {
      StringBuffer buffer = new StringBuffer(2 * bytes.length);
      for (int i = 0; i < bytes.length; i++)
        appendHexByte(buffer, bytes[i]);
      hex = buffer.toString();
    }
    return hex;
  }

  /**
   * Returns raw AES key bytes. On newer platforms it is the 32-byte SHA-256 of the seed, which is
   * an AES-256 key; on older ones it comes from a KeyGenerator driven by a SHA1PRNG seeded with
   * the seed bytes.
   */
  private static byte[] deriveKey(byte[] seed)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    // Where the "Crypto" provider is gone (its seeded SHA1PRNG is not reproducible), from the seed's SHA-256
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
      return MessageDigest.getInstance("SHA-256").digest(seed);
    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
    SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
    random.setSeed(seed);
    // The key size falls back from 256 to 192 to 128 bits when init rejects the larger size; a
    // failure at 128 bits propagates to the caller.
    try {
      keyGenerator.init(256, random);
    }
    catch (Exception e) {
      try {
        keyGenerator.init(192, random);
      }
      catch (Exception ignored) {
        keyGenerator.init(128, random);
      }
    }

    return keyGenerator.generateKey().getEncoded();
  }

  private static byte[] aesEncrypt(byte[] key, byte[] data)
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
    // Plain "AES" selects the provider's default mode and padding, so encryption and decryption
    // must run under the same defaults.
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(Cipher.ENCRYPT_MODE, keySpec);
    return cipher.doFinal(data);
  }

  private static byte[] hexToBytes(String hex)
  {
    int length = hex.length() / 2;
    byte[] bytes = new byte[length];
    // Reads two characters per byte, and an odd final character is dropped. For example, "FF"
    // parses to 255, which byteValue narrows to -1; non-hex text throws NumberFormatException.
    for (int j = 0; j < length; j++)
      bytes[j] = Integer.valueOf(hex.substring(j * 2, j * 2 + 2), 16).byteValue();
    return bytes;
  }

  private static byte[] aesDecrypt(byte[] key, byte[] data)
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(Cipher.DECRYPT_MODE, keySpec);
    return cipher.doFinal(data);
  }

  private static String hexToString(String hex)
  {
    return new String(hexToBytes(hex));
  }

  private static String stringToHex(String text)
  {
    return bytesToHex(text.getBytes());
  }

  private static byte[] encryptBytes(String seed, byte[] data)
    throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    // Uses the same key derivation as encrypt but works on raw bytes, without the hex and Base64
    // layers.
    return aesEncrypt(deriveKey(seed.getBytes()), data);
  }

  private static byte[] decryptBytes(String seed, byte[] data)
    throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    return aesDecrypt(deriveKey(seed.getBytes()), data);
  }

  private static final int SEED_LENGTH = 17;
  private static final String HEX_DIGITS = "0123456789ABCDEF";
  private static final byte[] KEY_BUFFER = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
}
