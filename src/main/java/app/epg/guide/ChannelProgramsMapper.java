package app.epg.guide;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * Makes one guide row a channel from the loaded channels and keeps the rows in the repository, so
 * later loads return them directly.
 */
public final class ChannelProgramsMapper implements Func1<List<ChannelItem>, List<ChannelPrograms>> {
    public final ChannelRepository repository;

    public ChannelProgramsMapper(ChannelRepository repository) {
        this.repository = repository;
    }

    @Override
    public List<ChannelPrograms> call(List<ChannelItem> channels) {
        List<ChannelPrograms> rows = new ArrayList<>(channels.size());
        for (ChannelItem channel : channels) {
            rows.add(new ChannelPrograms(channel, repository.config));
        }
        repository.channels = rows;
        return rows;
    }
}
