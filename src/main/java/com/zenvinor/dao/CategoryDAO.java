/*
 * Reads and writes income and expense categories in TBL_CATEGORY through the shared MyDbHelper
 * instance, with TYPE 0 meaning income and 1 meaning expense. List and count helpers for each type
 * delegate to shared methods keyed by that type, and a lookup by id builds one CategoryBean from
 * the matching row. Deleting a category first removes the account entries with that category id
 * through AccountDAO, then removes the category row.
 */
package com.zenvinor.dao;

import android.database.Cursor;

import com.zenvinor.base.YoudaoApplication;
import com.zenvinor.bean.CategoryBean;
import com.zenvinor.db.MyDbHelper;

import java.util.ArrayList;

public class CategoryDAO {
	public static final int TYPE_INCOME = 0;
	public static final int TYPE_EXPENSES = 1;

	/**
	 * The spaces around the name keep it apart from the words it is joined to in the SQL strings.
	 */
	public static final String TABLE_CATEGORY = " TBL_CATEGORY ";

	public static final String KEY_TYPE = "TYPE";
	public static final String KEY_ID = "ID";
	public static final String KEY_NAME = "NAME";
	public static final String KEY_ICON = "ICON";
	public static final String KEY_COLOR = "COLOR";

	private static Object lock = new Object();

	/**
	 * 根据类型获取类别表
	 * 
	 * @param type
	 * @return
	 */
	private static ArrayList<CategoryBean> getCategorys(int type) {
		// Rows come back in ascending ID order; an empty list is returned when the type has no
		// categories.
		ArrayList<CategoryBean> categories = new ArrayList<CategoryBean>();
		Cursor cursor = getDbHelper().rawQuery(
				"SELECT * FROM " + TABLE_CATEGORY + " WHERE " + KEY_TYPE + " = ? ORDER BY " + KEY_ID + " ASC ",
				new String[] { type + "" });

		if (cursor.moveToFirst()) {
			int index_key_id = cursor.getColumnIndexOrThrow(KEY_ID);
			int index_key_type = cursor.getColumnIndexOrThrow(KEY_TYPE);
			int index_key_name = cursor.getColumnIndexOrThrow(KEY_NAME);
			int index_key_icon = cursor.getColumnIndexOrThrow(KEY_ICON);
			int index_key_color = cursor.getColumnIndexOrThrow(KEY_COLOR);
			while (!cursor.isAfterLast()) {
				CategoryBean categoryBean = new CategoryBean(cursor.getInt(index_key_id), cursor.getInt(index_key_type),
						cursor.getString(index_key_name), cursor.getString(index_key_icon),
						cursor.getString(index_key_color));

				categories.add(categoryBean);
				cursor.moveToNext();
			}
		}

		cursor.close();
		return categories;
	}
	
	/**
	 * 获取收入类别数量
	 * @return
	 */
	public static int getIncomeCategoryCount() {
		return getCategoryCount(TYPE_INCOME);
	}

	/***
	 * 获取支出类别数量
	 * @return
	 */
	public static int getExpensesCategoryCount() {
		return getCategoryCount(TYPE_EXPENSES);
	}

	/**
	 * 获取类别数量
	 * @param type
	 * @return
	 */
	public static int getCategoryCount(int type) {
		// COUNT over the type yields one row, so this is 0 when the type has no categories.
		int result = 0;
		Cursor cursor = getDbHelper().rawQuery(
				"SELECT COUNT(" + KEY_ID + ") FROM " + TABLE_CATEGORY + " WHERE " + KEY_TYPE + " = ? ",
				new String[] { type + "" });
		if (cursor.moveToFirst()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}

	/***
	 * 获取所有收入类别
	 * @return
	 */
	public static ArrayList<CategoryBean> getIncomeCategorys() {
		return CategoryDAO.getCategorys(TYPE_INCOME);
	}

	/**
	 * 获取所有支出类别
	 * @return
	 */
	public static ArrayList<CategoryBean> getExpensesCategorys() {
		return CategoryDAO.getCategorys(TYPE_EXPENSES);
	}

	/**
	 * 根据ID获取类别
	 * @param id
	 * @return
	 */
	public static CategoryBean getCategory(int id) {

		// Stays null when no row has the id; if more than one row matched, the loop would keep the
		// last one.
		CategoryBean categoryBean = null;

		Cursor cursor = getDbHelper().rawQuery(
				"SELECT * FROM " + TABLE_CATEGORY + " WHERE " + KEY_ID + " = ?", new String[] { id + "" });

		if (cursor.moveToFirst()) {
			int index_key_id = cursor.getColumnIndexOrThrow(KEY_ID);
			int index_key_type = cursor.getColumnIndexOrThrow(KEY_TYPE);
			int index_key_name = cursor.getColumnIndexOrThrow(KEY_NAME);
			int index_key_icon = cursor.getColumnIndexOrThrow(KEY_ICON);
			int index_key_color = cursor.getColumnIndexOrThrow(KEY_COLOR);

			while (!cursor.isAfterLast()) {
				categoryBean = new CategoryBean(cursor.getInt(index_key_id), cursor.getInt(index_key_type),
						cursor.getString(index_key_name), cursor.getString(index_key_icon),
						cursor.getString(index_key_color));
				cursor.moveToNext();
			}
		}
		cursor.close();

		return categoryBean;
	}
	
	/**
	 * 插入类别
	 * @param category
	 * @return
	 */
	public static boolean insertCategory(CategoryBean category) {
		String[] fields = { KEY_TYPE, KEY_NAME, KEY_ICON, KEY_COLOR };
		String[] values = { category.type + "", category.name, category.icon, category.color };
		// Only a positive result from the helper's insert counts as success.
		return getDbHelper().insert(TABLE_CATEGORY, fields, values) > 0 ? true : false;
	}

	/**
	 * 更新类别
	 * 
	 * @param old_category
	 * @param new_category
	 * @return
	 */
	public static boolean updateCategory(CategoryBean old_category, CategoryBean new_category) {
		// Only the name, icon and colour change; the type and id of the old category are kept.
		String[] fields = { KEY_NAME, KEY_ICON, KEY_COLOR };
		String[] values = { new_category.name, new_category.icon, new_category.color };
		int result = getDbHelper().update(TABLE_CATEGORY, fields, values, KEY_ID + " = ? ",
				new String[] { old_category.id + "" });
		return result == 0 ? false : true;
	}

	/**
	 * 根据Category ID删除类别 -- 同时删除所有属于改类别账单
	 * 
	 * @param category
	 * @return
	 */
	public static boolean deledeCategory(CategoryBean category) {
		// Entries are removed before the category row, and the count check skips the account
		// delete when nothing uses the category.
		if (AccountDAO.getAccountCountByCategory(category) != 0) {
			AccountDAO.deleteAccountByCategory(category);
		}

		// The returned value reflects only whether the category row itself was deleted.
		int result = getDbHelper().delete(TABLE_CATEGORY, KEY_ID + " = ? ", new String[] { category.id + "" });
		return result == 0 ? false : true;
	}

	/**
	 * 获取dbHelper
	 * @return
	 */
	private static MyDbHelper getDbHelper() {
		return MyDbHelper.getInstance(YoudaoApplication.getInstance());
	}
}
