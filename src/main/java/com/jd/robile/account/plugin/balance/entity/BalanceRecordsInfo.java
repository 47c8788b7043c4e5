/*
 * A page of balance records with paging data that can be merged across pages.
 */
package com.jd.robile.account.plugin.balance.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BalanceRecordsInfo implements Serializable{
	public int count;
	public boolean hasNext;
	public String timeStamp;
	public int pageSize;
	public List<BalanceInfo> records = new ArrayList<BalanceInfo>();
	/**
	 * Null input returns null and changes nothing; otherwise count, hasNext and timeStamp are
	 * replaced and records are appended, so 10 held plus 10 new gives 20.
	 */
	public BalanceRecordsInfo getListBanlanceRecordsInfo(BalanceRecordsInfo info) {
		if (info == null) {
			return null;
		}
		this.count = info.count;
		this.hasNext = info.hasNext;
		this.timeStamp = info.timeStamp;
		this.records.addAll(info.records);
		return this;
		
	}
}
