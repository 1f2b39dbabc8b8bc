/*
 * Adds optional encryption to the base messenger, using a key that comes from a key exchange with
 * the service. initializeKeyAgreement sends this side's public key and hands the service's public
 * key from the reply to KeyAgreementManager. Once encryption is on and the manager reports the
 * completed exchange step, sendMessage encrypts outgoing messages with the current key and
 * decrypts replies before the caller's callback sees them. Otherwise messages pass through
 * unchanged.
 */
package garveren.common.lib.ipc.service;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import garveren.common.lib.RadError;
import garveren.common.lib.ipc.KeyAgreementManager;
import garveren.common.lib.ipc.MessageConverter;

public abstract class SecureServiceMessenger extends AbstractServiceMessenger {
    public interface KeyAgreementListener {
        void onFinished();

        void onError(int error);
    }

    /**
     * The same what value marks both the exchange request and the reply that is expected.
     */
    public static final int ACTION_KEY_EXCHANGE = 15466581;
    private final KeyAgreementManager keyAgreementManager;

    /**
     * Encryption applies only when this is set and the key exchange has completed.
     */
    private boolean isEncrypted = false;

    public SecureServiceMessenger(@NonNull Context context, @NonNull ComponentName componentName) {
        super(context, componentName);

        keyAgreementManager = new KeyAgreementManager();
    }

    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    public void initializeKeyAgreement(KeyAgreementListener listener) {
        // Set before sending, but the request itself goes out in plain form because the key
        // exchange has not completed yet.
        isEncrypted = true;
        Log.e("SECURE_IPC", "initialized key agreement");

        Message message = Message.obtain();
        message.what = ACTION_KEY_EXCHANGE;
        Bundle data = new Bundle();
        byte[] publicKey = keyAgreementManager.getPublicKey();
        data.putByteArray(KeyAgreementManager.KEY_EXCHANGE_PARAM, publicKey);
        message.setData(data);

        // A reply with any other what value is ignored, so the listener is not called at all.
        sendMessage(message, msg -> {
            if (msg.what == ACTION_KEY_EXCHANGE) {
                byte[] serverPubKey = msg.getData().getByteArray(KeyAgreementManager.KEY_EXCHANGE_PARAM);

                if (serverPubKey != null) {
                    keyAgreementManager.setKeyExchangeSuccessful(serverPubKey);

                    listener.onFinished();
                } else {
                    listener.onError(RadError.MISSING_PUB_KEY);
                }
            }

            return false;
        });
    }

    @Override
    public synchronized void sendMessage(Message message, Handler.Callback callback) {
        boolean isReadyToEncrypt = isEncrypted
                && keyAgreementManager.getCurrentStep() == KeyAgreementManager.STEP_COMPLETED_EXCHANGE;

        if (isReadyToEncrypt) {
            byte[] key = keyAgreementManager.getCurrentKey();
            MessageConverter.encryptMessage(message, key);

            // With no callback no reply is awaited, as for a plain message.
            super.sendMessage(message, callback == null ? null : msg -> {
                //decrypt incoming messages
                byte[] replyKey = keyAgreementManager.getCurrentKey();
                if (replyKey != null) {
                    MessageConverter.decryptMessage(msg, replyKey);
                }

                if (callback != null) {
                    callback.handleMessage(msg);
                }
                return false;
            });
        } else {
            // Messages sent before the exchange completes, including the exchange request, go out
            // unencrypted.
            super.sendMessage(message, callback);
        }
    }
}
