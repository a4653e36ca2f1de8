package com.mb.cl.adapter;

/**
 * Exposes paging state, loading and all-loaded, along with a refresh trigger.
 */
public interface ListController {
	public boolean isAllLoaded();
	public boolean isLoading();
	public void onRefresh();
}
