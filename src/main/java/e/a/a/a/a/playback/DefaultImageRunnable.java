package e.a.a.a.a.playback;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;

/** Shows the default marketing image on the view (its placeholder, with no picture loaded). */
public final class DefaultImageRunnable implements Runnable {
    public final SimpleDraweeView imageView;

    public DefaultImageRunnable(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void run() {
        imageView.getHierarchy().setPlaceholderImage(R.drawable.placeholder_landscape);
        imageView.setImageURI((Uri) null);
    }
}
