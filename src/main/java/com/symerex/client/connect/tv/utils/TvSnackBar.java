/*
 * Inflates the tv_snack_bar layout into this frame in every constructor and then hides it with
 * GONE, so it takes no space until a caller makes it visible.
 */
package com.symerex.client.connect.tv.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.itv.tv.platform.R;

public class TvSnackBar extends FrameLayout {


    public TvSnackBar(Context context) {
        super(context);
        inflateLayout();
    }

    public TvSnackBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public TvSnackBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    public final void inflateLayout(){
        FrameLayout.inflate(getContext(), R.layout.tv_snack_bar,this);
        // Runs after inflation, so the bar starts hidden no matter what visibility the inflated
        // layout declares.
        this.setVisibility(GONE);
    }
}
