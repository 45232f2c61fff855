/*
 * Holds the fixed schema that MyDbHelper.getInstance copies into its static fields: two table
 * names, with parallel arrays of column names and column types, plus one extra statement that adds
 * a unique index on TBL_CATEGORY (TYPE, NAME).
 */
package com.zenvinor.db;

public class MyDbInfo {

	private MyDbInfo() {
	}

	private static String[] TableNames = { "TBL_ACCOUNT", "TBL_CATEGORY" };
	/**
	 * Entry [j][i] pairs with FieldTypes[j][i]; onCreate joins them as "NAME TYPE", so matching
	 * rows must keep equal lengths.
	 */
	private static String[][] FieldNames = {
			{ "ID", "TYPE", "AMOUNT", "CATEGORY_ID", "DATE", "MEMO" },
			{ "ID", "TYPE", "NAME", "ICON", "COLOR" } };
	private static String[][] FieldTypes = {
			{ "INTEGER PRIMARY KEY AUTOINCREMENT", "INTEGER", "DOUBLE",
					"INTEGER REFERENCES TBL_CATEGORY(ID)", "TIMESTAMP", "TEXT" },
			{ "INTEGER PRIMARY KEY AUTOINCREMENT", "INTEGER", "TEXT", "TEXT", "TEXT" }, };

	private static String Extras = "CREATE UNIQUE INDEX CATEGORY_INDEX ON TBL_CATEGORY (TYPE, NAME)";

	public static String getExtras() {
		return Extras;
	}

	public static String[] getTableNames() {
		return TableNames;
	}

	public static String[][] getFieldNames() {
		return FieldNames;
	}

	public static String[][] getFieldTypes() {
		return FieldTypes;
	}

}
