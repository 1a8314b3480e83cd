/*
 * Shows a list of image paths as a swipeable pager inside a square dialog, opening on a chosen
 * page. newInstance puts the paths and start index into the arguments Bundle, and onCreate reads
 * them back into fields. initView relies on those fields, building a PicPreviewAdapter from the
 * paths and selecting the start page. onStart sizes the dialog window.
 */
package com.rensaza.wangan.ui.user

import android.os.Bundle
import android.util.DisplayMetrics
import com.rensaza.wangan.R
import com.rensaza.wangan.ui.HackyViewPager
import com.rensaza.wangan.ui.base.BaseDialogFragment

class PicPreviewFragment:BaseDialogFragment(){
    private var paths:ArrayList<String>? = null
    /**
     * -1 means no start page; initView selects a page only when position lies in 0 until the list
     * size.
     */
    private var position: Int = -1
    companion object {
        const val PATH = "path"
        const val POSITION = "position"
        fun newInstance(path: ArrayList<String>, position: Int = -1):PicPreviewFragment{
            val args = Bundle()
            args.putStringArrayList(PATH,path)
            args.putInt(POSITION,position)
            val fragment = PicPreviewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            // The height also uses widthPixels, so the window is square: a 1080 px wide screen
            // gives 972 x 972.
            dialog.window!!.setLayout((dm.widthPixels * 0.9).toInt(), (dm.widthPixels * 0.9).toInt())
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            paths = it.getStringArrayList(PATH)
            position = it.getInt(POSITION, -1)
        }
    }
    override fun initView() {
        paths?.let {
            if( it.isNotEmpty()){
                val adapter = PicPreviewAdapter(it)
                view!!.findViewById<HackyViewPager>(R.id.photo).adapter = adapter
                // Positions outside the list, such as the default -1, leave the pager on its first
                // page.
                if(position>=0&&position<paths!!.size){
                    view!!.findViewById<HackyViewPager>(R.id.photo).currentItem = position
                }
            }
        }
    }

    override fun getLayoutResId(): Int =
        R.layout.fragment_pic_preview
}
