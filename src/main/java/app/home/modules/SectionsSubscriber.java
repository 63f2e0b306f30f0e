/*
 * Applies later module updates to a screen that ModulesContainerFragment has already filled,
 * matching each emitted module to the held ones by moduleId. An active module not on screen is put
 * back at its index in allModules, an active module already on screen gets its row items replaced,
 * and an inactive module on screen loses both its module entry and its row. The selection is moved
 * so the same row stays selected. Completion and error both hide the spinner.
 */
package app.home.modules;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.recording.RecordingManager;

import app.core.content.ContentQuery;
import app.core.logging.Logger2;

import app.epg.widgets.ListUpdateCallback;

import rx.Subscriber;

import java.util.Collections;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Row;

public class SectionsSubscriber extends Subscriber<ContentQuery> {

    /**
     * Its modules, allModules, rowAdapter and playback controller are read and changed directly.
     */
    public final ModulesContainerFragment fragment;


    public SectionsSubscriber(ModulesContainerFragment fragment) {

        this.fragment = fragment;
    }
    @Override
    public void onCompleted() {
        // Setting the query to "" notifies the observer registered in the fragment's onCreate.
        fragment.viewModel.query.setValue("");
        fragment.setOverlayActive(false);
    }

    @Override
    public void onError(Throwable t) {
        fragment.setOverlayActive(false);
        Logger2.getInstance().log(ModulesContainerFragment.TAG, EventConstants.LogLevel.ERROR,
                "Error occurs on loadSections() : {}", new Object[]{t});
    }

    @Override
    public void onNext(ContentQuery module) {
        // When the panel's recording is no longer known to RecordingManager, the panel is hidden
        // before the module is handled.
        boolean hasRecordingDeleted = false;
        if (fragment.playbackController.content != null &&
                fragment.playbackController.content.recording != null) {
            hasRecordingDeleted = RecordingManager.INSTANCE.getRecording(
                    fragment.playbackController.content.recording.id) == null;
        }
        if (hasRecordingDeleted) {
            fragment.playbackController.hide();
        }

        ListRow row;
        ArrayObjectAdapter sectionAdapted;

        // find module within list
        int moduleIndex = -1;
        ContentQuery currentModule = null;
        // Linear search by moduleId; the index found is used for both modules and rowAdapter.
        for( ContentQuery i : fragment.modules ){
            if( i.moduleId.equals(module.moduleId)){
                moduleIndex = fragment.modules.indexOf(i);
                currentModule = i;
                break;
            }
        }

        // module not found
        if( currentModule == null ){

            // add new active module if does not exist yet
            if(module.isActive()){
                // Only modules already listed in allModules are put back; an unknown active module
                // is ignored.
                int allModuleIndex = -1;
                for( ContentQuery i : fragment.allModules ){
                    if( i.moduleId.equals(module.moduleId)){
                        allModuleIndex = fragment.allModules.indexOf(i);
                        break;
                    }
                }
                // re-insert a known module at its position in allModules
                if (allModuleIndex != -1) {
                    // The selected row and its item adapter are saved before the insertion shifts
                    // the rows.
                    int position = fragment.modulesFragment.getRowsSupportFragment().getSelectedPosition();
                    ArrayObjectAdapter moduleRows = fragment.getModuleRowAdapter(position);
                    fragment.modules.add(allModuleIndex, module);
                    boolean fullBleedAdded = fragment.addFullBleedRow(module);
                    boolean buttonVerticalAdded = fragment.addHorizontalButtonRow(module);
                    if(!fullBleedAdded && !buttonVerticalAdded){
                        row = fragment.rowFactory.createRow(module, fragment.presenterFactory);
                        fragment.rowAdapter.add(allModuleIndex, row);
                    }
                    // For example, with row 4 selected and a module put back at index 2, the
                    // selection becomes 5 so the same row stays selected.
                    if(position > allModuleIndex){
                        position += 1;
                    }
                    // The row selection is posted through the fragment's handler, delayed by 100
                    // ms when the selection equals the new row's index and by 0 otherwise.
                    int delayMs = (position == allModuleIndex) ? 100 : 0;
                    fragment.handler.postDelayed(new RowSelectTask(fragment, position, moduleRows), delayMs);
                }

            }
        }
        else {

            // update exist module
            if (module.isActive()) {
                // replaceAll returns true only if the old module was found; the row's items are
                // then replaced through setItems.
                if (Collections.replaceAll(fragment.modules, currentModule, module)) {
                    sectionAdapted = fragment.getModuleRowAdapter(moduleIndex);
                    if (sectionAdapted != null) {
                        sectionAdapted.setItems(module.items, new ListUpdateCallback());
                    }
                }
            }

            // delete inactive modules
            else {
                // With row 5 selected, removing row 2 moves the selection to 4, removing row 7
                // keeps 5, and removing row 5 itself leaves the selection unchanged.
                int currentPosition = fragment.modulesFragment.getRowsSupportFragment().getSelectedPosition();
                ArrayObjectAdapter moduleRows = fragment.getModuleRowAdapter(currentPosition);
                fragment.modules.remove(moduleIndex);
                Row row2Delete = (Row)fragment.rowAdapter.get(moduleIndex);
                fragment.rowAdapter.remove(row2Delete);
                if (moduleIndex != currentPosition) {
                    int moveUpRow = currentPosition;
                    if (currentPosition > moduleIndex) {
                        moveUpRow = currentPosition - 1;
                    }
                    fragment.modulesFragment.getRowsSupportFragment().setSelectedPosition(moveUpRow, false);
                    // Checks the saved item position in the previously selected row's adapter, and
                    // hides the panel if it shows that item.
                    boolean selectedRowIsPlaybackRow = fragment.isPlaybackRowSelected(moduleRows);

                    if (selectedRowIsPlaybackRow) {
                        // hide the inline info of the selected row and schedule a hide as well
                        fragment.playbackController.hide();
                        fragment.playbackController.scheduleHide();
                    }

                }

            }
        }
    }
}
