/*
 * Serializable pair of image strings, litPic and url; KehuDetailBean keeps a list of these as
 * photoUrls.
 */
package cn.cyvalor.jianye.ui.jiedai.model;

import java.io.Serializable;

public class KehuPhotosBean implements Serializable {

	private String litPic;
	private String url;

	public String getLitPic() {
		return litPic;
	}

	public void setLitPic(String litPic) {
		this.litPic = litPic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
