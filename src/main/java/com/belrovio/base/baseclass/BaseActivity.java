package com.belrovio.base.baseclass;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belrovio.base.mvp.presenter.BasePresenter;
import com.belrovio.base.mvp.view.BaseView;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.permissionImpl.IPermissonImpl;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of every screen. onCreate sets the layout, creates the presenter, sets the status bar,
 * then runs initView, initListener and initData in that order. The activity is kept in
 * ActivityManager from onCreate to onDestroy.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView, View.OnClickListener {

    private static final int PERMISSION_REQUEST_CODE = 1000;

    protected P presenter;

    /**
     * The pending permission request; a new request replaces it.
     */
    private String[] permGroup;
    private String permTip;
    private IPermissonImpl permCallback;

    public abstract int initLayoutId();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    public abstract void initVariable();

    public abstract P initPresenter();

    public abstract String setActivityTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        setContentView(initLayoutId());
        presenter = initPresenter();
        initVariable();
        setStatusBarColor();
        initView();
        initListener();
        initData();
    }

    /**
     * White status bar with dark icons; screens override it for their own look.
     */
    public void setStatusBarColor() {
        ImmersionBar.with(this).statusBarColor(android.R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Asks for the permissions not yet granted. When all are granted already, hasPermissions runs
     * at once with isAll true; otherwise the system answer comes to onRequestPermissionsResult.
     */
    public void requestPermission(String[] permGroup, String tip, IPermissonImpl callback) {
        this.permGroup = permGroup;
        this.permTip = tip;
        this.permCallback = callback;
        List<String> missing = new ArrayList<>();
        for (String permission : permGroup) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.hasPermissions(Arrays.asList(permGroup), true, tip);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Granted ones go to hasPermissions (isAll when none is denied), denied ones to noPermission,
     * flagged "do not ask again" when the system would no longer show its prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || permCallback == null) {
            return;
        }
        List<String> answered = Arrays.asList(permissions);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean doNotAskAgain = false;
        for (String permission : permGroup) {
            int i = answered.indexOf(permission);
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
                    || (i >= 0 && i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                doNotAskAgain |= !ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
        }
        IPermissonImpl callback = permCallback;
        permCallback = null;
        if (!granted.isEmpty()) {
            callback.hasPermissions(granted, denied.isEmpty(), permTip);
        }
        if (!denied.isEmpty()) {
            callback.noPermission(denied, doNotAskAgain, permTip, this);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
