/*
 * Builds the address-book list and decides what tapping an entry opens. The list copies the
 * hotline records cached by JidCache, then adds synthetic entries at the top with sentinel user
 * ids -99 for groups and -98 for new friends. openAddressBookItem uses those same sentinels to
 * route a tap to the group list, the new-friends screen or a hotline chat. Two other helpers check
 * whether a jid is a cached hotline and ask the server for a hotline admin URL.
 */
package com.mb.cl.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.kofsoft.mobile.R;
import com.mb.client.ChatMainActivity;
import com.mb.client.GroupListActivity;
import com.mb.client.NewFriendsActivity;
import com.mb.cl.common.MBIdException;
import com.mb.cl.db.entity.HotlineRecord;
import com.mb.cl.push2.ContactType;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.ApiClient;
import com.mb.cl.util.ApiResponse;
import com.mb.cl.util.ParamMap;
import com.rallano.sdk.chat.core.ChatType;

import java.util.ArrayList;

public class AddressBookHelper {
    public static ArrayList<HotlineRecord> getAddressBookItems(Context context) {
        return buildAddressBookItems(context, false);
    }

    /**
     * Copying the cached list into listRecords keeps the synthetic rows out of JidCache, because
     * getDataSource hands back the live cached list. Each synthetic row is inserted at index 0, so
     * a later insert lands above an earlier one. With groups enabled and justFriendsAndGroups
     * false, two hotlines [A, B] become [new friends, groups, A, B].
     */
    public static ArrayList<HotlineRecord> buildAddressBookItems(Context context, boolean justFriendsAndGroups) {
        ArrayList<HotlineRecord> hotlineRecords = (ArrayList<HotlineRecord>) JidCache.getInstance(context).getDataSource(ContactType.HOTLINE);
        ArrayList<HotlineRecord> listRecords = new ArrayList<HotlineRecord>();
        for (HotlineRecord hotline : hotlineRecords) {
            listRecords.add(hotline);
        }

        // 是否显示群组
        int enableGroup = Integer.parseInt(SyncStateStore.getValue(context,
                "ENABLE_GROUP", "0"));
        // The groups entry is added only when the stored ENABLE_GROUP value parses to 0, and 0 is
        // also the default when nothing is stored.
        if (enableGroup == 0) {
            HotlineRecord hotlineRecord2 = new HotlineRecord();
            hotlineRecord2.setHotlineName(context.getString(R.string.groups));
            hotlineRecord2.setIconUrl("http://chat.example/static/api/img/groups_icon.png");
            // -99 is the sentinel that openAddressBookItem checks to open GroupListActivity.
            hotlineRecord2.setUserId(-99);
            listRecords.add(0, hotlineRecord2);
        }

        // 是否添加新好友功能
        if (!justFriendsAndGroups) {
            HotlineRecord hotlineRecord6 = new HotlineRecord();
            hotlineRecord6.setHotlineName(context.getString(R.string.new_friends));
            hotlineRecord6.setIconUrl("http://chat.example/static/api/img/new_friends_icon.png");
            // -98 is the sentinel that openAddressBookItem checks to open NewFriendsActivity.
            hotlineRecord6.setUserId(-98);
            listRecords.add(0, hotlineRecord6);
        }

        return listRecords;
    }

    public static void openAddressBookItem(Context context, HotlineRecord item) {
        // getUserId is checked for null before each comparison, so a record without an id never
        // reaches the unboxing comparison and falls through to the chat branch.
        if (item.getUserId() != null && item.getUserId() == -99) {
            Intent intent = new Intent();
            intent.setClass(context, GroupListActivity.class);
            context.startActivity(intent);
        } else if (item.getUserId() != null && item.getUserId() == -98) {
            Intent intent = new Intent();
            intent.setClass(context, NewFriendsActivity.class);
            context.startActivity(intent);
        } else {
            Analytics.trackEvent(context, "AddressBookGroupHotLine");
            Intent i = new Intent(context, ChatMainActivity.class);
            // SINGLE_TOP reuses a ChatMainActivity already at the top of the stack instead of
            // stacking a second one. The extras then tell it to open a one-to-one chat flagged as
            // a hotline.
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("type", ChatType.CHAT.getValue());
            i.putExtra("jid", item.getJid());
            i.putExtra("username", item.getHotlineName());
            i.putExtra("if_hot_line", true);
            context.startActivity(i);
        }
    }

    /**
     * Scans the cached hotline list and stops at the first exact jid match. It returns false when
     * the cache holds no hotlines.
     */
    public static boolean containsHotline(Context context, String hotline_jid) {
        boolean result = false;
        ArrayList<HotlineRecord> hotlineRecords = (ArrayList<HotlineRecord>) JidCache.getInstance(context).getDataSource(ContactType.HOTLINE);
        for (HotlineRecord hotline : hotlineRecords) {
            if (hotline.getJid().equals(hotline_jid)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the admin URL the server reports for a hotline, or null when that URL is empty. A
     * server error arrives as the MBIdException built by toResult and is rethrown unchanged. Any
     * other exception becomes MBIdException(common_error).
     */
    public static String getHotlineAdminUrl(Context context, String hotline_id) throws MBIdException {
        String jump_url = null;
        try {
            ApiResponse response = ApiClient.requestApi(
                    "http://chat.example/api/hotline/isAdmin",
                    ParamMap.create().putString("hid",
                            hotline_id.replace("h_", "")));
            if (!response.isError()) {
                jump_url = response.json.getString("url");
                if (TextUtils.isEmpty(jump_url)) {
                    return null;
                }
                return jump_url;
            } else {
                throw response.toResult();
            }
        } catch (MBIdException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new MBIdException(R.string.common_error);
        }
    }

}
