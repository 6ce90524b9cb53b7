/*
 * Holds an offline order's details for editing: spec type, issue, company, column and spec,
 * content type, number of issues, row count, title, content, pin flag and extra setting. Fields
 * are public and are read back only through getters.
 */
package com.selsarel.dmapp.entity.underlinemodel;

/**
 * 线下订单详情（修改用）
 */
public class ModifyDetailOffline {

    public int id;
    public int spectype; //1行 2块 3版
    public int releasetimeid; //报版ID
    /**
     * Unlike the shared model's text release time, the issue here is an int.
     */
    public int releasetime; //期数
    public int companyid;
    public String companyname;
    public int columnid;
    public String columnname;
    public int specid;
    public String specname;
    public int contenttype;
    public int orderperods; //发布期数
    public int rownum; //行数
    public String title;
    public String content;
    public int stick; //置顶 0/1
    public int additionsetting; //0无 1红 2黑

    public int getSpectype() {
        return spectype;
    }

    public int getReleasetime() {
        return releasetime;
    }

    public String getColumnname() {
        return columnname;
    }

    public String getSpecname() {
        return specname;
    }

    public int getOrderperods() {
        return orderperods;
    }

    public int getRownum() {
        return rownum;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getStick() {
        return stick;
    }

    public int getAdditionsetting() {
        return additionsetting;
    }

    public ModifyDetailOffline() {
    }
}
