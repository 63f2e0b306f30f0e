package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

/**
 * EndlessCirclePageIndicator extends {@link CirclePageIndicator} with support to
 * infinite adapter. In addition to {@link CirclePageIndicator} that supports swipe
 * paging with limited list of items, EndlessCirclePageIndicator supports endless swipe paging.
 * In endless mode the indicator count is the one set through the setCount method.
 */

public class EndlessCirclePageIndicator extends CirclePageIndicator {

    public boolean endlessMode;
    public int pageCount;

    public EndlessCirclePageIndicator(Context context) {
        this(context, null);
    }

    public EndlessCirclePageIndicator(Context context, AttributeSet attr) {
        this(context, attr, R.attr.CirclePaginationIndicatorStyle);
    }

    public EndlessCirclePageIndicator(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getRealPosition(int position) {
        // In endless mode positions wrap by the indicator count: with 3 pages, position 7 maps to
        // 1.
        if (endlessMode) {
            int realPosition = 0;
            try {
                // A count of 0 makes the modulo throw ArithmeticException; it is logged and
                // position 0 is returned instead.
                realPosition = position % this.getAdapterCount();
            } catch (ArithmeticException e) {
                Logger2.getInstance().log("CirclePageIndicator", EventConstants.LogLevel.WARN, "Exception:" + e.getMessage());
            }
            return realPosition;
        } else {
            return position;
        }
    }

    /**
     * Set the current indicator item count to be displayed
     *
     * @param pageCount the actual number of items that we want to be displayed in the indicator
     */
    public void setCount(int pageCount) {
        // Only used while endless mode is on; otherwise the count comes from the adapter. Until
        // this is called the count stays 0, so every position maps to 0.
        this.pageCount = pageCount;
    }

    @Override
    public int getAdapterCount() {
        // Endless adapters report far more items than pages, so the indicator count comes from
        // setCount instead.
        return this.endlessMode ? this.pageCount : super.getAdapterCount();
    }

    public void setIsEndlessIndicator(boolean endless) {
        this.endlessMode = endless;
    }
}
