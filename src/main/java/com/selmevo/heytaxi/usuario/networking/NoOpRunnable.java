/*
 * Posted to the UI thread for each line ActivityReader reads; it only keeps the reader that posted
 * it.
 */
package com.selmevo.heytaxi.usuario.networking;

class NoOpRunnable implements Runnable {
    final ActivityReader reader;

    NoOpRunnable(ActivityReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
         // noop
    }
}
