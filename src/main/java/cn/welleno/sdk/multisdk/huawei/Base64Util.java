/*
 * Converts between bytes and Base64 text using the standard alphabet with '+', '/' and '='
 * padding. encode packs each group of up to three bytes into a 24-bit value and writes four
 * characters, using index 64 ('=') for missing bytes. decode first counts only characters found in
 * the codes table to size its output, then rebuilds bytes six bits at a time, skipping '=',
 * whitespace and any other unknown character.
 */
package cn.welleno.sdk.multisdk.huawei;

public class Base64Util {
    private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    /**
     * Maps each char value 0–255 to its 6-bit digit, or -1 if it is not a Base64 digit; '=' stays
     * -1, so decode ignores padding.
     */
    private static byte[] codes = new byte[256];

    static {
        for (int i = 0; i < 256; i++)
            codes[i] = -1;
        for (int i = 'A'; i <= 'Z'; i++)
            codes[i] = (byte)(i - 'A');
        for (int i = 'a'; i <= 'z'; i++)
            codes[i] = (byte)(26 + i - 'a');
        for (int i = '0'; i <= '9'; i++)
            codes[i] = (byte)(52 + i - '0');
        codes['+'] = 62;
        codes['/'] = 63;
    }

	public static byte[] decode(String s) {
		int tmp = 0;
		int pad = 0;
		int bytes = s.length();
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) > 255 || codes[s.charAt(i)] < 0) {
				--bytes;
			}
		}
		// Each full group of four digits yields three bytes, a leftover of three yields two, and a
		// leftover of two yields one; for example "TWE=" has three valid digits and gives two
		// bytes.
		int bytesLens = (bytes / 4) * 3;
		if (bytes % 4 == 3) {
			bytesLens += 2;
		}
		if (bytes % 4 == 2) {
			++bytesLens;
		}
		byte[] buf = new byte[bytesLens];
		bytes = 0;

		for (int i = 0; i < s.length(); i++) {
			byte b = (byte) (s.charAt(i) > 255 ? -1 : codes[s.charAt(i)]);
			if (b < 0) {
				continue;
			}
			// tmp collects incoming bits and pad counts the bits not yet written; once eight are
			// available, the top byte is taken with a shift of pad and a mask of 255.
			tmp = tmp << 6 | b;
			pad += 6;
			if (pad >= 8) {
				pad -= 8;
				buf[bytes++] = (byte) (tmp >> pad & 255);
			}
		}
		if (bytes != buf.length) {
			return new byte[0];
		}
		return buf;
	}
	
    /**
     * Encodes the whole array.
     */
    public static String encode(final byte[] data) {
        return encode(data, data.length);
    }

    public static String encode(final byte[] data, int size) {
        // Output length rounds the input up to whole groups of three, so 4 bytes give 8
        // characters.
        char[] out = new char[((size + 2) / 3) * 4];
        for (int i = 0, index = 0; i < size; i += 3, index += 4) {
            boolean quad = false;
            boolean trip = false;
            int val = (0xFF & (int) data[i]);
            val <<= 8;
            if ((i + 1) < size) {
                val |= (0xFF & (int) data[i + 1]);
                trip = true;
            }
            val <<= 8;
            if ((i + 2) < size) {
                val |= (0xFF & (int) data[i + 2]);
                quad = true;
            }
            // For the single byte 0x4D, val is 0x4D0000, the last two characters are '=', and the
            // first two come from digits 19 and 16, giving "TQ==".
            out[index + 3] = alphabet[(quad ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 2] = alphabet[(trip ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 1] = alphabet[val & 0x3F];
            val >>= 6;
            out[index + 0] = alphabet[val & 0x3F];
        }
        return new String(out);
    }
    
    
}
