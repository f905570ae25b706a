/*
 * Binds a list of order rows into a RecyclerView, each showing a location, a title and a rounded
 * image loaded with Glide, six badges driven by 0/1 flags, tags split from a comma-separated
 * string, and an hours, minutes and seconds countdown. onBindViewHolder fixes each order's end
 * time in endTimes at its first bind, then starts a CountDownTimer for the time still left. It
 * stores that timer on the holder and in timerMap under the order id. When the countdown is at
 * zero or finishes, the grab button is hidden and the selected-state view shown. The owner sets
 * the listener before rows bind and calls onDestroy on leaving, which cancels the stored timers.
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
import com.jallevex.cardandlifestyleedition.data.bean.RobOrderBean;
import com.jallevex.cardandlifestyleedition.ui.weight.FlowLayout;
import com.belrovio.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Rows are inflated from roborder_item_layout and filled from dataBeans by position; the list can
 * be swapped through setdata.
 */
public class RobOrderAdapter extends RecyclerView.Adapter<RobOrderAdapter.MyViewHolder>{

    private Activity activity;
    private List<RobOrderBean.ListBean> dataBeans;
    /**
     * Receives each row's order id, grab_time and selected-state view at every bind; it is called
     * without a null check, so it has to be set before the first row binds.
     */
    private onListener listener;


    /**
     * Latest timer started for each order id, keyed by the id as a string; a later bind of the
     * same id replaces the entry, and onDestroy cancels what it holds.
     */
    HashMap<String,CountDownTimer> timerMap=new HashMap<>();
    /**
     * Each order id once, in the order first bound; onDestroy walks this list to reach the timers
     * in timerMap.
     */
    ArrayList<String> timerKeyList=new ArrayList<>();
    /**
     * When each order's countdown ends, fixed at its first bind, so a later bind counts on from it.
     */
    HashMap<RobOrderBean.ListBean,Long> endTimes=new HashMap<>();

    /**
     * The list is kept by reference, so changes the caller makes to it show at the next bind.
     */
    public RobOrderAdapter(AppCompatActivity context, List<RobOrderBean.ListBean> data){
        this.activity= context;
        this.dataBeans=data;

    }




    public void setListener(onListener listener ) {
        this.listener = listener;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, as RecyclerView
        // attaches the row itself.
        View view= LayoutInflater.from(activity).inflate(R.layout.roborder_item_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (dataBeans!=null) {
            // Runs on every bind, including rebinds of a recycled row, so the listener can be
            // called several times for the same order.
            listener.OnListener(dataBeans.get(position).getId(),dataBeans.get(position).getGrab_time(),holder.btnRobSel);
            holder.city.setText(dataBeans.get(position).getCity());
            holder.district.setText(dataBeans.get(position).getDistrict());
            holder.province.setText(dataBeans.get(position).getProvince());
            holder.name.setText(dataBeans.get(position).getModel_info().getTitle());
            Glide.with(activity)
                    .load(dataBeans.get(position).getModel_info().getImg_url())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(4)))
                    .into(holder.img);
            //设置字体
            Typeface typeFace=Typeface.createFromAsset(activity.getAssets(),"fonts/DIN Alternate.ttf");
            // The same font goes on the three fields the countdown writes its digits into.
            holder.shi.setTypeface(typeFace);
            holder.fen.setTypeface(typeFace);
            holder.miao.setTypeface(typeFace);
            //银行和个人等的显示
            if (dataBeans.get(position).getCar()==1){
                // Each badge here is shown only when its flag is exactly 1; any other value sets
                // GONE, so the badge takes no space and a recycled row drops a badge it showed for
                // an earlier order.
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
            LogUtil.d("card_type----->"+card_type);

            // The old tags are cleared first, so a recycled row shows only its own (none for an
            // empty string).
            holder.flowLayout.removeAllViews();
            if (!card_type.equals("")&&(card_type.length()!=0)) {
                // Spaces are stripped before splitting, so "A, B" becomes "A,B" and gives the two
                // tags "A" and "B"; a trailing comma adds no empty tag, since String.split drops
                // trailing empty strings.
                card_type = card_type.replace(" ", "");
                List<String> dataList = Arrays.asList(card_type.split(","));
                //设置动态的流式布局
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                //设置布局TextView 之间的外边距
                params.setMargins(10, 5, 10, 12);
                //动态添加textView
                for (int i = 0; i < dataList.size(); i++) {
                    // One TextView per tag; setPadding takes raw pixels, while setTextSize(12) is
                    // in sp.
                    TextView tv = new TextView(activity);
                    tv.setPadding(28, 10, 28, 10);
                    tv.setText(dataList.get(i));
                    tv.setTextSize(12);
                    tv.setVisibility(View.VISIBLE);
                    tv.setBackgroundResource(R.drawable.feedback_background);
                    // All tags share this one params object, so each gets the same 10, 5, 10, 12
                    // pixel margins.
                    tv.setLayoutParams(params);
                    holder.flowLayout.addView(tv, params);
                }
            }

            //倒计时, to the end fixed at the order's first bind, so a rebind counts on from it
            int remainder = dataBeans.get(position).getRemainder();
            // An order seen before keeps its first end time, so scrolling it away and back does
            // not restart from getRemainder(); the lookup uses the bean as a HashMap key, so it
            // depends on that bean's equals and hashCode.
            if (!endTimes.containsKey(dataBeans.get(position))) {
                // elapsedRealtime does not jump when the wall clock is changed; the 1000L keeps
                // the product in long. Example: remainder 90 at elapsed 500,000 ms stores an end
                // of 590,000.
                endTimes.put(dataBeans.get(position), SystemClock.elapsedRealtime() + remainder * 1000L);
            }
            // Whole seconds still left, truncated toward zero: with end 590,000 and now 560,400
            // this gives 29 (29.6 s); with under a second left it gives 0 and the row takes the
            // zero branch.
            remainder = (int) ((endTimes.get(dataBeans.get(position)) - SystemClock.elapsedRealtime()) / 1000);
            String timerKey =String.valueOf(dataBeans.get(position).getId())     ;
            if (!timerKeyList.contains(timerKey)){
                timerKeyList.add(timerKey);
            }
            // A recycled holder may still be running the timer of the order it showed before;
            // without this cancel that timer would keep writing its digits and button states into
            // this row.
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }

            // Once the end is a second or more past, the value is negative and goes to the else
            // branch, where CountDownTimer.start() calls onFinish at once, leaving the row in this
            // same state.
            if (remainder == 0) {//如果一开始就是0 则直接显示00：00：00并且显示已抢单
                holder.btnRob.setVisibility(View.GONE);
                holder.btnRobSel.setVisibility(View.VISIBLE);
                holder.shi.setText("00");
                holder.fen.setText("00");
                holder.miao.setText("00");
            } else {
                // The grab button is shown again here because a recycled row may have had it
                // hidden for an earlier order.
                holder.btnRob.setVisibility(View.VISIBLE);
                holder.btnRobSel.setVisibility(View.GONE);
                // Ticks about once a second over the time left and writes the digits into this
                // holder's views.
                holder.countDownTimer = new CountDownTimer(remainder *1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long dayStamp = 24 * 60 * 60 * 1000;
                        long hourStamp = 60 * 60 * 1000;
                        long minuteStamp = 60 * 1000;
                        long secondStamp = 1000;
                        // Example: 3,725,000 ms left gives day 0, hour 1 (3,600,000), minute 2
                        // (120,000) and second 5; days are split off first, so hour stays below
                        // 24.
                        long day = millisUntilFinished / dayStamp;
                        long hour = (millisUntilFinished - day * dayStamp) / hourStamp;
                        long minute = (millisUntilFinished - day * dayStamp - hour * hourStamp) / minuteStamp;
                        long second = (millisUntilFinished - day * dayStamp - hour * hourStamp - minute * minuteStamp) / secondStamp;
                        String H = String.valueOf(hour);
                        String M = String.valueOf(minute);
                        String S = String.valueOf(second);
                        // Single digits get a leading zero, so 5 is shown as 05 and each field
                        // keeps two characters.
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
                        // At the end the row goes to the same state as the zero branch: 00 in all
                        // three fields, with the selected view in place of the grab button.
                        holder.shi.setText("00");
                        holder.fen.setText("00");
                        holder.miao.setText("00");
                        holder.btnRob.setVisibility(View.GONE);
                        holder.btnRobSel.setVisibility(View.VISIBLE);
                    }
                }.start();
                // Only this newest timer is kept for the id, replacing any earlier one.
                timerMap.put(timerKey,holder.countDownTimer);
            }
        }
    }

    //退出终止所有定时任务
    public void onDestroy(){
        // Cancels the timer stored for each known id; the null checks pass over ids whose rows
        // only took the zero branch and so never stored a timer.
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

    public void setdata(List<RobOrderBean.ListBean> dataBeans){
        // Swaps the list without notifying the RecyclerView, so the caller follows with a notify
        // call; endTimes keeps the end times of beans bound before.
        this.dataBeans=dataBeans;
    }
    /**
     * Holds the row's views, looked up once when the holder is created, plus the countdown now
     * driving the row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private final TextView btnRob;
        private final TextView btnRobSel;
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
         * Set at each bind that starts a countdown and cancelled at the next bind of this holder,
         * whichever order it then shows.
         */
        private CountDownTimer countDownTimer;
        private final FlowLayout flowLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            btnRob = itemView.findViewById(R.id.roborder_item_btnRob);
            btnRobSel = itemView.findViewById(R.id.roborder_item_btnRobSel);
            name = itemView.findViewById(R.id.roborder_item_name);
            img = itemView.findViewById(R.id.roborder_item_img);
            district = itemView.findViewById(R.id.roborder_item_district);
            province = itemView.findViewById(R.id.roborder_item_province);
            city = itemView.findViewById(R.id.roborder_item_city);
            shi = itemView.findViewById(R.id.roborder_item_shi);
            fen = itemView.findViewById(R.id.roborder_item_fen);
            miao = itemView.findViewById(R.id.roborder_item_miao);
            car = itemView.findViewById(R.id.roborder_item_relCar);
            five = itemView.findViewById(R.id.roborder_item_relFive);
            he = itemView.findViewById(R.id.roborder_item_relHe);
            house = itemView.findViewById(R.id.roborder_item_relHouse);
            study = itemView.findViewById(R.id.roborder_item_relStudy);
            money = itemView.findViewById(R.id.roborder_item_relMoney);
            flowLayout = itemView.findViewById(R.id.roborder_item_flow);
        }
    }

    /**
     * Called at each bind with the order's id, its grab_time and the selected-state TextView of
     * that row.
     */
    public interface onListener{
        void  OnListener(int id,int grab_time,TextView tv);
    }
}
