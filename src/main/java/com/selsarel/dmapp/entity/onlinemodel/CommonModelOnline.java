/*
 * Adds general-listing details to the shared online fields: area code and name, price, QQ, usage,
 * colour, mode and images. Price is kept as text rather than as a number.
 */
package com.selsarel.dmapp.entity.onlinemodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 通用信息
 */
public class CommonModelOnline extends OnlineBaseModel implements Serializable {

    public String areacode;
    public String areaname;
    public String price; //价格
    public String qq;
    public String usage; //用途
    public String color; //颜色
    public int mode; //方式
    /**
     * imagesList and images are stored independently; setting one does not update the other, so
     * each must be set on its own.
     */
    public ArrayList<String> imagesList;
    public String images; //图片 ;分隔

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setImagesList(ArrayList<String> imagesList) {
        this.imagesList = imagesList;
    }

    public String getImages() {
        return images;
    }

    public CommonModelOnline() {
    }
}
