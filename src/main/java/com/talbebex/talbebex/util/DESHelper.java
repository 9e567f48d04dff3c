/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, turning the bytes to and
 * from Base64 text. The constructor stores the key and IV in static fields, so every instance
 * shares them. An instance must be built before encode or decode runs, or init gets a null key.
 * Each call makes its own Cipher.
 */
package com.talbebex.talbebex.util;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import android.util.Base64;

public class DESHelper {

    private final static byte[] DESkey = "YOUR_KEY".getBytes();
    private final static byte[] DESIV = "getecdiv".getBytes();// 向量    // 加密算法的参数接口，IvParameterSpec是它的一个实现
    static AlgorithmParameterSpec iv = null;
    private static Key key = null;

    public DESHelper() throws Exception {
        DESKeySpec keySpec = new DESKeySpec(DESkey);// 设置密钥参数
        iv = new IvParameterSpec(DESIV);// 设置向量
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");// 获得密钥工厂
        key = keyFactory.generateSecret(keySpec);// 得到密钥对象
    }

    public String encode(String data) throws Exception {
        Cipher enCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");// 得到加密对象Cipher// 设置工作模式为加密模式，给出密钥和向量
        enCipher.init(Cipher.ENCRYPT_MODE, key, iv);
        // PKCS5 pads the input to a multiple of 8 bytes. For example, 5 UTF-8 bytes become 8
        // cipher bytes and then 12 Base64 characters.
        byte[] pasByte = enCipher.doFinal(data.getBytes("utf-8"));
        return Base64.encodeToString(pasByte, Base64.NO_WRAP);
    }

    public String decode(String data) throws Exception {
        Cipher deCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        deCipher.init(Cipher.DECRYPT_MODE, key, iv);
        // DEFAULT accepts line breaks in the input; a wrong key or damaged data makes doFinal
        // throw.
        byte[] pasByte = deCipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(pasByte, "UTF-8");
    }

}
