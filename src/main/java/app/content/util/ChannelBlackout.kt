package app.content.util

import app.epg.guide.ChannelItem

/** Whether blackout handling applies to the channel (see app.guide.ui.ContentUtils.isBlackoutEnabled). */
val ChannelItem.isBlackoutEnabled: Boolean
    get() = app.guide.ui.ContentUtils.isBlackoutEnabled(this)
