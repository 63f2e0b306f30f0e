package app.home.modules

import rx.functions.Action1

/**
 * Hears that the recordings changed: the modules screen's row that shows recordings is asked to
 * load again (its module id goes out on the view model's query; the screen then reloads that
 * module in place).
 */
class FpIdProvider(private val viewModel: RecordingListViewModel) : Action1<Unit> {

    override fun call(changed: Unit) {
        val module = viewModel.recordingModules?.firstOrNull { module ->
            module.items?.any { it.isRecording() } == true
        } ?: return
        if (!module.moduleId.isNullOrEmpty()) {
            viewModel.query.setValue(module.moduleId)
        }
    }
}
