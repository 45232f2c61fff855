package com.zenvinor.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvinor.base.YoudaoApplication;
import com.zenvinor.utils.LogMessage;
import com.youdao.billing.R;

/**
 * 使用方法：
 * 方法1：
 * <pre>
 * 	   MyDbHelper dbHelper = MyDbHelper.getInstance(Context);
 *    dbHelper.execSQL("create table test(id integer primary key,var1 text);");
 *    dbHelper.execSQL("insert into test(var1) values ('var...')");
 *    Cursor c = dbHelper.select("test", new String[]{"var1"}, null, null, null, null, null);
 *    while(c.moveToNext())
 *       System.out.println(c.getString(0));
 *  </pre>
 * 方法2：
 * <pre>public static MyDbHelper dbHelper = null;
 * static {
 * dbHelper = MyDbHelper.getInstance(Context);
 * dbHelper.insertTables(TableNames, FieldNames, FieldTypes);
 * }</pre><br/>
 * 然后调用dbHelper.select("test", new String[]{"var1"}, null, null, null, null, null);
 */
public class MyDbHelper {
	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private static MyDbHelper openHelper = null;
	private static SQLiteDatabase mDb = null;
	private static boolean isOpen = false;

	private static int version = 5; //数据库版本
	private static String myDBName = "youdao"; //数据库名称

	private static String NO_CREATE_TABLES = "no tables"; //表不存在，表示表名数组为null
	private static String[] TableNames = null;  //表名数组
	private static String[][] FieldNames = null; //表的字段名数组
	private static String[][] FieldTypes = null; //表的字段类型数组
	private static String Extras = null; //sql之外的扩展

	private static String message = ""; //返回本次操作信息.

	private MyDbHelper(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * 根据DBInfo返回MyDbHelper对象
	 * 
	 * @param ctx
	 * @return openHelper 返回MyDbHelper对象
	 */
	public static MyDbHelper getInstance(Context ctx) {

		if (openHelper == null) {
			openHelper = new MyDbHelper(ctx);
			TableNames = MyDbInfo.getTableNames();
			FieldNames = MyDbInfo.getFieldNames();
			FieldTypes = MyDbInfo.getFieldTypes();
			Extras = MyDbInfo.getExtras();
		}
		if (!isOpen) {
			openHelper.open();
		}
		return openHelper;
	}

	/**
	 * 用户自定义表
	 */
	public void insertTables(String[] TableName, String[][] FieldName,
			String[][] FieldType) {
		TableNames = TableName;
		FieldNames = FieldName;
		FieldTypes = FieldType;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, myDBName, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			if (TableNames == null) { //没有定义表
				MyDbHelper.message = MyDbHelper.NO_CREATE_TABLES;
			} else {
				String sqlCreate, fieldType;
				for (int j = 0; j < TableNames.length; j++) {
					sqlCreate = "CREATE TABLE " + TableNames[j] + " (";
					for (int i = 0; i < FieldNames[j].length; i++) {
						fieldType = FieldNames[j][i] + " " + FieldTypes[j][i]
								+ ",";
						sqlCreate += fieldType;
					}
					sqlCreate = sqlCreate
							.substring(0, sqlCreate.length() - 1);
					sqlCreate += ")";
					LogMessage.i("DatabaseHelper-onCreate", sqlCreate);
					db.execSQL(sqlCreate);
				}
				db.execSQL(Extras);
				initialDBData(db);
			}
		}

		private void initialDBData(SQLiteDatabase db) {
			Resources res = YoudaoApplication.getInstance().getResources();

			String[] names = res.getStringArray(R.array.income_category_names);
			String[] colors = res
					.getStringArray(R.array.income_category_colors);
			String[] icons = res.getStringArray(R.array.income_category_icons);
			for (int i = 0; i < names.length; i++) {
				db.execSQL("insert into TBL_CATEGORY(TYPE,NAME,ICON,COLOR) "
						+ "VALUES(0,'" + names[i] + "','" + icons[i] + "','"
						+ colors[i] + "' ) ");
			}

			names = res.getStringArray(R.array.expenses_category_names);
			colors = res.getStringArray(R.array.expenses_category_colors);
			icons = res.getStringArray(R.array.expenses_category_icons);
			for (int i = 0; i < names.length; i++) {
				db.execSQL("insert into TBL_CATEGORY(TYPE,NAME,ICON,COLOR) "
						+ "VALUES(1,'" + names[i] + "','" + icons[i] + "','"
						+ colors[i] + "' ) ");
			}

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			String sqlDel = null;
			for (int i = 0; i < TableNames.length; i++) {
				sqlDel = "DROP TABLE IF EXISTS " + TableNames[i];
				db.execSQL(sqlDel);
			}
			onCreate(db);
		}
	}

	/**
	 * Open the task database. If it cannot be opened, try to create a new
	 * instance of the database. If it cannot be created, throw an exception to
	 * signal the failure
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialisation call)
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public MyDbHelper open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		isOpen = true;
		return this;
	}

	public void close() {
		mDbHelper.close();
		isOpen = false;
	}
	
	
	public void execSQL(String sql) throws java.sql.SQLException {
		mDb.execSQL(sql);
	}
	public Cursor rawQuery(String sql,String[] selectionArgs ){
		if(mDb == null){
			MyDbHelper.DatabaseHelper dbHelper = new DatabaseHelper(mCtx);
			mDb = dbHelper.getWritableDatabase();
		}
		return mDb.rawQuery(sql,selectionArgs);
	}
	/**
	 * 查询表名为table的列
	 * 
	 * @param table
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public Cursor select(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		return mDb.query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy);
	}

	/**
	 * 插入
	 * 
	 * @param table
	 * @param fields
	 * @param values
	 */
	public long insert(String table, String[] fields, String[] values) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < fields.length; i++) {
			cv.put(fields[i], values[i]);
		}
		long result = -1;
		try {
			result = mDb.insert(table, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除
	 * 
	 * @param table
	 * @param where
	 * @param whereValue
	 */
	public int delete(String table, String where, String[] whereValue) {
		return mDb.delete(table, where, whereValue);
	}

	/**
	 * 更新
	 * 
	 * @param table
	 * @param updateFields
	 * @param updateValues
	 * @param where
	 * @param whereValue
	 */
	public int update(String table, String[] updateFields,
			String[] updateValues, String where, String[] whereValue) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < updateFields.length; i++) {
			cv.put(updateFields[i], updateValues[i]);
		}
		int result = 0;
		try {
			result = mDb.update(table, cv, where, whereValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获得本次操作消息，包括是否出错
	public String getMessage() {
		return message;
	}

	public SQLiteDatabase getmDb(Context mContext) {
		MyDbHelper.DatabaseHelper mDatabaseHelper = new DatabaseHelper(mContext);
		mDb = mDatabaseHelper.getWritableDatabase();
		return mDb;
	}

	public void setmDb(SQLiteDatabase mDb) {
		MyDbHelper.mDb = mDb;
	}
}
