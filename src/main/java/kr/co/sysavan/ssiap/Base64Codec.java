package kr.co.sysavan.ssiap;

/**
 * Base64 with '+', '/' and '=' padding and no line breaks on output; decode skips spaces, tabs, CR
 * and LF and returns null on malformed input.
 */
public final class Base64Codec
{
    private static final int ALPHABET_SIZE = 64;
    private static final int ASCII_LIMIT = 128;
    private static final int BITS_PER_BYTE = 8;
    private static final int BITS_PER_GROUP = 24;
    private static byte[] DECODE_TABLE;
    private static char[] ENCODE_TABLE;
    private static char PAD_CHAR;
    private static final int SHIFT_16 = 16;
    private static final int SHIFT_4 = 4;
    private static final int SIGN_BIT_MASK = -128;
    
    static {
        Base64Codec.PAD_CHAR = '=';
        Base64Codec.DECODE_TABLE = new byte[ASCII_LIMIT];
        Base64Codec.ENCODE_TABLE = new char[ALPHABET_SIZE];
        // Every entry stays -1 unless set below; isBase64Char relies on -1 to reject characters
        // outside the alphabet, including '='.
        for (int i = 0; i < ASCII_LIMIT; ++i) {
            Base64Codec.DECODE_TABLE[i] = -1;
        }
        for (int j = 90; j >= 65; --j) {
            Base64Codec.DECODE_TABLE[j] = (byte)(j - 65);
        }
        for (int k = 122; k >= 97; --k) {
            Base64Codec.DECODE_TABLE[k] = (byte)(k - 97 + 26);
        }
        for (int l = 57; l >= 48; --l) {
            Base64Codec.DECODE_TABLE[l] = (byte)(l - 48 + 52);
        }
        Base64Codec.DECODE_TABLE[43] = (byte)62;
        Base64Codec.DECODE_TABLE[47] = (byte)63;
        for (int n = 0; n <= 25; ++n) {
            Base64Codec.ENCODE_TABLE[n] = (char)(n + 65);
        }
        int n2 = 26;
        for (int n3 = 0; n2 <= 51; ++n2, ++n3) {
            Base64Codec.ENCODE_TABLE[n2] = (char)(n3 + 97);
        }
        int n4 = 52;
        for (int n5 = 0; n4 <= 61; ++n4, ++n5) {
            Base64Codec.ENCODE_TABLE[n4] = (char)(n5 + 48);
        }
        Base64Codec.ENCODE_TABLE[62] = (char)43;
        Base64Codec.ENCODE_TABLE[63] = (char)47;
    }
    
    /**
     * Moves non-whitespace chars to the front of the array in place and returns their count; null
     * gives 0.
     */
    private static int removeWhitespace(final char[] array) {
        if (array == null) {
            return 0;
        }
        int n = 0;
        for (final char c : array) {
            int n2 = 0;
            if (c == ' ' || c == '\r' || c == '\n' || c == '\t') {
                n2 = 1;
            }
            if (n2 == 0) {
                array[n] = c;
                ++n;
            }
        }
        return n;
    }
    
    public static String encode(final byte[] array) {
        if (array == null) {
            return null;
        }
        final int n = array.length * BITS_PER_BYTE;
        if (n == 0) {
            return "";
        }
        // n2 is the bit count of the trailing partial group: 0, 8 or 16. Example: 5 bytes give 40
        // bits, one full group and n2 of 16, so 8 output chars.
        final int n2 = n % BITS_PER_GROUP;
        final int n3 = n / BITS_PER_GROUP;
        char[] array2;
        // A partial group still takes four chars, filled out with '='.
        if (n2 != 0) {
            array2 = new char[(n3 + 1) * 4];
        }
        else {
            array2 = new char[n3 * 4];
        }
        int n4 = 0;
        int n5 = 0;
        int n6 = 0;
        while (n5 < n3) {
            final byte b = array[n4++];
            final byte b2 = array[n4++];
            final byte b3 = array[n4++];
            final byte b4 = (byte)(b2 & 0xF);
            final byte b5 = (byte)(b & 0x3);
            // shift right without keeping the sign bits of negative bytes
            byte b6;
            if ((b & SIGN_BIT_MASK) == 0x0) {
                b6 = (byte)(b >> 2);
            }
            else {
                // Example: b = -1 (0xFF) gives b >> 2 of -1, and ^ 0xC0 clears the two sign-filled
                // top bits, leaving 63.
                b6 = (byte)(b >> 2 ^ 0xC0);
            }
            byte b16;
            if ((b2 & SIGN_BIT_MASK) == 0x0) {
                b16 = (byte)(b2 >> 4);
            }
            else {
                b16 = (byte)(b2 >> 4 ^ 0xF0);
            }
            byte b7;
            if ((b3 & SIGN_BIT_MASK) == 0x0) {
                b7 = (byte)(b3 >> 6);
            }
            else {
                b7 = (byte)(b3 >> 6 ^ 0xFC);
            }
            array2[n6++] = Base64Codec.ENCODE_TABLE[b6];
            // The second char joins the low 2 bits of the first byte with the high 4 bits of the
            // second.
            array2[n6++] = Base64Codec.ENCODE_TABLE[b16 | b5 << 4];
            array2[n6++] = Base64Codec.ENCODE_TABLE[b7 | b4 << 2];
            array2[n6++] = Base64Codec.ENCODE_TABLE[b3 & 0x3F];
            ++n5;
        }
        // One leftover byte fills two chars, the second ending in 4 zero bits, then "=="; "M" (77)
        // encodes to "TQ==".
        if (n2 == BITS_PER_BYTE) {
            final byte b8 = array[n4];
            final byte b9 = (byte)(b8 & 0x3);
            byte b10;
            if ((b8 & SIGN_BIT_MASK) == 0x0) {
                b10 = (byte)(b8 >> 2);
            }
            else {
                b10 = (byte)(b8 >> 2 ^ 0xC0);
            }
            array2[n6] = Base64Codec.ENCODE_TABLE[b10];
            array2[n6 + 1] = Base64Codec.ENCODE_TABLE[b9 << 4];
            array2[n6 + 2] = Base64Codec.PAD_CHAR;
            array2[n6 + 3] = Base64Codec.PAD_CHAR;
        }
        else if (n2 == 16) {
            final byte b11 = array[n4];
            final byte b12 = array[n4 + 1];
            final byte b13 = (byte)(b12 & 0xF);
            final byte b14 = (byte)(b11 & 0x3);
            byte b15;
            if ((b11 & SIGN_BIT_MASK) == 0x0) {
                b15 = (byte)(b11 >> 2);
            }
            else {
                b15 = (byte)(b11 >> 2 ^ 0xC0);
            }
            byte b17;
            if ((b12 & SIGN_BIT_MASK) == 0x0) {
                b17 = (byte)(b12 >> 4);
            }
            else {
                b17 = (byte)(b12 >> 4 ^ 0xF0);
            }
            array2[n6] = Base64Codec.ENCODE_TABLE[b15];
            array2[n6 + 1] = Base64Codec.ENCODE_TABLE[b17 | b14 << 4];
            array2[n6 + 2] = Base64Codec.ENCODE_TABLE[b13 << 2];
            array2[n6 + 3] = Base64Codec.PAD_CHAR;
        }
        return new String(array2);
    }
    
    private static boolean isPad(final char c) {
        return c == Base64Codec.PAD_CHAR;
    }
    
    private static boolean isWhitespace(final char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }
    
    public static byte[] decode(final String s) {
        byte[] array2 = null;
        if (s == null) {
            array2 = null;
        }
        else {
            // toCharArray returns a fresh array, so compacting it in place leaves s untouched.
            final char[] charArray2 = s.toCharArray();
            final char[] array = charArray2;
            int n = 0;
            if (array != null) {
                n = 0;
                for (final char c : array) {
                    int n2 = 0;
                    if (c == ' ' || c == '\r' || c == '\n' || c == '\t') {
                        n2 = 1;
                    }
                    if (n2 == 0) {
                        charArray2[n] = c;
                        ++n;
                    }
                }
            }
            // After whitespace is dropped the length must be a multiple of 4; "TWE" returns null.
            if (n % 4 != 0) {
                return null;
            }
            final int n3 = n / 4;
            // Empty or all-whitespace input decodes to an empty array, not null.
            if (n3 == 0) {
                return new byte[0];
            }
            // Sized for full groups; a padded last group shrinks the result by one or two bytes
            // below.
            final byte[] array3 = new byte[n3 * 3];
            int n4 = 0;
            int n5 = 0;
            // Every group but the last must be four alphabet chars; '=' fails isBase64Char here
            // and gives null.
            while (n5 < n3 - 1) {
                final char c3 = charArray2[n4++];
                if (!isBase64Char(c3)) {
                    return null;
                }
                final char c4 = charArray2[n4++];
                if (!isBase64Char(c4)) {
                    return null;
                }
                final char c5 = charArray2[n4++];
                if (!isBase64Char(c5)) {
                    return null;
                }
                final char c6 = charArray2[n4++];
                if (!isBase64Char(c6)) {
                    return null;
                }
                final byte b = Base64Codec.DECODE_TABLE[c3];
                final byte b2 = Base64Codec.DECODE_TABLE[c4];
                final byte b3 = Base64Codec.DECODE_TABLE[c5];
                final byte b4 = Base64Codec.DECODE_TABLE[c6];
                final int n6 = n5 * 3;
                final int n7 = n6 + 1;
                // Table values are 0..63 and never negative, so plain shifts suffice; the byte
                // cast drops bits above 8, as in b3 << 6.
                array3[n6] = (byte)(b << 2 | b2 >> 4);
                final int n8 = n7 + 1;
                array3[n7] = (byte)((b2 & 0xF) << 4 | (b3 >> 2 & 0xF));
                array3[n8] = (byte)(b4 | b3 << 6);
                ++n5;
            }
            final char c7 = charArray2[n4++];
            if (!isBase64Char(c7)) {
                return null;
            }
            final char c8 = charArray2[n4++];
            if (!isBase64Char(c8)) {
                return null;
            }
            final byte b5 = Base64Codec.DECODE_TABLE[c7];
            final byte b6 = Base64Codec.DECODE_TABLE[c8];
            final char c9 = charArray2[n4++];
            final char c10 = charArray2[n4++];
            // A last group without padding decodes to three bytes, and the full array is returned.
            if (isBase64Char(c9) && isBase64Char(c10)) {
                final byte b7 = Base64Codec.DECODE_TABLE[c9];
                final byte b8 = Base64Codec.DECODE_TABLE[c10];
                final int n9 = n5 * 3;
                final int n10 = n9 + 1;
                array3[n9] = (byte)(b5 << 2 | b6 >> 4);
                final int n11 = n10 + 1;
                array3[n10] = (byte)((b6 & 0xF) << 4 | (b7 >> 2 & 0xF));
                array3[n11] = (byte)(b8 | b7 << 6);
                return array3;
            }
            if (isPad(c9) && isPad(c10)) {
                // With "==" only the high 2 bits of the second char carry data, so nonzero low
                // bits give null. "TQ==" decodes to 77 since 'Q' is 16.
                if ((b6 & 0xF) != 0x0) {
                    return null;
                }
                final byte[] array4 = new byte[n5 * 3 + 1];
                System.arraycopy(array3, 0, array4, 0, n5 * 3);
                array4[n5 * 3] = (byte)(b5 << 2 | b6 >> 4);
                array2 = array4;
            }
            else if (isBase64Char(c9) && isPad(c10)) {
                final byte b9 = Base64Codec.DECODE_TABLE[c9];
                // With one "=" the third char's low 2 bits must be zero; "TWE=" decodes to 77, 97.
                if ((b9 & 0x3) != 0x0) {
                    return null;
                }
                final byte[] array5 = new byte[n5 * 3 + 2];
                System.arraycopy(array3, 0, array5, 0, n5 * 3);
                final int n12 = n5 * 3;
                final int n13 = n12 + 1;
                array5[n12] = (byte)(b5 << 2 | b6 >> 4);
                array5[n13] = (byte)((b6 & 0xF) << 4 | (b9 >> 2 & 0xF));
                array2 = array5;
            }
            else {
                return null;
            }
        }
        return array2;
    }
    
    private static boolean isBase64Char(final char c) {
        // The range is checked first so chars at or above 128 never index past the 128-entry
        // table.
        return c < '\u0080' && Base64Codec.DECODE_TABLE[c] != -1;
    }
}
