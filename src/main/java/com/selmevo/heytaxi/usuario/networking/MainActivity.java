/*
 * Keeps a line-based TCP connection open while the activity is in the foreground. onResume opens
 * the socket, reader and writer on a new thread and starts an ActivityReader on that reader.
 * onPause interrupts the reader thread and closes the streams and socket, which makes a blocked
 * readLine fail. reader is package-visible because ActivityReader reads from it.
 */
package com.selmevo.heytaxi.usuario.networking;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class MainActivity extends Activity {

    private Socket socket;
    BufferedReader reader;
    private BufferedWriter writer;
    private Thread readerThread;

    @Override
    public void onPause() {
        super.onPause();
        // An interrupt alone does not wake a blocked readLine; closing the socket below is what
        // ends it.
        if (readerThread != null) readerThread.interrupt();
        try {
            if (socket != null) {
                socket.getOutputStream().close();
                socket.getInputStream().close();
                socket.close();
            }
        }
        catch (IOException ex) { }
        // Cleared so that a second onPause does not interrupt a thread that has already been
        // stopped.
        readerThread = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Android refuses network on the main thread, so the socket is opened on a thread of its own.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket = new Socket("10.0.2.2", 12345);
                    reader =  new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
                    readerThread = new Thread(new ActivityReader(MainActivity.this));
                    readerThread.start();
                } catch (IOException e) {
                }
            }
        }).start();
    }
}
