/*
 * Shows one reservation's details, lets a reviewer approve or reject it, and sends the resulting
 * status code to the server. newInstance packs a page type (1 for the review page, 0 for the
 * detail page) and the reservation into the arguments, and onCreate unpacks them. onCreateView
 * wires the views and calls initView, which reloads the reservation by id and passes the server
 * copy to initData. initData fills the building, floor and construction widgets, builds the car
 * and visitor lists, and decides whether the approve/reject bar shows. Both buttons go through
 * onClick, and approvals also go through sendAppointment; each stores a code in appointmentStatus
 * before dealWithAppointment posts it.
 */
package com.rensaza.wangan.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rensaza.wangan.ConstantValue;
import com.rensaza.wangan.MainActivity;
import com.rensaza.wangan.R;
import com.rensaza.wangan.BuildConfig;
import com.rensaza.wangan.ui.user.ShowQrCodeFragment;
import com.rensaza.wangan.ui.staff.ReservationListFragment;
import com.rensaza.wangan.adapter.FellowCarAdapter;
import com.rensaza.wangan.adapter.FellowOfficerMultipleAdapter;
import com.rensaza.wangan.databinding.FragmentTargetDetailBinding;
import com.rensaza.wangan.model.Car;
import com.rensaza.wangan.model.OrdinaryReservation;
import com.rensaza.wangan.model.Person;
import com.rensaza.wangan.model.UpdateReservationStatusRequestEntity;
import com.rensaza.wangan.utils.AppointmentStateUtil;
import com.rensaza.wangan.utils.MD5Util;
import android.support.v7.widget.DividerItemDecoration;
import com.rensaza.wangan.model.ImageItem;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qmuiteam.qmui.widget.textview.QMUILinkTextView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles clicks on both approval buttons through its own onClick. Uses members inherited from
 * BaseFragment: btnRight, btnLeft, topBar, tlBottom, rxPermissions, spUtils, formViewModel,
 * mActivity, getUser, addFragment and showDialog.
 */
@NBSInstrumented
public class TargetDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "TargetDetailFragment";

    /**
     * A value of 1 selects review mode: the review title, the approve bar rules, and back
     * navigation to TargetListFragment. A value of 0 selects detail mode. Any other value matches
     * neither case in initData.
     */
    int pageType;
    FragmentTargetDetailBinding binding;
    /**
     * Holds the argument copy at first. initView replaces it with the server copy once the detail
     * query answers "0", so every later step reads the server copy.
     */
    OrdinaryReservation data;
    /**
     * Stays null when the reservation has no cars, which is why dealWithAppointment checks it
     * before reading the adapter's photo result.
     */
    FellowCarAdapter mCarAdapter;
    /**
     * Read once in onCreateView from the logged-in user. It selects the leader or target rules in
     * initData, onClick, sendAppointment and initView.
     */
    String userType;
    /**
     * For target users, the value "check" means they hold review rights. That turns on car editing
     * and changes both the approve bar rule and the status codes sent.
     */
    String userCheck;
    private NotificationManager nm;
    /**
     * Filled by initCarList. dealWithAppointment iterates it for target users with review rights,
     * so a detail load must have succeeded before those users tap approve or reject.
     */
    List<Car> carList;
    /**
     * Written by onClick or sendAppointment just before dealWithAppointment reads it. No other
     * method uses it.
     */
    private int appointmentStatus;
    /**
     * Stays empty unless the ShowCheckManFragment callback in onClick stores the chosen name. It
     * is sent as checkMan with every status update.
     */
    String checkName = "";
    private EditText addedCheckManTv;

    /**
     * Creates the fragment with the page type and the serializable reservation in its arguments.
     * onCreate expects both keys, so create the fragment only through this method.
     */
    public static TargetDetailFragment newInstance(int pageType, OrdinaryReservation data) {
        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        args.putSerializable("data", data);
        TargetDetailFragment fragment = new TargetDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_target_detail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType = getArguments().getInt("pageType");
        // Only the appointment id from this copy is used before initView replaces it with the
        // server's version.
        data = (OrdinaryReservation) getArguments().getSerializable("data");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated() called with: savedInstanceState = [" + savedInstanceState + "]");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        // Inflates through data binding so binding.setData can fill the layout later.
        // attachToParent is false because the fragment manager attaches the returned root view.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        btnRight.setText("");
        btnLeft.setVisibility(View.VISIBLE);
        binding.approveComfirmBtn.setOnClickListener(this);
        binding.approveCancleBtn.setOnClickListener(this);
        nm = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Only telephone links do anything; mail and web link clicks are ignored.
        binding.createrPhonenumberTv.setOnLinkClickListener(new QMUILinkTextView.OnLinkClickListener() {
            @Override
            public void onTelLinkClick(String phoneNumber) {
                // 创建拨打电话的意图
                // 用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));

                // CALL_PHONE is requested at the moment of the tap. ACTION_CALL dials without
                // further confirmation, so the intent starts only when the permission is granted;
                // otherwise a toast asks the user to enable it.
                rxPermissions
                        .request(Manifest.permission.CALL_PHONE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            @SuppressLint("MissingPermission")
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    getActivity().startActivity(intent);
                                } else {
                                    ToastUtils.showShort("请打开拨打电话权限");
                                }
                            }
                        });
            }

            @Override
            public void onMailLinkClick(String mailAddress) {
            }

            @Override
            public void onWebUrlLinkClick(String url) {
            }
        });
        userType = getUser().getUserType();
        userCheck = getUser().getUserCheck();
        // Layout managers and dividers are set up front because the adapters are only attached
        // later, when the detail query returns.
        binding.visitorCarList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.visitorCarList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        binding.visitorPersonList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.visitorPersonList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Loads the reservation by id with type "0". All displayed content comes from the
        // response, not from the argument copy.
        initView(data.getAppointmentId(), "0");
        mActivity.setOnToolBarLeftClickListener(new MainActivity.OnToolBarLeftClickListener() {
            @Override
            public void onBack() {
                // Visitors always go back to UserQueryFragment, whatever the page type. Other
                // users go to TargetListFragment from review mode and to ReservationListFragment
                // otherwise.
                if (ConstantValue.USERTYPE_VISITOR.equals(getUser().getUserType())) {
                    addFragment(UserQueryFragment.newInstance());
                } else if (pageType != 1) {
                    addFragment(ReservationListFragment.Companion.newInstance());
                } else {
                    addFragment(TargetListFragment.newInstance(0));
                }
            }
        });
        return binding.getRoot();
    }

    /**
     * Fills the whole page from one reservation. It runs once per successful detail query.
     */
    private void initData(OrdinaryReservation data) {
        // Overwrites any state set in initView with the value from AppointmentStateUtil. Every
        // "未审核" and "通过" check below sees only this value.
        String ordinaryReservationCheckState = AppointmentStateUtil.getOrdinaryReservationCheckState(data);
        data.setState(ordinaryReservationCheckState);
        String state = data.getState();
        StringBuilder stringBuilder = new StringBuilder();
        String building = data.getBuilding();
        if (!TextUtils.isEmpty(building)) {
            // Each comma-separated entry becomes a label: "_" turns into 栋, "-" into 层, and 层 is
            // appended. Only the last entry has no trailing comma. For example, "A_3,B_2" becomes
            // "A栋3层,B栋2层".
            String[] floorArray = building.split(",");
            for (int i = 0; i < floorArray.length; i++) {
                if (i == floorArray.length - 1) {
                    stringBuilder.append(floorArray[i].replace("_", "栋").replace("-", "层") + "层");

                } else {
                    stringBuilder.append(floorArray[i].replace("_", "栋").replace("-", "层") + "层,");
                }
            }
            binding.tvBuildFloor.setText(stringBuilder);
        }
        // The floor row appears only when the park name equals this exact string.
        if ("二机楼园区".equals(data.getBuildName())) {
            binding.llFloor.setVisibility(View.VISIBLE);
        } else {
            binding.llFloor.setVisibility(View.GONE);
        }
        // The three checkboxes are set by substring tests on the raw building string. "A_3,B_2"
        // checks A and B and leaves C unchecked; a null building unchecks all three.
        if (building != null && building.contains("A")) {
            binding.aBuildingChkItem.setChecked(true);
        } else {
            binding.aBuildingChkItem.setChecked(false);
        }
        if (building != null && building.contains("B")) {
            binding.bBuildingChkItem.setChecked(true);
        } else {
            binding.bBuildingChkItem.setChecked(false);
        }
        if (building != null && building.contains("C")) {
            binding.cBuildingChkItem.setChecked(true);
        } else {
            binding.cBuildingChkItem.setChecked(false);
        }

        // Only "0" selects the "no" radio button. Any other value, null included, selects "yes".
        if ("0".equals(data.getIsConstruct())) {
            binding.rbFalse.setChecked(true);
            binding.rbYes.setChecked(false);
        } else {
            binding.rbYes.setChecked(true);
            binding.rbFalse.setChecked(false);
        }
        initCarList(data);
        initPersonList(data);
        switch (pageType) {
            case 1:
                topBar.setTitle("预约审核");
                tlBottom.setCurrentTab(0);
                // 判断用户身份，预约创建人不能审批
                if (getUser().getName().equals(data.getAppointmentCreater())) {
                    binding.approveBottomLayout.setVisibility(View.GONE);
                    return;
                }
                // User types other than leader and target leave approveBottomLayout untouched.
                switch (userType) {
                    case ConstantValue.USERTYPE_LEADER: {
                        // Leaders see the bar only while the state contains "未审核".
                        if (!StringUtils.isEmpty(state) && state.contains("未审核")) {
                            binding.approveBottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.approveBottomLayout.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case ConstantValue.USERTYPE_TARGET:
                        // 先判断是否有审核权限
                        if ("check".equals(userCheck)) {
                            // Target users with review rights see the bar for any state that lacks
                            // "通过", including an empty state.
                            if (!StringUtils.isEmpty(state) && state.contains("通过")) {
                                binding.approveBottomLayout.setVisibility(View.GONE);
                            } else {
                                binding.approveBottomLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Target users without review rights follow the leader rule and see
                            // the bar only while the state contains "未审核".
                            if (!StringUtils.isEmpty(state) && state.contains("未审核")) {
                                binding.approveBottomLayout.setVisibility(View.VISIBLE);
                            } else {
                                binding.approveBottomLayout.setVisibility(View.GONE);
                            }
                        }
                        break;

                }
                break;
            case 0:
                topBar.setTitle("预约详情");
                binding.approveBottomLayout.setVisibility(View.GONE);
                tlBottom.setCurrentTab(1);
                // 预约者查看自己预约的操作
                if (getUser().getName().equals(data.getAppointmentCreater())) {
                    // 只有通过的预约才显示相关的内容
                    if (!StringUtils.isEmpty(state) && state.contains("通过")) {
                        binding.tvShow.setVisibility(View.VISIBLE);
                        binding.line.setVisibility(View.VISIBLE);
                        String show = "您已预约成功\n\t1. 请携带身份证，和本次预约二维码到门卫进行换证。\n" +
                                "\t2. 不能穿拖鞋、短裤进入。\n" +
                                "\t3. 如有同行人员请把此二维码截屏发给同行人员。";
                        SpannableString ss = new SpannableString(show);
                        // Positions 0 to 6 cover the six characters "您已预约成功", which are drawn 1.2
                        // times larger than the rest of the notice.
                        ss.setSpan(new RelativeSizeSpan(1.2f), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        binding.tvShow.append(ss);
                    } else {
                        binding.tvShow.setVisibility(View.GONE);
                    }
                } else {
                    binding.tvShow.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Rebuilds carList from the car-list JSON, which maps each car number to its permit number.
     * Photos come from the picture JSON, which maps a car number to an array of relative paths.
     * For example, {"X":"P1"} with {"X":["a.jpg"]} yields car X, permit P1 and one image at
     * SERVER_URL + "portal/a.jpg".
     */
    private void initCarList(final OrdinaryReservation data) {
        carList = new ArrayList<>();
        JSONObject carListJson = JSON.parseObject(data.getCarList());
        JSONObject pictureInfoJson = null;
        if (!StringUtils.isEmpty(data.getPictureInfo())) {
            pictureInfoJson = JSON.parseObject(data.getPictureInfo());
        }
        for (Map.Entry<String, Object> entry : carListJson.entrySet()) {
            Car car = new Car();
            car.setCarNO(entry.getKey());
            // Each permit value must be a JSON string, because it is cast directly to String.
            car.setCarAllowNO((String) entry.getValue());
            if (pictureInfoJson != null && pictureInfoJson.containsKey(entry.getKey())) {
                JSONArray carListPicPath = pictureInfoJson.getJSONArray(entry.getKey());
                // A car whose photo array is empty is added here without images. The continue
                // skips the add at the end of the loop, so the car is not listed twice.
                if (carListPicPath.isEmpty()) {
                    carList.add(car);
                    continue;
                }
                List<ImageItem> images = new ArrayList<>();
                for (String path : JSON.parseArray(carListPicPath.toJSONString(), String.class)) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = BuildConfig.SERVER_URL + "portal/" + path; /* 网络路径*/
                    images.add(imageItem);
                }
                car.setImageItems(images);
            }
            carList.add(car);
        }
        if (carList.isEmpty()) {
            binding.carListTitleLayout.setVisibility(View.GONE);
        } else {
            binding.carListTitleLayout.setVisibility(View.VISIBLE);
            // 预约审批者，且已预约信息未通过时，可以编辑预约车辆
            if (ConstantValue.USERTYPE_TARGET.equals(userType) && "check".equals(userCheck) && !data.getState().contains("通过")) {
                mCarAdapter = new FellowCarAdapter(true);
                binding.btnEdit.setVisibility(View.VISIBLE);
            } else {
                mCarAdapter = new FellowCarAdapter();
                binding.btnEdit.setVisibility(View.GONE);
            }
            binding.visitorCarList.setAdapter(mCarAdapter);
            binding.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches the button text between "编辑" and "完成" and flips each car's edit
                    // flag. The cars stay in step because they all start with the same flag.
                    if ("编辑".equals(binding.btnEdit.getText().toString())) {
                        binding.btnEdit.setText("完成");
                    } else {
                        binding.btnEdit.setText("编辑");
                    }
                    for (Car car : mCarAdapter.getData()) {
                        car.setEdit(!car.isEdit());
                    }
                    mCarAdapter.notifyDataSetChanged();
                }
            });
            mCarAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    switch (view.getId()) {
                        case R.id.delete:
                            // The rights check is repeated before the confirmation dialog, so a
                            // delete tap has no effect for other users.
                            if (ConstantValue.USERTYPE_TARGET.equals(userType) && "check".equals(userCheck) && !data.getState().contains("通过")) {
                                showDialog("确定要删除 " + mCarAdapter.getItem(position).getCarNO() + " 车辆信息", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Each image path of the car goes to addCarPhotoPath with
                                        // false before the row is removed. The order matters:
                                        // after remove(position), that position refers to a
                                        // different car.
                                        for (ImageItem imageItem : mCarAdapter.getItem(position).getImageItems()) {
                                            mCarAdapter.addCarPhotoPath(mCarAdapter.getItem(position).getCarNO(), imageItem.path, false);
                                        }
                                        mCarAdapter.remove(position);
                                    }
                                });
                            }
                            break;
                    }

                }
            });
            // The data is supplied only after both listeners are attached.
            mCarAdapter.setNewData(carList);
        }
    }

    /**
     * Builds the visitor rows, with group footer rows of type Person.BOTTOM when grouping applies.
     * Each footer carries a group number (erno) that the QR code request uses.
     */
    private void initPersonList(final OrdinaryReservation data) {
        boolean fellowHasManyGroup = false;
        List<Person> list = new ArrayList<>();
        int errorNo = 0;
        // Grouping applies only when the creator views their own approved reservation in detail
        // mode (pageType 0).
        if (!StringUtils.isEmpty(data.getState()) && data.getState().contains("通过") && getUser().getName().equals(data.getAppointmentCreater()) && pageType == 0) {
            fellowHasManyGroup = true;
        }
        // 每组人数，未设置时默认为 5
        int groupSize = 5;
        // If the number field is zero, null or not numeric, the group size stays at 5; a parse
        // failure is caught and only logged.
        try {
            if (Integer.parseInt(data.getNumber()) != 0) {
                groupSize = Integer.parseInt(data.getNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The visitor JSON maps each ID card number to a name. LinkedHashMap keeps the server's
        // order, so groups follow that order.
        LinkedHashMap<String, String> visitors = JSON.parseObject(data.getVisitorList(), new TypeReference<LinkedHashMap<String, Object>>() {
        }.getType());
        for (Map.Entry<String, String> entry : visitors.entrySet()) {
            Person person = new Person();
            person.setFellowName(entry.getValue());
            person.setFellowIdcard(entry.getKey());
            list.add(person);
            // Subtracting errorNo, the number of footers added so far, counts visitor rows only.
            // With a group size of 2 and five visitors, footers 1 and 2 follow visitors 2 and 4,
            // and the check after the loop adds footer 3 for the fifth visitor.
            if (fellowHasManyGroup && groupSize != 0 && (list.size() - errorNo) % groupSize == 0) {
                // 添加分组标题项
                errorNo += 1;
                Person fakePerson = new Person();
                fakePerson.setErno(errorNo);
                fakePerson.setItemType(Person.BOTTOM);
                list.add(fakePerson);
            }
        }
        // With no visitors, the title is hidden. A grouped view still gets one footer, number 1,
        // so the creator can open a QR code.
        if (visitors.isEmpty()) {
            binding.visitorListTitleLayout.setVisibility(View.GONE);
            // 此处为判断是否是当前用户的预约记录
            if (fellowHasManyGroup) {
                // 添加分组标题项
                errorNo += 1;
                Person fakePerson = new Person();
                fakePerson.setErno(errorNo);
                fakePerson.setItemType(Person.BOTTOM);
                list.add(fakePerson);
            }
        } else {
            binding.visitorListTitleLayout.setVisibility(View.VISIBLE);
        }
        // Closes the last, partial group. When the visitor count divides evenly, the loop has
        // already added its footer, so nothing is added here.
        if (!visitors.isEmpty() && fellowHasManyGroup && groupSize != 0 && (list.size() - errorNo) % groupSize != 0) {
            // 添加分组标题项
            Person fakePerson = new Person();
            fakePerson.setErno(errorNo + 1);
            fakePerson.setItemType(Person.BOTTOM);
            list.add(fakePerson);
        }

        final FellowOfficerMultipleAdapter adapter = new FellowOfficerMultipleAdapter(list, false);
        binding.visitorPersonList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child click opens the QR dialog. Its URL carries the appointment id and the
                // row's erno, plus the current time in milliseconds, so the URL differs on each
                // open.
                ShowQrCodeFragment.Companion.newInstance()
                        .show(getChildFragmentManager(),
                                BuildConfig.SERVER_URL + "portal/webservice/qRCodeEvents.do?id=" + data.getAppointmentId() + "&erno=" + ((Person) adapter.getItem(position)).getErno() + "&" + System.currentTimeMillis());
            }
        });
    }


    /**
     * Reject sends 4 for leaders, and 9 for target users with review rights when the construction
     * flag is "1"; every other case sends 2. Approve hands off to sendAppointment, except in one
     * case: a target user without review rights, on a reservation whose delay flag is "0", must
     * first pick a check man.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.approve_cancle_btn: {
                if (ConstantValue.USERTYPE_LEADER.equals(userType)) {
                    appointmentStatus = 4;
                } else {
                    if ("check".equals(userCheck)) {
                        if ("1".equals(data.getIsConstruct())) {
                            appointmentStatus = 9;
                        } else {
                            appointmentStatus = 2;
                        }
                    } else {
                        appointmentStatus = 2;
                    }
                }
                dealWithAppointment(data);
                break;
            }
            case R.id.approve_comfirm_btn: {
                if ("0".equals(data.getIsDelay()) && ConstantValue.USERTYPE_TARGET.equals(userType)) {
                    if ("check".equals(userCheck)) {
                        // 判断登录用户是否为被访人
                        if (MD5Util.md5Hex(getUser().getName()).toUpperCase().equals(data.getTargerMan())) {
                            sendAppointment(data);
                        } else {
                            sendAppointment(data);
                        }
                    } else {
                        // The callback stores the chosen user name in checkName before sending, so
                        // the update carries it as checkMan.
                        ShowCheckManFragment.newInstance().show(getChildFragmentManager(), data.getInterview(), new ShowCheckManFragment.OnCheckCallback() {
                            @Override
                            public void checkSuccess(String userName) {
                                checkName = userName;
                                sendAppointment(data);
                            }
                        });
                    }
                } else {
                    sendAppointment(data);
                }
                break;
            }
        }
    }

    /**
     * Checks whether the target person appears in the comma-separated "userCheckList" preference.
     * It compares uppercase MD5 hex strings, so plain names are hashed first.
     */
    private boolean isTargerManInCheckList(OrdinaryReservation data) {
        String[] split = spUtils.getString("userCheckList", "").split(",");
        String targerMan = "";
        // An MD5 hex digest is 32 characters long. Shorter values are treated as plain names and
        // hashed; longer ones are only uppercased.
        if (data.getTargerMan().length() < 32) {
            targerMan = MD5Util.md5Hex(data.getTargerMan()).toUpperCase();
        } else {
            targerMan = data.getTargerMan().toUpperCase();
        }
        boolean checked = false;
        for (String str : split) {
            if (targerMan.equals(str))
                checked = true;
        }
        return checked;
    }

    private void sendAppointment(OrdinaryReservation data) {
        data.getApproveStatus();
        String isDelay = data.getIsDelay();
        // Despite its name, this holds the parsed car list, and its size is the number of cars.
        JSONObject jsonBuildingList = JSON.parseObject(data.getCarList());

        spUtils.getString("userCheckList", "").split(",");
        // Leaders send 3, except on construction reservations that have cars and whose target
        // person is not in the check list; those get 7.
        if (ConstantValue.USERTYPE_LEADER.equals(userType)) {
            if ("1".equals(data.getIsConstruct())) {
                if (isTargerManInCheckList(data)) {
                    appointmentStatus = 3;
                } else {
                    if (jsonBuildingList.size() < 1) {
                        appointmentStatus = 3;
                    } else {
                        appointmentStatus = 7;
                    }
                }
            } else {
                appointmentStatus = 3;
            }
        } else if (ConstantValue.USERTYPE_TARGET.equals(userType)) {
            // Target users with review rights send 8 when the delay flag is "0" or the
            // construction flag is "1", and 1 otherwise.
            if ("check".equals(userCheck)) {
                if ("0".equals(isDelay)) {
                    appointmentStatus = 8;
                } else if ("1".equals(data.getIsConstruct())) {
                    appointmentStatus = 8;
                } else {
                    appointmentStatus = 1;
                }
            } else {
                // Target users without review rights send 7 only for a construction reservation
                // that has cars and a delay flag other than "0". All other cases, and all other
                // user types, send 1.
                if ("1".equals(data.getIsConstruct())) {
                    if ("0".equals(isDelay)) {
                        appointmentStatus = 1;
                    } else {
                        if (jsonBuildingList.size() < 1) {
                            appointmentStatus = 1;
                        } else {
                            appointmentStatus = 7;
                        }
                    }

                } else {
                    appointmentStatus = 1;
                }
            }
        } else {
            appointmentStatus = 1;
        }
        dealWithAppointment(data);
    }

    /**
     * Builds the status update from the current appointmentStatus and checkName, sends it, and on
     * success returns to the review list.
     */
    private void dealWithAppointment(OrdinaryReservation data) {
        UpdateReservationStatusRequestEntity entity = new UpdateReservationStatusRequestEntity();
        entity.setId(data.getAppointmentId());
        entity.setApproveStatus(String.valueOf(appointmentStatus));
        entity.setUserName(getUser().getName());
        entity.setRuser(data.getInterview());
        entity.setNewVersion("abc");
        entity.setCheckMan(checkName);
        if (mCarAdapter != null) {
            Map<String, Set<String>> pictureInfo = new LinkedHashMap<>();
            // Copies each car's photo path list from the adapter's result into a LinkedHashSet.
            // This drops repeated paths for the same car while keeping their order.
            for (Map.Entry<String, List<String>> car : mCarAdapter.result.entrySet()) pictureInfo.put(car.getKey(), new LinkedHashSet<>(car.getValue()));
            entity.setPictureInfo(pictureInfo);
        }
        // Only target users with review rights send the car list. It is sent as {"carList":
        // {carNO: carAllowNO}}, built from the cars in carList.
        if (ConstantValue.USERTYPE_TARGET.equals(userType) && "check".equals(userCheck)) {
            Map<String, Object> carListMap = new HashMap<>();
            Map<String, Object> carLists = new HashMap<>();
            if (!carList.isEmpty()) {
                for (Car car : carList) {
                    carLists.put(car.getCarNO(), car.getCarAllowNO());
                }
            }
            carListMap.put("carList", carLists);
            entity.setCarList(carListMap);
        }
        entity.setIsConstruct("" + data.getIsConstruct());
        // Observed with this fragment as the lifecycle owner, so the result is handled only while
        // the fragment's lifecycle is active.
        formViewModel.updateState(this, entity).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                JSONObject object = JSON.parseObject(s);
                // A status of "0" means success: show a toast, then open TargetListFragment in tab
                // 0. Any other status shows a retry toast and stays on this page.
                if (object.getString("status").equals("0")) {
                    ToastUtils.showShort("数据更新成功");
                    addFragment(TargetListFragment.newInstance(0));
                } else {
                    ToastUtils.showShort("数据更新失败,请重试");
                }

            }
        });
    }

    /**
     * Queries the reservation by id and type. A status other than "0" shows a toast and leaves the
     * page unfilled.
     */
    private void initView(String str, String type) {
        formViewModel.queryReservationDetail(this, str, type).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                JSONObject object = JSON.parseObject(s);
                if (object.getString("status").equals("0")) {
                    data = JSON.parseObject(object.getJSONObject("data").toJSONString(), OrdinaryReservation.class);
                    String status = data.getApproveStatus();
                    // Marks a reservation "未审核" when its approve status is one the current role
                    // still has to act on: "0" or "7" for target users with review rights, "0" for
                    // other target users, and "0" or "1" for leaders. initData recomputes the
                    // state immediately afterward.
                    if (!TextUtils.isEmpty(status)) {
                        switch (userType) {
                            case ConstantValue.USERTYPE_TARGET:
                                if ("check".equals(userCheck)) {
                                    if ("0".equals(status) || "7".equals(status)) {
                                        data.setState("未审核");
                                    }
                                } else {
                                    if ("0".equals(status)) {
                                        data.setState("未审核");
                                    }
                                }
                                break;
                            case ConstantValue.USERTYPE_LEADER:
                                if ("0".equals(status) || "1".equals(status)) {
                                    data.setState("未审核");
                                }
                                break;
                        }
                    }
                    // Binds the server copy to the layout before initData, which then builds the
                    // lists and the approve bar from the same object.
                    binding.setData(data);
                    initData(data);
                } else {
                    ToastUtils.showShort("请求失败,请稍候重试");
                }
            }
        });
    }
}
