/*
 * Drives one side of an elliptic-curve key exchange. A key pair is generated at construction, and
 * getPublicKey hands its encoded public half to the peer. Passing the peer's encoded public key to
 * setKeyExchangeSuccessful derives an AES key through KeyUtils and moves the step to
 * STEP_COMPLETED_EXCHANGE. Until then getCurrentKey returns null.
 */
package garveren.common.lib.ipc;

import java.security.KeyPair;

import javax.crypto.SecretKey;

public class KeyAgreementManager {
    public final static int STEP_NO_KEY = 1;
    public final static int STEP_COMPLETED_EXCHANGE = 2;
    public final static String KEY_EXCHANGE_PARAM = "PUB_KEY";

    private int keyAgreementStep = STEP_NO_KEY;

    private final KeyPair keyPair;
    private SecretKey secretKey;

    public KeyAgreementManager() {
        keyPair = KeyUtils.generateKeyPair();
    }

    /**
     * otherPK must be the peer's X.509-encoded EC public key, such as the bytes of the peer's
     * getPublicKey.
     */
    public void setKeyExchangeSuccessful(byte[] otherPK) {
        byte[] secretBytes = KeyUtils.generateSecret(keyPair, otherPK);
        secretKey = KeyUtils.generateSecretKeyFromBytes(secretBytes);
        keyAgreementStep = STEP_COMPLETED_EXCHANGE;
    }

    public int getCurrentStep() {
        return keyAgreementStep;
    }

    public byte[] getPublicKey() {
        return keyPair.getPublic().getEncoded();
    }

    /**
     * Returns the raw AES key bytes only after a completed exchange; callers must check for null
     * before using them.
     */
    public byte[] getCurrentKey() {
        byte[] key = null;
        if (STEP_COMPLETED_EXCHANGE == keyAgreementStep) {
            key = secretKey.getEncoded();
        }
        return key;
    }
}
