/*
 * Opens WebViewActivity for a mix message. The url extra and subject are passed as plain intent
 * extras, and again in a share_data bundle together with the desp and pic extras and a share type,
 * so the page can both show and share the link. Missing extras are sent as empty strings.
 */
package com.mb.cl.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mb.client.WebViewActivity;
import com.rallano.sdk.chat.core.ChatMessage;

class OpenLinkListener implements View.OnClickListener {
    final  ChatMessageAdapter adapter;
    private final ChatMessage message;

    OpenLinkListener( ChatMessageAdapter adapter,
            ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,
                WebViewActivity.class);
        intent.putExtra("url",
                message.getExtra("url", ""));
        intent.putExtra("title",
                message.getSubject());

        Bundle b = new Bundle();
        b.putString("title",
                message.getSubject());
        b.putString("content",
                message.getExtra("desp", ""));
        b.putString("url",
                message.getExtra("url", ""));
        b.putString("img",
                message.getExtra("pic", ""));
        b.putInt("share_type", 2);
        intent.putExtra("share_data", b);

        adapter.context.startActivity(intent);
    }
}
