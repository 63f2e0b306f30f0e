package app.core.content.factory;

import com.symerex.client.connect.core.Constants;
import com.symerex.client.connect.core.aggregator.rest.AggregatorRequest;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import app.content.util.ContentUtils;
import app.core.content.ContentResult;
import app.tvcontroller.StringUtils;

/**
 * The source of a module's "See All" grid: the aggregator's tile list the module came from, by
 * its key; none when the module names no list.
 */
public class SectionDataSourceFactory {

    public ContentResult create(String moduleType, String moduleKey) {
        if (StringUtils.isEmpty(moduleKey)) {
            return null;
        }
        return new ContentResult(ContentUtils.createDataSource(ContentDataSource.Type.AGGREGATOR_LIST),
                new AggregatorRequest(Constants.AggregatorRequestType.TILE_BY_ID, moduleKey));
    }
}
