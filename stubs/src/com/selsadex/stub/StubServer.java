/*
 * Stand-in for the app's server (www.news.example, dev.news.example, www.dev.news.example) and
 * for the outside hosts the app calls (net rating: /priv-bin/m, and /netrating of net_rate_url).
 * A small HTTP server on 127.0.0.1 port 80; the hosts file stubs/hosts, given with
 * -Djdk.net.hosts.file, points those names here.
 *
 * Files come from a data folder (stubs/data, or the folder named by -Dstub.data): the URL path is
 * the file path (a path without extension also tries .json, then .html), the host is ignored and
 * anything missing is a 404. Text files get {today} (yyyyMMdd) and {now} (yyyy-MM-dd HH:mm:ss)
 * filled in. An empty .jpg/.png/.pdf file is served as a small generated image or PDF, and X.zip
 * is built from the folder X when there is no such file.
 * Archive feeds latest_news_<yyyyMMdd>_0N.xml are served from latest_news_archive_0N.xml, e-paper
 * files /pdf/<yyyy-MM-dd>/... from pdf/issue/..., unless the folder has the dated file itself; /pdf/list
 * and /pdf/wb<dd>.json are made from today's date and pdf/issue.json. lottery/bigsweep.html is the
 * Big Sweep page that the lottery screen's "more" opens.
 *
 * Requests that change state are handled here and kept in memory: sign-in against accounts.json,
 * devices, alert options, tip-offs, poll votes and push tokens. The subscription check answers
 * unpaid for every account unless a test calls setPaid. A test may change keys of the startup
 * answer with setStartup.
 */
package com.selsadex.stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsadex.wb.pdf.FeedConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

	static final String HOST = "http://www.news.example";

	private static HttpServer server;
	private static ExecutorService executor;
	private static final Gson gson = new Gson();

	// in-memory state, read back by tests
	private static final Map<String, List<Map<String, String>>> devices = new HashMap<String, List<Map<String, String>>>();
	private static final Set<String> paidUsers = new HashSet<String>();
	private static final Map<String, Map<String, String>> alertOptions = new HashMap<String, Map<String, String>>();
	private static final Map<String, Integer> votes = new HashMap<String, Integer>();
	private static Map<String, String> lastTipoff;
	private static Map<String, Integer> lastTipoffPhotoSizes;
	private static Map<String, String> lastPushToken;
	private static final Map<String, String> startupKeys = new HashMap<String, String>();

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Stub server on 127.0.0.1:80, data folder " + dataDir().getAbsolutePath());
	}

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		// -Dstub.address picks another loopback address (with a hosts file to match)
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("stub.address", "127.0.0.1")), 80), 0);
		server.createContext("/", StubServer::handle);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			executor.shutdown();
		}
	}

	// ---- test hooks ----

	public static synchronized void setPaid(String userId, boolean paid) {
		if (paid) {
			paidUsers.add(userId);
		} else {
			paidUsers.remove(userId);
		}
	}

	/** The devices signed in for a user: maps deviceId, mobilePackage, deviceName. */
	public static synchronized List<Map<String, String>> devices(String userId) {
		return devices.containsKey(userId) ? new ArrayList<Map<String, String>>(devices.get(userId))
				: new ArrayList<Map<String, String>>();
	}

	/** The last alert options sent for a device (quiet_state, quiet_start_hour, ..., alert_category). */
	public static synchronized Map<String, String> alertOptions(String udid) {
		return alertOptions.get(udid);
	}

	public static synchronized Map<String, String> lastTipoff() {
		return lastTipoff;
	}

	/** Byte size of each photo of the last tip-off, by form field name (photo1..photo3). */
	public static synchronized Map<String, Integer> lastTipoffPhotoSizes() {
		return lastTipoffPhotoSizes;
	}

	public static synchronized Map<String, String> lastPushToken() {
		return lastPushToken;
	}

	public static synchronized int votes(String pollId, String choice) {
		Integer n = votes.get(pollId + "/" + choice);
		return n == null ? 0 : n;
	}

	/** Answers /api/startup with this value for key (over api/startup.json) until reset(). */
	public static synchronized void setStartup(String key, String value) {
		startupKeys.put(key, value);
	}

	/** Forgets all kept state: devices, paid accounts, options, tip-off, votes, startup keys. */
	public static synchronized void reset() {
		startupKeys.clear();
		devices.clear();
		paidUsers.clear();
		alertOptions.clear();
		votes.clear();
		lastTipoff = null;
		lastTipoffPhotoSizes = null;
		lastPushToken = null;
	}

	// ---- requests ----

	static File dataDir() {
		return new File(System.getProperty("stub.data", "stubs/data"));
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			// Collapses runs of slashes, so a request for //api//startup is routed as
			// /api/startup.
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> params = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type, params, files);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			}
			// An /api/ path that api does not handle gives null and falls through to the routes
			// below and then to a data file, so /api/startup with no startup keys set is served
			// from api/startup.json.
			String reply = path.startsWith("/api/") ? api(path, params, files) : null;
			if (reply != null) {
				send(ex, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/priv-bin/m") || path.equals("/netrating")) {
				send(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/poll/vote")) {
				int n = vote(params.get("poll"), params.get("choice"));
				send(ex, 200, "text/html", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>谢谢 Thank you. "
						+ params.get("choice") + ": " + n + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/pdf/list")) {
				send(ex, 200, "application/json", paperList().getBytes(StandardCharsets.UTF_8));
			} else if (path.matches("/pdf/wb\\d\\d\\.json") && new File(dataDir(), "pdf/issue.json").isFile()
					&& dailyFeed(path.substring(7, 9)) != null) {
				send(ex, 200, "application/json", dailyFeed(path.substring(7, 9)).getBytes(StandardCharsets.UTF_8));
			} else {
				serveFile(ex, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static synchronized String api(String path, Map<String, String> p, Map<String, byte[]> files) throws IOException {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		String user = p.get("user_id");
		if (path.equals("/api/ldap-login")) {
			Map<String, Object> account = account(user);
			String udid = p.get("udid");
			List<Map<String, String>> list = devices.get(user);
			int others = 0;
			if (list != null) {
				for (Map<String, String> d : list) {
					// Only other devices count toward max_devices, so signing in again from a kept
					// device never hits the quota: with max_devices 2 and devices A and B kept, A
					// again gives others 1 and passes, while a new C gives 2 and fails.
					if (!d.get("deviceId").equals(udid)) {
						others++;
					}
				}
			}
			if (account == null || !String.valueOf(account.get("password")).equals(p.get("password"))) {
				return failure(401, "AuthenticationFailed");
			} else if (Boolean.FALSE.equals(account.get("active"))) {
				return failure(403, "InactiveUserFound");
			} else if (udid == null || udid.isEmpty()) {
				return failure(400, "InvalidDeviceCode");
			} else if (account.get("max_devices") != null && others >= ((Number) account.get("max_devices")).intValue()) {
				return failure(403, "QuotaExceeded");
			}
			// Dropping the udid first keeps each device in a user's list at most once.
			removeDevice(user, udid);
			Map<String, String> device = new LinkedHashMap<String, String>();
			device.put("deviceId", udid);
			device.put("mobilePackage", String.valueOf(account.get("mobile_package")));
			device.put("deviceName", p.get("device_name") == null ? "" : p.get("device_name"));
			if (!devices.containsKey(user)) {
				devices.put(user, new ArrayList<Map<String, String>>());
			}
			devices.get(user).add(device);
			reply.put("status_code", 200);
			reply.put("message", "OK");
			reply.put("type", "ESHOP");
			reply.put("package_info", Collections.singletonMap("mobile_package",
					Collections.singletonMap("result_code", "{\"aovisitorid\":\"" + user + "\"}")));
		} else if (path.equals("/api/ldap-logout")) {
			removeDevice(user, p.get("udid"));
			reply.put("status_code", 200);
			reply.put("message", "OK");
		} else if (path.equals("/api/check-devices")) {
			reply.put("device_list", devices(user));
		} else if (path.equals("/api/verify-subscription")) {
			Map<String, Object> account = account(p.get("ldap_id"));
			boolean paid = account != null && String.valueOf(account.get("password")).equals(p.get("ldap_password"))
					&& paidUsers.contains(p.get("ldap_id"));
			reply.put("status_code", paid ? "0" : "1");
			reply.put("type", "ESHOP");
			reply.put("message", paid ? "OK" : "NotSubscribed");
		} else if (path.equals("/api/update-alert-option")) {
			alertOptions.put(p.get("udid"), new HashMap<String, String>(p));
			reply.put("status_code", "0");
			reply.put("message", "OK");
		} else if (path.equals("/api/reader-tipoff")) {
			lastTipoff = new HashMap<String, String>(p);
			lastTipoffPhotoSizes = new HashMap<String, Integer>();
			for (Map.Entry<String, byte[]> f : files.entrySet()) {
				lastTipoffPhotoSizes.put(f.getKey(), f.getValue().length);
			}
			reply.put("status_code", 0);
			reply.put("message", "OK");
		} else if (path.equals("/api/startup") && !startupKeys.isEmpty()) {
			String text = new String(Files.readAllBytes(new File(dataDir(), "api/startup.json").toPath()), StandardCharsets.UTF_8)
					.replace("{today}", new SimpleDateFormat("yyyyMMdd").format(new Date()))
					.replace("{now}", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			reply.putAll(gson.<Map<String, Object>>fromJson(text, new TypeToken<Map<String, Object>>() {}.getType()));
			reply.putAll(startupKeys);
		} else if (path.equals("/api/add-apns-token")) {
			lastPushToken = new HashMap<String, String>(p);
			reply.put("status_code", "0");
			reply.put("message", "OK");
		} else {
			return null;
		}
		return gson.toJson(reply);
	}

	private static String failure(int code, String message) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status_code", code);
		reply.put("message", message);
		return gson.toJson(reply);
	}

	private static Map<String, Object> account(String user) throws IOException {
		File f = new File(dataDir(), "accounts.json");
		if (user == null || !f.isFile()) {
			return null;
		}
		List<Map<String, Object>> accounts = gson.fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8),
				new TypeToken<List<Map<String, Object>>>() {}.getType());
		for (Map<String, Object> a : accounts) {
			if (user.equals(a.get("user_id"))) {
				return a;
			}
		}
		return null;
	}

	private static void removeDevice(String user, String udid) {
		List<Map<String, String>> list = devices.get(user);
		// Counting down keeps list.remove(i) from shifting an unvisited entry into index i.
		for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
			if (list.get(i).get("deviceId").equals(udid)) {
				list.remove(i);
			}
		}
	}

	private static synchronized int vote(String poll, String choice) {
		int n = votes(poll, choice) + 1;
		votes.put(poll + "/" + choice, n);
		return n;
	}

	/** Seven issues, today first. */
	private static String paperList() {
		List<Map<String, String>> papers = new ArrayList<Map<String, String>>();
		Calendar day = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
			Map<String, String> paper = new LinkedHashMap<String, String>();
			paper.put("pub_date", date);
			paper.put("cover", HOST + "/pdf/" + date + "/cover.jpg");
			papers.add(paper);
			day.add(Calendar.DAY_OF_YEAR, -1);
		}
		return gson.toJson(Collections.singletonMap(FeedConstants.FEED_TAG_ROOT, papers));
	}

	/** The sections of pdf/issue.json for the latest date with that day of month. */
	private static String dailyFeed(String dd) throws IOException {
		Calendar day = Calendar.getInstance();
		// From the 3rd of May, dd 31 walks back 33 days to the 31st of March, as April has no
		// 31st; a dd that no day reaches, such as 00, gives null after 63 steps.
		for (int i = 0; day.get(Calendar.DAY_OF_MONTH) != Integer.parseInt(dd); i++) {
			if (i > 62) {
				return null;
			}
			day.add(Calendar.DAY_OF_YEAR, -1);
		}
		String sections = new String(Files.readAllBytes(new File(dataDir(), "pdf/issue.json").toPath()), StandardCharsets.UTF_8);
		return "{\"" + FeedConstants.FEED_TAG_ROOT + "\":"
				+ sections.replace("{date}", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())) + "}";
	}

	private static void serveFile(HttpExchange ex, String path) throws IOException {
		String name = new File(dataDir(), path).isFile() ? path : path.replaceFirst("^/mobile/latest_news_\\d{8}_0(\\d+)\\.xml$", "/mobile/latest_news_archive_0$1.xml")
				.replaceFirst("^/pdf/\\d{4}-\\d\\d-\\d\\d/", "/pdf/issue/");
		File f = new File(dataDir(), name);
		// Only the last path segment is checked for a dot, so dots in folder names do not block
		// the .json and .html tries.
		if (!f.isFile() && !name.substring(name.lastIndexOf('/')).contains(".")) {
			f = new File(dataDir(), name + ".json").isFile() ? new File(dataDir(), name + ".json") : new File(dataDir(), name + ".html");
		}
		File folder = new File(dataDir(), name.replaceFirst("\\.zip$", ""));
		if (f.isFile()) {
			String ext = f.getName().substring(f.getName().lastIndexOf('.') + 1);
			byte[] bytes = Files.readAllBytes(f.toPath());
			if (ext.equals("xml") || ext.equals("json") || ext.equals("html")) {
				bytes = new String(bytes, StandardCharsets.UTF_8)
						.replace("{today}", new SimpleDateFormat("yyyyMMdd").format(new Date()))
						.replace("{now}", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
						.getBytes(StandardCharsets.UTF_8);
			}
			// An empty .jpg is filled with a generated PNG, so it is typed image/png to match
			// those bytes.
			send(ex, 200, bytes.length == 0 && ext.matches("jpg|png") ? "image/png" : contentType(ext), fill(ext, path, bytes));
		} else if (name.endsWith(".zip") && folder.isDirectory()) {
			send(ex, 200, "application/zip", zip(folder));
		} else {
			send(ex, 404, "text/plain", "404".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String contentType(String ext) {
		if (ext.equals("xml")) {
			return "text/xml";
		} else if (ext.equals("json")) {
			return "application/json";
		} else if (ext.equals("html")) {
			return "text/html";
		} else if (ext.equals("pdf")) {
			return "application/pdf";
		} else if (ext.equals("jpg")) {
			return "image/jpeg";
		} else if (ext.equals("png")) {
			return "image/png";
		} else if (ext.equals("zip")) {
			return "application/zip";
		}
		return "application/octet-stream";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type.startsWith("text/") || type.endsWith("json") ? type + "; charset=utf-8" : type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	// ---- generated files ----

	/** An empty .jpg/.png/.pdf file stands for a small generated one. */
	private static byte[] fill(String ext, String path, byte[] bytes) throws IOException {
		if (bytes.length > 0 || !ext.matches("jpg|png|pdf")) {
			return bytes;
		}
		// The colour comes from the path's hash, so one path gets the same colour on every
		// request.
		return ext.equals("pdf") ? pdf(path) : png(path.hashCode() & 0xffffff);
	}

	/** A 64x48 PNG of one colour. */
	static byte[] png(int rgb) throws IOException {
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		for (int y = 0; y < 48; y++) {
			pixels.write(0);
			for (int x = 0; x < 64; x++) {
				// ByteArrayOutputStream.write keeps only the low 8 bits, so these three writes
				// give red, green and blue.
				pixels.write(rgb >> 16);
				pixels.write(rgb >> 8);
				pixels.write(rgb);
			}
		}
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(packed);
		deflater.write(pixels.toByteArray());
		deflater.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		// Width 64, height 48, 8 bits per sample, colour type 2 (RGB), then default compression,
		// filter and no interlace.
		chunk(out, "IHDR", new byte[] { 0, 0, 0, 64, 0, 0, 0, 48, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", packed.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		d.writeInt(data.length);
		d.write(type.getBytes(StandardCharsets.US_ASCII));
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	/** A one-page PDF that shows its own path. */
	static byte[] pdf(String text) {
		// Brackets and backslashes are removed so the path cannot end or escape the PDF string
		// literal.
		String content = "BT /F1 14 Tf 30 360 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
		String[] objects = { "<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
				"<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 400]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
				"<</Length " + content.length() + ">>\nstream\n" + content + "\nendstream",
				"<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>" };
		StringBuilder s = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			// The xref offsets are byte offsets; s.length() equals them because the text is
			// written as one-byte ASCII.
			xref.append(String.format("%010d 00000 n \n", s.length()));
			s.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = s.length();
		s.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
		return s.toString().getBytes(StandardCharsets.US_ASCII);
	}

	/** A flat zip of the files in a folder. */
	private static byte[] zip(File folder) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		File[] files = folder.listFiles();
		for (File f : files) {
			if (f.isFile()) {
				byte[] bytes = Files.readAllBytes(f.toPath());
				zip.putNextEntry(new ZipEntry(f.getName()));
				zip.write(fill(f.getName().replaceFirst(".*\\.", ""), f.getName(), bytes));
				zip.closeEntry();
			}
		}
		zip.close();
		return out.toByteArray();
	}

	// ---- request bodies ----

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		boundary.find();
		byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		// The lookbehind keeps filename="..." from matching, so group 1 is the form field name.
		Pattern name = Pattern.compile("(?<!file)name=\"([^\"]*)\"");
		int from = indexOf(body, delimiter, 0);
		while (from >= 0) {
			// Skips the CRLF after the delimiter; after the closing delimiter no further delimiter
			// is found, which ends the loop.
			int start = from + delimiter.length + 2;
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
			// The two bytes before the next delimiter are its leading CRLF, not part of the
			// content.
			byte[] content = new byte[next - 2 - (split + 4)];
			System.arraycopy(body, split + 4, content, 0, content.length);
			Matcher m = name.matcher(headers);
			if (m.find()) {
				if (headers.contains("filename=")) {
					files.put(m.group(1), content);
				} else {
					params.put(m.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			from = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
