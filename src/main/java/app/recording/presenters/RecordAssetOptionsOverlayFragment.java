/*
 * A full-screen overlay that hosts a RecordOptionsGridFragment for the given content. onCreateView
 * inflates the container layout. onViewCreated adds the grid child under a fixed tag and gives it
 * the UI interfaces and content, unless a child with that tag already exists.
 */
package app.recording.presenters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.details.BaseGridFragment;
import app.tv.fragments.TvBaseFragment;

public class RecordAssetOptionsOverlayFragment extends TvBaseFragment {
    public ContentData content;

    @Override
    public String getScreenName() {
        return "Record Asset Options Overlay";
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.initialized = true;
        return layoutInflater.inflate(R.layout.tv_full_view_record_asset_options_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        androidx.fragment.app.FragmentManager childFragmentManager = getChildFragmentManager();
        // When a child with this tag already exists, it is kept as it is and none of the
        // assignments below run.
        if (childFragmentManager.findFragmentByTag("RecordAssetOptionsOverlayTag") == null) {
            BaseGridFragment recordOptionsGridFragment = new RecordOptionsGridFragment();
            // These fields are assigned before the transaction, because the grid reads them in its
            // own onCreate.
            recordOptionsGridFragment.uiFragmentInterface = this.uiFragmentInterface;
            recordOptionsGridFragment.channelInterface = this.channelInterface;
            recordOptionsGridFragment.contentData = this.content;
            androidx.fragment.app.FragmentManager fragmentManager2 = (androidx.fragment.app.FragmentManager) childFragmentManager;
            androidx.fragment.app.FragmentTransaction transactionBuilder = fragmentManager2.beginTransaction();
            transactionBuilder.replace(R.id.record_asset_options_fragment_container, recordOptionsGridFragment, "RecordAssetOptionsOverlayTag");
            // commit is asynchronous, so the child is attached on a later pass rather than on
            // return.
            transactionBuilder.commit();
        }
    }
}
