/*
 * Runs on a background thread that MainStateReceiver starts after a disconnection, and keeps
 * retrying a connection until one succeeds or the limit is used up. It checks the static
 * MainActivity.isBindingEnabled, which the receiver sets on a connect. It also clears
 * MainActivity.autoConnectEnabled on exit, so only one loop runs at a time.
 */
package com.vp.fever;

final class ConnectRetryRunnable implements Runnable {
    final MainStateReceiver receiver;

    ConnectRetryRunnable(MainStateReceiver receiver) {
        this.receiver = receiver;
    }

    // Retries the connection until it succeeds or the retry limit is passed
    @Override
    public final void run() {
        // Counts the first try as attempt 1. With retryLimit = 3, messages 0 and 1 are sent again
        // at attempts 2 and 3, and attempt 4 sends message 2 and ends the loop, for three
        // connection tries in all.
        int attempt = 1;
        receiver.activity.reconnectHandler.sendEmptyMessage(1);
        while (true) {
            try {
                // An interrupt only cuts the wait short: the exception is logged and the loop goes
                // on.
                Thread.sleep(receiver.activity.retryDelayMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A successful connection, seen as isBindingEnabled becoming true, ends the loop at
            // once, whatever the count.
            if (!MainActivity.isBindingEnabled) {
                if (!MainActivity.isBindingEnabled && attempt <= receiver.activity.retryLimit) {
                    attempt++;
                    if (attempt <= receiver.activity.retryLimit) {
                        receiver.activity.reconnectHandler.sendEmptyMessage(0);
                        receiver.activity.reconnectHandler.sendEmptyMessage(1);
                    } else {
                        receiver.activity.reconnectHandler.sendEmptyMessage(2);
                        break;
                    }
                }
            } else {

                break;
            }
        }
        // Re-arms the guard so the next disconnection can start a new loop; it runs on every exit
        // path, success or give-up.
        MainActivity.autoConnectEnabled = true;
    }
}
