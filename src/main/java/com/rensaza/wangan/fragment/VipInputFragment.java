/*
 * Runs a form for booking a VIP visit: the reception person, start and end times, VIP name,
 * company and head count, a temporary car permit count, and a list of licence plates. onCreateView
 * wires every clickable view to onClick, fills the building spinner from a stored comma-separated
 * preference, and sets up the shared time picker and the plate list. On confirm, onClick copies
 * the inputs into instance fields and validates them in order. It then sends directly, or first
 * verifies the approver when that row is visible. send builds its request through createParams,
 * which reads those fields, so they must be filled by confirm first; a successful submit returns
 * to the reservation list.
 */
package com.rensaza.wangan.fragment;

import android.arch.lifecycle.Observer;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.rensaza.wangan.MainActivity;
import com.rensaza.wangan.R;
import com.rensaza.wangan.adapter.VipCarAdapter;
import com.rensaza.wangan.databinding.FragmentInputVipBinding;
import com.rensaza.wangan.model.VipInvitationInfoRequestEntity;
import com.rensaza.wangan.utils.DateUtil;
import com.rensaza.wangan.utils.TextUtil;
import com.rensaza.wangan.utils.UUIDGenerator;
import com.rensaza.wangan.view.DividerItemDecoration;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@NBSInstrumented
public class VipInputFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView; every click handler and createParams reads views through it.
     */
    FragmentInputVipBinding binding;
    /**
     * One picker serves both time fields, and timeType decides which field a selection fills.
     */
    TimePickerView pickerTime;
    /**
     * Holds "start" or "end" and is set in onClick just before the picker is shown, so
     * onTimeSelect never sees it unset.
     */
    String timeType;
    /**
     * Keeps the raw picked date, not the minute-snapped one shown in the text field; validation
     * compares the text, not these.
     */
    Date startDate, endDate;
    VipCarAdapter mAdapter;
    /**
     * Filled from the views when confirm is pressed and read later by createParams and send;
     * buildName is captured only once at creation.
     */
    String vipCarCard, vipCompanyName, vipEndTimeT, vipName, vipStartTime, vipCount, checkManName,buildName;
    /**
     * Regenerated with invitationIdStr on every createParams call, so each submission gets a fresh
     * id and save time.
     */
    String saveTimeStr;
    String invitationIdStr;
    String targetName;

    public static VipInputFragment newInstance() {

        // The bundle carries no arguments.
        Bundle args = new Bundle();

        VipInputFragment fragment = new VipInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_vip;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);

        topBar.setTitle("贵宾预约");
        btnLeft.setVisibility(View.VISIBLE);
        btnRight.setText("");
        tlBottom.setCurrentTab(1);
        // Back in the toolbar always replaces this form with the reservation list opened at index
        // 1.
        mActivity.setOnToolBarLeftClickListener(new MainActivity.OnToolBarLeftClickListener() {
            @Override
            public void onBack() {
                addFragment(ReservationListFragment.newInstance(1));
            }
        });

        binding.invitationComfirmBtn.setOnClickListener(this);
        binding.invitationCancleBtn.setOnClickListener(this);
        binding.btnSave.setOnClickListener(this);
        binding.btnVipAdd.setOnClickListener(this);
        binding.vipEndTimeTv.setOnClickListener(this);
        binding.vipStartTimeTv.setOnClickListener(this);
//       展示楼宇信息
        if (spUtils != null && spUtils.contains("build")) {
            // The preference is split on commas, so "A,B" gives two spinner entries; without the
            // key the spinner gets no adapter.
            String build = spUtils.getString("build", "");
            String[] split = build.split(",");
            ArrayAdapter<String> spinneradapter = new ArrayAdapter<>(getContext(), R.layout.adapter_mytopactionbar_spinner, split);
            spinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            binding.spBuild.setAdapter(spinneradapter);
        }
        // Read before any user choice, so this is the first entry, or null when the spinner has no
        // adapter.
        buildName = (String) binding.spBuild.getSelectedItem();
        initView();
        // Start defaults to now in "yyyy-MM-dd HH:mm"; end stays empty, so confirm rejects the
        // form until an end time is picked.
        binding.vipStartTimeTv.setText(getTime(new Date()));
        pickerTime = new TimePickerView(getContext(), TimePickerView.Type.ALL, false);
        Date date1 = new Date();
        pickerTime.setTime(date1);
        pickerTime.setCyclic(true);
        pickerTime.setCancelable(true);
        pickerTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int minute = calendar.get(Calendar.MINUTE);
                // Only minutes 2 and 32 are snapped, to 0 and 30, so 14:32 shows as 14:30 while
                // 14:33 stays as is.
                if (minute == 2) {
                    calendar.set(Calendar.MINUTE, 0);
                } else if (minute == 32) {
                    calendar.set(Calendar.MINUTE, 30);
                }
                if (timeType.equals("start")) {
                    startDate = date;
                    binding.vipStartTimeTv.setText(getTime(calendar.getTime()));
                } else {
                    endDate = date;
                    binding.vipEndTimeTv.setText(getTime(calendar.getTime()));
                }
                pickerTime.dismiss();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.rvVipCar.setLayoutManager(linearLayoutManager);
        binding.rvVipCar.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        mAdapter = new VipCarAdapter();
        binding.rvVipCar.setAdapter(mAdapter);
        return binding.getRoot();
    }

    /**
     * User type "1" shows the approver row unless userCheck is "check"; type "2" hides it; any
     * other type keeps the layout's default. The receptionist field defaults to the current user's
     * name.
     */
    private void initView() {
        if (getUser() != null) {
            if ("1".equals(getUser().getUserType())) {
                if ("check".equals(getUser().getUserCheck())) {
                    binding.checkmanNameLayout.setVisibility(View.GONE);
                } else {
                    binding.checkmanNameLayout.setVisibility(View.VISIBLE);
                }
            } else if ("2".equals(getUser().getUserType())) {
                binding.checkmanNameLayout.setVisibility(View.GONE);
            }
            binding.targetNameTv.setText(getUser().getName());
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The permit count text is read on every click because the add and save branches both
        // depend on it.
        String s = binding.vipCarCardTv.getText().toString().trim();
        switch (v.getId()) {
            case R.id.vip_start_time_tv:
                timeType = "start";
                pickerTime.show();
                break;
            case R.id.vip_end_time_tv:
                timeType = "end";
                pickerTime.show();
                break;
            case R.id.btn_vip_add:
                // Add only reveals the plate entry area; plates are appended by the save button.
                if (!TextUtils.isEmpty(s)) {
                    binding.addVipCar.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShort("临时车证数不能为空");
                }

                break;
            case R.id.btn_save:
                String carNo = binding.etCarNO.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    if (!TextUtils.isEmpty(carNo)) {
                        if (TextUtil.checkIsLicensePlateNumber(carNo)) {
                            // The plate list is capped at the permit count. With "2" and two
                            // plates, a third is refused; a non-numeric count parses to -1, so
                            // every plate is refused.
                            if (mAdapter.getItemCount() < parseCount(s)) {
                                boolean isExist = false;
                                // Duplicates are detected by exact string match against the
                                // adapter's data.
                                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                                    if (carNo.equals(mAdapter.getData().get(i))) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    mAdapter.addData(carNo);
                                } else {
                                    ToastUtils.showShort("车牌号已存在");
                                }
                            } else {
                                ToastUtils.showShort("您已添加了" + mAdapter.getItemCount() + "辆,请检查车证数");
                            }
                        } else {
                            ToastUtils.showShort("车牌号不正确");
                        }
                    } else {
                        ToastUtils.showShort("车牌号不能为空");
                    }
                } else {
                    ToastUtils.showShort("临时车证数不能为空");
                }
                break;
            case R.id.invitation_cancle_btn:
                // Cancel clears only company, name and count; times, permit count and plates are
                // kept.
                binding.vipCompanyNameTv.setText("");
                binding.vipNameTv.setText("");
                binding.vipCountTv.setText("");
                break;
            case R.id.invitation_comfirm_btn:
                // These fields outlive this click because createParams and the approver callback
                // read them later.
                targetName = binding.targetNameTv.getText().toString().trim();
                vipCarCard = binding.vipCarCardTv.getText().toString().trim();
                vipCompanyName = binding.vipCompanyNameTv.getText().toString().trim();
                vipEndTimeT = binding.vipEndTimeTv.getText().toString().trim();
                vipName = binding.vipNameTv.getText().toString().trim();
                vipStartTime = binding.vipStartTimeTv.getText().toString().trim();
                vipCount = binding.vipCountTv.getText().toString().trim();
                checkManName = binding.checkmanNameTv.getText().toString().trim();
                // Each failed check breaks out of the switch, so no request is made.
                if (TextUtils.isEmpty(targetName)) {
                    ToastUtils.showShort("接待人不能为空");
                    break;
                } else if (TextUtils.isEmpty(vipStartTime)) {
                    ToastUtils.showShort("开始时间不能为空");
                    break;
                } else if (TextUtils.isEmpty(vipEndTimeT)) {
                    ToastUtils.showShort("结束时间不能为空");
                    break;
                }
                if (TextUtil.isEmpty(targetName)) {
                    ToastUtils.showShort("被访人不能为空");
                } else if (TextUtil.isEmpty(vipStartTime)) {
                    ToastUtils.showShort("开始时间不能为空");
                } else if (TextUtil.isEmpty(vipEndTimeT)) {
                    ToastUtils.showShort("结束时间不能为空");
                } else if (vipStartTime.compareTo(vipEndTimeT) >= 0) {
                    ToastUtils.showShort("开始时间应小于结束时间");
                } else if (vipStartTime.compareTo(DateUtil.getTimeNextWeek()) > 0) {
                    ToastUtils.showShort("访问开始时间应该在一周之内");
                } else if (vipEndTimeT.compareTo(DateUtil.getTimeNextWeekByDate(vipStartTime)) > 0) {
                    ToastUtils.showShort("访问结束时间应该与访问开始时间在一周之内");
                } else if (!TextUtil.checkIsChinese(vipName)) {
                    ToastUtils.showShort("贵宾名字为中文");
                } else if (TextUtil.isEmpty(vipCount) || parseCount(vipCount) <= 0) {
                    ToastUtils.showShort("贵宾数量不能为空");
                } else if (TextUtil.isEmpty(vipCarCard)) {
                    ToastUtils.showShort("临时车证不能为空");
                } else if (!TextUtil.checkIsChinese(vipCompanyName)) {
                    ToastUtils.showShort("单位为中文");
                } else if (binding.checkmanNameLayout.getVisibility() == View.VISIBLE) {
                    if (TextUtil.isEmpty(checkManName)) {
                        ToastUtils.showShort("审核人不能为空");
                    } else {
                        checkCheckMan(checkManName);
                    }
                } else {
                    send();
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Turns empty, non-numeric or out-of-int-range text, e.g. "99999999999", into -1, so callers
     * can treat it as a non-positive count.
     */
    private static int parseCount(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Builds today's date at the given hour and minute; the seconds of the current time remain but
     * are dropped by the formatter.
     */
    private String initTime(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        Calendar calendar1 = Calendar.getInstance();
        int year = calendar1.get(Calendar.YEAR);
        int month = calendar1.get(Calendar.MONTH);
        int day = calendar1.get(Calendar.DAY_OF_MONTH);
        calendar.set(year, month, day);
        return getTime(calendar.getTime());
    }

    /**
     * Returns null for a null date; a new formatter is built per call, so no formatter is shared
     * between callers.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        if (date != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            return format.format(date);
        } else {
            return null;
        }
    }

    /**
     * The receptionist name is read again from the view and sent with the approver name. Status
     * "0" with isChecker "0" means the approver is valid, and send runs; any other status shows
     * the server's errMsg.
     */
    private void checkCheckMan(String checkManName) {
        String targetName = binding.targetNameTv.getText().toString().trim();
        userViewModel.checkCheckMan(this, checkManName, targetName).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String response) {
                JSONObject result = JSON.parseObject(response);
                if ("0".equals(result.getString("status"))) {
                    if ("0".equals(result.getString("isChecker"))) {
                        send();
                    } else {
                        ToastUtils.showShort("审核人不存在");
                    }
                } else {
                    ToastUtils.showShort(result.getString("errMsg"));
                }
            }
        });
    }

    /**
     * A status of "0" counts as success and navigates back to the reservation list; anything else
     * only shows a failure toast.
     */
    private void send() {
        VipInvitationInfoRequestEntity commitInvitationData = createParams();
        formViewModel.commitVipAppointmentData(this, commitInvitationData).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String response) {
                if (JSON.parseObject(response).getString("status").equals("0")) {
                    ToastUtils.showShort("预约录入成功");
                    addFragment(ReservationListFragment.newInstance(1));
                } else {
                    ToastUtils.showShort("预约录入失败");
                }
            }
        });
    }

    /**
     * Relies on the fields set by the confirm branch; calling it before confirm would send null
     * values.
     */
    private VipInvitationInfoRequestEntity createParams() {
        invitationIdStr = UUIDGenerator.getUUID();
        saveTimeStr = DateUtil.getCurrentSaveTime();
        //拼接临时车牌号
        StringBuilder sb = new StringBuilder();
        // Joins the permit count with the plates: permit "2" with plates P1 and P2 gives
        // "2;P1,P2", and with no plates just "2".
        sb.append(vipCarCard).append(mAdapter.getItemCount() == 0 ? "" : ";");
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            if (i == 0) {
                sb.append((String) mAdapter.getData().get(i));
            } else {
                sb.append(",").append((String) mAdapter.getData().get(i));
            }
        }

        VipInvitationInfoRequestEntity entity = new VipInvitationInfoRequestEntity();
        entity.setId(invitationIdStr);
        entity.setSaveTime(saveTimeStr);
        entity.setVisitStartTime(vipStartTime);
        entity.setVisitEndTime(vipEndTimeT);
        // User type "1" maps to "5" when userCheck is "check" and to "2" otherwise; every other
        // user type maps to "3".
        entity.setApproveStatus("1".equals(getUser().getUserType()) ? "check".equals(getUser().getUserCheck()) ? "5" : "2" : "3");
        entity.setCheckMan(checkManName);
        // The VIP name travels in the denyResonse field of the request.
        entity.setDenyResonse(vipName);
        entity.setReceptionist(targetName);
        entity.setInvitationCreator(getUser().getName());
        entity.setIsScanned("");
        // The building is read from the spinner at submit time, so a later selection is honoured
        // rather than buildName.
        entity.setBuildName((String) binding.spBuild.getSelectedItem());
        entity.setVipNumber(vipCount);
        entity.setNewVersion("");
        entity.setVipCarNumber("");
        // The permit-and-plates string is sent in visitFloorName, trimmed, or as "" when empty.
        entity.setVisitFloorName(StringUtils.isEmpty(sb.toString()) ? "" : sb.toString().trim());
        entity.setVipCompany(vipCompanyName);
        entity.setVisitBuildingName("");
        return entity;
    }
}
