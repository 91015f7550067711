/*
 * Hashes a byte array with SHA-256 and returns the digest as lowercase hexadecimal. The result is
 * always 64 characters, since each of the 32 bytes becomes two digits.
 */
package fenlelin.RLib.RSecurity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RSha
{
    private static final String KEY_SHA = "SHA";
    private static final String KEY_SHA256 = "SHA-256";

    public String encrypt(byte[] value) throws NoSuchAlgorithmException
    {
        MessageDigest sha = MessageDigest.getInstance(KEY_SHA256);

        sha.update(value);

        return hashByte2String(sha.digest());
    }

    private String hashByte2String(byte[] hash) {
        StringBuffer hexString = new StringBuffer();
        for (int i=0; i<hash.length; i++) {
            // Bytes below 0x10 get a leading zero, so 0x0a becomes "0a" and the string length
            // stays fixed.
            if ((0xff & hash[i]) < 0x10) {
                hexString.append("0"
                        + Integer.toHexString((0xFF & hash[i])));
            } else {
                hexString.append(Integer.toHexString(0xFF & hash[i]));
            }
        }
        return hexString.toString();
    } 
}
