package garveren.stubs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import garveren.common.lib.ipc.KeyAgreementManager;
import garveren.common.lib.ipc.MessageConverter;
import garveren.common.lib.ipc.service.SecureServiceMessenger;

/**
 * Stand-in for the bound service of the other app on the terminal, the far end of the library's
 * encrypted Messenger channel. It agrees on a key with each ACTION_KEY_EXCHANGE, then decrypts every
 * later request with that key and answers with the same what and the request's values handed back,
 * encrypted with the same key.
 */
public class SecureServiceStub extends Handler {
    private KeyAgreementManager keyAgreementManager;

    public SecureServiceStub(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        Message reply = Message.obtain(null, msg.what);
        if (msg.what == SecureServiceMessenger.ACTION_KEY_EXCHANGE) {
            keyAgreementManager = new KeyAgreementManager();
            keyAgreementManager.setKeyExchangeSuccessful(
                    msg.getData().getByteArray(KeyAgreementManager.KEY_EXCHANGE_PARAM));
            Bundle data = new Bundle();
            data.putByteArray(KeyAgreementManager.KEY_EXCHANGE_PARAM, keyAgreementManager.getPublicKey());
            reply.setData(data);
        } else {
            byte[] key = keyAgreementManager.getCurrentKey();
            reply.setData(new Bundle(MessageConverter.decryptMessage(msg, key).getData()));
            MessageConverter.encryptMessage(reply, key);
        }
        try {
            msg.replyTo.send(reply);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
