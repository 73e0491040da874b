/*
 * Groups a list of orders under a month label and a month value, with plain getters and setters
 * that do no checks.
 */
package com.valratix.microcommunity.bean.property;

import java.util.ArrayList;
import java.util.List;

public class MonthPropertyTaskInfoMap {

    private String mMonth;
    private String mMonthValue;
    /**
     * Starts as an empty ArrayList, so getmOrderList returns non-null until a setter passes null.
     * The getter returns this same list, so callers who add to it change this object.
     */
    private List mOrderList = new ArrayList();

    public String getmMonth() {
        return mMonth;
    }
    public void setmMonth(String mMonth) {
        this.mMonth = mMonth;
    }

    public List getmOrderList() {
        return mOrderList;
    }
    public void setmOrderList(List mOrderList) {
        this.mOrderList = mOrderList;
    }
    public String getmMonthValue() {
        return mMonthValue;
    }
    public void setmMonthValue(String mMonthValue) {
        this.mMonthValue = mMonthValue;
    }
}
