package com.teldarel.app.security;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Simple helper class to generate unique ids
 */
public final class UniqueIds {

    public static String generateId() {
        String uid = UUID.randomUUID().toString();
        String hash = sha1Hex(uid);
        // Falls back to the raw UUID if hashing fails, so the result is either 40 hex characters
        // or a 36-character UUID.
        return TextUtils.isEmpty(hash) ? uid : hash;
    }

    /**
     * Get SHA1 hash string from string
     * @param clearString The string to hash
     * @return The upper-case hex SHA-1 digest, or null on failure
     */
    public static String sha1Hex(String clearString) {
        String hash = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(clearString.getBytes("UTF-8"));
            byte[] bytes = messageDigest.digest();
            StringBuilder buffer = new StringBuilder();
            for (byte b : bytes) {
                // %02X zero-pads, so byte 0x0A gives "0A" and every digest is exactly 40
                // characters.
                buffer.append(String.format("%02X", b));
            }
            hash = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hash;
    }
}
