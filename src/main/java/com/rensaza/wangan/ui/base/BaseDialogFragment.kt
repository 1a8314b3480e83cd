/*
 * The fragment is its own coroutine scope, backed by MainScope, so coroutines launched from it run
 * on the main thread. Subclasses supply only a layout id and initView. The base inflates the
 * layout without attaching it to the container and runs initView after the super call of
 * onViewCreated.
 */
package com.rensaza.wangan.ui.base

import android.graphics.Color
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.kaopiz.kprogresshud.KProgressHUD
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Dialog counterpart of BaseFragment: inflates getLayoutResId() and calls initView() once the view
 * exists; coroutines launched here end in onDestroy.
 */
abstract class BaseDialogFragment : DialogFragment(), CoroutineScope by MainScope() {
    abstract fun initView()
    @LayoutRes
    abstract fun getLayoutResId(): Int

    /**
     * Built on first access with the context at that moment; touching it before the fragment is
     * attached passes a null context.
     */
    internal val kProgressHUD: KProgressHUD? by lazy {
        KProgressHUD.create(context).setBackgroundColor(Color.LTGRAY)
                .setCancellable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
            inflater.inflate(getLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this cancel, coroutines launched from this fragment are cancelled at once.
        cancel()
    }
}
