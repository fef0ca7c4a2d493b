/*
 * encrypt and decrypt are inverses: encrypt puts a fresh random IV in front of the ciphertext and
 * Base64-encodes the result, and decrypt splits the first 16 bytes back off as the IV. Both derive
 * the AES key from the static key on each call, so setKey must run before either one. Texts made
 * under one key cannot be read after key changes.
 */
package security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol encoding of request and reply payloads: AES/CBC/PKCS5Padding with the SHA-256 of the
 * key string as key; the text is Base64 (no wraps) of 16 random IV bytes followed by the ciphertext.
 * DialogOptions.init sets the key from the app's resources.
 */
public final class StringDecryptor {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Public and mutable, so the last value set decides the key for every later call.
     */
    public static String key;

    private StringDecryptor() {
    }

    public static void setKey(String keyString) {
        key = keyString;
    }

    private static SecretKeySpec secretKey() throws Exception {
        if (key == null) {
            throw new IllegalStateException("cipher key not set");
        }
        // SHA-256 always yields 32 bytes, so the cipher is AES-256 whatever the length of the key
        // string.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    public static String encrypt(String plain) throws Exception {
        byte[] iv = new byte[16];
        // A new IV on each call means encrypting the same text twice gives two different outputs.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws Exception {
        byte[] all = Base64.decode(text, Base64.NO_WRAP);
        // At least 17 bytes are needed, 16 for the IV plus ciphertext; with PKCS5 padding a real
        // ciphertext is a multiple of 16, so valid inputs decode to 32 bytes or more.
        if (all.length <= 16) {
            throw new IllegalArgumentException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(), new IvParameterSpec(Arrays.copyOfRange(all, 0, 16)));
        // Decrypting from offset 16 skips the IV; a wrong key or damaged bytes usually fail here
        // with a padding exception.
        byte[] plain = cipher.doFinal(all, 16, all.length - 16);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
