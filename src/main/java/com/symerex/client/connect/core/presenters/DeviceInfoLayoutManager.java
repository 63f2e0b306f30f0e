package com.symerex.client.connect.core.presenters;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Lays out the device info rows in one vertical list that does not scroll on its own: the rows
 * are few, and the screen around them scrolls.
 */
public class DeviceInfoLayoutManager extends LinearLayoutManager {

    public DeviceInfoLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
