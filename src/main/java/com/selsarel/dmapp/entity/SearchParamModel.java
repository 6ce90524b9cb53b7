/*
 * Holds one query condition: the field to filter on, the value to match and the name shown for it.
 * Only name has a getter; field and value are set through setters or the full constructor.
 */
package com.selsarel.dmapp.entity;

import java.io.Serializable;

/**
 * 查询条件 field字段 value值 name显示名称
 */
public class SearchParamModel implements Serializable {

    public String field;
    public String value;
    public String name;

    public void setField(String field) {
        this.field = field;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public SearchParamModel() {
    }

    public SearchParamModel(String field, String value, String name) {
        this.field = field;
        this.value = value;
        this.name = name;
    }
}
