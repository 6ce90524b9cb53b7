/*
 * Holds an unpaid order's id, number, amount, title and company id; money is a double, and only
 * the title and company id have setters.
 */
package com.selsarel.dmapp.entity.underlinemodel;

import java.io.Serializable;

/**
 * 待支付订单 由提交结果生成，传给支付页面
 */
public class WaitResultModel implements Serializable {

    public int id;
    public String orderno;
    public double money;
    public String ordertitle;
    public int companyid;

    public void setOrdertitle(String ordertitle) {
        this.ordertitle = ordertitle;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }
}
