/* Stand-in for SmartRefreshLayout 1.1.x (not served): the layout as seen by listeners and headers. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends a running refresh now. */
    RefreshLayout finishRefresh();

    /** Ends a running refresh after {@code delayed} milliseconds. */
    RefreshLayout finishRefresh(int delayed);
}
