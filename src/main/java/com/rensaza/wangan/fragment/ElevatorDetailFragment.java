/*
 * Shows the details of one freight elevator reservation and lets a reviewer approve or reject it.
 * newInstance stores a page type and a reservation in the arguments, and onCreate reads them back.
 * onCreateView inflates the layout, sets the back action for that page type and, only when a
 * reservation was passed, calls initData. initData fetches the server's copy of the record, binds
 * it, sets the title, tab and button bar, and wires two buttons. Each button sets the shared
 * status field and then calls dealWithAppointment, which posts that status and returns to the
 * review list on success.
 */
package com.rensaza.wangan.fragment;

import android.arch.lifecycle.Observer;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.rensaza.wangan.ConstantValue;
import com.rensaza.wangan.MainActivity;
import com.rensaza.wangan.R;
import com.rensaza.wangan.ui.staff.ReservationListFragment;
import com.rensaza.wangan.databinding.FragmentDetailElevatorBinding;
import com.rensaza.wangan.model.ElevatorReservation;
import com.rensaza.wangan.model.UpdateReservationStatusRequestEntity;
import com.rensaza.wangan.utils.AppointmentStateUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 货梯详细信息
 */
public class ElevatorDetailFragment extends BaseFragment {
    /**
     * Created in onCreateView before initData runs, so the detail callback can always bind into
     * it.
     */
    FragmentDetailElevatorBinding binding;
    /**
     * Starts as the reservation from the arguments and is replaced by the server's copy in
     * initData; the button listeners read this field, so they submit the refreshed record.
     */
    private ElevatorReservation data;
    /**
     * 0 is the user's own reservations and 1 is reservations awaiting review; any other value
     * leaves back doing nothing and skips the per-page setup.
     */
    private int pageType;
    /**
     * Approval code chosen by the last button click and read by dealWithAppointment; starts at 0
     * and keeps its previous value when the user matches neither branch.
     */
    private int status;

    /**
     * The reservation travels as a Serializable argument, so the fragment can be rebuilt from its
     * Bundle.
     */
    public static ElevatorDetailFragment newInstance(int type, ElevatorReservation data) {
        Bundle args = new Bundle();
        args.putInt("pageType", type);
        args.putSerializable("data", data);
        ElevatorDetailFragment fragment = new ElevatorDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on newInstance having set arguments; a fragment constructed directly has no
        // arguments and fails here.
        pageType = getArguments().getInt("pageType");
        data = (ElevatorReservation) getArguments().getSerializable("data");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        btnLeft.setVisibility(View.VISIBLE);// 显示回退按钮
        // Back returns to the list the user came from: page 0 goes to the reservation list, and
        // page 1 goes to the target list with 2, which is the same list dealWithAppointment opens
        // after an update.
        mActivity.setOnToolBarLeftClickListener(new MainActivity.OnToolBarLeftClickListener() {
            @Override
            public void onBack() {
                if (pageType == 0) {// 我预约的货梯界面跳转
                    addFragment(ReservationListFragment.Companion.newInstance());
                } else if (pageType == 1) {// 审核预约的货梯界面跳转
                    addFragment(TargetListFragment.newInstance(2));
                }
            }
        });
        // Without a reservation the empty layout is returned, so no request is made and no buttons
        // are wired.
        if (data == null) {
            return binding.getRoot();
        }


        initData();
        return binding.getRoot();
    }

    private void initData() {
        // 加载详情信息
        formViewModel.queryReservationDetail(this, data.getElevatorId(), "2").observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String jsonData) {
                JSONObject jsonObject = JSON.parseObject(jsonData);
                if ("0".equals(jsonObject.getString("status"))) {
                    // Re-parses the "data" object into a new ElevatorReservation, so the screen
                    // shows server values instead of the passed-in ones.
                    data = JSON.parseObject(jsonObject.getJSONObject("data").toJSONString(), ElevatorReservation.class);
                    // The state is derived locally from the fetched record, and case 1 compares it
                    // with "未审核".
                    data.setState(AppointmentStateUtil.getElevatorReservationCheckState(data));
                } else {
                    ToastUtils.showShort(jsonObject.getString("errMsg"));
                    // Returning before binding leaves the screen unbound and both buttons without
                    // listeners.
                    return;
                }
                binding.setData(data);
                String currentState;
                // For example, page 1 with state "未审核" shows the button bar, page 1 with any other
                // state hides it, and page 0 always hides it.
                switch (pageType) {
                    // 我预约的
                    case 0:
                        topBar.setTitle("预约详情");
                        tlBottom.setCurrentTab(1);// 设置当前为预约tab选中
                        binding.visitorListBottomLayout.setVisibility(View.GONE);
                        break;

                    // 待审核预约
                    case 1:
                        topBar.setTitle("预约审核");
                        currentState = data.getState();
                        tlBottom.setCurrentTab(0);
                        if ("未审核".equals(currentState)) {// 待审核进来状态为未审核，可以审核，其他状态不做操作
                            binding.visitorListBottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.visitorListBottomLayout.setVisibility(View.GONE);
                        }
                        break;

                    default:
                        break;
                }
                // Read once when the detail arrives; both listeners capture these values.
                String userCheck = getUser().getUserCheck();
                String userType = getUser().getUserType();
                binding.invitationComfirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // The check flag takes precedence over the user type: a leader whose
                        // userCheck is "check" sends 5, not 3.
                        if ("check".equals(userCheck)){
                            status = 5;
                        }else if (ConstantValue.USERTYPE_TARGET.equals(userType) || ConstantValue.USERTYPE_LEADER.equals(userType)){// 审核人通过
                            status = 3;
                        }
                        dealWithAppointment(data);
                        NBSEventTraceEngine.onClickEventExit();
                    }

                });

                // Mirrors the confirm button: 6 for "check" users and 4 for target or leader
                // users.
                binding.invitationCancleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if ("check".equals(userCheck)){
                            status = 6;
                        }else if (ConstantValue.USERTYPE_TARGET.equals(userType) || ConstantValue.USERTYPE_LEADER.equals(userType)){// 审核人不通过
                            status = 4;
                        }
                        dealWithAppointment(data);
                        NBSEventTraceEngine.onClickEventExit();
                    }

                });

            }
        });

    }

    /**
     * 处理预约信息
     */
    private void dealWithAppointment(ElevatorReservation data) {
        UpdateReservationStatusRequestEntity requestEntity = new UpdateReservationStatusRequestEntity();
        // Uses the same elevator id that initData passed to queryReservationDetail.
        requestEntity.setId(data.getElevatorId());
        // Sent as a decimal string; for example, status 3 becomes "3".
        requestEntity.setApproveStatus(String.valueOf(status));
        requestEntity.setUserName(getUser().getName());
        // 改变审核状态
        formViewModel.updateState(ElevatorDetailFragment.this, requestEntity).observe(ElevatorDetailFragment.this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String jsonData) {
                JSONObject jsonObject = JSON.parseObject(jsonData);
                if (jsonObject.getString("status").equals("0")) {
                    ToastUtils.showShort("数据更新成功");
                    // Only status "0" leaves the page; on failure the user stays here and can
                    // press a button again.
                    addFragment(TargetListFragment.newInstance(2));
                } else {
                    ToastUtils.showShort("数据更新失败,请重试");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_elevator;
    }


}
