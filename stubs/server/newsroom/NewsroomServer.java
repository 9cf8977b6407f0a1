/*
 * Stand-in for the newsroom server that the app logs in to and sends manuscripts, videos and plans
 * to: a small working replacement on com.sun.net.httpserver, written from the app's calls. It keeps
 * what it receives under DIR: files rebuilt from their blocks in files/, stories in stories/,
 * video stories in videos/ and plans in plans/, one properties file each. It refuses a block that
 * is not the size the file needs at its index, the last one being what is left of the file.
 *
 * Run: java stubs/server/newsroom/NewsroomServer.java PORT DIR [CONFIG]
 * CONFIG (default stubs/server/newsroom/newsroom.properties) names the users and the type lists.
 */
package newsroom;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class NewsroomServer {
	/** The app's recording upload reads its file in blocks of this size. */
	static final int BLOCK_SIZE = 10240;

	private final HttpServer http;
	private final File dir;
	private final Properties config;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final Map<String, StoredFile> files = new ConcurrentHashMap<String, StoredFile>();
	private final AtomicInteger lastId = new AtomicInteger();
	private static final List<String> PATHS = Arrays.asList("/account/login", "/story/newUploadFile",
			"/story/uploadFile", "/story/uploadData", "/story/UploadMedias", "/story/uploadVideoStory",
			"/eventDesign/uploadEventDesign");

	private static class StoredFile {
		String name;
		int size;
		byte[][] blocks;
	}

	/** An answer with an Error message. */
	private static class Refused extends Exception {
		Refused(String message) {
			super(message);
		}
	}

	public NewsroomServer(int port, File dir, Properties config) throws IOException {
		this.dir = dir;
		this.config = config;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		Properties config = new Properties();
		String path = args.length > 2 ? args[2] : "stubs/server/newsroom/newsroom.properties";
		try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
			config.load(in);
		}
		new NewsroomServer(Integer.parseInt(args[0]), new File(args[1]), config);
		System.out.println("newsroom server on 127.0.0.1:" + args[0] + ", keeping what it receives in " + args[1]);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (!PATHS.contains(path)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String answer;
		try {
			answer = "{\"Error\":null,\"Data\":" + json(answer(path, form)) + "}";
		} catch (Refused e) {
			answer = "{\"Error\":" + json(e.getMessage()) + ",\"Data\":null}";
		} catch (RuntimeException e) {
			answer = "{\"Error\":" + json("bad request: " + e) + ",\"Data\":null}";
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Returns the answer's Data. */
	private Object answer(String path, Map<String, String> form) throws Refused, IOException {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		if (path.equals("/account/login")) {
			String name = form.get("userName");
			String password = config.getProperty("user." + name);
			if (password == null || !password.equals(form.get("Password"))) {
				throw new Refused("用户名或密码错误");
			}
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			data.put("Token", token);
			data.put("UserName", name);
			data.put("PlanReportTypes", list(config.getProperty("reportTypes", "")));
			data.put("PlanColumnTypes", list(config.getProperty("columnTypes", "")));
			return data;
		}
		if (!tokens.contains(String.valueOf(form.get("token")))) {
			throw new Refused("会话已过期，请重新登录");
		}
		switch (path) {
		case "/story/newUploadFile":
			StoredFile file = new StoredFile();
			file.name = new File(form.get("fileName")).getName();
			file.size = Integer.parseInt(form.get("fileSize"));
			file.blocks = new byte[(file.size + BLOCK_SIZE - 1) / BLOCK_SIZE][];
			String id = String.valueOf(lastId.incrementAndGet());
			files.put(id, file);
			data.put("FileID", id);
			data.put("BlockCount", file.blocks.length);
			data.put("BlockSize", BLOCK_SIZE);
			return data;
		case "/story/uploadFile":
			file = stored(form.get("fileID"));
			List<Integer> wanted = new ArrayList<Integer>();
			for (int i = 0; i < file.blocks.length; i++) {
				if (file.blocks[i] == null) {
					wanted.add(i);
				}
			}
			data.put("BlockIndex", wanted);
			data.put("BlockCount", file.blocks.length);
			data.put("BlockSize", BLOCK_SIZE);
			return data;
		case "/story/uploadData":
			id = form.get("fileID");
			file = stored(id);
			int index = Integer.parseInt(form.get("blockIndex"));
			if (index < 0 || index >= file.blocks.length) {
				throw new Refused("没有这个块：" + index);
			}
			byte[] block = Base64.getMimeDecoder().decode(form.get("blockdata"));
			int size = Math.min(BLOCK_SIZE, file.size - index * BLOCK_SIZE);
			if (block.length != size || Integer.parseInt(form.get("blockSize")) != size) {
				throw new Refused("块大小不对：" + index);
			}
			file.blocks[index] = block;
			writeWhenWhole(id, file);
			data.put("BlockIndex", index);
			return data;
		case "/story/UploadMedias":
			keep("stories", form, form.get("fileIDs"));
			return data;
		case "/story/uploadVideoStory":
			keep("videos", form, form.get("fileID"));
			return data;
		default:
			keep("plans", form, null);
			return data;
		}
	}

	private StoredFile stored(String id) throws Refused {
		StoredFile file = id == null ? null : files.get(id);
		if (file == null) {
			throw new Refused("没有这个文件：" + id);
		}
		return file;
	}

	/** Once every block is in, writes files/ID-NAME, cut to the announced size. */
	private void writeWhenWhole(String id, StoredFile file) throws IOException {
		int length = 0;
		for (byte[] block : file.blocks) {
			if (block == null) {
				return;
			}
			length += block.length;
		}
		File folder = new File(dir, "files");
		folder.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(folder, id + "-" + file.name))) {
			int left = Math.min(length, file.size);
			for (byte[] block : file.blocks) {
				out.write(block, 0, Math.min(block.length, left));
				left -= Math.min(block.length, left);
			}
		}
	}

	/** Keeps every field received, and the stored file of each id named, in FOLDER/N.properties. */
	private void keep(String folderName, Map<String, String> form, String fileIds) throws IOException {
		Properties kept = new Properties();
		kept.putAll(form);
		if (fileIds != null && !fileIds.isEmpty()) {
			for (String id : fileIds.split(",")) {
				StoredFile file = files.get(id);
				kept.setProperty("file." + id, file == null ? "unknown" : "files/" + id + "-" + file.name);
			}
		}
		File folder = new File(dir, folderName);
		folder.mkdirs();
		synchronized (this) {
			File out = new File(folder, (folder.list().length + 1) + ".properties");
			try (Writer writer = new OutputStreamWriter(new FileOutputStream(out), StandardCharsets.UTF_8)) {
				kept.store(writer, "received by the newsroom server stand-in");
			}
		}
	}

	private static List<String> list(String commaSeparated) {
		List<String> items = new ArrayList<String>();
		for (String item : commaSeparated.split(",")) {
			if (!item.trim().isEmpty()) {
				items.add(item.trim());
			}
		}
		return items;
	}

	private static String json(Object value) {
		if (value == null) {
			return "null";
		}
		if (value instanceof Number) {
			return value.toString();
		}
		if (value instanceof List) {
			StringBuilder out = new StringBuilder("[");
			for (Object item : (List<?>) value) {
				out.append(out.length() > 1 ? "," : "").append(json(item));
			}
			return out.append("]").toString();
		}
		if (value instanceof Map) {
			StringBuilder out = new StringBuilder("{");
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				out.append(out.length() > 1 ? "," : "").append(json(String.valueOf(entry.getKey()))).append(':')
						.append(json(entry.getValue()));
			}
			return out.append("}").toString();
		}
		StringBuilder out = new StringBuilder("\"");
		for (char c : value.toString().toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c < 0x20) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.append('"').toString();
	}
}
