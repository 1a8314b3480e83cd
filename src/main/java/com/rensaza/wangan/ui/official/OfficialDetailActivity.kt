/*
 * Shows the details of one OfficialReservation passed in the intent and picks a detail fragment by
 * its fenlei value. start puts the reservation under the DATA key as a Serializable extra, and
 * onCreate reads it back under that same key.
 */
package com.rensaza.wangan.ui.official

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rensaza.wangan.R
import com.rensaza.wangan.model.OfficialReservation
import com.rensaza.wangan.ui.base.BaseActivity
import com.rensaza.wangan.utils.switchFragment
import kotlinx.android.synthetic.main.activity_official_detail.*
import timber.log.Timber

class OfficialDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_official_detail)
        top_bar.setTitle("预约详情")
        top_bar.addLeftBackImageButton().setOnClickListener { finish() }
        intent.getSerializableExtra(DATA)?.run {
            if (this is OfficialReservation) {
                Timber.d("使用车预约单详情信息：$this")
                fenlei.takeIf { !it.isNullOrEmpty() }?.let {
                    // Value "1" picks the use detail, "2" the maintenance detail and "3" the
                    // important-car detail; any other, empty or null value shows no fragment under
                    // the top bar.
                    when (fenlei) {
                        "1" -> {
                            switchFragment(OfficialUseDetailFragment.newInstance(this))
                        }
                        "2" -> {
                            switchFragment(OfficialCarMaintenanceDetailFragment.newInstance(this))
                        }
                        "3" -> {
                            switchFragment(OfficialImportantCarDetailFragment.newInstance(this))
                        }
                    }
                }
            }
            // This returns from onCreate whenever the extra is present, whatever its type.
            return
        }

    }

    companion object {
        private const val DATA = "data"
        fun start(context: Context, reservation: OfficialReservation?) {
            val intent = Intent(context, OfficialDetailActivity::class.java)
            intent.putExtra(DATA, reservation)
            context.startActivity(intent)
        }
    }
}
