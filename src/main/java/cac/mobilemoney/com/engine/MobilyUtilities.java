package cac.mobilemoney.com.engine;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * AES symmetric key encryption and decryption. 
 * 
 * Uses: password based encryption (PBE) PBKDF2WithHmacSHA1, AES 256 bit
 * and CBC mode with random IV.
 * 
 * 
 */
public class MobilyUtilities {

	private static final String TAG = Crypto.class.getSimpleName();
	/**
	 * Key derivation runs 100 PBKDF2 rounds, so the other side must use the same count or every
	 * derived key differs.
	 */
	private static int ITERATION_COUNT = 100;
	private static int KEY_LENGTH = 256; // bits
	private static String DELIMITER = "]";
	private static SecureRandom random = new SecureRandom();

	// --- encryption / decryption
	// ---------------------------------------------


	/**
	 * Decrypts the cipher text using an AES key.
	 * 
	 * @param cipherText
	 *            cipher text
	 * @param key
	 *            AES key
	 * @param iv
	 *            AES CBC initialization vector
	 * @return plain text
	 */
	public static String decrypt(byte[] cipherText, SecretKey key, byte[] iv) {
		// Checked crypto and encoding failures are wrapped unchecked, so a wrong key or damaged
		// padding surfaces as a RuntimeException to the caller.
		try {
			/* Prepare the Cipher with CBC mode and PKCS5 padding */
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] decryptedBytes = cipher.doFinal(cipherText);
			String decrypted = new String(decryptedBytes, "UTF-8");
			return decrypted;
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Decrypts the text using password based encryption.
	 * 
	 * @param saltbase64EncodedCipherText
	 *            salt joined by iv joined by base64 encoded cipher text
	 * @param password
	 *            the password
	 * @return plain text
	 */
	public static String decryptPbkdf2(
			String saltbase64EncodedCipherText, String password) {
		// The string is split on "]" as a regex character class, so a delimiter inside base64 text
		// cannot occur; the input must hold exactly salt, IV and cipher text.
		String[] splits = saltbase64EncodedCipherText.split(DELIMITER);
		// An IV-only string from encrypt with a null salt has two parts and is rejected here.
		if (splits.length != 3) {
			throw new IllegalArgumentException(
					"Invalid encrypted text format");
		}
		byte[] salt = fromBase64(splits[0]);
		byte[] iv = fromBase64(splits[1]);
		byte[] cipherText = fromBase64(splits[2]);
		// The key comes from the embedded salt, so the same password with another salt gives a
		// different key.
		SecretKey key = deriveKeyPbkdf2(salt, password);
		String plain = decrypt(cipherText, key, iv);
		return plain;
	}

	// --- key helpers
	// ---------------------------------------------------------

	/**
	 * Generates a secret AES key from a password using password based
	 * encryption (PBE) PBKDF2WithHmacSHA1 key derivation.
	 * 
	 * @param salt
	 *            the binary salt. Should be at least 8 bytes.
	 * @param password
	 *            the password
	 * @return AES secret key 256 bit
	 */
	public static SecretKey deriveKeyPbkdf2(byte[] salt, String password) {
		try {
			/* Derive the key, given password and salt. */
			SecretKeyFactory factory = SecretKeyFactory
					.getInstance("PBKDF2WithHmacSHA1");
			// The 256-bit length here must match what the decrypting side derives; the raw bytes
			// are then rewrapped as an AES key.
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATION_COUNT,
					KEY_LENGTH);
			SecretKey key = factory.generateSecret(spec);
			SecretKeySpec secret = new SecretKeySpec(key.getEncoded(),
					"AES");
			return secret;
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * Gets the AES encrypted text, base64 encoded, with IV (and salt, if
	 * given) prepended.
	 * 
	 * @param plaintext
	 * @param key
	 *            AES key
	 * @param salt
	 *            the salt
	 * @return base64 encoded cipher text
	 */
	public static String encrypt(String plaintext, SecretKey key, byte[] salt) {
		// A fresh random IV is drawn per call, so the same plaintext encrypts to different output
		// each time.
		try {
			/* Encrypt the message. */
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			/* 16 bytes is the IV size for AES */
			byte[] iv = generateIv(cipher.getBlockSize());
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] cipherText = cipher.doFinal(plaintext.getBytes("UTF-8"));
			/*
			 * Prepend the salt and IV
			 * "saltBase64]IVBase64]Cipher text base64"
			 */
			if (salt != null) {
				String ivBase64 = toBase64(iv);
				String saltBase64 = toBase64(salt);
				String cipherTextBase64 = toBase64(cipherText);
				return String.format("%s%s%s%s%s", saltBase64, DELIMITER,
						ivBase64, DELIMITER, cipherTextBase64);
			} else {
				String ivBase64 = toBase64(iv);
				String cipherTextBase64 = toBase64(cipherText);
				return String.format("%s%s%s", ivBase64, DELIMITER,
						cipherTextBase64);
			}
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}


	@SuppressLint("NewApi")
	public static byte[] fromBase64(String base64) {
		return Base64.decode(base64, Base64.NO_WRAP);
	}

	// --- random
	// ------------------------------------------------------------------

	/**
	 * Generates a random IV.
	 * 
	 * @param blocksize
	 *            blocksize of cipher in bytes
	 * @return IV
	 */
	public static byte[] generateIv(int blocksize) {
		byte[] iv = new byte[blocksize];
		random.nextBytes(iv);
		return iv;
	}

	/**
	 * Generates a random salt.
	 * 
	 * @return the salt
	 */
	public static byte[] generateSalt() {
		// Eight random bytes, the smallest salt deriveKeyPbkdf2 documents.
		byte[] salt = new byte[8]; // at least 8 bytes
		random.nextBytes(salt);
		return salt;
	}

	/** Returns a random six digit verification code. */
	public static int generateVCode()
	{
		
		// nextInt(900000) gives 0 to 899999, so adding 100000 yields 100000 to 999999, always six
		// digits.
		return (new SecureRandom().nextInt(900000) + 100000);
		
	}
	// --- Base64 string encoding
	// ---------------------------------------

	@SuppressLint("NewApi")
	public static String toBase64(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

}
