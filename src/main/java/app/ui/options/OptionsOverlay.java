/*
 * Fills an options overlay view with two lists of content, subscribed and unsubscribed. Each item
 * is turned into a presenter binding by the subclass's createItem, and each list is shown through
 * its own adapter. bindContent decides which headers, subtitle and lists are visible from the two
 * inputs and a global setting, and sets accessibility descriptions for the section headers.
 * ViewHolder looks up the layout's views once so that bindContent can work on them.
 */
package app.ui.options;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.ui.FullyExpandedRecyclerView;

import app.tvcontroller.StringUtils;
import app.di.AppComponent2;
import app.guide.ui.ContentUtils;
import app.detail.child.DefaultPresenterAdapter;
import app.detail.child.PresenterBinding;
import app.dictionary.StringDictionary;

import java.util.ArrayList;
import java.util.List;

public abstract class OptionsOverlay {
    /**
     * These lists and the adapters are filled only when their section is shown; otherwise they
     * stay null or keep the values from an earlier bind.
     */
    public List<PresenterBinding> subscribedItems;
    public List<PresenterBinding> unsubscribedItems;

    public DefaultPresenterAdapter subscribedAdapter;
    public DefaultPresenterAdapter unsubscribedAdapter;

    /**
     * True when the unsubscribed section may be shown. It is also forced to true when there is no
     * subscribed content.
     */
    public boolean hasUnsubscribedContent;

    /**
     * Turns one content item into a row binding. It is called once per item of each shown list, in
     * list order.
     */
    public abstract PresenterBinding createItem(ContentData item);

    public void bindContent(List<ContentData> subscribed, List<ContentData> unsubscribed, ViewHolder holder, Activity activity) {
        // The shared dictionary comes from the app dependencies, which must already be set before
        // binding.
        final StringDictionary stringDictionary = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();
        String unsubscribedSubtitleText = stringDictionary.getText(R.string.subscription_required_subtitle);

        holder.unsubscribedSubtitle.setText(unsubscribedSubtitleText);

        // The unsubscribed section needs the global setting to allow it and a non-empty
        // unsubscribed list.
        hasUnsubscribedContent = ContentUtils.shouldShowUnsubscribedContent() && StringUtils.isNotEmpty(unsubscribed);

        // With no subscribed items, the unsubscribed list is the only content. The flag is forced
        // true regardless of the global setting, and the subscribed header and list are hidden.
        if (StringUtils.isEmpty(subscribed)) {
            hasUnsubscribedContent = true;
            holder.subscribedTitle.setVisibility(View.GONE);
            holder.subscribedList.setVisibility(View.GONE);
        } else {
            // The subscribed header appears only when an unsubscribed section is shown next to it;
            // a subscribed list on its own has no header.
            holder.subscribedTitle.setVisibility(hasUnsubscribedContent ? View.VISIBLE : View.GONE);
            if (hasUnsubscribedContent) {
                // The screen reader label is the header's current text followed by the heading
                // word, joined by one space.
                String subscribedTabText = String.format("%s %s", holder.subscribedTitle.getText(), stringDictionary.getText(R.string.accessibility_heading));
                holder.subscribedTitle.setContentDescription(subscribedTabText);
            }
            // The list uses a vertical linear layout in normal, non-reversed order.
            holder.subscribedList.setLayoutManager(new LinearLayoutManager(holder.subscribedList.getContext(), LinearLayoutManager.VERTICAL, false));
            subscribedItems = new ArrayList<>();
            for (ContentData item : subscribed) {
                subscribedItems.add(createItem(item));
            }
            subscribedAdapter = new DefaultPresenterAdapter(subscribedItems, activity);
            holder.subscribedList.setAdapter(subscribedAdapter);
        }

        // This section is hidden when its list is empty or the flag is false. For example, if both
        // lists are empty, the flag is forced true but the empty check still hides this section,
        // so neither section shows.
        if (StringUtils.isEmpty(unsubscribed) || !hasUnsubscribedContent) {
            holder.unsubscribedTitle.setVisibility(View.GONE);
            holder.unsubscribedSubtitle.setVisibility(View.GONE);
            holder.unsubscribedList.setVisibility(View.GONE);
            holder.unsubscribedContainer.setVisibility(View.GONE);
        } else {
            holder.unsubscribedList.setLayoutManager(new LinearLayoutManager(holder.subscribedList.getContext(), LinearLayoutManager.VERTICAL, false));
            unsubscribedItems = new ArrayList<>();
            for (ContentData item : unsubscribed) {
                unsubscribedItems.add(createItem(item));
            }
            unsubscribedAdapter = new DefaultPresenterAdapter(unsubscribedItems, activity);
            holder.unsubscribedList.setAdapter(unsubscribedAdapter);

            // On this path only the subtitle's visibility is set; the title, list and container
            // visibility are left as they are.
            holder.unsubscribedSubtitle.setVisibility(View.VISIBLE);

            // The title container's label joins the title, the subtitle and the heading word, each
            // separated by one space, so they are read as one unit.
            String unsubscribedTabText = String.format("%s %s %s", holder.unsubscribedTitle.getText(), holder.unsubscribedSubtitle.getText(), stringDictionary.getText(R.string.accessibility_heading));
            holder.unsubscribedTitleContainer.setContentDescription(unsubscribedTabText);
        }
    }

    /**
     * Each overlay view is looked up by id once here. An id the inflated layout lacks gives null,
     * which fails later when bindContent uses that view.
     */
    public static class ViewHolder {
        public View root;
        public View listLayout;
        public TextView subscribedTitle;
        public TextView unsubscribedTitle;
        public TextView unsubscribedSubtitle;
        public LinearLayout unsubscribedTitleContainer;
        public FullyExpandedRecyclerView subscribedList;
        public FullyExpandedRecyclerView unsubscribedList;
        public LinearLayout unsubscribedContainer;
        public ImageButton closeButton;
        public View spinner;

        public ViewHolder(View rootView) {
            root = rootView;
            listLayout = rootView.findViewById(R.id.playback_overlay_list_layout);
            subscribedTitle = (TextView) rootView.findViewById(R.id.playback_overlay_subscribed_title);
            unsubscribedTitle = (TextView) rootView.findViewById(R.id.playback_overlay_unsubscribed_title);
            unsubscribedSubtitle = (TextView) rootView.findViewById(R.id.playback_overlay_unsubscribed_subtitle);
            unsubscribedTitleContainer = (LinearLayout) rootView.findViewById(R.id.options_overlay_unsubscribed_title_container);
            subscribedList = (FullyExpandedRecyclerView) rootView.findViewById(R.id.playback_overlay_list_subscribed);
            unsubscribedList = (FullyExpandedRecyclerView) rootView.findViewById(R.id.playback_overlay_list_unsubscribed);
            LinearLayout subscribedContainer = (LinearLayout) rootView.findViewById(R.id.subscribed_container);
            unsubscribedContainer = (LinearLayout) rootView.findViewById(R.id.unsubscribed_container);
            closeButton = (ImageButton) rootView.findViewById(R.id.playback_overlay_btn_close);
            spinner = rootView.findViewById(R.id.options_spinner);
        }
    }
}
