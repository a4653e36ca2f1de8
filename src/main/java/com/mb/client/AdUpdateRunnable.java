/*
 * Carries one fetched ad list from the loading thread into the banners of the first two pager
 * pages.
 */
package com.mb.client;

import com.mb.cl.bizmodel.ADListEntity;

class AdUpdateRunnable implements Runnable {
	final AdLoadThread loadThread;
	private final ADListEntity entity;
	
	AdUpdateRunnable(final AdLoadThread loadThread, final ADListEntity entity) {
		this.loadThread = loadThread;
		this.entity = entity;
	}

	@Override
	public void run() {
		// The page order is fixed here: index 0 must be the chat list and index 1 the discover
		// page, or these casts fail.
		ChatListFragment chatFragment = (ChatListFragment) loadThread.activity.fragments.get(0);
		chatFragment.showBanner(entity);
		
		DiscoverFragment discoverFragment = (DiscoverFragment) loadThread.activity.fragments.get(1);
		discoverFragment.showBanner(entity);
	}
}
