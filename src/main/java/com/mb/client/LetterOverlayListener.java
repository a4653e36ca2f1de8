/*
 * Drives the letter popup and list jump for the contacts index bar. The popup is kept in
 * ContactsFragment.letterPopup, so both this listener and dismissLetterPopup can close it; setting
 * it back to null makes the next selection create a fresh window.
 */
package com.mb.client;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.widget.AssortTouchListener;

class LetterOverlayListener implements  AssortTouchListener {
    final ContactsFragment outer;
    View popupView;
    TextView contentText;

    LetterOverlayListener(ContactsFragment contactsfragment) {
        outer = contactsfragment;
        // The popup content is inflated once, and every popup window created later reuses this
        // view and text.
        popupView = LayoutInflater.from(outer.context).inflate(R.layout.main_tab_contacts_letter_window, null);
        contentText = (TextView)popupView.findViewById(R.id.content);
    }

    @Override
    public void onTouchReleased() {
        if (outer.letterPopup != null)
            outer.letterPopup.dismiss();
        outer.letterPopup = null;
    }

    @Override
    public void onLetterSelected(String s) {
        int i = outer.adapter.getPositionForSection(s);
        // getPositionForSection returns -1 when no group matches the letter; the list then stays
        // where it is but the popup still shows the letter.
        if (i != -1)
            outer.contactsListView.setSelectedGroup(i);
        if (outer.letterPopup != null) {
            contentText.setText(s);
        } else {
            int j = outer.context.getResources().getDimensionPixelOffset(R.dimen.contarcts_popup_window_size);
            // The popup is square, sized from the dimension resource, and not focusable.
            outer.letterPopup = new PopupWindow(popupView, j, j, false);
            outer.letterPopup.showAtLocation(((Activity) outer.context).getWindow().getDecorView(), 17, 0, 0);
        }
        contentText.setText(s);
    }
}
