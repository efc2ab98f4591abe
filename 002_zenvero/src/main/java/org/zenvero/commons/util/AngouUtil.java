/*
 * Encrypts and decrypts strings with a symmetric cipher named by the static Alogorithm field. The
 * key is built from the key string's bytes in the platform default charset. encrypt and decrypt
 * must get the same key string for a round trip, which main runs once. Null or empty input gives
 * null rather than an exception, and checked crypto exceptions become IOException. decrypt differs
 * on bad data: a padding error gives null, and a block-size error returns the input bytes read as
 * text.
 */
package org.zenvero.commons.util;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AngouUtil
 * This class is Util class of encrypt text.
 *
 */
public class AngouUtil {
	/**
	 * 改行文字。
	 */
	private final static String LINE = System.getProperty("line.separator");
	
	/**
	 * アルゴリズムのデフォルト値。
	 */
	private static String Alogorithm = "Blowfish";

	/**
	 * test
	 * @param argv
	 * @throws Exception
	 */
	public static void main(String argv[]) throws Exception {
		String key = "KEY_PLACEHOLDER";
		String message = "こんにちわ みなさん";
		
	
		// Both calls below pass the same key literal, so the decrypted text should equal message.
		byte[] angou = encrypt(key, message);
		
		String fukugou = decrypt("KEY_PLACEHOLDER", angou);
		
		System.out.println(message);
		// println of a byte[] prints the array's type and identity hash, not its bytes.
		System.out.println(angou);
		System.out.println(fukugou);
	}

	/**
	 * encrypt
	 * 暗号文を返却する。
	 * @param key 鍵となる文字列
	 * @param text 暗号化する文字列
	 * @return byte[] 暗号文。鍵または文字列が空ならnull
	 * @throws IOException
	 */
	public static byte[] encrypt(String key, String text) throws IOException {
		if (key == null || key.length() == 0) {
			return null;
		}
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			// The key is the raw bytes of the string, so key strings that encode to the same bytes
			// give the same key. A length the cipher rejects fails at init as InvalidKeyException.
			SecretKeySpec sksSpec = new SecretKeySpec(key.getBytes(), Alogorithm);
			// Only the algorithm name is given, so mode and padding are the provider's defaults.
			Cipher cipher = Cipher.getInstance(Alogorithm);
			cipher.init(Cipher.ENCRYPT_MODE, sksSpec);
			// The text is encoded with the platform default charset. decrypt decodes with the same
			// default, so a round trip across machines needs matching charsets.
			byte[] encrypted = cipher.doFinal(text.getBytes());
			return encrypted;
		} catch(IllegalBlockSizeException ibse) {
			// The message is the exception name, a line separator, then the original message; only
			// that text is carried into the IOException.
			String err = "ILLegalBlockSizeException occured." + LINE;
			err +=  ibse.getMessage();
			throw new IOException(err);
		} catch(InvalidKeyException ike) {
			String err = "InvalidKeyException occured." + LINE;
			err +=  ike.getMessage();
			throw new IOException(err);
		} catch(NoSuchAlgorithmException nae) {
			String err = "NoSuchAlgorithmException occured." + LINE;
			err += nae.getMessage();
			throw new IOException(err);
		} catch(BadPaddingException bpe) {
			String err = "BadPaddingException occured." + LINE;
			err += bpe.getMessage();
			throw new IOException(err);
		} catch(NoSuchPaddingException nspe) {
			String err = "NoSuchPaddingException occured." + LINE;
			err += nspe.getMessage();
			throw new IOException(err);
		}
   }

	/**
	 * decrypt
	 * @param key 鍵となる文字列
	 * @param encrypted 復号化する暗号文
	 * @return String クリアな文字列。パディング不正の場合はnull
	 * @throws IOException
	 */
	public static String decrypt(String key, byte[] encrypted) throws IOException {
		if (key == null || key.length() == 0) {
			return null;
		}
		if (encrypted == null || encrypted.length == 0) {
			return null;
		}
		try {
			SecretKeySpec sksSpec = new SecretKeySpec(key.getBytes(), Alogorithm);
			Cipher cipher = Cipher.getInstance(Alogorithm);
			cipher.init(Cipher.DECRYPT_MODE, sksSpec);
			byte[] decrypted = cipher.doFinal(encrypted);
			return new String(decrypted);
		} catch(IllegalBlockSizeException ibse) {
			// ブロック長が不正なら暗号化されていないものとして扱う
			return new String(encrypted);
		} catch(InvalidKeyException ike) {
			String err = "InvalidKeyException occured." + LINE;
			err +=  ike.getMessage();
			throw new IOException(err);
		} catch(NoSuchAlgorithmException nae) {
			String err = "NoSuchAlgorithmException occured." + LINE;
			err += nae.getMessage();
			throw new IOException(err);
		} catch(BadPaddingException bpe) {
			// Decrypting with a different key usually ends here. This null cannot be told apart
			// from the null returned for empty input.
			return null;
		} catch(NoSuchPaddingException nspe) {
			String err = "NoSuchPaddingException occured." + LINE;
			err += nspe.getMessage();
			throw new IOException(err);
		}
	}
}
