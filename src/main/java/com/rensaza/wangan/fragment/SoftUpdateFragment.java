/*
 * Shows a fixed changelog screen. In onCreateView, per-version string arrays are flattened into
 * one list of UpdateItem rows and handed to UpdateContentAdapter on a vertical RecyclerView. Each
 * version contributes a version row followed by its note rows, newest version first. The inherited
 * toolbar widgets are set up in the same method, and the back callback registered on the host
 * activity opens MySelfFragment. getLayoutId supplies the layout that onCreateView inflates
 * through DataBindingUtil, so that layout must be the one FragmentUpdateBinding is generated for.
 */
package com.rensaza.wangan.fragment;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensaza.wangan.MainActivity;
import com.rensaza.wangan.R;
import com.rensaza.wangan.ui.user.MySelfFragment;
import com.rensaza.wangan.ui.UpdateContentAdapter;
import com.rensaza.wangan.databinding.FragmentUpdateBinding;
import com.rensaza.wangan.model.UpdateItem;

import java.util.ArrayList;
import java.util.List;

public class SoftUpdateFragment extends BaseFragment {

    /**
     * Assigned in onCreateView; its root is the returned view and its rvUpdateInfo list shows the
     * notes.
     */
    FragmentUpdateBinding binding;

    /**
     * Each array holds one version's notes in display order. Every string carries its own leading
     * number, so the list adds no numbering. A new version needs a new array plus a matching
     * header-and-loop block in onCreateView, or its notes never appear.
     */
    String[] releaseNotes1_7_8 = {"1.苹果版本：调整访客端，中心管理端，传达室页面的排版布局。",
            "2.访客端，中心管理端，对已完成的预约单，添加向左侧滑动删除的操作。",
            "3.解决了ios，安卓系统，app闪退。",
            "4.解决了收到消息，有时没有消息提醒的问题。",
            "5.修改提示框文本，预约单审核状态。",
            "6.修正保卫处贵宾预约单显示问题，以及客户端存储问题。"};

    String[] releaseNotes1_7_9 = {"1.解决部分安卓手机点击崩溃。",
            "2.解决iOS启动应用黑屏。",
            "3.修正消息角标显示错误问题。",
            "4.在个人信息页面提供下载功能。",
            "5.更新软件说明中的流程图。",
            "6.增加了提前20分钟还卡提醒功能。",
            "7.贵宾姓名处允许使用标点符号。",
            "8.修正提示框显示文本内容。"};

    String[] releaseNotes1_8_0 = {"1.app预约单录入后通知访客已录入二维码。",
            "2.app预约单加入施工，车辆信息。",
            "3.极光推送数据安全问题。",
            "4.无网络提示，提交预约单出现无限loading等bug。"};


    String[] releaseNotes1_8_1 = {"1.解决 安卓闪退。", "2.解决 ios审核状态展示不正确。", "3.解决 安卓同行人员选择bug。"};


    String[] releaseNotes1_8_2 = {"1.对极光推送的内容进行加密处理。", "2.对二维码中的内容进行加密处理。",
            "3.贵宾预约的二维码不再发送至传达室进行扫码。", "4.传达室app界面增加访客姓名一栏。",
            "5.预约结束前20分钟给被访者发送提醒。", "6.加班预约提前24小时提醒还卡。", "7.长期预约提前1天提醒还卡。"};


    String[] releaseNotes1_8_3 = {"1.解决二维码扫码问题。"};

    String[] releaseNotes1_8_4 = {"1.修改施工预约单审批流程。", "2.施工预约新增特种车辆种类。", "3.提交贵宾预约时可填写对应的车牌号。",
            "4.预约到期提醒现在显示具体的预约单信息。", "5.预约单过期两周后自动删除。", "6.加班、贵宾预约中心人员只能提交给本部门领导审批。",
            "7.同行人员每单最多添加5人。"};


    String[] releaseNotes1_8_5 = {"1.优化网络框架。", "2.优化推送信息。", "3.优化界面元素。", "4.增加保卫处可直接修改预约中车辆信息。"};


    String[] releaseNotes1_8_6 = {"1.修复已知问题。"};

    String[] releaseNotes1_8_7 = {"1.修复已知问题。"};
    String[] releaseNotes1_8_8 = {"1.新增对第二机房楼的预约申请。"};
    String[] releaseNotes1_8_9 = {"1.优化用户体验,提升稳定性。 "};
    String[] releaseNotes1_9_0 = {"1.新增二机楼园区的楼层选择。"};
    String[] releaseNotes1_9_1 = {"1.新增贵宾预约园区选择。",
            "2.苹果版本：调整访客端，中心管理端，传达室页面的排版布局。",
            "3.访客端，中心管理端，对已完成的预约单，添加向左侧滑动删除的操作。",
            "4.解决了ios，安卓系统，app闪退。",
            "5.解决了收到消息，有时没有消息提醒的问题。",
            "6.修改提示框文本，预约单审核状态。",
            "7.修正保卫处贵宾预约单显示问题，以及客户端存储问题。"};

    String[] releaseNotes1_9_2 = {"1.调整车牌限制 可录入 新能源、军、挂车牌。", "2.增加施工车辆上传图片操作。",
            "3.随行人员单次可录入20人。", "4.增加货梯门预约操作。", "5.修复若干bug。"};

    String[] releaseNotes1_9_3 = {"1. 修复已知bug。",
            "2.调整二机楼预约信息。",
            "3.调整中心领导审批流程。"};

    /**
     * Builds the fragment with an empty arguments Bundle; nothing in this class reads arguments
     * back.
     */
    public static SoftUpdateFragment newInstance() {

        Bundle args = new Bundle();
        SoftUpdateFragment fragment = new SoftUpdateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        btnLeft.setVisibility(View.VISIBLE);
        topBar.setTitle("更新说明");
        btnRight.setText("");
        // The back arrow here does not pop anything off a stack; each press calls addFragment with
        // a fresh MySelfFragment instance. The listener is registered again every time this view
        // is created.
        mActivity.setOnToolBarLeftClickListener(new MainActivity.OnToolBarLeftClickListener() {
            @Override
            public void onBack() {
                addFragment(MySelfFragment.Companion.newInstance());
            }
        });

        // Vertical linear layout, so rows appear top to bottom in the order they are added to
        // items.
        binding.rvUpdateInfo.setLayoutManager(new LinearLayoutManager(getContext()));
        List<UpdateItem> items = new ArrayList<>();

        //最新版本在前
        items.add(new UpdateItem("1.9.3", "", 1));
        for (String s : releaseNotes1_9_3) {
            items.add(new UpdateItem("", s, 0));
        }


        items.add(new UpdateItem("1.9.2", "", 1));
        for (String s : releaseNotes1_9_2) {
            items.add(new UpdateItem("", s, 0));
        }

        items.add(new UpdateItem("1.9.1", "", 1));
        for (String s : releaseNotes1_9_1) {
            items.add(new UpdateItem("", s, 0));
        }

        items.add(new UpdateItem("1.9.0", "", 1));
        for (String s : releaseNotes1_9_0) {
            items.add(new UpdateItem("", s, 0));
        }
        items.add(new UpdateItem("1.8.9", "", 1));
        for (String s : releaseNotes1_8_9) {
            items.add(new UpdateItem("", s, 0));
        }
        items.add(new UpdateItem("1.8.8", "", 1));
        for (String s : releaseNotes1_8_8) {
            items.add(new UpdateItem("", s, 0));
        }
        items.add(new UpdateItem("1.8.7", "", 1));
        for (String s : releaseNotes1_8_7) {
            items.add(new UpdateItem("", s, 0));
        }

        items.add(new UpdateItem("1.8.6", "", 1));
        for (String s : releaseNotes1_8_6) {
            items.add(new UpdateItem("", s, 0));
        }
        items.add(new UpdateItem("1.8.5", "", 1));
        for (String s : releaseNotes1_8_5) {
            items.add(new UpdateItem("", s, 0));
        }

        items.add(new UpdateItem("1.8.4", "", 1));
        for (String s : releaseNotes1_8_4) {
            items.add(new UpdateItem("", s, 0));
        }

        items.add(new UpdateItem("1.8.3", "", 1));
        for (String s : releaseNotes1_8_3) {
            items.add(new UpdateItem("", s, 0));
        }

        items.add(new UpdateItem("1.8.2", "", 1));
        for (String s : releaseNotes1_8_2) {
            items.add(new UpdateItem("", s, 0));
        }

        items.add(new UpdateItem("1.8.1", "", 1));
        for (String s : releaseNotes1_8_1) {
            items.add(new UpdateItem("", s, 0));
        }

        items.add(new UpdateItem("1.8.0", "", 1));
        for (String s : releaseNotes1_8_0) {
            items.add(new UpdateItem("", s, 0));
        }

        items.add(new UpdateItem("1.7.9", "", 1));
        for (String s : releaseNotes1_7_9) {
            items.add(new UpdateItem("", s, 0));
        }

        // The 1.7.8 block is added last, so it ends the list. Altogether 16 version rows and 60
        // note rows give the adapter 76 items.
        items.add(new UpdateItem("1.7.8", "", 1));
        for (String s : releaseNotes1_7_8) {
            items.add(new UpdateItem("", s, 0));
        }


        // The list is built once per onCreateView and is not changed afterwards, so the adapter
        // needs no update calls.
        UpdateContentAdapter adapter = new UpdateContentAdapter(items);
        binding.rvUpdateInfo.setAdapter(adapter);


        return binding.getRoot();
    }

    @Override
    protected int getLayoutId() {
        // Read by onCreateView when inflating; the returned layout must provide the rvUpdateInfo
        // view that the binding uses.
        return R.layout.fragment_update;
    }
}
