/*
 * Turns text into lowercase hex MD5 digests. cryptMd5(plain) hashes the string once with its own
 * nibble table. cryptMd5(text, secret) builds an HMAC-MD5 from 64-byte inner and outer pads and
 * formats the result through the static toHex. Both return null when the digest cannot be
 * produced.
 */
package cn.com.evmeren.pay.sdk.http;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * MD5加密实现类
 * 
 * 
 */
public class MD5CryptImpl {



	/**
	 * 转换字节数组为16进制字串
	 * 
	 * @param b
	 *            字节数组
	 * @return 16进制字串
	 */
	public static String toHex(byte[] b) {
		// A null array gives null back instead of an empty string.
		if (b != null) {
			StringBuffer buf = new StringBuffer(b.length * 2);
			for (int i = 0; i < b.length; i++) {
				int si = b[i] & 0xff; // 不变正数, 变负数为正数
				String sis = Integer.toString(si, 16);
				// Values below 16 give only one hex digit (10 gives "a"), so a leading zero keeps
				// every byte at exactly two characters.
				if (si < 16) {
					// 补零作高位
					buf.append("0");
				}
				buf.append(sis);
			}
			return buf.toString();
		} else {
			return null;
		}
	}

	/**
	 * 对一个字符串使用MD5算法加密
	 * 
	 * @param plain
	 *            将要加密的文本
	 * @return 加密后的以16进制表示的文本
	 */
	public String cryptMd5(String plain) {
		// Stays null unless the whole digest and hex conversion finish.
		String result = null;
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };

		// 创建一个MD5类
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
			// 调用他的getByte方法将其分解成字节数组
			md.update(plain.getBytes());
			// 计算摘要
			byte[] md5Byte = md.digest();

			// 将每个字节转换成两位十六进制字符
			char str[] = new char[16 * 2];
			// k walks the 32-char array two slots per byte, high nibble first. For example, byte
			// 0x3f becomes '3' then 'f'.
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = md5Byte[i];
				// >>> first widens the byte to a signed int, so & 0xf is what keeps the index
				// within the 16 hex digits.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			result = new String(str);

		} catch (Exception ex) {
			// Any failure lands here, including a null plain, and null is returned because result
			// was never assigned.
			ex.printStackTrace();
			return result;
		}
		return result;
	}

	// HMAC-MD5，结果以16进制表示
	public String cryptMd5(String text, String secret) {

		// Returned as null if MD5 is unavailable.
		String md5StrReutrn = null;

		byte[] secretBytes = null;
		try {
			// The key is read as UTF-8, falling back to the platform charset only if UTF-8 is not
			// supported. The text below is handled the same way.
			secretBytes = secret.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			secretBytes = secret.getBytes();
		}

		String mdString = text;
		byte[] data = null;
		try {
			data = mdString.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			data = mdString.getBytes();
		}

		// Both pads are 64 bytes, the MD5 block size, so the key is treated as zero-padded to one
		// block.
		byte[] ipad = new byte[64];
		byte[] opad = new byte[64];

		// Positions past the key get the bare pad constant, which equals XOR with a zero byte. The
		// loop below XORs the real key bytes into the positions before them.
		Arrays.fill(ipad, secretBytes.length, 64,
				new Integer(0x36).byteValue());
		Arrays.fill(opad, secretBytes.length, 64,
				new Integer(0x5c).byteValue());

		for (int i = 0; i < secretBytes.length; i++) {
			ipad[i] = (byte) (secretBytes[i] ^ 0x36);
			opad[i] = (byte) (secretBytes[i] ^ 0x5c);
		}

		MessageDigest md = null;

		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException nsae) {
			return md5StrReutrn;
		}

		// Inner hash covers the inner pad followed by the message.
		md.update(ipad);
		md.update(data);

		byte[] digest = md.digest();
		md.reset(); // This is needed otherwise the Digest is wrong.

		// Outer hash covers the outer pad and the 16-byte inner digest. toHex turns the result
		// into 32 hex characters.
		md.update(opad);
		md.update(digest, 0, 16);

		md5StrReutrn = toHex(md.digest());
		return md5StrReutrn;

	}

}
