/*
 * Fills one row of the given layout for each completed order. It shows the order and customer text
 * from the bean and loads the model image through Glide.
 */
package com.jallevex.cardandlifestyleedition.data.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.bean.AlreadyOrderBean;

/**
 * Read-only rows of completed orders: model image and title, order number, customer, phone,
 * address and the time it was completed.
 */
public class CompleteAdapter extends BaseQuickAdapter<AlreadyOrderBean, BaseViewHolder> {

    public CompleteAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlreadyOrderBean item) {
        // The title and the image url both come from model_info, which must not be null.
        helper.setText(R.id.complete_item_name, item.getModel_info().getTitle());
        helper.setText(R.id.complete_item_ordernumber, item.getOrder_number());
        helper.setText(R.id.complete_item_userName, item.getName());
        helper.setText(R.id.complete_item_phone, item.getPhone());
        helper.setText(R.id.complete_item_companyName, item.getCompany());
        // Province, city, district and street are concatenated without spaces; a null part would
        // appear as the text null.
        helper.setText(R.id.complete_item_address, item.getProvince() + item.getCity() + item.getDistrict() + item.getAddress());
        // This row shows finish_time, where the cancelled list shows cancel_time; the other fields
        // match CancelAdapter.
        helper.setText(R.id.complete_item_time, item.getFinish_time());
        ImageView img = (ImageView) helper.getView(R.id.complete_item_img);
        // The image is loaded with corners rounded at a radius of 20 pixels.
        Glide.with(img.getContext())
                .load(item.getModel_info().getImg_url())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(img);
    }
}
