// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which cannot be had here.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, PullUpToLoad, ReleaseToLoad, Loading
}
