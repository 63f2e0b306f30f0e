/*
 * Gives each item a plain Button whose text and accessibility label come from the item's content
 * data. It keeps the modules fragment it was made for.
 */
package app.tv.cards;

import android.view.ViewGroup;
import android.widget.Button;

import androidx.leanback.widget.Presenter;

import com.symerex.client.connect.core.datasources.ContentData;

import app.content.buttons.ActionButtonData;
import app.home.modules.ModulesContainerFragment;

/**
 * The buttons of a modules screen's action-button row: each shows its sub-navigation page's name;
 * choosing one reaches the screen's item click, which opens the page.
 */
public class SubNavigationListener extends Presenter {
    public final ModulesContainerFragment fragment;

    public SubNavigationListener(ModulesContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Button button = new Button(parent.getContext());
        // Both flags let the button take focus from the D-pad and in touch mode.
        button.setFocusable(true);
        button.setFocusableInTouchMode(true);
        // Shows the page name as written, not in the button style's capitals.
        button.setAllCaps(false);
        return new ViewHolder(button);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Button button = (Button) viewHolder.view;
        String label = "";
        if (item instanceof ContentData) {
            ContentData content = (ContentData) item;
            ActionButtonData data = content.getActionButtonData();
            // The action button's name wins; without button data or a name, the content title is
            // used. An item that isn't ContentData gets an empty label.
            label = data != null && data.name != null ? data.name : content.title;
        }
        button.setText(label);
        // The same label is read out by accessibility services.
        button.setContentDescription(label);
    }

    /**
     * Clears the text so a recycled button never shows the label of its last item.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((Button) viewHolder.view).setText(null);
    }
}
