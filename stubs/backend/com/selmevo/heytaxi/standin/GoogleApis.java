/*
 * Stand-in backend (see StandIn): stands in for the Google web APIs the app calls through
 * AppConfig.googleApiBase. Reverse geocoding (/maps/api/geocode/json?latlng=lat,lng) derives a
 * plain street address from the coordinates; the static map (/maps/api/staticmap?center=..&size=WxH)
 * is a renderer, a plain PNG of streets with the centre marked. It also serves the drivers' photos
 * (/avatars/<driver>.png) as plain PNGs.
 */
package com.selmevo.heytaxi.standin;

import static com.selmevo.heytaxi.standin.Store.obj;
import static java.nio.charset.StandardCharsets.US_ASCII;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class GoogleApis implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = Web.params(exchange);
        double[] at = point(p.getOrDefault("latlng", p.get("center")));
        if (path.equals("/maps/api/geocode/json")) {
            Web.json(exchange, 200, at == null ? obj("results", List.of(), "status", "INVALID_REQUEST")
                    : obj("results", List.of(obj("formatted_address", address(at[0], at[1]),
                            "geometry", obj("location", obj("lat", at[0], "lng", at[1])))), "status", "OK"));
        } else if (path.equals("/maps/api/staticmap") && at != null) {
            String[] size = p.getOrDefault("size", "320x320").split("x");
            int width = Math.max(1, Math.min(640, Integer.parseInt(size[0])));
            int height = Math.max(1, Math.min(640, Integer.parseInt(size[1])));
            // Streets every 40 px, shifted with the centre; the centre is a red dot.
            int dx = (int) Math.abs(at[1] * 100000) % 40, dy = (int) Math.abs(at[0] * 100000) % 40;
            Web.send(exchange, 200, "image/png", png(width, height, (x, y) ->
                    Math.hypot(x - width / 2, y - height / 2) < 10 ? 0xD32F2F
                            : (x + dx) % 40 < 6 || (y + dy) % 40 < 6 ? 0xFFFFFF : 0xE8E4DA));
        } else if (path.startsWith("/avatars/")) {
            int color = 0x404040 | (path.hashCode() & 0x7F7F7F);
            Web.send(exchange, 200, "image/png", png(96, 96, (x, y) -> Math.hypot(x - 48, y - 48) < 40 ? color : 0xDDDDDD));
        } else {
            Web.json(exchange, 400, obj("status", "INVALID_REQUEST"));
        }
    }

    /** "lat,lng" as numbers, or null. */
    private static double[] point(String text) {
        try {
            String[] parts = text.split(",");
            return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A street address the same coordinates always give, e.g. "Calle 84 # 53-12, Barranquilla, Colombia". */
    static String address(double latitude, double longitude) {
        int street = 1 + (int) (Math.abs(latitude) * 1000) % 120;
        int avenue = 1 + (int) (Math.abs(longitude) * 1000) % 90;
        int number = (int) (Math.abs(latitude * longitude) * 100000) % 100;
        return String.format("Calle %d # %d-%02d, Barranquilla, Colombia", street, avenue, number);
    }

    /** An RGB PNG whose pixel colours the function gives. */
    static byte[] png(int width, int height, IntBinaryOperator color) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                out.write(0);
                for (int x = 0; x < width; x++) {
                    int rgb = color.applyAsInt(x, y);
                    out.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(US_ASCII));
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes(US_ASCII));
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
