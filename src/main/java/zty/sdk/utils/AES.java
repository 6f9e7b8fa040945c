/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. The public string methods convert their inputs to bytes. They then go through
 * the chain of overloaded code methods, which builds a key spec, reuses the same key bytes as the
 * initialization vector and runs a fresh Cipher in the requested mode. Both sides must use the
 * same key string and the same default charset for the bytes to match.
 */
package zty.sdk.utils;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";//默认的加密算法
    private static final String KEY_ALGORITHM = "AES";// 表示采用AES算法生成密钥
    private static final int ENCRYPT_MODE = Cipher.ENCRYPT_MODE; // 加密模式
    private static final int DECRYPT_MODE = Cipher.DECRYPT_MODE; // 解密模式
    private static final int WRAP_MODE = Cipher.WRAP_MODE; // 密钥包装模式
    private static final int UNWRAP_MODE = Cipher.UNWRAP_MODE; // 密钥解包装模式

    /**
     * AES 加密操作
     * @param key 密钥，同时用作向量
     * @param originalString 待加密字符串
     * @return 返回Base64转码后的加密数据
     */
    public static String encrypt(@NonNull String key,//
                                 @NonNull String originalString) {
        // Because the key bytes double as the IV, and CBC needs a 16-byte IV, only a key that
        // encodes to exactly 16 bytes (AES-128) gets past cipher init. Any other length lands in
        // the catch and produces an empty array, which encodes to an empty string.
        return encodeToString(encrypt(key.getBytes(),//将字符转换为byte数组
                originalString.getBytes()));
    }

    private static byte[] encrypt(@NonNull byte[] keyBytes,//
                                  @NonNull byte[] originalBytes) {
        return code(keyBytes, originalBytes, ENCRYPT_MODE);
    }

    /***
     * 对Base64转码的加密字符串进行解密
     */
    public static String decrypt(@NonNull String key,//
                                 @NonNull String encryptedString) {

        // Invalid Base64 makes decode throw IllegalArgumentException, which is not caught here. A
        // wrong key usually ends in BadPaddingException, which yields an empty array and so an
        // empty string.
        byte[] bytes = decrypt(key.getBytes(), decodeToBytes(encryptedString));// 需要先进行Base64解密
        return new String(bytes);
    }

    private static byte[] decrypt(@NonNull byte[] keyBytes,//
                                  @NonNull byte[] encryptedBytes) {

        return code(keyBytes, encryptedBytes, DECRYPT_MODE);
    }

    private static byte[] code(@NonNull byte[] keyBytes,//
                               @NonNull byte[] inputBytes,//
                               int opMode) {

        return code(keyBytes, inputBytes, DEFAULT_CIPHER_ALGORITHM, opMode);
    }

    private static byte[] code(@NonNull byte[] keyBytes,//
                               @NonNull byte[] inputBytes,//
                               @NonNull String encodeType,//
                               int opMode) {

        // 密钥同时用作初始向量
        SecretKeySpec key = new SecretKeySpec(keyBytes, KEY_ALGORITHM);
        // Since the IV is derived from the key, nothing beyond the ciphertext has to be sent for
        // decryption to work.
        IvParameterSpec iv = new IvParameterSpec(keyBytes);
        return code(key, iv, inputBytes, encodeType, opMode);
    }

    private static byte[] code(@NonNull Key key,//
                               @NonNull AlgorithmParameterSpec iv,//
                               @NonNull byte[] inputBytes,//
                               @NonNull String encodeType,//
                               int opMode) {

        // Each call creates its own Cipher, so concurrent callers share no cipher state.
        try {
            Cipher cipher = Cipher.getInstance(encodeType);
            cipher.init(opMode, key, iv);
            return cipher.doFinal(inputBytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        // Every checked failure is printed and ends here. Encrypting even an empty string yields
        // one 16-byte padding block, so an empty array from encryption always means failure.
        return new byte[0];
    }

    private static byte[] decodeToBytes(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    /**
     * Base64.DEFAULT breaks lines every 76 characters and ends with a newline. decodeToBytes uses
     * the same flag, so it accepts that output as it is.
     */
    private static String encodeToString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

}
