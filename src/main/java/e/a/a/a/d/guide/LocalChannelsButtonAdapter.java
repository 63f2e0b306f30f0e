/*
 * Presents one list row that holds a button for local channels. createViewHolder inflates the row
 * and the holder looks up the button. bindViewHolder shows or removes the button according to the
 * client config and attaches a click listener that receives this adapter. Span count and state
 * saving are left to PresenterDefaults, and the attach and unbind callbacks do nothing.
 */
package e.a.a.a.d.guide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.content.util.ServiceLocator;
import app.guide.ui.ContentUtils;
import app.core.content.TileMapper;
import app.detail.child.Presenter;
import app.detail.child.PresenterDefaults;

import com.itv.tv.platform.R;

import app.text.CollectionUtils;

public class LocalChannelsButtonAdapter implements Presenter {
    /**
     * The activity comes from the constructor, not from the bind call.
     */
    public Activity activity;

    public static class LocalChannelsViewHolder extends RecyclerView.ViewHolder {
        public Button localChannelsButton;

        public LocalChannelsViewHolder(View view) {
            super(view);
            Button button = (Button) view.findViewById(R.id.local_channels_btn);
            this.localChannelsButton = button;
        }
    }

    public LocalChannelsButtonAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void bindViewHolder(Object obj, RecyclerView.ViewHolder viewHolder, Activity activity, TileMapper tileMapper) {
        LocalChannelsViewHolder localChannelsViewHolder = (LocalChannelsViewHolder) viewHolder;
        // The values 0 and 8 are View.VISIBLE and View.GONE, so when the config forbids local
        // channels the button also gives up its space in the layout.
        localChannelsViewHolder.localChannelsButton.setVisibility(ContentUtils.isExternalLocalChannelsAllowed(ServiceLocator.getClientConfig()) ? 0 : 8);
        // The listener is given this adapter rather than the activity argument of the bind call.
        localChannelsViewHolder.localChannelsButton.setOnClickListener(new ExternalAppClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return new LocalChannelsViewHolder(CollectionUtils.inflateView(viewGroup, R.layout.external_local_channels_button_row, viewGroup, false));
    }

    @Override
    public int getSpanCount() {
        return PresenterDefaults.getFallbackPosition(this);
    }

    @Override
    public boolean shouldSaveState() {
        return PresenterDefaults.isSelectionEnabled(this);
    }

    /**
     * Nothing needs releasing, because each bind sets the visibility and the listener again.
     */
    @Override
    public void unbindViewHolder(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public void attachViewHolder(RecyclerView.ViewHolder viewHolder) {
    }
}
