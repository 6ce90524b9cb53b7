/*
 * Holds one online listing record that adds brand, detail type, a money amount, an amount string,
 * a QQ contact and images to what OnlineBaseModel carries. All fields are public and mirrored by
 * plain getters and setters. Like OnlineModel_Three, its three constructors set the same seven
 * fields of this class and differ only in which OnlineBaseModel constructor they call.
 */
package com.selsarel.dmapp.entity.onlinemodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 二手表
 */
public class OnlineModel_Two extends OnlineBaseModel implements Serializable {

    /**
     * brand : 品牌
     * detailtype : 车型
     * money : 价格
     * amount : 里程
     * qq : QQ
     */

    public String brand;
    public String detailtype;
    /**
     * money is a primitive double, so an unset value reads as 0.0, while amount is kept as text
     * and is never parsed here.
     */
    public double money;
    public String amount;
    public String qq;
    /**
     * The list reference is stored as given, without a copy. The images string beside it is set
     * separately and is not derived from this list.
     */
    public ArrayList<String> imagesList;
    //接口用的图片
    public String images;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDetailtype() {
        return detailtype;
    }

    public void setDetailtype(String detailtype) {
        this.detailtype = detailtype;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public ArrayList<String> getImagesList() {
        return imagesList;
    }

    public void setImagesList(ArrayList<String> imagesList) {
        this.imagesList = imagesList;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /**
     * Leaves all String and list fields null and money at 0.0.
     */
    public OnlineModel_Two() {
    }

    /**
     * Only this class's fields are set here, and the OnlineBaseModel part comes from its no-arg
     * constructor through the implicit super() call.
     */
    public OnlineModel_Two(String brand, String detailtype, double money, String amount, String qq, ArrayList<String> imagesList, String images) {
        this.brand = brand;
        this.detailtype = detailtype;
        this.money = money;
        this.amount = amount;
        this.qq = qq;
        this.imagesList = imagesList;
        this.images = images;
    }

    /**
     * Hands the five contact and display arguments to OnlineBaseModel first, then stores the seven
     * fields of this class exactly as the shorter constructor does.
     */
    public OnlineModel_Two(String personname, String personphone, String firstimage, int infotype, int layoutkey, String brand, String detailtype, double money, String amount, String qq, ArrayList<String> imagesList, String images) {
        super(personname, personphone, firstimage, infotype, layoutkey);
        this.brand = brand;
        this.detailtype = detailtype;
        this.money = money;
        this.amount = amount;
        this.qq = qq;
        this.imagesList = imagesList;
        this.images = images;
    }


    /**
     * Sixteen base arguments are forwarded in order. Several adjacent parameters are Strings, so
     * for example brand and detailtype can be swapped without a compile error.
     */
    public OnlineModel_Two(int id, int userid, int companyid, String companyname, int rootid, String parentids, int channelid, String channelname, String releasetime, String title, String desc, String personname, String personphone, String firstimage, int infotype, int layoutkey, String brand, String detailtype, double money, String amount, String qq, ArrayList<String> imagesList, String images) {
        super(id, userid, companyid, companyname, rootid, parentids, channelid, channelname, releasetime, title, desc, personname, personphone, firstimage, infotype, layoutkey);
        this.brand = brand;
        this.detailtype = detailtype;
        this.money = money;
        this.amount = amount;
        this.qq = qq;
        this.imagesList = imagesList;
        this.images = images;
    }
}
