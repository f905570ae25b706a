/*
 * Binds a list of reply orders into a RecyclerView: a location, a title and a rounded Glide image,
 * six badges driven by 0/1 flags, tags split from a comma-separated string, and an hours, minutes
 * and seconds countdown per order. Each order's end time is fixed in endTimes at its first bind. A
 * CountDownTimer for what is left is then stored on the holder and in timerMap by order id. The
 * grab and selected buttons are not shown or hidden here; both are handed to the listener at each
 * bind. The listener must be set before binding, and cancelAllTimers stops the stored countdowns.
 */
package com.jallevex.cardandlifestyleedition.data.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.bean.ReplyOrderBean;
import com.jallevex.cardandlifestyleedition.ui.weight.FlowLayout;
import com.jallevex.cardandlifestyleedition.ui.weight.ShadowContainer;
import com.belrovio.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Rows come from schoolorder_item_layout and are filled from dataBeans by position; setdata can
 * replace the list.
 */
public class SchoolOrderAdapter extends RecyclerView.Adapter<SchoolOrderAdapter.MyViewHolder> {
    private Activity activity;
    private List<ReplyOrderBean> dataBeans;
    /**
     * Gets each row's order id with both button views at every bind and is called without a null
     * check, so it must be set before rows bind.
     */
    private onListener listener;

    /**
     * Newest timer per order id, keyed by the id as a string; cancelAllTimers cancels these.
     */
    HashMap<String, CountDownTimer> timerMap=new HashMap<>();
    /**
     * Each order id once, in first-bind order, so cancelAllTimers can look up timerMap.
     */
    ArrayList<String> timerKeyList=new ArrayList<>();
    /**
     * When each order's countdown ends, fixed at its first bind.
     */
    HashMap<ReplyOrderBean,Long> endTimes=new HashMap<>();

    /**
     * Keeps the given list by reference, so the caller's later changes to it appear on the next
     * bind.
     */
    public SchoolOrderAdapter(AppCompatActivity context, List<ReplyOrderBean> data){
        this.activity= context;
        this.dataBeans=data;

    }

    public void setListener(onListener listener ) {
        this.listener = listener;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params only; RecyclerView attaches the row itself.
        View view= LayoutInflater.from(activity).inflate(R.layout.schoolorder_item_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (dataBeans!=null) {
            // Runs on every bind, so for a recycled row the listener is called again for its new
            // order and decides how the two buttons look.
            listener.OnListener(dataBeans.get(position).getId(),holder.btnRobSel,holder.btnRob);
            holder.city.setText(dataBeans.get(position).getCity());
            holder.district.setText(dataBeans.get(position).getDistrict());
            holder.province.setText(dataBeans.get(position).getProvince());
            holder.name.setText(dataBeans.get(position).getModel_info().getTitle());
            Glide.with(activity)
                    .load(dataBeans.get(position).getModel_info().getImg_url())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(4)))
                    .into(holder.img);
            // The font asset is applied to the three countdown fields.
            Typeface typeFace=Typeface.createFromAsset(activity.getAssets(),"fonts/DIN Alternate.ttf");
            holder.shi.setTypeface(typeFace);
            holder.fen.setTypeface(typeFace);
            holder.miao.setTypeface(typeFace);
            //银行和个人等的显示
            if (dataBeans.get(position).getCar()==1){
                // Each badge here is visible only for a flag of exactly 1; any other value sets
                // GONE, clearing what a recycled row showed before.
                holder.car.setVisibility(View.VISIBLE);
            }else {
                holder.car.setVisibility(View.GONE);
            }
            if (dataBeans.get(position).getHouse()==1){
                holder.house.setVisibility(View.VISIBLE);
            }else {
                holder.house.setVisibility(View.GONE);
            }
            if (dataBeans.get(position).getHouse_fund()==1){
                holder.money.setVisibility(View.VISIBLE);
            }else {
                holder.money.setVisibility(View.GONE);
            }
            if (dataBeans.get(position).getInsurance()==1){
                holder.five.setVisibility(View.VISIBLE);
            }else {
                holder.five.setVisibility(View.GONE);
            }
            if (dataBeans.get(position).getOther_bank_credit()==1){
                holder.he.setVisibility(View.VISIBLE);
            }else {
                holder.he.setVisibility(View.GONE);
            }
            if (dataBeans.get(position).getWork_card()==1){
                holder.study.setVisibility(View.VISIBLE);
            }else {
                holder.study.setVisibility(View.GONE);
            }

            //字符串按逗号分隔，得到字符串数组。
            String card_type = dataBeans.get(position).getCard_type();

            // The old tags are cleared first, so a recycled row shows only its own (none for an
            // empty string).
            holder.flowLayout.removeAllViews();
            // Both tests reject only the empty string, so no tags are built for it.
            if (!card_type.equals("")&&(card_type.length()!=0)) {
                // The string is split as it stands, spaces included, so "A, B" gives the tags "A"
                // and " B"; trailing empty pieces are dropped by split.
                List<String> dataList = Arrays.asList(card_type.split(","));
                //设置动态的流式布局
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                //设置布局TextView 之间的外边距
                params.setMargins(10, 5, 10, 12);
                //动态添加textView
                for (int i = 0; i < dataList.size(); i++) {
                    // One TextView per tag; padding is in raw pixels and the text size of 12 is in
                    // sp.
                    TextView tv = new TextView(activity);
                    tv.setPadding(28, 10, 28, 10);
                    tv.setText(dataList.get(i));
                    tv.setTextSize(12);
                    tv.setVisibility(View.VISIBLE);
                    tv.setBackgroundResource(R.drawable.feedback_background);
                    // Every tag reuses this one params object and gets the same 10, 5, 10, 12
                    // pixel margins.
                    tv.setLayoutParams(params);
                    holder.flowLayout.addView(tv, params);
                }
            }

            // The remainder from the bean only seeds the end time at the first bind; later binds
            // recompute it below.
            int remainder = dataBeans.get(position).getRemainder();
            // The end is fixed at the order's first bind, so a later bind counts on from it.
            if (!endTimes.containsKey(dataBeans.get(position))) {
                // elapsedRealtime is unaffected by wall-clock changes, and 1000L keeps the product
                // in long; remainder 60 at 200,000 ms elapsed stores 260,000.
                endTimes.put(dataBeans.get(position), SystemClock.elapsedRealtime() + remainder * 1000L);
            }
            // Whole seconds left, truncated toward zero: end 260,000 at now 230,500 gives 29;
            // under one second left gives 0.
            remainder = (int) ((endTimes.get(dataBeans.get(position)) - SystemClock.elapsedRealtime()) / 1000);
            LogUtil.d("schoolrem---->"+remainder);
            // The order id as a string is the key into timerMap and timerKeyList.
            String timerKey =String.valueOf(dataBeans.get(position).getId())     ;
            if (!timerKeyList.contains(timerKey)){
                timerKeyList.add(timerKey);
            }
            // Stops the countdown of whatever order this recycled holder showed before, so it no
            // longer writes into these views.
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
            // A negative value, a second or more past the end, takes the else branch;
            // CountDownTimer.start() then calls onFinish at once, which also shows 00 in every
            // field.
            if (remainder == 0) {//如果一开始就是0，则直接显示00：00：00
                LogUtil.d("schoolrem1---->"+remainder);
                holder.shi.setText("00");
                holder.fen.setText("00");
                holder.miao.setText("00");
            } else {
                LogUtil.d("schoolrem2---->"+remainder);
                // Ticks about once a second over the time left, updating this holder's three
                // fields.
                holder.countDownTimer = new CountDownTimer(remainder *1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long dayStamp = 24 * 60 * 60 * 1000;
                        long hourStamp = 60 * 60 * 1000;
                        long minuteStamp = 60 * 1000;
                        long secondStamp = 1000;
                        // Example: 7,384,000 ms left gives day 0, hour 2 (7,200,000), minute 3
                        // (180,000) and second 4; splitting off days first keeps hour below 24.
                        long day = millisUntilFinished / dayStamp;
                        long hour = (millisUntilFinished - day * dayStamp) / hourStamp;
                        long minute = (millisUntilFinished - day * dayStamp - hour * hourStamp) / minuteStamp;
                        long second = (millisUntilFinished - day * dayStamp - hour * hourStamp - minute * minuteStamp) / secondStamp;
                        String H = String.valueOf(hour);
                        String M = String.valueOf(minute);
                        String S = String.valueOf(second);
                        // A single digit gets a leading zero, so 4 shows as 04.
                        if (H.length() == 1) {
                            H = "0" + H;
                        }
                        if (M.length() == 1) {
                            M = "0" + M;
                        }
                        if (S.length() == 1) {
                            S = "0" + S;
                        }
                        holder.shi.setText(H);
                        holder.fen.setText(M);
                        holder.miao.setText(S);
                    }

                    @Override
                    public void onFinish() {
                        // Only the digits are reset at the end; the buttons are left as the
                        // listener set them.
                        holder.shi.setText("00");
                        holder.fen.setText("00");
                        holder.miao.setText("00");
                    }
                }.start();
                // Replaces any earlier timer stored for this id.
                timerMap.put(timerKey,holder.countDownTimer);
            }
        }
    }

    //取消所有倒计时任务
    public void cancelAllTimers(){
        // Cancels the timer stored under each known id; ids whose rows never started a timer have
        // no map entry and are passed over.
        for (int i=0;i<timerKeyList.size();i++){
            if (timerKeyList.get(i)!=null&&timerMap.get(timerKeyList.get(i))!=null){
                CountDownTimer countDownTimer=timerMap.get(timerKeyList.get(i));
                if (countDownTimer!=null)
                    countDownTimer.cancel();
            }
        }

    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    public void setdata(List<ReplyOrderBean> dataBeans){
        // Replaces the list without notifying the RecyclerView, so the caller has to trigger the
        // refresh; end times already in endTimes are kept.
        this.dataBeans=dataBeans;
    }
    /**
     * Holds the row's views, looked up once at creation, and the countdown currently bound to the
     * row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private final ShadowContainer btnRob;
        private final ShadowContainer btnRobSel;
        private final TextView name;
        private final ImageView img;
        private final TextView district;
        private final TextView province;
        private final TextView city;
        private final TextView shi;
        private final TextView fen;
        private final TextView miao;
        private final RelativeLayout car;
        private final RelativeLayout five;
        private final RelativeLayout he;
        private final RelativeLayout house;
        private final RelativeLayout study;
        private final RelativeLayout money;
        /**
         * Set whenever a bind starts a countdown and cancelled at this holder's next bind.
         */
        private CountDownTimer countDownTimer;

        private final FlowLayout flowLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            btnRob = itemView.findViewById(R.id.schoolorder_item_btnRob);
            btnRobSel = itemView.findViewById(R.id.schoolorder_item_btnRobSel);
            name = itemView.findViewById(R.id.schoolorder_item_name);
            img = itemView.findViewById(R.id.schoolorder_item_img);
            district = itemView.findViewById(R.id.schoolorder_item_district);
            province = itemView.findViewById(R.id.schoolorder_item_province);
            city = itemView.findViewById(R.id.schoolorder_item_city);
            shi = itemView.findViewById(R.id.schoolorder_item_shi);
            fen = itemView.findViewById(R.id.schoolorder_item_fen);
            miao = itemView.findViewById(R.id.schoolorder_item_miao);
            car = itemView.findViewById(R.id.schoolorder_item_relCar);
            five = itemView.findViewById(R.id.schoolorder_item_relFive);
            he = itemView.findViewById(R.id.schoolorder_item_relHe);
            house = itemView.findViewById(R.id.schoolorder_item_relHouse);
            study = itemView.findViewById(R.id.schoolorder_item_relStudy);
            money = itemView.findViewById(R.id.schoolorder_item_relMoney);
            flowLayout = itemView.findViewById(R.id.schoolorder_item_flow);
        }
    }

    public interface onListener{
        /**
         * Called at each bind with the order id and the row's selected and grab button containers.
         */
        void  OnListener(int id,ShadowContainer btnRobSel,ShadowContainer btnRob);
    }
}
