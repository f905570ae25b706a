/*
 * Shows a two-button prompt whose title, message and button labels are kept in fields and copied
 * into the inflated layout when the dialog is created. The texts come from the five-argument
 * constructor or from setDialog. Either must run before the first show, because onCreate reads
 * them only once. Clicks on the cancel and confirm views go to the dialog itself, which passes
 * each one to its optional listener or else dismisses.
 */
package com.belrovio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrovio.R;

/**
 * 描述：提示Dialog
 */

public class CustomDialog extends Dialog implements View.OnClickListener {

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public interface OnConfirmClickListener{
        void onConfirmClick();
    }

    private OnCancelClickListener cancelClickListener;
    private OnConfirmClickListener confirmClickListener;

    /**
     * Setting a listener hands dismissal over to it; passing null brings back dismiss-on-click.
     */
    public void setOnCancelClickListener(OnCancelClickListener listener){
        this.cancelClickListener=listener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener){
        this.confirmClickListener=listener;
    }

    private String title;

    private String content;

    private String cancel;

    private String confirm;

    private TextView mTvTitle;

    private TextView mTvContent;

    private TextView mBtnCancel;

    private TextView mBtnConfirm;

    private Button mBtnConfirmCenter;

    private int dialogType;

    public static final int NOTICE_DIALOG = 0;
    public static final int CONFIRM_DIALOG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, since findViewById returns null until a content view is set.
        setContentView(R.layout.custom_dialog_layout);
        initView();
        // initData needs the views that initView looked up; after the one-argument constructor all
        // four texts stay null, and so empty, unless setDialog ran first.
        initData();
    }

    /**
     * Leaves every text field null; call setDialog before show to fill them.
     */
    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public CustomDialog(Context context, String title, String content, String cancel, String confirm) {
        super(context, R.style.CustomDialog);
        this.title = title;
        this.content = content;
        this.cancel = cancel;
        this.confirm = confirm;
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.dialog_title);
        mTvContent = (TextView) findViewById(R.id.dialog_content);
        // Cancel and confirm are cast only to TextView, so the layout may use a Button or any
        // other TextView subclass for them.
        mBtnCancel = (TextView) findViewById(R.id.dialog_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm = (TextView) findViewById(R.id.dialog_confirm);
        mBtnConfirm.setOnClickListener(this);
    }

    private void initData() {
        mTvTitle.setText(title);
        mTvContent.setText(content);
        mBtnCancel.setText(cancel);
        mBtnConfirm.setText(confirm);
    }

    /**
     * A set listener decides whether the dialog closes; a button without one dismisses it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_cancel) {
            if(cancelClickListener!=null){
                cancelClickListener.onCancelClick();
            }else{
                dismiss();
            }
        } else if (id == R.id.dialog_confirm) {
            if(confirmClickListener!=null){
                confirmClickListener.onConfirmClick();
            }else{
                dismiss();
            }
        }
    }

    /**
     * Only updates the fields: on a dialog that was already created, the views keep their old
     * texts, because initData runs only from onCreate.
     */
    public void setDialog(String title, String content, String cancel, String confirm) {
        this.title = title;
        this.content = content;
        this.cancel = cancel;
        this.confirm = confirm;

    }

    /**
     * The dialog built here gets no listeners, so tapping either button dismisses it.
     */
    public static void showDialog(Context context,String title, String content, String cancel, String confirm){

        // No reference to the dialog is kept, so a caller cannot attach listeners or dismiss it
        // from code.
        CustomDialog dialog = new CustomDialog(context,title,content,cancel,confirm);
        dialog.show();
    }
}
