/*
 * Opens ContactsAddActivity from the fragment's context when the add button wired up in
 * ContactsFragment.initViews is tapped.
 */
package com.mb.client;

import android.content.Intent;
import android.view.View;

class AddContactClickListener implements  View.OnClickListener {
    final ContactsFragment outer;

    AddContactClickListener(ContactsFragment contactsfragment) {
        outer = contactsfragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(outer.context, ContactsAddActivity.class);
        outer.context.startActivity(intent);
    }
}
