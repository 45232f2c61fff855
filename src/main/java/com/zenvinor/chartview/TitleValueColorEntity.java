package com.zenvinor.chartview;

/**
 * 饼图的一块：标题、数值和颜色。
 */
public class TitleValueColorEntity {
	final String title;
	final double value;
	final int color;

	public TitleValueColorEntity(String title, double value, int color) {
		this.title = title;
		this.value = value;
		this.color = color;
	}
}
