/*
 * TaskBuilder for StartupTask that converts tasks with DefaultTaskTransformer.
 */
package app.launch.tasks

class DefaultTaskBuilder : TaskBuilder<StartupTask>(DefaultTaskTransformer())
