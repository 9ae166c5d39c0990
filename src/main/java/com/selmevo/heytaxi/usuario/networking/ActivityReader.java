package com.selmevo.heytaxi.usuario.networking;

import java.io.IOException;

class ActivityReader implements Runnable {
    final MainActivity activity;

    ActivityReader(MainActivity actividad) {
        activity = actividad;
    }

    @Override
    public void run() {
        while (!Thread.interrupted()) {
            try {
                String line = activity.reader.readLine();

                if (line != null)
                {
                    activity.runOnUiThread(new NoOpRunnable(this));
                }
                else
                {
                    // The peer closed the stream: reading again would only spin.
                    return;
                }

            } catch (IOException ex) {
                // A failed read (the socket closed by onPause or by the peer) ends the reader.
                return;
            }
        }
    }
}
