/*
 * Image controller listener that shows a text view while an image loads and hides it once the
 * final image is set. If the load fails, the text may take more lines.
 */
package app.guide.ui;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;

public class ExpandableTextListener extends BaseControllerListener {
    public TextView textView;
    public boolean multiline;

    public ExpandableTextListener(TextView textView, boolean multiline) {
        this.textView = textView;
        this.multiline = multiline;
    }

    /**
     * Expanded gives three lines for multiline text and two otherwise; collapsed is always two
     * lines.
     */
    public void updateLines(boolean isExpanded) {

        if (isExpanded) {
            textView.setLines(multiline ? 3 : 2);
        } else {
            textView.setLines(2);
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        updateLines(true);
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        // Each new submit collapses the text and shows it again before the image arrives.
        updateLines(false);
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        textView.setVisibility(View.GONE);
    }
}
