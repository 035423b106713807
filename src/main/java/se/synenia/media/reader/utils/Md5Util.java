/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lower-case hex
 * characters.
 */
package se.synenia.media.reader.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hashes as lower-case hex strings.
 */
public final class Md5Util {

    private Md5Util() {}

    public static String getMD5EncryptedString(String message) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(message.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking makes each byte 0 to 255, e.g. -1 becomes 255 and prints ff, so every byte
            // gives exactly two digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
