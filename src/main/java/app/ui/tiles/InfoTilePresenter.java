package app.ui.tiles;

import android.app.Activity;

import com.symerex.client.connect.core.datasources.ContentData;

import app.core.content.TileMapper;
import app.module.item.FullBleedPresenter;

/**
 * Binds tiles that carry an info block (full-bleed tiles): the subclass draws the artwork, and
 * bindInfo fills the info lines.
 */
public class InfoTilePresenter extends ContentBinder<FullBleedPresenter.FullBleedViewHolder> {

    public void bindInfo(Activity activity, ContentData data, FullBleedPresenter.FullBleedViewHolder holder, TileMapper mapper) {
        bindCommon(data, holder, activity, mapper);
    }
}
