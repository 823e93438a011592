/*
 * Plain getters and setters over one try-on model's fields. It serializes as a whole for passing
 * in intents and maps field by field onto the local table, so renaming a field changes its column
 * and breaks reading rows already stored under the old name.
 */
package cn.cyvalor.jianye.ui.shiyi.bean;

import java.io.Serializable;

/**
 * 试衣模特；也是本地表 ModelLibBean 的一行（AbDBDaoImpl 按字段名建列，_id 为自增主键）。
 */
public class ModelLibBean implements Serializable {

	/** 本地表的主键，insert 后由 AbDBDaoImpl 写回 */
	private int _id;
	/** 本地表的 mid 列（ModelLibDao.queryData(page, uid) 按它查） */
	private String mid;
	private int isFree;
	private String model;
	private String modelName;
	private String model_url;
	private int money;
	private int type;
	private String typeName;
	/**
	 * Under the field-name column rule, this selection flag is stored in the table along with the
	 * model data.
	 */
	private boolean is_choice;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public int getIsFree() {
		return isFree;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getModel_url() {
		return model_url;
	}

	public void setModel_url(String model_url) {
		this.model_url = model_url;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public boolean isIs_choice() {
		return is_choice;
	}

	public void setIs_choice(boolean is_choice) {
		this.is_choice = is_choice;
	}
}
