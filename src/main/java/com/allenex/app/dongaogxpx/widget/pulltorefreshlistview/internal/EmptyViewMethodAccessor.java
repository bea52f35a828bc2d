package com.allenex.app.dongaogxpx.widget.pulltorefreshlistview.internal;

import android.view.View;

/**
 * Used to access the protected setEmptyView; method and accurately check if an
 * Empty View is set
 * 
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls upto ListView#setEmptyView(View).
	 * 
	 * @param emptyView
	 *            - Empty View to be set
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Should call PullToRefreshBase#setEmptyView() which will then
	 * automatically call through to the ListView.
	 * 
	 * @param emptyView
	 *            - Empty View to be set
	 */
	public void setEmptyViewInternal(View emptyView);

}
