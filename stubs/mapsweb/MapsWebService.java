/*
 * Small working replacement for Google's directions and reverse-geocoding web services, which
 * can't be reached here: an HTTP server on loopback. A route is a straight walk from the origin to
 * the destination with its great-circle distance; an address is the nearest place of places.tsv
 * within about a kilometre.
 */
package mapsweb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public class MapsWebService {

    private static final double EARTH_RADIUS_METRES = 6371000;
    private static final double NEAR_METRES = 1000;

    private final List<String[]> places = new ArrayList<>();
    private final HttpServer server;

    /**
     * Starts the server on the given loopback port; 0 takes a free one.
     */
    public MapsWebService(int port) throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                MapsWebService.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    places.add(line.split("\t"));
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/maps/api/directions/json", exchange -> answer(exchange, "application/json",
                query -> route(latLng(query.get("origin")), latLng(query.get("destination")))));
        server.createContext("/maps/api/geocode/xml", exchange -> answer(exchange, "text/xml",
                query -> address(latLng(query.get("latlng")))));
        server.start();
    }

    /**
     * The scheme, host and port that the app's back2base.maps.url setting takes.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, String contentType, Function<Map<String, String>, String> service)
            throws IOException {
        int code = 200;
        String body;
        try {
            body = service.apply(query(exchange.getRequestURI().getRawQuery()));
        } catch (RuntimeException e) {
            // Bad or missing parameters give HTTP 400 with plain text, where Google's services
            // answer in their own JSON or XML with an error status.
            code = 400;
            body = "Bad request: " + e;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static double[] latLng(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static String route(double[] from, double[] to) {
        StringBuilder points = new StringBuilder();
        encode(Math.round(from[0] * 1e5), points);
        encode(Math.round(from[1] * 1e5), points);
        encode(Math.round(to[0] * 1e5) - Math.round(from[0] * 1e5), points);
        encode(Math.round(to[1] * 1e5) - Math.round(from[1] * 1e5), points);
        double metres = distance(from, to);
        String text = metres < 1000 ? Math.round(metres) + " m"
                : String.format(Locale.US, "%.1f km", metres / 1000);
        // Only the status, one leg's distance and one step's encoded points are sent; Google's
        // answer also carries durations, addresses, bounds and an overview polyline.
        return "{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"distance\":{\"text\":\"" + text
                + "\",\"value\":" + Math.round(metres) + "},\"steps\":[{\"polyline\":{\"points\":\""
                + points.toString().replace("\\", "\\\\") + "\"}}]}]}]}";
    }

    /**
     * One value of Google's encoded polyline: the sign folded into the low bit, then five bits a
     * character from the lowest, each but the last flagged with 0x20, offset by 63.
     */
    private static void encode(long value, StringBuilder out) {
        long bits = value < 0 ? ~(value << 1) : value << 1;
        while (bits >= 0x20) {
            out.append((char) ((0x20 | (bits & 0x1f)) + 63));
            bits >>= 5;
        }
        out.append((char) (bits + 63));
    }

    private String address(double[] at) {
        String[] nearest = null;
        double nearestMetres = NEAR_METRES;
        for (String[] place : places) {
            double metres = distance(at, new double[]{Double.parseDouble(place[0]), Double.parseDouble(place[1])});
            if (metres <= nearestMetres) {
                nearest = place;
                nearestMetres = metres;
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GeocodeResponse>\n");
        if (nearest == null) {
            return xml.append(" <status>ZERO_RESULTS</status>\n</GeocodeResponse>\n").toString();
        }
        // Every match is typed street_address, whatever the place is.
        xml.append(" <status>OK</status>\n <result>\n  <type>street_address</type>\n  <formatted_address>")
                .append(escape(nearest[2])).append("</formatted_address>\n");
        // Each component gives only a short_name and one type; Google's also give a long_name.
        for (int i = 3; i < nearest.length; i++) {
            String[] component = nearest[i].split("=", 2);
            xml.append("  <address_component>\n   <short_name>").append(escape(component[1]))
                    .append("</short_name>\n   <type>").append(component[0])
                    .append("</type>\n  </address_component>\n");
        }
        return xml.append(" </result>\n</GeocodeResponse>\n").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Great-circle distance in metres (haversine).
     */
    private static double distance(double[] from, double[] to) {
        double dLat = Math.toRadians(to[0] - from[0]);
        double dLng = Math.toRadians(to[1] - from[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from[0]))
                * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }
}
