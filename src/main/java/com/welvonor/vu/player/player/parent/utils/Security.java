/*
 * Static helpers built around the security_jni native library. getDecodedString and getStringData
 * try native decoding or encoding first, then fall back to plain Base64 JSON. verifyPurchase
 * checks a SHA1withRSA signature against a Base64 X.509 public key, and decrypt runs AES/CBC over
 * raw bytes. There is no instance state: the only shared state is the loaded library, which must
 * load before the class can be used at all.
 */
package com.welvonor.vu.player.player.parent.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class Security {
    /**
     * This algorithm is paired with X509EncodedKeySpec in generatePublicKey, so keys must be
     * DER-encoded X.509 public keys.
     */
    private static final String KEY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
    /**
     * The alphabet has 62 characters. randomString draws from it, and indexOfChar and charAtIndex
     * map between its characters and positions 0 to 61.
     */
    private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

    // Garantir que a biblioteca seja carregada
    static {
        try {
            System.loadLibrary("security_jni");
        } catch (UnsatisfiedLinkError e) {
            // Unlike AppAuth, a missing library is fatal here. Class initialisation fails with an
            // ExceptionInInitializerError that wraps this exception, so every later use of
            // Security fails too.
            throw new RuntimeException("Biblioteca nativa não encontrada", e);
        }
    }

    private static native String encodeStringNative(String deviceId, String appPackage, String version);
    private static native String decodeStringNative(String encodedString);

    /**
     * Gera uma string aleatória com base no alfabeto definido.
     *
     * @param length Comprimento da string desejada.
     * @return String aleatória.
     */
    private static String randomString(int length) {
        // Each position is drawn uniformly from the 62 characters; a length of 0 returns an empty
        // string.
        Random rand = new Random();
        StringBuilder randStr = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            int index = rand.nextInt(ALPHABET.length());
            randStr.append(ALPHABET.charAt(index));
        }
        return randStr.toString();
    }

    /**
     * Retorna o índice de um caractere no alfabeto.
     *
     * @param letter Caractere para encontrar o índice.
     * @return Índice do caractere no alfabeto.
     */
    private static int indexOfChar(String letter) {
        // This returns -1 when the letter is not in ALPHABET.
        return ALPHABET.indexOf(letter);
    }

    /**
     * Retorna o caractere em um índice específico do alfabeto.
     *
     * @param ind Índice do caractere desejado.
     * @return Caractere no índice especificado.
     */
    private static String charAtIndex(int ind) {
        // An index outside 0 to 61 throws StringIndexOutOfBoundsException.
        return String.valueOf(ALPHABET.charAt(ind));
    }

    /**
     * This returns trimmed UTF-8 text only when the decoded result is wrapped in {} or [].
     * Otherwise, and on any decoding failure (for example invalid Base64), it returns null.
     */
    private static String decodeJsonBase64(String input, int flags) {
        String result = null;
        try {
            byte[] data = android.util.Base64.decode(input, flags);
            result = new String(data, StandardCharsets.UTF_8).trim();

            if (!(result.startsWith("{") && result.endsWith("}"))
                    && !(result.startsWith("[") && result.endsWith("]"))) {
                result = null;
            }
        } catch (Throwable ignored) {}
        return result;
    }


    /**
     * Decodifica uma string codificada.
     *
     * @param input String codificada.
     * @return String decodificada, uma string vazia se a entrada for vazia, ou a própria entrada se não puder ser decodificada.
     */
    public static String getDecodedString(String input) {
        // Both null and empty input return "" rather than null.
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        String trimmedInput = input.trim();

        // Text that already looks like a JSON object or array is returned trimmed, with no
        // decoding attempted.
        if ((trimmedInput.startsWith("{") && trimmedInput.endsWith("}"))
                || (trimmedInput.startsWith("[") && trimmedInput.endsWith("]"))) {
            return trimmedInput;
        }

        try {
            // The untrimmed input is passed to native code. A result equal to the input counts as
            // "not decoded", so the Base64 attempts below still run.
            String decodedString = decodeStringNative(input);
            if (decodedString != null && !decodedString.equals(input)) {
                return decodedString;
            }
        } catch (Exception ignored) {}

        // Standard Base64 is tried first, then the URL-safe alphabet without padding or line
        // wrapping. Each attempt is accepted only if it yields JSON-shaped text.
        String result = decodeJsonBase64(input, android.util.Base64.DEFAULT);
        if (result != null) return result;

        result = decodeJsonBase64(input, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
        if (result != null) return result;

        // When every decoding path fails, the original input is returned unchanged.
        return input;
    }

    /**
     * Retorna um objeto JSON com dados do arquivo.
     *
     * @param fileId ID do arquivo.
     * @return Objeto JSON com o ID do arquivo.
     */
    public static JSONObject getFileData(int fileId) {
        // The JSON is built from a map, so the output is {"file_id": fileId}, with the id as a
        // number.
        Map<String, Object> map = new HashMap<>();
        map.put("file_id", fileId);
        return new JSONObject(map);
    }

    /**
     * Constrói um objeto JSON a partir de uma string.
     *
     * @param data String contendo dados para o JSON.
     * @return Objeto JSON.
     */
    public static JSONObject getJsonData(String data) {
        JSONObject raw = new JSONObject();
        try {
            // A null data argument makes put remove the key, so the result is {}.
            raw.put("data", data);
        } catch (Exception ex) {
        }
        return raw;
    }

    /**
     * Codifica informações do dispositivo, tipo de aplicativo e versão em uma string.
     *
     * @param deviceId   ID do dispositivo.
     * @param version    Versão do aplicativo.
     * @param AppPackage Pacote do aplicativo.
     * @return String codificada com informações do dispositivo.
     */
    public static String getStringData(String deviceId, String version, String AppPackage) {
        try {
            // The native method takes its arguments in (deviceId, AppPackage, version) order,
            // which differs from this method's own parameter order.
            return encodeStringNative(deviceId, AppPackage, version);
        } catch (Exception e) {
            // If the native call throws, the three values are sent as JSON under the keys
            // app_device_id, app_type and version instead.
            JSONObject appDeviceCredentials = new JSONObject();
            try {
                appDeviceCredentials.put("app_device_id", deviceId);
                appDeviceCredentials.put("app_type", AppPackage);
                appDeviceCredentials.put("version", version);
            } catch (Exception ex) {
            }

            // Fallback para codificação Base64
            byte[] encodedString = appDeviceCredentials.toString().getBytes(StandardCharsets.UTF_8);
            // Android's DEFAULT flag wraps the Base64 output into lines and ends it with a
            // newline.
            return new String(android.util.Base64.encode(encodedString,
                    android.util.Base64.DEFAULT));
        }
    }

    /**
     * Retorna um objeto JSON com credenciais do usuário.
     *
     * @param userName Nome de usuário.
     * @param password Senha do usuário.
     * @return Objeto JSON com as credenciais do usuário.
     */
    public static JSONObject getUserObject(String userName, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("username", userName);
        map.put("password", password);
        return new JSONObject(map);
    }

    /**
     * Constrói uma chave pública a partir da string Base64.
     *
     * @param encodedPublicKey A chave pública codificada em Base64.
     * @return Objeto PublicKey.
     */
    public static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            // Malformed Base64 throws IllegalArgumentException, which is not caught here. A
            // decodable key that is not a valid X.509 RSA key is rethrown as IOException.
            byte[] decodedKey = android.util.Base64.decode(encodedPublicKey, android.util.Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            IOException e2 = new IOException("Invalid key specification: " + e);
            throw e2;
        }
    }

    /**
     * Verifica a assinatura de dados com base em uma chave pública.
     */
    public static boolean verify(PublicKey publicKey, String signedData, String signature) {
        try {
            // Malformed signature Base64 throws IllegalArgumentException, which the outer catch
            // turns into false.
            byte[] signatureBytes = android.util.Base64.decode(signature, android.util.Base64.DEFAULT);

            try {
                Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
                sig.initVerify(publicKey);
                // The bytes come from the platform default charset, which is UTF-8 on Android, so
                // signedData must match the signed bytes in that encoding.
                sig.update(signedData.getBytes());
                return sig.verify(signatureBytes);
            } catch (InvalidKeyException | SignatureException e) {
                // A key the RSA verifier cannot use, or a signature it cannot process, also gives
                // false rather than an exception.
                return false;
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            }
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Verifica os parâmetros de verificação.
     *
     * @param base64PublicKey Chave pública codificada em Base64.
     * @param signedData      Dados assinados.
     * @param signature       Assinatura.
     * @return true se a assinatura for verificada com sucesso, false caso contrário.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature)
            throws IOException {
        // If any of the three strings is null or empty, the method returns false without parsing
        // the key.
        if (
                !TextUtils.isEmpty(signedData)
                        &&
                        !TextUtils.isEmpty(base64PublicKey)
                        &&
                        !TextUtils.isEmpty(signature)
        ) {
            // A bad key surfaces as IOException from generatePublicKey (or
            // IllegalArgumentException for invalid Base64) instead of returning false.
            PublicKey key = generatePublicKey(base64PublicKey);
            return verify(key, signedData, signature);
        }
        return false;
    }


    /**
     * The key must be 16, 24 or 32 bytes or init throws. A wrong key or bad padding makes doFinal
     * throw, and every failure propagates to the caller.
     */
    public static byte[] decrypt(byte[] key, byte[] ciphertext) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(ciphertext);
    }
}
