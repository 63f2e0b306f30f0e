package app.module.item;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;

import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;

/**
 * Opens the details page of the tile's content when a free-scroll tile is clicked.
 */
public final class FreeScrollClickListener implements View.OnClickListener {
    public final FreeScrollPresenter presenter;
    public final ContentData content;

    public FreeScrollClickListener(FreeScrollPresenter presenter, ContentData content) {
        this.presenter = presenter;
        this.content = content;
    }

    /** For a tile of another kind (a logo tile), which has no free-scroll presenter. */
    public FreeScrollClickListener(ContentData content) {
        this(null, content);
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && content != null && content.contentId != null) {
            Navigator2.openUrl((Activity) context, DeepLinks.getDetailsUrl(content));
        }
    }
}
