package app.core.content.sections;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.List;

import app.core.content.ContentQuery;

/**
 * A module of a modules screen as its "See All" grid reads it: its kind (the module id, e.g.
 * networks_series), the key of its tile list, its layout, its title and the items it showed.
 */
public class AggregatorModuleData {
    public final String moduleType;
    public final String moduleKey;
    public final String layoutType;
    public final String title;
    public final List<ContentData> items;

    public AggregatorModuleData(ContentQuery module) {
        this.moduleType = module.moduleId;
        this.moduleKey = module.dataListId != null ? module.dataListId : module.moduleId;
        this.layoutType = module.templateId;
        this.title = module.heading;
        this.items = module.items;
    }
}
