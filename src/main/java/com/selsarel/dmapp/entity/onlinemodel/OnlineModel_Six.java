/*
 * Stores an area code and name, an address, a business circle, a detail type, a qq value and
 * images in addition to the OnlineBaseModel fields, the same field set that OnlineModel_Nine
 * declares. The images string and the imagesList list are kept apart, and no code here converts
 * between them. The no-argument constructor sets nothing. The other three always set the eight
 * fields here, and they also fill none of the inherited chain, only OnlineBaseModel, or everything
 * through BaseModel.
 */
package com.selsarel.dmapp.entity.onlinemodel;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineModel_Six extends OnlineBaseModel implements Serializable {

    public String areacode;
    public String areaname;
    public String address;
    public String businesscircle;
    public String detailtype;
    public String qq;
    /**
     * The setter and the constructors keep the caller's list reference, so the getter returns that
     * same list and edits made on either side are shared.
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
     * Inherited and local fields all keep their Java defaults.
     */
    public OnlineModel_Six() {
    }

    /**
     * Only the eight fields declared here are set; the inherited person, image and int fields stay
     * null or 0.
     */
    public OnlineModel_Six(String areacode, String areaname, String address, String businesscircle, String detailtype, String qq, ArrayList<String> imagesList, String images) {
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
     * OnlineBaseModel receives personname, personphone, firstimage, infotype and layoutkey in that
     * order before the eight local fields are set.
     */
    public OnlineModel_Six(String personname, String personphone, String firstimage, int infotype, int layoutkey, String areacode, String areaname, String address, String businesscircle, String detailtype, String qq, ArrayList<String> imagesList, String images) {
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
     * The sixteen leading arguments climb the chain, with the first eleven reaching BaseModel;
     * nothing here checks any value for null.
     */
    public OnlineModel_Six(int id, int userid, int companyid, String companyname, int rootid, String parentids, int channelid, String channelname, String releasetime, String title, String desc, String personname, String personphone, String firstimage, int infotype, int layoutkey, String areacode, String areaname, String address, String businesscircle, String detailtype, String qq, ArrayList<String> imagesList, String images) {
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
