package com.mb.cl.adapter;

/**
 * Exposes paging state, loading and more-data, along with a refresh trigger.
 */
public interface ListController {
	public boolean isLoading();
	public boolean hasMore();
	public void onRefresh();
}
