// Stand-in for the print-ad ("underline") order service: an advertiser's schedules, column tree,
// specs and prices, the pricing of an order and its two commits (before and after payment), and the
// list of a user's online posts to import as an order's text.
//
// Store keys owned here (seed-order.json):
//   "schedules"  ScheduleModel objects as release/getlistSchedule answers them
//                {id, companyid (String), releasetime, yearperiods, name, yaer, m, allperiods (numeric
//                String: the running period number), y, stoptime}
//   "columns"    the column tree of each company: {id, companyid, parentid (0 = top), name, islast,
//                onlybusiness}; a leaf (islast) carries "pricesys", its specs as the app reads them
//                (priceid, specid, type 1 row / 2 block / 3 layout, name, descrition, charlength,
//                cansub, minrow, + the type's own fields; a row spec's maxlength is a row's width in
//                characters, toplength - topindent the first line's)
//                plus the price: "price" (yuan per period: per row for type 1, per ad otherwise),
//                "colorprice" (red or black print) and "stickprice" (on top), both per period.
// Keys used: "orders" (appends and changes orders, in the shared shape), "posts" (reads a user's
// posts), "users" and "companies" (names for an order).
package standin;

import static standin.StandInServer.nextId;
import static standin.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class OrderApi {

	static void register() {
		StandInServer.handlers.put("release/getlistSchedule", req -> {
			JsonArray list = new JsonArray();
			for (JsonElement s : StandInServer.list("schedules"))
				if (s.getAsJsonObject().get("companyid").getAsString().equals(text(req, "companyid")))
					list.add(s);
			return StandInServer.ok("获取报版成功", list);
		});
		StandInServer.handlers.put("release/getColumnsbycompanyid", req -> {
			// typeid differs between the callers for the same question (children of columnid): not read.
			JsonArray list = new JsonArray();
			for (JsonElement c : StandInServer.list("columns"))
				if (text(c.getAsJsonObject(), "companyid").equals(text(req, "companyid"))
						&& num(c.getAsJsonObject(), "parentid") == num(req, "columnid"))
					list.add(c);
			return StandInServer.ok("获取栏目成功", list);
		});
		StandInServer.handlers.put("release/getColumnspeclist", req -> {
			JsonObject column = column(num(req, "companyid"), num(req, "columnid"));
			if (column == null || !column.has("pricesys"))
				return StandInServer.fail("没有该栏目的规格");
			return StandInServer.ok("获取规格成功", column.get("pricesys"));
		});
		StandInServer.handlers.put("release/commitRelease", req -> {
			JsonObject order = price(req);
			if (order.has("error"))
				return failObject(order.get("error").getAsString());
			JsonArray orders = StandInServer.list("orders");
			synchronized (orders) {
				JsonObject old = order(num(req, "id"), text(req, "customerid"));
				if (old != null && old.get("statusflag").getAsInt() == 1) {
					// Submitted again after "pay later": the unpaid order is changed, not doubled.
					for (String key : order.keySet())
						old.add(key, order.get(key));
					return StandInServer.ok("订单已更新，等待支付", waitResult(old, old.get("money").getAsDouble()));
				}
				int id = nextId(orders);
				order.addProperty("id", id);
				order.addProperty("orderno", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", id));
				order.addProperty("status", "待支付");
				order.addProperty("statusflag", 1);
				order.add("history", new JsonArray());
				history(order, "提交订单，等待支付");
				orders.add(order);
			}
			return StandInServer.ok("订单已提交，等待支付", waitResult(order, order.get("money").getAsDouble()));
		});
		StandInServer.handlers.put("release/getOrderMoney", req -> {
			// For a change of a placed order: what the changed order costs beyond what was paid.
			JsonObject priced = price(req);
			if (priced.has("error"))
				return failObject(priced.get("error").getAsString());
			JsonObject old = order(num(req, "id"), text(req, "customerid"));
			if (old == null)
				return failObject("订单不存在");
			double more = Math.max(0, priced.get("money").getAsDouble() - old.get("money").getAsDouble());
			return StandInServer.ok("获取订单金额成功", waitResult(old, Math.round(more * 100) / 100.0));
		});
		StandInServer.handlers.put("release/secondCommitRelease", req -> {
			JsonObject order = order(num(req, "orderid"), text(req, "userid"));
			if (order == null || order.get("statusflag").getAsInt() != 1)
				return StandInServer.fail("订单不存在或不是待支付订单");
			order.addProperty("statusflag", 20);
			order.addProperty("status", "待审核");
			history(order, "已支付，等待审核");
			return StandInServer.ok("信息提交成功，等待审核", null);
		});
		StandInServer.handlers.put("release/getPickinfolist", req -> {
			// Refresh and load-more page with page/rows, the search with pageNo/pageSize.
			int page = req.has("page") ? num(req, "page") : req.has("pageNo") ? num(req, "pageNo") : 1;
			int rows = req.has("rows") ? num(req, "rows") : req.has("pageSize") ? num(req, "pageSize") : 10;
			String text = text(req, "paramvalue");
			JsonArray mine = new JsonArray();
			for (JsonElement p : StandInServer.list("posts")) {
				JsonObject post = p.getAsJsonObject();
				if (text(post, "userid").equals(text(req, "userid"))
						&& (text(post, "title").contains(text) || text(post, "desc").contains(text)))
					mine.add(post);
			}
			JsonArray list = new JsonArray();
			for (int i = (page - 1) * rows; i < Math.min(mine.size(), page * rows); i++)
				list.add(mine.get(i));
			JsonObject data = new JsonObject();
			data.addProperty("page", page);
			data.add("list", list);
			return StandInServer.ok("获取信息成功", data);
		});
	}

	/**
	 * The order the body describes, with its money, or {"error": why} when it cannot be placed.
	 * money = (price × rows for a row spec, else price; + colorprice if red or black; + stickprice if
	 * on top) × periods.
	 */
	private static JsonObject price(JsonObject req) {
		JsonObject result = new JsonObject();
		int companyid = num(req, "companyid");
		JsonObject column = column(companyid, num(req, "columnid"));
		JsonObject spec = null;
		if (column != null && column.has("pricesys"))
			for (JsonElement s : column.getAsJsonArray("pricesys"))
				if (num(s.getAsJsonObject(), "priceid") == num(req, "priceid"))
					spec = s.getAsJsonObject();
		JsonObject schedule = null;
		for (JsonElement s : StandInServer.list("schedules"))
			if (num(s.getAsJsonObject(), "id") == num(req, "releasetimeid") && num(s.getAsJsonObject(), "companyid") == companyid)
				schedule = s.getAsJsonObject();
		int periods = num(req, "orderperods");
		int rows = num(req, "rownum");
		int type = spec == null ? 0 : num(spec, "type");
		// Red/black and top are offered (and priced) only where the spec allows extras.
		boolean cansub = spec != null && spec.get("cansub").getAsBoolean();
		int color = cansub ? num(req, "additionsetting") : 0;
		int stick = cansub ? num(req, "stick") : 0;
		String error = null;
		if (column == null || spec == null)
			error = "请选择该广告商的栏目和规格";
		else if (schedule == null)
			error = "请选择该广告商的发布时间";
		else if (periods < 1)
			error = "发布期数不能小于1";
		else if (type == 1 && rows < 1)
			error = "发布行数不能小于1";
		else if (type == 1 && color > 0 && rows < num(spec, "minrow"))
			error = "附加条件最小行数：" + num(spec, "minrow");
		if (error != null) {
			result.addProperty("error", error);
			return result;
		}
		double each = spec.get("price").getAsDouble() * (type == 1 ? rows : 1);
		if (color > 0)
			each += spec.get("colorprice").getAsDouble();
		if (stick == 1)
			each += spec.get("stickprice").getAsDouble();
		result.addProperty("userid", num(req, "customerid"));
		result.addProperty("companyid", companyid);
		result.addProperty("companyname", name("companies", companyid, "name"));
		result.addProperty("rootid", root(column));
		result.addProperty("channelid", num(column, "id"));
		result.addProperty("channelname", text(column, "name"));
		result.addProperty("releasetime", text(schedule, "releasetime"));
		result.addProperty("title", text(req, "title"));
		result.addProperty("desc", text(req, "content"));
		result.addProperty("personname", name("users", num(req, "customerid"), "name"));
		result.addProperty("personphone", name("users", num(req, "customerid"), "tel"));
		result.addProperty("infotype", "");
		result.addProperty("contenttype", num(req, "contenttype"));
		result.addProperty("spectype", type);
		result.addProperty("specid", num(spec, "specid"));
		result.addProperty("specname", text(spec, "name"));
		result.addProperty("priceid", num(spec, "priceid"));
		result.addProperty("releasetimeid", num(schedule, "id"));
		result.addProperty("period", num(schedule, "allperiods"));
		result.addProperty("columnid", num(column, "id"));
		result.addProperty("columnname", text(column, "name"));
		result.addProperty("orderperods", periods);
		result.addProperty("rownum", type == 1 ? rows : 0);
		result.addProperty("content", text(req, "content"));
		result.addProperty("stick", stick);
		result.addProperty("additionsetting", color);
		result.addProperty("money", Math.round(each * periods * 100) / 100.0);
		return result;
	}

	/** What PaymentActivity / ModifyPaymentActivity read (WaitResultModel). */
	private static JsonObject waitResult(JsonObject order, double money) {
		JsonObject wait = new JsonObject();
		wait.addProperty("id", num(order, "id"));
		wait.addProperty("orderno", text(order, "orderno"));
		wait.addProperty("money", money);
		wait.addProperty("ordertitle", text(order, "title"));
		wait.addProperty("companyid", num(order, "companyid"));
		return wait;
	}

	/** ReleaseActivity and ModifyOfflineActivity read a failure's message as a JSON object. */
	private static JsonObject failObject(String why) {
		JsonObject json = StandInServer.fail(why);
		JsonObject message = new JsonObject();
		message.addProperty("error", why);
		json.add("message", message);
		return json;
	}

	private static JsonObject order(int id, String userid) {
		for (JsonElement o : StandInServer.list("orders"))
			if (num(o.getAsJsonObject(), "id") == id && text(o.getAsJsonObject(), "userid").equals(userid))
				return o.getAsJsonObject();
		return null;
	}

	private static void history(JsonObject order, String opinion) {
		JsonObject item = new JsonObject();
		item.addProperty("orderid", num(order, "id"));
		item.addProperty("userid", num(order, "userid"));
		item.addProperty("username", text(order, "personname"));
		item.addProperty("checktime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		item.addProperty("opinion", opinion);
		item.addProperty("modifyflag", false);
		item.addProperty("modifyinfo", "");
		item.addProperty("deptname", "");
		order.getAsJsonArray("history").add(item);
	}

	private static JsonObject column(int companyid, int id) {
		for (JsonElement c : StandInServer.list("columns"))
			if (num(c.getAsJsonObject(), "companyid") == companyid && num(c.getAsJsonObject(), "id") == id)
				return c.getAsJsonObject();
		return null;
	}

	private static int root(JsonObject column) {
		JsonObject parent = column(num(column, "companyid"), num(column, "parentid"));
		return parent == null ? num(column, "id") : root(parent);
	}

	private static String name(String key, int id, String field) {
		for (JsonElement e : StandInServer.list(key))
			if (num(e.getAsJsonObject(), "id") == id)
				return text(e.getAsJsonObject(), field);
		return "";
	}

	private static int num(JsonObject json, String key) {
		try {
			return json.get(key).getAsInt();
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
