/*
 * Rebuilds the contact list off the UI thread and posts it as message 2001.
 * ContactsFragment.handleMessage applies it to the adapter and re-expands every group.
 */
package com.mb.client;

import com.mb.cl.bizmodel.ContactListEntity;

class ContactsLoader implements Runnable{
    final ContactsFragment outer;

    ContactsLoader(ContactsFragment contactsfragment) {
        outer = contactsfragment;
    }

    @Override
    public void run() {
        ContactListEntity contactlistentity = outer.buildContactList();
        try {
            outer.sendMessage(2001, contactlistentity);
        } catch (Exception execption) {
            execption.printStackTrace();
        }
    }
}
