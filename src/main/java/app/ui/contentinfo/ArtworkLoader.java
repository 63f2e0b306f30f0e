package app.ui.contentinfo;

import android.content.Context;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.FrescoImage;
import com.symerex.client.rest.data.ImageData;

import app.content.util.ContentUtils;
import app.tvcontroller.StringUtils;

/**
 * Chooses and loads the artwork of an info panel: an image already set stays; else the content's
 * logo, else a placeholder when the content has no images at all, else its landscape artwork.
 */
public class ArtworkLoader {
    public final Context context;

    public ArtworkLoader(Context context) {
        this.context = context;
    }

    /** True when there is no view to fill, or the view already has an image request. */
    public boolean hasImage(ImageView view) {
        return view == null || (view instanceof SimpleDraweeView && ((SimpleDraweeView) view).getController() != null);
    }

    /** Loads the content's logo; false when it has none. */
    public boolean applyContentLogo(ImageView view, ContentData content) {
        ImageData logo = ContentUtils.getImageByType("logo", content);
        if (logo == null || !(view instanceof SimpleDraweeView)) {
            return false;
        }
        FrescoImage.Builder builder = new FrescoImage.Builder(view).setImageData(logo);
        builder.aspect = FrescoImage.ImageAspect.LOGO;
        builder.apply();
        return true;
    }

    /** Shows the placeholder when the content has no image at all; false otherwise. */
    public boolean applyPlaceholder(ImageView view, ContentData content) {
        if (view == null || content == null
                || StringUtils.isNotEmpty(content.getImages()) || StringUtils.isNotEmpty(content.imageUrl)) {
            return false;
        }
        view.setImageResource(R.drawable.placeholder_landscape);
        return true;
    }

    /** Loads the content's landscape artwork (its thumbnail when it has none). */
    public void loadArtwork(ImageView view, ContentData content) {
        if (!(view instanceof SimpleDraweeView) || content == null) {
            return;
        }
        FrescoImage.Builder builder = new FrescoImage.Builder(view).setFromContent(content, "landscape", true);
        builder.aspect = FrescoImage.ImageAspect.LANDSCAPE;
        builder.apply();
    }
}
