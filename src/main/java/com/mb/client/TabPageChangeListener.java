/*
 * Keeps the four-tab bottom bar in step with the main pager. On each selection it logs an
 * analytics event, lights the new tab's icon and text, dims the tab still held in currentTab, and
 * builds a slide animation from that tab's offset to the new one. It then stores the new position
 * as currentTab. Selecting page 0 also refreshes that page and its title. Any pager scroll closes
 * the letter popup of the contacts page.
 */
package com.mb.client;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.kofsoft.mobile.R;
import com.mb.cl.util.Analytics;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final MainActivity activity;
	
	public TabPageChangeListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Page 2 must be the contacts page for this cast; every scroll callback dismisses its
		// letter popup.
		ContactsFragment frag = (ContactsFragment)activity.fragments.get(2);
		if (frag != null)
			frag.dismissLetterPopup();
		
	}

	@Override
	public void onPageSelected(int position) {
		// Set in the branch that matches the previous tab, sliding from that tab's offset to the
		// new tab's offset.
		Animation animation = null;
		switch (position) {
		case 0:
			Analytics.logEvent(activity, "Message");
			activity.chatsIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_chats_on));
			activity.chatsText.setTextColor(activity.getResources().getColor(R.color.bar_forecolor_on));
			// The previous tab, still held in currentTab, gets its off icon and colour, so only
			// the new tab looks selected.
			if (activity.currentTab == 1) {
				// Going to tab 0 ends the slide at x 0, not at tabQuarter0.
				animation = new TranslateAnimation(activity.tabQuarter1, 0, 0, 0);
				
				activity.discoverIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_discover_off));
				activity.discoverText.setTextColor(activity.getResources().getColor(R.color.bar_forecolor_off));
			}
			else if (activity.currentTab == 2) {
				animation = new TranslateAnimation(activity.tabQuarter2, 0, 0, 0);
				
				activity.contactsIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_contacts_off));
				activity.contactsText.setTextColor(activity.getResources().getColor(R.color.bar_forecolor_off));
			}
			else if (activity.currentTab == 3) {
				animation = new TranslateAnimation(activity.tabQuarter3, 0, 0, 0);
				
				activity.meIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_me_off));
				activity.meText.setTextColor(activity.getResources().getColor(R.color.bar_forecolor_off));
			}
			
			// Only the chat tab refreshes its page and title when selected.
			activity.refreshPage(0);
			((ChatListFragment)activity.fragments.get(0)).refreshTitle();
			break;
		case 1:
			Analytics.logEvent(activity, "Discovery");
			activity.discoverIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_discover_on));
			activity.discoverText.setTextColor(activity.getResources().getColor(R.color.bar_forecolor_on));
			if (activity.currentTab == 0) {
				// For example, moving from tab 0 to tab 1 slides from tabQuarter0 to tabQuarter1.
				animation = new TranslateAnimation(activity.tabQuarter0, activity.tabQuarter1, 0, 0);
				activity.chatsIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_chats_off));
				activity.chatsText.setTextColor(activity.getResources().getColor(R.color.bar_forecolor_off));
			}
			else if (activity.currentTab == 2) {
				animation = new TranslateAnimation(activity.tabQuarter2, activity.tabQuarter1, 0, 0);
				activity.contactsIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_contacts_off));
				activity.contactsText.setTextColor(activity.getResources().getColor(R.color.bar_forecolor_off));
			}
			else if (activity.currentTab == 3) {
				animation = new TranslateAnimation(activity.tabQuarter3, activity.tabQuarter1, 0, 0);
				activity.meIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_me_off));
				activity.meText.setTextColor(activity.getResources().getColor(R.color.bar_forecolor_off));
			}
			break;
		case 2:
			Analytics.logEvent(activity, "AddressBook");
			activity.contactsIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_contacts_on));
			activity.contactsText.setTextColor(activity.getResources().getColor(R.color.bar_forecolor_on));
			if (activity.currentTab == 0) {
				animation = new TranslateAnimation(activity.tabQuarter0, activity.tabQuarter2, 0, 0);
				activity.chatsIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_chats_off));
				activity.chatsText.setTextColor(activity.getResources().getColor(R.color.bar_forecolor_off));
			}
			else if (activity.currentTab == 1) {
				animation = new TranslateAnimation(activity.tabQuarter1, activity.tabQuarter2, 0, 0);
				activity.discoverIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_discover_off));
				activity.discoverText.setTextColor(activity.getResources().getColor(R.color.bar_forecolor_off));
			}
			else if (activity.currentTab == 3) {
				animation = new TranslateAnimation(activity.tabQuarter3, activity.tabQuarter2, 0, 0);
				activity.meIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_me_off));
				activity.meText.setTextColor(activity.getResources().getColor(R.color.bar_forecolor_off));
			}
			break;
		case 3:
			Analytics.logEvent(activity, "Mine");
			activity.meIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_me_on));
			activity.meText.setTextColor(activity.getResources().getColor(R.color.bar_forecolor_on));
			if (activity.currentTab == 0) {
				animation = new TranslateAnimation(activity.tabQuarter0, activity.tabQuarter3, 0, 0);
				activity.chatsIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_chats_off));
				activity.chatsText.setTextColor(activity.getResources().getColor(R.color.bar_forecolor_off));
			}
			else if (activity.currentTab == 1) {
				animation = new TranslateAnimation(activity.tabQuarter1, activity.tabQuarter3, 0, 0);
				activity.discoverIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_discover_off));
				activity.discoverText.setTextColor(activity.getResources().getColor(R.color.bar_forecolor_off));
			}
			else if (activity.currentTab == 2) {
				animation = new TranslateAnimation(activity.tabQuarter2, activity.tabQuarter3, 0, 0);
				activity.contactsIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.tab_contacts_off));
				activity.contactsText.setTextColor(activity.getResources().getColor(R.color.bar_forecolor_off));
			}
			break;
		default:
			break;
		}
		// Stored after the old tab is dimmed, so the next selection dims this tab and slides from
		// its offset.
		activity.currentTab = position;
		// Fill-after keeps the indicator at its end position once the 150 ms animation has run.
		animation.setFillAfter(true);
		animation.setDuration(150);
	}

}
