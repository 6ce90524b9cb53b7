/*
 * Carries one order record on top of the BaseModel fields: an order number, a contact name and
 * phone, an info type, a status text, an int status flag and a content type. The short constructor
 * leaves BaseModel to its no-arg constructor, while the long one forwards eleven BaseModel
 * arguments first. Getters and setters read and write the public fields directly, with no checks.
 */
package com.selsarel.dmapp.entity.underlinemodel;

import com.selsarel.dmapp.entity.BaseModel;

import java.io.Serializable;

public class OrderModel extends BaseModel implements Serializable {

    /**
     * orderno : 订单编号
     * personname : 联系人
     * personphone : 联系电话
     * infotype : 信息类型
     * status : 发布状态
     * statusflag : 0
     * contenttype ：信息类型1 用户填写，2系统生成
     */

    public String orderno;
    public String personname;
    public String personphone;
    /**
     * infotype is a String here, while the online models pass an int infotype to OnlineBaseModel,
     * so code moving values between them must convert.
     */
    public String infotype;
    public String status;
    /**
     * status and statusflag are set independently, and nothing in this class keeps the text and
     * the flag consistent with each other.
     */
    public int statusflag;

    /**
     * The setter and constructors accept any int, so values outside the two codes listed above
     * pass through unchecked.
     */
    public int contenttype;

    public int getContenttype() {
        return contenttype;
    }

    public void setContenttype(int contenttype) {
        this.contenttype = contenttype;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public int getStatusflag() {
        return statusflag;
    }

    public void setStatusflag(int statusflag) {
        this.statusflag = statusflag;
    }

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

    public String getInfotype() {
        return infotype;
    }

    public void setInfotype(String infotype) {
        this.infotype = infotype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Leaves every String null and both int fields at 0.
     */
    public OrderModel() {
    }

    public OrderModel(String orderno, String personname, String personphone, String infotype, String status, int statusflag, int contenttype) {
        this.orderno = orderno;
        this.personname = personname;
        this.personphone = personphone;
        this.infotype = infotype;
        this.status = status;
        this.statusflag = statusflag;
        this.contenttype = contenttype;
    }

    /**
     * Only the first eleven arguments reach BaseModel. personname and personphone are stored in
     * this class's own fields, not passed up.
     */
    public OrderModel(int id, int userid, int companyid, String companyname, int rootid, String parentids, int channelid, String channelname, String releasetime, String title, String desc, String orderno, String personname, String personphone, String infotype, String status, int statusflag, int contenttype) {
        super(id, userid, companyid, companyname, rootid, parentids, channelid, channelname, releasetime, title, desc);
        this.orderno = orderno;
        this.personname = personname;
        this.personphone = personphone;
        this.infotype = infotype;
        this.status = status;
        this.statusflag = statusflag;
        this.contenttype = contenttype;
    }
}
