/*
 * Binds ContentData items into recyclable grid cells. getView inflates a cell or reuses one,
 * caches its subviews in a ContentViewHolder under the content_view tag, then fills in watch
 * progress, expiry badges, click targets, text and thumbnail. useItemClicks picks the click
 * wiring: separate title and thumbnail listeners that read the position from those views' tags, or
 * one whole-cell ItemClickListener that reads the content_pos tag. Subclasses can adjust binding
 * through setTitle and onBindCell and react to clicks through onContentClicked.
 */
package app.shell.screens;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.presenters.BadgeView;
import com.symerex.client.connect.core.util.FrescoImage;

import app.recents.RecentsRepository;
import app.ui.badges.BadgeBinder;
import app.deeplink.DeepLinks;
import app.ui.widget.ListAdapterBase;
import app.tvcontroller.StringUtils;

import java.util.List;

public class ContentGridAdapter extends ListAdapterBase<ContentData> {
    public static final String TAG = ContentGridAdapter.class.getSimpleName();
    /**
     * Layout inflated for each new cell; it must contain the view ids looked up in getView.
     */
    public int layoutRes;
    /**
     * When false, the progress bar is neither looked up nor updated.
     */
    public boolean showProgress = true;
    /**
     * When false, the badge view is neither looked up, reset nor filled.
     */
    public boolean showBadges = true;
    /**
     * Supplies saved playback positions by contentId for the progress bar; it is taken from the
     * core controller's network service at construction.
     */
    public RecentsRepository progressProvider;
    /**
     * Chooses between the title/thumbnail listeners and the single whole-cell listener in getView.
     */
    public boolean useItemClicks = true;

    public ContentGridAdapter(Context context, int layoutRes, List<ContentData> items) {
        super(context, items, true);
        this.layoutRes = layoutRes;
        this.items = items;
        this.progressProvider = AppManager.coreController.getNetworkService();
    }

    /**
     * Hook for the description text; by default it shows the title there too, and subclasses may
     * override it.
     */
    public void setTitle(ContentData data, TextView txtDescription) {
        txtDescription.setText(data.title);
    }

    /**
     * Empty hook run last in getView, after the standard fields are bound.
     */
    public void onBindCell(ContentData data, ImageView imageView, TextView txtTitle, View titleArea) {
    }

    /**
     * Shows the first metadata format and makes the label visible; with no formats the text is
     * cleared but the visibility is left as it was.
     */
    public void setFirstLabel(TextView textView, ContentData data) {
        List<String> formats = data.buildMetadataFormats();
        if (formats.isEmpty()) {
            textView.setText("");
            return;
        }
        textView.setText(formats.get(0));
        textView.setVisibility(View.VISIBLE);
    }

    public void loadThumbnail(ContentData data, ImageView imgThumbnail) {
        FrescoImage.Builder builder = new FrescoImage.Builder(imgThumbnail);
        builder.setContentData(data);
        // Image type 2 is passed to the Fresco builder, which loads the item's image into the cell
        // thumbnail.
        builder.setImageType(2).apply();
    }

    /**
     * A blank title leaves the previous text in place, so a recycled cell can keep an earlier
     * item's title.
     */
    public void setTitleIfPresent(ContentData data, TextView titleTextView) {
        if (StringUtils.isNotBlank(data.title)) {
            titleTextView.setText(data.title);
        }
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so an id changes when items move.
        return (long)position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Skip rebinding the first row while the list is scrolled far down
        if (position == 0 && ((AbsListView)parent).getFirstVisiblePosition() > 10 && convertView != null && isBoundTo(convertView, position)) {
            // Returned untouched only when isBoundTo confirms the recycled cell still carries
            // position 0; parent must be an AbsListView for this cast.
            return convertView;
        }

        // Positions past getCount() return whatever view was passed in, which may be null.
        if (position >= this.getCount()) {
            return convertView;
        }

        TextView txtTitle;
        TextView txtDescription;
        View thumbArea;
        View titleArea;
        ImageView imgThumbnail;
        ProgressBar progress;
        ImageView playIcon;
        ImageView subMenuIcon;
        BadgeView badgeView;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            // Inflated with no parent, so layout params from the root element are not applied
            // against the grid.
            convertView = inflater.inflate(layoutRes, null);

            txtTitle = (TextView)convertView.findViewById(R.id.cell_txt_title);
            txtDescription = (TextView)convertView.findViewById(R.id.cell_txt_desc);
            progress = showProgress ? (ProgressBar)convertView.findViewById(R.id.mkt_cell_progress) : null;
            badgeView = showBadges ? (BadgeView) convertView.findViewById(R.id.badge_view) : null;
            imgThumbnail = (ImageView)convertView.findViewById(R.id.cell_thumb);
            titleArea = convertView.findViewById(R.id.cell_area_txt);
            playIcon = (ImageView)convertView.findViewById(R.id.cell_icon_play);
            subMenuIcon = (ImageView)convertView.findViewById(R.id.cell_sub_menu);
            thumbArea = convertView.findViewById(R.id.cell_area_thumb);
            ContentGridAdapter.ContentViewHolder contentViewHolder = new ContentGridAdapter.ContentViewHolder(txtTitle, txtDescription, imgThumbnail, progress, titleArea, badgeView, playIcon, subMenuIcon, thumbArea);
            // The holder is cached so recycled cells skip the findViewById calls in the else
            // branch.
            convertView.setTag(R.id.content_view, contentViewHolder);
        } else {
            // Recycled cells must have been created by this adapter, since their holder is read
            // back from the content_view tag.
            ContentGridAdapter.ContentViewHolder contentViewHolder = (ContentGridAdapter.ContentViewHolder)convertView.getTag(R.id.content_view);

            txtTitle = contentViewHolder.title;
            txtDescription = contentViewHolder.description;
            imgThumbnail = contentViewHolder.thumbnail;
            progress = contentViewHolder.progressBar;
            badgeView = contentViewHolder.badgeView;
            titleArea = contentViewHolder.titleArea;
            subMenuIcon = contentViewHolder.subMenuIcon;
            thumbArea = contentViewHolder.thumbArea;
        }

        final ContentData data = items.get(position);
        if (data == null) {
            // A null item returns the cell with its previous bindings left unchanged.
            return convertView;
        }

        if (subMenuIcon != null) {
            // Cells whose layout has a sub menu icon hide the title area.
            titleArea.setVisibility(View.GONE);
        }

        if (showProgress) {
            RecentsRepository provider = this.progressProvider;
            if (provider != null && progress != null) {
                if (data.type == ContentData.Type.SERIES) {
                    // Series never show progress.
                    progress.setVisibility(View.GONE);
                } else {
                    // The saved position is compared with, and divided by, the item's sizeBytes.
                    double total = data.sizeBytes.longValue();
                    try {
                        double position2 = provider.getPosition(data.contentId);
                        // A bar is shown only for a position strictly between 0 and the total; for
                        // example, position 500 with total 2000 gives 500 * 100 / 2000 = 25, so
                        // the bar shows 25 of 100.
                        if (position2 > 0 && total > position2) {
                            progress.setProgress(Double.valueOf(position2 * 100.0 / total).intValue());
                            progress.setMax(100);
                            progress.setVisibility(View.VISIBLE);
                        } else {
                            progress.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        progress.setVisibility(View.GONE);
                    }
                }
            }
        }

        if (badgeView != null) {
            // Clears the badges a recycled cell showed for its earlier item.
            badgeView.resetView();
            // Only items with vodData can get an expiry badge.
            if (showBadges && data.vodData != null) {
                BadgeBinder.showExpiryBadge(data, badgeView);
            }
        }

        if (useItemClicks) {
            if (titleArea != null) {
                // The position tag is what ContentDetailsClickListener parses on click; new
                // listeners are attached on every bind.
                titleArea.setTag(position);
                titleArea.setOnClickListener(new ContentDetailsClickListener(this));
            }
            thumbArea.setTag(position);
            // Thumbnail clicks go to ContentItemClickListener, which starts playback; the
            // thumbArea tag is also what isBoundTo checks in this mode.
            thumbArea.setOnClickListener(new ContentItemClickListener(this));
        } else {
            // In whole-cell mode the position is kept under content_pos, which both
            // ItemClickListener and isBoundTo read.
            convertView.setTag(R.id.content_pos, position);
            convertView.setOnClickListener(new ItemClickListener(this, position));
        }

        setTitleIfPresent(data, txtTitle);
        setTitle(data, txtDescription);
        loadThumbnail(data, imgThumbnail);
        // The first metadata format doubles as the thumbnail's accessibility description; with
        // none, the recycled description is left unchanged.
        List<String> formats = data.buildMetadataFormats();
        if (!formats.isEmpty()) {
            thumbArea.setContentDescription(formats.get(0));
        }
        onBindCell(data, imgThumbnail, txtTitle, titleArea);

        return convertView;
    }

    /**
     * Tells whether a cell's stored position tag equals the given position, reading the tag that
     * the current click mode writes: the thumbArea tag when useItemClicks is set, otherwise
     * content_pos.
     */
    private boolean isBoundTo(View cell, int position) {
        Object tag = cell.getTag(R.id.content_pos);
        if (useItemClicks) {
            ContentGridAdapter.ContentViewHolder holder = (ContentGridAdapter.ContentViewHolder)cell.getTag(R.id.content_view);
            tag = holder != null && holder.thumbArea != null ? holder.thumbArea.getTag() : null;
        }
        // Compares boxed Integers, so a missing tag or a tag of any other type yields false.
        return Integer.valueOf(position).equals(tag);
    }

    public void openContent(ContentData item, int position) {
        // Default open action, used by ItemClickListener, navigates to the item through DeepLinks;
        // the context must be an Activity.
        DeepLinks.navigate((Activity)context, item, null, null, null);
    }

    /**
     * Empty hook that both title and thumbnail listeners call before navigating or playing.
     */
    public void onContentClicked(ContentData item, int position) {
    }

    /**
     * Per-cell cache of subviews; progressBar and badgeView stay null when the corresponding
     * feature was off at inflation time.
     */
    public static class ContentViewHolder {
        public final TextView title;
        public final TextView description;
        public final ImageView thumbnail;
        public final ProgressBar progressBar;
        public final View titleArea;
        public final BadgeView badgeView;
        public final ImageView playIcon;
        public final ImageView subMenuIcon;
        public final View thumbArea;

        public ContentViewHolder(TextView title, TextView description, ImageView thumbnail, ProgressBar progressBar, View titleArea, BadgeView badgeView, ImageView playIcon, ImageView subMenuIcon, View thumbArea) {
            this.title = title;
            this.description = description;
            this.thumbnail = thumbnail;
            this.progressBar = progressBar;
            this.titleArea = titleArea;
            this.badgeView = badgeView;
            this.playIcon = playIcon;
            this.subMenuIcon = subMenuIcon;
            this.thumbArea = thumbArea;
        }
    }
}
