package app.device

/**
 * The device's registration with the backend, one per process: the graph hands it to the login
 * controller and the device manager helper (DeviceStateProvider).
 */
object DeviceManager
