/*
 * Describes one column of the offline service: an id, a name, two flags, and three lists of spec
 * objects, one list per spec kind (RowSpecModel, RecSpecModel and LayoutSpecModel). Fields are
 * public and also reachable through getters and setters. The full constructor stores the given
 * lists by reference, with no copy or null check.
 */
package com.selsarel.dmapp.entity.underlinemodel;

import java.util.List;

/**
 * 服务类型表
 */

public class ColumnModel {

    public int id;
    public String name;
    /**
     * islast is read back through islast(), which returns the field unchanged and so reports
     * exactly what setIslast or the constructor stored.
     */
    public boolean islast;
    public boolean onlybusiness;//只能回款的栏目

    /**
     * The three spec lists stay null until set. Nothing here requires any of them to be non-null,
     * so a caller must check before iterating.
     */
    public List<RowSpecModel> rowSpecModelList;
    public List<RecSpecModel>recSpecModelList;
    public List<LayoutSpecModel>layoutSpecModelList;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean islast() {
        return islast;
    }

    public void setIslast(boolean islast) {
        this.islast = islast;
    }

    public boolean isOnlybusiness() {
        return onlybusiness;
    }

    public void setOnlybusiness(boolean onlybusiness) {
        this.onlybusiness = onlybusiness;
    }

    public List<RowSpecModel> getRowSpecModelList() {
        return rowSpecModelList;
    }

    public void setRowSpecModelList(List<RowSpecModel> rowSpecModelList) {
        this.rowSpecModelList = rowSpecModelList;
    }

    public List<RecSpecModel> getRecSpecModelList() {
        return recSpecModelList;
    }

    public void setRecSpecModelList(List<RecSpecModel> recSpecModelList) {
        this.recSpecModelList = recSpecModelList;
    }

    public List<LayoutSpecModel> getLayoutSpecModelList() {
        return layoutSpecModelList;
    }

    public void setLayoutSpecModelList(List<LayoutSpecModel> layoutSpecModelList) {
        this.layoutSpecModelList = layoutSpecModelList;
    }

    /**
     * Leaves id at 0, name and all three lists null, and both flags false.
     */
    public ColumnModel() {
    }

    /**
     * Arguments are stored in the order given. The two boolean parameters sit side by side, so
     * swapping islast and onlybusiness still compiles.
     */
    public ColumnModel(int id, String name, boolean islast, boolean onlybusiness, List<RowSpecModel> rowSpecModelList, List<RecSpecModel> recSpecModelList, List<LayoutSpecModel> layoutSpecModelList) {
        this.id = id;
        this.name = name;
        this.islast = islast;
        this.onlybusiness = onlybusiness;
        this.rowSpecModelList = rowSpecModelList;
        this.recSpecModelList = recSpecModelList;
        this.layoutSpecModelList = layoutSpecModelList;
    }
}
