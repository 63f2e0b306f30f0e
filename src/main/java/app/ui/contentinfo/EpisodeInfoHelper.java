package app.ui.contentinfo;

import android.view.View;
import android.widget.TextView;

import com.symerex.client.connect.core.datasources.ContentData;

import app.metadata.format.MetadataFormatter;
import app.recording.seasons.EpisodeLoader;
import app.tvcontroller.StringUtils;

/**
 * Fills an episode information panel from an episode's content: the series name as title, the
 * episode's title, its season/episode, air date and duration line, and its description.
 */
public class EpisodeInfoHelper {
    public static final String METADATA_FORMAT = "{season_and_episode} • {original_air_date_mmddyy} • {duration}";

    public void bind(EpisodeInfoView holder, EpisodeLoader loader) {
        ContentData content = loader.getContent();
        if (content == null) {
            return;
        }
        setText(holder.getTitle(), MetadataFormatter.format(content, "{series_name}"));
        setText(holder.getEpisodeTitle(), content.title);
        setText(holder.getMetadata(), MetadataFormatter.format(content, METADATA_FORMAT));
        setText(holder.getDescription(), content.description);
        if (holder.getDescriptionArea() != null) {
            holder.getDescriptionArea().setVisibility(StringUtils.isNotBlank(content.description) ? View.VISIBLE : View.GONE);
        }
        if (holder.getProgressBar() != null) {
            holder.getProgressBar().setVisibility(View.GONE);
        }
    }

    /** Shows the text, or hides the view when there is none; a missing view is skipped. */
    public static void setText(TextView view, String text) {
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
