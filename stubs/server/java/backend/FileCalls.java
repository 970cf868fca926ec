package backend;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSONObject;

/**
 * The file calls: each user's file space (public and private pictures), the files
 * users sent each other in chat, the upload and the deletes.
 * <p>
 * "fileSpace" rows: id, userid, ispublic ("1" public, "0" private), name, time, and in the seed
 * the colour of the picture made at start. "sentFiles" rows: id, sender, receiver, name, time,
 * colour; each side deletes its own view (receiverDeleted, senderDeleted).
 * A picture is served at its route, its thumbnail beside it (name_thumbnail.ext); the lists give
 * the thumbnail's route, whose first 18 characters the app cuts off to show the name.
 */
class FileCalls {

	/** 18 characters each. */
	static final String SPACE_DIR = "/uploads/userfile/";
	static final String SENT_DIR = "/uploads/sentfile/";

	private static final int THUMB = 100;

	static void register() throws IOException {
		for (Object o : Store.section("fileSpace")) {
			seedPicture((JSONObject) o, SPACE_DIR);
		}
		for (Object o : Store.section("sentFiles")) {
			seedPicture((JSONObject) o, SENT_DIR);
		}
		Backend.route("publicFile", p -> space(p.get("userid"), "1"));
		Backend.route("personalFile", p -> space(p.get("userid"), "0"));
		// userid = the other side of each file: its sender (receiveFile) or its receiver (querySendFile)
		Backend.route("receiveFile", p -> sent(p.get("userid"), "receiver", "sender", "receiverDeleted"));
		Backend.route("querySendFile", p -> sent(p.get("userid"), "sender", "receiver", "senderDeleted"));
		Backend.route("delReceiveFile", p -> hide(p.get("fileid"), "receiverDeleted"));
		Backend.route("delSendFile", p -> hide(p.get("fileid"), "senderDeleted"));
		Backend.route("deleteFileSpace", p -> {
			JSONObject f = Store.find("fileSpace", "id", p.get("fileid"));
			if (f == null) {
				return Backend.refuse(1, "文件不存在");
			}
			Store.section("fileSpace").remove(f);
			String route = route(f, SPACE_DIR);
			Store.putFile(route, null);
			Store.putFile(thumbRoute(route), null);
			return Backend.ok();
		});
		// POST userid, ispublic, infile (base64 picture), filename: stored with its thumbnail in the
		// user's space; path = its route, headIcon = the user's avatar (the app keeps it as the avatar)
		Backend.route("uploadFile", p -> {
			JSONObject u = Store.find("users", "id", p.get("userid"));
			if (u == null) {
				return Backend.refuse(1, "用户不存在");
			}
			byte[] bytes = p.get("infile") == null ? new byte[0] : Base64.getMimeDecoder().decode(p.get("infile"));
			BufferedImage img = bytes.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(bytes));
			if (img == null) {
				return Backend.refuse(2, "不是图片");
			}
			String name = p.get("filename") == null || p.get("filename").isEmpty() ? "file.jpg" : p.get("filename");
			JSONObject f = new JSONObject();
			f.put("id", String.valueOf(Store.nextId("fileSpace")));
			f.put("userid", u.getString("id"));
			f.put("ispublic", "1".equals(p.get("ispublic")) ? "1" : "0");
			f.put("name", name);
			f.put("time", String.valueOf(System.currentTimeMillis() / 1000));
			String route = route(f, SPACE_DIR);
			Store.putFile(route, bytes);
			Store.putFile(thumbRoute(route), thumbnail(img, route));
			Store.section("fileSpace").add(f);
			JSONObject r = Backend.ok();
			r.put("path", route);
			r.put("headIcon", u.getString("headIcon"));
			return r;
		});
	}

	/** A user's public or private pictures; a provider's public ones are its album (ProviderPicListActivity). */
	private static Object space(String userid, String ispublic) {
		if (Store.find("users", "id", userid) == null && Store.find("providers", "userId", userid) == null) {
			return Backend.refuse(1, "用户不存在");
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : Store.section("fileSpace")) {
			JSONObject f = (JSONObject) o;
			if (userid.equals(f.getString("userid")) && ispublic.equals(f.getString("ispublic"))) {
				String route = route(f, SPACE_DIR);
				JSONObject e = new JSONObject();
				e.put("id", f.getString("id"));
				e.put("thumbRoute", thumbRoute(route));
				e.put("picturesize", size(route));
				e.put("time", f.getString("time"));
				out.add(e);
			}
		}
		return Backend.list(out);
	}

	private static Object sent(String userid, String me, String other, String deleted) {
		if (Store.find("users", "id", userid) == null) {
			return Backend.refuse(1, "用户不存在");
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : Store.section("sentFiles")) {
			JSONObject f = (JSONObject) o;
			if (!userid.equals(f.getString(me)) || f.getBooleanValue(deleted)) {
				continue;
			}
			JSONObject u = Store.find("users", "id", f.getString(other));
			String route = route(f, SENT_DIR);
			JSONObject e = new JSONObject();
			e.put("id", f.getString("id"));
			e.put("userid", f.getString(other));
			e.put("nickname", u == null ? "" : u.getString("nickName"));
			e.put("headIcon", u == null ? "" : u.getString("headIcon"));
			e.put("providername", u == null ? "" : u.getString("providername"));
			e.put("providerheadicon", u == null ? "" : u.getString("providerHeadIcon"));
			e.put("route", thumbRoute(route));
			e.put("picturesize", size(route));
			e.put("time", f.getString("time"));
			out.add(e);
		}
		return Backend.list(out);
	}

	private static Object hide(String fileid, String deleted) {
		JSONObject f = Store.find("sentFiles", "id", fileid);
		if (f == null || f.getBooleanValue(deleted)) {
			return Backend.refuse(1, "文件不存在");
		}
		f.put(deleted, true);
		return Backend.ok();
	}

	private static String route(JSONObject f, String dir) {
		return dir + f.getString("id") + "_" + f.getString("name");
	}

	/** a.jpg -> a_thumbnail.jpg (the app drops "_thumbnail" to show the picture itself). */
	static String thumbRoute(String route) {
		int dot = route.lastIndexOf('.');
		return dot < 0 ? route + "_thumbnail" : route.substring(0, dot) + "_thumbnail" + route.substring(dot);
	}

	private static String size(String route) {
		byte[] b = Store.file(route);
		return ((b == null ? 0 : b.length) + 1023) / 1024 + "KB";
	}

	/** A seed row's picture: a solid 320x240 image of its colour, and its thumbnail. */
	private static void seedPicture(JSONObject f, String dir) throws IOException {
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(java.awt.Color.decode(f.getString("colour")));
		g.fillRect(0, 0, 320, 240);
		g.dispose();
		String route = route(f, dir);
		Store.putFile(route, encode(img, route));
		Store.putFile(thumbRoute(route), thumbnail(img, route));
	}

	/** The picture scaled to THUMB pixels on its longer side (never enlarged). */
	private static byte[] thumbnail(BufferedImage img, String route) throws IOException {
		double scale = Math.min(1.0, (double) THUMB / Math.max(img.getWidth(), img.getHeight()));
		int w = Math.max(1, (int) Math.round(img.getWidth() * scale));
		int h = Math.max(1, (int) Math.round(img.getHeight() * scale));
		BufferedImage t = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = t.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(img, 0, 0, w, h, null);
		g.dispose();
		return encode(t, route);
	}

	private static byte[] encode(BufferedImage img, String route) throws IOException {
		String r = route.toLowerCase();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, r.endsWith(".png") ? "png" : r.endsWith(".gif") ? "gif" : "jpg", out);
		return out.toByteArray();
	}
}
