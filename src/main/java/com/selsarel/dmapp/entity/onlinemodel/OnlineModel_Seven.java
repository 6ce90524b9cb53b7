/*
 * Holds an area code and name, a school name, an address, a detail type, a suitableobject value
 * and images on top of the OnlineBaseModel fields. Unlike some of its siblings, it has no
 * businesscircle or qq field. The images string and imagesList are independent, so updating one
 * leaves the other untouched. Every constructor with arguments sets all eight fields declared here
 * and, depending on the form, also the five OnlineBaseModel fields or the whole chain down to
 * BaseModel.
 */
package com.selsarel.dmapp.entity.onlinemodel;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineModel_Seven extends OnlineBaseModel implements Serializable {

    public String areacode;
    public String areaname;
    public String schoolname;
    public String address;
    public String detailtype;
    public String suitableobject;
    /**
     * The setter and the constructors keep the passed list itself, so changes the caller makes to
     * it afterwards show up through getImagesList.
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

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailtype() {
        return detailtype;
    }

    public void setDetailtype(String detailtype) {
        this.detailtype = detailtype;
    }

    public String getSuitableobject() {
        return suitableobject;
    }

    public void setSuitableobject(String suitableobject) {
        this.suitableobject = suitableobject;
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
     * References start null, and the inherited ints start at 0.
     */
    public OnlineModel_Seven() {
    }

    /**
     * Parameter order is areacode, areaname, schoolname, address, detailtype, suitableobject. All
     * six are Strings, so a misordered call compiles and stores values in the wrong fields.
     */
    public OnlineModel_Seven(String areacode, String areaname, String schoolname, String address, String detailtype, String suitableobject, ArrayList<String> imagesList, String images) {
        this.areacode = areacode;
        this.areaname = areaname;
        this.schoolname = schoolname;
        this.address = address;
        this.detailtype = detailtype;
        this.suitableobject = suitableobject;
        this.imagesList = imagesList;
        this.images = images;
    }

    /**
     * Base arguments come first, in OnlineBaseModel's order; BaseModel's own fields keep their
     * defaults.
     */
    public OnlineModel_Seven(String personname, String personphone, String firstimage, int infotype, int layoutkey, String areacode, String areaname, String schoolname, String address, String detailtype, String suitableobject, ArrayList<String> imagesList, String images) {
        super(personname, personphone, firstimage, infotype, layoutkey);
        this.areacode = areacode;
        this.areaname = areaname;
        this.schoolname = schoolname;
        this.address = address;
        this.detailtype = detailtype;
        this.suitableobject = suitableobject;
        this.imagesList = imagesList;
        this.images = images;
    }

    /**
     * Of the twenty-four arguments, eleven go to BaseModel and five to OnlineBaseModel through the
     * super call; the final eight are set here.
     */
    public OnlineModel_Seven(int id, int userid, int companyid, String companyname, int rootid, String parentids, int channelid, String channelname, String releasetime, String title, String desc, String personname, String personphone, String firstimage, int infotype, int layoutkey, String areacode, String areaname, String schoolname, String address, String detailtype, String suitableobject, ArrayList<String> imagesList, String images) {
        super(id, userid, companyid, companyname, rootid, parentids, channelid, channelname, releasetime, title, desc, personname, personphone, firstimage, infotype, layoutkey);
        this.areacode = areacode;
        this.areaname = areaname;
        this.schoolname = schoolname;
        this.address = address;
        this.detailtype = detailtype;
        this.suitableobject = suitableobject;
        this.imagesList = imagesList;
        this.images = images;
    }
}
