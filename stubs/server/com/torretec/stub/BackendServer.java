// Stand-in for the app's backend server, which cannot be had here: a small HTTP server on loopback
// at the address of the system property torretec.server. It is seeded from stubs/server/seed.json
// and keeps its state in memory for the run. Every account is unpaid; only a test's own call to
// markPaid gives one the patient list.
package com.torretec.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
	private static final Path DIR = Paths.get("stubs", "server");
	private static HttpServer server;

	static JSONArray users;
	static JSONArray doctors;
	static JSONArray patients;
	/** "userkey/deviceid" of each device that logged in as that user. */
	static final Set<String> authorizedDevices = new HashSet<String>();
	static final Set<String> paidAccounts = new HashSet<String>();
	/** Push registration ids by "userkey/deviceid". */
	public static final Map<String, String> registrations = new ConcurrentHashMap<String, String>();
	/** Reasons by "drid/yyyyMMdd" for the days a doctor is unavailable. */
	public static final Map<String, String> unavailable = new ConcurrentHashMap<String, String>();
	/** Booked appointments by key, each with userkey, dr, date, start, status and the form fields. */
	public static final Map<String, JSONObject> appointments = new ConcurrentSkipListMap<String, JSONObject>();

	/** Starts the server once; later calls return at once. */
	public static synchronized void start() throws IOException, JSONException {
		if (server != null) {
			return;
		}
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(DIR.resolve("seed.json")), StandardCharsets.UTF_8));
		users = seed.getJSONArray("users");
		doctors = seed.getJSONArray("doctors");
		patients = seed.getJSONArray("patients");
		URI address = URI.create(System.getProperty("torretec.server"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", address.getPort()), 0);
		server.createContext("/", BackendServer::handle);
		server.start();
	}

	/** The billing side of the stand-in: only a test calls this. */
	public static synchronized void markPaid(String userkey) {
		paidAccounts.add(userkey);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		byte[] body;
		try {
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			if (path.startsWith("/image/view/patient/")) {
				body = image(path.substring("/image/view/patient/".length()));
				if (body == null) {
					status = 404;
					body = new byte[0];
				}
			} else {
				Object answer;
				synchronized (BackendServer.class) {
					answer = answer(path, params);
				}
				if (answer == null) {
					status = 404;
					answer = new JSONObject().put("status", "error");
				}
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException | RuntimeException e) {
			status = 500;
			body = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> params = new HashMap<String, String>();
		if (form == null || form.isEmpty()) {
			return params;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	/** Returns the JSON answer for an API call, or null for an unknown path or record. */
	private static Object answer(String path, Map<String, String> p) throws JSONException {
		String[] parts = path.split("/");
		if (path.equals("/auth/device")) {
			return login(p);
		}
		if (path.startsWith("/auth/device/check-authz/android/") && parts.length == 8) {
			boolean known = authorizedDevices.contains(parts[6] + "/" + parts[5]);
			return new JSONObject().put("device-status", known ? "authorized" : "unauthorized");
		}
		if (path.startsWith("/auth/appointment/confirm/")) {
			return setStatus(parts[4], "confirmed", null);
		}
		if (path.startsWith("/auth/appointment/cancel/")) {
			return setStatus(parts[4], "cancelled", p.get("message"));
		}
		// The calls below are made for a known user.
		String userkey = p.containsKey("user_key") ? p.get("user_key") : p.get("userkey");
		if (user("userkey", userkey) == null) {
			return new JSONObject().put("status", "error");
		}
		if (path.equals("/auth/device/gcm/android")) {
			registrations.put(userkey + "/" + p.get("deviceid"), p.get("gcm_regno"));
			return new JSONObject().put("status", "ok");
		}
		if (path.equals("/auth/drlist")) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < doctors.length(); i++) {
				JSONObject dr = doctors.getJSONObject(i);
				list.put(new JSONObject().put("key", dr.getString("key")).put("location", dr.getString("location"))
						.put("name", dr.getString("name")).put("speciality", dr.getString("speciality")));
			}
			return new JSONObject().put("status", "ok").put("drlist", list);
		}
		if (path.equals("/auth/timeslot")) {
			return timeslots(p.get("drid"), p.get("date"));
		}
		if (path.equals("/auth/book")) {
			return book(userkey, p);
		}
		if (path.startsWith("/auth/cal/") && doctor(parts[3]) != null) {
			unavailable.put(parts[3] + "/" + p.get("na_date"), p.get("message"));
			return new JSONObject().put("status", "ok");
		}
		if (path.equals("/auth/appointments/public")) {
			return appointmentsOf(userkey);
		}
		if (path.equals("/auth/ptlist")) {
			if (!paidAccounts.contains(userkey)) {
				return new JSONObject().put("status", "freedoctor");
			}
			return new JSONObject().put("status", "ok").put("patients", patients);
		}
		return null;
	}

	private static JSONObject login(Map<String, String> p) throws JSONException {
		JSONObject user = user("userid", p.get("userid"));
		if (user == null || !user.getString("password").equals(p.get("password"))) {
			return new JSONObject().put("authenticated", false);
		}
		authorizedDevices.add(user.getString("userkey") + "/" + p.get("deviceid"));
		return new JSONObject().put("authenticated", true).put("userkey", user.getString("userkey"))
				.put("name", user.getString("name")).put("DisplayLabelConfig", user.getJSONObject("labels"));
	}

	private static JSONObject user(String field, String value) throws JSONException {
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString(field).equals(value)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject doctor(String drid) throws JSONException {
		for (int i = 0; i < doctors.length(); i++) {
			if (doctors.getJSONObject(i).getString("key").equals(drid)) {
				return doctors.getJSONObject(i);
			}
		}
		return null;
	}

	/** The doctor's slots that day less the booked ones; none when the doctor is unavailable. */
	private static List<String> freeSlots(JSONObject dr, String date) throws JSONException {
		List<String> free = new ArrayList<String>();
		if (unavailable.containsKey(dr.getString("key") + "/" + date)) {
			return free;
		}
		JSONArray slots = dr.getJSONArray("slots");
		for (int i = 0; i < slots.length(); i++) {
			free.add(slots.getString(i));
		}
		for (JSONObject appt : appointments.values()) {
			if (appt.getString("dr").equals(dr.getString("key")) && appt.getString("date").equals(date)
					&& !appt.getString("status").equals("cancelled")) {
				free.remove(appt.getString("start"));
			}
		}
		return free;
	}

	private static JSONArray timeslots(String drid, String date) throws JSONException {
		JSONArray answer = new JSONArray();
		JSONObject dr = doctor(drid);
		List<String> free = dr == null ? new ArrayList<String>() : freeSlots(dr, date);
		if (free.isEmpty()) {
			return answer;
		}
		return answer.put(new JSONObject().put("drid", drid).put("drlocation", dr.getString("location"))
				.put("name", dr.getString("hospital")).put("area", dr.getString("area")).put("city", dr.getString("city"))
				.put("hospitalref", dr.getString("hospitalref")).put("hospitallocationref", dr.getString("hospitallocationref"))
				.put("date", date).put("slots", new JSONArray(free)));
	}

	private static JSONObject book(String userkey, Map<String, String> p) throws JSONException {
		JSONObject dr = doctor(p.get("dr"));
		if (dr == null || !freeSlots(dr, p.get("date")).contains(p.get("start"))) {
			return new JSONObject().put("status", "error").put("message", "This time slot is not free");
		}
		String key = "appt-" + (appointments.size() + 1);
		JSONObject appt = new JSONObject(p).put("key", key).put("userkey", userkey).put("status", "pending");
		appointments.put(key, appt);
		return new JSONObject().put("status", "ok").put("key", key);
	}

	private static JSONObject setStatus(String key, String status, String reason) throws JSONException {
		JSONObject appt = appointments.get(key);
		if (appt == null) {
			return null;
		}
		appt.put("status", status).putOpt("reason", reason);
		return new JSONObject().put("status", "ok");
	}

	private static JSONObject appointmentsOf(String userkey) throws JSONException {
		JSONObject byDate = new JSONObject();
		for (JSONObject appt : appointments.values()) {
			if (!appt.getString("userkey").equals(userkey)) {
				continue;
			}
			JSONObject dr = doctor(appt.getString("dr"));
			JSONObject entry = new JSONObject()
					.put("appt", new JSONObject().put("key", appt.getString("key")).put("start", appt.getString("start"))
							.put("dr", appt.getString("dr")).put("date", appt.getString("date")).put("status", appt.getString("status")))
					.put("who", new JSONObject().put("fname", appt.optString("fname")).put("email", "")
							.put("mobile", appt.optString("phone")).put("type", "customer"))
					.put("dr", new JSONObject().put("name", dr.getString("name")).put("speciality", dr.getString("speciality"))
							.put("hospital-addr", dr.getString("hospital") + ", " + dr.getString("area") + ", " + dr.getString("city"))
							.put("mobile", dr.getString("mobile")));
			if (!byDate.has(appt.getString("date"))) {
				byDate.put(appt.getString("date"), new JSONArray());
			}
			byDate.getJSONArray(appt.getString("date")).put(entry);
		}
		return byDate;
	}

	private static byte[] image(String name) throws JSONException, IOException {
		for (int i = 0; i < patients.length(); i++) {
			if (name.equals(patients.getJSONObject(i).optString("profile_image"))) {
				return Files.readAllBytes(DIR.resolve("patient.png"));
			}
		}
		return null;
	}
}
