package storageserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the online office storage server, which can't be had: a small working server on
 * this machine that keeps the files of one domain in a folder and answers the requests that the
 * manager's online storage sends (TFOnlineRequestUtil, TFOnlineUploadAction, SmbSignUtil), in the
 * forms that its parsers read (TFOnlineXmlUtil, SmbLoginDataXMLParser). The sign-in is a plain
 * stand-in: an account is whatever the starter adds with {@link #addAccount}. Sign-in is served
 * over https (with the key in storage-server.p12 on the class path), storage over http.
 * Point the code at it with the system property "tf.login.host" = {@link #getLoginHost()}.
 */
public final class StorageServer {

	private static final String VKEY = "vkey-1";

	private static final String CONNECTION = "connection-1";

	private final File rootDir;

	private final Map<String, String> accounts = new HashMap<String, String>();

	/** id -> file, and back; the root folder is "m". */
	private final Map<String, File> files = new HashMap<String, File>();

	private int nextId = 1;

	private HttpsServer signin;

	private HttpServer storage;

	private SSLContext sslContext;

	public StorageServer(File rootDir) {
		this.rootDir = rootDir;
		rootDir.mkdirs();
		files.put("m", rootDir);
	}

	public void addAccount(String id, String password) {
		accounts.put(id, password);
	}

	/** The SSL context that trusts this server's key, for the client side. */
	public SSLContext getSSLContext() {
		return sslContext;
	}

	public String getLoginHost() {
		return "127.0.0.1:" + signin.getAddress().getPort();
	}

	public void start() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = StorageServer.class.getResourceAsStream("/storage-server.p12");
		try {
			ks.load(in, "storage".toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "storage".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		sslContext = SSLContext.getInstance("TLS");
		sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

		signin = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		signin.setHttpsConfigurator(new HttpsConfigurator(sslContext));
		signin.createContext("/", this::handleSignin);
		signin.start();

		storage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		storage.createContext("/", this::handleStorage);
		storage.start();
	}

	public void stop() {
		signin.stop(0);
		storage.stop(0);
	}

	private String domainUrl() {
		return "http://127.0.0.1:" + storage.getAddress().getPort() + "/d1";
	}

	// --- sign-in: POST /api/{user}/signin, form userid, userpw

	private void handleSignin(HttpExchange ex) throws IOException {
		Map<String, String> form = parseQuery(new String(readAll(ex.getRequestBody()), "UTF-8"));
		String id = form.get("userid");
		String pw = form.get("userpw");
		if (id == null || pw == null || !pw.equals(accounts.get(id))) {
			ex.getResponseHeaders().add("state", "3");
			reply(ex, 401, "");
			return;
		}
		reply(ex, 200, "<login vkey=\"" + VKEY + "\"><domain did=\"1\" uid=\"7\" url=\"" + domainUrl()
				+ "\" syncURL=\"" + domainUrl() + "\"/></login>");
	}

	// --- storage: /d1/login, /d1/logout, /d1/api/share, /d1/files/...

	private void handleStorage(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
			String method = ex.getRequestMethod();
			byte[] body = readAll(ex.getRequestBody());
			if (path.equals("/d1/login")) {
				Map<String, String> form = parseQuery(new String(body, "UTF-8"));
				if (!VKEY.equals(form.get("vkey"))) {
					reply(ex, 401, "");
				} else {
					reply(ex, 200, "<domainlogin connectionID=\"" + CONNECTION + "\"/>");
				}
				return;
			}
			if (path.equals("/d1/logout")) {
				reply(ex, 200, "");
				return;
			}
			boolean headerSession = VKEY.equals(ex.getRequestHeaders().getFirst("vkey"));
			boolean querySession = VKEY.equals(q.get("vkey")) && CONNECTION.equals(q.get("connection"));
			if (path.equals("/d1/api/share")) {
				String xml = new String(body, "UTF-8");
				boolean known = headerSession && files.containsKey(between(xml, "<fid>", "</fid>"));
				reply(ex, 200, known ? "<result>success</result>" : "<result>fail</result>");
				return;
			}
			if (!path.startsWith("/d1/files/")) {
				reply(ex, 404, "");
				return;
			}
			if (!querySession && !(headerSession && CONNECTION.equals(ex.getRequestHeaders().getFirst("connection")))) {
				reply(ex, 419, "");
				return;
			}
			String[] parts = path.substring("/d1/files/".length()).split("/");
			// /files/m[/{id}][/{op}] or /files/{id}/movefrom
			String id;
			String op;
			if (parts[0].equals("m") && parts.length > 1 && files.containsKey(parts[1])) {
				id = parts[1];
				op = parts.length > 2 ? parts[2] : "";
			} else {
				id = parts[0];
				op = parts.length > 1 ? parts[1] : "";
			}
			File file = files.get(id);
			if (file == null || !file.exists()) {
				reply(ex, 404, "");
				return;
			}
			if (op.equals("") && method.equals("GET")) {
				reply(ex, 200, describe(id, file));
			} else if (op.equals("") && method.equals("DELETE")) {
				delete(file);
				reply(ex, 200, "");
			} else if (op.equals("detaillist") || op.equals("folderlist")) {
				StringBuilder sb = new StringBuilder("<list>");
				File[] children = file.listFiles();
				if (children != null) {
					for (File c : children) {
						if (op.equals("detaillist") || c.isDirectory()) {
							sb.append(describe(idOf(c), c));
						}
					}
				}
				reply(ex, 200, sb.append("</list>").toString());
			} else if (op.equals("data")) {
				ex.sendResponseHeaders(200, file.length());
				OutputStream os = ex.getResponseBody();
				InputStream in = new FileInputStream(file);
				try {
					copy(in, os);
				} finally {
					in.close();
					os.close();
				}
			} else if (op.equals("createfolder") || op.equals("createfile")) {
				String name = URLDecoder.decode(ex.getRequestHeaders().getFirst("name"), "UTF-8");
				File created = new File(file, name);
				if (op.equals("createfolder")) {
					if (!created.mkdir()) {
						reply(ex, 403, "");
						return;
					}
				} else {
					FileOutputStream out = new FileOutputStream(created);
					try {
						out.write(body);
					} finally {
						out.close();
					}
				}
				String tag = created.isDirectory() ? "folder" : "file";
				reply(ex, 200, "<result><" + tag + "><fid>" + idOf(created) + "</fid></" + tag + "></result>");
			} else if (op.equals("rename")) {
				String name = URLDecoder.decode(ex.getRequestHeaders().getFirst("name"), "UTF-8");
				File renamed = new File(file.getParentFile(), name);
				if (renamed.exists() || !file.renameTo(renamed)) {
					reply(ex, 403, "");
					return;
				}
				files.put(id, renamed);
				reply(ex, 200, "");
			} else if (op.equals("movefrom")) {
				String src = q.get("source");
				File moving = files.get(src);
				if (moving == null || !moving.exists()) {
					reply(ex, 404, "");
					return;
				}
				File moved = new File(file, moving.getName());
				if (moved.exists() || !moving.renameTo(moved)) {
					reply(ex, 403, "");
					return;
				}
				files.put(src, moved);
				reply(ex, 200, "");
			} else {
				reply(ex, 404, "");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "");
		}
	}

	private synchronized String idOf(File f) {
		for (Map.Entry<String, File> e : files.entrySet()) {
			if (e.getValue().equals(f)) {
				return e.getKey();
			}
		}
		String id = String.valueOf(nextId++);
		files.put(id, f);
		return id;
	}

	private static String describe(String id, File f) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		String tag = f.isDirectory() ? "folder" : "file";
		return "<" + tag + "><fid>" + id + "</fid><name><![CDATA[" + f.getName() + "]]></name><directory>"
				+ f.isDirectory() + "</directory><modified>" + fmt.format(new Date(f.lastModified()))
				+ "</modified><used_size>" + (f.isDirectory() ? 0 : f.length()) + "</used_size></" + tag + ">";
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	private static String between(String s, String from, String to) {
		int a = s.indexOf(from);
		int b = s.indexOf(to);
		return (a < 0 || b < a) ? "" : s.substring(a + from.length(), b);
	}

	private static Map<String, String> parseQuery(String query) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (query != null && query.length() > 0) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}

	private static void reply(HttpExchange ex, int status, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
