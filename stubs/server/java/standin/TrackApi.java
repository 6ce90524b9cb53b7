// Stands in for the server part the map track uses: recordLocus/findRecordLocusByUser (a form
// userId, nowdate) answers the points recorded for that user on that day, in recorded order, as the
// bare array [{latitude, longitude}] (no envelope; [] when none).
//
// Store keys it owns (seeded in seed-track.json):
//   "locus"  JsonArray of recorded points {userId, nowdate (yyyy-MM-dd), latitude, longitude}.
package standin;

import static standin.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class TrackApi {

	static void register() {
		StandInServer.bare.add("recordLocus/findRecordLocusByUser");
		StandInServer.handlers.put("recordLocus/findRecordLocusByUser", req -> {
			JsonArray points = new JsonArray();
			for (JsonElement e : StandInServer.list("locus")) {
				JsonObject point = e.getAsJsonObject();
				if (text(point, "userId").equals(text(req, "userId")) && text(point, "nowdate").equals(text(req, "nowdate"))) {
					JsonObject ll = new JsonObject();
					ll.add("latitude", point.get("latitude"));
					ll.add("longitude", point.get("longitude"));
					points.add(ll);
				}
			}
			return StandInServer.ok("获取轨迹成功", points);
		});
	}
}
