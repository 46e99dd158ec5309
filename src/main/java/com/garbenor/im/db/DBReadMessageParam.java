/*
 * Bundles the id, source type, read window and output list for ReadMessageRunner.
 */
package com.garbenor.im.db;

import com.garbenor.im.XMessage;

import java.util.List;

public class DBReadMessageParam {
	
	public String mId;
	public int mFromType;
	
	/** Base 0 */
	public int mReadPosition;
	public int mReadCount;

	/**
	 * ReadMessageRunner appends rows here, so this must be non-null.
	 */
	public List<XMessage> mMessages;
	
	public DBReadMessageParam(String id,int type){
		mId = id;
		mFromType = type;
	}
}
