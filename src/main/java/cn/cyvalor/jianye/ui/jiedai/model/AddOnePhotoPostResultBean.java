/*
 * Response bean that adds a datas payload of two image strings, litPic and url, to the fields
 * inherited from PostResultBean. Both levels are Serializable, so the whole object can be put into
 * an Intent or Bundle.
 */
package cn.cyvalor.jianye.ui.jiedai.model;

import cn.cyvalor.jianye.model.PostResultBean;
import java.io.Serializable;

public class AddOnePhotoPostResultBean extends PostResultBean implements Serializable {

	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public static class Datas implements Serializable {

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
}
