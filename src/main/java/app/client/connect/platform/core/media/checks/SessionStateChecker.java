package app.client.connect.platform.core.media.checks;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.featureflags.FeatureFlags;

import app.guide.ui.ContentUtils;
import app.playback.session.MediaSessionController;

/**
 * Decides whether the live playback of a session may go on: out of home, a channel that does not
 * allow out-of-home playback is refused. A refusal stops the playback (release) and tells the
 * screen (denied).
 */
public final class SessionStateChecker {
    public static final SessionStateChecker INSTANCE = new SessionStateChecker();

    public boolean check(Runnable release, Runnable denied, MediaSessionController session) {
        if (session == null || session.sessionModel == null) {
            return true;
        }
        ContentData content = session.sessionModel.contentData;
        boolean allowed = content == null || content.channelInfo == null
                || content.channelInfo.outOfHomeEnabled
                || !FeatureFlags.isInHomeCheckEnabled()
                || !ContentUtils.isUserOutOfHome();
        if (!allowed) {
            release.run();
            denied.run();
        }
        return allowed;
    }
}
