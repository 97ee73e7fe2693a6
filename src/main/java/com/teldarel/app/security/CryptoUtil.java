package com.teldarel.app.security;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption and decryption of strings, with hex-based-string to byte array conversions.
 *
 * Example Use Case:
 *          SecretKey key;
 *          String data;
 *
 *          try {
 *              key = CryptoUtil.generateKey();
 *              String cipherText = CryptoUtil.encrypt(key, data);
 *          } catch (Exception ignored) {
 *          }
 */
public class CryptoUtil {

    /**
     * Generates a cipher text based on key and plain text
     * @param key The random key
     * @param plainText The plain text to be encrypted
     * @return A hex-encoded cipher text of the plain text encrypted with key
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String encrypt(SecretKey key, String plainText) throws
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        // Output is upper-case hex with two characters per cipher byte, the format decrypt
        // expects.
        return bytesToHex(aesEncrypt(key.getEncoded(), plainText.getBytes()));
    }

    /**
     * Generates a plain text based on key and ciphered text
     * @param key The random key
     * @param cipherText The hex-encoded cipher text to be decrypted
     * @return The decrypted plain text
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String decrypt(SecretKey key, String cipherText) throws
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        // Reverses encrypt: hex to bytes, decrypt, then bytes to String.
        return new String(aesDecrypt(key.getEncoded(), hexToBytes(cipherText)));
    }

    /**
     * Generates a random key
     *
     * @return A new 256-bit AES key
     * @throws NoSuchAlgorithmException
     */
    public static SecretKey generateKey() throws NoSuchAlgorithmException {
        SecureRandom rand = new SecureRandom();
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        // A 256-bit key encodes to 32 bytes, i.e. 64 hex characters or 44 Base64 characters.
        kgen.init(256, rand);
        return kgen.generateKey();
    }

    /**
     * Builds a string from secret key
     * @param key The secret key
     * @return The string format of the key
     */
    public static String encodeKey(SecretKey key) {
        // Base64.DEFAULT wraps lines and ends the output with a line break, so the string is not
        // the bare 44 characters.
        return Base64.encodeToString(key.getEncoded(), Base64.DEFAULT);
    }

    private static byte[] aesEncrypt(byte[] key, byte[] clear) throws InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {

        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

        // A new Cipher is built on every call; Cipher instances are not thread-safe, so sharing
        // one would need locking.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(clear);
    }

    private static byte[] aesDecrypt(byte[] key, byte[] encrypted) throws InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {

        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(encrypted);
    }

    /**
     * Convert a HEXED string to a byte array
     * @param hex string to be converted to bytes
     * @return The decoded bytes
     */
    public static byte[] hexToBytes(String hex) {
        // Each byte takes two hex digits, e.g. "1FA0" becomes {0x1F, (byte) 0xA0}; a trailing odd
        // digit is ignored.
        byte[] bytes = new byte[hex.length() / 2];

        for (int i = 0; i < bytes.length; i++) {
            // Parsing as an int and then narrowing keeps values above 0x7F, e.g. "A0" parses to
            // 160 and becomes -96. Non-hex characters throw NumberFormatException.
            bytes[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }

        return bytes;
    }

    /**
     * Convert a byte array to a HEXED string
     * @param bytes bytes to be converted to hex
     * @return The upper-case hex string, or an empty string for null
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes != null) {
            final char[] hexArray = "0123456789ABCDEF".toCharArray();
            StringBuffer hex = new StringBuffer(bytes.length * 2);
            for (int i = 0; i < bytes.length; i++) {
                appendHexByte(hex, bytes[i], hexArray);
            }
            return hex.toString();
        } else {
            return "";
        }
    }

    private static void appendHexByte(StringBuffer buffer, byte byteValue, char[] hexArray) {
        // The mask removes the sign bits the arithmetic shift copies in, so (byte) 0xA0 yields
        // 'A','0' instead of a negative index.
        buffer.append(hexArray[(byteValue >> 4) & 0x0F]).append(hexArray[byteValue & 0x0F]);
    }
}
