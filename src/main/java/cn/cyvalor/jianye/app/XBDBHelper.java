/*
 * Opens a local SQLite database with a single table, created from the ModelLibBean class's
 * generated create statement. Any version change drops that table and builds it again, so stored
 * rows do not survive an upgrade.
 */
package cn.cyvalor.jianye.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.cyvalor.jianye.lib.db.orm.dao.AbDBDaoImpl;
import cn.cyvalor.jianye.ui.shiyi.bean.ModelLibBean;

/**
 * 本地数据库 xbu.db：存已下载的试衣模特（表 ModelLibBean）。升级时清空重建。
 */
public class XBDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "xbu.db";
	private static final int DB_VERSION = 1;

	public XBDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(AbDBDaoImpl.getCreateTableSql(ModelLibBean.class));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + ModelLibBean.class.getSimpleName());
		onCreate(db);
	}
}
