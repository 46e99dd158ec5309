/*
 * Holds a final source type and id set at construction, plus a mutable mReturnCount field.
 */
package com.garbenor.im.db;

public class DBReadMessageCountParam {
	
	public int mReturnCount;

	public final int mFromType;
	
	public final String mId;
	
	public DBReadMessageCountParam(int nFromType,String strId){
		mFromType = nFromType;
		mId = strId;
	}
}
