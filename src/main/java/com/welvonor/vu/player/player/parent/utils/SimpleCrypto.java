/*
 * Wraps the simplecrypto native library's string encryption. encrypt falls back to plain Base64
 * and decrypt falls back to Base64 decoding. Both return "" for null or empty input. A missing
 * library stops the class from initialising.
 */
package com.welvonor.vu.player.player.parent.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class SimpleCrypto {
    static {
        try {
            System.loadLibrary("simplecrypto");
        } catch (UnsatisfiedLinkError e) {
            throw new RuntimeException("Biblioteca nativa não encontrada", e);
        }
    }

    private static native String encryptNative(String input);
    private static native String decryptNative(String input);

    /**
     * Encrypts a string using the native library
     * @param input The string to encrypt
     * @return The encrypted string, or its plain Base64 encoding if native encryption fails
     */
    public static String encrypt(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        try {
            String result = encryptNative(input);
            // A null or empty native result counts as failure, so the Base64 fallback is used;
            // that fallback output ends with a newline.
            if (result != null && !result.isEmpty()) {
                return result;
            }
        } catch (Exception ignored) {}

        // Fallback: if encryption fails, return normal Base64
        return Base64.encodeToString(input.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /**
     * Decrypts a string using the native library
     * @param input The string to decrypt
     * @return The decrypted string, or the input if it cannot be decrypted
     */
    public static String decrypt(String input) {
        // Null and empty input both return "".
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        try {
            String decryptedString = decryptNative(input);

            // Verifica se o decryptedString parece um JSON
            if (decryptedString != null && !decryptedString.isEmpty() && !decryptedString.equals(input)) {
                String trimmed = decryptedString.trim();
                // Native output is accepted only if it differs from the input and its trimmed form
                // starts with { or [. The untrimmed string is what gets returned.
                if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                    return decryptedString;
                }
            }

            // Fallback para decodificação Base64
            byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
            // Input that is not valid Base64 throws, and the catch below returns the input
            // unchanged.
            if (decodedBytes != null) {
                String decodedString = new String(decodedBytes, StandardCharsets.UTF_8);
                // Decoded text that does not start with { or [ is discarded, so the caller gets
                // the original input back.
                if (decodedString.trim().startsWith("{") || decodedString.trim().startsWith("[")) {
                    return decodedString;
                }
                return input;
            }
        } catch (Exception ignored) {}
        return input;
    }
}
