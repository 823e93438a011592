/*
 * A serializable city record with a name, a sort key and its districts. Cities are ordered by the
 * uppercase pinyin that StringUtils.getPinyin makes from the sort key.
 */
package cn.cyvalor.jianye.lib.model;

import cn.cyvalor.jianye.lib.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 城市及其下的区县。pinyin 是排序用的字段；城市列表里的字母标题行也用这个类，
 * 它们没有区县列表（districtList 为 null）。
 */
public class CityModel implements Serializable, Comparable<CityModel> {
	private String name;
	private String pinyin;
	private List<DistrictModel> districtList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public List<DistrictModel> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictModel> districtList) {
		this.districtList = districtList;
	}

	/**
	 * 按 pinyin 转成的大写拼音排序，汉字城市名与字母标题混排时，
	 * 字母 "H" 排在 "杭州"(HANGZHOU) 之前。
	 */
	@Override
	public int compareTo(CityModel another) {
		// Both keys are transliterated on every comparison. A null or blank pinyin turns into "#",
		// which sorts before any letter. A null another throws NullPointerException.
		return StringUtils.getPinyin(pinyin).compareTo(StringUtils.getPinyin(another.pinyin));
	}
}
