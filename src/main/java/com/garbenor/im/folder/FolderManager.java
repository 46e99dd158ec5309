/*
 * Holds no state or behaviour beyond a no-argument constructor.
 */
package com.garbenor.im.folder;

/**
 * 文件夹管理
 */
public class FolderManager {

	public FolderManager() {
	}
}
