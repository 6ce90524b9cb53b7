/*
 * Adds matchmaking profile details to the shared online fields: nickname, sex, ethnic group, birth
 * date, native place, address, marital status, education, occupation, monthly income, email, QQ
 * and a picture list. Every value except the picture list is a string held as entered.
 */
package com.selsarel.dmapp.entity.onlinemodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 征婚交友
 */
public class OnlineModel_Four extends OnlineBaseModel implements Serializable {

    public String nickname; //昵称
    /**
     * Sex is text here, while the résumé model stores it as 0 or 1, so moving values between the
     * two needs a mapping.
     */
    public String sex; //男/女
    /**
     * The ethnic group is held as text rather than as a Nation id.
     */
    public String nation; //民族
    public String birthday; //出生日期
    public String nativeplace; //籍贯
    public String address;
    public String marry; //婚姻状况
    public String edu; //学历
    public String business; //职业
    /**
     * Income is text, so nothing here checks that it is numeric.
     */
    public String salary; //月收入
    public String email;
    public String qq;
    /**
     * The picture list has a setter but no getter and no joined-string counterpart, unlike the
     * general listing model.
     */
    public ArrayList<String> imagesList;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNativeplace() {
        return nativeplace;
    }

    public void setNativeplace(String nativeplace) {
        this.nativeplace = nativeplace;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMarry() {
        return marry;
    }

    public void setMarry(String marry) {
        this.marry = marry;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setImagesList(ArrayList<String> imagesList) {
        this.imagesList = imagesList;
    }

    /**
     * The empty constructor lets the object be built first and then filled field by field through
     * the setters.
     */
    public OnlineModel_Four() {
    }
}
