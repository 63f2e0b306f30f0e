/*
 * Leanback row presenter that shows a single add-new-profile cell. createRowViewHolder inflates
 * the cell with a fixed width and the full parent height. onBindRowViewHolder sets the localized
 * label and a click listener built from this presenter. The constructor stores the listener that
 * the click handler can reach through the presenter, and removes the row header.
 */
package e.a.a.a.a.f1.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.ui.AnimatedTextView;

import app.dictionary.StringDictionary;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

public class AddProfilePresenter extends RowPresenter {

    public interface AddProfileListener {
    }

    @Override
    public RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.tv_add_new_profiles, parent, false);
        // The width comes from tv_profile_cell_width so the add cell matches the profile cells,
        // and the height fills the row.
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                (int) view.getResources().getDimension(R.dimen.tv_profile_cell_width),
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(param);
        return new AddProfileViewHolder(view);
    }

    @Override
    public void onBindRowViewHolder(RowPresenter.ViewHolder viewHolder, Object item) {
        AddProfileViewHolder holder = (AddProfileViewHolder) viewHolder;
        holder.nameText.setText(StringDictionary.getInstance().getText(R.string.add_new_profile_text));
        // A new click listener is created on each bind; it holds this presenter, not the bound
        // item.
        holder.nameText.setOnClickListener(new AddProfileClickListener(this));
    }

    public AddProfileListener listener;

    public static class AddProfileViewHolder extends RowPresenter.ViewHolder {
        public final AnimatedTextView nameText;
        public AddProfileViewHolder(View v) {
            super(v);
            nameText = (AnimatedTextView) v.findViewById(R.id.add_profile);
            final SimpleDraweeView imageView = (SimpleDraweeView) v.findViewById(R.id.add_new_avatar);
        }
    }

    public static class AddProfileRowPresenterBase extends Row {

    }

    public AddProfilePresenter(final AddProfileListener listener) {
        this.listener = listener;
        // With a null header presenter, rows shown by this presenter draw no header.
        setHeaderPresenter(null);
    }

}
