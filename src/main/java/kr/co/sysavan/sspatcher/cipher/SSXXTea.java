package kr.co.sysavan.sspatcher.cipher;

/**
 * XXTEA (little-endian words, plain length in the last word) for encrypted list files.
 */
public final class SSXXTea {
	/** The default list key; its values are not in this tree. */
	public static final int[] KEYS = new int[4];

	private static final int DELTA = 0x9E3779B9;

	private SSXXTea() {
	}

	/** Decrypts data in place; returns the plain length, or -1 when the data is not valid. */
	public static int decode(byte[] data, int k0, int k1, int k2, int k3) {
		int n = data.length / 4;
		if (n < 2) {
			return -1;
		}
		int[] k = { k0, k1, k2, k3 };
		int[] v = new int[n];
		for (int i = 0; i < n * 4; i++) {
			v[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
		}
		int y = v[0], z, e, p;
		int sum = (6 + 52 / n) * DELTA;
		while (sum != 0) {
			e = (sum >>> 2) & 3;
			for (p = n - 1; p > 0; p--) {
				z = v[p - 1];
				y = v[p] -= ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
			}
			z = v[n - 1];
			y = v[0] -= ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
			sum -= DELTA;
		}
		for (int i = 0; i < n * 4; i++) {
			data[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
		}
		int m = v[n - 1];
		return (m < (n - 1) * 4 - 3 || m > (n - 1) * 4) ? -1 : m;
	}
}
