package app.tv.cards

import android.view.View
import android.view.ViewGroup
import app.tvcontroller.StringUtils
import com.symerex.client.connect.core.datasources.ContentData
import androidx.leanback.widget.Presenter
import androidx.viewpager.widget.PagerAdapter

class FullBleedPagerAdapter<T : Presenter.ViewHolder>(
        private val presenter: FullBleedPresenter,
        data: List<ContentData>) : PagerAdapter() {
    private val items: List<ContentData> = data

    override fun c(): Int {
        // An empty list yields zero pages.
        return if (StringUtils.isNotEmpty(items)) items.size else 0
    }

    override fun f(parent: ViewGroup, position: Int): Any {
        val holder = presenter.c(parent)
        val rootView = holder.a_4
        presenter.b(holder, items[position])
        // Index 0 puts the new page beneath views already in the container.
        parent.addView(rootView, 0)
        // The root view is the page key, which is why g compares by identity with the view.
        return rootView
    }

    override fun a(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun g(view: View, obj: Any): Boolean {
        return view == obj
    }
}
