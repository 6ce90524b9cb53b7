/*
 * Adds job-posting details to the shared online fields: area, company name, years of work, salary,
 * education, headcount, age requirement and workplace. Area code, area name and age can be set but
 * not read through getters; the other fields have both.
 */
package com.selsarel.dmapp.entity.onlinemodel;

import java.io.Serializable;

/**
 * 招聘
 */
public class ZhaopinModelOnline extends OnlineBaseModel implements Serializable {

    public String areacode;
    public String areaname;
    public String gongsi; //公司名称
    public String year; //工作年限
    /**
     * Salary and years of work are text as entered, so comparing them numerically needs parsing
     * elsewhere.
     */
    public String salary; //薪资
    public String edu; //学历
    /**
     * Headcount is the only numeric field and stays 0 until set.
     */
    public int num; //招聘人数
    public String age; //年龄要求
    public String place; //工作地点

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getGongsi() {
        return gongsi;
    }

    public void setGongsi(String gongsi) {
        this.gongsi = gongsi;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public ZhaopinModelOnline() {
    }
}
