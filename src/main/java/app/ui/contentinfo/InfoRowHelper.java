package app.ui.contentinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.FrescoImage;

import java.util.List;

import app.guide.ui.ContentUtils;
import app.metadata.format.MetadataFormatter;
import app.tvcontroller.StringUtils;
import app.ui.inline.InlineViewUpdate;

/**
 * Fills a details info row from a loaded item: title (with its language code), metadata line,
 * description, cast and crew, network logo and artwork. Lines with no text are hidden; the
 * progress bar goes once the row is filled.
 */
public class InfoRowHelper<T extends InfoRowView> {

    public void bind(T view, InlineViewUpdate model) {
        ContentData content = model != null ? model.getContent() : null;
        if (content == null) {
            return;
        }
        setText(view.getTitle(), StringUtils.isNotEmpty(content.title)
                ? content.title + ContentUtils.getLanguageCode(content) : null);
        List<String> formats = content.buildMetadataFormats();
        setText(view.getMetadata(), formats.size() > 2 ? formats.get(2) : null);
        String description = MetadataFormatter.format(content, "{description}");
        setText(view.getDescription(), description);
        if (view.getDescriptionArea() != null) {
            view.getDescriptionArea().setVisibility(StringUtils.isNotEmpty(description) ? View.VISIBLE : View.GONE);
        }
        setText(view.getCrew(), MetadataFormatter.format(content, "{cast_crew}"));
        loadImage(view.getLogo(), content, "logo");
        loadImage(view.getPrimaryImage(), content, "landscape");
        loadImage(view.getPosterImage(), content, "poster");
        if (view.getProgressBar() != null) {
            view.getProgressBar().setVisibility(View.GONE);
        }
    }

    private static void setText(TextView view, String text) {
        if (view == null) {
            return;
        }
        if (StringUtils.isNotEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /** Loads the item's image of that name into the view; the view is hidden when there is none. */
    private static void loadImage(ImageView view, ContentData content, String imageName) {
        if (view == null) {
            return;
        }
        if (app.content.util.ContentUtils.getImageByType(imageName, content) == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        new FrescoImage.Builder(view).setFromContent(content, imageName, false).apply();
    }
}
