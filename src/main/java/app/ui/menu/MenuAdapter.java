/*
 * List adapter that turns MenuItem2 entries into menu rows. An item with an empty title becomes a
 * full-width header image. Any other item becomes an inflated cell whose icon spacer, check mark
 * and padding follow the selected flag, with a distinct text style inside the bottom menu list.
 * Disabled items swallow touches and play the coming-soon animation on release, and the enabled
 * item titled Media gets a MyMediaClickListener.
 */
package app.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.itv.tv.platform.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Context context;
    public List<MenuItem2> items;

    public MenuAdapter(Context context, List<MenuItem2> items) {
        this.context = context;
        // The context must be able to supply the layout inflater service.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        MenuItem2 menuItem = items.get(position);
        // Header items, which have an empty title, return their icon resource id boxed as an
        // Integer, and all others return the title string, so callers get different types.
        return menuItem.title.isEmpty() ? menuItem.iconRes : menuItem.title;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View cachedView, ViewGroup viewGroup) {
        View view;
        MenuItem2 menuItem = items.get(i);
        Resources res = context.getResources();

        if (menuItem.title.isEmpty()) {
            ImageView headerView = new ImageView(context);
            headerView.setImageDrawable(res.getDrawable(menuItem.iconRes));
            ViewGroup.LayoutParams params = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(params);
            view = headerView;

        } else {
            view = inflater.inflate(R.layout.menu_list_cell, null);
            if (view != null) {

                TextView screenName = (TextView) view.findViewById(R.id.cell_edit_screen);
                screenName.setText(menuItem.title);
                screenName.setContentDescription(menuItem.title);

                ImageView screenIcon = (ImageView) view.findViewById(R.id.cell_icon_screen);
                // An icon of -1 means no image. The icon view's width is instead set to a blank
                // spacer: the submenu width when selected is 1, and the menu width otherwise.
                if (menuItem.iconRes != -1) {
                    screenIcon.setImageDrawable(res.getDrawable(menuItem.iconRes));
                } else {
                    int empty_width_id = (menuItem.selected == 1)?
                            R.dimen.submenu_empty_icon_width:
                            R.dimen.menu_empty_icon_width;
                    screenIcon.getLayoutParams().width = res.getDimensionPixelSize(empty_width_id);
                }

                // The bottom text style applies only when the parent list has the bottom menu id.
                if (viewGroup.getId() == R.id.bottom_menu_list) {
                    screenName.setTextAppearance(context, R.style.Menu_BottomCellTextScreen);
                }

                View checkMarkView = view.findViewById(R.id.cell_icon_active);
                RelativeLayout parentView = (RelativeLayout) view.findViewById(R.id.menu_parent);

                // A selected value of 1 indents the row by the left-padding dimension and shows
                // the check mark. Any other value zeroes the padding and hides it.
                if (menuItem.selected == 1) {
                    int left_padding = res.getDimensionPixelOffset(R.dimen.menu_row_item_left_padding);
                    parentView.setPadding(left_padding, 0, 0, 0);
                    checkMarkView.setVisibility(View.VISIBLE);
                } else {
                    parentView.setPadding(0, 0, 0, 0);
                    checkMarkView.setVisibility(View.GONE);
                }

                boolean enabled = menuItem.enabled == 1;
                // The touch listener returns true for every event, so a disabled row consumes all
                // touches and never fires a click. Only ACTION_UP starts the animation, and the
                // context must be an Activity for the cast.
                if (!enabled) {
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(final View v, MotionEvent event) {
                            switch (event.getActionMasked()) {
                                case MotionEvent.ACTION_UP:
                                    ((Activity) context).runOnUiThread(new ComingSoonFadeRunnable(MenuAdapter.this, v));
                                    break;
                            }
                            return true;
                        }
                    });
                } else if (menuItem.title.equals("Media")) {
                    view.setOnClickListener(new MyMediaClickListener(this));
                }
            }
        }


        return view;
    }
}
