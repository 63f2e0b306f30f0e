package app.detail.child;

import android.app.Activity;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.content.TileMapper;
import app.core.content.ContentSection;
import app.detail.child.selector.PresenterSelector;
import app.ui.module.row.BaseModulePresenter.ModuleItemEventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter that hands creating, binding, attaching and unbinding of each item to a
 * Presenter picked by a PresenterSelector. Presenter classes become view types in order of first
 * sight, and the first instance of each class creates holders for that type. When a presenter opts
 * in, a holder's view state is saved per position on recycle or on detach from the RecyclerView
 * and restored once on the next bind; any data change drops all saved states.
 */
public class ModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be set, by the constructor or setPresenterSelector, before any item is shown, because
     * every lookup goes through it.
     */
    public PresenterSelector presenterSelector;

    public WeakReference<Activity> activityRef;
    /**
     * Parallel lists: a view type is an index into both, giving a presenter class and the first
     * instance seen of it.
     */
    public List<Class> presenterTypes = new ArrayList();
    public List<Presenter> presenters = new ArrayList();

    public SavedStateCache savedStateCache = new SavedStateCache();

    /**
     * Already true when the constructor body runs, so the clearing observer is always registered.
     */
    public boolean saveStateEnabled = true;

    public List<? extends Object> items;
    public ContentSection moduleData;
    /**
     * Passed to every bind; if null while moduleData is set, the first bind creates one from
     * moduleData and its position and keeps it.
     */
    public TileMapper itemProvider;
    /** Holders unbound on detach; bound again if re-attached without a new bind. */
    private final java.util.Set<RecyclerView.ViewHolder> unboundOnDetach =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<RecyclerView.ViewHolder, Boolean>());

    /**
     * States are keyed by position, which a data change can make point at another item, so every
     * state is dropped rather than shifted.
     */
    public class SavedStateCache {

        public Map<String, SparseArray<Parcelable>> states = new HashMap();

        // Any change to the data set invalidates the saved view states.
        public final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                SavedStateCache.this.states.clear();
            }

            @Override
            public void onItemRangeChanged(int i, int i2) {
                SavedStateCache.this.states.clear();
            }

            @Override
            public void onItemRangeChanged(int i, int i2, Object obj) {
                SavedStateCache.this.states.clear();
            }

            @Override
            public void onItemRangeInserted(int i, int i2) {
                SavedStateCache.this.states.clear();
            }

            @Override
            public void onItemRangeMoved(int i, int i2, int i3) {
                SavedStateCache.this.states.clear();
            }

            @Override
            public void onItemRangeRemoved(int i, int i2) {
                SavedStateCache.this.states.clear();
            }
        };

        private SavedStateCache() {
        }
    }

    /**
     * The Activity is held weakly, so binds may receive null once it is gone; a null presenter
     * leaves the selector to setPresenterSelector.
     */
    public ModuleAdapter(List<? extends Object> list, Activity activity, Presenter presenter) {
        this.items = list;
        this.activityRef = new WeakReference<>(activity);
        if (presenter != null) {
            this.presenterSelector = new SinglePresenterSelector(presenter);
        }
        if (this.saveStateEnabled) {
            registerAdapterDataObserver(this.savedStateCache.observer);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Example: an item whose presenter class is unseen gets type 0, an item with a second class
     * gets 1, and later items of either class reuse those numbers.
     */
    @Override
    public int getItemViewType(int i) {
        Object obj = this.items.get(i);
        Presenter presenter = this.presenterSelector.getPresenter(obj, i);
        Class<?> cls = presenter.getClass();
        int indexOf = this.presenterTypes.indexOf(cls);
        if (indexOf >= 0) {
            return indexOf;
        }
        this.presenterTypes.add(cls);
        this.presenters.add(presenter);
        return this.presenterTypes.indexOf(cls);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // A fresh bind clears the rebind mark left by a window detach.
        unboundOnDetach.remove(viewHolder);
        Object obj;
        Object obj2 = this.items.get(i);
        Presenter presenter = this.presenterSelector.getPresenter(obj2, i);
        // PresenterBinding items are unwrapped, so the presenter receives only its data.
        if (obj2 instanceof PresenterBinding) {
            obj = ((PresenterBinding) obj2).data;
        } else {
            obj = obj2;
        }
        if (this.itemProvider == null && this.moduleData != null) {
            this.itemProvider = new ModuleItemEventListener(this.moduleData, i, null);
        }
        presenter.bindViewHolder(obj, viewHolder, this.activityRef.get(), this.itemProvider);
        // Restoring after binding puts the saved view state on top of freshly bound content; the
        // entry is removed, so it applies once.
        if (this.saveStateEnabled && presenter.shouldSaveState()) {
            SparseArray<Parcelable> sparseArray = this.savedStateCache.states.remove(Integer.toString(i));
            if (sparseArray != null) {
                viewHolder.itemView.restoreHierarchyState(sparseArray);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is the index assigned in getItemViewType, so that call must come first, as
        // RecyclerView does.
        return this.presenters.get(i).createViewHolder(viewGroup);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Only positions with a current holder are saved; saveState ignores the null returned for
        // the rest.
        for (int i = 0; i < getItemCount(); i++) {
            saveState(i, recyclerView.findViewHolderForAdapterPosition(i));
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        // Holders without a valid position are skipped; a holder marked on detach is bound again
        // before the presenter's attach hook runs.
        int position = viewHolder.getAdapterPosition();
        if (isValidPosition(position)) {
            if (unboundOnDetach.remove(viewHolder)) {
                onBindViewHolder(viewHolder, position);
            }
            getPresenterAt(position).attachViewHolder(viewHolder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        // A detached holder may be re-attached without a new bind; it is bound again then.
        int position = viewHolder.getAdapterPosition();
        if (isValidPosition(position)) {
            getPresenterAt(position).unbindViewHolder(viewHolder);
            unboundOnDetach.add(viewHolder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // A recycled holder may report no position (-1); the range check in saveState then skips
        // it.
        saveState(viewHolder.getAdapterPosition(), viewHolder);
    }

    public Presenter getPresenterAt(int i) {
        return this.presenterSelector.getPresenter(this.items.get(i), i);
    }

    /**
     * Saves nothing when saving is off, the holder is null, the position is out of range, or the
     * item's presenter declines.
     */
    public final void saveState(int i, RecyclerView.ViewHolder viewHolder) {
        if (this.saveStateEnabled && viewHolder != null && isValidPosition(i) && this.presenterSelector.getPresenter(this.items.get(i), i).shouldSaveState()) {
            SavedStateCache savedStateCache = this.savedStateCache;
            SparseArray<Parcelable> sparseArray = new SparseArray<>();
            viewHolder.itemView.saveHierarchyState(sparseArray);
            savedStateCache.states.put(Integer.toString(i), sparseArray);
        }
    }

    /**
     * Only one assignment is allowed; a second call throws even with the same selector.
     */
    public void setPresenterSelector(PresenterSelector presenterSelector) {
        if (this.presenterSelector == null) {
            this.presenterSelector = presenterSelector;
            return;
        }
        throw new IllegalStateException("PresenterSelector has already been set. Changing is unsupported.");
    }

    public final boolean isValidPosition(int i) {
        return i >= 0 && i < getItemCount();
    }
}
