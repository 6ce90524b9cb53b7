/*
 * Carries a name, a detail type, a sale price and an old price, a user type, a qq value and images
 * on top of the OnlineBaseModel fields. Images are kept twice, as the string images and the list
 * imagesList, and no code here links them, so setting one leaves the other as it was. The
 * constructors fill only the fields declared here, those plus the five OnlineBaseModel fields, or
 * everything down to BaseModel.
 */
package com.selsarel.dmapp.entity.onlinemodel;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineModel_Eight extends OnlineBaseModel implements Serializable {

    public String name;
    public String detailtype;
    /**
     * A double, so decimal amounts such as 0.1 are held as binary approximations; it stays 0.0
     * until set.
     */
    public double saleprice;
    public double oldprice;
    public int usertype;
    public String qq;
    public ArrayList<String> imagesList;
    public String images;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetailtype() {
        return detailtype;
    }

    public void setDetailtype(String detailtype) {
        this.detailtype = detailtype;
    }

    public double getSaleprice() {
        return saleprice;
    }

    public void setSaleprice(double saleprice) {
        this.saleprice = saleprice;
    }

    public double getOldprice() {
        return oldprice;
    }

    public void setOldprice(double oldprice) {
        this.oldprice = oldprice;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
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

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getImagesList.
     */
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
     * Strings and imagesList stay null, both prices 0.0, usertype 0, and the inherited fields keep
     * their defaults too.
     */
    public OnlineModel_Eight() {
    }

    /**
     * The implicit super() runs the no-argument OnlineBaseModel constructor, so the inherited
     * fields stay at their defaults. Because saleprice and oldprice are both doubles, a call that
     * swaps them still compiles.
     */
    public OnlineModel_Eight(String name, String detailtype, double saleprice, double oldprice, int usertype, String qq, ArrayList<String> imagesList, String images) {
        this.name = name;
        this.detailtype = detailtype;
        this.saleprice = saleprice;
        this.oldprice = oldprice;
        this.usertype = usertype;
        this.qq = qq;
        this.imagesList = imagesList;
        this.images = images;
    }

    /**
     * The first five arguments go to OnlineBaseModel in its order: name, phone, firstimage,
     * infotype, layoutkey. BaseModel's fields stay unset.
     */
    public OnlineModel_Eight(String personname, String personphone, String firstimage, int infotype, int layoutkey, String name, String detailtype, double saleprice, double oldprice, int usertype, String qq, ArrayList<String> imagesList, String images) {
        super(personname, personphone, firstimage, infotype, layoutkey);
        this.name = name;
        this.detailtype = detailtype;
        this.saleprice = saleprice;
        this.oldprice = oldprice;
        this.usertype = usertype;
        this.qq = qq;
        this.imagesList = imagesList;
        this.images = images;
    }

    /**
     * Takes twenty-four arguments: eleven for BaseModel, five for OnlineBaseModel and the final
     * eight for this class.
     */
    public OnlineModel_Eight(int id, int userid, int companyid, String companyname, int rootid, String parentids, int channelid, String channelname, String releasetime, String title, String desc, String personname, String personphone, String firstimage, int infotype, int layoutkey, String name, String detailtype, double saleprice, double oldprice, int usertype, String qq, ArrayList<String> imagesList, String images) {
        super(id, userid, companyid, companyname, rootid, parentids, channelid, channelname, releasetime, title, desc, personname, personphone, firstimage, infotype, layoutkey);
        this.name = name;
        this.detailtype = detailtype;
        this.saleprice = saleprice;
        this.oldprice = oldprice;
        this.usertype = usertype;
        this.qq = qq;
        this.imagesList = imagesList;
        this.images = images;
    }
}
