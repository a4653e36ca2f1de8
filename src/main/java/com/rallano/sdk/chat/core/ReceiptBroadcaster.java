/*
 * Turns each delivery receipt reported by Smack into an ordered MESSAGE_RECEIPT broadcast, limited
 * to the client's own app package and carrying the receipt id as the "messageid" extra.
 */
package com.rallano.sdk.chat.core;

import android.content.Intent;

import com.rallano.sdk.chat.util.ChatUtils;

import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

class ReceiptBroadcaster implements ReceiptReceivedListener {

	private final IMCoreClient owner;
	
	ReceiptBroadcaster(IMCoreClient owner) {
		this.owner = owner;
	}

	public void onReceiptReceived(String fromJid, String toJid, String receiptId) {
		ChatUtils.log("IMCoreClient", "ReceiptReceivedListener get a recept " + receiptId);
		Intent intent = new Intent();
		intent.setAction("MESSAGE_RECEIPT");
		// setPackage limits delivery to receivers in this app; it needs the client's context to be
		// set already.
		intent.setPackage(this.owner.context.getPackageName());
		intent.putExtra("messageid", receiptId);
		this.owner.context.sendOrderedBroadcast(intent, null);
	}
}
