/*
 * Confirm handler for clearing new-friend notices. It deletes the stored messages for one fixed
 * jid, empties the adapter, and then calls updateEmptyView, so the empty state reflects the
 * already cleared list.
 */
package com.mb.client;

import com.mb.cl.account.MessageDbUtils;
import com.mb.cl.dialog.ClearRequestListener;

class NewFriendsConfirmListener implements ClearRequestListener {
    final NewFriendsActivity outer;

    NewFriendsConfirmListener(NewFriendsActivity outer) {
        this.outer = outer;
    }

    @Override
    public void confirm() {
        MessageDbUtils.deleteMessagesByJid(outer, "clink3_sns");
        outer.friendsAdapter.clear();
        outer.updateEmptyView();
    }
}
