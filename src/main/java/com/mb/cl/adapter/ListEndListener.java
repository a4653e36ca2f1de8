/*
 * Called by SearchResultAdapter each time it binds its last result row.
 */
package com.mb.cl.adapter;

public interface ListEndListener {
    void onReachedEnd();
}
