/*
 * Serializable record of one mobile classroom item: its id, title, description, creation time,
 * file location and point count. All values are Strings with getters only.
 */
package com.evterix.childyun.entity.model;

import java.io.Serializable;

/**
 * 移动课堂
 */
public class HuixueKetangBean implements Serializable {

	private String cId;
	private String title;
	private String des;
	private String createTime;
	private String fileDir;
	private String pointCount;

	public String getcId() {
		return cId;
	}

	public String getTitle() {
		return title;
	}

	public String getDes() {
		return des;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getFileDir() {
		return fileDir;
	}

	public String getPointCount() {
		return pointCount;
	}

}
