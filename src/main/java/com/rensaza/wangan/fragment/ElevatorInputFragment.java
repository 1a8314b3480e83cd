/*
 * Collects a freight elevator reservation (start and end time, building, positions and, for some
 * users, a reviewer name) and submits it. A single time picker serves both time fields, and
 * onClick sets timeType to choose which field receives the selection. The building list comes from
 * the stored "weizhi" JSON: picking a building opens a multi-choice dialog of its positions, and
 * the confirmed picks fill etLocation. The confirm button runs commit, which validates the fields
 * in order. Users exempt from review go straight to send; all others go through checkCheckMan,
 * which calls send only when the server accepts the reviewer. send posts the reservation built by
 * createParams and returns to the reservation list on success.
 */
package com.rensaza.wangan.fragment;

import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.rensaza.wangan.MainActivity;
import com.rensaza.wangan.R;
import com.rensaza.wangan.databinding.FragmentInputElevatorBinding;
import com.rensaza.wangan.model.ElevatorReservation;
import com.rensaza.wangan.model.Weizi;
import com.rensaza.wangan.utils.DateUtil;
import com.rensaza.wangan.utils.UUIDGenerator;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 货梯预约
 */
@NBSInstrumented
public class ElevatorInputFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "ElevatorInputFragment";
    FragmentInputElevatorBinding binding;
    /**
     * Shared by both time fields; onTimeSelect writes to whichever field timeType names.
     */
    TimePickerView pickerTime;// pickerview
    /**
     * Set in onClick just before each pickerTime.show(), so onTimeSelect never sees it unset.
     */
    String timeType;// 区分时间类型 "start" 和 "end"
    /**
     * Overwritten by every createParams call.
     */
    String invitationIdStr;
    String saveTimeStr;
    /**
     * Holds the picker's unadjusted selection, while the text view shows the adjusted minute.
     */
    Date startDate;
    Date endDate;
    /**
     * 位置
     */
    StringBuilder locationStr = new StringBuilder();

    public static ElevatorInputFragment newInstance() {
        Bundle args = new Bundle();
        ElevatorInputFragment fragment = new ElevatorInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        topBar.setTitle("货梯门预约");
        btnLeft.setVisibility(View.VISIBLE);// 显示回退按钮
        binding.invitationComfirmBtn.setOnClickListener(this);
        binding.invitationCancleBtn.setOnClickListener(this);
        binding.vipEndTimeTv.setOnClickListener(this);
        binding.vipStartTimeTv.setOnClickListener(this);
        binding.targetNameTv.setText(getUser().getName());

        // A user of type "2", or of type "1" with userCheck "check", has the reviewer row hidden;
        // commit uses the same condition to skip the reviewer check.
        if ("2".equals(getUser().getUserType()) || ("check".equals(getUser().getUserCheck()) && "1".equals(getUser().getUserType()))) {// 跳过检查人
            binding.checkmanNameLayout.setVisibility(View.GONE);
        }
        pickerTime = new TimePickerView(getContext(), TimePickerView.Type.ALL, false);
        /**
         *设置当前时间，把系统时间设为默认时间，pickerview按此顺序设置时间有效
         */
        final Date date = new Date();
        pickerTime.setTime(date);
        pickerTime.setCyclic(true);//设置可循环滚动
        pickerTime.setCancelable(true);// 点击外部消失

        pickerTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date selectDate) {
                // 把时间改为半点
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(selectDate);
                // Only these exact minutes are adjusted: 10:02 shows as 10:00 and 10:32 as 10:30,
                // while 10:15 stays 10:15.
                int minute = calendar.get(Calendar.MINUTE);
                if (minute == 2) {
                    calendar.set(Calendar.MINUTE, 0);
                } else if (minute == 32) {
                    calendar.set(Calendar.MINUTE, 30);
                }


                if (timeType.equals("start")) {
                    startDate = selectDate;
                    binding.vipStartTimeTv.setText(getTime(calendar.getTime()));
                } else {
                    endDate = selectDate;
                    binding.vipEndTimeTv.setText(getTime(calendar.getTime()));
                }

                // Closes the picker after every selection, whichever field received it.
                pickerTime.dismiss();

            }
        });
        // 设置回退
        mActivity.setOnToolBarLeftClickListener(new MainActivity.OnToolBarLeftClickListener() {
            @Override
            public void onBack() {
                // Back leads to the same reservation list that send opens after a successful
                // submit.
                addFragment(ReservationListFragment.newInstance(2));
            }

        });

        // The start time is prefilled with the current minute in the format getTime uses; the end
        // time starts empty, so commit rejects the form until one is picked.
        binding.vipStartTimeTv.setText(getTime(new Date()));


        // Without a stored "weizhi" list the building field gets no click handler, and commit then
        // rejects the empty building.
        if (spUtils != null && spUtils.contains("weizhi")) {
            final List<Weizi> list = JSON.parseArray(spUtils.getString("weizhi"), Weizi.class);
            binding.spBuild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    createListPopupWindow(binding.spBuild, list);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        return binding.getRoot();
    }

    private void createListPopupWindow(final TextView v, final List<Weizi> list) {
        // The names array is parallel to list, so a clicked position indexes both the text and the
        // matching building's positions.
        final String[] days = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {
            days[i] = list.get(i).getName();
        }
        final ListPopupWindow popupWindow = new ListPopupWindow(mActivity);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, days);
        popupWindow.setAdapter(adapter);
        // The popup is as wide as the field it drops from.
        popupWindow.setWidth(v.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnchorView(v);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Shows the chosen building and immediately asks for its positions.
                v.setText(days[position]);
                showMultiChoiceDialog(list.get(position).getLocation());
                popupWindow.dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        popupWindow.show();
    }

    /**
     * 地点选择
     *
     * @param listLayoutBeans
     */
    private void showMultiChoiceDialog(List<Weizi.LocationBean> listLayoutBeans) {
        // An empty position list only shows a toast; the building text stays set and etLocation
        // keeps its earlier value.
        if (listLayoutBeans.isEmpty()) {
            ToastUtils.showShort("没有位置信息");
            return;
        }
        // The items order matches listLayoutBeans, so checked indexes map straight back to
        // position names.
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < listLayoutBeans.size(); i++) {
            items.add(listLayoutBeans.get(i).getPosition());
        }

        final QMUIDialog.MultiCheckableDialogBuilder builder = new QMUIDialog.MultiCheckableDialogBuilder(getActivity())
                .setTitle("选择地点")
                .addItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {

                    // Left empty because ticking only records checks; the result is read when the
                    // user confirms.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                // Cancel clears both the building and the positions, so a building with no chosen
                // positions is not left behind.
                dialog.dismiss();
                binding.etLocation.setText(null);
                binding.spBuild.setText(null);

            }
        });
        builder.addAction("确认", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                StringBuilder sb = new StringBuilder();
                // Each checked name is followed by "; ": checking P1 and P3 gives "P1; P3; ", and
                // checking nothing gives "", which commit rejects.
                for (int i = 0; i < builder.getCheckedItemIndexes().length; i++) {
                    sb.append(items.get(builder.getCheckedItemIndexes()[i]));
                    sb.append("; ");
                }
                binding.etLocation.setText(sb.toString());
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The fixed-width "yyyy-MM-dd HH:mm" format makes text order match time order, which commit
     * relies on; a null date returns null.
     */
    public static String getTime(Date date) {
        if (date != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            return format.format(date);
        } else {
            return null;
        }
    }

    /**
     * 检查检查人是否存在
     *
     * @param checkmanName
     * @param tragetName
     */
    private void checkCheckMan(final String checkmanName, String tragetName) {
        // send runs only when both status and isChecker are "0"; any other answer shows a toast
        // and submits nothing.
        userViewModel.checkCheckMan(this, checkmanName, tragetName).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String jsonData) {
                JSONObject jsonObject = JSON.parseObject(jsonData);
                if ("0".equals(jsonObject.getString("status"))) {
                    if ("0".equals(jsonObject.getString("isChecker"))) {
                        send();
                    } else {
                        ToastUtils.showShort("审核人不存在");
                    }
                } else {
                    ToastUtils.showShort(jsonObject.getString("errMsg"));
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_elevator;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Each time field sets timeType before showing the shared picker.
            case R.id.vip_end_time_tv:
                timeType = "end";
                pickerTime.show();
                break;
            case R.id.vip_start_time_tv:
                timeType = "start";
                pickerTime.show();
                break;
            case R.id.invitation_comfirm_btn:
                // 检查人存在发送请求信息
                commit();
                break;
            // Clears the building, positions, end time and reviewer; the start time and
            // receptionist name are kept.
            case R.id.invitation_cancle_btn:
                binding.spBuild.setText(null);
                binding.etLocation.setText(null);
                binding.vipEndTimeTv.setText(null);
                binding.checkmanNameTv.setText(null);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * Each check stops at the first failure with a toast, so later fields are validated only after
     * earlier ones pass.
     */
    private void commit() {
        String startTime = binding.vipStartTimeTv.getText().toString();
        String endTime = binding.vipEndTimeTv.getText().toString();
        String checkmanName = binding.checkmanNameTv.getText().toString().trim();
        String tragetName = binding.targetNameTv.getText().toString().trim();

        if (StringUtils.isEmpty(tragetName)) {
            ToastUtils.showShort("接待人不能为空");
            return;
        }

        if (StringUtils.isEmpty(startTime)) {
            ToastUtils.showShort("开始时间不能为空");
            return;
        }


        if (StringUtils.isEmpty(endTime)) {
            ToastUtils.showShort("结束时间不能为空");
            return;
        }

        // Compared as text, which works because both strings share one format: a start of "…
        // 10:00" against an end of "… 09:30" is rejected, and equal times are rejected too.
        if (startTime.compareTo(endTime) >= 0) {
            ToastUtils.showShort("开始时间应小于结束时间");
            return;
        }

        // The start must not be later than DateUtil's value, and the text comparison is
        // chronological only if that value uses the same format.
        String mondayTime = DateUtil.getTimeNextWeek();
        if (startTime.compareTo(mondayTime) > 0) {
            ToastUtils.showShort("访问开始时间应该在一周之内");
            return;
        }

        // The end may be at most the bound DateUtil derives from this start time.
        String timeNextWeekByDate = DateUtil.getTimeNextWeekByDate(startTime);
        if (endTime.compareTo(timeNextWeekByDate) > 0) {
            ToastUtils.showShort("访问结束时间应该与访问开始时间在一周之内");
            return;
        }

        if (StringUtils.isEmpty(binding.spBuild.getText().toString())) {
            ToastUtils.showShort("地点信息不能为空");
            return;
        }

        if (StringUtils.isEmpty(binding.etLocation.getText().toString())) {
            ToastUtils.showShort("位置信息不能为空");
            return;
        }

        // Same exemption as the hidden reviewer row: these users submit without a reviewer check.
        if ("2".equals(getUser().getUserType()) || ("check".equals(getUser().getUserCheck()) && "1".equals(getUser().getUserType()))) {// 跳过检查人

            send();
        } else {
            if (StringUtils.isEmpty(checkmanName)) {
                ToastUtils.showShort("检查人不能为空");
                return;
            }
            // This call is asynchronous; send runs later from its callback, if at all.
            checkCheckMan(checkmanName, tragetName);
        }

    }

    /**
     * 创建参数提交数据
     */
    private void send() {
        // createParams is called here, so the submitted values are the view contents at the moment
        // the request is made.
        formViewModel.commitElevAppointmentData(ElevatorInputFragment.this, createParams()).observe(ElevatorInputFragment.this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String jsonData) {
                JSONObject jsonObject = JSON.parseObject(jsonData);
                // On failure the form stays filled so the user can retry; each retry builds a new
                // id in createParams.
                if (jsonObject.getString("status").equals("0")) {
                    ToastUtils.showShort("预约录入成功");
                    // 跳转自己预约界面
                    addFragment(ReservationListFragment.newInstance(2));
                } else {
                    ToastUtils.showShort("预约录入失败");
                }
            }
        });
    }

    /**
     * 创建参数
     */
    private ElevatorReservation createParams() {
        // Every call creates a fresh id and save time, so two submissions never share an id.
        invitationIdStr = UUIDGenerator.getUUID();
        saveTimeStr = DateUtil.getCurrentSaveTime();
        ElevatorReservation data = new ElevatorReservation();
        data.setElevatorCreater(binding.targetNameTv.getText().toString());
        data.setElevatorId(invitationIdStr);
        data.setSaveTime(saveTimeStr);
        data.setVisitStartTime(binding.vipStartTimeTv.getText().toString());
        data.setVisitEndTime(binding.vipEndTimeTv.getText().toString());

        String elevatorStatus;
        // User type "1" with "check" gives "5", type "1" otherwise gives "2", and any other type,
        // such as "2", gives "3".
        if ("1".equals(getUser().getUserType())) {
            if ("check".equals(getUser().getUserCheck())) {
                elevatorStatus = "5";
            }else{
                elevatorStatus = "2";
            }

        } else {
            elevatorStatus = "3";
        }
        data.setElevatorStatus(elevatorStatus);// 预约状态
        // Read even when the reviewer row is hidden for exempt users.
        data.setAuditor(binding.checkmanNameTv.getText().toString());// 审核人姓名
        data.setAddress(binding.spBuild.getText().toString());// 地点
        data.setPosition(binding.etLocation.getText().toString());// 位置
        return data;
    }

}
