package app.epg.guide;

import rx.functions.Action1;

/**
 * Hands a settled guide viewport to the repository's provider, which loads the programmes of the
 * channels in it.
 */
public final class ProgramUpdateAction implements Action1<ViewportInfo> {
    public final ChannelRepository repository;

    public ProgramUpdateAction(ChannelRepository repository) {
        this.repository = repository;
    }

    @Override
    public void call(ViewportInfo info) {
        repository.delegate.onProgramUpdate(info);
    }
}
