package com.jallevex.cardandlifestyleedition.data.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallevex.cardandlifestyleedition.R;

/**
 * Thumbnails of the picked feedback photos (local file paths), each with a delete button whose
 * taps reach the host's item-child click listener.
 */
public class FeedBackAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public FeedBackAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Glide.with(context).load(item).into((ImageView) helper.getView(R.id.feedback_img));
        helper.addOnClickListener(R.id.feedback_delete_img);
    }
}
