/*
 * Holds one résumé: personal details, education and years of work, contact data, wanted area,
 * salary and position, a self-introduction, a public flag and the creation time. Unlike the other
 * online models it does not extend OnlineBaseModel, so it declares its own id, userid and
 * companyid.
 */
package com.selsarel.dmapp.entity.onlinemodel;

import java.io.Serializable;

/**
 * 简历
 */
public class JianliModelOnline implements Serializable {

    /**
     * With Serializable and no declared serialVersionUID, adding or removing a field changes the
     * computed id and breaks reading older serialized copies.
     */
    public int id;
    public int userid;
    public int companyid;
    public String name; //姓名
    public int sex; //0男 1女
    /**
     * Birthday is a string; this class does no date parsing or checking.
     */
    public String birthday;
    public String edu; //学历
    /**
     * Years of work and wanted salary are free text and are never parsed here.
     */
    public String year; //工作年限
    public String phone;
    public String email;
    public String workarea; //期望工作地区
    public String worksalary; //期望薪资
    public String workposition; //期望职位
    public String jobdesc; //自我介绍
    public int ispublic; //1公开 0不公开
    /**
     * Creation time has a getter but no setter, so it can be filled only by direct field access.
     */
    public String createtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * userid and companyid have setters but no getters, so they are read only through the public
     * fields.
     */
    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWorkarea() {
        return workarea;
    }

    public void setWorkarea(String workarea) {
        this.workarea = workarea;
    }

    public String getWorksalary() {
        return worksalary;
    }

    public void setWorksalary(String worksalary) {
        this.worksalary = worksalary;
    }

    public String getWorkposition() {
        return workposition;
    }

    public void setWorkposition(String workposition) {
        this.workposition = workposition;
    }

    public String getJobdesc() {
        return jobdesc;
    }

    public void setJobdesc(String jobdesc) {
        this.jobdesc = jobdesc;
    }

    public int getIspublic() {
        return ispublic;
    }

    public void setIspublic(int ispublic) {
        this.ispublic = ispublic;
    }

    public String getCreatetime() {
        return createtime;
    }

    public JianliModelOnline() {
    }
}
