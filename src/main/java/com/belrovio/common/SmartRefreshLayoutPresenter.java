/*
 * Configures the given SmartRefreshLayout in its constructor, turning on pull-to-refresh and
 * automatic load-more and attaching one listener for both.
 */
package com.belrovio.common;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayoutPresenter{

    private SmartRefreshLayout refreshLayout;

    public SmartRefreshLayoutPresenter(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        initSmartLayout();
    }

    private void initSmartLayout() {
        refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        refreshLayout.setEnableRefresh(true);
        // Both callbacks have empty bodies, so a pull or a load-more gesture runs no code from
        // this class.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
    }
}
