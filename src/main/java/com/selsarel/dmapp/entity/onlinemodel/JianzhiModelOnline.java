/*
 * Adds part-time job details to the shared online fields: area, years of work, salary, education,
 * headcount, age requirement, place and working hours. Every field has only a setter; the values
 * stay in public fields and are read directly.
 */
package com.selsarel.dmapp.entity.onlinemodel;

import java.io.Serializable;

/**
 * 兼职
 */
public class JianzhiModelOnline extends OnlineBaseModel implements Serializable {

    public String areacode;
    public String areaname;
    public String year; //工作年限
    public String salary; //薪资
    public String edu; //学历
    /**
     * Headcount is the only number here; every other requirement is kept as text.
     */
    public int num; //招聘人数
    public String age; //年龄要求
    public String place; //工作地点
    public String worktime; //工作时间

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public JianzhiModelOnline() {
    }
}
