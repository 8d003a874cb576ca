/*
 * Encrypts a string with an RSA public key and returns the ciphertext as Base64 text. The key
 * arrives either as Base64 text or as raw X.509 encoded bytes. The text form is decoded and handed
 * to the byte form, which loads the key, encrypts the UTF-8 bytes of the input in chunks, and
 * Base64-encodes the joined cipher blocks. The class keeps no state between calls, and main prints
 * one sample encryption made with the embedded key.
 */
package com.jd.ads.commons;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * <p>
 * RSA algorithm 
 * </p>
 */
public class RSACoder {

    // 公钥
    public static final String PUBLIC_KEY			    = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCp9YXFxmU43Uo3rij9Y84VriXt\r" +
			"CAvpjbFxx56V2mw674cIC6vrbWT0qCT1uETtvlLQND+5cSWSOPnfGuXM8Z+cIH0A\r" +
			"zKphZZoQ/YtzwGrDBebZzW/N+uPZ3ZWKs+rbBdjUOBi6btblPugjUHp5iRXicK+9\r" +
			"t9C+kbYOhUjzxMW5qwIDAQAB\r";

    /**
     * ECB here means each chunk is encrypted on its own with PKCS#1 v1.5 padding, which is random,
     * so the same input gives different output on every call.
     */
    private static final String RSA_ENCODE_ALGORITHM = "RSA/ECB/PKCS1Padding";
    private static final String RSA_KEY_ALGORITHM = "RSA";
    private static final String CHARSET_UTF8 = "UTF-8";
    //RSA最大加密明文大小1024bit/8-11, UTF-8/ASCII汉字3个字节, 英文一个字符
    private static final int ENCRYPT_BLOCK_SIZE = 117;

    /**
     * 使用公钥加密，然后Base64编码转码
     * @see RSACoder#encryptByPublicKey(String, byte[]);
     * @param source_str 等待加密的字符串
     * @param pub_key 公钥内容
     * @return 加密并进行了base64转码的字符串
     */
    public static String encryptByPublicKey(String source_str, String pub_key) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encryptByPublicKey(source_str, Base64.decode(pub_key));
    }

    /**
     * 使用公钥加密，然后Base64编码转码
     * @param source_str 等待加密的字符串
     * @param pk_bytes 公钥二进制内容
     * @return 加密并进行了base64转码的字符串
     */
    public static String encryptByPublicKey(String source_str, byte[] pk_bytes) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return Base64.encode(encrypt(loadPublicKey(pk_bytes), source_str.getBytes(CHARSET_UTF8)));
    }

    /**
     * 公钥加密
     * @param publicKey 公钥
     * @param bytes 待加密的内容
     * @return 加密了的内容
     */
    private static byte[] encrypt(RSAPublicKey publicKey, byte[] bytes) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(RSA_ENCODE_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Splits the input into pieces of at most 117 bytes. For example, 300 bytes become chunks
        // of 117, 117 and 66, and with a 1024-bit key each becomes a 128-byte block, 384 bytes in
        // all. An empty input runs no rounds and yields no bytes.
        for(int i=0; i<bytes.length; i+=ENCRYPT_BLOCK_SIZE) {
            // doFinal resets the cipher to its initialized state, so the same instance serves
            // every chunk without another init.
            byte[] doFinal = cipher.doFinal(bytes, i, bytes.length - i > ENCRYPT_BLOCK_SIZE ? ENCRYPT_BLOCK_SIZE : bytes.length - i);
            out.write(doFinal, 0, doFinal.length);
            out.flush();
        }
        byte[] result = out.toByteArray();
        out.close();
        return result;
    }

    /**
     * 根据二进制装载公钥
     */
    private static RSAPublicKey loadPublicKey(byte[] pk_bytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_KEY_ALGORITHM);
        // The cast holds because an RSA key factory builds RSA public keys; bytes that are not a
        // valid X.509 key raise InvalidKeySpecException.
        return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(pk_bytes));
    }

    public static void main(String[] args) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String s = encryptByPublicKey("device_type: 8 \n" +
                "device_id: \"000000000000000\"", PUBLIC_KEY);
        System.out.println(s);
    }
}
