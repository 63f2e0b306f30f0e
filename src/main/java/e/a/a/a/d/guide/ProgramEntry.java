/*
 * Pairs a guide channel with one programme's content data; this is the row item that GuideLoader
 * sorts and binds.
 */
package e.a.a.a.d.guide;

import app.epg.guide.ChannelItem;

import com.symerex.client.connect.core.datasources.ContentData;

public class ProgramEntry {
    public ChannelItem channel;
    public ContentData content;

    public ProgramEntry(ChannelItem channelItem, ContentData contentData) {
        this.channel = channelItem;
        this.content = contentData;
    }
}
