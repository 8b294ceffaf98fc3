/*
 * Converts between bytes and standard Base64 text with '=' padding, using two lookup tables built
 * once in the static initializer. encode walks the input three bytes at a time and splits each
 * 24-bit group into four 6-bit indexes into ENCODE_TABLE, then pads a trailing one- or two-byte
 * remainder. decode removes whitespace, checks that the rest is whole four-character groups, maps
 * each character back through DECODE_TABLE and accepts padding only in the last group. Malformed
 * text makes decode return null rather than throw, and a null argument gives null from either
 * method.
 */
package kr.co.sysavan.ssiap;

public final class Base64Codec
{
    private static final int ALPHABET_SIZE = 64;
    private static final int ASCII_LIMIT = 128;
    private static final int BITS_PER_BYTE = 8;
    private static final int BITS_PER_GROUP = 24;
    /**
     * Maps a 7-bit character code to its 6-bit value, with -1 for every character outside the
     * alphabet, so isBase64Char can test membership by lookup; '=' also stays -1 and is recognised
     * only by isPad.
     */
    private static byte[] DECODE_TABLE;
    /**
     * Inverse of DECODE_TABLE: indexes 0..63 give 'A'..'Z', 'a'..'z', '0'..'9', '+' and '/' in
     * that order.
     */
    private static char[] ENCODE_TABLE;
    private static char PAD_CHAR;
    private static final int SHIFT_16 = 16;
    private static final int SHIFT_4 = 4;
    /**
     * As a byte, -128 is 0x80, so x & SIGN_BIT_MASK is zero exactly when the byte is non-negative;
     * encode uses this to pick the branch that cancels sign extension.
     */
    private static final int SIGN_BIT_MASK = -128;
    
    static {
        Base64Codec.PAD_CHAR = '=';
        Base64Codec.DECODE_TABLE = new byte[ASCII_LIMIT];
        Base64Codec.ENCODE_TABLE = new char[ALPHABET_SIZE];
        // Filling with -1 first means that only the 64 alphabet entries set below end up
        // non-negative.
        for (int i = 0; i < ASCII_LIMIT; ++i) {
            Base64Codec.DECODE_TABLE[i] = -1;
        }
        // 'A'..'Z' get 0..25, 'a'..'z' get 26..51 and '0'..'9' get 52..61; for example, 'c' (99)
        // maps to 99 - 97 + 26 = 28.
        for (int j = 90; j >= 65; --j) {
            Base64Codec.DECODE_TABLE[j] = (byte)(j - 65);
        }
        for (int k = 122; k >= 97; --k) {
            Base64Codec.DECODE_TABLE[k] = (byte)(k - 97 + 26);
        }
        for (int l = 57; l >= 48; --l) {
            Base64Codec.DECODE_TABLE[l] = (byte)(l - 48 + 52);
        }
        // '+' and '/' take the last two values, 62 and 63, as in the standard alphabet.
        Base64Codec.DECODE_TABLE[43] = (byte)62;
        Base64Codec.DECODE_TABLE[47] = (byte)63;
        // The encode table is filled in the same order, so ENCODE_TABLE[DECODE_TABLE[c]] equals c
        // for each alphabet character.
        for (int n = 0; n <= 25; ++n) {
            Base64Codec.ENCODE_TABLE[n] = (char)(n + 65);
        }
        int lowerValue = 26;
        for (int lowerOffset = 0; lowerValue <= 51; ++lowerValue, ++lowerOffset) {
            Base64Codec.ENCODE_TABLE[lowerValue] = (char)(lowerOffset + 97);
        }
        int digitValue = 52;
        for (int digitOffset = 0; digitValue <= 61; ++digitValue, ++digitOffset) {
            Base64Codec.ENCODE_TABLE[digitValue] = (char)(digitOffset + 48);
        }
        Base64Codec.ENCODE_TABLE[62] = (char)43;
        Base64Codec.ENCODE_TABLE[63] = (char)47;
    }
    
    /**
     * Compacts the array in place by moving each character that is not a space, CR, LF or tab to
     * the front, and returns how many were kept; entries past that count keep their old contents,
     * and a null array gives 0.
     */
    private static int removeWhitespace(final char[] array) {
        if (array == null) {
            return 0;
        }
        int count = 0;
        for (final char c : array) {
            int skip = 0;
            if (c == ' ' || c == '\r' || c == '\n' || c == '\t') {
                skip = 1;
            }
            if (skip == 0) {
                array[count] = c;
                ++count;
            }
        }
        return count;
    }
    
    public static String encode(final byte[] array) {
        if (array == null) {
            return null;
        }
        // Sizes are worked out in bits, and an empty array has zero bits, so it encodes to the
        // empty string.
        final int bitCount = array.length * BITS_PER_BYTE;
        if (bitCount == 0) {
            return "";
        }
        // tailBits is the bit count of the trailing partial group: 0, 8 or 16. Example: 5 bytes
        // give 40 bits, one full group and tailBits of 16, so 8 output chars.
        final int tailBits = bitCount % BITS_PER_GROUP;
        final int fullGroups = bitCount / BITS_PER_GROUP;
        char[] encoded;
        // A partial trailing group still takes four output chars with padding, so the output
        // length is always a multiple of four.
        if (tailBits != 0) {
            encoded = new char[(fullGroups + 1) * 4];
        }
        else {
            encoded = new char[fullGroups * 4];
        }
        int inIndex = 0;
        int group = 0;
        int outIndex = 0;
        // Each full group gives four indexes: the 6 high bits of the first byte; its low 2 bits
        // with the 4 high bits of the second; the second's low 4 with the third's high 2; then the
        // third's low 6. Example: bytes 77, 97, 110 give indexes 19, 22, 5, 46, which is "TWFu".
        while (group < fullGroups) {
            final byte first = array[inIndex++];
            final byte second = array[inIndex++];
            final byte third = array[inIndex++];
            final byte secondLow4 = (byte)(second & 0xF);
            final byte firstLow2 = (byte)(first & 0x3);
            // shift right without keeping the sign bits of negative bytes
            byte firstHigh6;
            if ((first & SIGN_BIT_MASK) == 0x0) {
                firstHigh6 = (byte)(first >> 2);
            }
            else {
                // Example: first = -1 (0xFF) gives first >> 2 of -1, and ^ 0xC0 clears the two
                // sign-filled top bits, leaving 63.
                firstHigh6 = (byte)(first >> 2 ^ 0xC0);
            }
            byte secondHigh4;
            // The same masking applies to the second byte, where ^ 0xF0 clears the four
            // sign-filled bits left by >> 4. For example, -128 >> 4 is -8, and after the xor the
            // cast leaves 8.
            if ((second & SIGN_BIT_MASK) == 0x0) {
                secondHigh4 = (byte)(second >> 4);
            }
            else {
                secondHigh4 = (byte)(second >> 4 ^ 0xF0);
            }
            byte thirdHigh2;
            // Only the top two bits are wanted here, so ^ 0xFC removes the six sign-filled bits;
            // -1 becomes 3.
            if ((third & SIGN_BIT_MASK) == 0x0) {
                thirdHigh2 = (byte)(third >> 6);
            }
            else {
                thirdHigh2 = (byte)(third >> 6 ^ 0xFC);
            }
            encoded[outIndex++] = Base64Codec.ENCODE_TABLE[firstHigh6];
            encoded[outIndex++] = Base64Codec.ENCODE_TABLE[secondHigh4 | firstLow2 << 4];
            encoded[outIndex++] = Base64Codec.ENCODE_TABLE[thirdHigh2 | secondLow4 << 2];
            // & 0x3F takes the low six bits directly, so no sign handling is needed.
            encoded[outIndex++] = Base64Codec.ENCODE_TABLE[third & 0x3F];
            ++group;
        }
        // One leftover byte gives two symbols and two pads, and its low two bits fill the top of
        // the second index. Example: byte 77 encodes to "TQ==".
        if (tailBits == BITS_PER_BYTE) {
            final byte last = array[inIndex];
            final byte lastLow2 = (byte)(last & 0x3);
            byte lastHigh6;
            if ((last & SIGN_BIT_MASK) == 0x0) {
                lastHigh6 = (byte)(last >> 2);
            }
            else {
                lastHigh6 = (byte)(last >> 2 ^ 0xC0);
            }
            encoded[outIndex] = Base64Codec.ENCODE_TABLE[lastHigh6];
            encoded[outIndex + 1] = Base64Codec.ENCODE_TABLE[lastLow2 << 4];
            encoded[outIndex + 2] = Base64Codec.PAD_CHAR;
            encoded[outIndex + 3] = Base64Codec.PAD_CHAR;
        }
        else if (tailBits == 16) {
            // Two leftover bytes give three symbols and one pad, and the second byte's low four
            // bits become the high bits of the third index. Example: 77, 97 encode to "TWE=".
            final byte first = array[inIndex];
            final byte second = array[inIndex + 1];
            final byte secondLow4 = (byte)(second & 0xF);
            final byte firstLow2 = (byte)(first & 0x3);
            byte firstHigh6;
            if ((first & SIGN_BIT_MASK) == 0x0) {
                firstHigh6 = (byte)(first >> 2);
            }
            else {
                firstHigh6 = (byte)(first >> 2 ^ 0xC0);
            }
            byte secondHigh4;
            if ((second & SIGN_BIT_MASK) == 0x0) {
                secondHigh4 = (byte)(second >> 4);
            }
            else {
                secondHigh4 = (byte)(second >> 4 ^ 0xF0);
            }
            encoded[outIndex] = Base64Codec.ENCODE_TABLE[firstHigh6];
            encoded[outIndex + 1] = Base64Codec.ENCODE_TABLE[secondHigh4 | firstLow2 << 4];
            encoded[outIndex + 2] = Base64Codec.ENCODE_TABLE[secondLow4 << 2];
            encoded[outIndex + 3] = Base64Codec.PAD_CHAR;
        }
        return new String(encoded);
    }
    
    private static boolean isPad(final char c) {
        return c == Base64Codec.PAD_CHAR;
    }
    
    private static boolean isWhitespace(final char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }
    
    public static byte[] decode(final String s) {
        byte[] result = null;
        if (s == null) {
            result = null;
        }
        else {
            // The input is copied to a char array, and whitespace is squeezed out of it in place
            // the same way removeWhitespace does, so length counts only the characters that
            // remain.
            final char[] chars = s.toCharArray();
            final char[] array = chars;
            int length = 0;
            if (array != null) {
                length = 0;
                for (final char c : array) {
                    int skip = 0;
                    if (c == ' ' || c == '\r' || c == '\n' || c == '\t') {
                        skip = 1;
                    }
                    if (skip == 0) {
                        chars[length] = c;
                        ++length;
                    }
                }
            }
            // Once whitespace is gone, valid input comes in whole four-character groups; anything
            // else is rejected with null.
            if (length % 4 != 0) {
                return null;
            }
            final int groupCount = length / 4;
            // An empty or whitespace-only string decodes to an empty array.
            if (groupCount == 0) {
                return new byte[0];
            }
            // Sized for full groups; if the last group turns out to be padded, the bytes are
            // copied into a shorter array below.
            final byte[] decoded = new byte[groupCount * 3];
            int charIndex = 0;
            int group = 0;
            // Every group but the last must be four alphabet characters, so a '=' before the final
            // group makes the whole call return null.
            while (group < groupCount - 1) {
                final char firstChar = chars[charIndex++];
                if (!isBase64Char(firstChar)) {
                    return null;
                }
                final char secondChar = chars[charIndex++];
                if (!isBase64Char(secondChar)) {
                    return null;
                }
                final char thirdChar = chars[charIndex++];
                if (!isBase64Char(thirdChar)) {
                    return null;
                }
                final char fourthChar = chars[charIndex++];
                if (!isBase64Char(fourthChar)) {
                    return null;
                }
                final byte first = Base64Codec.DECODE_TABLE[firstChar];
                final byte second = Base64Codec.DECODE_TABLE[secondChar];
                final byte third = Base64Codec.DECODE_TABLE[thirdChar];
                final byte fourth = Base64Codec.DECODE_TABLE[fourthChar];
                final int firstOut = group * 3;
                final int secondOut = firstOut + 1;
                // Table values are 0..63 and never negative, so plain shifts suffice; the byte
                // cast drops bits above 8, as in third << 6.
                decoded[firstOut] = (byte)(first << 2 | second >> 4);
                final int thirdOut = secondOut + 1;
                decoded[secondOut] = (byte)((second & 0xF) << 4 | (third >> 2 & 0xF));
                decoded[thirdOut] = (byte)(fourth | third << 6);
                ++group;
            }
            // The last group is handled separately because it may end in padding; its first two
            // characters must still be alphabet characters.
            final char firstChar = chars[charIndex++];
            if (!isBase64Char(firstChar)) {
                return null;
            }
            final char secondChar = chars[charIndex++];
            if (!isBase64Char(secondChar)) {
                return null;
            }
            final byte first = Base64Codec.DECODE_TABLE[firstChar];
            final byte second = Base64Codec.DECODE_TABLE[secondChar];
            final char thirdChar = chars[charIndex++];
            final char fourthChar = chars[charIndex++];
            // With no padding, the group decodes to a full three bytes and the array is returned
            // as allocated.
            if (isBase64Char(thirdChar) && isBase64Char(fourthChar)) {
                final byte third = Base64Codec.DECODE_TABLE[thirdChar];
                final byte fourth = Base64Codec.DECODE_TABLE[fourthChar];
                final int firstOut = group * 3;
                final int secondOut = firstOut + 1;
                decoded[firstOut] = (byte)(first << 2 | second >> 4);
                final int thirdOut = secondOut + 1;
                decoded[secondOut] = (byte)((second & 0xF) << 4 | (third >> 2 & 0xF));
                decoded[thirdOut] = (byte)(fourth | third << 6);
                return decoded;
            }
            // "xx==" carries one byte, and the low four bits of the second value would be lost, so
            // they must be zero. Example: "TQ==" gives 19 and 16, and 19 << 2 | 16 >> 4 is 77.
            if (isPad(thirdChar) && isPad(fourthChar)) {
                if ((second & 0xF) != 0x0) {
                    return null;
                }
                final byte[] trimmed = new byte[group * 3 + 1];
                System.arraycopy(decoded, 0, trimmed, 0, group * 3);
                trimmed[group * 3] = (byte)(first << 2 | second >> 4);
                result = trimmed;
            }
            else if (isBase64Char(thirdChar) && isPad(fourthChar)) {
                // "xxx=" carries two bytes, and for the same reason the low two bits of the third
                // value must be zero.
                final byte third = Base64Codec.DECODE_TABLE[thirdChar];
                if ((third & 0x3) != 0x0) {
                    return null;
                }
                final byte[] trimmed = new byte[group * 3 + 2];
                System.arraycopy(decoded, 0, trimmed, 0, group * 3);
                final int firstOut = group * 3;
                final int secondOut = firstOut + 1;
                trimmed[firstOut] = (byte)(first << 2 | second >> 4);
                trimmed[secondOut] = (byte)((second & 0xF) << 4 | (third >> 2 & 0xF));
                result = trimmed;
            }
            else {
                // Any other mix, such as a pad followed by an alphabet character, is rejected.
                return null;
            }
        }
        return result;
    }
    
    /**
     * The range is checked before indexing, so characters at or above 128 return false instead of
     * reaching past the 128-entry table.
     */
    private static boolean isBase64Char(final char c) {
        return c < '\u0080' && Base64Codec.DECODE_TABLE[c] != -1;
    }
}
