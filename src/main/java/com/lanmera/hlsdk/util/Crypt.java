/*
 * Lazily creates one shared instance that holds an AES key built from mKey and two ciphers, one
 * set up to encrypt and one to decrypt. Encrypt and Decrypt reuse these ciphers for every call.
 * Both return null instead of throwing when the input is empty or the cipher call fails.
 */
package com.lanmera.hlsdk.util;

import com.lanmera.hlsdk.comm.BiuLog;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Crypt {
    private static Crypt mInstance;
    private static String mKey = "YOUR_AES_KEY_16B";

    private SecretKeySpec mSecKey;
    private Cipher mEncrypt;
    private Cipher mDecrypt;

    public static Crypt GetInstance() {
        if (mInstance == null) {
            mInstance = new Crypt();
            mInstance.Init();
        }

        return mInstance;
    }

    private void Init() {
        try {
            // The key spec takes the raw ASCII bytes, so the key string's length in bytes must be
            // a valid AES key size of 16, 24 or 32.
            byte[] bKey = mKey.getBytes("ASCII");
            mSecKey = new SecretKeySpec(bKey, "AES");

            mEncrypt = Cipher.getInstance("AES");
            mEncrypt.init(Cipher.ENCRYPT_MODE, mSecKey); // 设置为加密模式

            mDecrypt = Cipher.getInstance("AES");
            mDecrypt.init(Cipher.DECRYPT_MODE, mSecKey); // 设置为解密模式
        } catch (Exception ex) {
            BiuLog.e("init crypt error:" + ex.getMessage(), ex);
        }
    }

    public byte[] Encrypt(byte[] content) {
        byte[] result = null;

        if (content != null && content.length > 0) {
            try {
                result = mEncrypt.doFinal(content);
            } catch (Exception ex) {
                BiuLog.e("Encrypt error:" + ex.getMessage(), ex);
            }
        }

        return result;
    }

    /**
     * Returns null when length is zero or negative; a range that runs past the array makes doFinal
     * throw, which is logged and also yields null.
     */
    public byte[] Decrypt(byte[] content, int offet, int length) {
        byte[] result = null;

        if (content != null && length > 0) {
            try {
                result = mDecrypt.doFinal(content, offet, length);
            } catch (Exception ex) {
                BiuLog.e("Decrypt error:" + ex.getMessage(), ex);
            }
        }

        return result;
    }
}
