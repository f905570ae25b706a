// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which cannot be had here.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void setPrimaryColorsId(int... colorIds);
}
