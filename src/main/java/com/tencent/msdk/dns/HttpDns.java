/*
 * encrypt turns text into DES ciphertext and then lower-case hex, and decrypt reverses both steps.
 * Both build a fresh Cipher through cipher on every call, so no Cipher state is shared between
 * callers. All failures, including null arguments, come back as null rather than as exceptions.
 * isIPValidity is a separate check for dotted IPv4 text.
 */
package com.tencent.msdk.dns;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The HTTP DNS protocol's encoding: the domain asked for and each answer line are DES/ECB/PKCS5
 * encrypted with the account's key and written as hex text. The config's DNS_KEY and DNS_ID are
 * stored encoded the same way with decKey.
 */
public class HttpDns {
	/**
	 * Public and non-final; its eight ASCII characters fill the DES key in cipher exactly, with no
	 * padding or cutting.
	 */
	public static String decKey = "hexk0g!9";

	private static final Pattern IPV4 = Pattern
			.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

	private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
		// A DES key is exactly 8 bytes: a shorter key is filled with trailing zero bytes, and a
		// longer one keeps only its first 8 bytes.
		byte[] keyBytes = new byte[8];
		byte[] given = key.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, keyBytes.length));
		// ECB encrypts each 8-byte block on its own, and PKCS5 pads to a multiple of 8, so a
		// 10-byte text becomes 16 bytes and 32 hex characters.
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "DES"));
		return cipher;
	}

	/**
	 * Returns text encrypted with key as lower-case hex, or null when it can't be encrypted.
	 */
	public static String encrypt(String text, String key) {
		try {
			byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				// The mask turns the signed byte into 0..255, so byte -1 is written as "ff" and
				// every byte takes exactly two characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (GeneralSecurityException | RuntimeException e) {
			Logger.d("HttpDns encrypt failed: " + e);
			return null;
		}
	}

	/**
	 * Returns the text that encrypt made of the hex text with key, or null when it is not such a
	 * text.
	 */
	public static String decrypt(String text, String key) {
		try {
			// Two hex characters make one byte, and integer division drops an odd trailing
			// character. A non-hex pair such as "zz" throws NumberFormatException, and wrong
			// padding after decryption throws BadPaddingException; both are caught below.
			byte[] bytes = new byte[text.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | RuntimeException e) {
			Logger.d("HttpDns decrypt failed: " + e);
			return null;
		}
	}

	/**
	 * True for a dotted IPv4 address such as 10.0.0.1.
	 */
	public static boolean isIPValidity(String ip) {
		// A null ip gives false instead of an exception.
		return ip != null && IPV4.matcher(ip).matches();
	}
}
