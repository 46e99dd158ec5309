/*
 * Lists recent chats in a list view and renames each chat whose ID has a non-empty entry in
 * nameMaps. It keeps the list current by listening for recent-chat and unread-count events. The
 * same rename pass runs on the initial load in onCreate and on each RecentChatChanged list before
 * that list replaces the adapter's contents.
 */
package com.evterix.childyun.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evterix.childyun.R;
import com.evterix.childyun.activity.yongxin.UserSelectionActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.im.RecentChat;
import com.garbenor.im.RecentChatManager;
import com.garbenor.im.ui.simpleimpl.RecentChatActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecentChatActivityFu extends RecentChatActivity implements
        View.OnTouchListener {
    /**
     * Maps chat ID to display name. While the map is empty the rename pass is skipped entirely, so
     * names stay as RecentChatManager returned them.
     */
    public Map<String, String> nameMaps = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = (ListView) findViewById(R.id.lv);
        mListView.setDivider(null);
        mListView.setOnItemClickListener(this);

        mListView.setOnItemLongClickListener(this);
        // 发起聊天：选一个联系人开始单聊
        findViewById(R.id.btnNewChat).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(RecentChatActivityFu.this, UserSelectionActivity.class)
                        .putExtra("choose", false).putExtra("chat", true));
            }
        });
        // The adapter is created before the list is attached and filled; its first contents come
        // from the manager below.
        mAdapter = onCreateRecentChatAdapter();
        registerForContextMenu(mListView);


        List<RecentChat> listDate = RecentChatManager.getInstance()
                .getAllRecentChat();
        if (listDate != null && listDate.size() > 0 && nameMaps.size() > 0) {
            Iterator<RecentChat> iterator = listDate.iterator();
            while (iterator.hasNext()) {
                RecentChat recentChat = iterator.next();
                String name = nameMaps.get(recentChat.getId());
                if (name != null && !name.equals("")) {
                    recentChat.setName(name);
                }
            }

        }
        mListView.setAdapter(mAdapter);
        mAdapter.addAll(listDate);
        addAndManageEventListener(EventCode.RecentChatChanged);
        addAndManageEventListener(EventCode.UnreadMessageCountChanged);
        // DB_DeleteMessage is registered with an extra true flag. This override has no branch for
        // it, so its result reaches only super.onEventRunEnd.
        addAndManageEventListener(EventCode.DB_DeleteMessage, true);
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        int code = event.getEventCode();
        if (code == EventCode.RecentChatChanged) {

            List<RecentChat> rcs = (List<RecentChat>) event.getParamAtIndex(0);


            if (rcs != null && rcs.size() > 0 && nameMaps.size() > 0) {
                Iterator<RecentChat> iterator = rcs.iterator();
                while (iterator.hasNext()) {
                    RecentChat recentChat = iterator.next();
                    String name = nameMaps.get(recentChat.getId());
                    if (name != null && !name.equals("")) {
                        recentChat.setName(name);
                    }
                }

            }
            // The whole list is swapped for the event's list rather than merged.
            mAdapter.replaceAll(rcs);
        } else if (code == EventCode.UnreadMessageCountChanged) {
            // Only redraws; the adapter's list is left as it is.
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch delivered to a view this listener is set on.
        return true;
    }
}
