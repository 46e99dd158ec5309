/*
 * Lets code treat any item that has an ID and a display name the same way.
 */
package com.evterix.childyun.entity.model;

/**
 * 有ID和名称的对象（人员）
 */
public interface NameObject {

	String getId();

	String getName();
}
