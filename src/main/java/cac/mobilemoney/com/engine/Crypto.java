/*
 * Holds static key-derivation settings and one shared SecureRandom; the private constructor
 * prevents creating instances.
 */
package cac.mobilemoney.com.engine;

import java.security.SecureRandom;

public class Crypto {

	private static final String TAG = "Crypto";
	private static int ITERATION_COUNT = 1000;
	private static int KEY_LENGTH = 256; // bits
	private static String DELIMITER = "]";
	private static SecureRandom random = new SecureRandom();

	private Crypto() {
	}
}
