// Stands in for the server parts the app's shell uses: the advertisers of a district
// (adver/getAdvers), Home's picture carousel (platform/getScrollPicturelist) and top-ten list
// (sys/getTopten), the daily sign-in (sys/customerSignin) and the version check (AutoUpdater,
// fetched by GET from the server root; the answer is the bare version object, not the envelope).
//
// Store keys it owns (seeded in seed-shell.json):
//   "companies"       JsonArray of advertisers {id, name, arerId, arerName}; arerId is the district
//                     code. A city code (ending in "00", the district list's "全部") takes every
//                     advertiser of that city.
//   "scrollpictures"  JsonArray of carousel pictures {id, title, bigimgurl, smallimgurl, linkurl}
//                     plus "areacode" (district code) they are shown in.
//   "version"         JsonObject {versionCode, url}: the newest build; url is the APK's address,
//                     relative to the AutoUpdater URL (a file under stubs/server/files/).
//   "signinpoints"    points one daily sign-in adds to the user's "jifen".
// It reads "posts" (the top ten: the newest listed posts of the company) and changes "users": a
// sign-in adds to "jifen" and keeps the day in "signdate" (yyyy-MM-dd), once a day.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ShellApi {

	static void register() {
		StandInServer.handlers.put("adver/getAdvers", req -> {
			String code = req.get("areacode").getAsString();
			String city = code.endsWith("00") ? code.substring(0, 4) : null;
			JsonArray advers = new JsonArray();
			for (JsonElement e : StandInServer.list("companies")) {
				String area = e.getAsJsonObject().get("arerId").getAsString();
				if (area.equals(code) || city != null && area.startsWith(city))
					advers.add(e);
			}
			return StandInServer.ok("获取广告商成功", advers);
		});
		StandInServer.handlers.put("platform/getScrollPicturelist", req -> {
			JsonArray pictures = new JsonArray();
			for (JsonElement e : StandInServer.list("scrollpictures"))
				if (e.getAsJsonObject().get("areacode").getAsString().equals(req.get("areacode").getAsString()))
					pictures.add(e);
			return StandInServer.ok("获取轮换图片成功", pictures);
		});
		StandInServer.handlers.put("sys/getTopten", req -> {
			List<JsonObject> posts = new ArrayList<JsonObject>();
			for (JsonElement e : StandInServer.list("posts")) {
				JsonObject post = e.getAsJsonObject();
				int flag = post.has("statusflag") ? post.get("statusflag").getAsInt() : 51;
				if (flag == 51 && post.get("companyid").getAsString().equals(req.get("companyid").getAsString()))
					posts.add(post);
			}
			posts.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
			JsonArray top = new JsonArray();
			for (JsonObject post : posts.subList(0, Math.min(10, posts.size())))
				top.add(post);
			return StandInServer.ok("获取头条成功", top);
		});
		StandInServer.handlers.put("sys/customerSignin", req -> {
			String id = req.get("customerid").getAsString();
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			for (JsonElement e : StandInServer.list("users")) {
				JsonObject user = e.getAsJsonObject();
				if (!user.get("id").getAsString().equals(id))
					continue;
				if (user.has("signdate") && user.get("signdate").getAsString().equals(today))
					return StandInServer.fail("今天已经签到过了");
				int points = Integer.parseInt(StandInServer.store().get("signinpoints").toString());
				user.addProperty("jifen", (user.has("jifen") ? user.get("jifen").getAsInt() : 0) + points);
				user.addProperty("signdate", today);
				JsonObject data = new JsonObject();
				data.addProperty("jifen", points);
				return StandInServer.ok("签到成功", data);
			}
			return StandInServer.fail("用户不存在");
		});
		StandInServer.handlers.put("AutoUpdater", req -> (JsonObject) StandInServer.store().get("version"));
	}
}
