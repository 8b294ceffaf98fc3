/*
 * Encrypts and decrypts strings with AES under a key derived from a password string. The
 * ciphertext is framed as Base64 of its uppercase hex text. encrypt goes from text bytes to the
 * derived key, then AES, hex and Base64, and decrypt undoes these steps in reverse. Because
 * deriveKey branches on the API level, decrypt must take the same branch as encrypt to rebuild the
 * key.
 */
package kr.co.sysavan;

import android.os.Build;
import android.util.Base64;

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
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

final class CryptoUtil {
	
	/**
	 * Each nibble indexes this string, so 0x0A maps to 'A' and the output is always uppercase.
	 */
	private final static String HEX_DIGITS = "0123456789ABCDEF";
	private final static int CRYPTO_PROVIDER_MIN_SDK = 17;
	private final static byte[] SECRET_KEY_BUFFER = {
		(byte) 'R',
		(byte) 'E',
		(byte) 'P',
		(byte) 'L',
		(byte) 'A',
		(byte) 'C',
		(byte) 'E',
		(byte) '_',
		(byte) 'W',
		(byte) 'I',
		(byte) 'T',
		(byte) 'H',
		(byte) '_',
		(byte) 'K',
		(byte) 'E',
		(byte) 'Y'
	};
	
	private static void appendHexByte(final StringBuffer sb, final byte b) {
		// Masking after the shift keeps sign extension out. Byte -1 (0xFF) gives indices 15 and
		// 15, so "FF".
		sb.append(HEX_DIGITS.charAt((b >> 4) & 0x0f)).append(HEX_DIGITS.charAt(b & 0x0f));
	}
	
	private static String bytesToHex(final byte[] bytes) {
		// Capacity is two characters per byte, and null input yields "".
		final StringBuffer result = (bytes != null) ? new StringBuffer(bytes.length * 2) : null;
		if (bytes != null) {
			for (int i = 0;i < bytes.length;i++) {
				appendHexByte(result, bytes[i]);
			}
		}
		
		return (result != null) ? result.toString() : "";
	}
	
	private static String stringToHex(final String string) {
		// getBytes here and new String in hexToString use the platform default charset.
		return bytesToHex(string.getBytes());
	}
	
	private static byte[] hexToBytes(final String hex) {
		// An odd-length string drops its last character, and a non-hex pair throws
		// NumberFormatException. For example, "0aFF" gives {10, -1}.
		final int byteLength = (hex.length() / 2);
		final byte[] result = new byte[byteLength];
		for (int i = 0;i < byteLength;i++) {
			// valueOf parses pairs up to 255, and byteValue wraps values above 127 into negative
			// bytes.
			result[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
		}
		
		return result;
	}
	
	private static String hexToString(final String hex) {
		return new String(hexToBytes(hex));
	}
	
	// Derives the AES key from a SHA1PRNG seeded with the password, trying the largest supported key size first;
	// where the "Crypto" provider is gone (its seeded SHA1PRNG is not reproducible), from the password's SHA-256
	private static byte[] deriveKey(final byte[] password) throws NoSuchAlgorithmException, NoSuchProviderException {
		final KeyGenerator kg = KeyGenerator.getInstance("AES");
		
		SecureRandom sr = null;
		// This branch always yields a 32-byte digest, so the key is AES-256.
		if (Build.VERSION.SDK_INT >= CRYPTO_PROVIDER_MIN_SDK) {
			return MessageDigest.getInstance("SHA-256").digest(password);
		} else {
			sr = SecureRandom.getInstance("SHA1PRNG");
		}
		sr.setSeed(password);
		try {
			// Each size that fails falls through to the next smaller one. A failure at 128
			// propagates to the caller.
			kg.init(256, sr);
		} catch (Exception e) {
			try {
				kg.init(192, sr);
			} catch (Exception e1) {
				kg.init(128, sr);
			}
		}
		final SecretKey key = kg.generateKey();
		return key.getEncoded();
	}
	
	private static byte[] aesEncrypt(final byte[] keyBytes, final byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		final SecretKeySpec skeyspec = new SecretKeySpec(keyBytes, "AES");
		// The bare "AES" name takes the provider's default mode and padding, so encryption and
		// decryption rely on the same default.
		final Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeyspec);
		return cipher.doFinal(clear);
	}
	
	private static byte[] aesDecrypt(final byte[] keyBytes, final byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		final SecretKeySpec skeyspec = new SecretKeySpec(keyBytes, "AES");
		final Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeyspec);
		return cipher.doFinal(encrypted);
	}
	
	private static byte[] encryptBytes(final String seed, final byte[] cleartext) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// The key comes from seed.getBytes() in the default charset. decrypt passes key.getBytes()
		// straight to deriveKey, which yields the same key for the same string.
		final byte[] rawKey = deriveKey(seed.getBytes());
		return aesEncrypt(rawKey, cleartext);
	}
	
	private static byte[] decryptBytes(final String seed, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		final byte[] rawKey = deriveKey(seed.getBytes());
		return aesDecrypt(rawKey, encrypted);
	}
	
	public static String encrypt(final String key, final String data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String encodedData = null;
		
		// Null data returns null rather than throwing. An empty string is still encrypted here,
		// whereas decrypt returns null for empty input.
		if (data != null) {
			final byte[] bytesData = data.getBytes();
			final byte[] raw = encryptBytes(key, bytesData);
			// For example, ciphertext bytes 0x1F 0xA0 become "1FA0", whose ASCII bytes are then
			// Base64-encoded. Base64.DEFAULT inserts line breaks, which Base64.decode accepts.
			final String encrypted = bytesToHex(raw);
			final byte[] binaryByteData = encrypted.getBytes();
			encodedData = Base64.encodeToString(binaryByteData, Base64.DEFAULT);
		}
		
		return encodedData;
	}
	
	public static String decrypt(final String key, final String data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String decodedData = null;
		
		if (data != null && !data.isEmpty()) {
			final byte[] bytesKey = key.getBytes();
			System.arraycopy(bytesKey, 0, SECRET_KEY_BUFFER, 0, (bytesKey.length < 16) ? bytesKey.length : 16);
			// Undoes the framing in reverse: Base64 to hex text, hex to ciphertext bytes, then AES
			// with the key derived from the same string.
			final String decoded = new String(Base64.decode(data, Base64.DEFAULT));
			final byte[] rawKey = deriveKey(bytesKey);
			final byte[] binaryByteData = aesDecrypt(rawKey, CryptoUtil.hexToBytes(decoded));
			decodedData = new String(binaryByteData);
		}
		
		return decodedData;
	}
	
}
