/*
 * Drives the letter index of the member list: a selected letter scrolls the list to its section
 * and shows the letter in a centered popup, and releasing the touch dismisses it. The content view
 * is inflated once and reused, while a new window is made on the first letter of each touch.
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
 * 选择字母
 */
class LetterIndexPopupHelper implements AssortTouchListener {
    final GroupMembersActivity activity;

    PopupWindow popupWindow;

    View contentView;

    TextView contentText;

    LetterIndexPopupHelper(GroupMembersActivity activity) {
        super();
        this.activity = activity;
        contentView = LayoutInflater.from(activity.context).inflate(
                R.layout.main_tab_contacts_letter_window, null);
        contentText = (TextView) contentView.findViewById(R.id.content);
    }

    @Override
    public void onTouchReleased() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    @Override
    public void onLetterSelected(String letter) {
        int position = activity.adapter.getSectionPosition(letter);
        // -1 means no section for that letter; the list stays put but the popup still shows the
        // letter.
        if (position != -1) {
            activity.membersListView.setSelectedGroup(position);
        }

        if (popupWindow != null) {
            contentText.setText(letter);
        } else {
            int size = activity.context.getResources().getDimensionPixelOffset(
                    R.dimen.contarcts_popup_window_size);
            popupWindow = new PopupWindow(contentView, size, size, false);
            // activity.context has to be an Activity here, because its window's decor view anchors
            // the popup.
            popupWindow.showAtLocation(((Activity) activity.context).getWindow()
                    .getDecorView(), Gravity.CENTER, 0, 0);
        }

        contentText.setText(letter);
    }
}
