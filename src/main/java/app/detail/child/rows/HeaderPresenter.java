/*
 * Presents a String as a single TextView header. createViewHolder builds a full-width text view
 * with 16dp padding (half that at the bottom) and 18sp text, aligned by the gravity given at
 * construction. bindViewHolder only sets the text, and attaching and unbinding do nothing, since
 * the view holds no more than its text.
 */
package app.detail.child.rows;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.content.TileMapper;
import app.detail.child.Presenter;
import app.detail.child.PresenterDefaults;

/** A header row of a details list: its title text, placed with the given gravity. */
public class HeaderPresenter implements Presenter<String, HeaderPresenter.ViewHolder> {
    /**
     * A Gravity value, applied to the text when the view is created; EpisodeListRowPresenter
     * passes Gravity.START.
     */
    public final int gravity;

    public HeaderPresenter(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 16dp converted to pixels for this display, e.g. 32 px at density 2.0, leaving 16 px at
        // the bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                parent.getResources().getDisplayMetrics());
        // The bottom gets half, so the header sits closer to the content below it than to what is
        // above.
        view.setPadding(padding, padding, padding, padding / 2);
        // SP units, so the size follows the user's font scale setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setGravity(gravity);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(String title, ViewHolder holder, Activity activity, TileMapper tileMapper) {
        holder.title.setText(title);
    }

    @Override
    public void attachViewHolder(ViewHolder holder) {
    }

    @Override
    public void unbindViewHolder(ViewHolder holder) {
    }

    @Override
    public boolean shouldSaveState() {
        return PresenterDefaults.isSelectionEnabled(this);
    }

    @Override
    public int getSpanCount() {
        return PresenterDefaults.getFallbackPosition(this);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        /**
         * The whole item view is the title, so the holder keeps it typed as a TextView.
         */
        public ViewHolder(TextView view) {
            super(view);
            title = view;
        }
    }
}
