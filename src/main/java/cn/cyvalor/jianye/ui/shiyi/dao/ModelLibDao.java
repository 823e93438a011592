/*
 * Stores and reads ModelLibBean records in a database opened through XBDBHelper. Each public
 * method opens the database, runs one query, insert, update or delete, and closes it again, so
 * callers make no open or close calls of their own.
 */
package cn.cyvalor.jianye.ui.shiyi.dao;

import android.content.Context;

import cn.cyvalor.jianye.app.XBDBHelper;
import cn.cyvalor.jianye.lib.db.orm.dao.AbDBDaoImpl;
import cn.cyvalor.jianye.ui.shiyi.bean.ModelLibBean;

import java.util.List;

public class ModelLibDao extends AbDBDaoImpl<ModelLibBean> {

   

	public ModelLibDao(Context context) {
		super(new XBDBHelper(context), ModelLibBean.class);
	}

    public void updateData(ModelLibBean t) {
        startWritableDatabase(false);
        update(t);
        closeDatabase();
    }


    /**
     * The page argument is not used; rows are matched on the mid column against uid and returned
     * highest _id first, so the newest inserts come first.
     */
    public List<ModelLibBean> queryData(int page, String uid) {
        startReadableDatabase();
        List<ModelLibBean> userListNew = queryList(null, "mid=?", new String[]{String.valueOf(uid)}, null, null, "_id desc", null);
        closeDatabase();
        return userListNew;
    }

	/**
	 * Passes no filter, grouping or order, so it returns every row in whatever order the database
	 * yields.
	 */
	public List<ModelLibBean> queryData() {
		startReadableDatabase();
		List<ModelLibBean> userListNew = queryList(null, null, null, null,
				null, null, null);
		closeDatabase();
		return userListNew;
	}
	
	/**
	 * With no selection given, the count covers every row.
	 */
	public int queryDataCount() {
		startReadableDatabase();
		int queryCount = queryCount(null, null);
		closeDatabase();
		return queryCount;
	}

	public long saveData(ModelLibBean t) {
		startWritableDatabase(false);
		long id = insert(t);
		closeDatabase();
		if (id == -1L) {
			id = -1L;
		}
		return id;
	}
	
	public ModelLibBean queryDataById(int id) {
        startReadableDatabase();
        ModelLibBean queryOne = queryOne(id);
        closeDatabase();
        return queryOne;
    }

    public void delData(int id) {
        startWritableDatabase(false);
        delete(id);
        closeDatabase();
    }
}
