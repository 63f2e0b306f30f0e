package app.ui.contentinfo;

import android.view.View;
import android.widget.TextView;

import com.symerex.client.connect.core.datasources.ContentData;

import app.metadata.format.MetadataFormatter;
import app.tvcontroller.StringUtils;
import app.ui.widget.ImageLoaders;

/**
 * Fills the lower part of an info panel: description, cast and crew, and the network's logo.
 * Lines with no text are hidden.
 */
public class InfoRowBinder {

    public void render(ContentInfoView holder, ContentData content) {
        if (content == null) {
            return;
        }
        String description = StringUtils.isNotBlank(content.description) ? content.description : content.shortDescription;
        setText(holder.getDescription(), description);
        View descriptionArea = holder.getDescriptionArea();
        if (descriptionArea != null) {
            descriptionArea.setVisibility(StringUtils.isNotBlank(description) ? View.VISIBLE : View.GONE);
        }
        setText(holder.getCrew(), MetadataFormatter.format(content, "{cast_crew}"));
        if (holder.getNetworkLogo() != null) {
            ImageLoaders.contentLoader.loadContentImage(content, holder.getNetworkLogo());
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
