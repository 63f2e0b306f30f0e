package app.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.connect.core.datasources.ContentData;

import app.postroll.ui.EpisodeActions;
import app.postroll.ui.PostRollModel;
import app.postroll.ui.PostRollPresenter;
import app.tiles.playback.PlaybackLauncher;
import app.tvcontroller.MainUiController;
import app.tvcontroller.TvControllerFragment;
import app.tvcontroller.postroll.PostRollController;

/**
 * The TV post-roll screen ("post_roll" category): the shared post-roll presenter bound to the
 * model the post-roll controller holds, with Play Next and View All Episodes on the TV screens.
 */
public class PostRollScreen extends TvBaseFragment implements EpisodeActions {
    public final PostRollPresenter presenter = new PostRollPresenter();
    public PostRollPresenter.PostRollViewHolder holder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        holder = presenter.createViewHolder(inflater, container);
        initialized = true;
        return holder.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PostRollController controller = TvControllerFragment.sPostrollHandler;
        PostRollModel model = controller != null ? controller.model : null;
        // Without a model (the controller is gone) the screen shows its layout only.
        if (model != null) {
            presenter.bind(holder, model, this, null);
        }
        holder.getButtonContainer().requestFocus();
    }

    @Override
    public void onDestroy() {
        // The countdown is stopped so it cannot play the next episode after the screen is gone.
        PostRollPresenter.PostRollViewHolder bound = presenter.getHolder();
        if (bound != null) {
            bound.getCountdownView().stop();
        }
        presenter.setHolder(null);
        PostRollController controller = TvControllerFragment.sPostrollHandler;
        if (controller != null) {
            controller.visible = false;
        }
        super.onDestroy();
    }

    @Override
    public String getTitle() {
        return "Post Roll";
    }

    @Override
    public void onViewAllEpisodes(ContentData episode) {
        if (episode != null) {
            ((MainUiController) uiFragmentInterface).pushContent(episode);
        }
    }

    @Override
    public void onPlayNext(ContentData episode) {
        PlaybackLauncher.playContent(episode, uiFragmentInterface, channelInterface);
    }
}
