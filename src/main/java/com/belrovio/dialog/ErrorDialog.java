/*
 * Shows one message in a layout inflated from the stored context and dismisses itself two seconds
 * after it is created. setMessage returns the dialog so it can be chained, and it must be called
 * before the first show, because onCreate copies the message into the view once.
 */
package com.belrovio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrovio.R;

public class ErrorDialog extends Dialog {
    private Context context;
    private String message;
    public ErrorDialog(Context context) {
        super(context);
        this.context=context;
    }

    public ErrorDialog(Context context, int theme) {
        super(context, theme);
        this.context=context;
    }

    protected ErrorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    public ErrorDialog setMessage(String message){
        this.message=message;
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v= View.inflate(context,R.layout.auto_dialog,null);
        setContentView(v);
        // The message goes into the view with id dialog_btn_comfirm, looked up after
        // setContentView so that the lookup can find it.
        TextView mtv=(TextView)findViewById(R.id.dialog_btn_comfirm);
        mtv.setText(message);
        // Taps outside do not close the dialog; the timer or the back key does.
        setCanceledOnTouchOutside(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        // 2秒后自动关闭
        Handler mHandler=new Handler();
        // The Handler binds to the looper of the thread running onCreate, normally the main
        // thread, so dismiss runs there; the two seconds count from creation, not from each later
        // show.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },2000);
    }
}
