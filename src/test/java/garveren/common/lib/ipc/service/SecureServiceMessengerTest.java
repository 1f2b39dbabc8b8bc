/*
 * Runs SecureServiceMessenger against a stub service. Robolectric's shadow application hands the
 * stub's Messenger binder to a bindService call for the fiscal service component, and the stub
 * handles messages on the main looper. The first test completes key agreement, then sends a
 * request whose bundle is encrypted on the way out and decrypted on the way back. Work on the main
 * looper runs only when the test idles it, so each step that waits on the service idles the looper
 * before asserting.
 */
package garveren.common.lib.ipc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import garveren.common.lib.IntentConsts;
import garveren.common.lib.MessengerConsts;
import garveren.stubs.SecureServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SecureServiceMessengerTest {

    @Test
    public void encryptedRequestGetsTheServicesDecryptedReply() throws Exception {
        SecureServiceMessenger messenger = messengerToTheStub();

        AtomicBoolean agreed = new AtomicBoolean();
        messenger.initializeKeyAgreement(new SecureServiceMessenger.KeyAgreementListener() {
            @Override
            public void onFinished() {
                agreed.set(true);
            }

            @Override
            public void onError(int error) {
                fail("key agreement error " + error);
            }
        });
        // Idling delivers the service connection and the key agreement exchange, so the listener
        // has fired by the time this returns.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(agreed.get());

        Message request = Message.obtain(null, MessengerConsts.ACTION_TERMINAL_INFO);
        Bundle data = new Bundle();
        data.putString("SERIAL", "PAV00001");
        data.putInt("AMOUNT", 12345);
        AtomicReference<Message> reply = new AtomicReference<>();
        messenger.sendMessage(request, data, msg -> {
            // The delivered Message is copied because Android recycles it once the callback
            // returns.
            reply.set(Message.obtain(msg));
            return true;
        });
        // Only the encrypted form leaves the caller.
        assertTrue(request.getData().containsKey("MSG"));
        assertFalse(request.getData().containsKey("SERIAL"));

        // The request goes out on the messenger's own thread; the reply arrives on the main looper.
        for (int i = 0; i < 500 && reply.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(reply.get());
        assertEquals(MessengerConsts.ACTION_TERMINAL_INFO, reply.get().what);
        assertEquals("PAV00001", reply.get().getData().getString("SERIAL"));
        assertEquals(12345, reply.get().getData().getInt("AMOUNT"));
        // Once the reply has been delivered, the messenger is no longer waiting for a response.
        assertFalse(messenger.isWaitingResponse());
    }

    @Test
    public void twoRequestsBeforeTheConnectionAreBothSent() {
        SecureServiceMessenger messenger = messengerToTheStub();
        AtomicInteger finished = new AtomicInteger();
        SecureServiceMessenger.KeyAgreementListener listener = new SecureServiceMessenger.KeyAgreementListener() {
            @Override
            public void onFinished() {
                finished.incrementAndGet();
            }

            @Override
            public void onError(int error) {
                fail("key agreement error " + error);
            }
        };

        // Both calls run before the looper has delivered the connection, and each must still reach
        // onFinished, which makes the count 2.
        messenger.initializeKeyAgreement(listener);
        messenger.initializeKeyAgreement(listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, finished.get());
    }

    private static SecureServiceMessenger messengerToTheStub() {
        Application application = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName(IntentConsts.NL_FISCAL_PACKAGE, IntentConsts.NL_FISCAL_SERVICE);
        shadowOf(application).setComponentNameAndServiceForBindService(service,
                new Messenger(new SecureServiceStub(Looper.getMainLooper())).getBinder());
        // An empty anonymous subclass is enough to create the messenger with the shadowed
        // application and component.
        return new SecureServiceMessenger(application, service) {
        };
    }
}
