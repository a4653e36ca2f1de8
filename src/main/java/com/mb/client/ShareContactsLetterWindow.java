/*
 * Side-index touch handler for the share contact list. Picking a letter scrolls the list to that
 * letter's group and shows the letter in a centered popup, and releasing the touch dismisses it.
 * The popup content view is inflated once here and reused, while the PopupWindow itself lives in
 * outer.popupWindow and is built again on the first letter after each release.
 */
package com.mb.client;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.widget.AssortTouchListener;

/**
 * A-Z字母提示窗口的封装类
 *
 */
class ShareContactsLetterWindow implements AssortTouchListener {
    View popupView;
    final ShareContactsListActivity outer;
    TextView letterText;

    ShareContactsLetterWindow(ShareContactsListActivity outer) {
        this.outer = outer;
        popupView = LayoutInflater.from(outer.context).inflate(
                R.layout.main_tab_contacts_letter_window, null);
        letterText = (TextView) popupView.findViewById(R.id.content);
    }

    @Override
    public void onTouchReleased() {
        if (outer.popupWindow != null) {
            outer.popupWindow.dismiss();
        }

        // Setting the field to null makes the next onLetterSelected create a fresh window.
        outer.popupWindow = null;
    }

    @Override
    public void onLetterSelected(String letter) {
        // 显示弹出提示框
        int selectedPos = outer.contactsAdapter.getPositionForSection(letter);
        // -1 means no group starts with that letter, so the list keeps its position while the
        // popup still shows the letter.
        if (selectedPos != -1) {
            outer.contactsListView.setSelectedGroup(selectedPos);
        }

        if (outer.popupWindow != null) {
            letterText.setText(letter);

        } else {
            // One dimension resource gives both width and height, and the window is not focusable.
            // The cast requires outer.context to be an Activity, whose decor view anchors the
            // popup.
            int size = outer.context.getResources().getDimensionPixelOffset(
                    R.dimen.contarcts_popup_window_size);
            outer.popupWindow = new PopupWindow(popupView, size, size, false);
            outer.popupWindow.showAtLocation(((Activity) outer.context).getWindow()
                    .getDecorView(), Gravity.CENTER, 0, 0);
        }

        letterText.setText(letter);
    }
}
