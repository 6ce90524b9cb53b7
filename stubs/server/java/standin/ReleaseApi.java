// Stands in for online publishing (release/commitReleaseonline), the business circles the forms
// pick from (sys/getBusCircle) and the user's résumé (jianli/getMyjianli, jianli/commitJianli).
//
// Store keys:
//   "busCircles" (owned here, seed-release.json): business circles {id, name, areacode}, by district code;
//             asked for a city code (ending in 00), sys/getBusCircle answers those of all its districts.
//   "posts"   (owned by BrowseApi): a published post is appended in the list row / detail shape, i.e. the
//             form's body without imagesList, its Base64 photos saved as images: "firstimage" = the first
//             photo's path, "images" = all photo paths joined by ";"; plus id, statusflag 51, status
//             "发布中" and createdate (yyyy-MM-dd).
//   "resumes" (seeded by BrowseApi): JianliModelOnline records {id, userid, companyid, name, sex, birthday,
//             edu, year, worksalary, phone, email, workarea, workposition, jobdesc, ispublic, createtime};
//             commitJianli appends (id 0) or replaces (same id) one.
package standin;

import static standin.StandInServer.nextId;
import static standin.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;

class ReleaseApi {

	static void register() {
		StandInServer.handlers.put("release/commitReleaseonline", req -> {
			if (req.get("userid").getAsInt() <= 0 || req.get("companyid").getAsInt() <= 0)
				return StandInServer.fail("请先登录并选择广告商");
			JsonArray photos = new JsonArray();
			if (req.has("firstimage") && !req.get("firstimage").getAsString().isEmpty())
				photos.add(req.get("firstimage"));
			JsonElement more = req.remove("imagesList");
			if (more != null && more.isJsonArray())
				photos.addAll(more.getAsJsonArray());
			StringBuilder images = new StringBuilder();
			for (JsonElement photo : photos)
				images.append(images.length() == 0 ? "" : ";").append(StandInServer.saveImage(photo.getAsString().replaceAll("\\s", "")));
			req.addProperty("images", images.toString());
			req.addProperty("firstimage", images.toString().split(";")[0]);
			JsonArray posts = StandInServer.list("posts");
			synchronized (posts) {
				req.addProperty("id", nextId(posts));
				req.addProperty("statusflag", 51);
				req.addProperty("status", "发布中");
				req.addProperty("createdate", today());
				posts.add(req);
			}
			return StandInServer.ok("发布成功", new JsonPrimitive(req.get("id").getAsInt()));
		});
		StandInServer.handlers.put("sys/getBusCircle", req -> {
			// a district's circles; a city's code (its "全部" entry) gives those of all its districts
			String area = text(req, "areacode");
			String prefix = area.replaceAll("(00)+$", "");
			JsonArray circles = new JsonArray();
			for (JsonElement circle : StandInServer.list("busCircles")) {
				String code = text(circle.getAsJsonObject(), "areacode");
				if (code.equals(area) || !area.equals(prefix) && code.startsWith(prefix))
					circles.add(circle);
			}
			return StandInServer.ok("获取商圈成功", circles);
		});
		StandInServer.handlers.put("jianli/getMyjianli", req -> {
			JsonObject resume = byField(StandInServer.list("resumes"), "userid", text(req, "userid"));
			return StandInServer.ok("获取简历成功", resume == null ? new JsonPrimitive("") : resume);
		});
		StandInServer.handlers.put("jianli/commitJianli", req -> {
			if (text(req, "userid").isEmpty() || req.get("userid").getAsInt() <= 0)
				return StandInServer.fail("请先登录");
			JsonArray resumes = StandInServer.list("resumes");
			synchronized (resumes) {
				JsonObject old = req.get("id").getAsInt() > 0 ? byField(resumes, "id", text(req, "id")) : null;
				if (old == null) {
					req.addProperty("id", nextId(resumes));
					req.addProperty("createtime", today());
					resumes.add(req);
				} else {
					req.add("createtime", old.get("createtime"));
					resumes.set(indexOf(resumes, old), req);
				}
			}
			return StandInServer.ok("保存成功", null);
		});
	}

	private static JsonObject byField(JsonArray list, String key, String value) {
		for (JsonElement item : list)
			if (text(item.getAsJsonObject(), key).equals(value))
				return item.getAsJsonObject();
		return null;
	}

	private static int indexOf(JsonArray list, JsonObject item) {
		for (int i = 0; i < list.size(); i++)
			if (list.get(i) == item)
				return i;
		return -1;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
