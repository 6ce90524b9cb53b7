/*
 * Spec for the text-row mode, adding three int limits (toplength, topindent and maxlength) to
 * SpecBaseModel. No rule ties them together, so nothing here stops toplength from exceeding
 * maxlength.
 */
package com.selsarel.dmapp.entity.underlinemodel;

/**
 * 线下的文字性质的对象
 */
public class RowSpecModel extends SpecBaseModel {
    //首字节
    public int toplength;
    //次字节
    public int topindent;
    //文字字节总数
    public int maxlength;

    public RowSpecModel() {
    }

    /**
     * Sets only the three row limits, and the inherited spec fields stay null or zero.
     */
    public RowSpecModel(int toplength, int topindent, int maxlength) {
        this.toplength = toplength;
        this.topindent = topindent;
        this.maxlength = maxlength;
    }

    /**
     * The first eight arguments fill SpecBaseModel in its order, and the last three are the row
     * limits.
     */
    public RowSpecModel(String priceid, String specid, int type, String name, String descrition, double charlength, boolean cansub, int minrow, int toplength, int topindent, int maxlength) {
        super(priceid, specid, type, name, descrition, charlength, cansub, minrow);
        this.toplength = toplength;
        this.topindent = topindent;
        this.maxlength = maxlength;
    }

    public int getToplength() {
        return toplength;
    }

    public void setToplength(int toplength) {
        this.toplength = toplength;
    }

    public int getTopindent() {
        return topindent;
    }

    public void setTopindent(int topindent) {
        this.topindent = topindent;
    }

    public int getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(int maxlength) {
        this.maxlength = maxlength;
    }
}
