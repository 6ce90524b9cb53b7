/*
 * Holds one online listing record. On top of whatever OnlineBaseModel carries, it adds an area
 * code and name, a location, a detail type, three numeric amounts (measure, price, rent), a
 * category, a user type and images. Every field is public and also has a plain getter and setter,
 * so direct field access and accessor calls read and write the same state. The three constructors
 * fill the same eleven fields of this class. They differ only in how many arguments go up to the
 * OnlineBaseModel constructor: none, five or sixteen. Images are kept twice, as imagesList and as
 * the single images string, and nothing here keeps the two in step.
 */
package com.selsarel.dmapp.entity.onlinemodel;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineModel_Three extends OnlineBaseModel implements Serializable {

    public String areacode;
    public String areaname;
    public String location;
    public String detailtype;
    /**
     * measure, price and rent are primitive doubles, so an unset value reads as 0.0 rather than
     * null, and a reader cannot tell an absent amount from a real zero.
     */
    public double measure;
    public double price;
    public double rent;

    //租售类型
    public String category;
    /**
     * usertype is a primitive int and defaults to 0 when no constructor or setter gives it a
     * value.
     */
    public int usertype;

    /**
     * The setter and the constructors store the caller's list reference itself, so later changes
     * to that list show through this object, and a null list is accepted as is.
     */
    public ArrayList<String> imagesList;
    //接口用的图片
    public String images;

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDetailtype() {
        return detailtype;
    }

    public void setDetailtype(String detailtype) {
        this.detailtype = detailtype;
    }

    public double getMeasure() {
        return measure;
    }

    public void setMeasure(double measure) {
        this.measure = measure;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getRent() {
        return rent;
    }

    public void setRent(double rent) {
        this.rent = rent;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    /**
     * Leaves every String and list field null and the numeric fields at zero, ready to be filled
     * through setters or direct field access.
     */
    public OnlineModel_Three() {
    }

    /**
     * Sets only this class's fields, and the OnlineBaseModel part is built by its no-arg
     * constructor through the implicit super() call.
     */
    public OnlineModel_Three(String areacode, String areaname, String location, String detailtype, double measure, double price, double rent, String category, int usertype, ArrayList<String> imagesList, String images) {
        this.areacode = areacode;
        this.areaname = areaname;
        this.location = location;
        this.detailtype = detailtype;
        this.measure = measure;
        this.price = price;
        this.rent = rent;
        this.category = category;
        this.usertype = usertype;
        this.imagesList = imagesList;
        this.images = images;
    }

    /**
     * Passes contact name, phone, first image, info type and layout key to the five-argument
     * OnlineBaseModel constructor, then sets the same eleven fields as the shorter constructor.
     */
    public OnlineModel_Three(String personname, String personphone, String firstimage, int infotype, int layoutkey, String areacode, String areaname, String location, String detailtype, double measure, double price, double rent, String category, int usertype, ArrayList<String> imagesList, String images) {
        super(personname, personphone, firstimage, infotype, layoutkey);
        this.areacode = areacode;
        this.areaname = areaname;
        this.location = location;
        this.detailtype = detailtype;
        this.measure = measure;
        this.price = price;
        this.rent = rent;
        this.category = category;
        this.usertype = usertype;
        this.imagesList = imagesList;
        this.images = images;
    }


    /**
     * The first sixteen arguments go unchanged and in order to OnlineBaseModel. Many neighbouring
     * parameters share a type, so swapping areacode and areaname, or price and rent, would still
     * compile and silently store wrong data.
     */
    public OnlineModel_Three(int id, int userid, int companyid, String companyname, int rootid, String parentids, int channelid, String channelname, String releasetime, String title, String desc, String personname, String personphone, String firstimage, int infotype, int layoutkey, String areacode, String areaname, String location, String detailtype, double measure, double price, double rent, String category, int usertype, ArrayList<String> imagesList, String images) {
        super(id, userid, companyid, companyname, rootid, parentids, channelid, channelname, releasetime, title, desc, personname, personphone, firstimage, infotype, layoutkey);
        this.areacode = areacode;
        this.areaname = areaname;
        this.location = location;
        this.detailtype = detailtype;
        this.measure = measure;
        this.price = price;
        this.rent = rent;
        this.category = category;
        this.usertype = usertype;
        this.imagesList = imagesList;
        this.images = images;
    }
}
