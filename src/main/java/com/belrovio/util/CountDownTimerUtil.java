/*
 * Locks a "get again" TextView while a CountDownTimer runs, showing the remaining seconds in grey,
 * then makes it clickable again with its plain label and the app colour; the caller starts it with
 * start().
 */
package com.belrovio.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.belrovio.R;

//重新获取倒计时
public class CountDownTimerUtil extends CountDownTimer {
    private TextView textView;
    public CountDownTimerUtil(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView=textView;
    }

    public void onTick(long millisUntilFinished) {     //计时过程
        textView.setClickable(false); //防止重复点击
        // Integer division drops the fraction, so 59500 ms left shows as 59.
        textView.setText( millisUntilFinished / 1000 + "秒后重新获取");
        textView.setTextColor(Color.parseColor("#999999"));
    }

    public void onFinish() {         //计时完毕时触发
        textView.setClickable(true);
        textView.setText("重新获取");
        textView.setTextColor(textView.getResources().getColor(R.color.colorAppThem));
    }
}
