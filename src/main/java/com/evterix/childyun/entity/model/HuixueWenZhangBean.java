/*
 * Serializable record of one article: its id, title, body, creation time, thumbnail, images and
 * point count. All values are Strings with getters only.
 */
package com.evterix.childyun.entity.model;

import java.io.Serializable;

/**
 * 文章
 */
public class HuixueWenZhangBean implements Serializable {

	private String cId;
	private String title;
	private String content;
	private String createTime;
	private String smallPic;
	/**
	 * Images are three fixed fields, so an article carries at most three besides smallPic.
	 */
	private String img1;
	private String img2;
	private String img3;
	private String pointCount;

	public String getcId() {
		return cId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getSmallPic() {
		return smallPic;
	}

	public String getImg1() {
		return img1;
	}

	public String getImg2() {
		return img2;
	}

	public String getImg3() {
		return img3;
	}

	public String getPointCount() {
		return pointCount;
	}

}
