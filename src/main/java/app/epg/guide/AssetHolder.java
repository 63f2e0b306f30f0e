package app.epg.guide;

import com.symerex.client.rest.data.ProgramData;

/**
 * One cell of the guide: a programme of a channel, or a placeholder that fills a slot of the guide
 * where no programme is known (built by EpgUtils with its "_tba_" id).
 */
public class AssetHolder {
    public final ProgramData program;
    public final boolean placeholder;

    public AssetHolder(ProgramData program) {
        this.program = program;
        this.placeholder = false;
    }

    /**
     * A placeholder slot of the given title on a channel (or provider), from startTime for duration
     * seconds.
     */
    public AssetHolder(String title, String channelId, long startTime, long duration) {
        this.program = EpgUtils.buildPlaceholderProgram(title, channelId, startTime, duration);
        this.placeholder = true;
    }

    public ProgramData getProgram() {
        return program;
    }

    public ProgramData getProgramData() {
        return program;
    }

    public ProgramData getAsset() {
        return program;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    /**
     * A real programme of the linear guide, as opposed to a placeholder slot.
     */
    public boolean isProgram() {
        return !placeholder && program != null;
    }

    public boolean hasProgram() {
        return isProgram();
    }

    public boolean isLinear() {
        return isProgram();
    }

    /** A real programme that is on air now, by the server's time. */
    public boolean isLive() {
        long now = app.util.TimeUtils.serverTimeSeconds();
        return isProgram() && program.start_time <= now && now < program.start_time + program.duration;
    }

    /**
     * Two cells are equal when they show the same slot: same kind, id, title, start and duration.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AssetHolder)) {
            return false;
        }
        AssetHolder other = (AssetHolder) o;
        if (placeholder != other.placeholder) {
            return false;
        }
        if (program == null || other.program == null) {
            return program == other.program;
        }
        return java.util.Objects.equals(program.id, other.program.id)
                && java.util.Objects.equals(program.name, other.program.name)
                && program.start_time == other.program.start_time
                && program.duration == other.program.duration;
    }

    @Override
    public int hashCode() {
        return program == null ? 0 : java.util.Objects.hash(program.id, program.start_time, program.duration);
    }
}
