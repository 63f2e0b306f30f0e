package app.core.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.symerex.client.connect.core.menu.MenuItem;
import com.symerex.client.connect.core.menu.MenuModel;

import java.util.List;

/**
 * The main screen's state: the menu (the tabs of the mobile program, the navigation row of the
 * TV program), from the client config, kept up to date as the menu model changes it.
 */
public class MainViewModel extends ViewModel implements MenuModel.Listener {
    public final MenuModel menuModel;
    public final MutableLiveData<List<MenuItem>> items = new MutableLiveData<>();
    public final LiveData<List<MenuItem>> menuItems = items;

    public MainViewModel() {
        this(new MenuModel());
    }

    public MainViewModel(MenuModel menuModel) {
        this.menuModel = menuModel;
        items.setValue(menuModel.getMenuItems());
        menuModel.setListener(this);
    }

    @Override
    public void onMenuItemsChanged(List<MenuItem> menuItems) {
        // The menu model may report from a background thread.
        items.postValue(menuItems);
    }

    @Override
    public void onCleared() {
        menuModel.setListener(null);
        super.onCleared();
    }
}
