/*
 * A background loop that reads lines from a SocketClient's reader, pausing 200 ms before each
 * read. A line containing "BEATHEART" is split on ";" and sent to the messenger with the parts as
 * obj. After each non-null line, the current static instance's lastMessage is cleared. Null reads,
 * an I/O error or an interrupt close the client. The loop ends when the client's socket is null or
 * the thread is interrupted, then closes the client once more.
 */
package com.selmevo.heytaxi.usuario.networking;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;

class SocketReader implements Runnable {
    final SocketClient client;
    final Messenger messenger;

    SocketReader(SocketClient client, Messenger messenger) {
        this.client = client;
        this.messenger = messenger;
    }

    @Override
    public void run() {

        // the connection is closed after five empty reads
        int emptyReadsLeft=5;
        // Stops once its client is closed (close() drops the socket).
        while (client.socket != null && !Thread.interrupted()) {
            try {
                // An interrupt from close() surfaces here as an InterruptedException if it arrives
                // during the sleep.
                Thread.sleep(200L);
                client.lastMessage = client.reader.readLine();
                Log.e("ClientScoket", "this come from server " + client.lastMessage );
                if (client.lastMessage == null)
                {
                    // readLine returns null at end of stream. The counter is never reset, so five
                    // nulls in total, not necessarily in a row, close the client.
                    emptyReadsLeft--;
                    if(emptyReadsLeft==0)
                    {
                        // Interrupting itself makes the loop condition fail on the next check.
                        Thread.currentThread().interrupt();
                        client.close();
                    }
                }
                if (client.lastMessage != null) {
                    client.reader.mark(1024);
                    if (client.lastMessage.contains("BEATHEART"))
                    {
                        // For example, "BEATHEART;12;34" gives the parts "BEATHEART", "12" and
                        // "34".
                        String[] arguments = client.lastMessage.split(";");
                        if (messenger != null) {
                            Message message = new Message();
                            message.arg1 = 1;
                            message.obj = arguments;
                            try {
                                messenger.send(message);
                            } catch (RemoteException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    try{
                        // Goes through the static instance; after close() that is null, and the
                        // NullPointerException is caught and logged.
                        SocketClient.getInstance().lastMessage = "";
                    }catch(NullPointerException ex){
                        Log.d("ClientSocket", "No hay instancia v\u00e1lida");
                    }
                }

            } catch (IOException ex) {
                Log.d("ClientSocket", "Error de I/O " + ex.getMessage());
                client.close();
            } catch (InterruptedException ex) {
                Log.d("ClientSocket", "Hilo NodeJS interrumpido " + ex.getMessage());
                client.close();
            }
        }
        // Closes the client whichever way the loop ended; close() checks each field for null, so
        // repeated calls are tolerated.
        client.close();
    }
}
