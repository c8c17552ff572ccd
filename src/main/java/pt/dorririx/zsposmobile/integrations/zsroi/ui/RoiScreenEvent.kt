package pt.dorririx.zsposmobile.integrations.zsroi.ui

/** One-off events of the online-orders screen. */
sealed interface RoiScreenEvent {
    data object Exit : RoiScreenEvent
}
