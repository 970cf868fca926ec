package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The stand-in's data, all in memory: the seed file's sections (fastjson objects that the calls
 * change in place), the stored files (path -> bytes), and the users' XMPP accounts on prosody.
 * <p>
 * A user's XMPP account is named by the numeric user id; its password is the MD5 hex the app
 * sends, which is the stored password (the app logs in with MD5Method.MD5(plain)).
 */
public class Store {

	static final String XMPP_HOST = "im.chathost.example";
	static final String XMPP_DOMAIN = "im.chathost.example";

	/** The seed file as loaded: "update", "users", "files" and the sections other areas add. */
	static JSONObject data;

	private static final Map<String, Integer> lastIds = new HashMap<String, Integer>();
	private static final Map<String, byte[]> files = new HashMap<String, byte[]>();

	/**
	 * Loads the seed file, makes the images of its "files" section (path -> "#rrggbb": a small
	 * solid image, JPEG for .jpg/.jpeg, else PNG) and creates the seed users' XMPP accounts.
	 */
	static void load(String path) throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		JSONObject seedFiles = data.getJSONObject("files");
		if (seedFiles != null) {
			for (String p : seedFiles.keySet()) {
				putFile(p, image(p, seedFiles.getString(p)));
			}
		}
		for (Object u : section("users")) {
			xmppCreate(((JSONObject) u).getString("id"), ((JSONObject) u).getString("password"));
		}
	}

	/** The array section of that name; an empty one is added if the seed has none. */
	static JSONArray section(String name) {
		JSONArray a = data.getJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			data.put(name, a);
		}
		return a;
	}

	/** The first object of the section whose field has that value (compared as text); null if none or the value is empty. */
	static JSONObject find(String section, String field, String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		for (Object o : section(section)) {
			if (value.equals(((JSONObject) o).getString(field))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/**
	 * A new number for the name: above every numeric "id" of the array section of that name (if
	 * the data has one) and above every number given before for the name.
	 */
	static synchronized int nextId(String name) {
		int n = lastIds.containsKey(name) ? lastIds.get(name) : 0;
		if (data.get(name) instanceof JSONArray) {
			for (Object o : data.getJSONArray(name)) {
				n = Math.max(n, ((JSONObject) o).getIntValue("id"));
			}
		}
		lastIds.put(name, ++n);
		return n;
	}

	/** Adds a user (its "id" and "password" set) to "users" and creates its XMPP account. */
	static void addUser(JSONObject user) {
		section("users").add(user);
		xmppCreate(user.getString("id"), user.getString("password"));
	}

	/** Sets the user's password (MD5 hex) and changes its XMPP password with it. */
	static void setPassword(JSONObject user, String password) {
		String old = user.getString("password");
		user.put("password", password);
		xmppChangePassword(user.getString("id"), old, password);
	}

	/** Stores the bytes under the path (slashes collapsed, one leading slash), served on port 80. */
	static synchronized void putFile(String path, byte[] bytes) {
		files.put(norm(path), bytes);
	}

	/** The bytes stored under the path, or null. */
	static synchronized byte[] file(String path) {
		return files.get(norm(path));
	}

	private static String norm(String path) {
		return ("/" + path).replaceAll("/+", "/");
	}

	private static byte[] image(String path, String colour) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Integer.parseInt(colour.substring(1), 16);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		String p = path.toLowerCase();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, p.endsWith(".jpg") || p.endsWith(".jpeg") ? "jpg" : "png", out);
		return out.toByteArray();
	}

	private static XMPPConnection xmpp() {
		ConnectionConfiguration config = new ConnectionConfiguration(XMPP_HOST, 5222, XMPP_DOMAIN);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setReconnectionAllowed(false);
		config.setSendPresence(false);
		return new XMPPConnection(config);
	}

	/** Creates the XMPP account; one that exists is left as it is. Failures are logged only. */
	private static void xmppCreate(String user, String password) {
		XMPPConnection c = xmpp();
		try {
			c.connect();
			c.getAccountManager().createAccount(user, password);
			System.out.println("xmpp: created account " + user);
		} catch (XMPPException e) {
			if (e.getXMPPError() != null && "conflict".equals(e.getXMPPError().getCondition())) {
				System.out.println("xmpp: account " + user + " exists");
			} else {
				System.out.println("xmpp: could not create account " + user + ": " + e);
			}
		} catch (Exception e) {
			System.out.println("xmpp: could not create account " + user + ": " + e);
		} finally {
			c.disconnect();
		}
	}

	/** Logs in with the old password and changes it. Failures are logged only. */
	private static void xmppChangePassword(String user, String oldPassword, String newPassword) {
		XMPPConnection c = xmpp();
		try {
			c.connect();
			c.login(user, oldPassword);
			c.getAccountManager().changePassword(newPassword);
			System.out.println("xmpp: changed the password of " + user);
		} catch (Exception e) {
			System.out.println("xmpp: could not change the password of " + user + ": " + e);
		} finally {
			c.disconnect();
		}
	}

	/** Stores a generated solid image of the colour ("#rrggbb") under the path, as for the seed's "files". */
	static void putImage(String path, String colour) throws IOException {
		putFile(path, image(path, colour));
	}
}
