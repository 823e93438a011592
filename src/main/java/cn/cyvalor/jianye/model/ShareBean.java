/*
 * Groups four strings, desc, pic, title and url, with plain getters and setters; all stay null
 * until set and none is checked, so url is not validated here.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class ShareBean implements Serializable {

	private String desc;
	private String pic;
	private String title;
	private String url;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
