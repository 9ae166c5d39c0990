/*
 * Stand-in backend (see StandIn): stands in for the Pusher service, over WebSocket with the Pusher
 * protocol as pusher-java-client 1.4.0 speaks it (ws://host:port/app/<key>). Connection with its
 * socket id, subscriptions to presence and private channels checked against the signature the auth
 * URL made, member lists, client events relayed to the channel's other members (and, on a ride's
 * channel, recorded on the ride), unsubscribe, ping/pong, and events published by the driver input.
 */
package com.selmevo.heytaxi.standin;

import static com.selmevo.heytaxi.standin.Store.obj;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pusher.java_websocket.WebSocket;
import com.pusher.java_websocket.handshake.ClientHandshake;
import com.pusher.java_websocket.server.WebSocketServer;
import com.selmevo.heytaxi.standin.Store.Refused;
import com.selmevo.heytaxi.standin.Store.User;

import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class PusherServer extends WebSocketServer {
    private final Map<WebSocket, String> socketIds = new HashMap<>();
    /** Channel name to its subscribed connections, each with its member data (null off presence channels). */
    private final Map<String, Map<WebSocket, JsonObject>> channels = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    PusherServer(InetSocketAddress address) {
        super(address);
    }

    /** The auth URL's answer: a subscription signed for this socket, with the user as presence member. */
    static Map<String, Object> authorize(User user, String socketId, String channel) {
        if (socketId == null || channel == null || !channel.matches("(presence|private)-.+")) {
            throw new Refused(403, "Canal no permitido");
        }
        if (channel.startsWith("private-")) {
            return obj("auth", StandIn.PUSHER_KEY + ":" + sign(socketId + ":" + channel));
        }
        String channelData = Web.GSON.toJson(obj("user_id", user.id, "user_info", obj("nombre", user.nombre, "email", user.email)));
        return obj("auth", StandIn.PUSHER_KEY + ":" + sign(socketId + ":" + channel + ":" + channelData), "channel_data", channelData);
    }

    static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(StandIn.PUSHER_SECRET.getBytes(UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized void onOpen(WebSocket conn, ClientHandshake handshake) {
        // Only the path is compared, so the query string the client sends (protocol version and
        // client name) is ignored here, whereas Pusher refuses a missing or unsupported protocol
        // version with its own error codes.
        if (!handshake.getResourceDescriptor().split("\\?")[0].equals("/app/" + StandIn.PUSHER_KEY)) {
            send(conn, "pusher:error", null, obj("code", 4001, "message", "Unknown app key"));
            conn.close(4001, "Unknown app key");
            return;
        }
        String socketId = random.nextInt(1000000) + "." + random.nextInt(1000000);
        socketIds.put(conn, socketId);
        // The stub announces an activity timeout but never pings a silent connection or closes it,
        // unlike Pusher, which drops connections that stay quiet past that timeout without
        // answering a ping.
        send(conn, "pusher:connection_established", null, obj("socket_id", socketId, "activity_timeout", 120));
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String event = message.get("event").getAsString();
        JsonElement data = message.get("data");
        JsonObject fields = data == null ? new JsonObject()
                : data.isJsonObject() ? data.getAsJsonObject() : data.getAsString().startsWith("{") ? JsonParser.parseString(data.getAsString()).getAsJsonObject() : new JsonObject();
        String channel = message.has("channel") ? message.get("channel").getAsString()
                : fields.has("channel") ? fields.get("channel").getAsString() : null;
        if (event.equals("pusher:ping")) {
            send(conn, "pusher:pong", null, obj());
        } else if (event.equals("pusher:subscribe")) {
            subscribe(conn, channel, string(fields, "auth"), string(fields, "channel_data"));
        } else if (event.equals("pusher:unsubscribe")) {
            leave(conn, channel);
        } else if (event.startsWith("client-") && channel != null) {
            String body = data == null ? "{}" : data.isJsonPrimitive() ? data.getAsString() : data.toString();
            // Client events are relayed here with no rate or size limit, unlike Pusher, which
            // limits client events to about ten per second per connection and messages to ten
            // kilobytes.
            if (relay(conn, channel, event, body) && channel.startsWith("presence-carrera-")) {
                synchronized (StandIn.store) {
                    StandIn.store.channelEvent(channel.substring("presence-carrera-".length()), event, body);
                }
            }
        }
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        for (String channel : new ArrayList<>(channels.keySet())) {
            leave(conn, channel);
        }
        socketIds.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        System.out.println("[stand-in] pusher: " + e);
    }

    /** Sends the event to every connection on the channel; gives how many got it. */
    synchronized int publish(String channel, String event, Object data) {
        Map<WebSocket, JsonObject> members = channels.getOrDefault(channel, Map.of());
        for (WebSocket member : members.keySet()) {
            send(member, event, channel, data);
        }
        System.out.println("[stand-in] pusher: " + event + " on " + channel + " to " + members.size());
        return members.size();
    }

    synchronized int subscribers(String channel) {
        return channels.getOrDefault(channel, Map.of()).size();
    }

    private synchronized void subscribe(WebSocket conn, String channel, String auth, String channelData) {
        boolean presence = channel.startsWith("presence-");
        if (presence || channel.startsWith("private-")) {
            String signed = socketIds.get(conn) + ":" + channel + (presence ? ":" + channelData : "");
            if (auth == null || !auth.equals(StandIn.PUSHER_KEY + ":" + sign(signed))) {
                send(conn, "pusher:subscription_error", channel, obj("type", "AuthError", "error", "Invalid signature", "status", 401));
                return;
            }
        }
        JsonObject member = presence ? JsonParser.parseString(channelData).getAsJsonObject() : null;
        // Presence channels here take any number of members, unlike Pusher, which caps a presence
        // channel at 100 members by default.
        Map<WebSocket, JsonObject> members = channels.computeIfAbsent(channel, name -> new LinkedHashMap<>());
        boolean newUser = presence && !userIds(members).contains(member.get("user_id").getAsString());
        members.put(conn, member);
        if (!presence) {
            send(conn, "pusher_internal:subscription_succeeded", channel, obj());
            return;
        }
        Map<String, Object> hash = new LinkedHashMap<>();
        for (JsonObject m : members.values()) {
            hash.put(m.get("user_id").getAsString(), m.get("user_info"));
        }
        send(conn, "pusher_internal:subscription_succeeded", channel,
                obj("presence", obj("ids", new ArrayList<>(hash.keySet()), "hash", hash, "count", hash.size())));
        if (newUser) {
            for (WebSocket other : members.keySet()) {
                if (other != conn) {
                    send(other, "pusher_internal:member_added", channel, member);
                }
            }
        }
    }

    private synchronized void leave(WebSocket conn, String channel) {
        Map<WebSocket, JsonObject> members = channels.get(channel);
        if (members == null || !members.containsKey(conn)) {
            return;
        }
        JsonObject member = members.remove(conn);
        if (members.isEmpty()) {
            channels.remove(channel);
        } else if (member != null && !userIds(members).contains(member.get("user_id").getAsString())) {
            for (WebSocket other : members.keySet()) {
                send(other, "pusher_internal:member_removed", channel, obj("user_id", member.get("user_id").getAsString()));
            }
        }
    }

    /** Relays a client event to the channel's other members; only members of a private or presence channel may. */
    private synchronized boolean relay(WebSocket conn, String channel, String event, String data) {
        Map<WebSocket, JsonObject> members = channels.get(channel);
        if (members == null || !members.containsKey(conn) || !channel.matches("(presence|private)-.+")) {
            return false;
        }
        for (WebSocket other : members.keySet()) {
            if (other != conn) {
                send(other, event, channel, data);
            }
        }
        return true;
    }

    private static List<String> userIds(Map<WebSocket, JsonObject> members) {
        List<String> ids = new ArrayList<>();
        for (JsonObject member : members.values()) {
            if (member != null) {
                ids.add(member.get("user_id").getAsString());
            }
        }
        return ids;
    }

    private static String string(JsonObject fields, String key) {
        return fields.has(key) && !fields.get(key).isJsonNull() ? fields.get(key).getAsString() : null;
    }

    /** Pusher sends "data" as a JSON string. */
    private static void send(WebSocket conn, String event, String channel, Object data) {
        if (!conn.isOpen()) {
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        if (channel != null) {
            message.addProperty("channel", channel);
        }
        message.addProperty("data", data instanceof String ? (String) data : Web.GSON.toJson(data));
        conn.send(message.toString());
    }
}
