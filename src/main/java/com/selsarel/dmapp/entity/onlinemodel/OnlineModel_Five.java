/*
 * Carries an area code and name, an address, a business circle, a detail type, a qq value and
 * images on top of the OnlineBaseModel fields. The images string and the imagesList list are
 * separate fields that nothing here keeps in step. There are five constructors, and two of them
 * differ only by address. The overload is chosen by argument count, so a seven-argument call
 * always leaves address null.
 */
package com.selsarel.dmapp.entity.onlinemodel;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineModel_Five extends OnlineBaseModel implements Serializable {

    public String areacode;
    public String areaname;
    public String address;
    public String businesscircle;
    public String detailtype;
    public String qq;
    /**
     * The getter returns this same list, so a caller that adds to it changes the model's state.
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
     * All strings and imagesList start null, and the inherited ints start at 0.
     */
    public OnlineModel_Five() {
    }

    /**
     * Skips address. With arguments (a, b, c, d, e, list, s) the third value c lands in
     * businesscircle, while the eight-argument form would put c in address and shift the rest
     * along by one.
     */
    public OnlineModel_Five(String areacode, String areaname, String businesscircle, String detailtype, String qq, ArrayList<String> imagesList, String images) {
        this.areacode = areacode;
        this.areaname = areaname;
        this.businesscircle = businesscircle;
        this.detailtype = detailtype;
        this.qq = qq;
        this.imagesList = imagesList;
        this.images = images;
    }

    /**
     * Matches the seven-argument form with address added in third place; all eight fields declared
     * here are set, and the inherited ones keep their defaults.
     */
    public OnlineModel_Five(String areacode, String areaname, String address, String businesscircle, String detailtype, String qq, ArrayList<String> imagesList, String images) {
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
     * The first five arguments go to OnlineBaseModel in its order; BaseModel's own fields stay at
     * their defaults.
     */
    public OnlineModel_Five(String personname, String personphone, String firstimage, int infotype, int layoutkey, String areacode, String areaname, String address, String businesscircle, String detailtype, String qq, ArrayList<String> imagesList, String images) {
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
     * The first sixteen arguments go up the chain, eleven of them reaching BaseModel, and the
     * remaining eight fill this class as in the other forms.
     */
    public OnlineModel_Five(int id, int userid, int companyid, String companyname, int rootid, String parentids, int channelid, String channelname, String releasetime, String title, String desc, String personname, String personphone, String firstimage, int infotype, int layoutkey, String areacode, String areaname, String address, String businesscircle, String detailtype, String qq, ArrayList<String> imagesList, String images) {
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
