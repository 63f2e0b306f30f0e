package app.details.movie;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.itv.tv.platform.R;

/**
 * The header of the tablet movie details layout: its artwork (the landscape image, or the poster
 * when there is none) and the watched-progress bar.
 */
public class MovieDetailsHeader {
    public final Holder holder;

    public MovieDetailsHeader(View view) {
        this.holder = new Holder(view);
    }

    public static class Holder {
        public final ImageView primaryImage;
        public final ImageView fallbackImage;
        public final ProgressBar progress;

        public Holder(View view) {
            primaryImage = view.findViewById(R.id.primary_detail_image);
            fallbackImage = view.findViewById(R.id.info_module_poster_image);
            progress = view.findViewById(R.id.info_module_progressbar);
        }
    }
}
