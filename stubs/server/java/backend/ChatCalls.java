package backend;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * The chat calls. Sections: "blacklist" (userid, provideruserid: the first has put
 * the second on its blacklist), "sysMessages" (txtId, senderid, receiverid, isSys "1" invite, "2"
 * agree, "3" refuse, chatTime in epoch seconds, answered once an invitation is answered).
 * An invitation and its answer also move both users' rows of "friends" (see ContactCalls).
 */
class ChatCalls {

	static void register() {
		// rescode 2 = one of the two has blacklisted the other (FormClient then closes the chat)
		Backend.route("isBlacklist", p -> {
			String a = p.get("userid"), b = p.get("provideruserid");
			for (Object o : Store.section("blacklist")) {
				JSONObject r = (JSONObject) o;
				String u = r.getString("userid"), v = r.getString("provideruserid");
				if (u.equals(a) && v.equals(b) || u.equals(b) && v.equals(a)) {
					return Backend.refuse(2, "黑名单关系");
				}
			}
			return Backend.ok();
		});
		// the receiver's system messages, newest first, without the invitations already answered
		Backend.route("querySysMessage", p -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Object o : Store.section("sysMessages")) {
				JSONObject m = (JSONObject) o;
				if (!m.getString("receiverid").equals(p.get("receiverid")) || m.get("answered") != null) {
					continue;
				}
				JSONObject s = new JSONObject();
				for (String f : new String[] { "senderid", "txtId", "isSys", "chatTime" }) {
					s.put(f, m.getString(f));
				}
				JSONObject u = Store.find("users", "id", m.getString("senderid"));
				if (u != null) {
					s.put("nickname", u.getString("nickName"));
					s.put("headIcon", u.getString("headIcon"));
					s.put("providername", u.getString("providername"));
					s.put("providerheadicon", u.getString("providerHeadIcon"));
				}
				out.add(0, s);
			}
			return Backend.list(out);
		});
		// issys 1: senderid invites receiverid; 2/3: senderid agrees to / refuses the invitation
		// chattxtid that receiverid sent. Each becomes a system message of the other one, and both
		// users' contact rows move: to "invited to meet", to "meeting not confirmed" (which can be
		// confirmed 24 hours later), or back to "all".
		Backend.route("invitedOperation", p -> {
			String from = p.get("senderid"), to = p.get("receiverid"), issys = p.get("issys");
			if ("1".equals(issys)) {
				if (pending(from, to, null) != null) {
					return Backend.refuse(1, "已经邀请过了，请等待对方回复");
				}
			} else if ("2".equals(issys) || "3".equals(issys)) {
				JSONObject invite = pending(to, from, p.get("chattxtid"));
				if (invite == null) {
					return Backend.refuse(1, "该邀请不存在或已处理");
				}
				invite.put("answered", issys);
			} else {
				return Backend.refuse(1, "未知操作");
			}
			String group = "1".equals(issys) ? "2" : "2".equals(issys) ? "3" : "1";
			for (JSONObject f : new JSONObject[] { ContactCalls.friend(from, to), ContactCalls.friend(to, from) }) {
				if (f != null) {
					f.put("ftypeId", group);
					f.put("status", "");
					f.put("meetAt", "3".equals(group) ? System.currentTimeMillis() / 1000 + 24 * 3600 : null);
				}
			}
			JSONObject m = new JSONObject();
			m.put("txtId", String.valueOf(Store.nextId("sysMessages")));
			m.put("senderid", from);
			m.put("receiverid", to);
			m.put("isSys", issys);
			m.put("chatTime", String.valueOf(System.currentTimeMillis() / 1000));
			Store.section("sysMessages").add(m);
			return Backend.ok();
		});
		// a user's name and avatars (the messages tab names its conversations with it)
		Backend.route("getUserInfo", p -> {
			JSONObject u = Store.find("users", "id", p.get("userid"));
			if (u == null) {
				return Backend.refuse(1, "用户不存在");
			}
			JSONObject r = Backend.ok();
			r.put("userid", u.getString("id"));
			r.put("nickname", u.getString("nickName"));
			r.put("headIcon", u.getString("headIcon"));
			r.put("providername", u.getString("providername"));
			r.put("providerHeadIcon", u.getString("providerHeadIcon"));
			r.put("rankid", u.getString("rankId"));
			return r;
		});
	}

	/** The unanswered invitation from one user to another (of that txtId if given), or null. */
	private static JSONObject pending(String from, String to, String txtId) {
		for (Object o : Store.section("sysMessages")) {
			JSONObject m = (JSONObject) o;
			if ("1".equals(m.getString("isSys")) && m.get("answered") == null && m.getString("senderid").equals(from)
					&& m.getString("receiverid").equals(to) && (txtId == null || m.getString("txtId").equals(txtId))) {
				return m;
			}
		}
		return null;
	}
}
