/*
 * Stand-in backend (see StandIn): stands in for the app's REST API under /cabs/v3/api/ (the
 * api.plist methods and the calls built on AppConfig.baseUrl) and for the Pusher auth URL
 * (AppConfig.loginUrl). Users, tokens (the user_token header), favourites and rides are really
 * stored and checked in the Store; answers use the JSON shapes the app reads.
 */
package com.selmevo.heytaxi.standin;

import static com.selmevo.heytaxi.standin.Store.obj;
import static com.selmevo.heytaxi.standin.Store.ok;
import static com.selmevo.heytaxi.standin.Store.required;

import com.selmevo.heytaxi.standin.Store.Favorite;
import com.selmevo.heytaxi.standin.Store.Refused;
import com.selmevo.heytaxi.standin.Store.Ride;
import com.selmevo.heytaxi.standin.Store.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class RestApi implements HttpHandler {
    static final String BASE = "/cabs/v3/api/";
    private final Store store = StandIn.store;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = exchange.getRequestMethod() + " " + (path.startsWith(BASE) ? path.substring(BASE.length()) : path);
        Object answer;
        int status = 200;
        try {
            Map<String, String> p = Web.params(exchange);
            String token = exchange.getRequestHeaders().getFirst("user_token");
            String id = p.getOrDefault("id", exchange.getRequestHeaders().getFirst("id"));
            synchronized (store) {
                answer = answer(call, p, token, id);
            }
        } catch (Refused refused) {
            status = refused.status;
            answer = Store.error(refused.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = Store.error("Error del servidor: " + e);
        }
        Web.json(exchange, status, answer);
    }

    private Object answer(String call, Map<String, String> p, String token, String id) {
        switch (call) {
            case "POST clientes/registro":
                return signUp(p);
            case "POST clientes/login":
                return logIn(p);
            case "POST clientes/recuperar_clave": {
                String email = required(p, "email", "Escribe tu correo");
                if (store.byEmail(email) == null) {
                    throw new Refused(404, "No hay una cuenta con el correo " + email);
                }
                return ok("informacion", obj("mensaje", "Enviamos a " + email + " las instrucciones para recuperar tu clave"));
            }
            case "POST clientes/logout":
                store.user(token);
                store.tokens.remove(token);
                return ok("informacion", obj("mensaje", "Cerraste tu sesión"));
            case "PUT clientes/perfil":
                return updateProfile(store.user(token), token, p);
            case "GET clientes/configuracion":
                return ok("configuracion", obj("version_usuario", store.userVersion));
            case "PUT clientes/appversion": {
                User user = store.user(token);
                user.appversion = required(p, "appversion", "Falta la versión de la aplicación");
                return ok("cliente", Store.userJson(user, token));
            }
            case "GET usuarios/autorizacion":
                return ok("cliente", Store.userJson(store.user(token), token));
            case "GET favoritos":
                return listFavorites(store.user(token));
            case "POST favoritos":
            case "PUT favoritos":
                return saveFavorite(store.user(token), call.startsWith("PUT") ? id : null, p);
            case "DELETE favoritos":
                return ok("favorito", favoriteJson(store.favorites.remove(favorite(store.user(token), id).id)));
            case "POST carreras/solicitar":
                return ok("carrera", Store.rideJson(store.createRide(store.user(token), p)));
            case "GET carreras/consultar":
                return ok("carrera", Store.rideJson(store.ride(store.user(token), p.getOrDefault("idcarrera", id))));
            case "POST carreras/cancelar":
            case "POST carreras/abordaje": {
                Ride ride = store.ride(store.user(token), p.get("idcarrera"));
                String event = p.getOrDefault("idevento", call.endsWith("cancelar") ? "8" : "11");
                String message = store.rideEvent(ride, event, p.get("fecha_hora"), p.get("latitud"), p.get("longitud"));
                return ok("carrera", Store.rideJson(ride), "informacion", obj("mensaje", message));
            }
            case "GET carreras/restaurar":
                return restore(store.ride(store.user(token), p.get("idcarrera")));
            case "PUT carreras/calificar":
                return rate(store.ride(store.user(token), p.get("idcarrera")), p);
            case "GET carreras/recientes":
                return recents(store.user(token));
            case "POST pusher/login":
                return PusherServer.authorize(store.user(p.get("auth_token")), p.get("socket_id"), p.get("channel_name"));
            default:
                throw new Refused(404, "No existe " + call);
        }
    }

    private Object signUp(Map<String, String> p) {
        String email = email(p);
        if (store.byEmail(email) != null) {
            throw new Refused(409, "Ya hay una cuenta con el correo " + email);
        }
        User user = new User();
        user.email = email;
        user.clave = required(p, "clave", "Escribe una clave");
        user.nombre = p.getOrDefault("nombre", "");
        user.celular = p.getOrDefault("celular", "");
        user.appversion = p.get("appversion");
        user.id = store.newId();
        store.users.put(user.id, user);
        return session(user);
    }

    private Object logIn(Map<String, String> p) {
        User user = store.byEmail(required(p, "email", "Escribe tu correo"));
        if (user == null || !user.clave.equals(p.get("clave"))) {
            throw new Refused(401, "El correo o la clave no son correctos");
        }
        return session(user);
    }

    private Object session(User user) {
        String token = store.newToken();
        store.tokens.put(token, user.id);
        return ok("cliente", Store.userJson(user, token));
    }

    private Object updateProfile(User user, String token, Map<String, String> p) {
        if (p.containsKey("clave_actual") || p.containsKey("clave_nueva")) {
            if (!user.clave.equals(p.get("clave_actual"))) {
                throw new Refused(400, "La clave actual no es correcta");
            }
            user.clave = required(p, "clave_nueva", "Escribe la clave nueva");
        }
        String email = p.containsKey("email") ? email(p) : user.email;
        User owner = store.byEmail(email);
        if (owner != null && owner != user) {
            throw new Refused(409, "Ya hay una cuenta con el correo " + email);
        }
        if (p.containsKey("nombre")) {
            user.nombre = required(p, "nombre", "Escribe tu nombre");
        }
        user.celular = p.getOrDefault("celular", user.celular);
        user.email = email;
        return ok("cliente", Store.userJson(user, token));
    }

    private static String email(Map<String, String> p) {
        String email = required(p, "email", "Escribe tu correo").toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refused(400, "El correo " + email + " no es válido");
        }
        return email;
    }

    private Object listFavorites(User user) {
        List<Object> list = new ArrayList<>();
        for (Favorite favorite : store.favorites.values()) {
            if (favorite.userId.equals(user.id)) {
                list.add(favoriteJson(favorite));
            }
        }
        return ok("favorito", list);
    }

    private Favorite favorite(User user, String id) {
        Favorite favorite = id == null ? null : store.favorites.get(id.trim());
        if (favorite == null || !favorite.userId.equals(user.id)) {
            throw new Refused(404, "El favorito no existe");
        }
        return favorite;
    }

    private Object saveFavorite(User user, String id, Map<String, String> p) {
        Favorite favorite = id == null ? new Favorite() : favorite(user, id);
        favorite.nombre = required(p, "nombre", "Escribe un nombre para el favorito");
        favorite.direccion = required(p, "direccion", "Escribe la dirección del favorito");
        favorite.latitud = Store.coordinate(p.getOrDefault("latitud", favorite.latitud));
        favorite.longitud = Store.coordinate(p.getOrDefault("longitud", favorite.longitud));
        if (id == null) {
            favorite.userId = user.id;
            favorite.id = store.newId();
            store.favorites.put(favorite.id, favorite);
        }
        return ok("favorito", favoriteJson(favorite));
    }

    private static Object favoriteJson(Favorite f) {
        return obj("id", f.id, "nombre", f.nombre, "direccion", f.direccion, "latitud", f.latitud, "longitud", f.longitud);
    }

    private Object restore(Ride ride) {
        if (Store.over(ride)) {
            throw new Refused(409, "La carrera ya terminó");
        }
        if (ride.taxista == null) {
            throw new Refused(409, "La carrera aún no tiene taxista");
        }
        // "extra" is the ride's last driver message, as a JSON string.
        String extra = Web.GSON.toJson(obj("idcarrera", ride.id, "message", obj("code", "2", "taxista", Store.driverJson(ride))));
        return ok("carrera", Store.rideJson(ride), "extra", extra);
    }

    private Object rate(Ride ride, Map<String, String> p) {
        if (ride.puntuacion != null) {
            throw new Refused(409, "Ya calificaste esta carrera");
        }
        String score = required(p, "puntuacion", "Elige una calificación");
        if (!score.matches("[1-5]")) {
            throw new Refused(400, "La calificación va de 1 a 5");
        }
        ride.puntuacion = score;
        ride.eventos.add(obj("origen", "cliente", "puntuacion", score, "fecha_hora", p.get("fecha_hora")));
        return ok("carrera", Store.rideJson(ride), "informacion", obj("mensaje", "Gracias por calificar tu servicio"));
    }

    private Object recents(User user) {
        List<Object> list = new ArrayList<>();
        for (Ride ride : store.rides.values()) {
            if (ride.userId.equals(user.id)) {
                Map<String, Object> driver = ride.taxista;
                Map<?, ?> car = driver == null ? Map.of() : (Map<?, ?>) driver.get("vehiculo");
                list.add(0, obj("id", ride.id, "direccion", ride.direccion, "fecha", ride.fecha, "latitud", ride.latitud,
                        "longitud", ride.longitud, "taxista", driver == null ? "" : driver.get("nombre"),
                        "celular", driver == null ? "" : driver.get("celular"), "placa", car.containsKey("placa") ? car.get("placa") : ""));
            }
        }
        return ok("carrera", list);
    }
}
