// Stand-in for "my orders and posts": the user's print-ad orders and online posts, their review history and the
// operations on them (MyOrderListActivity_New / MyOrderListActivity, DetailOrder, OrderCheckinfoList,
// ModifyOfflineActivity, ModifyOnlineActivity).
//
// Store keys:
//   "orders"  (owned here, seeded by seed-myorder.json; OrderApi appends) print-ad orders: the OrderModel keys (id, userid,
//             companyid, companyname, rootid, channelid, channelname, releasetime (schedule date text), title, desc,
//             orderno, personname, personphone, infotype, status (text), statusflag, contenttype), the order's own
//             fields (spectype, specid, specname, priceid, releasetimeid, period (the schedule's allperiods),
//             columnid, columnname, orderperods, rownum, content, stick, additionsetting, money) and "history":
//             the CheckInfoHistory steps {orderid, userid, username, checktime, opinion, modifyflag, modifyinfo,
//             deptname}; every operation appends one.
//   "posts"   (BrowseApi's) read for a user's online posts; the online operations change statusflag/status and append
//             a step to the post's "history" as for orders; offlineOrder_gaigao with an "orderid" (ModifyOnlineActivity's
//             form) sets a post's title and desc and puts it under review (21 审核中).
//   "users"   (UserApi's) read for the name a step is recorded under.
// Refused operations (not the user's record, or a status the operation does not start from) answer status 1.
package standin;

import static standin.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class MyOrderApi {

	static void register() {
		StandInServer.handlers.put("release/getMyhistorylistOffline", req -> history(req, "orders"));
		StandInServer.handlers.put("release/getMyhistorylistOnline", req -> history(req, "posts"));
		StandInServer.handlers.put("operate/getCheckinfolistbyorderid", req -> {
			JsonObject order = find(req.has("orderno") && !text(req, "orderno").isEmpty() ? "orders" : "posts", req, "orderid", "userid");
			if (order == null)
				return StandInServer.fail("没有找到该订单");
			return StandInServer.ok("获取审核记录成功", order.has("history") ? order.get("history") : new JsonArray());
		});
		// Offline: the status an operation starts from (as DetailOrder offers it) and the one it leads to.
		operation("offlineOrder_cancel", "orders", "取消订单", 1111, "已取消", 1, 15, 20, 30, 40);
		operation("offlineOrder_chegao", "orders", "撤销订单", 63, "撤稿", 50, 60, 65);
		operation("offlineOrder_tinggao", "orders", "停止订单", 65, "停稿", 50);
		operation("offlineOrder_huifu", "orders", "恢复订单", 50, "发布中", 65);
		operation("onlineOrder_cancel", "posts", "取消发布", 1111, "已取消", 1, 15, 20, 21);
		operation("onlineOrder_secondcommit", "posts", "重新提交", 21, "审核中", 10);
		operation("onlineOrder_xiaxian", "posts", "信息下线", 1111, "已下线", 51, 60);
		operation("onlineOrder_huifu", "posts", "恢复发布", 51, "发布中", 1111);
		operation("onlineOrder_updatetime", "posts", "更新发布", -1, null, 51, 60);
		StandInServer.handlers.put("operate/offlineOrder_getdetail", req -> {
			JsonObject order = find("orders", req, "orderid", "userid");
			if (order == null)
				return StandInServer.fail("没有找到该订单");
			JsonObject detail = new JsonObject();
			for (String key : new String[] { "id", "spectype", "releasetimeid", "companyid", "companyname", "columnid", "columnname",
					"specid", "specname", "contenttype", "orderperods", "rownum", "title", "content", "stick", "additionsetting" })
				detail.add(key, order.get(key));
			detail.add("releasetime", order.get("period"));
			return StandInServer.ok("获取订单详情成功", detail);
		});
		StandInServer.handlers.put("operate/offlineOrder_gaigao", req -> {
			if (req.has("orderid")) {// ModifyOnlineActivity's {orderid, title, content}: a post's new text, reviewed again
				JsonObject post = find("posts", req, "orderid", null);
				if (post == null)
					return StandInServer.fail("没有找到该信息");
				post.add("title", req.get("title"));
				post.add("desc", req.get("content"));
				move(post, 21, "审核中", text(post, "userid"), "修改内容");
				return StandInServer.ok("修改成功", null);
			}
			JsonObject order = find("orders", req, "id", "customerid");
			if (order == null)
				return StandInServer.fail("没有找到该订单");
			if (order.get("statusflag").getAsInt() != 60 && order.get("statusflag").getAsInt() != 10)
				return StandInServer.fail("该订单当前状态（" + text(order, "status") + "）不能修改");
			for (String key : new String[] { "columnid", "spectype", "specid", "priceid", "releasetimeid", "rownum", "orderperods",
					"stick", "additionsetting", "title", "content", "paymentno" })
				if (req.has(key))
					order.add(key, req.get(key));
			order.add("period", req.get("releasetime"));
			order.add("desc", req.get("content"));
			double paid = req.has("money") ? req.get("money").getAsDouble() : 0;
			order.addProperty("money", (order.has("money") ? order.get("money").getAsDouble() : 0) + paid);
			move(order, 20, "待审核", req.get("customerid").getAsString(), "改稿：补交" + paid + "元，流水号" + text(req, "paymentno"));
			return StandInServer.ok("改稿申请成功", null);
		});
	}

	/** The user's records under key, newest first, filtered by the "state" entry of paramlist, one page of them. */
	private static JsonObject history(JsonObject req, String key) {
		String state = null;
		if (req.has("paramlist"))
			for (JsonElement param : JsonParser.parseString(text(req, "paramlist")).getAsJsonArray())
				if ("state".equals(text(param.getAsJsonObject(), "field")))
					state = text(param.getAsJsonObject(), "value");
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonElement e : StandInServer.list(key)) {
			JsonObject record = e.getAsJsonObject();
			if (text(record, "userid").equals(text(req, "userid"))
					&& (state == null || state.equals(String.valueOf(flag(record)))))
				mine.add(0, record);
		}
		boolean old = req.has("pageNo");// MyOrderListActivity's keys; MyOrderListActivity_New sends page/rows
		int page = req.get(old ? "pageNo" : "page").getAsInt();
		int rows = req.get(old ? "pageSize" : "rows").getAsInt();
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * rows; i < Math.min(page * rows, mine.size()); i++) {
			JsonObject row = mine.get(i).deepCopy();
			row.remove("history");
			list.add(row);
		}
		JsonObject data = new JsonObject();
		data.addProperty(old ? "pageNo" : "page", page);
		if (old)
			data.addProperty("count", mine.size());
		data.add("list", list);
		return StandInServer.ok("获取我的发布成功", data);
	}

	private static void operation(String action, String key, String name, int to, String toText, Integer... from) {
		List<Integer> allowed = Arrays.asList(from);
		StandInServer.handlers.put("operate/" + action, req -> {
			JsonObject record = find(key, req, "orderid", "userid");
			if (record == null)
				return StandInServer.fail("没有找到该订单");
			if (!allowed.contains(flag(record)))
				return StandInServer.fail("订单当前状态（" + text(record, "status") + "）不能" + name);
			String reason = text(req, "reason");
			if (to < 0) {// 更新发布: published again today
				String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
				record.addProperty("releasetime", now);
				record.addProperty("createdate", now.substring(0, 10));
				move(record, flag(record), text(record, "status"), text(req, "userid"), name);
			} else
				move(record, to, toText, text(req, "userid"), reason.isEmpty() ? name : name + "：" + reason);
			return StandInServer.ok("操作处理成功", null);
		});
	}

	/** The record of key with the id in req's idKey, if it belongs to the user in req's userKey (any user's when null). */
	private static JsonObject find(String key, JsonObject req, String idKey, String userKey) {
		for (JsonElement e : StandInServer.list(key)) {
			JsonObject record = e.getAsJsonObject();
			if (text(record, "id").equals(text(req, idKey)) && (userKey == null || text(record, "userid").equals(text(req, userKey))))
				return record;
		}
		return null;
	}

	private static void move(JsonObject record, int flag, String status, String userid, String opinion) {
		record.addProperty("statusflag", flag);
		record.addProperty("status", status);
		JsonObject step = new JsonObject();
		step.add("orderid", record.get("id"));
		step.addProperty("userid", Integer.parseInt(userid));
		step.addProperty("username", userName(userid));
		step.addProperty("checktime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		step.addProperty("opinion", opinion);
		step.addProperty("modifyflag", false);
		step.addProperty("modifyinfo", "");
		step.addProperty("deptname", "");
		if (!record.has("history"))
			record.add("history", new JsonArray());
		record.getAsJsonArray("history").add(step);
	}

	private static String userName(String userid) {
		for (JsonElement e : StandInServer.list("users"))
			if (text(e.getAsJsonObject(), "id").equals(userid) && e.getAsJsonObject().has("nickname"))
				return text(e.getAsJsonObject(), "nickname");
		return "用户" + userid;
	}

	/** A post without statusflag is published (51). */
	private static int flag(JsonObject record) {
		return record.has("statusflag") ? record.get("statusflag").getAsInt() : 51;
	}
}
