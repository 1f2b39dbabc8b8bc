/*
 * Binds to the service named by the ComponentName and sends it Messages through a Messenger built
 * from the returned binder, sending each reply to a per-message callback. sendMessage wraps each
 * send in a Runnable that run() posts to a private handler thread while bound, or attaches to a
 * bind request so it fires from onServiceConnected. The connection callback sets bound and
 * messenger, notifies the listener, drains queued work and then calls onBind. After unbindService
 * the context is null, so later bind requests do nothing.
 */
package garveren.common.lib.ipc.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public abstract class AbstractServiceMessenger {
    /**
     * Work waiting for a connection; bindService chains onto it and onServiceConnected takes and
     * clears it.
     */
    private Runnable runOnConnect;

    public interface OnConnectionListener {
        void onConnected();
        void onDisconnected();
    }

    private final ComponentName componentName;

    /**
     * Set to null by unbindService, after which bindService skips binding and queues nothing.
     */
    protected Context context;
    protected String packageName;
    protected Messenger messenger;
    /**
     * Set when a send carries a callback and cleared when its reply arrives or the send throws.
     */
    protected boolean waitingResponse = false;

    private final HandlerThread handlerThread;
    private OnConnectionListener onConnectionListener;
    private final Handler handler;
    private boolean bound = false;
    /**
     * Holds the result of the latest bindService call and decides whether unbindService releases
     * anything.
     */
    private boolean bindRequested = false;

    private final ServiceConnection serviceConnection;

    public AbstractServiceMessenger(@NonNull Context context, @NonNull ComponentName componentName) {
        this.context = context;
        this.componentName = componentName;
        packageName = context.getPackageName();

        // Started once here; bound tasks are posted to its looper until unbindService quits it.
        handlerThread = new HandlerThread("ServiceMessengerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
                bound = true;
                messenger = new Messenger(serviceBinder);

                if (onConnectionListener != null) {
                    onConnectionListener.onConnected();
                }

                // Tasks queued by run() while unbound execute here, on the thread delivering the
                // connection callback rather than on the handler thread, and only on this connection.
                Runnable pending = runOnConnect;
                runOnConnect = null;
                if (pending != null) {
                    pending.run();
                }

                // Runs after the queued sends, so those messages have already gone out when a
                // subclass reacts.
                onBind();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The old messenger is kept, but with bound false the next run() binds again
                // instead of posting.
                bound = false;

                if (onConnectionListener != null) {
                    onConnectionListener.onDisconnected();
                }
            }

            @Override
            public void onBindingDied(ComponentName name) {
                // Unlike a plain disconnect, this does not call the connection listener.
                bound = false;
            }

            @Override
            public void onNullBinding(ComponentName name) {
                bound = false;
            }
        };
    }

    public void setOnConnectionListener(OnConnectionListener onConnectionListener) {
        this.onConnectionListener = onConnectionListener;
    }

    public void bindService() {
        bindService(null);
    }

    private void bindService(Runnable runnable) {
        if (context != null) {
            Intent intent = new Intent().setComponent(componentName);
            // Each call issues a new bind, even while one is pending: two run() calls before
            // connection give two bind requests, with both tasks chained into runOnConnect.
            bindRequested = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            // A second run() before connection is queued after the first, so both are sent.
            Runnable previous = runOnConnect;
            if (runnable != null) {
                runOnConnect = previous == null ? runnable : () -> { previous.run(); runnable.run(); };
            }
        }
    }

    /**
     * Hook for subclasses, called after each connection; empty by default.
     */
    protected void onBind() {

    }

    /**
     * While bound the task runs later on the handler thread; otherwise it waits for the connection
     * callback.
     */
    protected void run(Runnable runnable) {
        if (bound) {
            handler.post(runnable);
        } else {
            bindService(runnable);
        }
    }

    public void sendMessage(Message message) {
        sendMessage(message, null, null);
    }

    public void sendMessage(Message message, Bundle bundle, Handler.Callback callback) {
        if (bundle != null) {
            message.setData(bundle);
        }

        sendMessage(message, callback);
    }

    public boolean isWaitingResponse() {
        return waitingResponse;
    }

    public void sendMessage(Message message, Handler.Callback callback) {
        // Set before the task runs, so isWaitingResponse is already true while the send is still
        // queued for a connection.
        waitingResponse = callback != null;
        Runnable runnable = () -> {    //run task by sending message to the service messenger
            try {
                //replies from the service are delivered to the callback on the main looper.
                message.replyTo = new Messenger(new IncomingHandler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message message) {
                        if (callback != null) {
                            waitingResponse = false;
                            callback.handleMessage(message);
                        }

                        // The return value is not used, because IncomingHandler ignores what the
                        // callback returns.
                        return false;
                    }
                }));

                // Tasks run only when bound or from onServiceConnected, and both happen after
                // messenger is assigned.
                messenger.send(message);
            } catch (RemoteException e) {
                // No reply comes for a message that was not sent.
                waitingResponse = false;
                e.printStackTrace();
            }
        };

        run(runnable);
    }

    public void unbindService() {

        // A binding that was requested is released even while the service is disconnected; with
        // none, nothing is released, the context is kept and the handler thread keeps running.
        if (bindRequested) {
            context.unbindService(serviceConnection);
            bindRequested = false;
            bound = false;
            context = null;
            handlerThread.quit();
        }
    }

    /**
     * Holds the callback only through a WeakReference, so a reply is passed on only while the
     * callback can still be reached.
     */
    static class IncomingHandler extends Handler {
        WeakReference<Callback> callbackWeakReference;
        ThreadLocal<Callback> callbackThreadLocal;

        public IncomingHandler(Looper looper, Callback callback) {
            super(looper);

            callbackWeakReference=new WeakReference<>(callback);
            callbackThreadLocal=new ThreadLocal<>();
            callbackThreadLocal.set(callback);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // If the callback has been collected, the reply is dropped and nothing is called.
            if(callbackWeakReference.get()!=null) {
                callbackThreadLocal.remove();
                callbackWeakReference.get().handleMessage(msg);
            }



        }
    }
}
