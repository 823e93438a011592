/*
 * Copies every field of an existing KehuGoodNoSlideViewBean and adds a SlideView reference, which
 * stays null until setSlideView is called.
 */
package cn.cyvalor.jianye.ui.jiedai.model;

import cn.cyvalor.jianye.lib.view.sliding.SlideView;

public class KehuGoodBean extends KehuGoodNoSlideViewBean {
	private SlideView  slideView;
	public KehuGoodBean(KehuGoodNoSlideViewBean bean){
		super(bean);
	}
	public SlideView getSlideView() {
		return slideView;
	}
	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}
}
