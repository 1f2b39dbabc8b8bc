/*
 * Static crypto helpers for the IPC channel. They generate EC key pairs and derive a shared AES
 * key with ECDH, hashing the secret together with both public keys under SHA-256. They encrypt and
 * decrypt with AES/CBC/PKCS5Padding, where the IV is the first 16 bytes of the SHA-256 digest of
 * the key bytes, so both sides compute it and never send it. Checked exceptions are printed and
 * turned into a null return, so every caller must handle null results.
 */
package garveren.common.lib.ipc;

import garveren.common.lib.d10.MessageBuilder;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyAgreement;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class KeyUtils {
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static final String KEY_FACTORY_ALGORITHM = "EC";
    public static final String KEY_AGREEMENT_ALGORITHM = "ECDH";
    public static final String SHARED_SECRET_DIGEST_ALGORITHM = "SHA-256";
    public static final String SECRET_KEY_ALGORITHM = "AES";

    /**
     * Used as the EC key size, which selects a 256-bit curve for generateKeyPair.
     */
    public static final int KEY_SIZE = 256;

    public static KeyPair generateKeyPair() {
        try {
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance(KEY_FACTORY_ALGORITHM);
            keyGen.initialize(KEY_SIZE);
            return keyGen.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Result is a 32-byte SHA-256 digest of the ECDH secret followed by both encoded public keys,
     * or null when the algorithm, key or key spec is rejected.
     */
    public static byte[] generateSecret(KeyPair keyPair, byte[] otherPK) {
        // Writes this side's encoded public key as hex to standard output on every call.
        System.out.println("Public key : " + MessageBuilder.bytesToHexString(keyPair.getPublic().getEncoded()));
        byte[] derivedKey = null;
        KeyFactory keyFactory = null;
        try {
            keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            X509EncodedKeySpec pkSpec = new X509EncodedKeySpec(otherPK);
            PublicKey otherPublicKey = keyFactory.generatePublic(pkSpec);
            KeyAgreement keyAgreement = KeyAgreement.getInstance(KEY_AGREEMENT_ALGORITHM);
            keyAgreement.init(keyPair.getPrivate());
            keyAgreement.doPhase(otherPublicKey, true);
            byte[] sharedSecret = keyAgreement.generateSecret();
            MessageDigest hash = MessageDigest.getInstance(SHARED_SECRET_DIGEST_ALGORITHM);
            hash.update(sharedSecret);
            // Simple deterministic ordering
            List<ByteBuffer> keys = Arrays.asList(ByteBuffer.wrap(keyPair.getPublic().getEncoded()), ByteBuffer.wrap(otherPK));
            // ByteBuffer.compareTo orders byte by byte, so both peers feed the two public keys
            // into the digest in the same order and derive an identical key whichever side is
            // local.
            Collections.sort(keys);
            // MessageDigest.update(ByteBuffer) consumes the buffer's remaining bytes, so each
            // buffer is hashed once, in the sorted order.
            hash.update(keys.get(0));
            hash.update(keys.get(1));
            derivedKey = hash.digest();
        } catch (NoSuchAlgorithmException | InvalidKeyException | InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return derivedKey;
    }

    // SecretKeySpec implements SecretKey
    public static SecretKey generateSecretKeyFromBytes(byte[] secret) {
        // A 32-byte digest from generateSecret yields an AES-256 key; a null secret throws
        // NullPointerException here.
        return new SecretKeySpec(secret, 0, secret.length, SECRET_KEY_ALGORITHM);
    }

    public static byte[] encryptBytes(SecretKey key, byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(SHARED_SECRET_DIGEST_ALGORITHM);
            messageDigest.update(key.getEncoded());
            // Init vector must be 16 bytes
            IvParameterSpec ivSpec = new IvParameterSpec(Arrays.copyOf(messageDigest.digest(), 16));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            // With PKCS5 padding the output grows to the next whole block, e.g. 20 input bytes
            // need 32 and 16 need 32.
            byte[] cipherText = new byte[cipher.getOutputSize(data.length)];
            int encryptLength = cipher.update(data, 0, data.length, cipherText, 0);
            encryptLength += cipher.doFinal(cipherText, encryptLength);
            return cipherText;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | InvalidAlgorithmParameterException | ShortBufferException
                | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * key is raw key bytes and algorithm names the key type, normally SECRET_KEY_ALGORITHM; AES
     * accepts 16, 24 or 32 key bytes, and any other length ends in InvalidKeyException and a null
     * result.
     */
    public static byte[] encryptBytes(byte[] data, byte[] key, String algorithm) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(SHARED_SECRET_DIGEST_ALGORITHM);
            messageDigest.update(key);
            // Init vector must be 16 bytes
            IvParameterSpec ivSpec = new IvParameterSpec(Arrays.copyOf(messageDigest.digest(), 16));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] cipherText = new byte[cipher.getOutputSize(data.length)];
            int encryptLength = cipher.update(data, 0, data.length, cipherText, 0);
            encryptLength += cipher.doFinal(cipherText, encryptLength);
            return cipherText;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | InvalidAlgorithmParameterException | ShortBufferException
                | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reverses encryptBytes for the same raw key bytes and algorithm, rebuilding the same
     * digest-derived IV.
     */
    public static byte[] decryptBytes(byte[] encryptedBytes, byte[] key, String algorithm) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(SHARED_SECRET_DIGEST_ALGORITHM);
            messageDigest.update(key);
            IvParameterSpec ivSpec = new IvParameterSpec(Arrays.copyOf(messageDigest.digest(), 16));
            Key decryptionKey = new SecretKeySpec(key, algorithm);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, decryptionKey, ivSpec);
            // getOutputSize cannot know the padding length before doFinal, so the buffer may be
            // too large; the copy below trims it, e.g. 32 cipher bytes from a 20-byte plaintext
            // come back as 20.
            byte[] data = new byte[cipher.getOutputSize(encryptedBytes.length)];
            int decryptLength = cipher.update(
                    encryptedBytes, 0, encryptedBytes.length, data, 0
            );
            // A wrong key or altered data usually fails padding here with BadPaddingException,
            // which yields null.
            decryptLength += cipher.doFinal(data, decryptLength);
            return Arrays.copyOf(data, decryptLength);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | InvalidAlgorithmParameterException | IllegalBlockSizeException
                | BadPaddingException | ShortBufferException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as the byte-array overload, but takes the key bytes and algorithm from the SecretKey,
     * so it matches data encrypted with that key's encoded bytes.
     */
    public static byte[] decryptBytes(SecretKey key, byte[] encryptedBytes) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(SHARED_SECRET_DIGEST_ALGORITHM);
            messageDigest.update(key.getEncoded());
            // Init vector must be 16 bytes, truncate the rest
            IvParameterSpec ivSpec = new IvParameterSpec(Arrays.copyOf(messageDigest.digest(), 16));
            Key decryptionKey = new SecretKeySpec(key.getEncoded(), key.getAlgorithm());
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, decryptionKey, ivSpec);
            byte[] data = new byte[cipher.getOutputSize(encryptedBytes.length)];
            int decryptLength = cipher.update(
                    encryptedBytes, 0, encryptedBytes.length, data, 0
            );
            decryptLength += cipher.doFinal(data, decryptLength);
            return Arrays.copyOf(data, decryptLength);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | InvalidAlgorithmParameterException | IllegalBlockSizeException
                | BadPaddingException | ShortBufferException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hashes the upper-cased date, serial and package, in that order rather than the parameter
     * order; toUpperCase uses the default locale, and any null argument throws
     * NullPointerException.
     */
    public static byte[] calculateHash(String pkg, String date, String serial) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(date.toUpperCase().getBytes(StandardCharsets.UTF_8));
            md.update(serial.toUpperCase().getBytes(StandardCharsets.UTF_8));
            md.update(pkg.toUpperCase().getBytes(StandardCharsets.UTF_8));
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
