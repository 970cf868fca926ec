package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/**
 * The calls of "my secretary": the profile's changes, the areas and industries to choose from,
 * the comments a user wrote or received (also the review lists of the find screens), the names of
 * area ids, and feedback.
 * <p>
 * Seed sections: "areas" and "industries" ({id, name, parentId}; parentId "0" is the top level),
 * "reviews" ({reviewId, userid, providerUserId, content, review, pd, manner, efficiency, createdTime,
 * providercontent, providerReviewId}; the writer's nickName/headIcon and the provider's
 * providername/providerHeadIcon come from "users", or from the row when the user is not there).
 * Feedback is kept in "feedbacks".
 */
class SecretaryCalls {

	/** updateUserInfo's names -> the fields of a user that queryUserInfo sends. */
	private static final Map<String, String> FIELDS = new HashMap<String, String>();

	static {
		for (String f : new String[] { "realName", "province", "city", "district", "gender", "birthdate" }) {
			FIELDS.put(f, f);
		}
		FIELDS.put("industryID_1", "industryId1");
		FIELDS.put("industryID_2", "industryId2");
		FIELDS.put("industryID_3", "industryId3");
	}

	static void register() {
		// userid, then value=V&name=N pairs (the value first); every pair is stored
		Backend.route("updateUserInfo", p -> {
			JSONObject u = Store.find("users", "id", p.get("userid"));
			if (u == null) {
				return Backend.refuse(1, "用户不存在");
			}
			String value = null;
			Map<String, String> changes = new HashMap<String, String>();
			for (String[] pair : Backend.pairs(p.get("_query"))) {
				if (pair[0].equals("value")) {
					value = pair[1];
				} else if (pair[0].equals("name") && value != null) {
					if (!FIELDS.containsKey(pair[1])) {
						return Backend.refuse(2, "未知的资料项 " + pair[1]);
					}
					changes.put(FIELDS.get(pair[1]), value);
					value = null;
				}
			}
			if (changes.isEmpty()) {
				return Backend.refuse(3, "没有要修改的资料");
			}
			u.putAll(changes);
			return Backend.ok();
		});
		Backend.route("modifyNickname", p -> {
			JSONObject u = Store.find("users", "id", p.get("userid"));
			if (u == null) {
				return Backend.refuse(1, "用户不存在");
			}
			String name = p.get("newnickname");
			if (name == null || name.trim().isEmpty()) {
				return Backend.refuse(2, "昵称不能为空");
			}
			u.put("nickName", name);
			return Backend.ok();
		});
		// areaid 0: the provinces; else the cities or districts under that area
		Backend.route("queryArea", p -> Backend.list(children("areas", p.get("areaid"))));
		Backend.route("queryindustryinfo", p -> Backend.list(children("industries", p.get("industryid"))));
		// the names of three area ids
		Backend.route("AreaInfo", p -> {
			JSONObject r = Backend.ok();
			for (String f : new String[] { "province", "city", "district" }) {
				JSONObject a = Store.find("areas", "id", p.get(f));
				if (a == null) {
					return Backend.refuse(1, "没有这个地区 " + p.get(f));
				}
				r.put(f, a.getString("name"));
			}
			return r;
		});
		// the comments the user wrote, with the provider's name and picture (from "providers" for the find data)
		Backend.route("queryUserReview", p -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Object o : Store.section("reviews")) {
				JSONObject r = (JSONObject) o;
				if (r.getString("userid").equals(p.get("userid"))) {
					JSONObject c = common(r);
					c.put("provideruserid", r.getString("providerUserId"));
					JSONObject v = Store.find("providers", "userId", r.getString("providerUserId"));
					c.put("providername", v != null ? v.getString("providername") : of(r.getString("providerUserId"), "providername", r));
					c.put("providerheadicon", v != null ? v.getString("headIcon") : of(r.getString("providerUserId"), "providerHeadIcon", r));
					out.add(c);
				}
			}
			return Backend.list(out);
		});
		// the comments the provider received, with their writers' names and pictures
		Backend.route("queryReview", p -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Object o : Store.section("reviews")) {
				JSONObject r = (JSONObject) o;
				if (r.getString("providerUserId").equals(p.get("providerUserID"))) {
					JSONObject c = common(r);
					c.put("userid", r.getString("userid"));
					c.put("nickName", of(r.getString("userid"), "nickName", r));
					c.put("headIcon", of(r.getString("userid"), "headIcon", r));
					for (String f : new String[] { "pd", "manner", "efficiency" }) {
						c.put(f, r.getString(f));
					}
					out.add(c);
				}
			}
			return Backend.list(out);
		});
		// relation: the e-mail or mobile to answer to
		Backend.route("feedBack", p -> {
			if (Backend.empty(p.get("content")) || Backend.empty(p.get("relation"))) {
				return Backend.refuse(1, "请填写反馈内容和联系方式");
			}
			JSONObject f = new JSONObject();
			f.put("id", String.valueOf(Store.nextId("feedbacks")));
			f.put("userid", p.get("userid"));
			f.put("content", p.get("content"));
			f.put("relation", p.get("relation"));
			Store.section("feedbacks").add(f);
			System.out.println("  feedback from " + p.get("userid") + " (" + p.get("relation") + "): " + p.get("content"));
			return Backend.ok();
		});
	}

	/** The rows of the section under that parent, as {id, name}. */
	private static List<JSONObject> children(String section, String parent) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : Store.section(section)) {
			JSONObject a = (JSONObject) o;
			if (a.getString("parentId").equals(parent)) {
				JSONObject c = new JSONObject();
				c.put("id", a.getString("id"));
				c.put("name", a.getString("name"));
				out.add(c);
			}
		}
		return out;
	}

	/** The fields both comment lists send; the reply is null while the provider has not answered. */
	private static JSONObject common(JSONObject r) {
		JSONObject c = new JSONObject();
		c.put("reviewId", r.getString("reviewId"));
		c.put("content", r.getString("content"));
		c.put("mcontent", r.getString("content"));
		c.put("review", r.getString("review"));
		c.put("createdTime", r.getString("createdTime"));
		c.put("providercontent", r.getString("providercontent"));
		c.put("pContent", r.getString("providercontent"));
		c.put("providerReviewId", r.getString("providerReviewId"));
		return c;
	}

	/** The field of the user with that id, or the row's own field when there is no such user. */
	private static String of(String userId, String field, JSONObject row) {
		JSONObject u = Store.find("users", "id", userId);
		return u != null ? u.getString(field) : row.getString(field);
	}
}
