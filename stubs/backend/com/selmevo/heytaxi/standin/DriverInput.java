/*
 * Stand-in backend (see StandIn): stands in for the driver's app, which dispatch commands; nothing
 * plays a driver by itself. A documented HTTP input lets a run or a test act as the driver: each call
 * (parameters as query string or form, "carrera" the ride id) records on the ride what the driver
 * did and publishes on "presence-carrera-<id>" exactly what a driver's app would trigger there.
 *   POST /driver/accept    [nombre celular placa modelo codigo tiempo latitud longitud]  the driver takes the
 *                          ride: client-driver-accept-service and client-driver-accepted-service with
 *                          message.taxista (details not given are made up; the position defaults to the pickup)
 *   POST /driver/move      latitud longitud   sets the position the node socket reports (0,0: no GPS);
 *                          client-driver-location-on-service
 *   POST /driver/event     idevento [mensaje]   client-driver-event-service {idevento, message}
 *   POST /driver/cancel    [mensaje]   the driver cancels: client-driver-cancel-service
 *   POST /driver/reallocate  [driver details as for accept]   without details the driver drops the ride and
 *                          the search for another starts; with them, that driver takes it (message.taxista);
 *                          client-driver-reallocate-service
 *   POST /driver/cancelled-by-reallocation  [mensaje]   no other driver: client-service-cancelledbyreallocation
 *                          with message.code 15 and message.eventualidad.message
 *   GET  /driver/ride      the ride as stored (state, driver, events the user's app sent, rating)
 *   POST /standin/version  version_usuario   the version clientes/configuracion reports
 * Each answers {"success": true, "data": {"carrera": ..., "suscriptores": n, "entregados": n}}: how many
 * connections are on the ride's channel, and how many got each event.
 */
package com.selmevo.heytaxi.standin;

import static com.selmevo.heytaxi.standin.Store.obj;

import com.selmevo.heytaxi.standin.Store.Refused;
import com.selmevo.heytaxi.standin.Store.Ride;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DriverInput implements HttpHandler {
    private static final String[] DETAILS = {"nombre", "celular", "placa", "modelo", "codigo", "tiempo", "latitud", "longitud"};

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Store store = StandIn.store;
        Map<String, Object> events = new LinkedHashMap<>();
        Map<String, Object> ride;
        try {
            Map<String, String> p = Web.params(exchange);
            synchronized (store) {
                if (path.equals("/standin/version")) {
                    store.userVersion = Store.required(p, "version_usuario", "Falta version_usuario");
                    Web.json(exchange, 200, Store.ok("configuracion", obj("version_usuario", store.userVersion)));
                    return;
                }
                Ride r = store.rides.get(p.getOrDefault("carrera", ""));
                if (r == null) {
                    throw new Refused(404, "La carrera no existe");
                }
                if (!path.equals("/driver/ride")) {
                    act(store, r, path, p, events);
                }
                ride = Store.rideJson(r);
            }
        } catch (Refused refused) {
            Web.json(exchange, refused.status, Store.error(refused.getMessage()));
            return;
        }
        String channel = "presence-carrera-" + ride.get("id");
        int delivered = 0;
        for (Map.Entry<String, Object> event : events.entrySet()) {
            delivered = StandIn.pusher.publish(channel, event.getKey(), event.getValue());
        }
        Web.json(exchange, 200, Store.ok("carrera", ride, "suscriptores", StandIn.pusher.subscribers(channel), "entregados", delivered));
    }

    /** Records what the driver did on the ride and puts the events to publish, in order. */
    private static void act(Store store, Ride ride, String path, Map<String, String> p, Map<String, Object> events) {
        if (Store.over(ride)) {
            throw new Refused(409, "La carrera ya terminó");
        }
        switch (path) {
            case "/driver/accept":
                if (ride.taxista != null) {
                    throw new Refused(409, "La carrera ya tiene taxista");
                }
                assign(store, ride, p);
                events.put("client-driver-accept-service", driverMessage(ride));
                events.put("client-driver-accepted-service", driverMessage(ride));
                break;
            case "/driver/move":
                if (ride.taxista == null) {
                    throw new Refused(409, "La carrera aún no tiene taxista");
                }
                ride.taxista.put("latitud", Store.coordinate(p.getOrDefault("latitud", "")));
                ride.taxista.put("longitud", Store.coordinate(p.getOrDefault("longitud", "")));
                events.put("client-driver-location-on-service", obj("idcarrera", ride.id,
                        "latitud", ride.taxista.get("latitud"), "longitud", ride.taxista.get("longitud")));
                break;
            case "/driver/event": {
                int id;
                try {
                    id = Integer.parseInt(Store.required(p, "idevento", "Falta idevento"));
                } catch (NumberFormatException e) {
                    throw new Refused(400, "idevento no es un número");
                }
                String message = p.getOrDefault("mensaje", "");
                ride.eventos.add(obj("origen", "taxista", "idevento", id, "mensaje", message));
                events.put("client-driver-event-service", obj("idcarrera", ride.id, "idevento", id, "message", message));
                break;
            }
            case "/driver/cancel":
                ride.estado = "cancelada";
                events.put("client-driver-cancel-service", eventuality(ride, "15", p.getOrDefault("mensaje", "El taxista canceló tu servicio")));
                break;
            case "/driver/reallocate":
                if (p.keySet().stream().anyMatch(List.of(DETAILS)::contains)) {
                    assign(store, ride, p);
                    events.put("client-driver-reallocate-service", driverMessage(ride));
                } else {
                    ride.taxista = null;
                    ride.estado = "reasignando";
                    events.put("client-driver-reallocate-service", obj("idcarrera", ride.id, "message", obj("code", "4")));
                }
                break;
            case "/driver/cancelled-by-reallocation":
                ride.estado = "cancelada";
                events.put("client-service-cancelledbyreallocation",
                        eventuality(ride, "15", p.getOrDefault("mensaje", "No encontramos otro taxi para tu servicio")));
                break;
            default:
                throw new Refused(404, "No existe " + path);
        }
    }

    private static void assign(Store store, Ride ride, Map<String, String> p) {
        ride.taxista = store.newDriver(ride, p);
        ride.estado = "asignada";
        ride.eventos.add(obj("origen", "taxista", "taxista", ride.taxista.get("nombre")));
    }

    private static Map<String, Object> driverMessage(Ride ride) {
        return obj("idcarrera", ride.id, "message", obj("code", "2", "taxista", Store.driverJson(ride)));
    }

    private static Map<String, Object> eventuality(Ride ride, String code, String message) {
        ride.eventos.add(obj("origen", "taxista", "code", code, "mensaje", message));
        return obj("idcarrera", ride.id, "message", obj("code", code, "eventualidad", obj("message", message)));
    }
}
