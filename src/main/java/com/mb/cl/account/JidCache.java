/*
 * Holds one process-wide cache of chat contacts built from the local loaders. One list per
 * ContactType is kept in dataSources. jidMap indexes every cached entry by jid across all types,
 * together with the current user and a new-friend placeholder. getInstance builds the cache on
 * first use. resetData reloads a single type. releaseAll drops everything, so the next getInstance
 * rebuilds it. Reads through getByJid and getDataSource rebuild the maps when they find them
 * cleared.
 */
package com.mb.cl.account;

import android.content.Context;
import android.content.Intent;

import com.mb.cl.common.ActionNames;
import com.mb.cl.database.BaseModel;
import com.mb.cl.database.RecordDao;
import com.mb.cl.db.entity.ContactRecord;
import com.mb.cl.db.entity.UserRecord;
import com.mb.cl.push2.ChatContact;
import com.mb.cl.push2.ContactType;
import com.mb.cl.push2.NewFriendContact;
import com.mb.cl.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 作为当前数据源的缓存
 */
public class JidCache {
    static JidCache instance;
    protected Context context;
    final String logTag = "JIDCache";

    private HashMap<String, ChatContact> jidMap;
    private HashMap<ContactType, List<?>> dataSources;

    /**
     * Creation and the first initCache happen under the class lock, so concurrent first callers
     * share one instance.
     */
    public static synchronized JidCache getInstance(Context context) {
        if (instance == null) {
            instance = new JidCache();
            instance.initCache(context);
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private void putDataSource(ContactType contactType, List<?> baseModels) {
        LogUtil.logDebug(logTag, "initDataSource------" + contactType.name() + "-----------Count:" + baseModels.size());
        if (dataSources.containsKey(contactType)) {
            List<?> old_baseModels = dataSources.get(contactType);
            for (Object item : old_baseModels) {
                jidMap.remove(((ChatContact) item).getJid());
            }
        }
        dataSources.put(contactType, baseModels);
        for (Object item : baseModels) {
            LogUtil.logDebug(logTag, "Put " + contactType + ": " + ((BaseModel) item).toJSON());
            jidMap.put(((ChatContact) item).getJid(), (ChatContact) item);
        }
    }

    private void initCurrentUser() {
        UserRecord user = AccountManager.getCurrentUser();
        jidMap.put(user.getJid(), user);
        LogUtil.logDebug(logTag, "initCurrentUser------");
    }

    private void initNewFriend() {
        NewFriendContact newFriendContact = new NewFriendContact();
        jidMap.put(newFriendContact.getJid(), newFriendContact);
        LogUtil.logDebug(logTag, "initNewFriend------");
    }

    /**
     * If jidMap is null, the cache is rebuilt from the stored context before the lookup. An
     * unknown jid yields null.
     */
    public ChatContact getByJid(String jid) {
        if (jidMap == null) {
            initCache(context);
        }
        if (jidMap.containsKey(jid)) {
            return jidMap.get(jid);
        } else {
            return null;
        }
    }

    /**
     * Returns the stored list itself, so changes made by a caller alter the cache. A type that was
     * never loaded yields a new empty list that is not stored.
     */
    public List<?> getDataSource(ContactType type) {
        if (jidMap == null) {
            initCache(context);
        }
        if (dataSources.containsKey(type)) {
            return dataSources.get(type);
        } else {
            return new ArrayList<Object>();
        }
    }

    public void releaseAll() {
        LogUtil.logDebug(logTag, "releaseAll------");
        jidMap.clear();
        dataSources.clear();
        jidMap = null;
        dataSources = null;
        instance = null;
    }

    /**
     * A matching entry in the CONTACT list is removed and the new one is appended, so it moves to
     * the end. For example, a match at index 1 of [a, b, c] gives [a, c, b']. jidMap is updated
     * even when no list entry matched.
     */
    public void updateContact(ContactType type, ContactRecord contact) {
        ChatContact baseModel = this.getByJid(contact.getJid());
        List<ContactRecord> cDataSources = (List<ContactRecord>) dataSources.get(ContactType.CONTACT);
        for (int i = 0; i < cDataSources.size(); i++) {
            if (cDataSources.get(i).getJid().equals(contact.getJid())) {
                cDataSources.remove(i);
                cDataSources.add(contact);
                break;
            }
        }
        jidMap.put(contact.getJid(), contact);
    }

    /**
     * Rebuilds both maps from scratch. The current user and the new-friend entry go in first, then
     * the four lists in a fixed order. A later entry with the same jid overwrites an earlier one
     * in jidMap.
     */
    protected synchronized void initCache(Context context) {
        this.context = context;
        dataSources = new HashMap<ContactType, List<?>>();
        jidMap = new HashMap<String, ChatContact>();
        LogUtil.logDebug(logTag, "initCache------");

        this.initCurrentUser();
        this.initNewFriend();
        putDataSource(ContactType.CONTACT, FriendManager.loadFriends(this.context));
        putDataSource(ContactType.WIDGET, WidgetSyncer.loadWidgets(this.context));
        putDataSource(ContactType.HOTLINE, FriendManager.loadHotlines(this.context));
        putDataSource(ContactType.GROUP, GroupApi.loadGroups(this.context));
    }

    public synchronized void resetData(ContactType contactType) {
        LogUtil.logDebug(logTag, "resetData" + "------" + contactType.name());
        // Each type is reloaded from the same loader initCache uses. Any other ContactType is
        // ignored.
        switch (contactType) {
            case CONTACT:
                putDataSource(ContactType.CONTACT, FriendManager.loadFriends(context));
                break;
            case WIDGET:
                putDataSource(ContactType.WIDGET, WidgetSyncer.loadWidgets(context));
                break;
            case GROUP:
                putDataSource(ContactType.GROUP, GroupApi.loadGroups(context));
                break;
            case HOTLINE:
                putDataSource(ContactType.HOTLINE, FriendManager.loadHotlines(context));
                break;
            default:
                break;
        }
    }

    public boolean containsJid(String jid) {
        return this.jidMap.containsKey(jid);
    }

    public void removeEntry(String jid) {
        // Skips unknown jids and the jid equal to the current user's numeric id as text. The
        // contact is read before it is removed from the map. The list for its type is reloaded
        // after the database delete, so the reload no longer contains it.
        if (containsJid(jid) && !jid.equals(AccountManager.getCurrentUser().getUserId()+"")) {
            ChatContact contact = this.getByJid(jid);
            RecordDao.deleteRecord(this.context, (BaseModel) contact);
            this.jidMap.remove(jid);

            ContactType type = contact.getMessageSource();
            this.resetData(type);
            Intent intent;
            switch (type) {
                case CONTACT:
                    // 更新消息列表
                    intent = new Intent();
                    intent.setAction(ActionNames.messageNoticeAction);
                    // setPackage limits each broadcast to this app's own receivers.
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);

                    intent = new Intent();
                    intent.setAction(ActionNames.contactChanged);
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                    break;
                case GROUP:
                    intent = new Intent();
                    intent.setAction(ActionNames.groupDeleted);
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
