/*
 * Loads all stored KeyedRecords off the UI thread, drops the ones the chat list cannot show yet,
 * and posts the rest to ChatListFragment as message 87. Records whose key is missing from JidCache
 * are removed, and the matching contact type is queued for a DataSyncService run at most once per
 * type. Group records are also removed when group support is neither cached as enabled nor
 * reported enabled. Any exception is printed and no message is sent.
 */
package com.mb.client;

import android.content.Intent;

import com.mb.cl.account.GroupApi;
import com.mb.cl.account.JidCache;
import com.mb.cl.common.Constants;
import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.KeyedRecord;
import com.mb.cl.push2.ContactType;
import com.mb.cl.service.DataSyncService;
import com.rallano.sdk.chat.core.ChatType;

import java.util.ArrayList;
import java.util.Iterator;

class DataSyncStarter implements Runnable {
    final ChatListFragment outer;

    DataSyncStarter(ChatListFragment chatlistfragment) {
        outer = chatlistfragment;
    }

    /**
     * Starts DataSyncService with the type's code as SOURCE and the chat list fragment's class
     * name as SENDER.
     */
    void startDataSync(ContactType contacttype) {
        Intent intent = new Intent(outer.context, DataSyncService.class);
        intent.putExtra("SOURCE", contacttype.getCode());
        intent.putExtra("SENDER", ChatListFragment.class.getSimpleName());
        outer.context.startService(intent);
    }

    @Override
    public void run() {
        try {
            ArrayList arraylist = RecordDao.findAll(KeyedRecord.class, outer.getMainActivity());
            outer.sortRecords(arraylist);
            JidCache jidcache = JidCache.getInstance(outer.context);
            ArrayList arraylist1 = new ArrayList();
            // Walks backwards so that removing index i does not shift the records still to be
            // visited.
            for (int i = arraylist.size() - 1; i >= 0; i--) {
                // Records whose jid is not cached yet are dropped and their contact type is synced
                if (!jidcache.containsJid(((KeyedRecord) arraylist.get(i)).getKey())) {
                    // getCount() is compared with ChatType values: CHAT queues a CONTACT sync and
                    // GROUPCHAT a GROUP sync, while other values are dropped without a sync.
                    if (((KeyedRecord) arraylist.get(i)).getCount().intValue() == ChatType.CHAT.getValue()) {
                        if (!arraylist1.contains(ContactType.CONTACT))
                            arraylist1.add(ContactType.CONTACT);
                    } else if (((KeyedRecord) arraylist.get(i)).getCount().intValue() == ChatType.GROUPCHAT.getValue() && !arraylist1.contains(ContactType.GROUP))
                        arraylist1.add(ContactType.GROUP);
                    arraylist.remove(i);
                    continue;
                }
                // A record counts as a group when its type is GROUPCHAT or its key contains g_.
                if (((KeyedRecord) arraylist.get(i)).getCount().intValue() == ChatType.GROUPCHAT.getValue() || ((KeyedRecord) arraylist.get(i)).getKey().contains("g_")) {
                    if (!GroupApi.isGroupEnabledCached(outer.context))
                        if (GroupApi.isGroupEnabled(outer.context)) {
                            // When group support turns out to be enabled, a contactChanged
                            // broadcast is sent and the record is kept.
                            Intent intent = new Intent(Constants.contactChanged);
                            outer.context.sendBroadcast(intent);
                        } else {
                            arraylist.remove(i);
                        }
                }
            }

            for (Iterator iterator = arraylist1.iterator(); iterator.hasNext(); ) {
                ContactType contacttype = (ContactType) iterator.next();
                startDataSync(contacttype);
            }

            outer.sendMessage(87, arraylist);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
