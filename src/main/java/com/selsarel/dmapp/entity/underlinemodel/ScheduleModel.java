/*
 * Holds one schedule entry: id, release time, company id, name, period counts, stop time and a few
 * year-related values. Fields are public with getters and setters. The full constructor copies
 * each argument straight into its field, with no parsing or validation.
 */
package com.selsarel.dmapp.entity.underlinemodel;

/**
 * 报版表
 */
public class ScheduleModel {

    public int id;
    /**
     * releasetime and stoptime are plain Strings, and no date format is enforced or parsed here.
     */
    public String releasetime;
    /**
     * companyid is a String here, while UnderreleaseModel keeps companyid as an int, so converting
     * between the two is left to the caller.
     */
    public String companyid;
    /**
     * yearperiods is an int but allperiods is a String, so the two period counts cannot be
     * compared without parsing.
     */
    public int yearperiods;
    public String name;
    public int yaer;
    public String m;
    public String allperiods;
    public String y;
    public String stoptime;

    /**
     * Leaves all Strings null and the int fields at 0.
     */
    public ScheduleModel() {
    }

    /**
     * The allperoids parameter is stored into the allperiods field. Adjacent String parameters can
     * be swapped without a compile error.
     */
    public ScheduleModel(int id, String releasetime, String companyid, int yearperiods, String name, int yaer, String m, String allperoids, String y, String stoptime) {
        this.id = id;
        this.releasetime = releasetime;
        this.companyid = companyid;
        this.yearperiods = yearperiods;
        this.name = name;
        this.yaer = yaer;
        this.m = m;
        this.allperiods = allperoids;
        this.y = y;
        this.stoptime = stoptime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public void setReleasetime(String releasetime) {
        this.releasetime = releasetime;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public int getYearperiods() {
        return yearperiods;
    }

    public void setYearperiods(int yearperiods) {
        this.yearperiods = yearperiods;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getYaer() {
        return yaer;
    }

    public void setYaer(int yaer) {
        this.yaer = yaer;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getAllperiods() {
        return allperiods;
    }

    public void setAllperiods(String allperiods) {
        this.allperiods = allperiods;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getStoptime() {
        return stoptime;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }
}
