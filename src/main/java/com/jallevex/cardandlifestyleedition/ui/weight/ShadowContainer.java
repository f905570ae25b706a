package com.jallevex.cardandlifestyleedition.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container for the app's raised buttons; it holds its children like a FrameLayout and draws no
 * shadow of its own.
 */
public class ShadowContainer extends FrameLayout {

    public ShadowContainer(Context context) {
        super(context);
    }

    public ShadowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
