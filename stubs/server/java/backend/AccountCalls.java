package backend;

import java.util.Base64;

import com.alibaba.fastjson.JSONObject;

/**
 * The account calls: login, register, passwords, binding, the profile and the avatar.
 * Users live in the "users" section: id, mobile, email, nickName, password (MD5 hex), rankId,
 * headIcon, providername, providerHeadIcon, imei (of the last login) and the UserBaseInfo fields.
 */
class AccountCalls {

	/** The avatar of a new user; MessageService then opens SetUserIconActivity. */
	static final String DEFAULT_HEAD = "/uploads/head/test_user1.jpg";

	private static final String[] BASE_INFO = { "infoId", "province", "city", "district", "birthdate", "realName",
			"gender", "industryId1", "industryId2", "introduce", "mobile" };

	static void register() {
		// loginname: the mobile, e-mail or user id; password: MD5 hex
		Backend.route("login", p -> {
			JSONObject u = byName(p.get("loginname"));
			if (u == null) {
				u = Store.find("users", "id", p.get("loginname"));
			}
			if (u == null) {
				return Backend.refuse(1, "用户不存在");
			}
			if (!u.getString("password").equals(p.get("password"))) {
				return Backend.refuse(2, "密码错误");
			}
			u.put("imei", p.get("imei"));
			JSONObject r = Backend.ok();
			r.put("userId", u.getString("id"));
			for (String f : new String[] { "rankId", "nickName", "headIcon", "providername", "providerHeadIcon" }) {
				r.put(f, u.getString(f));
			}
			return r;
		});
		// rescode 0 = free (RegisterMobileActivity then sends the SMS code), 1 = taken
		Backend.route("userExist", p -> byName(p.get("user")) == null ? Backend.ok() : Backend.refuse(1, "该用户已存在"));
		Backend.route("registerUser", p -> {
			if (byName(p.get("mobile")) != null || byName(p.get("email")) != null) {
				return Backend.refuse(1, "该用户已存在");
			}
			JSONObject u = new JSONObject();
			String id = String.valueOf(Store.nextId("users"));
			u.put("id", id);
			u.put("mobile", p.get("mobile"));
			u.put("email", p.get("email"));
			u.put("nickName", p.get("nickname"));
			u.put("password", p.get("password"));
			u.put("rankId", "0");
			u.put("headIcon", DEFAULT_HEAD);
			u.put("infoId", id);
			u.put("gender", "-1");
			u.put("introduce", "");
			Store.addUser(u);
			JSONObject r = Backend.ok();
			r.put("userID", id);
			return r;
		});
		// username: the mobile or e-mail (after the code check of ResetPassworldStep1Activity)
		Backend.route("resetPassword", p -> {
			JSONObject u = byName(p.get("username"));
			if (u == null) {
				return Backend.refuse(1, "用户不存在");
			}
			Store.setPassword(u, p.get("newpassword"));
			return Backend.ok();
		});
		Backend.route("modifypassword", p -> {
			JSONObject u = Store.find("users", "id", p.get("userid"));
			if (u == null) {
				return Backend.refuse(1, "用户不存在");
			}
			if (!u.getString("password").equals(p.get("password"))) {
				return Backend.refuse(2, "原密码错误");
			}
			Store.setPassword(u, p.get("newpassword"));
			return Backend.ok();
		});
		// tag (SecurityCenterActivity): "3" no mobile bound (bind row shown), "2" mobile bound, "4" mobile and e-mail bound
		Backend.route("isBind", p -> {
			JSONObject u = Store.find("users", "id", p.get("userid"));
			if (u == null) {
				return Backend.refuse(1, "用户不存在");
			}
			JSONObject r = Backend.ok();
			r.put("tag", Backend.empty(u.getString("mobile")) ? "3" : Backend.empty(u.getString("email")) ? "2" : "4");
			return r;
		});
		// type "1" binds the mobile, "0" the e-mail
		Backend.route("bindemailormobile", p -> {
			JSONObject u = Store.find("users", "id", p.get("userid"));
			if (u == null) {
				return Backend.refuse(1, "用户不存在");
			}
			String field = "1".equals(p.get("type")) ? "mobile" : "email";
			String value = p.get(field);
			if (Backend.empty(value)) {
				return Backend.refuse(2, "请填写要绑定的" + ("mobile".equals(field) ? "手机号" : "邮箱"));
			}
			JSONObject other = byName(value);
			if (other != null && other != u) {
				return Backend.refuse(3, "已被其他用户绑定");
			}
			u.put(field, value);
			return Backend.ok();
		});
		// logintype: the imei of the last login (MessageService compares it with the device's)
		Backend.route("getLogintype", p -> {
			JSONObject u = Store.find("users", "id", p.get("userid"));
			if (u == null) {
				return Backend.refuse(1, "用户不存在");
			}
			JSONObject r = Backend.ok();
			r.put("logintype", u.getString("imei") == null ? "" : u.getString("imei"));
			return r;
		});
		// POST userid, headIcon (base64 JPEG): the image is stored and becomes the user's avatar
		Backend.route("uploadheadIcon", p -> {
			JSONObject u = Store.find("users", "id", p.get("userid"));
			if (u == null) {
				return Backend.refuse(1, "用户不存在");
			}
			if (Backend.empty(p.get("headIcon"))) {
				return Backend.refuse(2, "没有图片");
			}
			String path = "/uploads/head/" + u.getString("id") + "_" + Store.nextId("headIcon") + ".jpg";
			Store.putFile(path, Base64.getMimeDecoder().decode(p.get("headIcon")));
			u.put("headIcon", path);
			JSONObject r = Backend.ok();
			r.put("headIcon", path);
			return r;
		});
		// port 80: the captcha made by ResetPassworldStep1Activity is "mailed" (logged) to a user's e-mail
		Backend.route("x_app_send_captcha", p -> {
			if (Store.find("users", "email", p.get("email")) == null) {
				return Backend.refuse(1, "该邮箱未注册");
			}
			System.out.println("  mail to " + p.get("email") + ": captcha " + p.get("captcha"));
			return Backend.ok();
		});
		// an unset field is the text "null", as the app expects
		Backend.route("queryUserInfo", p -> {
			JSONObject u = Store.find("users", "id", p.get("userid"));
			if (u == null) {
				return Backend.refuse(1, "用户不存在");
			}
			JSONObject r = Backend.ok();
			for (String f : BASE_INFO) {
				r.put(f, String.valueOf(u.get(f)));
			}
			return r;
		});
	}

	/** The user whose mobile or e-mail this is, or null. */
	private static JSONObject byName(String name) {
		JSONObject u = Store.find("users", "mobile", name);
		return u != null ? u : Store.find("users", "email", name);
	}
}
