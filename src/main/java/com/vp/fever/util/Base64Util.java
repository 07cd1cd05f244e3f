/*
 * Standard Base64 (A-Z, a-z, 0-9, '+', '/', with '=' padding) built on two lookup tables filled
 * once in the static initializer. encode turns each group of 3 bytes into 4 characters and pads
 * the last partial group. decode strips whitespace, requires a multiple of 4 characters, decodes
 * every group but the last strictly, then handles the last group's padding. Malformed input makes
 * decode return null rather than throw.
 */
package com.vp.fever.util;

/**
 * Title:BASE64编码
 */
public final class Base64Util
{

	/** 解码转换 */
	private static final byte[] decodeTable = new byte[128];
	/** 编码转换 */
	private static final char[] encodeTable = new char[64];

	/**
	 * Builds the decode table and the encode table.
	 */
	static
	{

		int i = 0;

		for (i = 0; i < 128; i++)
		{
			// -1 marks characters outside the alphabet; isBase64Char relies on it.
			decodeTable[i] = -1;
		}

		for (i = 'Z'; i >= 'A'; i--)
		{
			// Letters map by offset, e.g. 'C' to 2; the loops below map 'a' to 26 and '0' to 52.
			decodeTable[i] = (byte) (i - 'A');
		}

		for (i = 'z'; i >= 'a'; i--)
		{
			decodeTable[i] = (byte) (i - 'a' + 26);
		}

		for (i = '9'; i >= '0'; i--)
		{
			decodeTable[i] = (byte) (i - '0' + 52);
		}

		decodeTable['+'] = 62;
		decodeTable['/'] = 63;

		for (i = 0; i <= 25; i++)
		{
			encodeTable[i] = (char) ('A' + i);
		}

		int j = 0;
		for (i = 26; i <= 51; i++, j++)
		{
			encodeTable[i] = (char) ('a' + j);
		}

		j = 0;
		for (i = 52; i <= 61; i++, j++)
		{
			encodeTable[i] = (char) ('0' + j);
		}
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	/**
	 * Encode a byte array to a base-64 comforming string.
	 * 
	 * @param binaryData
	 * @return the encoded string, or null if binaryData is null
	 */
	public static String encode(byte[] binaryData)
	{
		if (binaryData == null)
		{
			return null;
		}

		int lengthDataBits = binaryData.length * 8;
		if (lengthDataBits == 0)
		{
			return "";
		}
		// Example: 4 bytes are 32 bits, which is 1 full triplet with 8 bits left over, so the
		// output gets 8 characters.
		int fewerThan24bits = lengthDataBits % 24;
		int numberTriplets = lengthDataBits / 24;
		char encodedData[];
		if (fewerThan24bits != 0)
		{
			encodedData = new char[(numberTriplets + 1) * 4];
		}
		else
		{
			encodedData = new char[numberTriplets * 4];
		}
		byte k = 0, l = 0, b1 = 0, b2 = 0, b3 = 0;
		int encodedIndex = 0;
		int dataIndex = 0;

		for (int i = 0; i < numberTriplets; i++)
		{
			b1 = binaryData[dataIndex++];
			b2 = binaryData[dataIndex++];
			b3 = binaryData[dataIndex++];
			// l keeps the low 4 bits of b2 for the third character, and k keeps the low 2 bits of
			// b1 for the second.
			l = (byte) (b2 & 0x0f);
			k = (byte) (b1 & 0x03);

			// On a negative byte, >> copies the sign bit in, and the XOR clears those copies so
			// the index stays within 0..63. Example: b1 = -1 (0xFF) gives -1 >> 2 = -1, then ^
			// 0xc0 cast to byte gives 0x3F = 63.
			byte val1 = (b1 & 0x80) == 0 ? (byte) (b1 >> 2)
					: (byte) ((b1) >> 2 ^ 0xc0);
			byte val2 = (b2 & 0x80) == 0 ? (byte) (b2 >> 4)
					: (byte) ((b2) >> 4 ^ 0xf0);
			byte val3 = (b3 & 0x80) == 0 ? (byte) (b3 >> 6)
					: (byte) ((b3) >> 6 ^ 0xfc);

			encodedData[encodedIndex++] = encodeTable[val1];
			// The second character joins b1's low 2 bits with b2's high 4 bits.
			encodedData[encodedIndex++] = encodeTable[val2 | (k << 4)];
			encodedData[encodedIndex++] = encodeTable[(l << 2) | val3];
			encodedData[encodedIndex++] = encodeTable[b3 & 0x3f];
		}

		// form integral number of 6-bit groups
		if (fewerThan24bits == 8)
		{
			// One leftover byte gives two characters followed by "==".
			b1 = binaryData[dataIndex];
			k = (byte) (b1 & 0x03);
			byte val1 = (b1 & 0x80) == 0 ? (byte) (b1 >> 2)
					: (byte) ((b1) >> 2 ^ 0xc0);
			encodedData[encodedIndex++] = encodeTable[val1];
			encodedData[encodedIndex++] = encodeTable[k << 4];
			encodedData[encodedIndex++] = '=';
			encodedData[encodedIndex++] = '=';
		}
		else if (fewerThan24bits == 16)
		{
			// Two leftover bytes give three characters followed by "=".
			b1 = binaryData[dataIndex];
			b2 = binaryData[dataIndex + 1];
			l = (byte) (b2 & 0x0f);
			k = (byte) (b1 & 0x03);

			byte val1 = (b1 & 0x80) == 0 ? (byte) (b1 >> 2)
					: (byte) ((b1) >> 2 ^ 0xc0);
			byte val2 = (b2 & 0x80) == 0 ? (byte) (b2 >> 4)
					: (byte) ((b2) >> 4 ^ 0xf0);

			encodedData[encodedIndex++] = encodeTable[val1];
			encodedData[encodedIndex++] = encodeTable[val2 | (k << 4)];
			encodedData[encodedIndex++] = encodeTable[l << 2];
			encodedData[encodedIndex++] = '=';
		}

		return new String(encodedData);
	}

	/**
	 * 是否包含了填充字符.
	 * 
	 * @param c
	 * @return
	 */
	private static boolean isPadding(char c)
	{
		return c == '=';
	}

	/**
	 * Decodes a base64 encoded String to a byte array.
	 * 
	 * @param encoded
	 * @return the decoded bytes, or null if the input is null or not valid base64
	 */
	public static byte[] decode(String encoded)
	{
		if (encoded == null)
		{
			return null;
		}

		char[] base64Chars = encoded.toCharArray();

		// remove whitespace
		base64Chars = removeCrLf(base64Chars);
		// check length for 4 byte chunks
		if (base64Chars.length % 4 != 0)
		{
			// Example: "QUJD" with 4 characters passes, but 5 characters left after whitespace
			// removal return null.
			return null;
		}

		if (base64Chars.length == 0)
		{
			return new byte[0];
		}
		int numberQuadruple = base64Chars.length / 4;
		byte decodedData[] = null;
		byte b1 = 0, b2 = 0, b3 = 0;
		char d1, d2, d3, d4;
		int i = 0, encodedIndex = 0, dataIndex = 0;
		// This allows 3 bytes per group; the padding branches below copy into a shorter array when
		// fewer are real.
		decodedData = new byte[(numberQuadruple) * 3];

		// The loop stops before the last group because only that group may hold '='. Padding
		// anywhere earlier fails isBase64Char and returns null.
		for (; i < numberQuadruple - 1; i++)
		{

			// determine if encoding is ok
			if (!isBase64Char(d1 = base64Chars[dataIndex++])
					|| !isBase64Char(d2 = base64Chars[dataIndex++])
					|| !isBase64Char(d3 = base64Chars[dataIndex++])
					|| !isBase64Char(d4 = base64Chars[dataIndex++]))
			{
				return null;
			}

			b1 = decodeTable[d1];
			b2 = decodeTable[d2];
			b3 = decodeTable[d3];
			
			byte b4 = decodeTable[d4];


			// The values are 0..63 and never negative, so the shifts need no masking; >> binds
			// tighter than &, so b3 >> 2 & 0xf means (b3 >> 2) & 0xf.
			decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
			decodedData[encodedIndex++] = (byte) ((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
			decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
		}

		// this is the last quadruple within encoded String
		if (!isBase64Char(d1 = base64Chars[dataIndex++])
				|| !isBase64Char(d2 = base64Chars[dataIndex++]))
		{
			return null;
		}
		b1 = decodeTable[d1];
		b2 = decodeTable[d2];
		d3 = base64Chars[dataIndex++];
		d4 = base64Chars[dataIndex++];
		if (!isBase64Char(d3) || !isBase64Char(d4))
		{ // Check if they are padding characters
			if (isPadding(d3) && isPadding(d4))
			{
				// Example: "QQ==" gives b1 = b2 = 16; b2 & 0xf is 0, so it is accepted and decodes
				// to the single byte 16 << 2 | 16 >> 4 = 65.
				if ((b2 & 0xf) != 0)
				{ // last 4 bits must be zero
					return null;
				}
				// At this point encodedIndex equals i * 3, the first free slot after the full
				// groups.
				byte[] tmp = new byte[i * 3 + 1];
				System.arraycopy(decodedData, 0, tmp, 0, i * 3);
				tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);
				return tmp;
			}
			else if (!isPadding(d3) && isPadding(d4))
			{
				byte b3bis = decodeTable[d3];
				// Input such as "QUI=" passes because 'I' is 8, whose low 2 bits are zero.
				if ((b3bis & 3) != 0)
				{ // last 2 bits must be zero
					return null;
				}
				byte[] tmp = new byte[i * 3 + 2];
				System.arraycopy(decodedData, 0, tmp, 0, i * 3);
				tmp[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
				tmp[encodedIndex] = (byte) ((b2 & 0xf) << 4 | b3bis >> 2 & 0xf);
				return tmp;
			}
			else
			{
				// '=' in the third place followed by a real character is rejected.
				return null;
			}
		}
		// With no padding, the last group fills the final 3 bytes and the array is returned as
		// sized.
		byte b3bis = decodeTable[d3];
		byte b4 = decodeTable[d4];
		decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
		decodedData[encodedIndex++] = (byte) ((b2 & 0xf) << 4 | b3bis >> 2 & 0xf);
		decodedData[encodedIndex++] = (byte) (b3bis << 6 | b4);

		return decodedData;
	}

	/**
	 * Check whether the character c is a valid base64 character.
	 * 
	 * @param c
	 * @return <code>true</code> if the character c is a valid base64 encoded
	 *         character. <code>false</code> otherwise.
	 */
	private static boolean isBase64Char(char c)
	{
		// The check on c < 128 comes first, so characters beyond the 128-entry table are never
		// used as an index.
		return (c < 128 && decodeTable[c] != -1);
	}

	/**
	 * Remove spaces, tabs, carriage returns and line feeds.
	 * 
	 * @param chars
	 * @return the characters without whitespace.
	 */
	private static char[] removeCrLf(char[] chars)
	{
		if (chars == null)
		{
			return null;
		}
		int charsLength = chars.length;
		int i = 0, j = 0, k = 0;
		// remove whitespace
		for (i = 0; i < charsLength; ++i)
		{
			// Only space, CR, LF and tab are dropped; other characters are compacted in place
			// toward the front of chars.
			if (chars[i] == ' ' || chars[i] == '\r' || chars[i] == '\n'
					|| chars[i] == '\t')
			{
				++j;
			}
			else
			{
				chars[k++] = chars[i];
			}
		}
		// j counts the dropped characters, so the result keeps just the compacted prefix.
		char[] base64Chars = new char[charsLength - j];
		for (i = 0; i < base64Chars.length; i++)
		{
			base64Chars[i] = chars[i];
		}
		return base64Chars;
	}
}
