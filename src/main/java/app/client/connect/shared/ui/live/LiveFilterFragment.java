package app.client.connect.shared.ui.live;

import app.epg.FullGuideFragment;

/**
 * The guide opened from the live filter list: the full guide, whose channel grid shows what the
 * filter selected in LiveFilterManager lets through.
 */
public class LiveFilterFragment extends FullGuideFragment {
}
