/*
 * Holds the fields shared by a published information item: owner user and company, channel, root
 * and parent ids, release time, title and description. Fields are public and are also reached
 * through accessors. It implements Serializable, so instances can be written and read whole
 * through Java serialization.
 */
package com.selsarel.dmapp.entity;

import java.io.Serializable;

/**
 * 信息公共字段
 */
public class BaseModel implements Serializable {

    /**
     * No serialVersionUID is declared, so the default one is computed from the class shape; adding
     * or removing a field makes older serialized copies unreadable.
     */
    public int id;
    public int userid;
    public int companyid;
    public String companyname;
    public int rootid;
    /**
     * Several ancestor ids are kept as one string, which this class neither splits nor checks.
     */
    public String parentids;
    public int channelid;
    public String channelname;
    /**
     * Release time is kept as text and is not parsed here.
     */
    public String releasetime;
    public String title;
    public String desc;

    public int getId() {
        return id;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public int getRootid() {
        return rootid;
    }

    public void setRootid(int rootid) {
        this.rootid = rootid;
    }

    public void setParentids(String parentids) {
        this.parentids = parentids;
    }

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public void setReleasetime(String releasetime) {
        this.releasetime = releasetime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public BaseModel() {
    }

    /**
     * Arguments follow the field order id, userid, companyid, companyname, rootid, parentids,
     * channelid, channelname, releasetime, title, desc; swapping two ints or two strings still
     * compiles but stores wrong values.
     */
    public BaseModel(int id, int userid, int companyid, String companyname, int rootid, String parentids, int channelid, String channelname, String releasetime, String title, String desc) {
        this.id = id;
        this.userid = userid;
        this.companyid = companyid;
        this.companyname = companyname;
        this.rootid = rootid;
        this.parentids = parentids;
        this.channelid = channelid;
        this.channelname = channelname;
        this.releasetime = releasetime;
        this.title = title;
        this.desc = desc;
    }
}
