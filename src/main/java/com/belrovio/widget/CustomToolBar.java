/*
 * Toolbar view that inflates its layout into itself, installs the inner Toolbar as the hosting
 * activity's support action bar with the default title hidden and an up arrow, and finishes that
 * activity through ActivityManager when the navigation icon is tapped. A separate TextView shows
 * the title passed to setActivityTitle.
 */
package com.belrovio.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrovio.R;
import com.belrovio.util.ActivityManager;

/**
 * 自定义TitleBar
 */
public class CustomToolBar extends FrameLayout {

    /**
     * Holds the Context given to the constructor, cast directly, so inflating this view from
     * anything other than an AppCompatActivity throws ClassCastException.
     */
    private AppCompatActivity mActivity;
    private View rootView;//根布局
    private Toolbar mToolBar;
    private TextView mTitle;

    public CustomToolBar(Context context) {
        this(context, null);
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CustomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // initToolBar must run first because it assigns rootView, which initTitle searches.
        initToolBar(context);
        initTitle(context);
    }

    private void initToolBar(Context context) {
        // Passing this as the root attaches the layout, so the returned view is this FrameLayout
        // itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.commonlib_layout_toolbar, this);
        mToolBar = rootView.findViewById(R.id.toolBar);
        //activity
        mActivity = (AppCompatActivity) context;
            //设置ToolBar
        mActivity.setSupportActionBar(mToolBar);
            //去除toolbar默认标题
        mActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            //设置返回键可用
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolBar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.getInstance().finishActivity(mActivity);
            }
        });
    }

    /**
     * 初始化标题控件
     */
    private void initTitle(Context context) {
        mTitle = rootView.findViewById(R.id.tvTitle);
    }

    /**
     * 设置返回键是否可用
     */
    public void setDisplayHomeAsUpEnabled(boolean flag) {
        // Relies on the support action bar installed during construction.
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(flag);
    }

    /**
     * 设置标题
     */
    public void setActivityTitle(String title) {
        // Null and empty titles both end up as empty text.
        if (TextUtils.isEmpty(title)) {
            mTitle.setText("");
        } else {
            mTitle.setText(title);
        }
    }
}
