package com.zenvinor.bean;

import java.io.Serializable;

/**
 * 账单类别；type 0 为收入，1 为支出；icon 为 assets/icon 下的文件名，color 为 Color.parseColor 能读的颜色。
 */
public class CategoryBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public int type;
	public String name;
	public String icon;
	public String color;

	public CategoryBean(int id, int type, String name, String icon, String color) {
		this(type, name, icon, color);
		this.id = id;
	}

	public CategoryBean(int type, String name, String icon, String color) {
		this.type = type;
		this.name = name;
		this.icon = icon;
		this.color = color;
	}
}
