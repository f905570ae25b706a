/*
 * Binds a list of AlreadyOrderBean orders into rows of relation_item_layout. Each row shows the
 * model image and title, the order number, the customer's avatar, name and phone, and the company
 * and address. Six 0/1 flags on each order show or hide six badge layouts, and the comma-separated
 * card type becomes tag TextViews in a FlowLayout. On every bind, the row's cancel, complete and
 * relation buttons and its position go to the onListener set through setListener, so the caller
 * handles those clicks. The phone icon dials the order's phone through CallPhoneUtil, and setdata
 * swaps the list without notifying the RecyclerView.
 */
package com.jallevex.cardandlifestyleedition.data.adapter;

import android.app.Activity;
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.bean.AlreadyOrderBean;
import com.jallevex.cardandlifestyleedition.ui.weight.FlowLayout;
import com.belrovio.util.CallPhoneUtil;
import com.belrovio.util.LogUtil;

import java.util.Arrays;
import java.util.List;

public class RelationAdapter extends RecyclerView.Adapter<RelationAdapter.MyViewHolder> {
    /**
     * Context used for inflating rows, for the Glide loads, for building tag TextViews and for the
     * dialer call.
     */
    private Activity activity;
    /**
     * The list shown, held by the reference passed in; setdata replaces it.
     */
    private List<AlreadyOrderBean> robOrderBeans;
    /**
     * Set through setListener, and it must be set before the first bind because onBindViewHolder
     * calls it with no null check.
     */
    private onListener listener;

    public RelationAdapter(AppCompatActivity activity, List<AlreadyOrderBean> robOrderBeans) {
        this.activity = activity;
        this.robOrderBeans = robOrderBeans;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.relation_item_layout, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        if (robOrderBeans!=null){
            LogUtil.d("rob------>"+ robOrderBeans.size());
            // Gives the caller this row's three buttons and its current position on every bind, so
            // a recycled row's buttons are rewired for the order now at that position.
            listener.OnListener(holder.btnCancel,holder.btncomplete,holder.btnrelation,position);
            holder.address.setText(robOrderBeans.get(position).getAddress());
            // Province, city and district are joined with no separator, so "A", "B" and "C" show
            // as "ABC".
            holder.city.setText(robOrderBeans.get(position).getProvince()+robOrderBeans.get(position).getCity()+ robOrderBeans.get(position).getDistrict());
            holder.companyname.setText(robOrderBeans.get(position).getCompany());
            // The model image gets 20 px rounded corners and the avatar below a circle crop;
            // Glide.with(activity) ties both loads to the activity's lifecycle.
            Glide.with(activity)
                    .load(robOrderBeans.get(position).getModel_info().getImg_url())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(holder.img);
            Glide.with(activity)
                    .load(robOrderBeans.get(position).getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.userImg);
            holder.name.setText(robOrderBeans.get(position).getModel_info().getTitle());
            // Prefixing "" passes a String, because TextView.setText(int) would treat the number
            // as a string resource id.
            holder.number.setText(""+robOrderBeans.get(position).getOrder_number());
            holder.phone.setText(robOrderBeans.get(position).getPhone());
            holder.username.setText(robOrderBeans.get(position).getName());
            // Each of the six flags shows its badge only when it equals 1, and any other value
            // hides it with GONE; both branches set visibility, so a recycled row never keeps the
            // previous order's state.
            if (robOrderBeans.get(position).getCar()==1){
                holder.car.setVisibility(View.VISIBLE);
            }else {
                holder.car.setVisibility(View.GONE);
            }
            if (robOrderBeans.get(position).getHouse()==1){
                holder.house.setVisibility(View.VISIBLE);
            }else {
                holder.house.setVisibility(View.GONE);
            }
            if (robOrderBeans.get(position).getHouse_fund()==1){
                holder.money.setVisibility(View.VISIBLE);
            }else {
                holder.money.setVisibility(View.GONE);
            }
            if (robOrderBeans.get(position).getInsurance()==1){
                holder.five.setVisibility(View.VISIBLE);
            }else {
                holder.five.setVisibility(View.GONE);
            }
            if (robOrderBeans.get(position).getOther_bank_credit()==1){
                holder.he.setVisibility(View.VISIBLE);
            }else {
                holder.he.setVisibility(View.GONE);
            }
            if (robOrderBeans.get(position).getWork_card()==1){
                holder.study.setVisibility(View.VISIBLE);
            }else {
                holder.study.setVisibility(View.GONE);
            }
            String type = robOrderBeans.get(position).getCard_type();
            // Old tags are removed first so a recycled row shows only its own.
            holder.flowlayout.removeAllViews();
            // A non-empty type has all spaces removed and is split on commas, so "A, B" yields the
            // tags "A" and "B"; an empty string leaves the flow layout empty.
            if (!type.equals("")&&type.length()!=0){
                type = type.replace(" ","");
                List<String> list = Arrays.asList(type.split(","));
                // One LayoutParams with margins of 10, 5, 10 and 12 px is shared by every tag in
                // this row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(10,5,10,12);
                for (int i = 0; i < list.size(); i++) {
                    TextView text = new TextView(activity);
                    // Padding is in pixels, while setTextSize(12) is in scaled pixels.
                    text.setPadding(28,10,28,10);
                    text.setText(list.get(i));
                    text.setTextSize(12);
                    text.setVisibility(View.VISIBLE);
                    text.setBackgroundResource(R.drawable.feedback_background);
                    text.setLayoutParams(params);
                    holder.flowlayout.addView(text,params);
                }
            }
            // The click listener is replaced on each bind and captures this bind's position, so a
            // tap dials the phone of whichever order is at that index in the current list.
            holder.phoneImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallPhoneUtil.callPhoneToBoard(activity,robOrderBeans.get(position).getPhone());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of whichever list the constructor or setdata last set.
        return robOrderBeans.size();
    }

    /**
     * This only replaces the reference, so the caller must notify the adapter, for example with
     * notifyDataSetChanged, before rows change.
     */
    public void setdata(List<AlreadyOrderBean> dataBeans){
        this.robOrderBeans = dataBeans;
    }

    /**
     * Looks up every row view once when the row is created, so binding only fills in content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private final TextView name;
        private final ImageView img;
        private final TextView number;
        private final ImageView userImg;
        private final TextView companyname;
        private final TextView phone;
        private final TextView city;
        private final TextView address;
        private final TextView username;
        private final TextView btnCancel;
        private final TextView btncomplete;
        private final ImageView phoneImg;
        private final ImageView btnrelation;
        private final FlowLayout flowlayout;
        private final RelativeLayout car;
        private final RelativeLayout five;
        private final RelativeLayout he;
        private final RelativeLayout house;
        private final RelativeLayout study;
        private final RelativeLayout money;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.relation_item_name);
            number = itemView.findViewById(R.id.relation_item_ordernumber);
            img = itemView.findViewById(R.id.relation_item_img);
            userImg = itemView.findViewById(R.id.relation_item_userImg);
            companyname = itemView.findViewById(R.id.relation_item_companyName);
            phone = itemView.findViewById(R.id.relation_item_phone);
            city = itemView.findViewById(R.id.relation_item_city);
            address = itemView.findViewById(R.id.relation_item_address);
            username = itemView.findViewById(R.id.relation_item_userName);
            btnCancel = itemView.findViewById(R.id.relation_item_btnCancel);
            btncomplete = itemView.findViewById(R.id.relation_item_btnComplete);
            phoneImg = itemView.findViewById(R.id.relation_item_phoneImg);
            btnrelation = itemView.findViewById(R.id.relation_item_btnrelation);
            flowlayout = itemView.findViewById(R.id.relation_item_flow);
            car = itemView.findViewById(R.id.relation_item_relCar);
            five = itemView.findViewById(R.id.relation_item_relFive);
            he = itemView.findViewById(R.id.relation_item_relHe);
            house = itemView.findViewById(R.id.relation_item_relHouse);
            study = itemView.findViewById(R.id.relation_item_relStudy);
            money = itemView.findViewById(R.id.relation_item_relMoney);
        }
    }
    public void setListener(onListener listener) {
        this.listener = listener;
    }
    /**
     * Implemented by the caller to wire each bound row's cancel, complete and relation buttons,
     * given the row's list position.
     */
    public interface onListener{
        public void OnListener(TextView btnCancel, TextView btncomplete, ImageView btnrelation, int position);
    }
}
