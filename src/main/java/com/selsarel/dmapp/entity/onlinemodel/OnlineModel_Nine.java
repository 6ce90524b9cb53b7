/*
 * Carries an area code and name, an address, a business circle, a detail type, a qq value and
 * images on top of the OnlineBaseModel fields, the same set that OnlineModel_One and
 * OnlineModel_Six declare. Nothing here ties the images string to imagesList; each changes only
 * through its own setter or field. The constructors fill just these eight fields, these plus the
 * five OnlineBaseModel ones, or the whole chain through BaseModel.
 */
package com.selsarel.dmapp.entity.onlinemodel;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineModel_Nine extends OnlineBaseModel implements Serializable {

    public String areacode;
    public String areaname;
    public String address;
    public String businesscircle;
    public String detailtype;
    public String qq;
    /**
     * Holds whatever list the caller passed without copying it, so edits made to it from outside
     * are visible here.
     */
    public ArrayList<String> imagesList;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusinesscircle() {
        return businesscircle;
    }

    public void setBusinesscircle(String businesscircle) {
        this.businesscircle = businesscircle;
    }

    public String getDetailtype() {
        return detailtype;
    }

    public void setDetailtype(String detailtype) {
        this.detailtype = detailtype;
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
     * Leaves every reference field null and each int 0, both here and in the inherited fields.
     */
    public OnlineModel_Nine() {
    }

    /**
     * Six String parameters come before the list, so a call that swaps two of them, say areacode
     * and areaname, compiles and stores the values crosswise.
     */
    public OnlineModel_Nine(String areacode, String areaname, String address, String businesscircle, String detailtype, String qq, ArrayList<String> imagesList, String images) {
        this.areacode = areacode;
        this.areaname = areaname;
        this.address = address;
        this.businesscircle = businesscircle;
        this.detailtype = detailtype;
        this.qq = qq;
        this.imagesList = imagesList;
        this.images = images;
    }

    /**
     * The first five arguments go to OnlineBaseModel in its order (name, phone, firstimage,
     * infotype, layoutkey); BaseModel's fields stay at their defaults.
     */
    public OnlineModel_Nine(String personname, String personphone, String firstimage, int infotype, int layoutkey, String areacode, String areaname, String address, String businesscircle, String detailtype, String qq, ArrayList<String> imagesList, String images) {
        super(personname, personphone, firstimage, infotype, layoutkey);
        this.areacode = areacode;
        this.areaname = areaname;
        this.address = address;
        this.businesscircle = businesscircle;
        this.detailtype = detailtype;
        this.qq = qq;
        this.imagesList = imagesList;
        this.images = images;
    }

    /**
     * Sixteen arguments go to OnlineBaseModel, which hands the first eleven on to BaseModel; the
     * last eight are set here.
     */
    public OnlineModel_Nine(int id, int userid, int companyid, String companyname, int rootid, String parentids, int channelid, String channelname, String releasetime, String title, String desc, String personname, String personphone, String firstimage, int infotype, int layoutkey, String areacode, String areaname, String address, String businesscircle, String detailtype, String qq, ArrayList<String> imagesList, String images) {
        super(id, userid, companyid, companyname, rootid, parentids, channelid, channelname, releasetime, title, desc, personname, personphone, firstimage, infotype, layoutkey);
        this.areacode = areacode;
        this.areaname = areaname;
        this.address = address;
        this.businesscircle = businesscircle;
        this.detailtype = detailtype;
        this.qq = qq;
        this.imagesList = imagesList;
        this.images = images;
    }
}
