package e.a.a.a.d.seriesdetail;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;

import app.di.AppComponent2;
import app.core.content.SeasonItem;
import app.dictionary.StringDictionary;

import java.util.List;

/**
 * The {@link RecyclerView.Adapter} subclass for displaying seasons in the season selector.
 *
 */
public class SeasonSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The list of seasons.  May contain an item with an empty name for "all episodes". */
    public List<SeasonItem> seasons;

    /** The current selected position. */
    public int selectedPosition = 0;

    /** The host context. */
    public Context context;

    /*Data provider.*/
    public StringDictionary dataProvider = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();

    /**
     * Typefaces are built once in the constructor and reused for every bind, so binding never
     * creates new Typeface objects.
     */
    public Typeface selectedTypeface ;
    public Typeface normalTypeface ;

    /**
     * Constructs a new {@link SeasonSelectorAdapter}.
     *
     * @param list The list of seasons.
     * @param hostContext The context for displaying the list of seasons.
     */
    public SeasonSelectorAdapter(List<SeasonItem> list, Context hostContext) {
        seasons = list;
        context = hostContext;
        selectedTypeface = Typeface.create("sans-serif-light", Typeface.BOLD);
        normalTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    @Override
    public int getItemCount() {
        return seasons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder view, int position) {
        // Bind the data to the viewholder
        SeasonViewHolder holder = (SeasonViewHolder) view;
        SeasonItem season = getSeason(position);
        String title;
        if (season.isSeason) {
            title = dataProvider.getText(R.string.season_full_text) + " " + season.seasonNumber;
        } else {
            title = dataProvider.getText(R.string.all_episodes_title);
        }

        holder.titleView.setText(title);

        // Selection and underline must be set on both branches because holders are recycled; a
        // reused row would otherwise keep the previous row's underline.
        if (position == selectedPosition) {
            holder.titleView.setTypeface(selectedTypeface);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.selected_text_color_normal_state));
            holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            holder.titleView.setTypeface(normalTypeface);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.non_selected_text_color_normal_state));
            holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
        }

        // This overrides the selection color set just above, so availability decides the final
        // text color and selection only shows through typeface and underline.
        if (seasons.get(position).available) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.gray));
        }

        // Items that are not seasons wrap their content
        if (!season.isSeason) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.titleView.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.titleView.setLayoutParams(lp);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        // Inflate an item view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.season_selector_item, parent, false);
        return new SeasonViewHolder(view);
    }

    /**
     * Returns the {@link SeasonItem} associated with the given position.
     *
     * @param position The current position of the {@link SeasonItem}.
     * @return The {@link SeasonItem} at the given position, or null when out of range.
     */
    public SeasonItem getSeason(int position) {
        // A negative position is not guarded and goes to List.get, which throws
        // IndexOutOfBoundsException.
        if (position < seasons.size()) {
            return seasons.get(position);
        }
        return null;
    }

    /**
     * The viewholder definition.
     */
    public class SeasonViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public SeasonViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.season_item_title);
        }
    }

}
