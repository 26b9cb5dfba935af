package com.mivinex.lvban.module.iapppay;

/**
 * Base64 encoder and decoder.
 */
public final class Base64Coder {

    // Mapping table from 6-bit nibbles to Base64 characters.
    private static char[] encodeTable = new char[64];

    // Mapping table from Base64 characters to 6-bit nibbles.
    private static byte[] decodeTable = new byte[128];

    // Padding character for Base64.
    private static char padChar = '=';

    /**
     * Static block for initialization.
     */
    static {
        // Every slot starts at -1, so isBase64Char rejects anything outside the alphabet, '='
        // included.
        int i, k;
        for (i = 0; i < 128; i++)
            decodeTable[i] = -1;
        for (i = 'Z'; i >= 'A'; i--)
            decodeTable[i] = (byte) (i - 'A');
        for (i = 'z'; i >= 'a'; i--)
            decodeTable[i] = (byte) (i - 'a' + 26);
        for (i = '9'; i >= '0'; i--)
            decodeTable[i] = (byte) (i - '0' + 52);
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
        for (i = 0; i <= 25; i++)
            encodeTable[i] = (char) ('A' + i);
        for (i = 26, k = 0; i <= 51; i++, k++)
            encodeTable[i] = (char) ('a' + k);
        for (i = 52, k = 0; i <= 61; i++, k++)
            encodeTable[i] = (char) ('0' + k);
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * Removes whitespace from the array in place.
     *
     * @return the number of characters that remain at the start of the array.
     */
    private static int stripWhitespace(char[] data) {
        // Compacts the array in place. Kept characters move to the front and the tail past the
        // returned count is left as it was. Null input gives 0.
        int newPos = 0;
        if (data != null)
            for (int i = 0, count = data.length; i < count; i++) {
                if (!isWhitespace(data[i]))
                    data[newPos++] = data[i];
            }

        return newPos;
    }

    /**
     * Encodes the given bytes as a padded Base64 string.
     *
     * @return the encoded string, an empty string for an empty array, or null
     *         for null input.
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }

        // size1 is the input length in bits; each 24 bits (3 bytes) become 4 chars. For example, 5
        // bytes is 40 bits: one full group plus 16 bits, giving 8 chars ending in one '='.
        int size1 = data.length * 8;
        if (size1 == 0)
            return "";

        int sizeExact = size1 / 24;
        char[] out = new char[sizeExact * 4 + (size1 % 24 != 0 ? 4 : 0)];

        byte d0, d1, d2, h;
        char c0, c1, c2, c3;
        int i = 0, j = 0;

        for (int k = 0; i < sizeExact; i++, j += 3) {
            d0 = data[j];
            d1 = data[j + 1];
            d2 = data[j + 2];

            // >> on a negative byte sign-extends. XOR with 0xc0 clears the two copied sign bits,
            // so h holds the top 6 bits as 0..63. For 0xFF: -1>>2 is -1, ^0xc0 then &0xff gives
            // 63.
            h = (byte) (((d0 & 0x80) == 0) ? (d0 >> 2) : (((d0 >> 2) ^ (0xc0)) & 0xff));
            c0 = encodeTable[h];

            // Same correction, keeping the top 4 bits of d1 as 0..15.
            h = (byte) (((d1 & 0x80) == 0) ? (d1 >> 4) : (((d1 >> 4) ^ (0xf0)) & 0xff));
            c1 = encodeTable[((d0 & 0x03) << 4 | h)];

            // Same correction, keeping the top 2 bits of d2 as 0..3.
            h = (byte) (((d2 & 0x80) == 0) ? (d2 >> 6) : (((d2 >> 6) ^ (0xfc)) & 0xff));
            c2 = encodeTable[((d1 & 0x0f) << 2 | h)];

            c3 = encodeTable[(d2 & 0x3f)];

            out[k++] = c0;
            out[k++] = c1;
            out[k++] = c2;
            out[k++] = c3;
        }

        // One leftover byte becomes two chars plus "==".
        if (size1 % 24 == 8) {
            d0 = data[j];
            out[i * 4] = encodeTable[(byte) (((d0 & 0x80) == 0) ? (d0 >> 2)
                    : (((d0 >> 2) ^ (0xc0)) & 0xff))];
            out[i * 4 + 1] = encodeTable[((d0 & 0x03) << 4)];
            out[i * 4 + 2] = padChar;
            out[i * 4 + 3] = padChar;
        } else if (size1 % 24 == 16) {
            // Two leftover bytes become three chars plus "=".
            d0 = data[j];
            d1 = data[j + 1];
            h = (byte) (((d0 & 0x80) == 0) ? (d0 >> 2) : (((d0 >> 2) ^ (0xc0)) & 0xff));
            c0 = encodeTable[h];

            h = (byte) (((d1 & 0x80) == 0) ? (d1 >> 4) : (((d1 >> 4) ^ (0xf0)) & 0xff));
            c1 = encodeTable[((d0 & 0x03) << 4 | h)];
            c2 = encodeTable[((d1 & 0x0f) << 2)];

            out[i * 4] = c0;
            out[i * 4 + 1] = c1;
            out[i * 4 + 2] = c2;
            out[i * 4 + 3] = padChar;
        }

        return new String(out);
    }

    /**
     * Decodes a Base64 string; whitespace is skipped.
     *
     * @param s
     *            a Base64 String.
     * @return the decoded bytes, or null if the input is null or malformed.
     */
    public static byte[] decode(String s) {
        if (s == null)
            return null;
        char[] c = s.toCharArray();

        byte[] bufIn = null;

        // Only non-whitespace chars count. Their number must be a multiple of 4, otherwise null is
        // returned.
        int size = stripWhitespace(c), size1 = size % 4, sizeExact = size / 4, bufOutLen = 0;

        if (size1 != 0) {
            return null;
        }

        // Empty or whitespace-only input gives an empty array, not null.
        if (sizeExact == 0)
            return new byte[0];

        // Sized for full groups only; it is shrunk below when the last group carries padding.
        bufIn = new byte[sizeExact * 3];

        byte d0, d1, d2, d3;
        char c0, c1, c2, c3;
        int i = 0, j = 0, k = 0;
        // Every group except the last must be four alphabet chars, so '=' before the final group
        // gives null.
        for (; i < sizeExact - 1; i++, j += 4) {
            c0 = c[j];
            if (!isBase64Char(c0))
                return null;

            c1 = c[j + 1];
            if (!isBase64Char(c1))
                return null;

            c2 = c[j + 2];
            if (!isBase64Char(c2))
                return null;

            c3 = c[j + 3];
            if (!isBase64Char(c3))
                return null;

            d0 = decodeTable[c0];
            d1 = decodeTable[c1];
            d2 = decodeTable[c2];
            d3 = decodeTable[c3];
            bufIn[k++] = (byte) ((d0 << 2) | (d1 >> 4));
            bufIn[k++] = (byte) ((d1 << 4) | ((d2 >> 2) & 0xf));
            bufIn[k++] = (byte) ((d2 << 6) | d3);
            bufOutLen += 3;
        }

        c0 = c[j];
        if (!isBase64Char(c0))
            return null;

        c1 = c[j + 1];
        if (!isBase64Char(c1))
            return null;

        c2 = c[j + 2];
        c3 = c[j + 3];

        // Last group: four chars give 3 bytes, "xx==" gives 1 and "xxx=" gives 2. Any other shape,
        // such as "x=x=", gives null.
        if (isBase64Char(c2) && isBase64Char(c3)) {
            d0 = decodeTable[c0];
            d1 = decodeTable[c1];
            d2 = decodeTable[c2];
            d3 = decodeTable[c3];
            bufIn[k++] = (byte) ((d0 << 2) | (d1 >> 4));
            bufIn[k++] = (byte) ((d1 << 4) | ((d2 >> 2) & 0xf));
            bufIn[k++] = (byte) ((d2 << 6) | d3);
            bufOutLen += 3;
        } else if (isPadChar(c2) && isPadChar(c3)) {
            d0 = decodeTable[c0];
            d1 = decodeTable[c1];

            // The unused low bits of the char before "==" must be zero. "QQ==" decodes to 0x41,
            // but "QR==" returns null.
            if ((d1 & 0xf) == 0) {
                // Copies just the full-group bytes so the result has the exact length.
                byte[] bufOut = new byte[bufOutLen + 1];
                System.arraycopy(bufIn, 0, bufOut, 0, bufOutLen);
                bufIn = bufOut;
                bufIn[k++] = (byte) ((d0 << 2) | (d1 >> 4));
                bufOutLen++;
            } else {
                return null;
            }

        } else if (!isPadChar(c2) && isPadChar(c3)) {
            d0 = decodeTable[c0];
            d1 = decodeTable[c1];
            d2 = decodeTable[c2];
            // Same rule for "xxx=": the low two bits of the third char must be zero.
            if ((d2 & 0x3) == 0) {
                byte[] bufOut = new byte[bufOutLen + 2];
                System.arraycopy(bufIn, 0, bufOut, 0, bufOutLen);
                bufIn = bufOut;
                bufIn[k++] = (byte) ((d0 << 2) | (d1 >> 4));
                bufIn[k++] = (byte) ((d1 << 4) | ((d2 >> 2) & 0xf));
                bufOutLen += 2;
            } else {
                return null;
            }
        } else {
            return null;
        }

        return bufIn;
    }

    /**
     * Returns true if the given char is a whitespace character.
     *
     * @param c
     *            the char to be tested.
     * @return true if the char is a space, a tab, a carriage-return or a
     *         newline.
     */
    private static boolean isWhitespace(char c) {
        return (c == ' ') || (c == '\r') || (c == '\n') || (c == '\t');
    }

    /**
     * Returns true if the given char is equal to the padding char.
     *
     * @param c
     *            the char to be tested.
     * @return true if the char is equal to the padding char.
     */
    private static boolean isPadChar(char c) {
        return c == padChar;
    }

    /**
     * Returns true if the given char is contained in the Base64 alphabet
     * ('A'-'Z', 'a'-'z', '0'-'9', '+', '/').
     *
     * @param c
     *            the char to be tested.
     * @return true if the char is contained in the Base64 alphabet.
     */
    private static boolean isBase64Char(char c) {
        // Chars 128 and above fall outside the table, so they are rejected before indexing.
        return (c < 128) && decodeTable[c] != -1;

    }
}
