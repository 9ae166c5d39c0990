/*
 * Stand-in backend (see StandIn): the memory behind the app's servers. Users with their session
 * tokens, favourites, rides with their driver, events and rating, and the user version the
 * configuration call reports. The parts work on it while holding its lock; none calls the Pusher
 * part while holding it.
 */
package com.selmevo.heytaxi.standin;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final class User {
        String id, nombre, celular, email, clave, appversion;
    }

    static final class Favorite {
        String id, userId, nombre, direccion, latitud, longitud;
    }

    static final class Ride {
        String id, userId, direccion, instrucciones, latitud, longitud, latitudReal, longitudReal, tipo, fecha, puntuacion;
        String estado = "solicitada";
        boolean abordado;
        Map<String, Object> taxista;
        final List<Map<String, Object>> eventos = new ArrayList<>();
    }

    /** A refused call: its HTTP status and the message the app shows. */
    static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Favorite> favorites = new LinkedHashMap<>();
    final Map<String, Ride> rides = new LinkedHashMap<>();
    /** The version the configuration call reports; the app's own is "v<versionName>(<versionCode>)". */
    String userVersion = "v1.0(1)";
    private final SecureRandom random = new SecureRandom();
    private int lastId, lastDriver;

    String newId() {
        return String.valueOf(++lastId);
    }

    String newToken() {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            token.append(String.format("%08x", random.nextInt()));
        }
        return token.toString();
    }

    User user(String token) {
        User user = token == null ? null : users.get(tokens.get(token));
        if (user == null) {
            throw new Refused(401, "Tu sesión terminó, ingresa de nuevo");
        }
        return user;
    }

    User byEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    Ride ride(User user, String id) {
        Ride ride = id == null ? null : rides.get(id.trim());
        if (ride == null || !ride.userId.equals(user.id)) {
            throw new Refused(404, "La carrera no existe");
        }
        return ride;
    }

    static boolean over(Ride ride) {
        return ride.estado.equals("cancelada") || ride.puntuacion != null;
    }

    Ride createRide(User user, Map<String, String> p) {
        Ride ride = new Ride();
        ride.direccion = required(p, "direccion", "Escribe la dirección donde te recogemos");
        ride.latitud = coordinate(p.get("latitud"));
        ride.longitud = coordinate(p.get("longitud"));
        ride.instrucciones = p.getOrDefault("instrucciones", "");
        ride.latitudReal = p.get("latitud_real");
        ride.longitudReal = p.get("longitud_real");
        ride.tipo = p.get("tipo_carrera");
        ride.fecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        ride.userId = user.id;
        ride.id = newId();
        rides.put(ride.id, ride);
        return ride;
    }

    /** Records an event the user's app sent for its ride (8 cancels, 11 boards) and gives its message. */
    String rideEvent(Ride ride, String idevento, String fecha, String latitud, String longitud) {
        if (over(ride)) {
            throw new Refused(409, "La carrera ya terminó");
        }
        if ("11".equals(idevento) && ride.taxista == null) {
            throw new Refused(409, "La carrera aún no tiene taxista");
        }
        ride.eventos.add(obj("origen", "cliente", "idevento", idevento, "fecha_hora", fecha, "latitud", latitud, "longitud", longitud));
        if ("8".equals(idevento)) {
            ride.estado = "cancelada";
            return "Tu servicio fue cancelado";
        }
        if ("11".equals(idevento)) {
            ride.abordado = true;
            ride.estado = "abordada";
            return "Abordaje registrado, buen viaje";
        }
        return "Evento registrado";
    }

    /** Records a client event the user's app triggered on the ride's channel. */
    void channelEvent(String rideId, String event, String data) {
        Ride ride = rides.get(rideId);
        if (ride != null) {
            ride.eventos.add(obj("origen", "canal", "evento", event, "datos", data));
            if (event.equals("client-user-cancel-service") && !over(ride)) {
                ride.estado = "cancelada";
            }
        }
    }

    /** A driver for the ride from the details given, the missing ones made up for a new driver. */
    Map<String, Object> newDriver(Ride ride, Map<String, String> p) {
        int n = ++lastDriver;
        String latitud = coordinate(p.getOrDefault("latitud", ride.latitud));
        String longitud = coordinate(p.getOrDefault("longitud", ride.longitud));
        long minutes = Math.max(1, Math.round(distanceKm(latitud, longitud, ride.latitud, ride.longitud) / 0.4));
        return obj("id", "T" + n,
                "nombre", p.getOrDefault("nombre", "Conductor " + n),
                "celular", p.getOrDefault("celular", String.format("300%07d", n)),
                "foto_url", "http://" + StandIn.HOST + ":" + StandIn.HTTP_PORT + "/avatars/T" + n + ".png",
                "vehiculo", obj("placa", p.getOrDefault("placa", String.format("TAX%03d", n)), "modelo", p.getOrDefault("modelo", "Sedán")),
                "codigo_seguridad", p.getOrDefault("codigo", String.format("%04d", random.nextInt(10000))),
                "tiempo", p.getOrDefault("tiempo", String.valueOf(minutes)),
                "latitud", latitud,
                "longitud", longitud);
    }

    /** The ride's driver as the app reads it ("taxista"), with whether the user boarded. */
    static Map<String, Object> driverJson(Ride ride) {
        if (ride.taxista == null) {
            return null;
        }
        Map<String, Object> driver = new LinkedHashMap<>(ride.taxista);
        driver.put("abordado", ride.abordado);
        return driver;
    }

    static Map<String, Object> rideJson(Ride ride) {
        return obj("id", ride.id, "estado", ride.estado, "direccion", ride.direccion, "instrucciones", ride.instrucciones,
                "latitud", ride.latitud, "longitud", ride.longitud, "fecha", ride.fecha, "abordado", ride.abordado,
                "puntuacion", ride.puntuacion, "taxista", driverJson(ride), "eventos", new ArrayList<>(ride.eventos));
    }

    static Map<String, Object> userJson(User user, String token) {
        return obj("id", user.id, "nombre", user.nombre, "celular", user.celular, "email", user.email, "user_token", token, "appversion", user.appversion);
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** {"success": true, "data": {...}}. */
    static Map<String, Object> ok(Object... data) {
        return obj("success", true, "data", obj(data));
    }

    /** {"success": false, "errors": [{"message": ...}]}. */
    static Map<String, Object> error(String message) {
        return obj("success", false, "errors", List.of(obj("message", message)));
    }

    static String required(Map<String, String> p, String key, String message) {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Refused(400, message);
        }
        return value.trim();
    }

    static String coordinate(String value) {
        try {
            double number = Double.parseDouble(value.trim());
            if (Math.abs(number) <= 180) {
                return value.trim();
            }
        } catch (RuntimeException e) {
            // refused below
        }
        throw new Refused(400, "La ubicación no es válida");
    }

    static double distanceKm(String lat1, String lng1, String lat2, String lng2) {
        double a1 = Math.toRadians(Double.parseDouble(lat1)), a2 = Math.toRadians(Double.parseDouble(lat2));
        double dLat = a2 - a1, dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
