/*
 * Runtime-retained annotation that attaches one int id to an element.
 */
package com.evterix.childyun.GCE.MC.Android;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AutoRefView {
	public int id();
}
