/*
 * Paging hooks that SearchUserAdapter checks when it binds its last row.
 */
package com.mb.cl.adapter;

public interface LoadMoreCallback2 {
	public void onRefresh();
	public boolean isLoading();
	public boolean isAllLoaded();
}
