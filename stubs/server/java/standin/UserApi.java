// Stands in for the account part of the server (module "customer", plus sys/getBusinesscategorylist):
// log in, SMS codes, register, recover and change the password, profile fields, verification.
//
// Store keys it owns (seeded in seed-user.json):
//   "users"       JsonArray of accounts: the customer/commitLogin answer's data fields (id, companyid,
//                 buscompanyname, categoryid, nickname, name, email, ischeck, usergrade, usertype,
//                 headimg, address, jifen) plus "tel" (the account) and "password". Text values are
//                 "" when empty, never null (the app reads them with getString).
//                 ischeck "1" = verification submitted, which the app shows as under review (grade 3).
//   "keycodes"    JsonObject tel -> the last SMS code sent to that phone (customer/commitKeycode);
//                 register and set-new-password check it and then drop it.
//   "categories"  JsonArray of business categories {id, name} (sys/getBusinesscategorylist).
package standin;

import static standin.StandInServer.nextId;
import static standin.StandInServer.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Random;

class UserApi {

	private static final Random random = new Random();

	static void register() {
		StandInServer.handlers.put("customer/commitLogin", req -> {
			JsonObject user = byTel(text(req, "tel"));
			if (user == null)
				return StandInServer.fail("账号不存在");
			if (!text(user, "password").equals(text(req, "password")))
				return StandInServer.fail("密码错误");
			JsonObject data = user.deepCopy();
			data.remove("password");
			return StandInServer.ok("登录成功", data);
		});
		// codetype 0: register (the phone must be new); 1: recover the password (it must exist).
		StandInServer.handlers.put("customer/commitKeycode", req -> {
			String tel = text(req, "tel");
			JsonObject user = byTel(tel);
			boolean regist = req.get("codetype").getAsInt() == 0;
			if (regist && user != null)
				return StandInServer.fail("该手机号已注册");
			if (!regist && user == null)
				return StandInServer.fail("该手机号未注册");
			String old = keycodes().has(tel) ? keycodes().get(tel).getAsString() : "";
			String code;
			do
				code = String.valueOf(1000 + random.nextInt(9000));
			while (code.equals(old));
			keycodes().addProperty(tel, code);
			JsonObject data = new JsonObject();
			data.addProperty("keycode", code);
			if (!regist)
				data.add("id", user.get("id"));
			return StandInServer.ok("发送成功", data);
		});
		StandInServer.handlers.put("customer/commitRegist", req -> {
			String tel = text(req, "tel");
			if (byTel(tel) != null)
				return StandInServer.fail("该手机号已注册");
			if (!takeCode(tel, text(req, "keycode")))
				return StandInServer.fail("验证码不正确");
			JsonObject user = new JsonObject();
			user.addProperty("id", nextId(StandInServer.list("users")));
			user.addProperty("companyid", req.get("companyid").getAsInt());
			for (String key : new String[] { "buscompanyname", "categoryid", "name", "usertype", "headimg", "address" })
				user.addProperty(key, "");
			user.addProperty("nickname", text(req, "nickname"));
			user.addProperty("email", text(req, "email"));
			user.addProperty("ischeck", "0");
			user.addProperty("usergrade", "0");
			user.addProperty("jifen", 0);
			user.addProperty("tel", tel);
			user.addProperty("password", text(req, "password"));
			StandInServer.list("users").add(user);
			return StandInServer.ok("注册成功", null);
		});
		StandInServer.handlers.put("customer/setNewpwd", req -> {
			JsonObject user = byTel(text(req, "tel"));
			if (user == null)
				return StandInServer.fail("该手机号未注册");
			if (!takeCode(text(req, "tel"), text(req, "keycode")))
				return StandInServer.fail("验证码不正确");
			user.addProperty("password", text(req, "password"));
			return StandInServer.ok("密码设置成功", null);
		});
		StandInServer.handlers.put("customer/updatePassword", req -> {
			JsonObject user = byId(req.get("id"));
			if (user == null)
				return StandInServer.fail("用户不存在");
			if (!text(user, "password").equals(text(req, "oldpassword")))
				return StandInServer.fail("原密码不正确");
			user.addProperty("password", text(req, "newpassword"));
			return StandInServer.ok("密码修改成功", null);
		});
		// fieldname nickname, email, address, or headimg (value = Base64 image; the answer's data is
		// the stored path).
		StandInServer.handlers.put("customer/updateUserinfo", req -> {
			JsonObject user = byId(req.get("id"));
			String field = text(req, "fieldname");
			if (user == null)
				return StandInServer.fail("用户不存在");
			if (!field.matches("nickname|email|address|headimg"))
				return StandInServer.fail("不能修改：" + field);
			String value = field.equals("headimg") ? StandInServer.saveImage(text(req, "value")) : text(req, "value");
			user.addProperty(field, value);
			return StandInServer.ok("修改成功", new JsonPrimitive(value));
		});
		StandInServer.handlers.put("sys/getBusinesscategorylist", req -> StandInServer.ok("获取行业成功", StandInServer.list("categories")));
		StandInServer.handlers.put("customer/commitPrefectinfo", UserApi::verify);
		StandInServer.handlers.put("customer/changeUsertype", UserApi::verify);
	}

	/** Personal (usertype 0) or business (usertype 1) details for the check; the account goes under review. */
	private static JsonObject verify(JsonObject req) {
		JsonObject user = byId(req.get("id"));
		if (user == null)
			return StandInServer.fail("用户不存在");
		boolean business = req.get("usertype").getAsInt() == 1;
		user.addProperty("usertype", business ? "1" : "0");
		user.addProperty("nickname", text(req, "nickname"));
		user.addProperty("email", text(req, "email"));
		if (business) {
			user.addProperty("buscompanyname", text(req, "name"));
			user.addProperty("categoryid", String.valueOf(req.get("categoryid").getAsInt()));
			for (String key : new String[] { "busphone", "legalname", "busaddress", "busintro" })
				user.addProperty(key, text(req, key));
			user.addProperty("businessimg", StandInServer.saveImage(text(req, "businessimg")));
		} else {
			for (String key : new String[] { "name", "address", "idnum", "qq" })
				user.addProperty(key, text(req, key));
			user.addProperty("sex", req.get("sex").getAsInt());
			user.addProperty("idcardimg", StandInServer.saveImage(text(req, "idcardimg")));
		}
		user.addProperty("ischeck", "1");
		return StandInServer.ok("提交成功，等待审核", null);
	}

	private static JsonObject keycodes() {
		return (JsonObject) StandInServer.store().computeIfAbsent("keycodes", k -> new JsonObject());
	}

	/** True when code is the one last sent to tel; the code is then used up. */
	private static synchronized boolean takeCode(String tel, String code) {
		if (!keycodes().has(tel) || !keycodes().get(tel).getAsString().equals(code))
			return false;
		keycodes().remove(tel);
		return true;
	}

	private static JsonObject byTel(String tel) {
		for (JsonElement u : StandInServer.list("users"))
			if (text(u.getAsJsonObject(), "tel").equals(tel))
				return u.getAsJsonObject();
		return null;
	}

	/** The user whose id matches, whether the app sends it as a number or a string. */
	private static JsonObject byId(JsonElement id) {
		if (id == null || id.isJsonNull() || id.getAsString().isEmpty())
			return null;
		for (JsonElement u : StandInServer.list("users"))
			if (u.getAsJsonObject().get("id").getAsString().equals(String.valueOf(id.getAsInt())))
				return u.getAsJsonObject();
		return null;
	}
}
