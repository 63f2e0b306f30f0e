/*
 * Base screen that shows one module's items in a grid and pages them in from a source chosen by a
 * subclass. onCreate builds the presenter, adapter and query from intent extras and asks
 * createDataSource for a ContentResult. onStart runs the first load, and InfiniteScrollListener
 * calls loadContent for later pages. Results reach ContentLoadedHandler or ContentLoadErrorHandler
 * on the main thread, which append to the shared items list and hide the spinner.
 */
package app.detail.child;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.content.util.ContentUtils;
import app.core.content.ContentResult;
import app.core.content.TileInfo;
import app.core.content.TileMapper;
import app.core.content.ContentQuery;
import app.core.content.ContentSection;
import app.di.AppComponent2;
import app.core.logging.Logger2;
import app.dictionary.StringDictionary;
import app.alert2.ErrorAlert.DismissCallback;
import app.shell.screens.BaseShellActivity;
import app.tvcontroller.StringUtils;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public abstract class ChildModuleActivity extends BaseShellActivity {

    public static final int NONE = 0;

    public RecyclerView recyclerView;

    public RecyclerView.Adapter adapter;

    public ProgressBar spinner;

    public TextView emptyTitle;

    public ContentResult contentResult;

    public Subscription subscription;

    /**
     * Backing list shared with ModuleAdapter and the ContentQuery; pages are appended here, and it
     * is cleared only in refreshUI.
     */
    public final List<ContentData> items = new ArrayList();

    public String screenTitle = "";

    /**
     * Kept so refreshUI can ask createDataSource for a new result with the same id.
     */
    public String dataSourceId;

    /**
     * Fills each tile from the module query: the title is the heading when not blank, else the
     * module id; key, url and description take the module id, data list id and template id.
     */
    public class ItemDataProvider extends TileMapper {

        public final ContentQuery query;

        public ItemDataProvider(ContentQuery contentQuery, String str) {
            super(null);
            this.query = contentQuery;
            contentQuery.network = str;
        }

        @Override
        public ContentSection getLayout() {
            return this.query;
        }

        @Override
        public TileInfo apply(TileInfo tileInfo) {
            tileInfo.title = StringUtils.isNotBlank(this.query.heading) ? this.query.heading : this.query.moduleId;
            ContentSection contentSection = this.query;
            tileInfo.key = contentSection.moduleId;
            tileInfo.url = contentSection.dataListId;
            tileInfo.description = contentSection.templateId;
            String extra = contentSection.searchQuery;
            return tileInfo;
        }
    }

    @Override
    public DismissCallback getOnErrorListener() {
        return new ErrorDismissListener(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        String str;
        String str2;
        super.onCreate(bundle);
        setContentView(R.layout.activity_module_child);
        this.recyclerView = (RecyclerView) findViewById(R.id.details_recycler_view);
        this.spinner = (ProgressBar) findViewById(R.id.details_spinner);
        this.emptyTitle = (TextView) findViewById(R.id.details_child_empty_title);
        Intent intent = getIntent();
        // With no intent, title, module id and search query are all NA; with an intent, a missing
        // module id becomes NA while title and search query stay as given, possibly null.
        String str3 = "NA";
        String str4 = null;
        if (intent != null) {
            str4 = intent.getStringExtra("moduleItemTemplate");
            String stringExtra = intent.getStringExtra("fullSearchQuery");
            str = intent.getStringExtra("title");
            String stringExtra2 = intent.getStringExtra("module_id");
            if (stringExtra2 == null) {
                stringExtra2 = str3;
            }
            str2 = stringExtra2;
            str3 = stringExtra;
        } else {
            str2 = str3;
            str = str2;
        }
        // A missing template falls back to landscape_brief for both the presenter and the query.
        Presenter presenter = ContentUtils.getCardRenderer(str4 == null ? "landscape_brief" : str4);
        // getSpanCount is read as an integer resource id, and -1 means one column: a presenter on
        // the AbstractPresenter default gives a single-column grid.
        int integer = presenter.getSpanCount() > -1 ? getResources().getInteger(presenter.getSpanCount()) : 1;
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, integer));
        ModuleAdapter moduleAdapter = new ModuleAdapter(this.items, this, presenter);
        ContentQuery contentQuery = new ContentQuery(str, str2, str3, this.items, str4 == null ? "landscape_brief" : str4);
        // Set before any bind, so ModuleAdapter never builds its own provider from moduleData.
        moduleAdapter.itemProvider = new ItemDataProvider(contentQuery, this.preferredNetwork);
        this.adapter = moduleAdapter;
        this.recyclerView.setAdapter(moduleAdapter);
        this.recyclerView.addOnScrollListener(new InfiniteScrollListener(this));
        Intent intent2 = getIntent();
        if (intent2 != null) {
            String stringExtra3 = intent2.getStringExtra("data_source_id");
            this.dataSourceId = stringExtra3;
            // A null result means nothing can load: the empty state is shown below and onStart
            // skips loading.
            this.contentResult = createDataSource(stringExtra3);
            this.screenTitle = intent2.getStringExtra("title");
            intent2.getStringExtra("module_section_id");
            intent2.getStringExtra("fullSearchQuery");
        }
        setupToolbar();
        this.toolbar.setTitle(this.screenTitle);
        // Only the toolbar's first child gets the description, the screen title plus the localized
        // heading text.
        if (this.toolbar.getChildCount() > 0) {
            StringDictionary stringDictionary = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();
            this.toolbar.getChildAt(0).setContentDescription(this.screenTitle + " " + stringDictionary.getText(R.string.accessibility_heading));
        }
        if (this.contentResult == null) {
            updateEmptyState();
        }
    }

    /**
     * Returns the source for the given id, or null when there is none; called in onCreate and
     * again in refreshUI.
     */
    public abstract ContentResult createDataSource(String str);

    @Override
    public void onResume() {
        Logger2.getInstance().contentInfo.updateContentData(null);
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only when a source exists and no items are held yet, so returning to the screen
        // keeps loaded pages.
        if (this.contentResult != null && StringUtils.isEmpty(this.items)) {
            loadContent();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a pending load so its handlers do not touch the views of a destroyed activity.
        Subscription subscription = this.subscription;
        if (subscription != null) {
            subscription.unsubscribe();
            this.subscription = null;
        }
        super.onDestroy();
    }

    @Override
    public void refreshUI(String str) {
        // On this action with a source present, the list is emptied, an adapter refresh is posted
        // and a new source is built; null shows the empty state, otherwise the first page loads.
        // Any other action only posts a data-set refresh.
        if ("com.symerex.mobiconnect.DMA_UPDATE".equals(str)) {
            if (this.contentResult != null) {
                this.items.clear();
                this.mHandler.post(new NotifyAdapterTask(this));
                ContentResult createDataSource = createDataSource(this.dataSourceId);
                this.contentResult = createDataSource;
                if (createDataSource == null) {
                    updateEmptyState();
                } else {
                    loadContent();
                }
            }
        } else {
            this.mHandler.post(new ResetAdapterTask(this));
        }
    }

    /**
     * Requires contentResult to be non-null. Does nothing without a data source, while a load runs
     * or when no more can load, so repeated scroll calls start at most one load.
     */
    public void loadContent() {
        ContentDataSource contentDataSource = this.contentResult.dataSource;
        if (contentDataSource != null && contentDataSource.canLoadMore() && !contentDataSource.loading) {
            this.spinner.setVisibility(View.VISIBLE);
            Subscription subscription = this.subscription;
            if (subscription != null) {
                subscription.unsubscribe();
            }
            // Each item passes through SharedRefMapper in order, the page is gathered into one
            // list on an io thread and delivered on the main thread; any previous subscription is
            // cancelled first.
            this.subscription = contentDataSource.load(this.contentResult.request).concatMap(SharedRefMapper.INSTANCE).toList().subscribeOn(Schedulers.io()).toSingle().observeOn(AndroidSchedulers.mainThread()).subscribe(new ContentLoadedHandler(this), new ContentLoadErrorHandler(this));
        }
    }

    public void updateEmptyState() {
        // 0 is View.VISIBLE and 8 is View.GONE, so the empty title shows only while the adapter
        // has no items.
        this.emptyTitle.setVisibility(this.adapter.getItemCount() == 0 ? 0 : 8);
    }
}
