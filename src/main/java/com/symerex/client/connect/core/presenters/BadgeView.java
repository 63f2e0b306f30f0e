package com.symerex.client.connect.core.presenters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Subscription;

/**
 * Row of badges drawn over a content tile: the recording icon with its scheduled date, and the
 * live, new, upcoming, recently added and new episodes labels, plus a debug text. Each part is a
 * {@link Component} that starts hidden; binders show the ones that apply after
 * {@link #resetView()} has hidden them all.
 */
public class BadgeView extends LinearLayout {

    /**
     * One badge part. Resetting hides it and drops what it showed, so a recycled tile never keeps
     * the badge of the item it showed before.
     */
    public static class Component {
        public final View view;

        public Component(View view) {
            this.view = view;
            resetView();
        }

        public void resetView() {
            view.clearAnimation();
            view.setVisibility(View.GONE);
            if (view instanceof TextView && view.getTag() == null) {
                // Labels keep their fixed word in the tag; free texts (date, debug) are cleared.
                ((TextView) view).setText("");
            }
        }
    }

    public final Component recordingIconComponent;
    public final Component scheduledTextComponent;
    public final Component liveBadgeComponent;
    public final Component newBadgeComponent;
    public final Component upcomingBadgeComponent;
    public final Component textContainerComponent;
    public final Component recentSeriesBadgeComponent;
    public final Component recentContentBadgeComponent;

    /**
     * The badge update in flight for the bound item; replaced and released on rebind and detach.
     */
    public Subscription badgeUpdateSubscription;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        ImageView recordingIcon = new ImageView(context);
        int iconSize = dp(12);
        addView(recordingIcon, new LayoutParams(iconSize, iconSize));
        recordingIconComponent = new Component(recordingIcon);
        scheduledTextComponent = new Component(addText(null, Color.TRANSPARENT, Color.WHITE));
        liveBadgeComponent = new Component(addText("LIVE", 0xFFD32F2F, Color.WHITE));
        newBadgeComponent = new Component(addText("NEW", 0xFF1976D2, Color.WHITE));
        upcomingBadgeComponent = new Component(addText("UPCOMING", 0xFF616161, Color.WHITE));
        recentSeriesBadgeComponent = new Component(addText("NEW EPISODES", 0xFF388E3C, Color.WHITE));
        recentContentBadgeComponent = new Component(addText("RECENTLY ADDED", 0xFF388E3C, Color.WHITE));
        textContainerComponent = new Component(addText(null, 0xCC000000, Color.YELLOW));
    }

    /**
     * Hides every badge, so the one shown next takes precedence.
     */
    public void resetView() {
        recordingIconComponent.resetView();
        scheduledTextComponent.resetView();
        liveBadgeComponent.resetView();
        newBadgeComponent.resetView();
        upcomingBadgeComponent.resetView();
        textContainerComponent.resetView();
        recentSeriesBadgeComponent.resetView();
        recentContentBadgeComponent.resetView();
    }

    /**
     * Shows a diagnostic line (channel number or reference type) in the text container.
     */
    public void setDebugText(String text) {
        TextView debugText = (TextView) textContainerComponent.view;
        debugText.setText(text);
        debugText.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces the subscription of the badge update for the bound item, releasing the earlier one
     * so its late result cannot land on the new item.
     */
    public void setBadgeUpdateSubscription(Subscription subscription) {
        if (badgeUpdateSubscription != null && badgeUpdateSubscription != subscription) {
            badgeUpdateSubscription.unsubscribe();
        }
        badgeUpdateSubscription = subscription;
    }

    /**
     * The visible badges in words, in display order and comma separated, for the tile's spoken
     * description; empty when no badge shows.
     */
    public String getAccessibilityInfo() {
        StringBuilder builder = new StringBuilder();
        if (recordingIconComponent.view.getVisibility() == View.VISIBLE) {
            builder.append("Recording");
        }
        Component[] texts = {scheduledTextComponent, liveBadgeComponent, newBadgeComponent,
                upcomingBadgeComponent, recentSeriesBadgeComponent, recentContentBadgeComponent};
        for (Component component : texts) {
            if (component.view.getVisibility() == View.VISIBLE) {
                CharSequence text = ((TextView) component.view).getText();
                if (text.length() > 0) {
                    if (builder.length() > 0) {
                        builder.append(", ");
                    }
                    builder.append(text);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Called by the tile that holds the badges: the badges follow the tile's focus, so their
     * selected look matches it.
     */
    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        setSelected(gainFocus);
    }

    public final TextView addText(String label, int background, int textColor) {
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        text.setTextColor(textColor);
        text.setBackgroundColor(background);
        text.setSingleLine(true);
        text.setPadding(dp(4), dp(1), dp(4), dp(1));
        if (label != null) {
            text.setTag(label);
            text.setText(label);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMarginStart(dp(2));
        addView(text, lp);
        return text;
    }

    public final int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
