package com.belrovio.base.baseclass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belrovio.base.mvp.presenter.BasePresenter;

/**
 * Base of every tab page. onCreateView inflates the layout into rootView, creates the presenter,
 * then runs initView, initListener and initData in that order, so all is ready before onResume.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    /**
     * The hosting activity; every host is a BaseActivity.
     */
    protected AppCompatActivity mActivity;
    protected View rootView;
    private P presenter;

    public abstract int initLayoutId();

    public abstract void initView();

    public abstract void initVarisble();

    public abstract void initData();

    public abstract void initListener();

    public abstract P initPresenter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = (AppCompatActivity) getActivity();
        rootView = inflater.inflate(initLayoutId(), container, false);
        presenter = initPresenter();
        initVarisble();
        initView();
        initListener();
        initData();
        return rootView;
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * Shows the page's own content once data has arrived.
     */
    public void showContent() {
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroyView();
    }
}
