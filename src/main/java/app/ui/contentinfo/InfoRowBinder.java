/*
 * Writes an item's description, cast and crew, and logo into a ContentInfoView, leaving title and
 * artwork untouched. Each view the holder returns as null is skipped.
 */
package app.ui.contentinfo;

import android.view.View;
import android.widget.TextView;

import com.symerex.client.connect.core.datasources.ContentData;

import app.metadata.format.MetadataFormatter;
import app.tvcontroller.StringUtils;

/**
 * Fills the lower part of an info panel: description, cast and crew, and the content's logo.
 * Lines with no text are hidden.
 */
public class InfoRowBinder {

    public void render(ContentInfoView holder, ContentData content) {
        if (content == null) {
            return;
        }
        // A blank description falls back to shortDescription: with description "  " and
        // shortDescription "A heist", "A heist" is shown.
        String description = StringUtils.isNotBlank(content.description) ? content.description : content.shortDescription;
        setText(holder.getDescription(), description);
        View descriptionArea = holder.getDescriptionArea();
        if (descriptionArea != null) {
            // The area hides only when both texts are blank.
            descriptionArea.setVisibility(StringUtils.isNotBlank(description) ? View.VISIBLE : View.GONE);
        }
        setText(holder.getCrew(), MetadataFormatter.format(content, "{cast_crew}"));
        if (holder.getNetworkLogo() != null) {
            // applyContentLogo returns false when the content has no logo or the view is not a
            // SimpleDraweeView, and the logo view is then hidden.
            boolean hasLogo = new ArtworkLoader(holder.getNetworkLogo().getContext())
                    .applyContentLogo(holder.getNetworkLogo(), content);
            holder.getNetworkLogo().setVisibility(hasLogo ? View.VISIBLE : View.GONE);
        }
    }

    private static void setText(TextView view, String text) {
        if (view == null) {
            return;
        }
        if (StringUtils.isNotBlank(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
