/*
 * Holds a single TCP connection to the configured node host and port. The constructor registers
 * itself as the static instance, marks it ready and connected, opens the socket with its reader
 * and writer, and starts a SocketReader thread that forwards incoming lines through the messenger.
 * sendMessage writes only while both flags and the instance are set. close tears down the socket,
 * streams and thread and clears those statics, so getInstance returns null until a new client is
 * built. Because the state is static, a newer client replaces an older one's flags.
 */
package com.selmevo.heytaxi.usuario.networking;

import android.app.Service;
import android.content.Context;
import android.os.Messenger;
import android.util.Log;

import com.splunk.mint.network.util.DelegationException;
import com.selmevo.heytaxi.config.AppConfig;
import com.selmevo.heytaxi.usuario.listeners.EmptyListenerMarker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketClient {

    public Socket socket;
    BufferedReader reader;
    private BufferedWriter writer;
    private Thread thread;
    /**
     * Set true before connecting; an IOException in the constructor clears connected but leaves
     * ready and instance set.
     */
    static boolean connected = false;
    static boolean ready = false;
    static boolean flag = false;
    boolean sent;
    String lastMessage = "";
    private static SocketClient instance;
    private EmptyListenerMarker helper = null;
    public Messenger messenger;
    Service service;


    public SocketClient(Context context, Service service, Messenger messenger) {
        // Assigned before connecting, so getInstance returns this object even if the connection
        // then fails.
        instance = this;
        ready = true;
        connected = true;
        this.service = service;

        Log.d("ClientScoket"," Creando Instancia");

        this.messenger = messenger;
        try {
            try {
                socket = new Socket(AppConfig.nodeHost, AppConfig.nodePort);
            } catch (UnknownHostException ex) {
                Log.e("ClientSocket", "Host " + AppConfig.nodeHost + " no pudo ser encontrado");
                // close() also clears instance, ready and connected, undoing the assignments at
                // the top.
                close();
                return;
            }
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

            thread = new Thread(new SocketReader(this, messenger));
            thread.start();

        } catch (IOException ex) {
            connected = false;
            Log.d("ClientSocket", "posibles errores1 " + ex.getMessage());
        } catch (DelegationException ex) {
            connected = false;
            Log.d("ClientSocket", "posibles errores1 " + ex.getMessage());
        }

    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static SocketClient getInstance() {
        return instance;
    }


    /**
     * Writes the string as given, with no line terminator added. A write failure closes the
     * client, so later calls log and skip until a new client is built.
     */
    public void sendMessage(String message) {
        if (connected && ready && instance != null) {
            if (writer != null) {
                try {
                    writer.write(message);
                    writer.flush();
                } catch (IOException ex) {
                    Log.d("ClientSocket", "posibles errores sendmessage1");
                    close();
                }
                sent = true;
            } else {
                Log.d("ClientSocket", "posibles errores sendmessage2");
                close();
            }
        } else {
            Log.d("ClientSocket", "ignorando envio de mensajes");
        }
    }

    /**
     * Closing the socket first makes a readLine blocked in SocketReader throw, so that thread
     * leaves its loop. In the inner block, shutdownInput on an already closed socket throws, and
     * that IOException is ignored.
     */
    public void close() {


        try {
            if (socket != null)
                socket.close();

            if (reader != null)
                reader.close();

            if (writer != null)
                writer.close();

            if (thread != null)
                thread.interrupt();

            try {
                if (socket != null) {
                    socket.shutdownInput();
                    socket.shutdownOutput();
                    socket.close();
                }
            } catch (IOException ex) {
            }
            if (thread != null)
                thread.interrupt();

            // A null socket ends SocketReader's loop condition, and a null instance makes
            // getInstance return null.
            thread = null;
            connected = false;
            ready = false;
            socket = null;
            instance = null;

        } catch (IOException e) {
            e.printStackTrace();
        }

    }


}
