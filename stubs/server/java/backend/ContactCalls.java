package backend;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The contact calls: the contact groups and their actions, contact details, report,
 * and the phone book.
 * <p>
 * "friends": one row per contact of a user: userId (the owner), friendId (a user), ftypeId (group
 * "1" all, "2" invited to meet, "3" meeting not confirmed, "4" met not reviewed, "5" cooperating),
 * blackDelete ("0" normal, "1" blacklist, "2" the custom group), typename (the owner's custom
 * group name) and status (non-empty once the meeting can be confirmed; an agreed meeting keeps its
 * time, meetAt, instead).
 * A meeting invitation and its answer (ChatCalls' invitedOperation) move both users' rows; a review
 * of a contact (FindCalls' addReview) moves it from "met, not reviewed" to "cooperating".
 * "reports": reportedUserId, reportUserId, content, email. "mailLists": userid, fname, fmobile (a
 * user's saved phone book).
 */
class ContactCalls {

	static void register() {
		// every contact of the user, whatever the group (the app sends ftypeid=1 and filters itself)
		Backend.route("queryFriends", p -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject f : friends(p.get("userid"))) {
				out.add(contact(f));
			}
			return Backend.list(out);
		});
		// FormClient after each message it sends: the first one makes each the other's contact (group "all")
		Backend.route("firstMessage", p -> {
			String a = p.get("sender");
			String b = p.get("recver");
			if (Store.find("users", "id", a) == null || Store.find("users", "id", b) == null) {
				return Backend.refuse(1, "用户不存在");
			}
			for (String[] pair : new String[][] { { a, b }, { b, a } }) {
				if (friend(pair[0], pair[1]) == null) {
					JSONObject f = new JSONObject();
					f.put("userId", pair[0]);
					f.put("friendId", pair[1]);
					f.put("ftypeId", "1");
					f.put("blackDelete", "0");
					f.put("status", "");
					Store.section("friends").add(f);
				}
			}
			return Backend.ok();
		});
		// type "2" from the blacklist, "1" from the other groups: the contact is gone either way
		Backend.route("delFriend", p -> {
			JSONObject f = friend(p.get("userid"), p.get("friendid"));
			if (f == null) {
				return Backend.refuse(1, "该联系人不存在");
			}
			Store.section("friends").remove(f);
			return Backend.ok();
		});
		// type "1" to the blacklist, "2" to the custom group
		Backend.route("moveFriendToCustom", p -> {
			JSONObject f = friend(p.get("userid"), p.get("friendid"));
			if (f == null) {
				return Backend.refuse(1, "该联系人不存在");
			}
			if (!"1".equals(p.get("type")) && !"2".equals(p.get("type"))) {
				return Backend.refuse(2, "分组错误");
			}
			f.put("blackDelete", p.get("type"));
			return Backend.ok();
		});
		// back from the custom group to its own group (ftypeId is kept)
		Backend.route("recoverFriend", p -> {
			JSONObject f = friend(p.get("userid"), p.get("friendid"));
			if (f == null) {
				return Backend.refuse(1, "该联系人不存在");
			}
			f.put("blackDelete", "0");
			return Backend.ok();
		});
		// the sender confirms the meeting: the contact moves from "not confirmed" to "met, not reviewed"
		Backend.route("Confirmation", p -> {
			JSONObject f = friend(p.get("senderid"), p.get("receiverid"));
			if (f == null || !"3".equals(f.getString("ftypeId")) || Backend.empty(status(f))) {
				return Backend.refuse(1, "暂时不能确认见面");
			}
			f.put("ftypeId", "4");
			f.put("status", "");
			f.remove("meetAt");
			return Backend.ok();
		});
		// 0: the user may review the contact; a provider may not review its customers
		Backend.route("isProviderConfirm", p -> {
			JSONObject u = Store.find("users", "id", p.get("userid"));
			if (u != null && !plain(u.getString("rankId"))) {
				return Backend.refuse(1, "服务商不能评价客户");
			}
			return Backend.ok();
		});
		Backend.route("addReport", p -> {
			if (Store.find("users", "id", p.get("reportedUserId")) == null
					&& Store.find("providers", "userId", p.get("reportedUserId")) == null) {
				return Backend.refuse(1, "被举报的用户不存在");
			}
			if (Backend.empty(p.get("content"))) {
				return Backend.refuse(2, "请填写举报内容");
			}
			JSONObject r = new JSONObject();
			for (String f : new String[] { "reportedUserId", "reportUserId", "content", "email" }) {
				r.put(f, p.get(f));
			}
			Store.section("reports").add(r);
			return Backend.ok();
		});
		// the saved phone book; an empty one is "data":[] (PhoneBookActivity then shows the device's)
		Backend.route("exportMailList", p -> {
			JSONArray data = new JSONArray();
			for (Object o : Store.section("mailLists")) {
				JSONObject m = (JSONObject) o;
				if (m.getString("userid").equals(p.get("userid"))) {
					JSONObject e = new JSONObject();
					e.put("fname", m.getString("fname"));
					e.put("fmobile", m.getString("fmobile"));
					data.add(e);
				}
			}
			JSONObject r = Backend.list(data);
			r.put("userid", p.get("userid"));
			return r;
		});
		// POST jsonstr {"data":[{"fname","fmobile"}],"userid"}: a number already saved is skipped
		Backend.route("importMailList", p -> {
			JSONObject list = JSON.parseObject(p.get("jsonstr"));
			String user = list.getString("userid");
			if (Backend.empty(user) || "0".equals(user)) {
				return Backend.refuse(1, "用户不存在");
			}
			for (Object o : list.getJSONArray("data")) {
				JSONObject e = (JSONObject) o;
				if (mail(user, e.getString("fmobile")) == null) {
					JSONObject m = new JSONObject();
					m.put("userid", user);
					m.put("fname", e.getString("fname"));
					m.put("fmobile", e.getString("fmobile"));
					Store.section("mailLists").add(m);
				}
			}
			return Backend.ok();
		});
		Backend.route("deleteMailList", p -> {
			JSONObject list = JSON.parseObject(p.get("jsonstr"));
			for (Object o : list.getJSONArray("data")) {
				Store.section("mailLists").remove(mail(list.getString("userid"), ((JSONObject) o).getString("fmobile")));
			}
			return Backend.ok();
		});
	}

	/** The user's rows of "friends". */
	private static List<JSONObject> friends(String user) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : Store.section("friends")) {
			JSONObject f = (JSONObject) o;
			if (f.getString("userId").equals(user)) {
				out.add(f);
			}
		}
		return out;
	}

	/** The user's row of that contact, or null. */
	static JSONObject friend(String user, String friendId) {
		for (JSONObject f : friends(user)) {
			if (f.getString("friendId").equals(friendId)) {
				return f;
			}
		}
		return null;
	}

	/** A row as queryFriends sends it: the row's own fields and the contact's from "users". */
	private static JSONObject contact(JSONObject f) {
		JSONObject c = new JSONObject();
		for (String k : new String[] { "userId", "friendId", "ftypeId", "blackDelete", "typename" }) {
			c.put(k, f.getString(k) == null ? "" : f.getString(k));
		}
		c.put("status", status(f));
		JSONObject u = Store.find("users", "id", f.getString("friendId"));
		c.put("nickName", u.getString("nickName"));
		c.put("headIcon", u.getString("headIcon"));
		c.put("mobile", u.getString("mobile"));
		c.put("rankid", u.getString("rankId"));
		if (!plain(u.getString("rankId"))) {
			c.put("providername", u.getString("providername"));
			c.put("providerheadicon", u.getString("providerHeadIcon"));
			c.put("providermobile", u.getString("mobile"));
		}
		return c;
	}

	/** "1" once a meeting can be confirmed: 24 hours after it was agreed (or as seeded). */
	private static String status(JSONObject f) {
		if (f.get("meetAt") != null) {
			return System.currentTimeMillis() / 1000 >= f.getLongValue("meetAt") ? "1" : "";
		}
		return f.getString("status") == null ? "" : f.getString("status");
	}

	private static JSONObject mail(String user, String mobile) {
		for (Object o : Store.section("mailLists")) {
			JSONObject m = (JSONObject) o;
			if (m.getString("userid").equals(user) && m.getString("fmobile").equals(mobile)) {
				return m;
			}
		}
		return null;
	}

	/** Ranks "0", "3" and "4" are plain users; the others are providers. */
	private static boolean plain(String rank) {
		return "0".equals(rank) || "3".equals(rank) || "4".equals(rank);
	}
}
