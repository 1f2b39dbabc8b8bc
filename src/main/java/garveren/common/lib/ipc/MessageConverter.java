/*
 * Encrypts and decrypts the data Bundle of an android.os.Message for transport. On sending, the
 * Bundle is written into a Parcel, its marshalled bytes are encrypted with KeyUtils, and the
 * message data is replaced by a new Bundle holding only the ciphertext under "MSG". On receipt,
 * either decrypt overload reads "MSG", decrypts it, unmarshalls the bytes into a Parcel and
 * rebuilds the Bundle. Each method changes the given Message in place and returns that same
 * object. Both sides must use the same key bytes, passed either raw or as a SecretKey whose
 * encoded form equals them.
 */
package garveren.common.lib.ipc;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import javax.crypto.SecretKey;

public class MessageConverter {

    public static Message encryptMessage(Message message, byte[] key) {
        Parcel senderParcel = Parcel.obtain();
        senderParcel.marshall();
        Bundle data = message.getData();
        // The Bundle is flattened into the parcel so its marshalled bytes can be encrypted as one
        // block.
        data.writeToParcel(senderParcel, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        Bundle encryptedData = new Bundle();
        // If encryption fails, the null result is stored under "MSG", and decryptMessage later
        // rejects the message as missing its encrypted part.
        byte[] encryptedBytes = KeyUtils.encryptBytes(senderParcel.marshall(), key, KeyUtils.SECRET_KEY_ALGORITHM);
        encryptedData.putByteArray("MSG", encryptedBytes);
        message.setData(encryptedData);
        return message;
    }

    public static Message decryptMessage(Message message, SecretKey secretKey) {
        try {
            // Null inputs are reported as IllegalArgumentException rather than
            // NullPointerException.
            Objects.requireNonNull(message);
            Objects.requireNonNull(secretKey);
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(e);
        }
        byte[] msgBytes = message.getData().getByteArray("MSG");
        if (null == msgBytes) {
            throw new IllegalArgumentException("Decryption failed, message missing encrypted part");
        }
        // A null result from a failed decryption makes the length access below throw
        // NullPointerException.
        byte[] decryptedBytes = KeyUtils.decryptBytes(secretKey, msgBytes);
        Parcel receivingParcel = Parcel.obtain();
        receivingParcel.unmarshall(decryptedBytes, 0, decryptedBytes.length);
        // unmarshall leaves the read position at the end of the data, so it is rewound before the
        // Bundle is read back.
        receivingParcel.setDataPosition(0);
        // Bundle.CREATOR reads the layout that Bundle.writeToParcel produced in encryptMessage.
        Bundle decryptedData = Bundle.CREATOR.createFromParcel(receivingParcel);
        message.setData(decryptedData);
        return message;
    }

    public static Message decryptMessage(Message message, byte[] key) {
        try {
            Objects.requireNonNull(message);
            Objects.requireNonNull(key);
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(e);
        }
        byte[] msgBytes = message.getData().getByteArray("MSG");
        if (null == msgBytes) {
            throw new IllegalArgumentException("Decryption failed, message missing encrypted part");
        }
        // Uses the raw-key decrypt path, so key must be the same bytes that were passed to
        // encryptMessage.
        byte[] decryptedBytes = KeyUtils.decryptBytes(msgBytes, key, KeyUtils.SECRET_KEY_ALGORITHM);
        Parcel receivingParcel = Parcel.obtain();
        receivingParcel.unmarshall(decryptedBytes, 0, decryptedBytes.length);
        // Rewound for the same reason as in the SecretKey overload: unmarshall leaves the position
        // at the end of the data.
        receivingParcel.setDataPosition(0);
        Bundle decryptedData = Bundle.CREATOR.createFromParcel(receivingParcel);
        message.setData(decryptedData);
        return message;
    }
}
