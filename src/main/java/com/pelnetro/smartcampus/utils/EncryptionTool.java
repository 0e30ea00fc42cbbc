/*
 * Hashes strings to upper-case hex MD5, and encrypts or decrypts strings with DESede under the
 * class key, carrying the ciphertext as Base64 text. getMD5String and getDe3DesString return null
 * when they catch an exception, and both 3DES methods return null for null or empty input.
 */
package com.pelnetro.smartcampus.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description:加密类
 */
public class EncryptionTool {
    /**
     * 秘钥
     */
    private static final String Key = "YOUR_3DES_KEY";

    /**
     * 加密方式
     */
    private static final String Algorithm = "DESede";

    public final static String getMD5String(String strObj) {
        String resultString = null;
        char     hexDigits[]={'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try
        {
            // getBytes uses the platform default charset, so the same text can hash differently
            // where that charset differs.
            byte[] strTemp = strObj.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int     j=md.length;
            char     str[]=new char[j*2];
            int     k=0;
            for(int     i=0;i<j;i++){
                byte     byte0=md[i];
                // The byte is sign-extended to int, but >>>4 followed by &0xf still yields the
                // high nibble: 0xA7 (-89) gives 0xA and then 0x7, written "A7". The 16 digest
                // bytes make 32 characters.
                str[k++]=hexDigits[byte0>>>4&0xf];
                str[k++]=hexDigits[byte0&0xf];
            }
            resultString = new String(str);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return resultString;
    }

    public static String get3DesString(String para) {
        if (!TextUtils.isEmpty(para)) {
            byte[] encryMode = encryptMode(Key, para.getBytes());
            // Base64.DEFAULT breaks the output into lines every 76 characters.
            return Base64.encodeToString(encryMode, Base64.DEFAULT);
        }
        return null;
    }

    private static byte[] encryptMode(String keyBytes1, byte[] bytes) {
        try {
            SecretKeySpec key = new SecretKeySpec(build3DesKey(keyBytes1), Algorithm);
            Cipher instance = Cipher.getInstance(Algorithm);
            instance.init(Cipher.ENCRYPT_MODE, key);
            return instance.doFinal(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getDe3DesString(String para) {
        if (!TextUtils.isEmpty(para)) {
            byte[] decryptMode = decryptMode(Key, Base64.decode(para, Base64.DEFAULT));
            // new String uses the platform default charset, the same one used by getBytes when
            // encrypting on the same device.
            return decryptMode == null ? null : new String(decryptMode);
        }
        return null;
    }

    private static byte[] decryptMode(String keyBytes1, byte[] src) {
        try {
            SecretKeySpec key = new SecretKeySpec(build3DesKey(keyBytes1), Algorithm);
            Cipher instance = null;
            instance = Cipher.getInstance(Algorithm);
            instance.init(Cipher.DECRYPT_MODE, key);
            return instance.doFinal(src);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] build3DesKey(String keyStr) throws UnsupportedEncodingException {
        // DESede needs a 24-byte key. The UTF-8 key bytes are copied in and cut at 24 if longer;
        // for a 10-byte string, bytes 10 to 23 stay zero.
        byte[] key = new byte[24];
        byte[] temp = keyStr.getBytes("UTF-8");
        if (key.length > temp.length) {
            System.arraycopy(temp, 0, key, 0, temp.length);
        } else {
            System.arraycopy(temp, 0, key, 0, key.length);
        }
        return key;
    }
}
