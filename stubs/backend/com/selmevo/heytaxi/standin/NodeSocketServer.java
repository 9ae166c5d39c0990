/*
 * Stand-in backend (see StandIn): stands in for the node socket server (TCP) that NodeService keeps.
 * Reads the "TRAMA;<event>;<payload>" frames the app sends (ended by "\r", or by the end of a JSON
 * payload) and answers with the "BEATHEART;<channel>;Event:<event>;<payload>" lines SocketReader and
 * ServiceMessageHandler parse: a driver-location request gets the ride's driver position, a
 * new-service request the new ride. A registered token or a cancel frame is taken as it comes.
 */
package com.selmevo.heytaxi.standin;

import static com.selmevo.heytaxi.standin.Store.obj;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.reflect.TypeToken;
import com.selmevo.heytaxi.standin.Store.Refused;
import com.selmevo.heytaxi.standin.Store.Ride;
import com.selmevo.heytaxi.standin.Store.User;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

final class NodeSocketServer implements Runnable {
    private static final Type FIELDS = new TypeToken<Map<String, String>>() { }.getType();
    private final ServerSocket server;

    NodeSocketServer(ServerSocket server) {
        this.server = server;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Socket socket = server.accept();
                StandIn.daemon(() -> serve(socket), "stand-in node client").start();
            } catch (IOException e) {
                System.out.println("[stand-in] node: " + e);
            }
        }
    }

    private void serve(Socket socket) {
        String[] token = {null};
        try (socket; Reader in = new InputStreamReader(socket.getInputStream(), UTF_8);
             Writer out = new OutputStreamWriter(socket.getOutputStream(), UTF_8)) {
            StringBuilder frame = new StringBuilder();
            int depth = 0;
            boolean quoted = false, escaped = false;
            for (int c; (c = in.read()) >= 0; ) {
                char ch = (char) c;
                if (depth == 0 && (ch == '\r' || ch == '\n')) {
                    answer(frame, token, out);
                    continue;
                }
                frame.append(ch);
                if (escaped) {
                    escaped = false;
                } else if (quoted) {
                    escaped = ch == '\\';
                    quoted = ch != '"';
                } else if (ch == '"' && depth > 0) {
                    quoted = true;
                } else if (ch == '{') {
                    depth++;
                } else if (ch == '}' && depth > 0 && --depth == 0) {
                    answer(frame, token, out);
                }
            }
        } catch (IOException e) {
            System.out.println("[stand-in] node: " + e);
        }
    }

    private void answer(StringBuilder frame, String[] token, Writer out) throws IOException {
        String[] parts = frame.toString().trim().split(";", 3);
        frame.setLength(0);
        if (parts.length < 3 || !parts[0].equals("TRAMA")) {
            return;
        }
        System.out.println("[stand-in] node: " + parts[1]);
        String line = null;
        Store store = StandIn.store;
        try {
            synchronized (store) {
                line = answer(store, parts[1], parts[2].trim(), token);
            }
        } catch (RuntimeException e) {
            System.out.println("[stand-in] node: " + e);
        }
        if (line != null) {
            out.write(line + "\n");
            out.flush();
        }
    }

    private static String answer(Store store, String event, String payload, String[] token) {
        if (event.equals("client-user-register-on-channel")) {
            token[0] = payload;
        } else if (event.equals("client-driver-location-on-service")) {
            Ride ride = store.rides.get(payload);
            if (ride != null && ride.taxista != null) {
                return beat("presence-carrera-" + ride.id, event, obj("latitud", Double.parseDouble((String) ride.taxista.get("latitud")),
                        "longitud", Double.parseDouble((String) ride.taxista.get("longitud"))));
            }
        } else if (event.equals("client-request-new-service")) {
            // The JSON of the app's ServiceSession, its fields under the names the REST call uses.
            Map<String, String> s = Web.GSON.fromJson(payload, FIELDS);
            Map<String, String> p = new HashMap<>();
            String[][] names = {{"address", "direccion"}, {"instructions", "instrucciones"}, {"latitude", "latitud"},
                    {"longitude", "longitud"}, {"realLatitude", "latitud_real"}, {"realLongitude", "longitud_real"}, {"serviceType", "tipo_carrera"}};
            for (String[] name : names) {
                if (s.get(name[0]) != null) {
                    p.put(name[1], s.get(name[0]));
                }
            }
            Object result;
            try {
                User user = store.user(s.get("userToken") != null ? s.get("userToken") : token[0]);
                result = Store.ok("carrera", Store.rideJson(store.createRide(user, p)));
            } catch (Refused refused) {
                result = Store.error(refused.getMessage());
            }
            return beat("node", "client-new-service-response", result);
        } else if (event.equals("client-user-cancel-service")) {
            Map<String, String> s = Web.GSON.fromJson(payload, FIELDS);
            User user = store.user(s.get("user_token") != null ? s.get("user_token") : token[0]);
            store.rideEvent(store.ride(user, s.get("carrera_id")), "8", s.get("fecha_hora"), s.get("latitud"), s.get("longitud"));
        }
        return null;
    }

    /** The payload may hold no ";", the line's separator. */
    private static String beat(String channel, String event, Object payload) {
        return "BEATHEART;Channel:" + channel + ";Event:" + event + ";" + Web.GSON.toJson(payload).replace(';', ',');
    }
}
