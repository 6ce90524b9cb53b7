// Stands in for the server's browse side: a channel's online posts (paged, filtered), the title
// search, the banner pictures of a root channel and their web pages, and the public résumés.
//
// Store keys owned (seeded in seed-browse.json):
//   "posts"       online posts, each the list row / detail JSON as the app reads it (id, userid,
//                 companyid, rootid, channelid, channelname, releasetime, title, desc, personname,
//                 personphone, infotype, firstimage, images, layoutkey, the typed model's keys) plus
//                 "statusflag" (51 or absent = listed), "status" and "createdate" (yyyy-MM-dd).
//   "columnpics"  banner pictures {id, companyid, rootid, image (relative path), title, html}.
//   "resumes"     résumés (JianliModelOnline keys; "ispublic" 1 = listed, "createtime"); seeded
//                 here, appended by jianli/commitJianli (ReleaseApi).
// The channel tree (for "a channel and its descendants") is read from src/main/sql/dm.sql.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class BrowseApi {

	/** Channel id → parent id, from the bundled database's tab_newchannel. */
	private static final Map<Integer, Integer> parents = new HashMap<Integer, Integer>();
	/** Fixed ids some list screens send for a type, and the database channels they stand for. */
	private static final Map<String, int[]> aliases = new HashMap<String, int[]>();
	/** Range bounds: "money" (yuan) by searchtwo_money position, "price" (10k yuan) by searchthree_price position. */
	private static final Map<String, double[]> ranges = new HashMap<String, double[]>();

	static {
		aliases.put("1650", new int[]{34, 35, 37}); // 二手车转让
		aliases.put("1651", new int[]{});           // 二手车求购
		aliases.put("1652", new int[]{36});         // 汽车服务
		aliases.put("1653", new int[]{});           // 4S店/经销商
		aliases.put("2770", new int[]{53});         // 征婚
		aliases.put("2771", new int[]{54});         // 交友
		aliases.put("23", new int[]{1});            // 兼职岗位 (SecondColumnActivity): the hidden 兼职 (1), parent of 23 and the part-time positions
		ranges.put("money", new double[]{0, 10000, 50000, 100000, 200000, Double.MAX_VALUE});
		ranges.put("price", new double[]{0, 1, 3, 5, 10, 20, Double.MAX_VALUE});
	}

	static void register() {
		readChannels();
		StandInServer.handlers.put("sys/getAdverlistBycolumnid", req -> page(req, posts(req)));
		StandInServer.handlers.put("sys/getAdverlistBytitle", req -> page(req, posts(req)));
		StandInServer.handlers.put("sys/getAdverPicListByColumnId", req -> {
			JsonArray data = new JsonArray();
			for (JsonElement e : StandInServer.list("columnpics")) {
				JsonObject pic = e.getAsJsonObject();
				if (same(pic, "companyid", req) && same(pic, "rootid", req)) {
					JsonObject item = new JsonObject();
					item.add("id", pic.get("id"));
					item.add("image", pic.get("image"));
					data.add(item);
				}
			}
			return StandInServer.ok("获取图片成功", data);
		});
		StandInServer.handlers.put("sys/getColumnPicDetail", req -> {
			for (JsonElement e : StandInServer.list("columnpics"))
				if (same(e.getAsJsonObject(), "id", req))
					return StandInServer.ok(text(e.getAsJsonObject(), "title"), e.getAsJsonObject().get("html"));
			return StandInServer.fail("没有该图片");
		});
		StandInServer.handlers.put("jianli/getJianlilist", req -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			JsonArray filters = filters(req);
			for (JsonElement e : StandInServer.list("resumes")) {
				JsonObject resume = e.getAsJsonObject();
				if (resume.has("ispublic") && resume.get("ispublic").getAsInt() == 1 && matches(resume, filters))
					found.add(resume);
			}
			if (!req.has("page")) {
				JsonArray data = new JsonArray();
				found.forEach(data::add);
				return StandInServer.ok("获取简历成功", data);
			}
			return page(req, found);
		});
	}

	/** The listed posts that fit the request: company, root, channel, searched field and paramlist. */
	private static List<JsonObject> posts(JsonObject req) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		JsonArray filters = filters(req);
		String field = text(req, "paramfield");
		String value = text(req, "paramvalue");
		for (JsonElement e : StandInServer.list("posts")) {
			JsonObject post = e.getAsJsonObject();
			if (post.has("statusflag") && post.get("statusflag").getAsInt() != 51)
				continue;
			if (!same(post, "companyid", req) || number(req, "rootid") > 0 && !same(post, "rootid", req))
				continue;
			if (number(req, "channelid") > 0 && !inChannel(post, text(req, "channelid")))
				continue;
			if (!field.isEmpty() && !text(post, field).contains(value))
				continue;
			if (matches(post, filters))
				found.add(post);
		}
		// Top posts (infotype 2, 3) first, then the newest.
		found.sort((a, b) -> (int) number(b, "infotype") / 2 != (int) number(a, "infotype") / 2
				? (int) number(b, "infotype") / 2 - (int) number(a, "infotype") / 2
				: (int) number(b, "id") - (int) number(a, "id"));
		return found;
	}

	private static JsonObject page(JsonObject req, List<JsonObject> found) {
		int page = Math.max(1, (int) number(req, "page"));
		int rows = number(req, "rows") > 0 ? (int) number(req, "rows") : 10;
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * rows; i < Math.min(found.size(), page * rows); i++)
			list.add(found.get(i));
		JsonObject data = new JsonObject();
		data.addProperty("page", page);
		data.add("list", list);
		return StandInServer.ok("获取信息成功", data);
	}

	/** The request's "paramlist": a JSON array text of {field, value}, or "" for none. */
	private static JsonArray filters(JsonObject req) {
		String text = text(req, "paramlist");
		return text.isEmpty() ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray();
	}

	private static boolean matches(JsonObject record, JsonArray filters) {
		for (JsonElement e : filters) {
			String field = text(e.getAsJsonObject(), "field");
			String value = text(e.getAsJsonObject(), "value");
			boolean ok;
			switch (field) {
				case "createdate": // within the last N days
					String date = record.has("createdate") ? text(record, "createdate") : text(record, "createtime");
					ok = date.length() >= 10 && !LocalDate.parse(date.substring(0, 10))
							.isBefore(LocalDate.now().minusDays(Integer.parseInt(value)));
					break;
				case "channelid":
					ok = inChannel(record, value);
					break;
				case "areacode": // a district, or a city / province code ending in 00
					ok = text(record, "areacode").startsWith(value.replaceAll("(00)+$", ""));
					break;
				case "age": // the upper bound of a ten-year band
					int age = LocalDate.now().getYear() - Integer.parseInt((text(record, "birthday") + "0000").substring(0, 4));
					ok = age > Integer.parseInt(value) - 10 && age <= Integer.parseInt(value);
					break;
				case "money":
				case "price": // a position in the screen's range list
					double[] bounds = ranges.get(field);
					int i = Integer.parseInt(value);
					double amount = number(record, field);
					ok = i < 1 || i >= bounds.length || amount >= bounds[i - 1] && amount < bounds[i];
					break;
				default:
					ok = text(record, field).equals(value);
			}
			if (!ok)
				return false;
		}
		return true;
	}

	/** Whether the post's channel is the given one or lies under it. */
	private static boolean inChannel(JsonObject post, String id) {
		int[] ids = aliases.containsKey(id) ? aliases.get(id) : new int[]{Integer.parseInt(id)};
		for (int target : ids)
			for (Integer c = (int) number(post, "channelid"); c != null && c != 0; c = parents.get(c))
				if (c == target)
					return true;
		return false;
	}

	private static boolean same(JsonObject record, String key, JsonObject req) {
		return record.has(key) && req.has(key) && text(record, key).equals(text(req, key));
	}

	private static String text(JsonObject json, String key) {
		JsonElement e = json.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static double number(JsonObject json, String key) {
		try {
			return Double.parseDouble(text(json, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void readChannels() {
		try {
			String sql = new String(Files.readAllBytes(Paths.get("src/main/sql/dm.sql")), StandardCharsets.UTF_8);
			sql = sql.substring(sql.indexOf("CREATE TABLE tab_newchannel"), sql.indexOf("CREATE TABLE tab_dictionary"));
			Matcher row = Pattern.compile("\\(\\s*(\\d+),\\s*(\\d+),").matcher(sql);
			while (row.find())
				parents.put(Integer.parseInt(row.group(1)), Integer.parseInt(row.group(2)));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
