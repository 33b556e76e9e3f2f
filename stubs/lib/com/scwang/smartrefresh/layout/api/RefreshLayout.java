// Stand-in for SmartRefreshLayout's RefreshLayout: what the refresh and load-more listeners receive,
// to end the refresh or load-more they started.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
