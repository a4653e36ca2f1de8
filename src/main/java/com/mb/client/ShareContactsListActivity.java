/*
 * Lets the user pick a contact, hotline entry or group to share content with. The content comes
 * either from an in-app "share_data" bundle or from a system SEND intent. For SEND intents,
 * onCreate first runs a login check behind a loading dialog, and handleMessage later reacts to
 * message 9 by building the list or to 8 by passing the same intent on to LoginActivity. Other
 * launches build the list at once. Picking an entry builds the share bundle from the intent if
 * needed, then confirms a forward or opens an edit dialog, depending on share_type.
 */
package com.mb.client;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AddressBookHelper;
import com.mb.cl.account.JidCache;
import com.mb.cl.adapter.ContactActionListener;
import com.mb.cl.adapter.ContactsExpandableAdapter;
import com.mb.cl.bizmodel.ContactListEntity;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.db.entity.ContactRecord;
import com.mb.cl.db.entity.HotlineRecord;
import com.mb.cl.dialog.ConfirmDialog;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.dialog.ShareEditDialog;
import com.mb.cl.push2.ContactType;
import com.mb.cl.qiniu.ImageInfo;
import com.mb.cl.util.ShareBundles;
import com.mb.cl.widget.AssortView;
import com.rallano.sdk.chat.core.ChatType;

import java.util.ArrayList;

public class ShareContactsListActivity
  extends BaseActivity
  implements View.OnClickListener, ContactActionListener
{
  Context context;
  PopupWindow popupWindow;
  private AssortView assortView;
  ExpandableListView contactsListView;
  ContactsExpandableAdapter contactsAdapter;
  /**
   * Comes from the "share_data" extra, or is built from a SEND intent on first use; while it is
   * null, taps on entries do nothing.
   */
  Bundle shareData;
  private String action;
  private String mimeType;
  /**
   * Plain handler passed to the contacts adapter.
   */
  private Handler handler2 = new Handler();
  private final int msgInitList = 9;
  private final int msgOpenLogin = 8;
  
  private void initViews()
  {
    initTitleBar();
    initContactList();
  }
  
  private void dispatchShare(String paramString1, String paramString2)
  {
    // The bundle is built only for SEND intents that carry a MIME type, and once built it is kept
    // for later taps.
    if ((this.shareData == null) && (this.action != null) && (this.action.equals("android.intent.action.SEND")) && (this.mimeType != null)) {
      this.shareData = buildShareBundle();
    }
    if (this.shareData != null) {
      // Types 0 (text) and 1 (image) ask for confirmation, type 2 opens the edit dialog, and any
      // other value does nothing. A bundle without share_type reads as 0, so an image SEND with no
      // stream URI still reaches the confirm dialog.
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
      // Any existing chat screen is finished first; an exception is printed and ignored.
      if (ChatMainActivity.instance != null) {
        ChatMainActivity.instance.finish();
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // Opens a one-to-one chat with the given jid and name carrying the share bundle, using
    // FLAG_ACTIVITY_SINGLE_TOP, and then finishes this screen.
    Intent localIntent = new Intent(this, ChatMainActivity.class);
    localIntent.putExtra("share_data", paramBundle);
    localIntent.putExtra("type", ChatType.CHAT.ordinal());
    localIntent.putExtra("jid", paramString1);
    localIntent.putExtra("username", paramString2);
    localIntent.addFlags(536870912);
    startActivity(localIntent);
    finish();
  }
  
  private void checkLogin()
  {
    LoadingDialogHelper.showLoading(this.context, new ShareContactsCheckTask(this));
  }
  
  private void confirmForward(String paramString1, String paramString2)
  {
    new ConfirmDialog(this.context, "确定转发？", "", new ShareContactsConfirmListener(this, paramString1, paramString2)).show();
  }
  
  private void initTitleBar()
  {
    ImageButton localImageButton = (ImageButton)findViewById(R.id.back_btn);
    TextView localTextView = (TextView)findViewById(R.id.title_textview);
    
    localImageButton.setOnClickListener(this);
    localTextView.setText(getResources().getString(R.string.tab_contacts));
  }
  
  private void shareWithDialog(String paramString1, String paramString2)
  {
    new ShareEditDialog(this, this.shareData, new ShareContactsBundleListener(this, paramString1, paramString2)).show();
  }
  
  private void initContactList()
  {
    this.assortView = ((AssortView)findViewById(R.id.assort_view));
    this.contactsListView = ((ExpandableListView)findViewById(R.id.contacts_listview));
    // The search header is added before setAdapter, which older ListView versions require for
    // header views.
    this.contactsAdapter = new ContactsExpandableAdapter(this.context, loadContacts(), this.handler2, this, true);
    addSearchHeader();
    this.contactsListView.setAdapter(this.contactsAdapter);
    // Every group is expanded so the whole list shows at once.
    int i = this.contactsAdapter.getGroupCount();
    for (int j = 0; j < i; j++) {
      this.contactsListView.expandGroup(j);
    }
    this.assortView.setOnTouchAssortListener(new ShareContactsLetterWindow(this));
  }
  
  private void addSearchHeader()
  {
    View localView = View.inflate(this.context, R.layout.main_tab_contacts_search_bar, null);
    localView.setOnClickListener(new ShareContactsSearchClickListener(this));
    this.contactsListView.addHeaderView(localView);
  }
  
  private ContactListEntity loadContacts()
  {
    // Cached contacts of type CONTACT and the address-book hotline items together form the
    // adapter's data.
    ArrayList localArrayList = (ArrayList)JidCache.getInstance(this.context).getDataSource(ContactType.CONTACT);
    ArrayList<HotlineRecord> localList = AddressBookHelper.buildAddressBookItems(this.context, true);
    return new ContactListEntity(localArrayList, localList);
  }
  
  private Bundle buildShareBundle()
  {
    Bundle localBundle2;
    try
    {
      Bundle localBundle1 = new Bundle();
      // Text types store EXTRA_TEXT under "content" with type 0. Image types with a stream store
      // an ImageInfo whose preview is the path resolved from that URI, with type 1. Any other
      // type, or an image without a stream, yields an empty bundle.
      if (this.mimeType.startsWith("text/"))
      {
        String str = getIntent().getStringExtra("android.intent.extra.TEXT");
        localBundle1.putInt("share_type", 0);
        localBundle1.putString("content", str);
      }
      else if (this.mimeType.startsWith("image/"))
      {
        Uri localUri = (Uri)getIntent().getParcelableExtra("android.intent.extra.STREAM");
        if (localUri != null)
        {
          localBundle1.putInt("share_type", 1);
          ImageInfo localImageInfo = new ImageInfo();
          localImageInfo.setPreviewUrl(ShareBundles.getImagePath(this.context, localUri));
          localBundle1.putParcelable("img", localImageInfo);
        }
      }
      return localBundle1;
    }
    catch (Exception localException)
    {
      // Any exception while building returns null, so dispatchShare then does nothing.
      localException.printStackTrace();
      localBundle2 = null;
    }
    return localBundle2;
  }
  
  @Override
  protected void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 9: 
      initViews();
      break;
    case 8: 
      // Reuses the launching intent so LoginActivity receives the same SEND action, type and
      // extras.
      Intent localIntent = getIntent();
      localIntent.setClass(this, LoginActivity.class);
      startActivity(localIntent);
      finish();
    }
    super.handleMessage(paramMessage);
  }
  
  @Override
  public void onContactClicked(ContactRecord paramContactRecord)
  {
    // Contacts are addressed by their numeric user id written as a string.
    dispatchShare("" + paramContactRecord.getUserId(), paramContactRecord.getRealname());
  }
  
  @Override
  public void onHotLineClicked(HotlineRecord paramHotlineRecord)
  {
    // -99 marks the group-list entry
    if (paramHotlineRecord.getUserId().intValue() == -99)
    {
      // The launching intent is redirected to GroupListActivity, with the share bundle, if one
      // exists, merged into its extras.
      Intent localIntent = getIntent();
      localIntent.setClass(this.context, GroupListActivity.class);
      if ((this.shareData == null) && (this.action != null) && (this.action.equals("android.intent.action.SEND")) && (this.mimeType != null)) {
        this.shareData = buildShareBundle();
      }
      if (this.shareData != null) {
        localIntent.putExtras(this.shareData);
      }
      this.context.startActivity(localIntent);
      finish();
    }
    else
    {
      // Other hotline entries are addressed by jid.
      dispatchShare(paramHotlineRecord.getJid() + "", paramHotlineRecord.getName());
    }
  }
  
  @Override
  public void onClick(View paramView)
  {
    int i = paramView.getId();
    switch (i)
    {
    case R.id.back_btn: 
      finish();
      break;
    }
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    
    setContentView(R.layout.activity_contacts_list);
    
    this.context = this;
    this.shareData = getIntent().getBundleExtra("share_data");
    this.action = getIntent().getAction();
    this.mimeType = getIntent().getType();
    if ((this.action != null) && (this.action.equals("android.intent.action.SEND"))) {
      checkLogin();
    } else {
      initViews();
    }
  }
}
