/*
 * Binds ReplyOrderBean orders into rows of replyorder_item_layout, each showing the location, the
 * model title and image, six 0/1 badges, card-type tags, and a live hours, minutes and seconds
 * countdown. Each order's end moment is fixed in endTimes at its first bind from getRemainder()
 * and SystemClock.elapsedRealtime(). Every later bind starts a fresh CountDownTimer on the holder
 * for the time still left, first cancelling the holder's previous one. Timers are also recorded by
 * order id in timerMap, with the ids kept in timerKeyList, so that onDestroy can cancel them. On
 * each bind, the order id and both grab buttons go to the onListener, which must therefore be set
 * before any row binds.
 */
package com.jallevex.cardandlifestyleedition.data.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class ReplyOrderAdapter extends RecyclerView.Adapter<ReplyOrderAdapter.MyViewHolder> {
    /**
     * Maps the order id, as text, to the latest timer started for it; rebinding the same id
     * overwrites the entry.
     */
    HashMap<String,CountDownTimer> timerMap = new HashMap<>();
    /**
     * Distinct order-id keys in first-bind order, which onDestroy walks to find the timers in
     * timerMap.
     */
    ArrayList<String> timerKeyList = new ArrayList<>();
    /**
     * When each order's countdown ends, fixed at its first bind, so a later bind counts on from it.
     */
    HashMap<ReplyOrderBean,Long> endTimes = new HashMap<>();
    private Activity activity;
    /**
     * The list shown, held by the reference given; setdata replaces it.
     */
    private List<ReplyOrderBean> dataBeans;
    /**
     * Called on every bind with no null check, so setListener has to run before the first bind.
     */
    private onListener listener;
    public ReplyOrderAdapter(AppCompatActivity activity, List<ReplyOrderBean> dataBeans) {
        this.activity = activity;
        this.dataBeans = dataBeans;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.replyorder_item_layout, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Each bind first passes the order id and both grab buttons to the listener, so the caller
        // can attach their click handling for this row.
        if (dataBeans!=null){

            //抢单按钮的点击事件
            listener.OnListener(dataBeans.get(position).getId(),holder.btnRobSel,holder.btnRob);
            // Province, city and district go into three separate fields here, unlike a single
            // joined string.
            holder.city.setText(dataBeans.get(position).getCity());
            holder.district.setText(dataBeans.get(position).getDistrict());
            holder.province.setText(dataBeans.get(position).getProvince());
            holder.name.setText(dataBeans.get(position).getModel_info().getTitle());
            // The model image gets 4 px rounded corners.
            Glide.with(activity)
                    .load(dataBeans.get(position).getModel_info().getImg_url())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(4)))
                    .into(holder.img);
            // The DIN Alternate font is loaded from assets on each bind and applied only to the
            // three countdown fields: shi, fen and miao.
            Typeface typeFace =
                    Typeface.createFromAsset(activity.getAssets(),"fonts/DIN Alternate.ttf");
            holder.shi.setTypeface(typeFace);
            holder.fen.setTypeface(typeFace);
            holder.miao.setTypeface(typeFace);
            // Each flag shows its badge only when it equals 1, and any other value sets GONE; both
            // branches run, so a recycled row keeps nothing from its previous order.
            if (dataBeans.get(position).getCar()==1){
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
            // Spaces are stripped and the rest is split on commas, so "A, B" gives tags "A" and
            // "B"; existing tags are removed first so a reused row shows only its own.
            String card_type = dataBeans.get(position).getCard_type();
            holder.flowLayout.removeAllViews();
            if (!card_type.equals("") && card_type.length() != 0) {
                card_type = card_type.replace(" ", "");
                String[] types = card_type.split(",");
                List<String> asList = Arrays.asList(types);
                // One LayoutParams with margins of 10, 5, 10 and 12 px is shared by all tags in
                // this row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 5, 10, 12);
                for (int i = 0; i < asList.size(); i++) {

                    TextView text = new TextView(activity);
                    text.setPadding(28, 10, 28, 10);
                    text.setText(asList.get(i));
                    text.setTextSize(12);
                    text.setVisibility(View.VISIBLE);
                    text.setBackgroundResource(R.drawable.feedback_background);
                    text.setLayoutParams(params);
                    holder.flowLayout.addView(text, params);
                }
            }
            // Remaining time in seconds, counted from the end fixed at the order's first bind so a
            // rebind goes on from it; a timer is built only when it is nonzero.
            int time = dataBeans.get(position).getRemainder();
            // An order with a remainder of 90 s, first bound at an elapsedRealtime of 10,000 ms,
            // gets an end of 100,000; a rebind at 40,000 ms then gives (100,000 - 40,000) / 1000 =
            // 60 s.
            if (!endTimes.containsKey(dataBeans.get(position))) {
                endTimes.put(dataBeans.get(position), SystemClock.elapsedRealtime() + time * 1000L);
            }
            // Integer division drops partial seconds, so 59,900 ms left becomes 59.
            time = (int) ((endTimes.get(dataBeans.get(position)) - SystemClock.elapsedRealtime()) / 1000);
            LogUtil.d("replyrem----->"+time);
            // The order id as text keys both timerMap and timerKeyList; the empty branch below
            // just avoids adding an id twice.
            String timerKey = String.valueOf(dataBeans.get(position).getId());
            if (timerKeyList.contains(timerKey)){
            }else {
                timerKeyList.add(timerKey);
            }
            // Cancelling the holder's old timer matters for recycled rows, since otherwise the
            // previous order's ticks would keep writing into this row's fields alongside the new
            // timer.
            if (holder.countDownTimer!=null){
                holder.countDownTimer.cancel();
            }
            // At zero, the fields show 00 00 00 and no timer is started; the holder's previous
            // timer has already been cancelled.
            if(time==0){
                LogUtil.d("replyrem----->"+time);
                holder.shi.setText("00");
                holder.fen.setText("00");
                holder.miao.setText("00");
            }else{
                LogUtil.d("replyrem1----->"+time);
                // Both the total, time * 1000, and the one-second tick interval are in
                // milliseconds.
                holder.countDownTimer = new CountDownTimer(time*1000,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        //一天的毫秒数
                        long dayMills = (1 * 60 * 60 * 24) * 1000;
                        //已经过去的天数
                        long passDays = millisUntilFinished / dayMills;
                        // Whole days are dropped before splitting, so 3,725,000 ms left gives hour
                        // 1, minute 2 and second 5, while 90,000,000 ms (25 h) shows as 01 00 00.
                        long endTime = millisUntilFinished - passDays * dayMills;
                        //小时
                        long hour = (endTime / DateUtils.HOUR_IN_MILLIS);
                        //分钟
                        long minute = (endTime - hour * DateUtils.HOUR_IN_MILLIS) / (60 * 1000);
                        //秒数
                        long second = (endTime - hour * DateUtils.HOUR_IN_MILLIS - minute * 60 * 1000) / 1000;
                        // Single digits get a leading zero, so 5 becomes "05"; values of two or
                        // more digits stay as they are.
                        String h = String.valueOf(hour);
                        if (h.length() == 1) {
                            h = "0" + h;
                        } else {
                            h = "" + h;
                        }
                        String m = String.valueOf(minute);
                        if (m.length() == 1) {
                            m = "0" + m;
                        } else {
                            m = "" + m;
                        }
                        String s = String.valueOf(second);
                        if (s.length() == 1) {
                            s = "0" + s;
                        } else {
                            s = "" + s;
                        }
                        // shi, fen and miao receive the hour, minute and second text respectively.
                        holder.shi.setText(h);
                        holder.fen.setText(m);
                        holder.miao.setText(s);
                    }

                    @Override
                    public void onFinish() {
                        // When the count runs out, all three fields settle at 00.
                        holder.shi.setText("00");
                        holder.fen.setText("00");
                        holder.miao.setText("00");
                    }
                }.start();
                // Stores this timer under the order id, replacing any earlier entry for that id,
                // so onDestroy can reach it.
                timerMap.put(timerKey,holder.countDownTimer);
            }
        }

    }
    /**
     * Walks timerKeyList and cancels the timer that timerMap holds for each id, skipping null keys
     * and ids without a timer; both collections are left unchanged.
     */
    public void onDestroy(){
        for (int i = 0; i <timerKeyList.size() ; i++) {
            if (timerKeyList.get(i) == null) {

            }else if (timerMap.get(timerKeyList.get(i))==null){

            }else {
                CountDownTimer countDownTimer = timerMap.get(timerKeyList.get(i));
                if (countDownTimer==null){

                }else{
                    countDownTimer.cancel();
                }
            }
        }

    }
    @Override
    public int getItemCount() {
        // The row count is the size of whichever list the constructor or setdata last set.
        return dataBeans.size();

    }
    /**
     * This only replaces the reference, so the caller must notify the adapter for rows to change;
     * endTimes keeps its entries for earlier beans.
     */
    public void setdata(List<ReplyOrderBean> dataBeans){
        this.dataBeans = dataBeans;
    }
    public void setListener(onListener listener) {
        this.listener = listener;
    }
    public interface onListener{
        /**
         * Implemented by the caller, which receives the order id and both grab buttons of each
         * bound row.
         */
        public void OnListener(int id,ShadowContainer btnRobSel,ShadowContainer btnRob);
    }

    /**
     * Looks up all row views once at creation and also carries the row's current countdown timer
     * between binds.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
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
         * The timer currently driving this row's countdown; it is the only non-final field because
         * each bind replaces it.
         */
        private CountDownTimer countDownTimer;
        private final FlowLayout flowLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            btnRob = itemView.findViewById(R.id.replyorder_item_btnRob);
            btnRobSel = itemView.findViewById(R.id.replyorder_item_btnRobSel);
            name = itemView.findViewById(R.id.replyorder_item_name);
            img = itemView.findViewById(R.id.replyorder_item_img);
            district = itemView.findViewById(R.id.replyorder_item_district);
            province = itemView.findViewById(R.id.replyorder_item_province);
            city = itemView.findViewById(R.id.replyorder_item_city);
            shi = itemView.findViewById(R.id.replyorder_item_shi);
            fen = itemView.findViewById(R.id.replyorder_item_fen);
            miao = itemView.findViewById(R.id.replyorder_item_miao);
            car = itemView.findViewById(R.id.replyorder_item_relCar);
            five = itemView.findViewById(R.id.replyorder_item_relFive);
            he = itemView.findViewById(R.id.replyorder_item_relHe);
            house = itemView.findViewById(R.id.replyorder_item_relHouse);
            study = itemView.findViewById(R.id.replyorder_item_relStudy);
            money = itemView.findViewById(R.id.replyorder_item_relMoney);
            flowLayout = itemView.findViewById(R.id.replyorder_item_flow);
        }

    }
}
