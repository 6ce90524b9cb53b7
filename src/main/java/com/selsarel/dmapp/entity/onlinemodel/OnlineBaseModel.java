/*
 * Extends BaseModel with a person name and phone, a first image, an info type and a layout key,
 * and is the parent of the OnlineModel_ classes in this package. The public fields and the plain
 * getters and setters reach the same values, so a change made through either route is seen by
 * both.
 */
package com.selsarel.dmapp.entity.onlinemodel;

import com.selsarel.dmapp.entity.BaseModel;

import java.io.Serializable;

public class OnlineBaseModel extends BaseModel implements Serializable {

    public String personname;
    public String personphone;
    public int infotype;
    public String firstimage;
    public int layoutkey;

    public String getPersonname() {
        return personname;
    }

    public void setPersonname(String personname) {
        this.personname = personname;
    }

    public String getPersonphone() {
        return personphone;
    }

    public void setPersonphone(String personphone) {
        this.personphone = personphone;
    }

    public int getInfotype() {
        return infotype;
    }

    public void setInfotype(int infotype) {
        this.infotype = infotype;
    }

    public String getFirstimage() {
        return firstimage;
    }

    public void setFirstimage(String firstimage) {
        this.firstimage = firstimage;
    }

    public int getLayoutkey() {
        return layoutkey;
    }

    public void setLayoutkey(int layoutkey) {
        this.layoutkey = layoutkey;
    }

    /**
     * Leaves the three strings null and both ints 0.
     */
    public OnlineBaseModel() {
    }

    /**
     * Argument order is name, phone, firstimage, then the two ints; the three Strings can be
     * swapped without a compile error.
     */
    public OnlineBaseModel(String personname, String personphone, String firstimage, int infotype, int layoutkey) {
        this.personname = personname;
        this.personphone = personphone;
        this.firstimage = firstimage;
        this.infotype = infotype;
        this.layoutkey = layoutkey;
    }

    /**
     * The first eleven arguments pass unchanged to BaseModel; the last five are set as in the
     * five-argument form.
     */
    public OnlineBaseModel(int id, int userid, int companyid, String companyname, int rootid, String parentids, int channelid, String channelname, String releasetime, String title, String desc, String personname, String personphone, String firstimage, int infotype, int layoutkey) {
        super(id, userid, companyid, companyname, rootid, parentids, channelid, channelname, releasetime, title, desc);
        this.personname = personname;
        this.personphone = personphone;
        this.firstimage = firstimage;
        this.infotype = infotype;
        this.layoutkey = layoutkey;
    }
}
