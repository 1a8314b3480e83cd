/*
 * Pages through a fixed list of image paths, with one zoomable PhotoView per page loaded through
 * Glide and a fallback drawable.
 */
package com.rensaza.wangan.ui.user

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

import com.github.chrisbanes.photoview.PhotoView
import com.rensaza.wangan.GlideApp
import com.rensaza.wangan.R

class PicPreviewAdapter(private val paths: List<String>) : PagerAdapter() {

    override fun getCount(): Int {
        return paths.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A new view is created for every instantiated page; nothing is recycled.
        val photoView = PhotoView(container.context)
        GlideApp.with(container.context)
            .load(paths[position])
            .error(R.drawable.zanwu)
            .into(photoView)
        container.addView(photoView)
        return photoView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as PhotoView)
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        // The identity check works because instantiateItem returns the added view itself as the
        // page key.
        return view === o
    }
}
