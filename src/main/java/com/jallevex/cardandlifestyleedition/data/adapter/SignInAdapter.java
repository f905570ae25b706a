/*
 * Shows a list of daily sign-in entries (SginInBean) in a RecyclerView and lets the user claim the
 * current day. getItemViewType picks one of two row layouts by position, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills in the day and points text and sets
 * colours and icon from each entry's checked flag. A tap compares the tapped position with
 * SignInBean.getDays() and is_signed, then marks the entry checked and reports the position to the
 * listener set through setOnSignInItemClickListener. The constructor stores the caller's list and
 * SignInBean references, so both are shared with the caller.
 */
package com.jallevex.cardandlifestyleedition.data.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.bean.SginInBean;
import com.jallevex.cardandlifestyleedition.data.bean.SignInBean;
import com.belrovio.dialog.ErrorDialog;
import com.belrovio.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SignInAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two view-type values returned by getItemViewType; onCreateViewHolder branches on the
     * same constants to choose a layout.
     */
    private final int TYPRONE = 1;
    private final int TYPETWO = 2;
    /**
     * Entries indexed by adapter position; the click handler treats the position itself as a day
     * index when comparing it with signInBean.getDays().
     */
    private List<SginInBean> list;
    private Context context;
    /**
     * Sign-in state; only its days and is_signed values decide whether a tap on an unchecked row
     * is accepted.
     */
    private SignInBean signInBean;
    /**
     * Stays null until setOnSignInItemClickListener is called; the click handler checks for null,
     * so a tap still marks the entry with no listener set.
     */
    private OnSignInItemClickListener onSignInItemClickListener;


    public SignInAdapter(ArrayList<SginInBean> list, Context context, SignInBean signInBean) {
        this.list = list;
        this.context = context;
        this.signInBean = signInBean;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which only ever returns TYPRONE or TYPETWO.
        if (viewType == TYPRONE) {
            View view = LayoutInflater.from(context).inflate(R.layout.signin_item1_layout, parent, false);
            return new MyViewHolder(view);
        } else if (viewType == TYPETWO) {
            View view = LayoutInflater.from(context).inflate(R.layout.signin_item2_layout, parent, false);
            return new MyViewHolder2(view);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The holder class follows the view type: every position except 6 gets MyViewHolder, and
        // position 6 gets MyViewHolder2. Both branches write "第<day>天" and "<integral>积分" from the
        // entry at this position.
        if (holder instanceof MyViewHolder) {
            MyViewHolder holder1 = (MyViewHolder) holder;
            holder1.signItem1day.setText("第" + list.get(position).getDay() + "天");
            holder1.signItem1Integral.setText(list.get(position).getIntegral() + "积分");
            // Each branch sets the background, both text colours and the icon in both cases,
            // because a recycled holder keeps the styling of the row it showed before.
            if (list.get(position).isIschecked()) {
                LogUtil.d("ischecked" + list.get(position).isIschecked());
                holder.itemView.setBackgroundResource(R.drawable.signin_item2_shape);
                holder1.signItem1day.setTextColor(Color.WHITE);
                holder1.signItem1Integral.setTextColor(Color.WHITE);
                holder1.signItem1Img.setImageResource(R.mipmap.task_integral_deleted_icon);
            } else {
                LogUtil.d("ischecked" + list.get(position).isIschecked());
                holder.itemView.setBackgroundResource(R.drawable.signin_item1_shape);
                holder1.signItem1day.setTextColor(Color.parseColor("#333333"));
                holder1.signItem1Integral.setTextColor(Color.parseColor("#666666"));
                holder1.signItem1Img.setImageResource(R.mipmap.task_integral_normal_icon);
            }
        }
        // Same styling as above for the position-6 row, but with the big-integral icons.
        if (holder instanceof MyViewHolder2) {
            MyViewHolder2 holder1 = (MyViewHolder2) holder;
            holder1.signItem2day.setText("第" + list.get(position).getDay() + "天");
            holder1.signItem2Integral.setText(list.get(position).getIntegral() + "积分");
            if (list.get(position).isIschecked()) {
                LogUtil.d("ischecked" + list.get(position).isIschecked());
                holder.itemView.setBackgroundResource(R.drawable.signin_item2_shape);
                holder1.signItem2day.setTextColor(Color.WHITE);
                holder1.signItem2Integral.setTextColor(Color.WHITE);
                holder1.signItem2Img.setImageResource(R.mipmap.task_bigintegral_deleted_icon);
            } else {
                LogUtil.d("ischecked" + list.get(position).isIschecked());
                holder.itemView.setBackgroundResource(R.drawable.signin_item1_shape);
                holder1.signItem2day.setTextColor(Color.parseColor("#333333"));
                holder1.signItem2Integral.setTextColor(Color.parseColor("#666666"));
                holder1.signItem2Img.setImageResource(R.mipmap.task_bigintegral_icon);
            }
        }
        // A fresh listener is attached on every bind, replacing the one left from the holder's
        // previous position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decision order, worked for getDays() == 3: an already checked row shows the
                // repeat dialog; tapping position 3 while is_signed is false checks it and calls
                // onClick(3); tapping position 5 shows the not-yet dialog.
                if (list.get(position).isIschecked()) { //判断当前这一天是否已经签到过
                    ErrorDialog dialog = new ErrorDialog(context, R.style.Dialog);
                    dialog.setMessage("已签到，请勿重复签到");
                    dialog.show();
                } else {
                    if (position == signInBean.getDays()) { //判断当前这一天是否是今天
                        // When is_signed is already true, a tap on the current day does nothing at
                        // all and shows no dialog.
                        if (!signInBean.isIs_signed()) { //判断当天是否已经去领取过
                            // This changes only the shared list entry; the checked look appears
                            // when onBindViewHolder next runs for this position.
                            list.get(position).setIschecked(true);
                            if (onSignInItemClickListener != null) {
                                onSignInItemClickListener.onClick(position);
                            }
                        }
                    } else {
                        ErrorDialog dialog = new ErrorDialog(context, R.style.Dialog);
                        dialog.setMessage("还没有到签到时间，不可以签到");
                        dialog.show();
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count is the list size, so the list passed to the constructor must not be null.
        return list.size();
    }


    /**
     * Holder for the ordinary rows; it looks up its three views once, when it is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView signItem1Img;
        private final TextView signItem1day;
        private final TextView signItem1Integral;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            signItem1Img = itemView.findViewById(R.id.sign_item1_img);
            signItem1day = itemView.findViewById(R.id.sign_item1_day);
            signItem1Integral = itemView.findViewById(R.id.sign_item1_integral);
        }
    }

    /**
     * Holder for the position-6 row, laid out from signin_item2_layout.
     */
    class MyViewHolder2 extends RecyclerView.ViewHolder {

        private final ImageView signItem2Img;
        private final TextView signItem2day;
        private final TextView signItem2Integral;

        public MyViewHolder2(@NonNull View itemView) {
            super(itemView);
            signItem2day = itemView.findViewById(R.id.sign_item2_day);
            signItem2Integral = itemView.findViewById(R.id.sign_item2_integral);
            signItem2Img = itemView.findViewById(R.id.sign_item2_img);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Only the seventh row (position 6) uses the second layout; every other position,
        // including any past 6, uses the first.
        if (position == 6) {
            type = TYPETWO;
        } else {
            type = TYPRONE;
        }
        return type;
    }


    /**
     * Receives the adapter position of the row that was just marked checked.
     */
    public interface OnSignInItemClickListener {
        void onClick(int day);
    }

    public void setOnSignInItemClickListener(OnSignInItemClickListener onSignInItemClickListener) {
        this.onSignInItemClickListener = onSignInItemClickListener;
    }
}
