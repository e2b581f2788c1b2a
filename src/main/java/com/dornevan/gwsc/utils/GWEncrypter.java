package com.dornevan.gwsc.utils;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录、注册、找回密码请求参数的AES加密
 */
public class GWEncrypter {

    /**
     * AES/ECB/PKCS5Padding over the UTF-8 text, result Base64 (NO_WRAP). The AES-128 key is the
     * key's UTF-8 bytes cut or zero-padded to 16 bytes, so a 16-byte key is used exactly as given.
     */
    public static String encryptByAes(String key, String text) throws Exception {
        byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        // ECB uses no IV, so the same key and text always give the same Base64 output.
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
