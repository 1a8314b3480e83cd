/*
 * Drives an appointment entry screen: it gathers the visited person, the visitor's name, ID card,
 * phone and company, a start and end time, a building with floors, fellow persons and cars, then
 * checks them and submits them. A confirm tap runs local checks in onClick, then a server check of
 * the visited person in checkTargetName, an optional reason dialog, a delay check in checkIsDelay,
 * and finally send, which may upload car photos before it commits the entity built by
 * createParams. Floor choices arrive through BuildLiveData and collect in three per-building
 * StringBuilders. setFloorText renders those builders and createParams joins them, so the checkbox
 * states, the builders and the selected-floor counts must change together. Visitor fields are kept
 * in two places: createParams writes them to spUtils under the current user's name, and onStop
 * pushes them into inputInfoViewModel; onCreateView reads back from whichever one applies.
 */
package com.rensaza.wangan.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rensaza.wangan.ConstantValue;
import com.rensaza.wangan.R;
import com.rensaza.wangan.adapter.FellowCarAdapter;
import com.rensaza.wangan.adapter.FellowOfficerAdapter;
import com.rensaza.wangan.databinding.FragmentInputBinding;
import com.rensaza.wangan.livedata.BuildLiveData;
import com.rensaza.wangan.livedata.UserLiveData;
import com.rensaza.wangan.model.AppointmentInfoRequestEntity;
import com.rensaza.wangan.model.BuildItem;
import com.rensaza.wangan.model.Car;
import com.rensaza.wangan.model.Message;
import com.rensaza.wangan.model.Person;
import com.rensaza.wangan.utils.DateUtil;
import com.rensaza.wangan.utils.TextUtil;
import com.rensaza.wangan.utils.UUIDGenerator;
import com.rensaza.wangan.view.DividerItemDecoration;
import com.rensaza.wangan.viewmodel.FellowCarViewModel;
import com.rensaza.wangan.viewmodel.FellowOfficerViewModel;
import com.rensaza.wangan.viewmodel.InputInfoViewModel;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * @描述: 用户录入fragment
 */

public class UserInputFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private static final String TAG = "UserInputFragment";
    /**
     * Compared with the spinner selection. Only this entry shows the floor row and opens a floor
     * dialog when a building is checked; any other entry gets a fixed floor list per building.
     */
    private static final String BUILD2_NAME = "二机楼园区";
    FragmentInputBinding binding;
    /**
     * All three ViewModels are fetched from the activity, so they outlive this fragment and are
     * shared with any fragment of the same activity that asks for the same class.
     */
    FellowOfficerViewModel fellowOfficerViewModel;
    FellowCarViewModel fellowCarViewModel;
    InputInfoViewModel inputInfoViewModel;
    // 被访人姓名
    String targetName;
    // 来访人姓名
    String visitorName;
    // 来访人身份证号
    String visitorIdCard;
    // 来访人手机号
    String visitorPhone;
    // 来访人所在公司
    String visitorCompany;
    // 开始时间
    String visitStartTimeStr;
    // 结束时间
    String visitEndTimeStr;
    // 开始时间
    Date startDate;
    // 结束时间
    Date endDate;
    // 时间类型（开始 | 结束）
    String timeType = "start";
    /**
     * Set to a fresh UUID at the start of each send. The upload call and createParams both read
     * it, so the photo upload and the commit carry the same id.
     */
    private String appointmentId;
    // 同行人adapter
    FellowOfficerAdapter mSelectPersonAdapter;
    // 同行的车adapter
    FellowCarAdapter mSelectCarAdapter;

    // 结束时间的 pickerview
    TimePickerView pickerTimeEnd;
    // 开始时间的 pickerview
    TimePickerView pickerTimeStart;
    /**
     * Set to "0" or "1" by checkIsDelay from the server result before send runs; null until the
     * first check completes.
     */
    String isDelayCode;
    /**
     * These mirror the three building checkboxes. onClick requires at least one to be true, and
     * createParams includes only the builders whose flag is set.
     */
    private boolean aBuildState, bBuildState, cBuildState;
    // 是否是施工单录入 0-否 1-是
    private int isConstruct = 0;
    /**
     * Cleared with setLength(0) at the start of each createParams, so repeated submits do not pile
     * up text.
     */
    private StringBuilder bulidStr = new StringBuilder();
    /**
     * Each builder holds one building's floors as the building name, an underscore, then floors
     * joined by dashes, for example "A_2-3-4". It is filled by the BuildLiveData observer or by a
     * fixed list in onCheckedChanged, and emptied when its checkbox is unchecked or in clearData.
     */
    private StringBuilder aStringFloorResult = new StringBuilder();
    private StringBuilder bStringFloorResult = new StringBuilder();
    private StringBuilder cStringFloorResult = new StringBuilder();
    /**
     * Number of floors in the last dialog result per building. Their sum is passed to every new
     * floor dialog, and each count is reset to 0 when its checkbox is unchecked.
     */
    int aSelectedFloorNum = 0, bSelectedFloorNum = 0, cSelectedFloorNum = 0;
    // 申请事由
    private String constructReasonStr;
    /**
     * Text of the selected spinner entry. It chooses the floor path in onCheckedChanged and is
     * sent as the build name.
     */
    private String spBuild;

    public UserInputFragment() {
        // Required empty public constructor
    }

    public static UserInputFragment newInstance() {
        // The arguments bundle is empty; the fragment takes no inputs through it.
        Bundle args = new Bundle();
        UserInputFragment fragment = new UserInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated from getLayoutId without attaching; the root is returned at the end so the
        // fragment manager attaches it.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(),
                container, false);

        fellowOfficerViewModel = ViewModelProviders.of(getActivity())
                .get(FellowOfficerViewModel.class);
        fellowCarViewModel = ViewModelProviders.of(getActivity())
                .get(FellowCarViewModel.class);
        inputInfoViewModel = ViewModelProviders.of(getActivity())
                .get(InputInfoViewModel.class);
        // These bar views are inherited fields; the bottom tabs are shown, and the top bar gets a
        // title, an empty right button and no left button.
        tlBottom.setVisibility(View.VISIBLE);
        topBar.setTitle("预约录入");
        btnRight.setText("");
        btnLeft.setVisibility(View.GONE);

        // Both init helpers use binding and the two ViewModels, so they must run after those are
        // assigned above.
        initFellowPersonData();
        initFellowCarData();

        // Receives floor-dialog results. The message tag "A", "B" or "C" picks the building,
        // matching the tag used when onCheckedChanged shows the dialog.
        BuildLiveData.getInstance().observe(this, new Observer<Message>() {
            @Override
            public void onChanged(@Nullable final Message message) {
                List<BuildItem> buildItems = message.getBuildItems();
                // When isCancel() returns false, only the checkbox for the tag is unchecked and
                // processing stops. Unchecking goes through onCheckedChanged, which empties that
                // building's builder and count.
                if (!message.isCancel()) {
                    if ("A".equals(message.getTag())) {
                        binding.aBuildingChkItem.setChecked(false);
                    } else if ("B".equals(message.getTag())) {
                        binding.bBuildingChkItem.setChecked(false);
                    } else if ("C".equals(message.getTag())) {
                        binding.cBuildingChkItem.setChecked(false);
                    }
                    return;
                }
                if (buildItems != null && !buildItems.isEmpty()) {
                    // The filter passes every item, so count() equals buildItems.size(); the Long
                    // is narrowed to int and stored in the tag's count. No scheduler is given, so
                    // this runs synchronously before the builder is rebuilt below.
                    Observable.fromIterable(buildItems)
                            .filter(new Predicate<BuildItem>() {
                                @Override
                                public boolean test(BuildItem buildItem) throws Exception {
                                    return true;
                                }
                            })
                            .count()
                            .map(new Function<Long, Integer>() {

                                @Override
                                public Integer apply(Long aLong) throws Exception {
                                    return aLong.intValue();
                                }
                            })
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer selectedNum) throws Exception {
                                    if ("A".equals(message.getTag())) {
                                        aSelectedFloorNum = selectedNum;
                                    } else if ("B".equals(message.getTag())) {
                                        bSelectedFloorNum = selectedNum;
                                    } else if ("C".equals(message.getTag())) {
                                        cSelectedFloorNum = selectedNum;
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            });
                    // The tag's builder is emptied before rebuilding, so a new dialog result
                    // replaces the old floors for that building instead of appending to them.
                    if ("A".equals(message.getTag()) && !TextUtils.isEmpty(aStringFloorResult)) {
                        aStringFloorResult.delete(0, aStringFloorResult.length());
                    } else if ("B".equals(message.getTag()) && !TextUtils.isEmpty(bStringFloorResult)) {
                        bStringFloorResult.delete(0, bStringFloorResult.length());
                    } else if ("C".equals(message.getTag()) && !TextUtils.isEmpty(cStringFloorResult)) {
                        cStringFloorResult.delete(0, cStringFloorResult.length());
                    }
                    // Only the first item's building name is used. Items (A,2), (A,5), (A,7)
                    // produce "A_2-5-7": the name and "_" before the first floor, and "-" before
                    // each later floor.
                    for (int i = 0; i < buildItems.size(); i++) {
                        if (i == 0) {
                            if ("A".equals(message.getTag())) {
                                aStringFloorResult.append(buildItems.get(i).getBuildName());
                                aStringFloorResult.append("_");
                            } else if ("B".equals(message.getTag())) {
                                bStringFloorResult.append(buildItems.get(i).getBuildName());
                                bStringFloorResult.append("_");
                            } else if ("C".equals(message.getTag())) {
                                cStringFloorResult.append(buildItems.get(i).getBuildName());
                                cStringFloorResult.append("_");
                            }
                        } else {
                            if ("A".equals(message.getTag())) {
                                aStringFloorResult.append("-");
                            } else if ("B".equals(message.getTag())) {
                                bStringFloorResult.append("-");
                            } else if ("C".equals(message.getTag())) {
                                cStringFloorResult.append("-");
                            }
                        }
                        if ("A".equals(message.getTag())) {
                            aStringFloorResult.append(buildItems.get(i).getBuildFloor());
                        } else if ("B".equals(message.getTag())) {
                            bStringFloorResult.append(buildItems.get(i).getBuildFloor());
                        } else if ("C".equals(message.getTag())) {
                            cStringFloorResult.append(buildItems.get(i).getBuildFloor());
                        }
                    }
                    // Re-renders all three builders, so the other buildings' floors stay visible.
                    setFloorText();
                } else {
                    // A null or empty result only shows this toast; the checkbox stays checked and
                    // the builder keeps its previous text.
                    ToastUtils.showShort("请选择要去的楼层");
                }
            }
        });

        // Spinner entries come from the comma-separated "build" preference. An empty stored value
        // yields a single empty entry, and the listener below indexes this same array by position.
        final String[] strings = spUtils.getString("build", "").split(",");
        ArrayAdapter<String> spinnerAdatper = new ArrayAdapter<String>(
                getContext(),
                R.layout.adapter_mytopactionbar_spinner,
                strings);
        // 设置spinner下拉菜单
        spinnerAdatper.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spBuild.setAdapter(spinnerAdatper);
        // Read directly because the selection listener has not necessarily run yet, and
        // onCheckedChanged needs spBuild from the start.
        spBuild = (String) binding.spBuild.getSelectedItem();
        if (BUILD2_NAME.equals(spBuild)) {
            binding.llFloor.setVisibility(View.VISIBLE);
        }
        // Changing building clears the floor text and unchecks all three boxes. Each uncheck runs
        // onCheckedChanged with false, emptying builders and counts, so no floors from the
        // previous building remain.
        binding.spBuild.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                spBuild = strings[position];
                if (BUILD2_NAME.equals(spBuild)) {
                    binding.tvBuildFloor.setText("");
                    binding.llFloor.setVisibility(View.VISIBLE);
                } else {
                    binding.llFloor.setVisibility(View.GONE);
                }
                binding.aBuildingChkItem.setChecked(false);
                binding.bBuildingChkItem.setChecked(false);
                binding.cBuildingChkItem.setChecked(false);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Start is preset to now as "yyyy-MM-dd HH:mm". End is left empty, so confirm fails until
        // an end time is picked.
        binding.visitorStartTimeTv.setText(getTime(new Date()));
        binding.visitorEndTimeTv.setHint("请输入结束时间");
        // Prefill order: when prefs hold a JSON entry under the current user's name (written by
        // createParams), it fills the five fields once. Otherwise the onStop snapshot in
        // inputInfoViewModel is observed. Only one of the two sources is used.
        if (spUtils.contains(UserLiveData.getInstance().getValue().getName())) {
            JSONObject jsonObject = JSON.parseObject(spUtils.getString(UserLiveData.getInstance().getValue().getName(), "{}"));
            binding.targetNameTv.setText(jsonObject.getString("targetName"));
            binding.createrNameTv.setText(jsonObject.getString("visitorName"));
            binding.createrCompanyTv.setText(jsonObject.getString("companyName"));
            binding.createrPhonenumberTv.setText(jsonObject.getString("phone"));
            binding.createrCardNumberTv.setText(jsonObject.getString("cardNumber"));
        } else {
            inputInfoViewModel.data.observe(this, new Observer<AppointmentInfoRequestEntity>() {
                @Override
                public void onChanged(@Nullable AppointmentInfoRequestEntity appointmentInfoRequestEntity) {
                    // The ViewModel value is null until onStop has stored a snapshot.
                    if (appointmentInfoRequestEntity == null) return;
                    binding.targetNameTv.setText(appointmentInfoRequestEntity.getTargetMan());
                    binding.createrNameTv.setText(appointmentInfoRequestEntity.getAppointmentCreator());
                    binding.createrCompanyTv.setText(appointmentInfoRequestEntity.getCreatorComapnyName());
                    binding.createrPhonenumberTv.setText(appointmentInfoRequestEntity.getCreatorPhoneNumber());
                    binding.createrCardNumberTv.setText(appointmentInfoRequestEntity.getCreatorCardNumber());
                }
            });
        }
        // All four buttons share onClick, which switches on the view id.
        binding.addCarBtn.setOnClickListener(this);
        binding.addVisitorBtn.setOnClickListener(this);
        binding.appointmentCancleBtn.setOnClickListener(this);
        binding.appointmentConfirmBtn.setOnClickListener(this);
        // 获得记录时的时间
        visitStartTimeStr = binding.visitorStartTimeTv.getText().toString().trim();
        visitEndTimeStr = binding.visitorEndTimeTv.getText().toString().trim();
        binding.aBuildingChkItem.setOnCheckedChangeListener(this);
        binding.bBuildingChkItem.setOnCheckedChangeListener(this);
        binding.cBuildingChkItem.setOnCheckedChangeListener(this);
        //开始，结束时间控件
        binding.visitorEndTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInputMethod(v);
                timeType = "end";
                pickerTimeEnd.show();
            }
        });
        binding.visitorStartTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInputMethod(v);
                timeType = "start";
                pickerTimeStart.show();
            }
        });
        // Created after the click listeners are set but before any click can run, so the listeners
        // never see null pickers. The third constructor argument differs between the two.
        pickerTimeStart = new TimePickerView(getContext(), TimePickerView.Type.ALL, true);
        pickerTimeEnd = new TimePickerView(getContext(), TimePickerView.Type.ALL, false);
        Date date = new Date();
        // Both wheels start at the current time, wrap around, and can be dismissed.
        pickerTimeStart.setTime(date);
        pickerTimeStart.setCyclic(true);
        pickerTimeStart.setCancelable(true);
        pickerTimeEnd.setTime(date);
        pickerTimeEnd.setCyclic(true);
        pickerTimeEnd.setCancelable(true);
        /**
         * @描述: 结束时间的分钟数为2或32时校正为0或30
         */
        pickerTimeEnd.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The minute is adjusted only in the displayed text: 14:32 shows as 14:30, 14:02
                // as 14:00, and other minutes are unchanged. startDate or endDate gets the
                // picker's unadjusted Date, while the checks and the request read the text views.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int minute = calendar.get(Calendar.MINUTE);
                if (minute == 2) {
                    calendar.set(Calendar.MINUTE, 0);
                } else if (minute == 32) {
                    calendar.set(Calendar.MINUTE, 30);
                }
                // timeType is "end" whenever this picker was opened from the end field.
                if (timeType.equals("start")) {
                    startDate = date;
                    binding.visitorStartTimeTv.setText(
                            getTime(calendar.getTime()));
                } else {
                    endDate = date;
                    binding.visitorEndTimeTv.setText(
                            getTime(calendar.getTime()));
                }
                pickerTimeEnd.dismiss();
            }
        });
        pickerTimeStart.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The start picker shows the chosen time as is, with no minute adjustment.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                if (timeType.equals("start")) {
                    startDate = date;
                    binding.visitorStartTimeTv.setText(
                            getTime(calendar.getTime()));
                } else {
                    endDate = date;
                    binding.visitorEndTimeTv.setText(
                            getTime(calendar.getTime()));
                }
                pickerTimeStart.dismiss();
            }
        });
        // 监听RadioGroup
        binding.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == binding.rbYes.getId()) {
                    isConstruct = 1;
                    binding.layoutConstruct.setVisibility(View.VISIBLE);
                    return;
                }
                isConstruct = 0;
                binding.layoutConstruct.setVisibility(View.GONE);
            }
        });


        return binding.getRoot();
    }

    @Override
    public void onStop() {
        // Copies the five visitor fields into the activity-scoped ViewModel, so a recreated
        // fragment gets them back through the observer in onCreateView when no saved prefs exist
        // for the user.
        super.onStop();
        AppointmentInfoRequestEntity entity = new AppointmentInfoRequestEntity();
        entity.setTargetMan(binding.targetNameTv.getText().toString());
        entity.setCreatorComapnyName(binding.createrCompanyTv.getText().toString());
        entity.setCreatorCardNumber(binding.createrCardNumberTv.getText().toString());
        entity.setAppointmentCreator(binding.createrNameTv.getText().toString());
        entity.setCreatorPhoneNumber(binding.createrPhonenumberTv.getText().toString());
        inputInfoViewModel.data.setValue(entity);
    }

    /**
     * 同行的人员的recycleview管理
     */
    private void initFellowPersonData() {
        binding.rvPerson.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvPerson.addItemDecoration(new DividerItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL));
        // The adapter's data list is what createParams reads to build the fellow-person map.
        mSelectPersonAdapter = new FellowOfficerAdapter(false);
        // 右滑侧拉菜单
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // 右滑加入侧拉菜单
                SwipeMenuItem rightItem = new SwipeMenuItem(getContext());
                // 侧拉菜单的行为
                rightItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setBackgroundColor(Color.RED)
                        .setWidth(SizeUtils.dp2px(50))
                        .setTextColor(Color.WHITE)
                        .setText("删除");
                // One red "删除" item, 50dp wide and full row height, appears when a row is swiped.
                rightMenu.addMenuItem(rightItem);

            }
        };
        binding.rvPerson.setSwipeMenuCreator(swipeMenuCreator);
        // 点击侧拉菜单删除数据
        binding.rvPerson.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // Removes the swiped row by its adapter position from the adapter's data, so that
                // person is left out of the next request.
                mSelectPersonAdapter.remove(menuBridge.getAdapterPosition());
            }
        });
        binding.rvPerson.setAdapter(mSelectPersonAdapter);
        // The activity is the lifecycle owner here, so the observer follows the activity rather
        // than the fragment view. A null list is ignored; otherwise any open swipe menu is closed
        // before the adapter data is replaced.
        fellowOfficerViewModel.getSelectPersons().observe(getActivity(), new Observer<List<Person>>() {
            @Override
            public void onChanged(@Nullable List<Person> personList) {
                if (personList == null) {
                    return;
                }
                binding.rvPerson.smoothCloseMenu();
                mSelectPersonAdapter.setNewData(personList);
            }
        });
    }

    /**
     * 同行的车辆的recycleview管理
     */
    private void initFellowCarData() {
        binding.rvCar.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvCar.addItemDecoration(new DividerItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL));

        // Car rows remove themselves through the child click listener below; this list has no
        // swipe menu.
        mSelectCarAdapter = new FellowCarAdapter();
        binding.rvCar.setAdapter(mSelectCarAdapter);

        // Each non-null list resets the edit button to "编辑" and shows it, an empty list included,
        // then replaces the adapter data.
        fellowCarViewModel.getSelectCar().observe(getActivity(), new Observer<List<Car>>() {
            @Override
            public void onChanged(@Nullable List<Car> carList) {
                if (carList == null) {
                    return;
                }
                binding.btnEdit.setText("编辑");
                binding.btnEdit.setVisibility(View.VISIBLE);
                binding.rvCar.smoothCloseMenu();
                mSelectCarAdapter.setNewData(carList);
            }
        });
        // Toggles the label between "编辑" and "完成" and flips the edit flag of every car, then
        // redraws all rows.
        binding.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("编辑".equals(binding.btnEdit.getText().toString())) {
                    binding.btnEdit.setText("完成");
                } else {
                    binding.btnEdit.setText("编辑");
                }
                for (Car o : mSelectCarAdapter.getData()) {
                    o.setEdit(!o.isEdit());
                }
                mSelectCarAdapter.notifyDataSetChanged();
            }
        });

        // Hides the edit button once a removal leaves the car list empty; only removal events are
        // handled.
        mSelectCarAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                Log.d(TAG, "onItemRangeRemoved() called with: positionStart = [" + positionStart + "], itemCount = [" + itemCount + "]");
                if (mSelectCarAdapter.getData().isEmpty()) {
                    binding.btnEdit.setVisibility(View.GONE);
                }
            }
        });
        // Only a child view with id delete triggers removal; other child clicks are ignored.
        mSelectCarAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.delete:
                        mSelectCarAdapter.remove(position);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The card number is read first because both add buttons and the confirm path use it.
        visitorIdCard = binding.createrCardNumberTv.getText().toString().trim();
        switch (v.getId()) {
            // 添加同行车辆
            case R.id.add_car_btn:
                // The card number text is passed to TextUtil.checkIsLicensePlateNumber; a true
                // result shows the prompt and no dialog opens. Otherwise the card number is passed
                // to the add-car dialog.
                if (TextUtil.checkIsLicensePlateNumber(visitorIdCard)) {
                    ToastUtils.showShort("请填写来访人信息");
                    return;
                }
                AddCarFragment.newInstance(visitorIdCard).show(getChildFragmentManager(), "");
                break;
            // 添加同行人员
            case R.id.add_visitor_btn:
                // Same check as the car button, and the card number is passed to the add-person
                // dialog.
                if (TextUtil.checkIsLicensePlateNumber(visitorIdCard)) {
                    ToastUtils.showShort("请填写来访人信息");
                    return;
                }
                AddPersonFragment.newInstance(visitorIdCard).show(getChildFragmentManager(), "");
                break;
            case R.id.appointment_confirm_btn:
                // Checks run in this order, and the first failure toasts and returns, so only one
                // message shows per tap.
                targetName = binding.targetNameTv.getText().toString().trim();
                visitorName = binding.createrNameTv.getText().toString().trim();
                visitorPhone = binding.createrPhonenumberTv.getText().toString().trim();
                visitorCompany = binding.createrCompanyTv.getText().toString().trim();
                String startTime = binding.visitorStartTimeTv.getText().toString().trim();
                String endTime = binding.visitorEndTimeTv.getText().toString().trim();
                if (TextUtil.isEmpty(targetName)) {
                    ToastUtils.showShort("被访人不能为空");
                    return;
                }
                if (TextUtil.isEmpty(startTime)) {
                    ToastUtils.showShort("开始时间不能为空");
                    return;
                }
                if (TextUtil.isEmpty(endTime)) {
                    ToastUtils.showShort("结束时间不能为空");
                    return;
                }
                // Comparing strings works because both times share the fixed-width "yyyy-MM-dd
                // HH:mm" pattern, so text order equals time order. On the same day, "… 09:30"
                // sorts before "… 10:00" because '0' is less than '1'.
                if (startTime.compareTo(endTime) >= 0) {
                    ToastUtils.showShort("开始时间应小于结束时间");
                    return;
                }
                // 结束时间应大于当前时间
                if (endTime.compareTo(getCurTime()) < 0) {
                    ToastUtils.showShort("结束时间应大于当前时间");
                    return;
                }
                // 开始时间应保证在一周内
                if (startTime.compareTo(DateUtil.getTimeNextWeek()) > 0) {
                    ToastUtils.showShort("访问开始时间应该在一周之内");
                    return;
                }
                // 结束时间应该在开始时间一周内
                if (endTime.compareTo(DateUtil.getTimeNextWeekByDate(startTime)) > 0) {
                    ToastUtils.showShort("访问结束时间应该与访问开始时间在一周之内");
                    return;
                }
                // At least one building checkbox must be checked.
                if (!(aBuildState || bBuildState || cBuildState)) {
                    ToastUtils.showShort("请选择要进入的大楼");
                    return;
                }
                // 检查来访人是否为中文
                if (!TextUtil.checkIsChinese(visitorName)) {
                    ToastUtils.showShort("来访人为中文");
                    return;
                }
                // 检查身份证号是否正确
                if (!TextUtil.IDCardValidate(visitorIdCard)) {
                    ToastUtils.showShort("身份证号不正确");
                    return;
                }
                // 检查手机号是否有效
                if (!TextUtil.checkIsPhone(visitorPhone)) {
                    ToastUtils.showShort("手机号不正确");
                    return;
                }
                // 检查公司是是否为中文
                if (!TextUtil.checkIsChinese(visitorCompany)) {
                    ToastUtils.showShort("单位为中文");
                    return;
                }
                // 发送预约信息
                checkTargetName(targetName);
                break;
            case R.id.appointment_cancle_btn:
                // Cancel clears the saved and entered visitor data; it does not leave the screen.
                clearData();
                break;
            default:
                break;

        }
    }

    /**
     * For each non-empty builder, "_" becomes "栋", "-" becomes "层", and "层" is added. "A_2-3"
     * renders "A栋2层3层;" and "C_5" renders "C栋5层"; only the A and B parts end with ";".
     */
    private void setFloorText() {
        String s = String.format("%s%s%s",
                TextUtils.isEmpty(aStringFloorResult.toString()) ? "" : aStringFloorResult.toString().replace("_", "栋").replace("-","层") + "层;",
                TextUtils.isEmpty(bStringFloorResult.toString()) ? "" : bStringFloorResult.toString().replace("_", "栋").replace("-","层") + "层;",
                TextUtils.isEmpty(cStringFloorResult.toString()) ? "" : cStringFloorResult.toString().replace("_", "栋").replace("-","层") + "层"
        );
        binding.tvBuildFloor.setText(s);
    }

    public String getCurTime() {
        // The time zone is fixed to GMT+08, while getTime uses the device default, so the end-time
        // check in onClick mixes the two zones; they match when the device is set to GMT+08.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return formatter.format(new Date());
    }

    /**
     * 描述：获取的时间
     *
     * @param date
     * @return
     */
    public static String getTime(Date date) {
        // Returns null for a null date; otherwise the time to the minute in the default locale and
        // zone.
        String dateString = null;
        if (null != date) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            dateString = format.format(date);
        }
        return dateString;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.a_building_chkItem:
                this.aBuildState = b;
                //这里弹出楼层选择dialog
                if (b) {
                    if (BUILD2_NAME.equals(spBuild)) {
                        // The first argument is fixed per building (7, 7 or 10); the second is the
                        // sum of floors already chosen in all three buildings. The tag "A" routes
                        // the result back to this building in the BuildLiveData observer.
                        BuildDialogFragment.newInstance(7, aSelectedFloorNum + bSelectedFloorNum + cSelectedFloorNum).show(getFragmentManager(), "A");
                    } else {
                        aStringFloorResult.delete(0, aStringFloorResult.length());
                        aStringFloorResult.append("A_2-3-4-5-6-7-8-9-10-11-12-13");
                    }


                } else {
                    // Unchecking empties the builder, re-renders the text and zeroes the count, so
                    // later dialogs receive a smaller sum.
                    aStringFloorResult.delete(0, aStringFloorResult.length());
                    setFloorText();
                    aSelectedFloorNum = 0;
                }
                break;
            case R.id.b_building_chkItem:
                this.bBuildState = b;
                if (b) {
                    if (BUILD2_NAME.equals(spBuild)) {
                        BuildDialogFragment.newInstance(7, aSelectedFloorNum + bSelectedFloorNum + cSelectedFloorNum).show(getFragmentManager(), "B");
                    } else {
                        bStringFloorResult.delete(0, bStringFloorResult.length());
                        bStringFloorResult.append("B_2-3-4-5-6");
                    }


                } else {
                    bStringFloorResult.delete(0, bStringFloorResult.length());
                    setFloorText();
                    bSelectedFloorNum = 0;
                }
                break;
            case R.id.c_building_chkItem:
                this.cBuildState = b;
                if (b) {
                    if (BUILD2_NAME.equals(spBuild)) {
                        BuildDialogFragment.newInstance(10, aSelectedFloorNum + bSelectedFloorNum + cSelectedFloorNum).show(getFragmentManager(), "C");
                    } else {
                        cStringFloorResult.delete(0, cStringFloorResult.length());
                        cStringFloorResult.append("C_2-3-4-5-6-7");
                    }


                } else {
                    cStringFloorResult.delete(0, cStringFloorResult.length());
                    setFloorText();
                    cSelectedFloorNum = 0;
                }
                break;
            default:
                break;
        }
        // The counts are joined with no separator: counts 2, 0 and 3 print as "203".
        Log.d(TAG, "compoundButton.getTag():" + compoundButton.getTag() + " selectedFloorNUm:" + aSelectedFloorNum + bSelectedFloorNum + cSelectedFloorNum);
    }

    /**
     * Sets hour and minute on the current time, then sets year, month and day to today's values.
     * Seconds stay from now, but getTime formats only to the minute.
     */
    private String initTime(int hour, int minute) {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, hour);
        instance.set(Calendar.MINUTE, minute);
        instance.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DATE));
        return getTime(instance.getTime());
    }

    /**
     * @描述 清除所有已保存的数据
     */
    private void clearData() {
        // Removes the user's saved prefill entry and clears the whole appointment prefs file, then
        // blanks the five fields and the three builders. Checkbox states, counts, times and the
        // fellow lists are left as they are.
        if (spUtils.contains(UserLiveData.getInstance().getValue().getName())) {
            spUtils.remove(UserLiveData.getInstance().getValue().getName());
        }
        getContext().getSharedPreferences(ConstantValue.APPONITMENT_MSG_SP_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        binding.targetNameTv.setText("");
        binding.createrNameTv.setText("");
        binding.createrCardNumberTv.setText("");
        binding.createrPhonenumberTv.setText("");
        binding.createrCompanyTv.setText("");
        aStringFloorResult.delete(0, aStringFloorResult.length());
        bStringFloorResult.delete(0, bStringFloorResult.length());
        cStringFloorResult.delete(0, cStringFloorResult.length());
        setFloorText();
    }

    /**
     * 根据输入框的值生成参数对象
     *
     * @return
     */
    private AppointmentInfoRequestEntity createParams() {
        // The save time is the current time formatted by getTime; the CHINA locale affects
        // formatting, not the time zone.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        AppointmentInfoRequestEntity appointmentInfoEntity = new AppointmentInfoRequestEntity();
        String time = getTime(c.getTime());
        // 被访人姓名
        appointmentInfoEntity.setTargetMan(targetName);
        // 申请事由
        appointmentInfoEntity.setReasons(constructReasonStr);
        // 开始时间
        appointmentInfoEntity.setVisitStartTime(binding.visitorStartTimeTv.getText().toString().trim());
        // 结束时间
        appointmentInfoEntity.setVisitEndTime(binding.visitorEndTimeTv.getText().toString().trim());
        // 访问楼栋
        List<String> bulidList = new ArrayList<>();
        // Only checked buildings are joined with commas: A checked with "A_2-3" and C checked with
        // "C_5" gives "A_2-3,C_5", and B is skipped whatever its builder holds.
        if (aBuildState) {
            bulidList.add(aStringFloorResult.toString());
        }
        if (bBuildState) {
            bulidList.add(bStringFloorResult.toString());
        }
        if (cBuildState) {
            bulidList.add(cStringFloorResult.toString());
        }
        bulidStr.setLength(0);
        for (int i = 0; i < bulidList.size(); i++) {
            if (i != 0) bulidStr.append(",");
            bulidStr.append(bulidList.get(i));
        }

        appointmentInfoEntity.setBuilding(bulidStr.toString());
        // 录入人姓名
        appointmentInfoEntity.setAppointmentCreator(getUser().getName());
        // 来访人姓名
        appointmentInfoEntity.setVisitorName(visitorName);
        // 来访人身份证号
        appointmentInfoEntity.setCreatorCardNumber(visitorIdCard.toUpperCase());
        // 来访人手机号
        appointmentInfoEntity.setCreatorPhoneNumber(visitorPhone);
        // 来访人单位
        appointmentInfoEntity.setCreatorComapnyName(visitorCompany);
        // 同行人信息
        Map<String, Object> visitorMap = new LinkedHashMap<>();
        // Keyed by the fellow's ID card in adapter order. Two persons with the same card keep a
        // single entry holding the later name.
        for (Person person : mSelectPersonAdapter.getData()) {
            visitorMap.put(person.getFellowIdcard(), person.getFellowName());
        }
        appointmentInfoEntity.setVisitorList(visitorMap);
        // uuid
        appointmentInfoEntity.setId(appointmentId);
        // 审核状态
        appointmentInfoEntity.setApproveStatus("0");
        appointmentInfoEntity.setApproveContent("");
        appointmentInfoEntity.setCarNumber("");
        appointmentInfoEntity.setDenyResonse("");
        appointmentInfoEntity.setIsScanned("");
        // Filled by the delay check that ran just before send.
        appointmentInfoEntity.setIsDelay(isDelayCode);
        // 存储时间
        appointmentInfoEntity.setSaveTime(time);
        appointmentInfoEntity.setBuildName(spBuild);
        // 车辆
        Map<String, Object> carMap = new HashMap<>();
        // Cars are added only for construction entries, keyed by car number, so duplicate numbers
        // keep the later value. Otherwise an empty map is sent.
        if (isConstruct == 1) {
            for (Car car : mSelectCarAdapter.getData()) {
                carMap.put(car.getCarNO(), car.getCarAllowNO());
            }
            // 车辆
            appointmentInfoEntity.setCarList(carMap);
        } else {
            appointmentInfoEntity.setCarList(carMap);
        }
        // 是否是施工单 0 否 1是
        appointmentInfoEntity.setIsConstruct(isConstruct);

        // Every call also saves the visitor fields as JSON under the current user's name, before
        // the server replies; onCreateView reads this entry back for prefill.
        Map<String, String> map = new HashMap<>();
        map.put("targetName", targetName);
        map.put("visitorName", visitorName);
        map.put("companyName", visitorCompany);
        map.put("phone", visitorPhone);
        map.put("cardNumber", visitorIdCard);
        spUtils.put(UserLiveData.getInstance().getValue().getName(), JSON.toJSONString(map));
        return appointmentInfoEntity;
    }

    private void send() throws InterruptedException, IOException {
        // Each call makes a new id. Construction entries with cars upload photos first and commit
        // only when the upload returns a non-empty status; all other entries commit at once. A
        // reply with status "0" opens the query fragment and selects tab 1; any other status shows
        // errMsg.
        appointmentId = UUIDGenerator.getUUID();
        // 施工单录入则先上传车辆图片
        if (isConstruct == 1 && !mSelectCarAdapter.getData().isEmpty()) {
            fellowCarViewModel.uploadPic(this, appointmentId, mSelectCarAdapter.getData())
                    .observe(this, new Observer<String>() {
                        @Override
                        public void onChanged(@Nullable String status) {
                            if (StringUtils.isEmpty(status)) {
                                ToastUtils.showShort("车辆照片上传失败");
                            } else {
                                formViewModel.commitAppointmentData(UserInputFragment.this, createParams()).observe(UserInputFragment.this, new Observer<String>() {
                                    @Override
                                    public void onChanged(@Nullable String s) {
                                        JSONObject jsonObject = JSON.parseObject(s);
                                        if ("0".equals(jsonObject.getString("status"))) {
                                            ToastUtils.showShort("预约单录入成功");
                                            addFragment(UserQueryFragment.newInstance());
                                            tlBottom.setCurrentTab(1);
                                        } else {
                                            ToastUtils.showShort(jsonObject.getString("errMsg"));
                                        }
                                    }
                                });
                            }
                        }
                    });
            // Returning here stops the direct commit below from also running for the upload path.
            return;
        }
        formViewModel.commitAppointmentData(UserInputFragment.this, createParams()).observe(UserInputFragment.this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                if ("0".equals(jsonObject.getString("status"))) {
                    ToastUtils.showShort("预约单录入成功");
                    addFragment(UserQueryFragment.newInstance());
                    tlBottom.setCurrentTab(1);
                } else {
                    ToastUtils.showShort(jsonObject.getString("errMsg"));
                }
            }
        });
    }

    private void checkTargetName(String targetName) {
        // The flow continues only when status and isExists are both "0". Any other isExists shows
        // "被访人不存在", and a status other than "0" ends the flow with no message.
        userViewModel.checkTargetMan(this, targetName).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                Log.d(TAG, "onChanged() called with: result = [" + s + "]");
                JSONObject jsonObject = JSON.parseObject(s);
                if ("0".equals(jsonObject.getString("status"))) {
                    if ("0".equals(jsonObject.getString("isExists"))) {
                        // 施工单录入并且被访人当前楼栋有权限
                        if (isConstruct == 1 && "1".equals(jsonObject.getString("isPower"))) {
                            // 打开申请事由弹窗
                            ConstructReasonFragment.newInstance().show(getChildFragmentManager(), "", new ConstructReasonFragment.OnConstructReasonEditListener() {
                                @Override
                                public void onEditFinish(String reason) {
                                    constructReasonStr = reason;
                                    checkIsDelay(binding.visitorStartTimeTv.getText().toString(),
                                            binding.visitorEndTimeTv.getText().toString());
                                }

                                @Override
                                public void onEditCancel() {

                                }
                            });
                            return;
                        }
                        checkIsDelay(binding.visitorStartTimeTv.getText().toString(),
                                binding.visitorEndTimeTv.getText().toString());
                    } else {
                        ToastUtils.showShort("被访人不存在");
                    }
                }
            }
        });
    }

    private void checkIsDelay(String startTime, String endTime) {
        // When status is "0", result "0" sets isDelayCode to "0" and asks for confirmation before
        // send. Any other result sets "1" and sends immediately. A status other than "0" ends the
        // flow.
        formViewModel.checkIfDelay(this,startTime, endTime).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                if ("0".equals(jsonObject.getString("status"))) {
                    if ("0".equals(jsonObject.getString("result"))) {
                        isDelayCode = "0";
                        ShowConfirmSendFragment.newInstance().show(getChildFragmentManager(), "", new ShowConfirmSendFragment.OnConfirmSendCallback() {
                            @Override
                            public void onConfirmSend() {
                                try {
                                    send();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        isDelayCode = "1";
                        try {
                            send();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void closeInputMethod(View view) {
        // Hides the keyboard using the tapped view's window token, so it does not cover the time
        // picker; nothing is done when the input method reports no active view.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected int getLayoutId() {
        // Used by onCreateView to inflate the data-binding layout.
        return R.layout.fragment_input;
    }
}
