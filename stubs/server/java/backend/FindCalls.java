package backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The find-service calls: the banner, categories, provider lists (by category, city
 * or keyword), the cities they are in, a provider's pages (profile, services, capabilities; the
 * album is FileCalls' publicFile), reviews and favourites. The data is in the seed's find sections
 * (see its findAbout); the review lists and AreaInfo are SecretaryCalls'.
 * Lists are paged by page (from 0) and num or number (the page size); a short page is the last.
 */
class FindCalls {

	static void register() throws IOException {
		JSONObject images = Store.data.getJSONObject("findFiles");
		if (images != null) {
			for (String path : images.keySet()) {
				Store.putImage(path, images.getString(path));
			}
		}
		Backend.route("querySuperStar", p -> Backend.list(Store.section("superStar")));
		// the subcategories of a tab's category
		Backend.route("queryServiceCategory", p -> {
			List<Object> rows = new ArrayList<Object>();
			for (Object o : Store.section("categories")) {
				JSONObject c = (JSONObject) o;
				if (c.getString("parentId").equals(p.get("categoryid"))) {
					rows.add(row(c, "categoryId", "name"));
				}
			}
			return Backend.list(rows);
		});
		Backend.route("queryproviderlist", p -> Backend.list(page(providerRows(inCategory(p, false)), p.get("num"), p.get("page"))));
		Backend.route("queryProviderIndfo", p -> Backend.list(page(providerRows(inCategory(p, true)), p.get("num"), p.get("page"))));
		Backend.route("fuzzyQueryProviderList", p -> Backend.list(page(searchRows(matching(p, false)), p.get("number"), p.get("page"))));
		Backend.route("fuzzyQueryProviderInfo", p -> Backend.list(page(searchRows(matching(p, true)), p.get("number"), p.get("page"))));
		// the cities that the providers of a category are in
		Backend.route("queryproviderArea", p -> Backend.list(cities(inCategory(p, false))));
		// name is the search list's keyword: the cities of the providers it finds
		Backend.route("fuzzyQueryArea", p -> Backend.list(cities(matching(p, false))));
		// the best rated providers
		Backend.route("guessyoulike", p -> {
			List<JSONObject> best = new ArrayList<JSONObject>();
			for (Object o : Store.section("providers")) {
				best.add((JSONObject) o);
			}
			best.sort((a, b) -> Integer.compare(rateValue(b), rateValue(a)));
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject v : best.subList(0, Math.min(5, best.size()))) {
				JSONObject r = new JSONObject();
				r.put("providerId", v.getString("providerId"));
				r.put("userId", v.getString("userId"));
				r.put("rankId", v.getString("rankId"));
				r.put("cover", v.getString("cover"));
				r.put("name", v.getString("providername"));
				r.put("category1", category(v, 0));
				r.put("category2", category(v, 1));
				r.put("rate", rate(v));
				rows.add(r);
			}
			return Backend.list(rows);
		});
		// a visit to the provider's page: counted
		Backend.route("queryProviderInfo", p -> {
			JSONObject v = provider(p.get("userid"));
			if (v == null) {
				return Backend.refuse(1, "服务商不存在");
			}
			v.put("visitedTimes", v.getIntValue("visitedTimes") + 1);
			JSONObject r = Backend.ok();
			r.put("nickname", v.getString("nickname"));
			r.put("telephone", v.getString("telephone"));
			r.put("rankId", v.getString("rankId"));
			r.put("province", areaName(v.getString("province")));
			r.put("city", areaName(v.getString("city")));
			r.put("collectTimes", String.valueOf(favorites(null, v.getString("userId")).size()));
			r.put("category1", category(v, 0));
			r.put("category2", category(v, 1));
			r.put("rate", rate(v));
			r.put("visitedTimes", v.getString("visitedTimes"));
			return r;
		});
		Backend.route("personalProviderInfo", p -> {
			JSONObject v = provider(p.get("userid"));
			if (v == null || v.getJSONObject("personal") == null) {
				return Backend.refuse(1, "不是个人服务商");
			}
			JSONObject r = Backend.ok();
			r.putAll(v.getJSONObject("personal"));
			r.put("name", v.getString("providername"));
			r.putAll(row(v, "telephone", "email", "province", "city", "district"));
			return r;
		});
		Backend.route("companyProviderInfo", p -> {
			JSONObject v = provider(p.get("userid"));
			if (v == null || v.getJSONObject("company") == null) {
				return Backend.refuse(1, "不是企业服务商");
			}
			JSONObject r = Backend.ok();
			r.putAll(v.getJSONObject("company"));
			r.putAll(row(v, "telephone", "email", "province", "city", "district"));
			return r;
		});
		Backend.route("queryService", p -> Backend.list(rowsOf("services", "userId", p.get("provideruserid"), "content")));
		Backend.route("queryStrength", p -> {
			List<Object> rows = new ArrayList<Object>();
			for (Object o : rowsOf("strengths", "userId", p.get("provideruserid"), "strengthId", "content", "createdTime", "pictures")) {
				JSONObject s = (JSONObject) o;
				JSONArray datas = new JSONArray();
				for (Object url : (List<?>) s.remove("pictures")) {
					JSONObject d = new JSONObject();
					d.put("url", url);
					datas.add(d);
				}
				s.put("datas", datas);
				s.put("pictureCount", String.valueOf(datas.size()));
				rows.add(s);
			}
			return Backend.list(rows);
		});
		// review: 1 good, 2 middle, 3 bad; pd, manner, efficiency: the ratings. A contact met and not
		// yet reviewed moves on to "cooperating".
		Backend.route("addReview", p -> {
			if (provider(p.get("providerUserId")) == null) {
				return Backend.refuse(1, "服务商不存在");
			}
			if (blank(p.get("content"))) {
				return Backend.refuse(2, "请填写评价内容");
			}
			if (!"1".equals(p.get("review")) && !"2".equals(p.get("review")) && !"3".equals(p.get("review"))) {
				return Backend.refuse(3, "请选择总体评价");
			}
			JSONObject r = new JSONObject();
			r.put("reviewId", String.valueOf(maxOf("reviews", "reviewId") + 1));
			r.put("providerUserId", p.get("providerUserId"));
			r.put("userid", p.get("userid"));
			r.put("content", p.get("content"));
			r.put("createdTime", String.valueOf(System.currentTimeMillis() / 1000));
			for (String f : new String[] { "pd", "manner", "efficiency", "review" }) {
				r.put(f, p.get(f));
			}
			Store.section("reviews").add(r);
			JSONObject f = ContactCalls.friend(p.get("userid"), p.get("providerUserId"));
			if (f != null && "4".equals(f.getString("ftypeId"))) {
				f.put("ftypeId", "5");
			}
			return Backend.ok();
		});
		// the provider's reply to a review
		Backend.route("addProviderReview", p -> {
			JSONObject r = Store.find("reviews", "reviewId", p.get("reviewId"));
			if (r == null) {
				return Backend.refuse(1, "评价不存在");
			}
			if (blank(p.get("content"))) {
				return Backend.refuse(2, "请填写回复内容");
			}
			r.put("providercontent", p.get("content"));
			return Backend.ok();
		});
		Backend.route("collectProvider", p -> {
			if (blank(p.get("userid"))) {
				return Backend.refuse(1, "请先登录");
			}
			if (provider(p.get("provideruserid")) == null) {
				return Backend.refuse(2, "服务商不存在");
			}
			if (!favorites(p.get("userid"), p.get("provideruserid")).isEmpty()) {
				return Backend.refuse(3, "您已收藏过该服务商");
			}
			JSONObject f = new JSONObject();
			f.put("userId", p.get("userid"));
			f.put("providerUserId", p.get("provideruserid"));
			Store.section("favorites").add(f);
			return Backend.ok();
		});
		// rankid (the user's own rank, as UserFavoriteActivity sends it) plays no part
		Backend.route("cancelCollectProvider", p -> {
			List<JSONObject> found = favorites(p.get("userid"), p.get("provideruserid"));
			if (found.isEmpty()) {
				return Backend.refuse(1, "未收藏该服务商");
			}
			Store.section("favorites").removeAll(found);
			return Backend.ok();
		});
		Backend.route("queryfavorite", p -> {
			List<Object> rows = new ArrayList<Object>();
			for (JSONObject f : favorites(p.get("userid"), null)) {
				JSONObject v = provider(f.getString("providerUserId"));
				if (v != null) {
					JSONObject r = providerRow(v);
					for (String k : new String[] { "providerId", "userId", "serviceID" }) {
						r.put(k, String.valueOf(r.get(k)));
					}
					rows.add(r);
				}
			}
			return Backend.list(page(rows, p.get("num"), p.get("page")));
		});
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static JSONObject provider(String userId) {
		return Store.find("providers", "userId", userId);
	}

	/** A new object with those fields of o. */
	private static JSONObject row(JSONObject o, String... fields) {
		JSONObject r = new JSONObject();
		for (String f : fields) {
			if (o.containsKey(f)) {
				r.put(f, o.get(f));
			}
		}
		return r;
	}

	/** Those fields of every object of the section whose key field has that value. */
	private static List<Object> rowsOf(String section, String key, String value, String... fields) {
		List<Object> rows = new ArrayList<Object>();
		for (Object o : Store.section(section)) {
			if (((JSONObject) o).getString(key).equals(value)) {
				rows.add(row((JSONObject) o, fields));
			}
		}
		return rows;
	}

	private static int maxOf(String section, String field) {
		int n = 0;
		for (Object o : Store.section(section)) {
			n = Math.max(n, ((JSONObject) o).getIntValue(field));
		}
		return n;
	}

	/** Page page (from 0) of num rows; all rows without num. */
	private static List<Object> page(List<Object> rows, String num, String page) {
		if (blank(num)) {
			return rows;
		}
		int n = Integer.parseInt(num.trim());
		int from = Math.min(rows.size(), (blank(page) ? 0 : Integer.parseInt(page.trim())) * n);
		return new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + n)));
	}

	/** The providers of the category (categoryid), with city in the city given if withCity. */
	private static List<JSONObject> inCategory(Map<String, String> p, boolean withCity) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : Store.section("providers")) {
			JSONObject v = (JSONObject) o;
			if (v.getJSONArray("categories").contains(p.get("categoryid"))
					&& (!withCity || v.getString("city").equals(p.get("city")))) {
				found.add(v);
			}
		}
		return found;
	}

	/** The providers whose name, full name, service or category holds name, in the city given if withCity. */
	private static List<JSONObject> matching(Map<String, String> p, boolean withCity) {
		String key = p.get("name") == null ? "" : p.get("name").trim().toLowerCase();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : Store.section("providers")) {
			JSONObject v = (JSONObject) o;
			String text = (v.getString("providername") + " " + fullName(v) + " " + v.getString("servicecontent") + " "
					+ category(v, 0) + " " + category(v, 1)).toLowerCase();
			if (!key.isEmpty() && text.contains(key) && (!withCity || v.getString("city").equals(p.get("city")))) {
				found.add(v);
			}
		}
		return found;
	}

	private static List<Object> providerRows(List<JSONObject> providers) {
		List<Object> rows = new ArrayList<Object>();
		for (JSONObject v : providers) {
			rows.add(providerRow(v));
		}
		return rows;
	}

	/** A row of the category and favourite lists (ServiceProviderListSingle: the ids are numbers). */
	private static JSONObject providerRow(JSONObject v) {
		JSONObject r = new JSONObject();
		r.put("providerId", v.getIntValue("providerId"));
		r.put("userId", v.getIntValue("userId"));
		r.put("serviceID", v.getIntValue("providerId"));
		r.put("rankID", v.getString("rankId"));
		r.put("providername", v.getString("providername"));
		r.put("providerheadicon", v.getString("headIcon"));
		r.put("cover", v.getString("cover"));
		r.put("full", fullName(v));
		r.put("shortName", v.getJSONObject("company") == null ? v.getString("providername")
				: v.getJSONObject("company").getString("shortname"));
		r.put("servicecontent", v.getString("servicecontent"));
		r.put("rate", rate(v));
		return r;
	}

	/** Rows of the search lists (SearchByKeyWordSingle: all text). */
	private static List<Object> searchRows(List<JSONObject> providers) {
		List<Object> rows = new ArrayList<Object>();
		for (JSONObject v : providers) {
			JSONObject r = providerRow(v);
			for (String k : new String[] { "providerId", "userId", "serviceID" }) {
				r.put(k, String.valueOf(r.get(k)));
			}
			r.put("realname", v.getJSONObject("personal") == null ? "" : v.getJSONObject("personal").getString("realName"));
			rows.add(r);
		}
		return rows;
	}

	/** The cities (id, name) the providers are in, each once. */
	private static List<Object> cities(List<JSONObject> providers) {
		List<Object> rows = new ArrayList<Object>();
		List<String> seen = new ArrayList<String>();
		for (JSONObject v : providers) {
			if (!seen.contains(v.getString("city"))) {
				seen.add(v.getString("city"));
				JSONObject c = new JSONObject();
				c.put("id", v.getString("city"));
				c.put("name", areaName(v.getString("city")));
				rows.add(c);
			}
		}
		return rows;
	}

	private static String fullName(JSONObject v) {
		return v.getJSONObject("company") == null ? v.getString("providername") : v.getJSONObject("company").getString("full");
	}

	private static String category(JSONObject v, int i) {
		JSONArray ids = v.getJSONArray("categories");
		JSONObject c = i < ids.size() ? Store.find("categories", "categoryId", ids.getString(i)) : null;
		return c == null ? "" : c.getString("name");
	}

	private static String areaName(String id) {
		JSONObject a = Store.find("areas", "id", id);
		return a == null ? "" : a.getString("name");
	}

	/** The share of good reviews in percent, or "暂无评价" without reviews. */
	private static String rate(JSONObject v) {
		int all = 0;
		int good = 0;
		for (Object o : Store.section("reviews")) {
			JSONObject r = (JSONObject) o;
			if (r.getString("providerUserId").equals(v.getString("userId"))) {
				all++;
				good += "1".equals(r.getString("review")) ? 1 : 0;
			}
		}
		return all == 0 ? "暂无评价" : String.valueOf(Math.round(100.0 * good / all));
	}

	private static int rateValue(JSONObject v) {
		String r = rate(v);
		return r.equals("暂无评价") ? -1 : Integer.parseInt(r);
	}

	/** The favourites of the user (any if null) for the provider (any if null). */
	private static List<JSONObject> favorites(String userId, String providerUserId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : Store.section("favorites")) {
			JSONObject f = (JSONObject) o;
			if ((userId == null || f.getString("userId").equals(userId))
					&& (providerUserId == null || f.getString("providerUserId").equals(providerUserId))) {
				found.add(f);
			}
		}
		return found;
	}
}
