/*
 * Turns a string into the upper-case hexadecimal text of its SHA-1 digest: sha1 encodes the input
 * as UTF-8, hashes it, and passes the 20 digest bytes to toHexString.
 */
package lib.caculator.database;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Hasher {
	public static String sha1(String s) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest mDigestSHA1 = MessageDigest.getInstance("SHA-1");
        byte[] btInput  =s.getBytes("utf-8");
        mDigestSHA1.update(btInput, 0, btInput.length);
        byte[] btResult =mDigestSHA1.digest();
      	return Sha1Hasher.toHexString(btResult).toUpperCase();
	}
	
	private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // The shift runs before the mask, and the mask drops sign extension. For example, byte
            // 0xAB (-85) gives index 10 and then 11, so it is written as "ab".
            sb.append(hexString.charAt(b[i] >>> 4 & 0x0F));  
            sb.append(hexString.charAt(b[i] & 0x0F));  
        }  
        return sb.toString();  
    }
  
    private final static String hexString = "0123456789abcdef";
}
