/*
 * Stand-in for the vehicle-tax web API (the real one can't be had): a small HTTP server on this
 * machine that answers the app's three POSTs from a data file of vehicles and notifications, and
 * GETs of the images that the app loads (background, logo) with the PNG files beside that file.
 * Started by the tests (free port) and by the README's start command.
 */
package pkbapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class PkbApiServer {
    private static final String[] ORDINALS = {"SATU", "DUA", "TIGA", "EMPAT", "LIMA", "ENAM", "TUJUH", "DELAPAN", "SEMBILAN"};
    private final HttpServer server;
    private final JSONObject data;
    private final Path folder;

    private PkbApiServer(HttpServer server, JSONObject data, Path folder) {
        this.server = server;
        this.data = data;
        this.folder = folder;
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public static PkbApiServer start(int port, Path dataFile) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        PkbApiServer api = new PkbApiServer(http, data, dataFile.toAbsolutePath().getParent());
        http.createContext("/", api::handle);
        http.start();
        return api;
    }

    /** The base URL, e.g. http://localhost:8580, that ceknopol, progresif and notif hang off. */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            sendImage(exchange);
            return;
        }
        int code = 200;
        String body;
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String[] path = exchange.getRequestURI().getPath().split("/", -1);
            if (!"POST".equals(exchange.getRequestMethod())) {
                code = 405;
                body = "{}";
            } else if (auth == null || !auth.startsWith("Bearer ")) {
                code = 401;
                body = "{}";
            } else if (path.length >= 7 && path[1].equals("ceknopol")) {
                body = cekNopol(path[3], path[4], path[5]).toString();
            } else if (path.length >= 7 && path[1].equals("progresif")) {
                body = progresif(path[3], path[4], path[5]).toString();
            } else if (path.length >= 3 && path[1].equals("notif")) {
                body = newestNotification().toString();
            } else {
                code = 404;
                body = "{}";
            }
        } catch (JSONException e) {
            code = 500;
            body = "{}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A PNG file of the data file's folder, named by the path; 404 when there is none. */
    private void sendImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        if (!name.matches("[\\w-]+\\.png") || !Files.isRegularFile(folder.resolve(name))) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(folder.resolve(name));
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** "B 1234 XYZ" from the path's digits and letters, as the data file writes plates. */
    private static String plate(String digits, String letters) {
        return ("B " + digits.replaceFirst("^0+(?=.)", "") + " " + letters).trim();
    }

    private JSONObject findVehicle(String plate) throws JSONException {
        JSONArray vehicles = data.getJSONArray("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            if (vehicles.getJSONObject(i).getString("nopol").equals(plate)) {
                return vehicles.getJSONObject(i);
            }
        }
        return null;
    }

    /** The owner's vehicles in the order they were registered. */
    private List<JSONObject> ownedBy(String nik) throws JSONException {
        List<JSONObject> owned = new ArrayList<>();
        JSONArray vehicles = data.getJSONArray("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            if (vehicles.getJSONObject(i).getString("nik").equals(nik)) {
                owned.add(vehicles.getJSONObject(i));
            }
        }
        return owned;
    }

    /** A typed NIK is 16 digits; anything else is the app's "no NIK" placeholder. */
    private static boolean isNik(String nik) {
        return nik.matches("\\d{16}");
    }

    private JSONObject cekNopol(String digits, String letters, String nik) throws JSONException {
        JSONObject vehicle = findVehicle(plate(digits, letters));
        JSONObject answer = new JSONObject();
        if (vehicle == null) {
            return answer.put("status", 0).put("keterangan", "Data kendaraan " + plate(digits, letters) + " tidak ditemukan.");
        }
        if (vehicle.optBoolean("maintenance")) {
            return answer.put("status", -1);
        }
        if (isNik(nik) && !nik.equals(vehicle.getString("nik"))) {
            return answer.put("status", 0).put("keterangan", "NIK tidak sesuai dengan data kendaraan " + vehicle.getString("nopol") + ".");
        }
        Calendar due = nextDueDate(vehicle);
        Calendar stnk = (Calendar) due.clone();
        stnk.add(Calendar.YEAR, vehicle.getInt("stnkYears"));
        answer.put("status", 1);
        answer.put("NOMOR POLISI", vehicle.getString("nopol"));
        JSONObject rows = vehicle.getJSONObject("rows");
        for (Iterator<String> keys = rows.keys(); keys.hasNext(); ) {
            String key = keys.next();
            answer.put(key, rows.getString(key));
        }
        answer.put("MASA BERLAKU STNK", format(stnk));
        answer.put("MASA BERLAKU PAJAK", format(due));
        List<JSONObject> owned = ownedBy(vehicle.getString("nik"));
        int order = 0;
        while (!owned.get(order).getString("nopol").equals(vehicle.getString("nopol"))) {
            order++;
        }
        answer.put("KENDARAAN KE", (order + 1) + " (" + ORDINALS[Math.min(order, ORDINALS.length - 1)] + ")");
        return answer;
    }

    /**
     * The tax falls due each year on the vehicle's "dueDayMonth"; a paid vehicle is valid until the
     * next such day, one in arrears that many years before it.
     */
    private static Calendar nextDueDate(JSONObject vehicle) throws JSONException {
        String[] dayMonth = vehicle.getString("dueDayMonth").split("/");
        Calendar today = Calendar.getInstance();
        Calendar due = Calendar.getInstance();
        due.clear();
        due.set(today.get(Calendar.YEAR), Integer.parseInt(dayMonth[1]) - 1, Integer.parseInt(dayMonth[0]));
        if (due.before(today)) {
            due.add(Calendar.YEAR, 1);
        }
        due.add(Calendar.YEAR, -vehicle.optInt("yearsInArrears"));
        return due;
    }

    private static String format(Calendar date) {
        return String.format(Locale.ROOT, "%02d/%02d/%04d", date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH) + 1, date.get(Calendar.YEAR));
    }

    private JSONObject progresif(String digits, String letters, String nik) throws JSONException {
        JSONObject vehicle = findVehicle(plate(digits, letters));
        String owner = isNik(nik) ? nik : vehicle == null ? "" : vehicle.getString("nik");
        JSONArray list = new JSONArray();
        List<JSONObject> owned = ownedBy(owner);
        for (int i = 0; i < owned.size(); i++) {
            String nopol = owned.get(i).getString("nopol");
            String[] parts = nopol.split(" ");
            // "NN. B 1234 XYZ": the digits padded to four so that every entry has the same width.
            String padded = String.format(Locale.ROOT, "%02d. %s %4s %-3s", i + 1, parts[0], parts[1], parts.length > 2 ? parts[2] : "");
            list.put(new JSONObject().put("nopol", padded).put("jenis", owned.get(i).getJSONObject("rows").optString("JENIS", ""))
                    .put("nik", owner));
        }
        return new JSONObject().put("nopol", list.length() == 0 ? "" : list.toString())
                .put("deskripsi", data.getString("progresifDescription"));
    }

    private JSONObject newestNotification() throws JSONException {
        JSONArray notifications = data.getJSONArray("notifications");
        JSONObject newest = new JSONObject();
        for (int i = 0; i < notifications.length(); i++) {
            JSONObject n = notifications.getJSONObject(i);
            if (newest.length() == 0 || n.getInt("id") > newest.getInt("id")) {
                newest = n;
            }
        }
        return newest;
    }
}
