/*
 * Builds the standard Base64 alphabet as bytes once, when the class loads.
 */
package unnamed;

public abstract class Base64Tables {
  public static final byte[] BASE64_ALPHABET;

  static {
	  ge instance = ge.d;

	  String standard = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	  // Keeps only the bytes field of the table that WindowFlags.createTable returns; the URL-safe
	  // table below is built but not stored.
	  BASE64_ALPHABET = (WindowFlags.createTable(standard)).bytes;

	  String urlSafe = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
	  WindowFlags.createTable(urlSafe);
  }

}
