/*
 * Runs a handheld barcode scanner page. onCreate opens the Barcode2DWithSoft decoder in a
 * coroutine and registers a receiver for the device key broadcast. Each key press starts a scan,
 * and a goods:…*# result opens PDAReservationDetailActivity with a GoodsReservation. The search
 * box posts each change and submit as a SearchEvent over EventBus, and the tabs switch between
 * today and history child fragments. The isScaning flag, shared by the receiver and the scan
 * callback, allows one scan at a time, and onDestroy releases what onCreate acquired.
 */
package com.rensaza.wangan.ui.pda

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Vibrator
import android.support.design.widget.TabLayout
import com.rensaza.wangan.R
import com.rensaza.wangan.event.SearchEvent
import com.rensaza.wangan.model.GoodsReservation
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.utils.switchFragment
import com.qmuiteam.qmui.widget.QMUITopBar
import com.zebra.adc.decoder.Barcode2DWithSoft
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.nio.charset.Charset
import java.util.regex.Pattern

class PDAFragment : BaseFragment() {

    companion object {
        const val REQUEST_CODE = 0x01
        fun newInstance() = PDAFragment()

    }

    private lateinit var receiver: HomeKeyEventBroadCastReceiver
    override fun getLayoutResId(): Int = R.layout.fragment_pda

    /**
     * Set when a scan starts and cleared in every branch of the scan callback; while it is true,
     * key presses are ignored.
     */
    private var isScaning = false


    /**
     * Null until onCreate assigns it, and every use goes through a null check or a safe call.
     */
    private var barcode2DWithSoft:Barcode2DWithSoft? = null


    inner class HomeKeyEventBroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.rscja.android.KEY_DOWN") {
                var keyEvent = intent.getIntExtra("Keycode", 0)
                var longPress = intent.getBooleanExtra("Pressed", false)
                Timber.d("reason =$keyEvent" + "  long1 =" + longPress)
                Timber.d("点击了")
                // getIntExtra falls back to 0, so a broadcast with no Keycode extra also starts a
                // scan; other key codes are only logged.
                if (keyEvent == 0) {
                    scanBarcode()
                }

            }
        }
    }

    /**
     * 初始化下数据
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        barcode2DWithSoft = Barcode2DWithSoft.getInstance()

        receiver = HomeKeyEventBroadCastReceiver()
        // Paired with unregisterReceiver in onDestroy, both through the Fragment's context.
        context?.registerReceiver(receiver, IntentFilter("com.rscja.android.KEY_DOWN"))


        launch {
            if (barcode2DWithSoft != null) {
                // A null result from the safe call counts as a failed open.
                var openResult = barcode2DWithSoft?.open(context) ?: false
                Timber.d("open=$openResult")
                // Parameters are applied only after a successful open; on failure the decoder
                // stays unconfigured and only a toast is shown.
                if (openResult) {

                    //设置扫描参数
                    barcode2DWithSoft?.setParameter(6, 1)
                    barcode2DWithSoft?.setParameter(22, 0)
                    barcode2DWithSoft?.setParameter(23, 55)
                    barcode2DWithSoft?.setParameter(402, 1)
                    showToast("Success")
                } else showToast("failure")
            }
        }

    }


    override fun initView() {

        view!!.findViewById<QMUITopBar>(R.id.top_bar).setTitle("物品出入管理")
        //添加搜索监听
        view!!.findViewById<android.support.v7.widget.SearchView>(R.id.search).setOnQueryTextListener(object :
            android.support.v7.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                EventBus.getDefault().post(SearchEvent(query))
                // Returning false leaves the SearchView to run its default submit handling.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                EventBus.getDefault().post(SearchEvent(newText))
                return false
            }

        })


        view!!.findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Positions follow the addTab order below, with 0 for today and 1 for history; a
                // null tab does nothing.
                when (tab?.position) {
                    0 -> switchFragment(PDATodayFragment.newInstance())
                    1 -> switchFragment(PDAHistoryFragment.newInstance())
                }
            }

        })

        // The listener is registered first because adding the first tab selects it, which shows
        // the today fragment on start.
        view!!.findViewById<TabLayout>(R.id.tab).addTab(view!!.findViewById<TabLayout>(R.id.tab).newTab().setText("当日信息"))
        view!!.findViewById<TabLayout>(R.id.tab).addTab(view!!.findViewById<TabLayout>(R.id.tab).newTab().setText("历史信息"))
    }

    override fun onPause() {
        super.onPause()
        // 手动清除搜索框焦点
        view!!.findViewById<android.support.v7.widget.SearchView>(R.id.search)?.clearFocus()
    }

    private fun scanBarcode() {
        if(isScaning) {
            return
        }

        if(barcode2DWithSoft !=null){
            Timber.d("开始扫描")
            isScaning = true
            // Stopping first ends any scan still running before the new one starts.
            barcode2DWithSoft?.stopScan()
            barcode2DWithSoft?.scan()
            barcode2DWithSoft?.setScanCallback(object:Barcode2DWithSoft.ScanCallback{
                override fun onScanComplete(i: Int, length: Int, bytes: ByteArray?) {
                    // -1 is a cancel, 0 is a timeout, and any other negative length is a failure;
                    // each branch resets isScaning so the next key press can scan.
                    if (length < 1) {
                        if (length == -1) {
                            Timber.d("Scan cancel")
                            isScaning = false
                        } else if (length == 0) {
                            Timber.d("Scan TimeOut")
                            isScaning = false
                        } else {
                            Timber.d("Scan fail")
                            isScaning = false
                        }
                    } else {
                        isScaning = false
                        //播报声音
                        SoundManage.PlaySound(context, SoundManage.SoundType.SUCCESS)

                        // Only the first length bytes are decoded, using the platform default
                        // charset.
                        val barcode = String(bytes!!, 0, length, Charset.defaultCharset())
                        Timber.d("扫描结果：$barcode")

                        //震动
                        vibrate()


                        //判断是否为货物码 goods:xxx*#

                        if(barcode.isEmpty() || !Pattern.compile("^goods:.+\\*#$").matcher(barcode).find()) {
                            // Reached when the text does not start with goods:, has nothing after
                            // it, or does not end with *#.
                            showToast("内容不合法")
                        } else {
                            var intent = Intent(context,PDAReservationDetailActivity::class.java)
                            var reservation = GoodsReservation()
                            // replace removes every occurrence, not just the prefix and suffix:
                            // "goods:A12*#" gives "A12", while "goods:a*#b*#" gives "ab".
                            reservation.goodsId =  barcode.replace("goods:","").replace("*#","")
                            intent.putExtra("data", reservation)
                            startActivity(intent)
                        }
                    }
                }
            })
        }
    }

    /**
     * 震动
     */
    private fun vibrate() {
        // With a null context or no vibrator service, nothing vibrates.
        var vibrator = (context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)
        vibrator?.vibrate(100)
    }

    /**
     * 退出处理
     */
    override fun onDestroy() {
        Timber.d("onDestroy")
        // The decoder is stopped before it is closed, and the receiver is removed before
        // super.onDestroy runs.
        barcode2DWithSoft?.stopScan()
        barcode2DWithSoft?.close()

        context?.unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun lazyInitView() {
    }
}
