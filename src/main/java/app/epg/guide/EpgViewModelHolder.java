package app.epg.guide;

/**
 * The guide screen that a channel repository tells about programmes loaded later, so the rows
 * shown can be updated.
 */
public final class EpgViewModelHolder implements ChannelRepository.ChannelsCallback {
    public final EpgFragment viewModel;

    public EpgViewModelHolder(EpgFragment viewModel) {
        this.viewModel = viewModel;
    }
}
