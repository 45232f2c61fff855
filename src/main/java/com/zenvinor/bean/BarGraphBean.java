/*
 * Holds one week's income and expense totals; balance is income minus expenses, so 300 and 120
 * give 180.
 */
package com.zenvinor.bean;

public class BarGraphBean {

	public int week;
	public double income;
	public double expenses;

	public double getBalance() {
		return income - expenses;
	}

	public BarGraphBean(int week, double income, double expenses) {
		super();
		this.week = week;
		this.income = income;
		this.expenses = expenses;
	}

}
