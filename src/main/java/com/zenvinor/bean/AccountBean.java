/*
 * Carries one income or expense entry with its category, memo and a date stored as whole seconds
 * since the epoch.
 */
package com.zenvinor.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountBean implements Serializable {

	public static final String ACCOUNT_BEAN = "account_bean";

	public static final int TYPE_INCOME = 0;
	public static final int TYPE_EXPENSES = 1;

	public int id;
	public int type;
	public double amount;
	public CategoryBean category;
	public int date;
	public String memo;

	public AccountBean(int type, double amount, int date, String memo,
			CategoryBean category) {
		super();
		this.type = type;
		this.amount = amount;
		this.category = category;
		this.date = date;
		this.memo = memo;
	}

	/**
	 * Used when the row id is known; the other constructor leaves id at 0.
	 */
	public AccountBean(int id, int type, double amount, int date, String memo,
			CategoryBean category) {
		super();
		this.id = id;
		this.type = type;
		this.amount = amount;
		this.category = category;
		this.date = date;
		this.memo = memo;
	}

	public String getDateForDisplay() {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The 1000L literal makes the product a long, so a date of 86400 becomes 86400000 ms, the
		// second day of 1970 in UTC, without int overflow.
		return sdf.format(new Date(date * 1000L));
	}

	public Date getDate() {
		return new Date(date * 1000L);
	}

}
