/*
 * Shared base for the row, image-and-text and layout spec kinds. It holds the price and spec ids,
 * a type code, a name, a description, a per-character price, a flag for adding rows and a minimum
 * row count. The subclass constructors pass these eight values first, in the same order as the
 * full constructor here.
 */
package com.selsarel.dmapp.entity.underlinemodel;

public class SpecBaseModel {

    //价格表id
    public String priceid;

    //规格表id
    public String specid;
    //规格性质
    public int type;
    //规格名称
    public String name;
    //广告位类型说明
    public String descrition;
    //每个字符的价格
    public double charlength;
    //是否能累加行数
    public boolean cansub;
    //最小行数
    public int minrow;


    /**
     * Leaves both ids, name and descrition null, charlength at 0.0, type and minrow at 0, and
     * cansub false. The shorter subclass constructors rely on this through the implicit super()
     * call.
     */
    public SpecBaseModel() {
    }

    /**
     * Stores each argument as given. minrow and charlength are not range-checked, so zero or
     * negative values pass through unchanged.
     */
    public SpecBaseModel(String priceid, String specid, int type, String name, String descrition, double charlength, boolean cansub, int minrow) {
        this.priceid = priceid;
        this.specid = specid;
        this.type = type;
        this.name = name;
        this.descrition = descrition;
        this.charlength = charlength;
        this.cansub = cansub;
        this.minrow = minrow;
    }

    /**
     * Returns the add-rows flag exactly as stored, which is false unless a constructor or
     * setCansub set it.
     */
    public boolean isCansub() {
        return cansub;
    }

    public void setCansub(boolean cansub) {
        this.cansub = cansub;
    }

    public int getMinrow() {
        return minrow;
    }

    public void setMinrow(int minrow) {
        this.minrow = minrow;
    }

    public String getPriceid() {
        return priceid;
    }

    public void setPriceid(String priceid) {
        this.priceid = priceid;
    }

    public String getSpecid() {
        return specid;
    }

    public void setSpecid(String specid) {
        this.specid = specid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescrition() {
        return descrition;
    }

    public void setDescrition(String descrition) {
        this.descrition = descrition;
    }

    public double getCharlength() {
        return charlength;
    }

    public void setCharlength(double charlength) {
        this.charlength = charlength;
    }
}
