/*
 * Start runs in a fixed order: FTP first, which copies the card images QuizData names from the
 * classpath into a temporary category folder under lower-cased names and takes a free port by
 * briefly opening a ServerSocket; then HTTP on a cached thread pool; and only then is
 * data.imageUrl built from the bound HTTP port. A request under /images/ returns that classpath
 * resource as PNG. Any other request takes its method name from the first path segment after the
 * prefix, and its arguments from the POST body's _parameters array or from the URL-decoded GET
 * path segments. call maps that name onto QuizData and wraps the reply as {"result": [...]}, while
 * any exception becomes status 500 with {"error": ...}. stop deletes the temporary files.
 */
package stubserver;

/*
 * Stands in for the app's quiz server: answers the DataSnap REST calls the app makes
 * (/datasnap/rest/TServerMethods1/<Method>) from QuizData, serves the images over HTTP
 * (/images/<name>) and the card images over FTP (Apache FtpServer, folder category/).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.json.JSONArray;
import org.json.JSONObject;

public class QuizServer {

	private static final String PREFIX = "/datasnap/rest/TServerMethods1/";
	public static final String FTP_USER = "cards";
	public static final String FTP_PASSWORD = "cards-pass";
	public static final int FTP_TIMEOUT = 10000;

	private final QuizData data;
	private HttpServer http;
	private ExecutorService pool;
	private FtpServer ftp;
	private int ftpPort;
	private File ftpRoot;

	public QuizServer() throws IOException {
		data = new QuizData(QuizServer.class.getResourceAsStream("/seed.txt"));
	}

	/** Starts HTTP on 127.0.0.1 (0 = any free port) and FTP on a free port. */
	public void start(int httpPort) throws IOException {
		startFtp();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		http.createContext("/", this::handle);
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		http.start();
		data.imageUrl = "http://127.0.0.1:" + getHttpPort() + "/images/";
	}

	public int getHttpPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		ftp.stop();
		for (File f : new File(ftpRoot, "category").listFiles())
			f.delete();
		new File(ftpRoot, "category").delete();
		ftpRoot.delete();
	}

	public static void main(String[] args) throws IOException {
		QuizServer server = new QuizServer();
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Quiz server stand-in on 127.0.0.1:" + server.getHttpPort());
	}

	private void startFtp() throws IOException {
		ftpRoot = Files.createTempDirectory("quizftp").toFile();
		File dir = new File(ftpRoot, "category");
		dir.mkdir();
		for (String name : data.cardImages()) {
			try (InputStream in = QuizServer.class.getResourceAsStream("/images/" + name)) {
				Files.copy(in, new File(dir, name.toLowerCase(Locale.ENGLISH)).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
			}
		}
		try (ServerSocket socket = new ServerSocket(0)) {
			ftpPort = socket.getLocalPort();
		}
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(ftpPort);
		DataConnectionConfigurationFactory passive = new DataConnectionConfigurationFactory();
		passive.setPassiveAddress("127.0.0.1");
		passive.setPassiveExternalAddress("127.0.0.1");
		listener.setDataConnectionConfiguration(passive.createDataConnectionConfiguration());
		FtpServerFactory factory = new FtpServerFactory();
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName(FTP_USER);
		user.setPassword(FTP_PASSWORD);
		user.setHomeDirectory(ftpRoot.getAbsolutePath());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		try {
			users.save(user);
			factory.setUserManager(users);
			ftp = factory.createServer();
			ftp.start();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		int status = 200;
		String type = "application/json";
		byte[] body;
		try {
			if (path.startsWith("/images/")) {
				try (InputStream in = QuizServer.class.getResourceAsStream(path)) {
					if (in == null)
						throw new IOException("no image " + path);
					body = read(in);
					type = "image/png";
				}
			} else {
				if (!path.startsWith(PREFIX))
					throw new IllegalArgumentException("unknown path " + path);
				String[] parts = path.substring(PREFIX.length()).split("/", -1);
				List<Object> args = new ArrayList<Object>();
				if ("POST".equals(exchange.getRequestMethod())) {
					JSONArray params = new JSONObject(new String(read(exchange.getRequestBody()), "UTF-8"))
							.getJSONArray("_parameters");
					for (int i = 0; i < params.length(); i++)
						args.add(params.get(i));
				} else {
					for (int i = 1; i < parts.length; i++)
						args.add(URLDecoder.decode(parts[i], "UTF-8"));
				}
				body = new JSONObject().put("result", call(parts[0], args)).toString().getBytes("UTF-8");
			}
		} catch (Exception e) {
			status = 500;
			body = ("{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The method's in/out values in order, then its result. */
	private JSONArray call(String method, List<Object> a) throws Exception {
		switch (method) {
			case "EchoString":
				return result(str(a, 0));
			case "GetCrammerKey":
				return result(data.newUser());
			case "SetCrammerName":
				return result(data.setName(num(a, 0), str(a, 2)));
			case "ConnectToFBVer2":
			case "ConnectToGoogle":
				Object person = a.get(0);
				int[] user = data.signIn(person instanceof JSONObject ? (JSONObject) person : new JSONObject(str(a, 0)));
				return result(user[0], user[1]);
			case "GetQuizCategoriesXML":
				return result(data.categoriesXml());
			case "SetQuizCategories":
				return result(data.setCategories(num(a, 0), str(a, 2)));
			case "CBL_GetShoutsXML":
				return result(data.feedsXml(num(a, 0), num(a, 1), num(a, 2), num(a, 3)));
			case "CBL_SetLikeStatus":
				return result(data.setLike(num(a, 0), num(a, 1), Boolean.parseBoolean(str(a, 2))));
			case "SetInfoCardComments":
				return result(data.addComment(num(a, 0), num(a, 2), str(a, 3)));
			case "CBL_GetShoutsCommentsXML":
				return result(data.commentsXml(num(a, 1), num(a, 2)));
			case "CBLGetCardDetails":
				return result(data.cardDetails(num(a, 0)));
			case "ShoutQuestionAnsweredVer3":
				return result(data.answer(num(a, 1), num(a, 6), num(a, 3), str(a, 7), Long.parseLong(str(a, 8))));
			case "GetFTPDetailsVer2":
				return result("127.0.0.1", FTP_USER, FTP_PASSWORD, "", ftpPort, FTP_TIMEOUT, 0);
			case "RegisterCrammerDeviceVer2":
				return result(data.register(num(a, 0), str(a, 1)));
			case "UnRegisterCrammerDeviceVer2":
				return result(data.unregister(num(a, 0), str(a, 1)));
			default:
				throw new IllegalArgumentException("unknown method " + method);
		}
	}

	private static JSONArray result(Object... values) {
		JSONArray array = new JSONArray();
		for (Object value : values)
			array.put(value);
		return array;
	}

	private static String str(List<Object> args, int index) {
		return String.valueOf(args.get(index));
	}

	private static int num(List<Object> args, int index) {
		return Integer.parseInt(str(args, index));
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; )
			out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
