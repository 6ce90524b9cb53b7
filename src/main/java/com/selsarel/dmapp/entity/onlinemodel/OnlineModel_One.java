/*
 * Holds an area code and name, an address, a business circle, a detail type, a qq value and images
 * beyond what OnlineBaseModel stores. Images appear both as the single string images and as
 * imagesList; the two are set independently, and no method here derives one from the other. Every
 * constructor with arguments sets all eight fields declared here. They differ only in how far up
 * the chain they also fill: not at all, the five OnlineBaseModel fields, or those plus
 * BaseModel's.
 */
package com.selsarel.dmapp.entity.onlinemodel;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineModel_One extends OnlineBaseModel implements Serializable {

    public String areacode;
    public String areaname;
    public String address;
    public String businesscircle;
    public String detailtype;
    public String qq;
    /**
     * Assigned by reference in every constructor and in the setter, so the model and its caller
     * share one list.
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
     * Fields stay at their defaults: null references, and 0 for the inherited ints.
     */
    public OnlineModel_One() {
    }

    /**
     * The implicit super() runs the no-argument OnlineBaseModel constructor, so the person, image,
     * infotype and layoutkey fields remain null or 0.
     */
    public OnlineModel_One(String areacode, String areaname, String address, String businesscircle, String detailtype, String qq, ArrayList<String> imagesList, String images) {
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
     * Base arguments come in the order personname, personphone, firstimage, infotype, layoutkey;
     * swapping the three Strings would still compile.
     */
    public OnlineModel_One(String personname, String personphone, String firstimage, int infotype, int layoutkey, String areacode, String areaname, String address, String businesscircle, String detailtype, String qq, ArrayList<String> imagesList, String images) {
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
     * The first eleven arguments reach BaseModel through OnlineBaseModel's sixteen-argument
     * constructor, and the next five land in OnlineBaseModel.
     */
    public OnlineModel_One(int id, int userid, int companyid, String companyname, int rootid, String parentids, int channelid, String channelname, String releasetime, String title, String desc, String personname, String personphone, String firstimage, int infotype, int layoutkey, String areacode, String areaname, String address, String businesscircle, String detailtype, String qq, ArrayList<String> imagesList, String images) {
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
