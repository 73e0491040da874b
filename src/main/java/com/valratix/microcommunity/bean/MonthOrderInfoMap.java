/*
 * Groups a month label, a month value and a list of orders. The list starts empty, but the setter
 * replaces it with whatever is passed, and the getter returns the live list.
 */
package com.valratix.microcommunity.bean;

import java.util.ArrayList;
import java.util.List;

public class MonthOrderInfoMap {
	private String mMonth;
	private String mMonthValue;
	private List mOrderList = new ArrayList();

	public String getmMonth() {
		return mMonth;
	}

	public String getmMonthValue() {
		return mMonthValue;
	}

	public List getmOrderList() {
		return mOrderList;
	}

	public void setmMonth(String mMonth) {
		this.mMonth = mMonth;
	}

	public void setmMonthValue(String mMonthValue) {
		this.mMonthValue = mMonthValue;
	}

	public void setmOrderList(List mOrderList) {
		this.mOrderList = mOrderList;
	}
	
	

}
