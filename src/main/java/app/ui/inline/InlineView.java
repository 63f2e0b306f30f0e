package app.ui.inline;

import android.view.View;
import android.view.ViewGroup;

/**
 * The panel that opens under a selected row to show the selected item's details
 * ({@link com.symerex.client.connect.core.inline.SimpleInlineContainer} in the layouts). A pending
 * update marks content that is being reloaded for a newer selection.
 */
public interface InlineView {
    void addInlineView(View view);

    void clearInlineViews();

    boolean canAcceptUpdate();

    ViewGroup getView();

    boolean isVisible();

    void requestInlineFocus();

    void setFocusUpView(View view);

    void setOnNavigateDownListener(Runnable runnable);

    void setOnNavigateUpListener(Runnable runnable);

    void setPendingUpdate(boolean pendingUpdate);

    default boolean hasPendingUpdate() {
        return !canAcceptUpdate();
    }

    default boolean isPendingUpdate() {
        return hasPendingUpdate();
    }

    /**
     * The content now shown is current: the pending mark is cleared and the panel laid out anew.
     */
    default void applyPendingUpdate() {
        setPendingUpdate(false);
        getView().requestLayout();
    }

    /**
     * Open with content that can take focus, so moving down enters the panel.
     */
    default boolean isExpanded() {
        return isVisible() && getView().hasFocusable();
    }
}
