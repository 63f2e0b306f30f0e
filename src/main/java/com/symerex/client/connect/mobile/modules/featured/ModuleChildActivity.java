/*
 * Builds the content for a "See All" child-module screen. It first asks ContentResultFactory for a
 * result, using the module section id and full search query from the launching intent. If that
 * returns null, it falls back to the items left in the static ChildModuleStore and wraps them in a
 * CuratedListSource. That source emits its items one by one through CuratedItemMapper.
 */
package com.symerex.client.connect.mobile.modules.featured;

import android.content.Intent;

import app.tvcontroller.StringUtils;
import app.core.content.ContentResult;
import app.client.shared.lib.core.content.factory.ContentResultFactory;
import app.data.child.ChildModuleStore;
import app.detail.child.ChildModuleActivity;
import app.client.shared.lib.mobile.child.source.CuratedItemMapper;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import rx.Observable;

import java.util.Collections;
import java.util.List;

public class ModuleChildActivity extends ChildModuleActivity {

    @Override
    public ContentResult createDataSource(String dataSourceId) {
        Intent intent = getIntent();
        String moduleId = intent.getStringExtra("module_section_id");
        String searchExtra = intent.getStringExtra("fullSearchQuery");

        ContentResult result = new ContentResultFactory().create(moduleId, searchExtra);
        if (result == null) {
            List<ContentData> childModuleData = ChildModuleStore.items;
            if (StringUtils.isNotEmpty(childModuleData)) {
                // The store is emptied before the list is wrapped, so any later call that also
                // gets null from the factory finds nothing and returns null.
                ChildModuleStore.items = Collections.emptyList();
                result = new ContentResult(new CuratedListSource(childModuleData));
            }
        }
        
        return result;
    }

    @Override
    public String getScreenName() {
        return "See All";
    }

    // Data source over a fixed list of curated items.
    public static class CuratedListSource extends ContentDataSource<ContentData> {
        public List<ContentData> items;


        public CuratedListSource(List<ContentData> items) {
            super(ContentDataSource.Type.CURATED_AGGREGATOR_LIST, null);
            this.items = items;
        }

        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public Observable fetch(ContentData request) {
            // concatMap maps one item at a time, so the mapped results come out in the same order
            // as the stored list.
            return Observable.from(items).concatMap(new CuratedItemMapper(this));
        }
    }
}
