package com.allenex.lib.play_module.utils;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding. The player decrypts the stored HLS key of a downloaded courseware with it
 * (key and IV from SignUtils); whoever hands out that key (the course server) encrypts it with
 * encrypt() and the same key and IV. Plain Java, no Android classes.
 */
public class AESHelper {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private AESHelper() {
    }

    /**
     * @param data the encrypted bytes (the stored key is Base64 text of them)
     * @param key  16, 24 or 32 key bytes
     * @param iv   16 IV bytes
     * @return the plain bytes
     * @throws GeneralSecurityException on a wrong key, IV or padding
     */
    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, data, key, iv);
    }

    /**
     * The reverse of decrypt, with the same key and IV.
     */
    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    private static byte[] run(int mode, byte[] data, byte[] key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
