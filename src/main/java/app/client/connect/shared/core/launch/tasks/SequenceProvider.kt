package app.client.connect.shared.core.launch.tasks

/**
 * Provides the application's start-up sequence to AppStartupSequence.
 */
interface SequenceProvider
