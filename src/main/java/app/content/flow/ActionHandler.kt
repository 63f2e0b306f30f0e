/*
 * Declares the contract for a handler of flow operations: four is-prefixed queries, many commands
 * with no arguments, and commands taking a FlowAction, a type and id pair, a type with an action,
 * or a Bundle. Every member except showError returns a Boolean. SeekActionTracker receives an
 * implementation through its constructor.
 */
package app.content.flow

import android.os.Bundle
import com.symerex.client.connect.core.flow.FlowAction

interface ActionHandler {
    fun isReady(): Boolean
    fun isLoading(): Boolean
    fun isVisible(): Boolean
    fun isEnabled(): Boolean
    fun handleBack(): Boolean
    fun handleHome(): Boolean
    fun handleMenu(): Boolean
    fun handleSignOut(): Boolean
    fun handleRefresh(): Boolean
    fun handleClose(): Boolean
    fun handleSearchAction(action: FlowAction?): Boolean
    fun handleLogin(): Boolean
    fun handleLogout(): Boolean
    fun handleLinkPair(type: String?, id: String?): Boolean
    fun handleConfirm(): Boolean
    fun handleCancel(): Boolean
    fun handleRetry(): Boolean
    fun handleStart(): Boolean
    fun handleStop(): Boolean
    fun handleDismiss(): Boolean
    fun handlePath(path: String?): Boolean
    fun handleNext(): Boolean
    fun handleChannel(action: FlowAction?): Boolean
    fun handleGuide(action: FlowAction?): Boolean
    fun handleVod(action: FlowAction?): Boolean
    fun handleSettings(): Boolean
    fun handleSeries(action: FlowAction?): Boolean
    fun handleEpisode(action: FlowAction?): Boolean
    fun handleReset(): Boolean
    fun handleShare(action: FlowAction?): Boolean
    fun handleInfo(action: FlowAction?): Boolean
    fun handlePlayback(action: FlowAction?): Boolean
    /**
     * The only member with no result, so callers have nothing to branch on after calling it.
     */
    fun showError()
    fun handlePrevious(action: FlowAction?): Boolean
    fun pause(): Boolean
    fun play(): Boolean
    fun handleSeek(action: FlowAction?): Boolean
    fun handleOpenPlayer(action: FlowAction?): Boolean
    fun handleLink(type: String?, id: String?): Boolean
    fun handleAccept(): Boolean
    fun handleDecline(): Boolean
    fun handleDeepLink(type: String?, action: String?): Boolean
    /**
     * The only member with three arguments: a type, an action and a data string, each of which may
     * be null.
     */
    fun handleOpen(type: String?, action: FlowAction?, data: String?): Boolean
    fun handleSection(type: String?, action: FlowAction?): Boolean
    fun handleEntity(type: String?, action: FlowAction?): Boolean
    fun handleTarget(type: String?, action: FlowAction?): Boolean
    fun handleCategory(type: String?, action: FlowAction?): Boolean
    fun handleItem(type: String?, action: FlowAction?): Boolean
    fun handleAsset(type: String?, action: FlowAction?): Boolean
    fun handleRecordings(action: FlowAction?): Boolean
    fun handleProfile(action: FlowAction?): Boolean
    fun handleReload(): Boolean
    /**
     * Unlike the nullable String and FlowAction parameters elsewhere, this Bundle and the one in
     * handleExtras are non-null, so callers must always supply one.
     */
    fun handleBundle(data: Bundle): Boolean
    fun handleExtras(data: Bundle): Boolean
    fun handleSkip(action: FlowAction?): Boolean
    fun handleSave(action: FlowAction?): Boolean
}
