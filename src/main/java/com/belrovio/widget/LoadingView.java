/*
 * Non-cancelable loading indicator: the constructors inflate dialog_loading and wrap it in an
 * inner AlertDialog with a transparent window background, and show() and dismiss() act on that
 * inner dialog instead of the Dialog this class extends. changePrompt rewrites the text shown in
 * the same inflated view. onCreate prepares the base dialog's own window and schedules dismiss()
 * after two seconds.
 */
package com.belrovio.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrovio.R;

/**
 * Description: 加载动画
 */

public class LoadingView extends Dialog {

    /**
     * Inflated layout held by the inner AlertDialog; changePrompt looks up its text view here.
     */
    private View mView;
    private Context mContext;
    private AlertDialog mAlertDialog;

    public LoadingView(Context context) {
        super(context);
        this.mView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        this.mContext = context;
        this.mAlertDialog = new AlertDialog.Builder(mContext, R.style.loadingView)
                .setView(this.mView)
                .setCancelable(false).create();         //设置为不可取消

        // A transparent decor background leaves only the layout's own drawing visible.
        mAlertDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(mContext, R.layout.dialog_loading, null));
        TextView textView = (TextView) this.findViewById(R.id.dialog_btn_comfirm);

        //如果设置成不能取消，当点击屏幕外时，则不能取消显示
        setCanceledOnTouchOutside(false);

        // FLAG_ALT_FOCUSABLE_IM inverts how this window interacts with the soft keyboard relative
        // to its focusability.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);

        //2秒后自动关闭
        Handler handler = new Handler();
        // The Handler binds to the calling thread's looper; after 2000 ms the overridden dismiss()
        // closes the inner AlertDialog if it is still showing.
        handler.postDelayed(new Runnable()

                {
                    @Override
                    public void run() {
                    dismiss();
                }
                }

                , 2000);

    }

    public LoadingView(Context context, String prompt) {
        super(context);
        this.mContext = context;
        this.mView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView textView = this.mView.findViewById(R.id.loading_dialog_text_view);
        textView.setText(prompt);

        this.mAlertDialog = new AlertDialog.Builder(mContext, R.style.loadingView).setView(this.mView).setCancelable(false).create();         //设置为不可取消
        mAlertDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
    }

    public void changePrompt(String prompt) {
        TextView textView = this.mView.findViewById(R.id.loading_dialog_text_view);
        textView.setText(prompt);
    }

    @Override
    public void show() {
        // The isShowing guard makes repeated show() calls no-ops, and dismiss() is guarded the
        // same way.
        if (!this.mAlertDialog.isShowing()) {
            this.mAlertDialog.show();
        }
    }

    @Override
    public void dismiss() {
        if (this.mAlertDialog.isShowing()) {
            this.mAlertDialog.dismiss();
        }
    }
}
