/*
 * Spec for the image-and-text mode. It adds a size, an area, a total count, an image flag, and
 * separate title and content counts to SpecBaseModel. Values are only stored and none is derived
 * from another. For example, area need not equal length times width, and titleamount plus
 * contentamount is never checked against totallength.
 */
package com.selsarel.dmapp.entity.underlinemodel;

/**
 * 图文模式对应的规格对象
 */
public class RecSpecModel extends SpecBaseModel {
    //投字长
    public double length;
    //投字宽
    public double width;
    //投字面积
    public double area;
    //总共投字数量
    public int totallength;
    //是否设置图显示
    public boolean isimage;
    //设置标题字数
    public int titleamount;
    //设置内容字数
    public int contentamount;

    public RecSpecModel() {
    }

    /**
     * Sets only the seven fields of this class, and the SpecBaseModel fields stay at their
     * defaults from its empty no-arg constructor.
     */
    public RecSpecModel(double length, double width, double area, int totallength, boolean isimage, int titleamount, int contentamount) {
        this.length = length;
        this.width = width;
        this.area = area;
        this.totallength = totallength;
        this.isimage = isimage;
        this.titleamount = titleamount;
        this.contentamount = contentamount;
    }

    /**
     * Passes priceid through minrow to SpecBaseModel in that order, then stores the seven
     * image-and-text values.
     */
    public RecSpecModel(String priceid, String specid, int type, String name, String descrition, double charlength, boolean cansub, int minrow, double length, double width, double area, int totallength, boolean isimage, int titleamount, int contentamount) {
        super(priceid, specid, type, name, descrition, charlength, cansub, minrow);
        this.length = length;
        this.width = width;
        this.area = area;
        this.totallength = totallength;
        this.isimage = isimage;
        this.titleamount = titleamount;
        this.contentamount = contentamount;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public int getTotallength() {
        return totallength;
    }

    public void setTotallength(int totallength) {
        this.totallength = totallength;
    }

    /**
     * Returns the flag unchanged, and false is also what an object built with the no-arg
     * constructor reports.
     */
    public boolean isimage() {
        return isimage;
    }

    public void setIsimage(boolean isimage) {
        this.isimage = isimage;
    }

    public int getTitleamount() {
        return titleamount;
    }

    public void setTitleamount(int titleamount) {
        this.titleamount = titleamount;
    }

    public int getContentamount() {
        return contentamount;
    }

    public void setContentamount(int contentamount) {
        this.contentamount = contentamount;
    }
}
