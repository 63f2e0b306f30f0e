/*
 * Runs once after the next layout pass and pins the content info layout to the top when its
 * measured height, less the status bar size, reaches the display height.
 */
package e.a.a.a.d.seriesdetail;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.guide.ui.ContentUtils;

public class StatusBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final ContentInfoPresenter.ContentInfoViewHolder holder;
  public final Context context;

  public StatusBarLayoutListener(ContentInfoPresenter presenter,
                                 ContentInfoPresenter.ContentInfoViewHolder holder,
                                 Context context) {
    this.holder = holder;
    this.context = context;
  }

  @Override
  public void onGlobalLayout() {
    // Removing itself first makes this a one-shot check, so later layouts, including the one
    // triggered by setLayoutParams below, don't run it again.
    holder.infoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    int layoutTop = holder.infoLayout.getMeasuredHeight();
    layoutTop -= ContentUtils.getStatusBarSize(context);
    // For a 2000 px layout, a 60 px status bar and a 1920 px display, 1940 >= 1920, so gravity
    // becomes TOP; a 1500 px layout keeps its gravity. The parent must give FrameLayout params, or
    // the cast below throws.
    if (layoutTop >= context.getResources().getDisplayMetrics().heightPixels) {
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.infoLayout.getLayoutParams();
      params.gravity = Gravity.TOP;
      holder.infoLayout.setLayoutParams(params);
    }
  }
}
