/*
 * Shows the contacts tab as an expandable list built from cached contacts plus address book
 * hotlines, with a letter index bar, an add button and a search header. onInit builds the list
 * synchronously, while initView reloads it on a background ContactsLoader thread whose result
 * comes back through handleMessage as message 2001. LetterOverlayListener and this class share
 * letterPopup, and row taps arrive through the ContactActionListener callbacks.
 */
package com.mb.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AddressBookHelper;
import com.mb.cl.account.JidCache;
import com.mb.cl.adapter.ContactActionListener;
import com.mb.cl.adapter.ContactsExpandableAdapter;
import com.mb.cl.bizmodel.ContactListEntity;
import com.mb.cl.common.BasePage;
import com.mb.cl.db.entity.ContactRecord;
import com.mb.cl.db.entity.HotlineRecord;
import com.mb.cl.push2.ContactType;
import com.mb.cl.util.Analytics;
import com.mb.cl.widget.AssortView;

import java.util.ArrayList;

public class ContactsFragment extends BasePage implements ContactActionListener {
    private LayoutInflater inflater;
    ExpandableListView contactsListView;
    AssortView assortView;
    ContactsExpandableAdapter adapter;
    PopupWindow letterPopup;

    public ContactsFragment(Context context) {
        super(context);
    }

    private void initViews() {
        contactsListView = (ExpandableListView)findView(R.id.contacts_listview);
        assortView = (AssortView)findView(R.id.assort_view);
        ((ImageButton) findView(R.id.add_btn)).setOnClickListener(new AddContactClickListener(this));
        assortView.setOnTouchAssortListener(new LetterOverlayListener(this));
        // The adapter is filled straight away on the calling thread, so the tab shows data before
        // any background reload finishes.
        adapter = new ContactsExpandableAdapter(context, buildContactList(), handler, this);
        // The search header is added before setAdapter, which older ListView versions require for
        // header views.
        addSearchHeader();
        contactsListView.setAdapter(adapter);
        // Every group is expanded so no section starts collapsed.
        int i = adapter.getGroupCount();
        for(int j = 0; j < i; j++)
            contactsListView.expandGroup(j);

    }

    private void addSearchHeader() {
        View view = inflater.inflate(R.layout.main_tab_contacts_search_bar, null);
        view.setOnClickListener(new SearchContactClickListener(this));
        contactsListView.addHeaderView(view);
    }

    /**
     * Merges the CONTACT data source from JidCache with the address book hotline items. It is
     * called on the UI thread from initViews and on the ContactsLoader thread.
     */
    final ContactListEntity buildContactList() {
        ArrayList arraylist = (ArrayList)JidCache.getInstance(getContext()).getDataSource(ContactType.CONTACT);
        ArrayList<HotlineRecord> arraylist1 = AddressBookHelper.getAddressBookItems(getContext());
        return new ContactListEntity(arraylist, arraylist1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_tab_contacts;
    }

    @Override
    public void onInit(Bundle bundle) {
        super.onInit(bundle);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    @Override
    protected void handleMessage(Message message) {
        switch (message.what) {
            case 2001:
                // Replacing the data can change the groups, so all of them are expanded again
                // afterwards.
                ContactListEntity contactlistentity = (ContactListEntity)message.obj;
                adapter.setData(contactlistentity);
                int i = adapter.getGroupCount();
                for(int j = 0; j < i; j++)
                    contactsListView.expandGroup(j);
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }

    @Override
    public void onContactClicked(ContactRecord contactrecord) {
        // Logs the browse event, then opens the user home page with the record's avatar, id and
        // real name, flagged as opened from contacts.
        Analytics.logEvent(getMainActivity(), "AddressBookBrowseFriend");
        Intent intent = new Intent(getContext(), UserHomePagerActivity.class);
        intent.putExtra("avatar", contactrecord.getAvatar());
        intent.putExtra("userId", contactrecord.getUserId());
        intent.putExtra("userName", contactrecord.getRealname());
        intent.putExtra("ifContactFrom", true);
        getContext().startActivity(intent);
    }

    @Override
    public void onHotLineClicked(HotlineRecord hotlinerecord) {
        AddressBookHelper.openAddressBookItem(getMainActivity(), hotlinerecord);
    }

    /**
     * Closes the letter popup and clears the shared field so the next letter selection builds a
     * new window, then resets the index bar's selection.
     */
    public void dismissLetterPopup() {
        if (letterPopup != null)
            letterPopup.dismiss();
        letterPopup = null;
        if (assortView != null)
            assortView.resetSelection();
    }

    @Override
    public synchronized void initView() {
         new Thread(new ContactsLoader(ContactsFragment.this)).start();
    }
}
