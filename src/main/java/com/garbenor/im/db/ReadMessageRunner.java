/*
 * Loads a window of stored chat messages for one id, ending at mReadPosition, into the caller's
 * list. Each message is tagged with the source type and, for non-single chats, with the id as its
 * group id.
 */
package com.garbenor.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garbenor.core.Event;
import com.garbenor.im.IMMessage;
import com.garbenor.im.XMessage;

import java.util.List;

public class ReadMessageRunner extends MessageBaseRunner{

	@Override
	public void onEventRun(Event event) throws Exception {
		requestExecute(true, event);
	}

	@Override
	protected void onExecute(SQLiteDatabase db, Event event) {
		DBReadMessageParam param = (DBReadMessageParam)event.getParamAtIndex(0);
		
		String id = param.mId;
		int fromType = param.mFromType;
		int nReadPosition = param.mReadPosition;
		int nReadCount = param.mReadCount;
		List<XMessage> messages = param.mMessages;
		
		// The window ends at mReadPosition: position 9 with count 5 gives start 5 and rows 5 to 9.
		// Position 2 with count 5 clamps start to 0 and count to 3.
		int nStartPosition = nReadPosition - nReadCount + 1;
		if(nStartPosition < 0){
			nStartPosition = 0;
			nReadCount = nReadPosition + 1;
		}
		Cursor cursor = db.query(getTableName(id), null, null, null, null, null, "autoid ASC", 
				nStartPosition + "," + nReadCount);
		managerCursor(cursor);
		if(cursor != null && cursor.moveToFirst()){
			do{
				IMMessage m = new IMMessage(cursor);
				m.setFromType(fromType);
				if(fromType != XMessage.FROMTYPE_SINGLE){
					//非单聊消息记录所属的id
					m.setGroupId(id);
				}
				messages.add(m);
			}while(cursor.moveToNext());
		}
	}

}
