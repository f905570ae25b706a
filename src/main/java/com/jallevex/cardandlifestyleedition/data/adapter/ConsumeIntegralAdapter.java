/*
 * Binds the spending entries of the points list to rows, using the list passed in at construction.
 */
package com.jallevex.cardandlifestyleedition.data.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallevex.cardandlifestyleedition.R;
import com.jallevex.cardandlifestyleedition.data.bean.IntegralBean;

import java.util.List;

/**
 * Rows of points spent: what they were for, the time and the points.
 */
public class ConsumeIntegralAdapter extends BaseQuickAdapter<IntegralBean.ListBean, BaseViewHolder> {

    public ConsumeIntegralAdapter(int layoutResId, List<IntegralBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralBean.ListBean item) {
        helper.setText(R.id.consumeintegral_item_title, item.getTitle());
        helper.setText(R.id.consumeintegral_item_time, item.getCreated_at());
        // A minus sign is prefixed as text to mark spending, so a score of 20 shows as -20; the
        // stored number keeps its own value.
        helper.setText(R.id.consumeintegral_item_score, "-" + item.getScore());
    }
}
