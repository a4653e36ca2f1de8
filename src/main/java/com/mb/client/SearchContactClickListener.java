/*
 * Starts ContactsSearchFromLocalActivity from the fragment's context when the search header that
 * ContactsFragment.addSearchHeader puts atop the contacts list is tapped.
 */
package com.mb.client;

import android.content.Intent;
import android.view.View;

class SearchContactClickListener implements android.view.View.OnClickListener {
    final ContactsFragment outer;

    SearchContactClickListener(ContactsFragment contactsfragment) {
        outer = contactsfragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(outer.context, ContactsSearchFromLocalActivity.class);
        outer.context.startActivity(intent);
    }
}
