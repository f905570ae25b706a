// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which cannot be had here.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
