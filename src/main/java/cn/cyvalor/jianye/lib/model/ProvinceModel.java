/*
 * A serializable province bean with a name and a list of CityModel entries. The setter stores the
 * caller's list reference as given, so later changes to that list show through.
 */
package cn.cyvalor.jianye.lib.model;

import java.io.Serializable;
import java.util.List;

/**
 * 省份及其下的城市
 */
public class ProvinceModel implements Serializable {
	private String name;
	private List<CityModel> cityList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityModel> cityList) {
		this.cityList = cityList;
	}
}
