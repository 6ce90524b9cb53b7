/*
 * Collects the values for one offline release submission. These include ids for type, company,
 * column, spec, price, release time and customer, plus content fields, row and period counts,
 * payment data and the money amount. Most values are ints, while title, content, specname,
 * paymentno and image are Strings and money is a double. The object only stores values: the codes
 * listed in the field comment are not checked, and getters and setters pass values through
 * unchanged.
 */
package com.selsarel.dmapp.entity.underlinemodel;

public class UnderreleaseModel {


    /**
     * id:"",//
     * type:"",//必传 3008 收费3012 免费
     * contenttype:"",//信息类型 1 用户填写 2 系统生成
     * companyid:"",//单位ID，如果是别人代userid发布则必传
     * columnid:"",//栏目ID
     * spectype:"",//行模式3004  图文模式3005 排版模式 3006
     * specid:"",//行，投，排指定 规格ID（priceid 价格规表id）
     * priceid:"",//价格表id
     * releasetime:"",//报版表id
     * customerid:"",//客户ID
     * title:"",//规格名称_名称
     * content:"",//文章内容
     * image:"",//图片值,逗号分割
     * rownum:"",//行数
     * orderperods:"",//预订期数
     * stick:"",//上栏天数
     * additionsetting:"",//50001 相关信息，不填写
     * paymentno:"",//支付卡（流水号）
     * paytype:"",//3014 支付方式 3015 支付宝
     * money:""//金额
     */

    public int id, type, contenttype, companyid, columnid, spectype, specid,priceid, releasetimeid, customerid,releasetime,paytype,rownum,orderperods,stick;
    /**
     * image keeps several values joined by commas in one String, and this class never splits or
     * joins it.
     */
    public String title, content,specname,paymentno,image;
    /**
     * additionsetting is an int like the fields above it, so an unset value reads as 0.
     */
    public int additionsetting;
    /**
     * money is a primitive double, so an unset amount reads as 0.0 and cannot be told apart from a
     * real zero.
     */
    public double money;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContenttype() {
        return contenttype;
    }

    public void setContenttype(int contenttype) {
        this.contenttype = contenttype;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public int getColumnid() {
        return columnid;
    }

    public void setColumnid(int columnid) {
        this.columnid = columnid;
    }

    public int getSpectype() {
        return spectype;
    }

    public void setSpectype(int spectype) {
        this.spectype = spectype;
    }

    public int getSpecid() {
        return specid;
    }

    public void setSpecid(int specid) {
        this.specid = specid;
    }

    /**
     * releasetimeid and releasetime are separate int fields, each with its own getter and setter,
     * and setting one never changes the other.
     */
    public int getReleasetimeid() {
        return releasetimeid;
    }

    public void setReleasetimeid(int releasetimeid) {
        this.releasetimeid = releasetimeid;
    }

    public int getCustomerid() {
        return customerid;
    }

    public void setCustomerid(int customerid) {
        this.customerid = customerid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getRownum() {
        return rownum;
    }

    public void setRownum(int rownum) {
        this.rownum = rownum;
    }

    public int getOrderperods() {
        return orderperods;
    }

    public void setOrderperods(int orderperods) {
        this.orderperods = orderperods;
    }

    public int getStick() {
        return stick;
    }

    public void setStick(int stick) {
        this.stick = stick;
    }

    public int getAdditionsetting() {
        return additionsetting;
    }

    public void setAdditionsetting(int additionsetting) {
        this.additionsetting = additionsetting;
    }

    public String getPaymentno() {
        return paymentno;
    }

    public void setPaymentno(String paymentno) {
        this.paymentno = paymentno;
    }

    public int getPriceid() {
        return priceid;
    }

    public void setPriceid(int priceid) {
        this.priceid = priceid;
    }

    public int getReleasetime() {
        return releasetime;
    }

    public void setReleasetime(int releasetime) {
        this.releasetime = releasetime;
    }

    public String getSpecname() {
        return specname;
    }

    public void setSpecname(String specname) {
        this.specname = specname;
    }

    /**
     * Any int is accepted here. Checking it against the payment codes in the field comment is left
     * to the caller.
     */
    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    /**
     * Leaves every int field at 0, money at 0.0 and the Strings null, so zero is indistinguishable
     * from an unset value.
     */
    public UnderreleaseModel() {
    }

    /**
     * Argument order differs from the field declaration order: specname follows specid, and
     * releasetimeid comes before releasetime. Most parameters are ints, so a misplaced argument
     * still compiles, and each argument is stored directly into the field of the same name.
     */
    public UnderreleaseModel(int id, int type, int contenttype, int companyid, int columnid, int spectype, int specid, String specname, int priceid, int releasetimeid, int releasetime, int customerid, String title, String content, String image, int rownum, int orderperods, int stick, int additionsetting, String paymentno, int paytype, double money) {
        this.id = id;
        this.type = type;
        this.contenttype = contenttype;
        this.companyid = companyid;
        this.columnid = columnid;
        this.spectype = spectype;
        this.specid = specid;
        this.specname = specname;
        this.priceid = priceid;
        this.releasetimeid = releasetimeid;
        this.releasetime = releasetime;
        this.customerid = customerid;
        this.title = title;
        this.content = content;
        this.image = image;
        this.rownum = rownum;
        this.orderperods = orderperods;
        this.stick = stick;
        this.additionsetting = additionsetting;
        this.paymentno = paymentno;
        this.paytype = paytype;
        this.money = money;
    }
}
