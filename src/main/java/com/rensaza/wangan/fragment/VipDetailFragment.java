/*
 * Shows one VIP invitation and, when opened from the review list, lets the user approve or reject
 * it and edit its car permits. The caller passes pageType and a VipReservation as arguments.
 * onCreate reads them together with the user's check flag and user type, and onCreateView prepares
 * the car list and toolbar, then calls initData with the invitation id. initData fetches the full
 * record, replaces data with it, chooses which controls to show, fills the car list from the part
 * of visitFloorName after ';' and wires the buttons. The confirm and cancel buttons set the status
 * field and call dealWithAppointment, which sends the update and returns to the review list on
 * success.
 */
package com.rensaza.wangan.fragment;

import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.rensaza.wangan.ConstantValue;
import com.rensaza.wangan.MainActivity;
import com.rensaza.wangan.R;
import com.rensaza.wangan.BuildConfig;
import com.rensaza.wangan.ui.staff.ReservationListFragment;
import com.rensaza.wangan.ui.vip.VipCarAdapter;
import com.rensaza.wangan.ui.user.ShowQrCodeFragment;
import com.rensaza.wangan.databinding.FragmentVipDetailBinding;
import com.rensaza.wangan.model.UpdateReservationStatusRequestEntity;
import com.rensaza.wangan.model.VipReservation;
import com.rensaza.wangan.utils.AppointmentStateUtil;
import android.support.v7.widget.DividerItemDecoration;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VIP邀约审核;
 */

public class VipDetailFragment extends BaseFragment {


    FragmentVipDetailBinding binding;



    /**
     * 页面状态 0 为vip列表  1 为预约审核列表
     */
    int pageType;
    /**
     * The record handed in by the caller is replaced in initData by the one fetched from the
     * server, and every button handler reads the replaced object.
     */
    VipReservation data;
    /**
     * Compared with "check". Together with the target user type, it enables editing the car permit
     * count and deleting plates, and it decides which status codes the buttons send.
     */
    String userCheck;
    String userType;



    /**
     * pageType 0 means the page was opened from the reservation list and 1 from the review list.
     * It chooses the layout, the title, the tab and where back navigation goes. The record travels
     * as a Serializable argument.
     */
    public static VipDetailFragment newInstance(int pageType, VipReservation data) {

        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        args.putSerializable("data", data);
        VipDetailFragment fragment = new VipDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the arguments and the current user before onCreateView runs, which depends on
        // pageType, data, userCheck and userType.
        super.onCreate(savedInstanceState);
        //获得列表页的数据,  以及是哪一种状态
        pageType = getArguments().getInt("pageType");
        data = (VipReservation) getArguments().getSerializable("data");
        userCheck = getUser().getUserCheck();
        userType = getUser().getUserType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);

        // Only when no record was passed does this select bottom tab 0. initData sets the tab
        // again once the fetch succeeds.
        if(data == null){
            tlBottom.setCurrentTab(0);
        }
            // The plate list is recreated every time the view is built and is filled only in
            // initData. It stays empty when visitFloorName has no plates.
            list = new ArrayList<>();
            binding.rvCarDetailVip.setLayoutManager(new LinearLayoutManager(getContext()));
            binding.rvCarDetailVip.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            mAdapter = new VipCarAdapter(false);
        // Only checking users of the target type can focus the permit count field, and they are
        // also the only users whose update carries a car list.
        if((ConstantValue.USERTYPE_TARGET).equals(userType)&&("check").equals(userCheck)){
            binding.vipCarCardTv.setFocusable(true);
        }else {
            binding.vipCarCardTv.setFocusable(false);
        }

        btnRight.setText("");
        btnLeft.setVisibility(View.VISIBLE);
        // Replaces the activity's toolbar back handler. pageType 0 opens ReservationListFragment
        // and 1 opens TargetListFragment(1); any other value does nothing.
        mActivity.setOnToolBarLeftClickListener(new MainActivity.OnToolBarLeftClickListener() {
            @Override
            public void onBack() {
                switch (pageType) {
                    case 0:
                        addFragment(ReservationListFragment.Companion.newInstance());
                        break;
                    case 1:
                        addFragment(TargetListFragment.newInstance(1));
                        break;
                }
            }
        });
        // Fetches the full record by the id of the record passed in; the view is populated only
        // when that response arrives.
        initData(data.getVipInvitationId());
        return binding.getRoot();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_detail;
    }


    /**
     * 审核完毕之后，进行行为触发
     * @param data
     */
    private void dealWithAppointment(VipReservation data) {
        // Sends the status field as a string, so confirm or cancel must set it before calling this
        // method.
        UpdateReservationStatusRequestEntity updateRequestEntity = new UpdateReservationStatusRequestEntity();
        updateRequestEntity.setId(data.getVipInvitationId());
        updateRequestEntity.setApproveStatus(String.valueOf(status));
        updateRequestEntity.setUserName(getUser().getName());
        StringBuilder builder = new StringBuilder();
        // The permit count and plate list are attached only for checking target users; any other
        // user sends only the id, status and name.
        if (("check").equals(userCheck)&&(ConstantValue.USERTYPE_TARGET).equals(userType)){
            String carNum = binding.vipCarCardTv.getText().toString().trim();
            if (TextUtils.isEmpty(carNum)){
                ToastUtils.showShort("请填写车证数");
                return;
            }
            // The field may hold the stored "count;plates" form, so only the part before the first
            // ';' is read as the count.
            if (!TextUtils.isEmpty(carNum) && carNum.contains(";")){
                    carNum = carNum.split(";")[0];
            }
            // The count must cover every listed plate. For example, a count of 2 with 3 plates
            // shows a toast and sends nothing.
            if (list != null && Integer.parseInt(carNum) < list.size()){
                ToastUtils.showShort("车牌号数超过所填车证数");
                return;
            }
            if (list != null) {

                // Builds "count;plate,plate", so a count of 3 with plates A and B gives "3;A,B",
                // and an empty list gives "3;".
                builder.append(carNum);
                builder.append(";");
                if (!list.isEmpty()){
                    for (int i = 0; i < list.size(); i++) {
                        builder.append(list.get(i));
                        if (i != list.size() - 1) {
                            builder.append(",");
                        }
                    }
                }
            }else {
                builder.append(carNum);
            }
            Map<String, Object> map = new HashMap<>();
            // The car string is sent under the key carListVip.
            map.put("carListVip", builder.toString());
            updateRequestEntity.setCarList(map);
        }
        formViewModel.updateState(this, updateRequestEntity).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                String status = jsonObject.getString("status");
                // On success the page always opens TargetListFragment(1), whatever pageType it
                // came from.
                if (status.equals("0")) {
                    ToastUtils.showShort("数据更新成功");
                    //点击确认或取消,返回上页
                    addFragment(TargetListFragment.newInstance(1));
                } else {
                    ToastUtils.showShort("数据更新失败,请重试");
                }
            }
        });
    }


    //将上页传过来的对象 ,中的id作为网络请求,获取数据进行显示
    private void initData(String appntmtId) {
        // Queries by invitation id with a fixed "1" flag and receives a JSON string in which
        // status "0" means success.
        formViewModel.queryReservationDetail(this, appntmtId,"1").observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                String status = jsonObject.getString("status");
                if (status.equals("0")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    data = JSON.parseObject(jsonObject1.toJSONString(), VipReservation.class);
                    // The state shown and tested below is worked out from the fetched record by
                    // AppointmentStateUtil, not read directly.
                    data.setState(AppointmentStateUtil.getVipReservationCheckState(data));
                    switch (pageType) {
                        case 0:
                            //预约列表页进入,参数是 0
                            topBar.setTitle("预约详情");
                            tlBottom.setCurrentTab(1);
                            //不显示 底部布局( 确认取消) , 根据通过状态设置显示 查看二维码按钮
                            binding.approveBottomLayout.setVisibility(View.GONE);
                            //判断当前状态包含"已通过"则显示二维码
                            if (!StringUtils.isEmpty(data.getState()) && data.getState().contains("已通过")) {
                                binding.showQrBtn.setVisibility(View.VISIBLE);
                            } else {
                                binding.showQrBtn.setVisibility(View.GONE);
                            }
                            break;
                        case 1:
                            //预约审核列表页进入,参数是 1
                            topBar.setTitle("预约审核");
                            //当前审核页不显示 查看二维码按钮,只显示底部操作布局
                            tlBottom.setCurrentTab(0);
                            // The approve and reject bar appears only when the state is exactly
                            // "未审核"; any other state hides it.
                            if ("未审核".equals(data.getState())) {
                                binding.approveBottomLayout.setVisibility(View.VISIBLE);
                            } else {
                                binding.approveBottomLayout.setVisibility(View.GONE);
                            }
                            binding.showQrBtnLayout.setVisibility(View.GONE);
                            break;
                    }
                        // visitFloorName holds "floor;plate,plate". The part after ';' becomes the
                        // plate list, so "F3;A,B" gives [A, B] and "F3;A" gives [A]. For "F3;"
                        // split drops the trailing empty string, index 1 is out of range, and the
                        // catch below skips the whole car list setup.
                        if (data.getVisitFloorName().contains(";")) {
                            try {
                                if (!data.getVisitFloorName().split(";")[1].isEmpty()){
                                    if (data.getVisitFloorName().split(";")[1].contains(",")){
                                        list.addAll(Arrays.asList(data.getVisitFloorName().split(";")[1].split(",")));
                                    }else {
                                        list.add(data.getVisitFloorName().split(";")[1]);
                                    }

                                    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
                                        @Override
                                        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                                            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                                            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                                                    .setBackgroundColor(Color.RED)
                                                    .setWidth(SizeUtils.dp2px(50))
                                                    .setTextColor(Color.WHITE)
                                                    .setText("删除");
                                            rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
                                        }
                                    };
                                    // The swipe delete menu is installed only for checking target
                                    // users viewing a "未审核" record; everyone else sees the plates
                                    // read-only.
                                    if (("check").equals(userCheck)&&(ConstantValue.USERTYPE_TARGET).equals(userType)&&("未审核").equals(data.getState())){
                                        binding.rvCarDetailVip.setSwipeMenuCreator(swipeMenuCreator);
                                    }
                                    SwipeMenuItemClickListener itemClickListener = new SwipeMenuItemClickListener() {
                                        @Override
                                        public void onItemClick(SwipeMenuBridge menuBridge) {
                                            // The position is captured before the dialog opens,
                                            // because the removal runs later when "确定" is pressed.
                                            final int position = menuBridge.getAdapterPosition();
                                            new AlertDialog.Builder(getContext())
                                                    .setTitle("确定删除吗?")
                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener(){

                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            //删除数据
                                                            mAdapter.remove(position);
                                                        }
                                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();

                                        }
                                    };
                                    binding.rvCarDetailVip.setSwipeMenuItemClickListener(itemClickListener);
                                    // The adapter is attached only when at least one plate was
                                    // parsed; otherwise the RecyclerView shows no rows.
                                    binding.rvCarDetailVip.setAdapter(mAdapter);
                                    mAdapter.setNewData(list);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    //确认
                    binding.approveComfirmBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checking users send 5 and target or leader users send 3. For any
                            // other user, status keeps its previous value, which starts at 0.
                            if (("check").equals(userCheck)) {
                                VipDetailFragment.this.status = 5;
                            } else if ((ConstantValue.USERTYPE_TARGET).equals(userType) || (ConstantValue.USERTYPE_LEADER).equals(userType)) {
                                VipDetailFragment.this.status = 3;
                            }
                            dealWithAppointment(data);
                        }
                    });
                    //取消
                    binding.approveCancleBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rejection mirrors approval: checking users send 6 and target or
                            // leader users send 4.
                            if (("check").equals(userCheck)) {
                                VipDetailFragment.this.status = 6;
                            } else if ((ConstantValue.USERTYPE_TARGET).equals(userType) || (ConstantValue.USERTYPE_LEADER).equals(userType)) {
                                VipDetailFragment.this.status = 4;
                            }
                            dealWithAppointment(data);
                        }
                    });

                    //生成一个二维码显示
                    binding.showQrBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The URL combines the server base, the VIP QR path and the invitation
                            // id, with the current time in milliseconds appended after '&', so
                            // each tap builds a different URL.
                            ShowQrCodeFragment.Companion.newInstance().show(getChildFragmentManager(), BuildConfig.SERVER_URL + "portal/webservice/qRCodeEventsVIP.do?id=" + data.getVipInvitationId() + "&" + System.currentTimeMillis());
                        }
                    });
                    // Runs after the plate parsing above, because that parsing reads the part
                    // after ';'. Cutting the value back to the floor name before binding means
                    // only the floor is displayed.
                    if (data.getVisitFloorName().contains(";")){
                        data.setVisitFloorName(data.getVisitFloorName().split(";")[0]);
                    }
                    binding.setData(data);

                } else {
                    ToastUtils.showShort("请求失败,请重试");
                }
            }
        });
    }
    String state;
    /**
     * 待办理车辆list
     */
    List<String> list;
    /**
     * Shows the plate strings held in list. It is created in onCreateView and given its data in
     * initData.
     */
    VipCarAdapter mAdapter;
    //状态是 3 通过,4 拒绝 ,5通过,6拒绝    value = 3 通过 4 拒绝
    private int status;     //用于做提交 ;
}
