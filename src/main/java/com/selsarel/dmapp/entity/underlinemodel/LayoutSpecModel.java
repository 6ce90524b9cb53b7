/*
 * Spec for the layout mode: it adds length, width, area and two display flags to the shared
 * SpecBaseModel fields. area is stored as given and is not computed from length and width, so a
 * caller that changes one must keep the others consistent itself.
 */
package com.selsarel.dmapp.entity.underlinemodel;

/**
 * 排版模式对应的规格对象
 */
public class LayoutSpecModel extends SpecBaseModel {
    //排版字长
    public double length;
    //排版字宽
    public double width;
    //排版面积
    public double area;
    //是否设置头显示
    public boolean isfirst;
    //是否设置次显示
    public boolean issecond;

    public LayoutSpecModel() {
    }

    /**
     * Sets only the five layout fields. The SpecBaseModel part comes from its empty no-arg
     * constructor, leaving priceid, specid, name and descrition null and its numbers at zero.
     */
    public LayoutSpecModel(double length, double width, double area, boolean isfirst, boolean issecond) {
        this.length = length;
        this.width = width;
        this.area = area;
        this.isfirst = isfirst;
        this.issecond = issecond;
    }


    /**
     * The first eight arguments go to SpecBaseModel in its own order, priceid through minrow, and
     * the remaining five fill this class.
     */
    public LayoutSpecModel(String priceid, String specid, int type, String name, String descrition, double charlength, boolean cansub, int minrow, double length, double width, double area, boolean isfirst, boolean issecond) {
        super(priceid, specid, type, name, descrition, charlength, cansub, minrow);
        this.length = length;
        this.width = width;
        this.area = area;
        this.isfirst = isfirst;
        this.issecond = issecond;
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

    public boolean isfirst() {
        return isfirst;
    }

    public void setIsfirst(boolean isfirst) {
        this.isfirst = isfirst;
    }

    public boolean issecond() {
        return issecond;
    }

    public void setIssecond(boolean issecond) {
        this.issecond = issecond;
    }
}
