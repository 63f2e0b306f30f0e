/*
 * Handles a tap on a row's see-all view: it logs the tap, fills the shared navigation and referrer
 * logging records with the section's details and its 1-based row position, builds or completes an
 * Intent describing the section, and opens the module child path with it. Extras already on a
 * section's own Intent take priority over the defaults filled in here.
 */
package app.ui.module.row;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.log.event.payload.NavigationInfo;

import app.tvcontroller.StringUtils;
import app.core.content.ContentSection;
import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;
import app.core.logging.Logger2;
import app.detail.child.ChildModuleActivity;
import app.data.child.ChildModuleStore;

import java.util.Objects;

public final class ModuleItemClickListener implements View.OnClickListener {
    public final BaseModulePresenter presenter;
    public final ContentSection module;
    public final ModuleViewHolder viewHolder;
    public final Activity activity;

    @Override
    public final void onClick(View v) {
        BaseModulePresenter baseModulePresenter = this.presenter;
        ContentSection contentSection = this.module;
        ModuleViewHolder moduleViewHolder = this.viewHolder;
        Activity activity = this.activity;
        // Intent.FLAG_ACTIVITY_CLEAR_TOP
        int[] expectedIntentFlags = {67108864};
        // Throws NullPointerException when built without a presenter; the presenter is not used
        // otherwise.
        Objects.requireNonNull(baseModulePresenter);
        // The holder's adapter position is used as the module's row position below.
        int position = moduleViewHolder.getAdapterPosition();
        Logger2.getInstance().log(BaseModulePresenter.TAG, EventConstants.LogLevel.DEBUG, "Module_ID:  Template_ID: " + contentSection.templateId + " Datalist_ID: " + contentSection.dataListId + " Module_Position: " + position + " Item_Position: ", new Object[0]);
        // The reset runs before the fields below are set, so it cannot clear them.
        Logger2.getInstance().navigationInfo.resetNavigationInfo();
        // Logged positions are 1-based: adapter position 0 is stored as "1", and NO_POSITION, -1,
        // becomes "0".
        Logger2.getInstance().navigationInfo.SelectedIndex = String.valueOf(position + 1);
        // Only the first item decides the tile type; a section with no items leaves it unset.
        if (!contentSection.items.isEmpty()) {
            Logger2.getInstance().navigationInfo.TileType = NavigationInfo.getTileType(contentSection.items.get(0));
        }
        Logger2.getInstance().navigationInfo.TileName = contentSection.heading;
        Logger2.getInstance().navigationInfo.TemplateID = contentSection.templateId;
        Logger2.getInstance().navigationInfo.DatalistID = contentSection.dataListId;
        Logger2.getInstance().referrerInfo.ReferrerCategory = ContentInfo.ReferrerCategoryType.IN_APP.mValue;
        Logger2.getInstance().referrerInfo.ReferrerSourceTemplateId = contentSection.templateId;
        Logger2.getInstance().referrerInfo.ReferrerSourceQuery = contentSection.searchQuery;
        Logger2.getInstance().referrerInfo.ReferrerRowPosition = String.valueOf(position + 1);
        Logger2.getInstance().referrerInfo.ReferrerSourceTitle = contentSection.heading;
        Intent baseIntent = contentSection.intent;
        // Without a preset Intent one is built from the section's ids and query, with
        // moduleActivityPath formed from the path_module_child string and the section's network.
        if (baseIntent == null) {
            baseIntent = new Intent();
            baseIntent.putExtra("module_id", contentSection.moduleId);
            baseIntent.putExtra("module_section_id", contentSection.dataListId);
            baseIntent.putExtra("fullSearchQuery", contentSection.searchQuery);
            String str = contentSection.network;
            baseIntent.putExtra("moduleActivityPath", DeepLinks.buildPathWithNetwork(DeepLinks.getString(R.string.path_module_child), str));
        }
        int flags = ChildModuleActivity.NONE;
        // Each default is added only when its key is missing. When the section's own Intent is
        // used, these extras are written into that same object and stay on it for later taps.
        if (baseIntent.getStringExtra("title") == null) {
            baseIntent.putExtra("title", contentSection.heading);
        }
        if (baseIntent.getStringExtra("moduleItemTemplate") == null) {
            baseIntent.putExtra("moduleItemTemplate", contentSection.templateId);
        }
        // The handoff happens only for sections with a search query whose Intent names no
        // data_source_id; the target is a static field, so a later tap replaces the items.
        if (StringUtils.isNotEmpty(contentSection.searchQuery) && baseIntent.getStringExtra("data_source_id") == null) {
            // Hands the section's items over to the child module screen
            ChildModuleStore.items = contentSection.items;
        }
        // Whichever Intent is used, the destination path is read from its moduleActivityPath
        // extra.
        Navigator2.openUrlWithIntent(activity, baseIntent.getStringExtra("moduleActivityPath"), expectedIntentFlags, 0, baseIntent);
    }

    public ModuleItemClickListener(BaseModulePresenter baseModulePresenter, ContentSection contentSection, ModuleViewHolder moduleViewHolder, Activity activity) {
        this.presenter = baseModulePresenter;
        this.module = contentSection;
        this.viewHolder = moduleViewHolder;
        this.activity = activity;
    }
}
