/*
 * Shows the app's release notes as one scrolling list, newest version first. Each version's notes
 * live in their own private string array. onCreate flattens these arrays into a single list of
 * UpdateItem rows: a title row carrying the version string, followed by one content row per note.
 * It then hands that list to UpdateContentAdapter, which picks a layout for each row from its type
 * constant, so the field left empty on each row is never shown. The list is built once per
 * onCreate and not changed afterwards.
 */
package com.rensaza.wangan.ui

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.rensaza.wangan.R
import com.rensaza.wangan.model.UpdateItem
import com.rensaza.wangan.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_software_version.*
import org.jetbrains.anko.startActivity

class SoftwareVersionInfoActivity : BaseActivity() {

    companion object {
        /**
         * Opens this screen from any Context through Anko's startActivity with no extras, so
         * callers don't have to build an Intent.
         */
        fun start(context: Context) {
            context.startActivity<SoftwareVersionInfoActivity>()
        }
    }

    /**
     * Each array holds the notes for one version, one string per row. The leading "1.", "2."
     * numbering is part of the text and is shown as written, so reordering entries means
     * renumbering them by hand.
     */
    private val releaseNotes1_7_8 = arrayOf(
            "1.苹果版本：调整访客端，中心管理端，传达室页面的排版布局。",
            "2.访客端，中心管理端，对已完成的预约单，添加向左侧滑删除的操作。",
            "3.解决了ios，安卓系统，app闪退。",
            "4.解决了收到消息，有时没有消息提醒的问题。",
            "5.修改提示框文本，预约单审核状态。",
            "6.修正保卫处贵宾预约单显示问题，以及客户端存储问题。")

    private val releaseNotes1_7_9 = arrayOf(
            "1.解决部分安卓手机点击崩溃。",
            "2.解决iOS启动应用黑屏。",
            "3.修正消息角标显示错误问题。",
            "4.在个人信息页面提供下载功能。",
            "5.更新软件说明中的流程图。",
            "6.增加了提前20分钟还卡提醒功能。",
            "7.贵宾姓名处允许使用标点符号。",
            "8.修正提示框显示文本内容。")

    private val releaseNotes1_8_0 = arrayOf(
            "1.app预约单录入后通知访客已录入二维码。",
            "2.app预约单加入施工，车辆信息。",
            "3.极光推送数据安全问题。",
            "4.无网络提示，提交预约单出现无限loading等bug。")

    private val releaseNotes1_8_1 = arrayOf(
            "1.解决 安卓闪退。",
            "2.解决 ios审核状态展示不正确。",
            "3.解决 安卓同行人员选择bug。")

    private val releaseNotes1_8_2 = arrayOf(
            "1.对极光推送的内容进行加密处理。",
            "2.对二维码中的内容进行加密处理。",
            "3.贵宾预约的二维码不再发送至传达室进行扫码。",
            "4.传达室app界面增加访客姓名一栏。",
            "5.预约结束前20分钟给被访者发送提醒。",
            "6.加班预约提前24小时提醒还卡。",
            "7.长期预约提前1天提醒还卡。")

    private val releaseNotes1_8_3 = arrayOf(
            "1.解决二维码扫码问题。")

    private val releaseNotes1_8_4 = arrayOf(
            "1.修改施工预约单审批流程。",
            "2.施工预约新增特种车辆种类。",
            "3.提交贵宾预约时可填写对应的车牌号。",
            "4.预约到期提醒现在显示具体的预约单信息。",
            "5.预约单过期两周后自动删除。",
            "6.加班、贵宾预约中心人员只能提交给本部门领导审批。",
            "7.同行人员每单最多添加5人。")

    private val releaseNotes1_8_5 = arrayOf(
            "1.优化网络框架。",
            "2.优化推送信息。",
            "3.优化界面元素。",
            "4.增加保卫处可直接修改预约中车辆信息。")

    private val releaseNotes1_8_6 = arrayOf(
            "1.修复已知问题。")

    private val releaseNotes1_8_7 = arrayOf(
            "1.修复已知问题。")

    private val releaseNotes1_8_8 = arrayOf(
            "1.新增对第二机房的预约申请。")

    private val releaseNotes1_8_9 = arrayOf(
            "1.优化用户体验,提升稳定性。 ")

    private val releaseNotes1_9_0 = arrayOf(
            "1.新增二机楼园区的楼层选择。")

    /**
     * Items 2 to 7 have the same text as the 1.7.8 list, each shifted down one number to make room
     * for the new first item.
     */
    private val releaseNotes1_9_1 = arrayOf(
            "1.新增贵宾预约园区选择。",
            "2.苹果版本：调整访客端，中心管理端，传达室页面的排版布局。",
            "3.访客端，中心管理端，对已完成的预约单，添加向左侧滑删除的操作。",
            "4.解决了ios，安卓系统，app闪退。",
            "5.解决了收到消息，有时没有消息提醒的问题。",
            "6.修改提示框文本，预约单审核状态。",
            "7.修正保卫处贵宾预约单显示问题，以及客户端存储问题。")

    private val releaseNotes1_9_2 = arrayOf(
            "1.调整车牌限制 可录入 新能源、军、挂车牌。",
            "2.增加施工车辆上传图片操作。",
            "3.随行人员单次可录入20人。",
            "4.增加货梯门预约操作。",
            "5.修复若干bug。")

    private val releaseNotes1_9_3 = arrayOf(
            "1.修复已知bug。",
            "2.调整二机楼预约信息。",
            "3.调整中心领导审批流程。")

    private val releaseNotes1_9_4 = arrayOf(
            "1.修复一些已知问题。",
            "2.取消二机楼楼层授权功能。")

    private val releaseNotes1_9_5 = arrayOf(
            "1.取消超24小时访客预约功能。")

    private val releaseNotes1_9_6 = arrayOf(
            "1.新增物品出入中心申请功能。",
            "2.修复一些已知问题。")

    private val releaseNotes1_9_7 = arrayOf(
            "1.新增公务车预约功能。")

    private val releaseNotes1_9_8 = arrayOf(
            "1.新增待办信息统一显示界面，用户不用再点开分页面进行审批。",
            "2.优化一些已知问题。")

    private val releaseNotes1_9_9 = arrayOf(
            "1.新增物业送菜车辆预约功能。",
            "2.调整公务车辆预约审核流程。",
            "3.优化一些已知问题。")

    private val releaseNotes2_0_0 = arrayOf(
            "1.调整送菜审批流程。")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before top_bar and rv_update_info are used, because the synthetic
        // view properties look those views up in the inflated content.
        setContentView(R.layout.activity_software_version)
        // The screen title is set here in code rather than taken from the layout.
        top_bar.title = "更新说明"
        // The back button only finishes this activity and returns nothing to the caller.
        top_bar.addLeftBackImageButton().setOnClickListener { finish() }

        // A default LinearLayoutManager lays the rows out in a single vertical column.
        val layoutManager = LinearLayoutManager(this)
        rv_update_info.layoutManager = layoutManager

        // Row order in this list is the display order: versions run newest to oldest, and each
        // title comes before its notes. With 23 versions and 72 notes, the list ends up holding 95
        // rows.
        val data = ArrayList<UpdateItem>()

        // The version label is typed here separately from the array name. Adding a release
        // therefore needs both a new array and a block like this one placed above it, with the
        // label and the array kept in step. For 2.0.0 this block adds 2 rows: one title and one
        // content row.
        data.add(UpdateItem("2.0.0", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes2_0_0) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        // For 1.9.9 this adds 4 rows: the title plus three notes.
        data.add(UpdateItem("1.9.9", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_9_9) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.9.8", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_9_8) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.9.7", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_9_7) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.9.6", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_9_6) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.9.5", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_9_5) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.9.4", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_9_4) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.9.3", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_9_3) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.9.2", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_9_2) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.9.1", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_9_1) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.9.0", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_9_0) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.8.9", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_8_9) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.8.8", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_8_8) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.8.7", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_8_7) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.8.6", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_8_6) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.8.5", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_8_5) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.8.4", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_8_4) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.8.3", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_8_3) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.8.2", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_8_2) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.8.1", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_8_1) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.8.0", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_8_0) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        data.add(UpdateItem("1.7.9", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_7_9) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        // The oldest version is added last, so it appears at the bottom of the list.
        data.add(UpdateItem("1.7.8", "", UpdateContentAdapter.TYPE_TITLE))
        for (content in releaseNotes1_7_8) {
            data.add(UpdateItem("", content, UpdateContentAdapter.TYPE_CONTENT))
        }

        // The adapter is created only after every row has been added, so the list it receives is
        // already complete and no change notification is needed.
        val adapter = UpdateContentAdapter(data)

        rv_update_info.adapter = adapter
    }
}
