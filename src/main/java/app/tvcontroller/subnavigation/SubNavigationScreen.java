package app.tvcontroller.subnavigation;

import com.symerex.client.connect.core.log.event.payload.ContentInfo;

import app.browse.BrowseBaseFragment;
import app.content.buttons.ActionButtonData;
import app.core.content.ContentResult;
import app.epg.widgets.BrowseUtils;
import app.mobile.client.shared.core.navigation.subnav.NavigationModel;

/**
 * The TV sub-navigation page an action button opens: a grid of what the button's query finds
 * (a full search, page after page), drawn with the button's template, under the button's name.
 */
public class SubNavigationScreen extends BrowseBaseFragment {
    public final ActionButtonData buttonData;
    public final NavigationModel model;

    public SubNavigationScreen(ActionButtonData buttonData) {
        this.buttonData = buttonData;
        this.model = new NavigationModel(buttonData);
    }

    @Override
    public ContentResult createDataSource() {
        return dataSourceInfo = model.getDataSource();
    }

    @Override
    public int getGridColumns() {
        return BrowseUtils.toLayoutType(model.getLayoutType());
    }

    @Override
    public String getSectionTitle() {
        return model.getName();
    }

    @Override
    public ContentInfo.ReferrerCategoryType getReferrerCategory() {
        return ContentInfo.ReferrerCategoryType.FEATURE_PAGE;
    }

    @Override
    public String getPageName() {
        return "See All";
    }
}
