package app.detail.child;

import android.app.Activity;

import java.util.List;

/**
 * Adapter for PresenterBinding items that each carry their own presenter; passing null lets the
 * constructor install DefaultPresenterSelector.
 */
public class DefaultPresenterAdapter<MODULE extends PresenterBinding> extends ModuleAdapter {
    public DefaultPresenterAdapter(List<MODULE> list, Activity activity) {
        super(list, activity, null);
        setPresenterSelector(new DefaultPresenterSelector());
    }
}
