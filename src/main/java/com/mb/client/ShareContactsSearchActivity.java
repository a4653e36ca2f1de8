/*
 * Search screen used while sharing. It inherits the search interface from ContactsSearchActivity
 * and fills its items list with friends matching the keyword. Typing and the search button both
 * refresh through onRefresh. onRefresh posts message 9, and handleMessage then shows either the
 * results or the no-result view. Tapping a result builds the share bundle from a SEND intent when
 * none was passed, then confirms a forward or opens the edit dialog according to share_type.
 */
package com.mb.client;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.kofsoft.mobile.R;
import com.mb.cl.account.FriendManager;
import com.mb.cl.adapter.ContactsAdapter;
import com.mb.cl.db.entity.ContactRecord;
import com.mb.cl.dialog.ConfirmDialog;
import com.mb.cl.dialog.ShareEditDialog;
import com.mb.cl.qiniu.ImageInfo;
import com.mb.cl.util.ShareBundles;
import com.rallano.sdk.chat.core.ChatType;

import java.util.List;

public class ShareContactsSearchActivity
  extends ContactsSearchActivity
{
  Bundle shareData;
  private Context context2;
  private String searchKeyword;
  private String action;
  private String mimeType;
  private final int msgRefreshList = 9;
  
  private void dispatchShare(String paramString1, String paramString2)
  {
    // The bundle is built in place on first use. Text gives type 0 with "content", an image with a
    // stream gives type 1 with an ImageInfo, and anything else gives an empty bundle, which reads
    // as type 0.
    if ((this.shareData == null) && (this.action != null) && (this.action.equals("android.intent.action.SEND")) && (this.mimeType != null))
    {
      this.shareData = new Bundle();
      if (this.mimeType.startsWith("text/"))
      {
        String str = getIntent().getStringExtra("android.intent.extra.TEXT");
        this.shareData.putInt("share_type", 0);
        this.shareData.putString("content", str);
      }
      else if (this.mimeType.startsWith("image/"))
      {
        Uri localUri = (Uri)getIntent().getParcelableExtra("android.intent.extra.STREAM");
        if (localUri != null)
        {
          this.shareData.putInt("share_type", 1);
          ImageInfo localImageInfo = new ImageInfo();
          localImageInfo.setPreviewUrl(ShareBundles.getImagePath(this.context2, localUri));
          this.shareData.putParcelable("img", localImageInfo);
        }
      }
    }
    if (this.shareData != null) {
      switch (this.shareData.getInt("share_type"))
      {
      case 0: 
        confirmForward(paramString1, paramString2);
        break;
      case 1: 
        confirmForward(paramString1, paramString2);
        break;
      case 2: 
        shareWithDialog(paramString1, paramString2);
      }
    }
  }
  
  final void openChat(String paramString1, String paramString2, Bundle paramBundle)
  {
    try
    {
      // When no chat screen instance exists this call throws; the exception is printed and the
      // chat still opens below.
      ChatMainActivity.instance.finish();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    Intent localIntent = new Intent(this, ChatMainActivity.class);
    localIntent.putExtra("share_data", paramBundle);
    localIntent.putExtra("type", ChatType.CHAT.ordinal());
    localIntent.putExtra("jid", paramString1);
    localIntent.putExtra("username", paramString2);
    localIntent.addFlags(536870912);
    startActivity(localIntent);
    finish();
  }
  
  private void confirmForward(String paramString1, String paramString2)
  {
    new ConfirmDialog(this.context2, "确定转发？", "", new ShareContactsSearchConfirmListener(this, paramString1, paramString2)).show();
  }
  
  private void shareWithDialog(String paramString1, String paramString2)
  {
    new ShareEditDialog(this, this.shareData, new ShareContactsSearchBundleListener(this, paramString1, paramString2)).show();
  }
  
  private void onRefresh()
  {
    // searchKeyword is always set before this runs. A non-empty keyword replaces items with the
    // search results, and an empty one just clears them; both cases post message 9.
    if (this.searchKeyword.length() > 0)
    {
      List<ContactRecord> localList = FriendManager.searchFriends(this, this.searchKeyword.toString());
      this.items.clear();
      this.items.addAll(localList);
      sendEmptyMessage(9);
    }
    else
    {
      this.items.clear();
      sendEmptyMessage(9);
    }
  }
  
  @Override
  public void onResultClick(int paramInt)
  {
    // The position indexes items as onRefresh last filled it.
    ContactRecord localContactRecord = (ContactRecord)this.items.get(paramInt);
    dispatchShare("" + localContactRecord.getUserId(), localContactRecord.getRealname());
  }
  
  @Override
  protected void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    switch (paramMessage.what)
    {
    case 9: 
      // Null or empty items show the no-result view.
      if ((this.items == null) || (this.items.size() <= 0)) {
        showNoResult();
      } else {
        showResults();
      }
      break;
    }
  }
  
  @Override
  public void onSearchTextChanged(CharSequence paramCharSequence)
  {
    // The keyword is trimmed, so input of only spaces clears the results.
    this.searchKeyword = paramCharSequence.toString().trim();
    onRefresh();
  }
  
  @Override
  public boolean onResultLongClick(int paramInt)
  {
    // Long clicks are not consumed.
    return false;
  }
  
  @Override
  public void loadResults()
  {
    // The adapter is created once and handed the current items each time.
    if (this.adapter == null) {
      this.adapter = new ContactsAdapter(this);
    }
    ((ContactsAdapter)this.adapter).setContacts(this.items);
  }
  
  @Override
  public void onSearchClick()
  {
    String str = this.searchEdit.getText().toString().trim();
    // Empty trimmed input shows a toast, and a keyword equal to the current one is ignored. A new
    // keyword resets page to 1, clears items and refreshes.
    if (TextUtils.isEmpty(str))
    {
      Toast.makeText(this, getString(R.string.search_key_no_empty), 0).show();
    }
    else if ((this.searchKeyword == null) || (!this.searchKeyword.equals(str)))
    {
      this.searchKeyword = str;
      this.page = 1;
      this.items.clear();
      onRefresh();
    }
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.context2 = this;
    this.shareData = getIntent().getBundleExtra("share_data");
    this.action = getIntent().getAction();
    this.mimeType = getIntent().getType();
  }
}
