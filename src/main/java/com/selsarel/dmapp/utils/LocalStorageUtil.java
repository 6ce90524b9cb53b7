/*
 * Keeps app settings and the logged-in user's profile in one private SharedPreferences file whose
 * name the caller gives. Each setter puts one key through the editor made in the constructor and
 * commits it at once, so the value is on disk when the call returns; each getter reads the same
 * key back with a fixed default for a key never written. loginOut resets the session keys
 * together, and LocationService writes the area codes and map position.
 */
package com.selsarel.dmapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStorageUtil {
	
	private String district;
	private boolean logonSuccess;
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;
	
	public LocalStorageUtil(Context context,String dmDBfileName) {
		
		// Android hands out one shared preferences object per file name within the process, so
		// instances opened on the same name see each other's writes.
		this.sp = context.getSharedPreferences(dmDBfileName, Context.MODE_PRIVATE);
		// One editor serves every setter; since each setter commits right after its single put, no
		// pending edit is left between calls.
		this.editor = sp.edit();
	}
	
	/**
	 * Key strings must stay exactly as written, odd spellings included, because after a rename the
	 * getters fall back to their defaults for data saved under the old key.
	 */
	public void setComplexrootid(int rooid)
	{
		editor.putInt("complexrootid", rooid);
		// commit writes synchronously, blocking the calling thread until the file is written; its
		// boolean result is not checked here or in the other setters.
		editor.commit();
	}
	
	public int getComplexrootid()
	{
		return sp.getInt("complexrootid", 0);
	}
	
	public void setGuideimagelist(String images)
	{
			editor.putString("Guideimagelist", images);
			editor.commit();
	}
	
	public String getGuideimagelist()
	{
		// An empty string stands for no stored list, as with every String getter here that
		// defaults to "".
		return sp.getString("Guideimagelist", "");
	}
	
	public void setNoDeal(boolean noDeal)
	{
			editor.putBoolean("NoDeal", noDeal);
			editor.commit();
	}
	
	public boolean getNoDeal()
	{
		return sp.getBoolean("NoDeal", false);
	}

	public void setFirst(boolean first)
	{
			editor.putBoolean("isfirst", first);
			editor.commit();
	}
	
	public boolean getFirst()
	{
		// Defaults to true, so a fresh install reads as a first run until setFirst(false) is
		// stored.
		return sp.getBoolean("isfirst", true);
	}
	
	public void setLogonSuccess(boolean logonSuccess)
	{
		editor.putBoolean("loginsuccess", logonSuccess);
		editor.commit();
	}
	public boolean getLogonSuccess()
	{
		return sp.getBoolean("loginsuccess", false);
	}
	public void setPosition4Map(String position4Map)
	{
		editor.putString("Position4Map", position4Map);
		editor.commit();
	}
	/**
	 * Writes go through the given instance's editor, not this one; each setter commits on its own,
	 * so the reset reaches disk key by key rather than in one write.
	 */
	public void loginOut(LocalStorageUtil spUtil)
	{
		spUtil.setLogonSuccess(false);
		// "0", as before any login: many screens parseInt the company and user IDs.
		spUtil.setComapnyId("0");
		spUtil.setUserID("0");
		spUtil.setUserName("");
		spUtil.setAccount("");
		spUtil.setHeadimg("");
		spUtil.setUserType(-1);
		spUtil.setPassWord("");
		// A stored grade of 3 is kept; any other grade, say 2, becomes 0.
		if(spUtil.getUserGrade() != 3){spUtil.setUserGrade(0);}
		spUtil.setUserCompanyName("");
	}
	public void setHistorytags(String tag)
	{
		editor.putString("Historytags", tag);
		editor.commit();
	}
	public String getHistorytags()
	{
		return sp.getString("Historytags", "");
	}
	public void setSelctedCompanyID(int comapnyid)
	{
		editor.putInt("selectedcompanyid", comapnyid);
		editor.commit();
	}
	public int getSelctedCompanyID()
	{
		return sp.getInt("selectedcompanyid", 0);
	}
	
	public void setSelctedCompanyName(String comapnyname)
	{
		editor.putString("selectedcomapnyname", comapnyname);
		editor.commit();
	}
	public String getSelctedCompanyName()
	{
		return sp.getString("selectedcomapnyname", "");
	}

	public void setSelctedCompanyAreaName(String comapnyname)
	{
		editor.putString("selectedcomapnyareaname", comapnyname);
		editor.commit();
	}
	public String getSelctedCompanyAreaName()
	{
		return sp.getString("selectedcomapnyareaname", "");
	}

	
	public void setUserPhone(String userPhone)
	{
			editor.putString("userPhone", userPhone);
			editor.commit();
	}
	public String getUserPhone()
	{
		return sp.getString("userPhone", "");
	}
	
	public void setUserID(String UserId)
	{
			editor.putString("userid", UserId);
			editor.commit();
	}
	public String getUserID()
	{
		// Defaults to "0", the same value loginOut writes, so a user who never logged in and one
		// who logged out read alike.
		return sp.getString("userid", "0");
	}

	public void setComapnyId(String companyId)
	{
			editor.putString("companyid", companyId);
			editor.commit();
	}
	public String getComapnyId()
	{
		return sp.getString("companyid", "0");
	}

	/**
	 * Stored under "account", a key separate from setUserName's "username" even though both
	 * parameters are named username.
	 */
	public void setAccount(String username)
	{
			editor.putString("account", username);
			editor.commit();
	}
	public String getAccount()
	{
		return sp.getString("account", "");
	}
	public void setRealName(String realName)
	{
			editor.putString("realname", realName);
			editor.commit();
	}
	public String getRealName()
	{
		return sp.getString("realname", "");
	}
	public void setUserCompanyName(String company)
	{
			editor.putString("usercompanyname", company);
			editor.commit();
	}
	public String getUserCompanyName()
	{
		return sp.getString("usercompanyname", "");
	}
	public void setUserName(String username)
	{
			editor.putString("username", username);
			editor.commit();
	}
	public String getUserName()
	{
		return sp.getString("username", "");
	}

	public void setEmail(String email)
	{
			editor.putString("useremail", email);
			editor.commit();
	}
	public String getEmail()
	{
		return sp.getString("useremail", "");
	}

	public void setAddress(String address)
	{
			editor.putString("useraddress", address);
			editor.commit();
	}
	public String getAddress()
	{
		return sp.getString("useraddress", "");
	}

	public void setJifen(String jifen)
	{
			editor.putString("jifen", jifen);
			editor.commit();
	}
	public String getJifen()
	{
		return sp.getString("jifen", "");
	}
	
	public void setPassWord(String password)
	{
			editor.putString("password", password);
			editor.commit();
	}
	public String getPassWord()
	{
		return sp.getString("password", "");
	}


	public void setUserType(int userType)
	{
			editor.putInt("usertype", userType);
			editor.commit();
	}
	public int getUserType()
	{
		// Returns -1 both when never set and after loginOut, which writes -1.
		return sp.getInt("usertype", -1);
	}
	
	public void setUserCategory(int category)
	{
			editor.putInt("category", category);
			editor.commit();
	}
	
	public int getUserCategory()
	{
		return sp.getInt("category", 0);
	}
	
	public void setUserGrade(int userGrade)
	{
			editor.putInt("Usergrade", userGrade);
			editor.commit();
	}

	public int getUserGrade()
	{
		// Defaults to 0, the value loginOut writes unless the stored grade is 3.
		return sp.getInt("Usergrade", 0);
	}
	
	public void setHeadimg(String Headimg)
	{
			editor.putString("headimg", Headimg);
			editor.commit();
	}
	public String getHeadimg()
	{
		return sp.getString("headimg", "");
	}
	
	public void setHasyewu(boolean hasyewu)
	{
		editor.putBoolean("Hasyewu", hasyewu);
		editor.commit();
	}
	public boolean getHasyewu()
	{
		return sp.getBoolean("Hasyewu", false);
	}
	public void setYewuId(int yewuId)
	{
		editor.putInt("YewuId", yewuId);
		editor.commit();
	}
	public int getYewuId()
	{
		// Defaults to -1 when nothing was stored, unlike getComplexrootid, getUserCategory and
		// getDBVirsion, which default to 0.
		return sp.getInt("YewuId", -1);
	}
	public void setYewuName(String yewuName)
	{
		editor.putString("YewuName", yewuName);
		editor.commit();
	}
	public String getYewuName()
	{
		return sp.getString("YewuName", "");
	}
	
	/**
	 * LocationService overwrites the province, city and district codes on every location fix;
	 * until the first one, each getter returns its own fixed default code.
	 */
	public void setProvinceCode(String code)
	{
		editor.putString("ProvinceCode", code);
		editor.commit();
	}
	public String getProvinceCode()
	{
		return sp.getString("ProvinceCode", "370000");
	}
	
	public void setCityCode(String code)
	{
		editor.putString("CityCode", code);
		editor.commit();
	}
	public String getCityCode()
	{
		return sp.getString("CityCode", "370700");
	}
	public void setDistrictCode(String code)
	{
		editor.putString("DistrictCode", code);
		editor.commit();
	}
	public String getDistrictCode()
	{
		return sp.getString("DistrictCode", "370702");
	}
	

	public void setSelectedAreaName(String name)
	{
		editor.putString("SelectedAreaName", name);
		editor.commit();
	}
	public String getSelectedAreaName()
	{
		return sp.getString("SelectedAreaName", "");
	}
	
	public void setSelectedAreaCode(String code)
	{
		editor.putString("SelectedAreaCode", code);
		editor.commit();
	}
	public String getSelectedAreaCode()
	{
		return sp.getString("SelectedAreaCode", "");
	}
	public void setYuyinString(String yuyinString)
	{
		editor.putString("YuyinString", yuyinString);
		editor.commit();
	}
	public String getYuyinString()
	{
		return sp.getString("YuyinString", "");
	}
	public void setPickinfoContentString(String yuyinString)
	{
		editor.putString("PickinfoContentString", yuyinString);
		editor.commit();
	}
	public String getPickinfoContentString()
	{
		return sp.getString("PickinfoContentString", "");
	}
	public void setPickinfoTitleString(String title)
	{
		editor.putString("PickinfoTitleString", title);
		editor.commit();
	}
	public String getPickinfoTitleString()
	{
		return sp.getString("PickinfoTitleString", "");
	}
	/**
	 * The image is kept as a string, and the whole preferences file, this value included, is
	 * loaded into memory when the file is first read.
	 */
	public void setImageBitmap(String byteString)
	{
		editor.putString("ImageBitmap", byteString);
		editor.commit();
	}
	public String getImageBitmap()
	{
		return sp.getString("ImageBitmap", "");
	}
	public void setWeixinAppid(String appid)
	{
		editor.putString("WeixinAppid", appid);
		editor.commit();
	}
	/**
	 * Like the other Weixin settings, returns an empty string until a value is stored.
	 */
	public String getWeixinAppid()
	{
		return sp.getString("WeixinAppid", "");
	}
	public void setWeixinMchid(String mchid)
	{
		editor.putString("WeixinMchid", mchid);
		editor.commit();
	}
	public String getWeixinMchid()
	{
		return sp.getString("WeixinMchid", "");
	}
	public void setWeixinAppkey(String appkey)
	{
		editor.putString("WeixinAppkey", appkey);
		editor.commit();
	}
	public String getWeixinAppkey()
	{
		return sp.getString("WeixinAppkey", "");
	}
	
	public void setDBVirsion(int dbversion)
	{
		editor.putInt("dbversion", dbversion);
		editor.commit();
	}
	public int getDBVirsion()
	{
		// Returns 0 when no version was ever stored, so a first run reads as version 0.
		return sp.getInt("dbversion", 0);
	}
}
