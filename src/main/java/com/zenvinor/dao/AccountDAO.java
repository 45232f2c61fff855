/*
 * Reads and writes account entries in TBL_ACCOUNT through the shared MyDbHelper instance. DATE
 * holds an integer timestamp, and TYPE is 0 for income and 1 for expense. Month and day helpers
 * turn a Date into start and end timestamps with CalendarUtil and delegate to the range queries.
 * Each row read becomes an AccountBean through one mapper, which looks up its category with a
 * separate CategoryDAO query per row. Deletes and updates report success only when at least one
 * row changed.
 */
package com.zenvinor.dao;

import android.database.Cursor;

import com.zenvinor.base.YoudaoApplication;
import com.zenvinor.bean.AccountBean;
import com.zenvinor.bean.CategoryBean;
import com.zenvinor.db.MyDbHelper;
import com.zenvinor.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.Date;

public class AccountDAO {
	/**
	 * Picks which entry types a query includes; ALL adds no TYPE condition, and a total with ALL
	 * becomes income minus expenses.
	 */
	public enum Filter {
		INCOME, EXPENSES, ALL
	};

	public static final String TABLE_ACCOUNT = "TBL_ACCOUNT";

	public static final String KEY_ID = "ID";
	public static final String KEY_TYPE = "TYPE";
	public static final String KEY_AMOUNT = "AMOUNT";
	public static final String KEY_CATEGORY_ID = "CATEGORY_ID";
	public static final String KEY_DATE = "DATE";
	public static final String KEY_MEMO = "MEMO";

	private static Object lock = new Object();

	/**
	 * Both bounds come from the same date, so every entry timestamped within that calendar month
	 * is returned, newest first.
	 */
	public static ArrayList<AccountBean> getMonthAccount(Date date, Filter filter) {
		return getAccount(CalendarUtil.getTimestampStartOfMonth(date),
				CalendarUtil.getTimestampEndOfMonth(date), filter);
	}

	/**
	 * 按类别合并某月的数据
	 * 
	 * @param date
	 * @param filter
	 * @return
	 */
	public static ArrayList<AccountBean> getMonthAccountGroupByCategory(Date date, Filter filter) {
		return getAccountGroupByCategory(CalendarUtil.getTimestampStartOfMonth(date),
				CalendarUtil.getTimestampEndOfMonth(date), filter);
	}

	public static ArrayList<AccountBean> getDayAccounnt(Date date, Filter filter) {
		return getAccount(CalendarUtil.getTimestampStartOfDay(date),
				CalendarUtil.getTimestampEndOfDay(date), filter);
	}

	/**
	 * 获取某日的合计
	 * 
	 * @param date
	 * @param filter
	 * @return
	 */
	public static double getDayTotalAmount(Date date, Filter filter) {
		return getTotalAmount(CalendarUtil.getTimestampStartOfDay(date),
				CalendarUtil.getTimestampEndOfDay(date), filter);

	}

	/**
	 * 获取某个时间段的合计，ALL 时为收入减支出
	 */
	public static double getTotalAmount(int start, int end, Filter filter) {
		// For ALL, the method calls itself once per type and subtracts; for example, income 500
		// minus expenses 320 gives 180. A null filter adds no condition and sums both types
		// together.
		double result = 0;
		String[] selectionArgs = { start + "", end + "" };
		String strFilter = "";
		if (filter == Filter.EXPENSES) {
			strFilter = " and " + KEY_TYPE + " = " + "1";
		} else if (filter == Filter.INCOME) {
			strFilter = " and " + KEY_TYPE + " = " + "0";
		} else if (filter == Filter.ALL) {
			result = getTotalAmount(start, end, Filter.INCOME) - getTotalAmount(start, end, Filter.EXPENSES);
			return result;
		}

		// An aggregate with no GROUP BY yields one row, so moveToFirst succeeds even when no entry
		// falls in the range.
		Cursor cursor = getDbHelper().rawQuery(
				"SELECT SUM(" + KEY_AMOUNT + ") FROM " + TABLE_ACCOUNT + " WHERE " + KEY_DATE + " BETWEEN ? AND ? "
						+ strFilter, selectionArgs);

		if (cursor.moveToFirst()) {
			result = cursor.getDouble(0);
		}
		cursor.close();

		return result;
	}

	/**
	 * 获取某个时间段账单列表
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	public static ArrayList<AccountBean> getAccount(int start, int end, Filter filter) {
		String[] selectionArgs = { start + "", end + "" };
		String strFilter = "";

		if (filter == Filter.EXPENSES) {
			strFilter = " and " + KEY_TYPE + " = " + "1";
		} else if (filter == Filter.INCOME) {
			strFilter = " and " + KEY_TYPE + " = " + "0";
		}

		// BETWEEN includes both ends, so entries stamped exactly at start or end are listed.
		Cursor cursor = getDbHelper().rawQuery(
				"SELECT * FROM " + TABLE_ACCOUNT + " WHERE " + KEY_DATE + " BETWEEN ? AND ? " + strFilter
						+ " ORDER BY " + KEY_DATE + " DESC ", selectionArgs);

		return getAccountsFromCursor(cursor);
	}

	/**
	 * 按类别合并
	 * 
	 * @param start
	 * @param end
	 * @param filter
	 * @return
	 */
	public static ArrayList<AccountBean> getAccountGroupByCategory(int start, int end, Filter filter) {
		String[] selectionArgs = { start + "", end + "" };
		String strFilter = "";

		if (filter == Filter.EXPENSES) {
			strFilter = " and " + KEY_TYPE + " = " + "1";
		} else if (filter == Filter.INCOME) {
			strFilter = " and " + KEY_TYPE + " = " + "0";
		}

		// The sum is aliased back to AMOUNT so the shared mapper can read it by name. ID, TYPE,
		// MEMO and DATE in each grouped row come from a single entry of that category, not from
		// all of them.
		Cursor cursor = getDbHelper().rawQuery(
				"SELECT " + KEY_ID + "," + KEY_TYPE + ",SUM(" + KEY_AMOUNT + ") AS " + KEY_AMOUNT + ","
						+ KEY_CATEGORY_ID + "," + KEY_MEMO + "," + KEY_DATE + " FROM " + TABLE_ACCOUNT + " WHERE "
						+ KEY_DATE + " BETWEEN ? AND ? " + strFilter + " GROUP BY " + KEY_CATEGORY_ID + " ORDER BY "
						+ KEY_DATE + " DESC ", selectionArgs);

		return getAccountsFromCursor(cursor);
	}

	/**
	 * Column positions are looked up once by name, and getColumnIndexOrThrow fails if the query
	 * did not select one of the six columns. The category of each row is fetched with its own
	 * query and is null when no category has that id. The cursor is closed here, so callers must
	 * not use it afterwards.
	 */
	private static ArrayList<AccountBean> getAccountsFromCursor(Cursor cursor) {
		ArrayList<AccountBean> listAccount = new ArrayList<AccountBean>();
		if (cursor.moveToFirst()) {
			int index_key_id = cursor.getColumnIndexOrThrow(KEY_ID);
			int index_key_type = cursor.getColumnIndexOrThrow(KEY_TYPE);
			int index_key_amount = cursor.getColumnIndexOrThrow(KEY_AMOUNT);
			int index_key_category_id = cursor.getColumnIndexOrThrow(KEY_CATEGORY_ID);
			int index_key_date = cursor.getColumnIndexOrThrow(KEY_DATE);
			int index_key_memo = cursor.getColumnIndexOrThrow(KEY_MEMO);
			while (!cursor.isAfterLast()) {
				AccountBean p = new AccountBean(cursor.getInt(index_key_id), cursor.getInt(index_key_type),
						cursor.getDouble(index_key_amount), cursor.getInt(index_key_date),
						cursor.getString(index_key_memo),
						CategoryDAO.getCategory(cursor.getInt(index_key_category_id)));

				listAccount.add(p);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return listAccount;
	}

	public static boolean insertAccount(AccountBean accountBean) {
		String[] fields = { KEY_TYPE, KEY_AMOUNT, KEY_CATEGORY_ID, KEY_DATE, KEY_MEMO };
		// The bean's category must be non-null because its id is read. Numbers are written in
		// their string form, so an amount of 12.5 is passed as the text 12.5.
		String[] values = { accountBean.type + "", accountBean.amount + "", accountBean.category.id + "",
				accountBean.date + "", accountBean.memo };
		// A result of -1 from the helper's insert counts as failure; any other value counts as
		// success.
		return getDbHelper().insert(TABLE_ACCOUNT, fields, values) != -1;
	}

	/**
	 * 通过ID删除
	 * 
	 * @param id
	 * @return
	 */
	public static boolean deleteAccount(int id) {
		// True when at least one row with that id was removed.
		int result = getDbHelper().delete(TABLE_ACCOUNT, KEY_ID + " = ? ", new String[] { id + "" });
		return result == 0 ? false : true;
	}

	public static boolean deleteAccount(AccountBean accountBean) {
		return deleteAccount(accountBean.id);
	}

	/**
	 * 删除某个类型所有账单
	 * 
	 * @param categoryBean
	 * @return
	 */
	public static boolean deleteAccountByCategory(CategoryBean categoryBean) {
		return deleteAccountByCategoryId(categoryBean.id);
	}

	/**
	 * 删除某个类型所有账单
	 * 
	 * @param category_id
	 * @return
	 */
	private static boolean deleteAccountByCategoryId(int category_id) {
		// Removes every entry in the category at once and reports true if any row was deleted.
		int result = getDbHelper().delete(TABLE_ACCOUNT, KEY_CATEGORY_ID + " = ? ", new String[] { category_id + "" });
		return result == 0 ? false : true;
	}

	private static MyDbHelper getDbHelper() {
		return MyDbHelper.getInstance(YoudaoApplication.getInstance());
	}

	/**
	 * 通过ID更新
	 * 
	 * @param old_id
	 * @param newAccountBean
	 * @return
	 */
	public static boolean updateAccount(int old_id, AccountBean newAccountBean) {
		// All five columns, including TYPE, are overwritten from the new bean. The row is found by
		// the old id, so the id itself is kept.
		int result = getDbHelper().update(
				TABLE_ACCOUNT,
				new String[] { KEY_AMOUNT, KEY_CATEGORY_ID, KEY_DATE, KEY_MEMO, KEY_TYPE },
				new String[] { newAccountBean.amount + "", newAccountBean.category.id + "", newAccountBean.date + "",
						newAccountBean.memo, newAccountBean.type + "" }, " ID=? ", new String[] { old_id + "" });

		return !(result == 0 ? true : false);
	}

	public static boolean updateAccount(AccountBean oldAccountBean, AccountBean newAccountBean) {
		return updateAccount(oldAccountBean.id, newAccountBean);
	}

	/**
	 * 通过类别查找详细账单数目
	 * 
	 * @param categoryBean
	 * @return
	 */
	public static int getAccountCountByCategory(CategoryBean categoryBean) {
		int result = 0;
		// COUNT always yields one row, so the result is 0 when no entry uses the category.
		Cursor cursor = getDbHelper().rawQuery(
				"SELECT COUNT(*) FROM " + TABLE_ACCOUNT + " WHERE " + KEY_CATEGORY_ID + " = ?",
				new String[] { categoryBean.id + "" });

		if (cursor.moveToFirst()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}

	/**
	 * 查看详细账单数量
	 * 
	 * @return
	 */
	public static int getAccountCount() {
		int result = 0;
		Cursor cursor = getDbHelper().rawQuery("SELECT COUNT(*) FROM " + TABLE_ACCOUNT, null);
		if (cursor.moveToFirst()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}

}
