/*
 * Runs an appointment-entry screen: it collects visitor details, a visit window, buildings and
 * floors, fellow visitors and cars, checks them, and submits the appointment. onCreateView wires
 * the views, the activity-scoped view models and a BuildLiveData observer that fills per-building
 * floor strings, which onCheckedChanged and the spinner also reset. Confirm runs local checks in
 * onClick, then checkTargetName, an optional construction-reason dialog, checkIsDelay and finally
 * send, which uploads car pictures first when cars exist and then commits the entity from
 * createParams. Visitor fields are restored from spUtils (keyed by user name) or from
 * InputInfoViewModel, which onStop refills.
 */
package com.rensaza.wangan.fragment;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.rensaza.wangan.MainActivity;
import com.rensaza.wangan.R;
import com.rensaza.wangan.ui.staff.ReservationListFragment;
import com.rensaza.wangan.adapter.FellowCarAdapter;
import com.rensaza.wangan.adapter.FellowOfficerAdapter;
import com.rensaza.wangan.databinding.FragmentInputBinding;
import com.rensaza.wangan.data.BuildLiveData;
import com.rensaza.wangan.livedata.UserLiveData;
import com.rensaza.wangan.model.AppointmentInfoRequestEntity;
import com.rensaza.wangan.model.BuildItem;
import com.rensaza.wangan.model.Car;
import com.rensaza.wangan.model.Message;
import com.rensaza.wangan.model.Person;
import com.rensaza.wangan.utils.DateUtil;
import com.rensaza.wangan.utils.TextUtil;
import com.rensaza.wangan.utils.UUIDGenerator;
import android.support.v7.widget.DividerItemDecoration;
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

public class OrdinaryInputFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    String visitorIdCard;
    String targetName;
    String visitorName;
    String visitorPhone;
    String visitorCompany;
    String visitStartTimeStr;
    String visitEndTimeStr;
    /**
     * Set only by checkIsDelay: "0" when the server result is "0", otherwise "1". createParams
     * reads "0" as a delayed appointment and also sends the raw code.
     */
    String isDelayCode;
    TimePickerView pickerTimeStart, pickerTimeEnd;
    private static final String TAG = "UserInputFragment";
    /**
     * Filled by the picker listeners with the date the picker returned; the submitted times are
     * read from the text views, not from these.
     */
    Date startDate, endDate;
    /**
     * Tells the shared picker listeners which text view to write, "start" or "end"; each time
     * view's click handler sets it just before showing its picker.
     */
    String timeType = "start";
    FellowOfficerAdapter mSelectPersonAdapter;
    FellowCarAdapter mSelectCarAdapter;
    /**
     * 1 when the "yes" radio button is checked, 0 otherwise; it controls the construction layout,
     * whether cars go into the request and the construction-reason prompt.
     */
    private int isConstruct = 0;
    /**
     * Reused by createParams; it is cleared with setLength(0) before each join, so repeated
     * submits don't pile up building strings.
     */
    private StringBuilder bulidStr = new StringBuilder();
    /**
     * A fresh UUID is generated at the start of each send, so every submit, retries included,
     * carries a new id for both the picture upload and the appointment.
     */
    private String appointmentId;
    /**
     * Mirror each building checkbox; at least one must be true to submit, and only true ones add
     * their floor string to the request.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private boolean aBuildState, bBuildState, cBuildState;
    /**
     * Number of floors last picked for each building in the floor dialog; the sum of all three
     * goes to each new BuildDialogFragment, and unchecking a building resets its count to 0.
     */
    int aSelectedFloorNum = 0;
    int bSelectedFloorNum = 0;
    int cSelectedFloorNum = 0;
    /**
     * Per-building floor codes in the form "A_2-3-4": the first floor follows the building name
     * and "_", and later floors follow "-"; setFloorText turns them into display text and
     * createParams joins them into the request.
     */
    private StringBuilder aStringFloorResult = new StringBuilder();
    private StringBuilder bStringFloorResult = new StringBuilder();
    private StringBuilder cStringFloorResult = new StringBuilder();
    /**
     * Filled only by the construction-reason dialog in checkTargetName; it stays null when that
     * dialog isn't shown.
     */
    private String constructReasonStr;
    /**
     * Name of the site selected in the spinner; only BUILD2_NAME opens the floor-picker dialogs,
     * and any other site gets fixed floor lists.
     */
    private String spBuild;


    FellowOfficerViewModel fellowOfficerViewModel;

    FellowCarViewModel fellowCarViewModel;
    InputInfoViewModel inputInfoViewModel;
    FragmentInputBinding binding;
    /**
     * The site name that switches the form to per-floor selection through BuildDialogFragment.
     */
    private static final String BUILD2_NAME = "二机楼园区";

    /**
     * Creates the fragment with an empty argument bundle; nothing is read from the arguments.
     */
    public static OrdinaryInputFragment newInstance() {
        Bundle args = new Bundle();
        OrdinaryInputFragment fragment = new OrdinaryInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the data-bound layout, takes the three view models from the activity so other
     * screens of the same activity share them, and wires every listener. Order matters: the view
     * models must exist before initFellowPersonData and initFellowCarData observe them, and the
     * checkbox listeners are attached after the spinner's first selection has been read.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        fellowOfficerViewModel = ViewModelProviders.of(getActivity()).get(FellowOfficerViewModel.class);
        fellowCarViewModel = ViewModelProviders.of(getActivity()).get(FellowCarViewModel.class);
        inputInfoViewModel = ViewModelProviders.of(getActivity()).get(InputInfoViewModel.class);
        tlBottom.setVisibility(View.VISIBLE);
        topBar.setTitle("预约录入");
        btnRight.setText("");
        btnLeft.setVisibility(View.VISIBLE);
        //随行人员数据初始化
        initFellowPersonData();
        //随行车辆数据初始化
        initFellowCarData();

        // Receives floor-dialog results. A message whose isCancel() is false only unchecks the
        // matching building's checkbox, which in turn clears that building's floors. Otherwise an
        // empty item list shows a toast and leaves the state as it was. A non-empty list rewrites
        // the building's count and floor string, for example items (A,3),(A,5) give "A_3-5".
        BuildLiveData.Companion.getInstance().observe(this, new Observer<Message>() {
            @Override
            public void onChanged(@Nullable final Message message) {
                List<BuildItem> buildItems = message.getBuildItems();
                boolean isCancel = message.isCancel();
                if (!isCancel) {
                    //直接将该楼的checkBox取消选择状态
                    if ("A".equals(message.getTag())) {
                        binding.aBuildingChkItem.setChecked(false);
                    } else if ("B".equals(message.getTag())) {
                        binding.bBuildingChkItem.setChecked(false);
                    } else if ("C".equals(message.getTag())) {
                        binding.cBuildingChkItem.setChecked(false);
                    }

                    return;
                }
                if (buildItems == null || buildItems.isEmpty()) {
                    ToastUtils.showShort("请选择要去的楼层");
                    return;
                }
                // The filter keeps every item, so the chain just counts buildItems and stores that
                // count for the tagged building; it runs synchronously on this thread before the
                // string rebuild below.
                Observable.fromIterable(buildItems)
                        .filter(new Predicate<BuildItem>() {
                            @Override
                            public boolean test(@NonNull BuildItem buildItem) throws Exception {
                                return true;
                            }
                        })
                        .count()
                        .map(new Function<Long, Integer>() {
                            @Override
                            public Integer apply(@NonNull Long aLong) throws Exception {
                                return aLong.intValue();
                            }
                        })
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(@NonNull Integer s) throws Exception {
                                if ("A".equals(message.getTag())) {
                                    aSelectedFloorNum = s;
                                } else if ("B".equals(message.getTag())) {
                                    bSelectedFloorNum = s;
                                } else if ("C".equals(message.getTag())) {
                                    cSelectedFloorNum = s;
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
                // Clears the tagged building's previous string so the loop below rebuilds it from
                // scratch instead of appending to the old floors.
                if ("A".equals(message.getTag()) && !TextUtils.isEmpty(aStringFloorResult)) {
                    aStringFloorResult.delete(0, aStringFloorResult.length());
                } else if ("B".equals(message.getTag()) && !TextUtils.isEmpty(bStringFloorResult)) {
                    bStringFloorResult.delete(0, bStringFloorResult.length());
                } else if ("C".equals(message.getTag()) && !TextUtils.isEmpty(cStringFloorResult)) {
                    cStringFloorResult.delete(0, cStringFloorResult.length());
                }
                // Only the first item's building name is written, followed by "_"; each later item
                // adds "-" and then its floor.
                for (int i = 0; i < buildItems.size(); i++) {
                    if (i == 0) {
                        if ("A".equals((message.getTag()))) {
                            aStringFloorResult.append(buildItems.get(i).getBuildName());
                            aStringFloorResult.append("_");
                        } else if ("B".equals((message.getTag()))) {
                            bStringFloorResult.append(buildItems.get(i).getBuildName());
                            bStringFloorResult.append("_");
                        } else if ("C".equals((message.getTag()))) {
                            cStringFloorResult.append(buildItems.get(i).getBuildName());
                            cStringFloorResult.append("_");
                        }
                    } else {
                        if ("A".equals((message.getTag()))) {
                            aStringFloorResult.append("-");
                        } else if ("B".equals((message.getTag()))) {
                            bStringFloorResult.append("-");
                        } else if ("C".equals((message.getTag()))) {
                            cStringFloorResult.append("-");
                        }
                    }
                    if ("A".equals((message.getTag()))) {
                        aStringFloorResult.append(buildItems.get(i).getBuildFloor());
                    } else if ("B".equals((message.getTag()))) {
                        bStringFloorResult.append(buildItems.get(i).getBuildFloor());
                    } else if ("C".equals((message.getTag()))) {
                        cStringFloorResult.append(buildItems.get(i).getBuildFloor());
                    }
                }
                setFloorText();
            }
        });
        //楼栋选择相关

        final String[] strings = spUtils.getString("build", "").split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.adapter_mytopactionbar_spinner, strings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spBuild.setAdapter(adapter);
        // Reads the initial selection right away so the floor row is shown before any selection
        // event has arrived.
        spBuild = (String) binding.spBuild.getSelectedItem();
        if (BUILD2_NAME.equals(spBuild)) {
            binding.llFloor.setVisibility(View.VISIBLE);
        }
        binding.spBuild.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Uses the same array that backs the adapter, so position i maps straight to the
                // site name.
                spBuild = strings[i];
                if (BUILD2_NAME.equals(spBuild)) {
                    binding.tvBuildFloor.setText("");
                    binding.llFloor.setVisibility(View.VISIBLE);
                } else {
                    binding.llFloor.setVisibility(View.GONE);
                }

                //刷新checkBox
                binding.aBuildingChkItem.setChecked(false);
                binding.bBuildingChkItem.setChecked(false);
                binding.cBuildingChkItem.setChecked(false);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //本人信息初始化 如果是配置文件里有,获取配置文件里面的内容,如果配置文件里没有,使用inputInfoViewModel里保存的内容.
        binding.visitorStartTimeTv.setText(getTime(new Date()));
        binding.visitorEndTimeTv.setHint("请输入结束时间");
        // Saved visitor details are a JSON object stored under the logged-in user's name by
        // createParams; if none exist, the values kept in InputInfoViewModel by onStop are used
        // instead.
        if (spUtils.contains(UserLiveData.getInstance().getValue().getName())) {
            JSONObject jsonObject = JSON.parseObject(spUtils.getString(UserLiveData.getInstance().getValue().getName(), "{}"));
            binding.targetNameTv.setText(jsonObject.getString("targetName"));
            binding.createrNameTv.setText(jsonObject.getString("visitorName"));
            binding.createrCompanyTv.setText(jsonObject.getString("companyName"));
            binding.createrPhonenumberTv.setText(jsonObject.getString("phone"));
            binding.createrCardNumberTv.setText(jsonObject.getString("cardNumber"));
        } else {
            // LiveData only delivers to this observer once the fragment has started, which is
            // after the target name is set below, so a stored entity overwrites that target name.
            inputInfoViewModel.data.observe(this, new Observer<AppointmentInfoRequestEntity>() {
                @Override
                public void onChanged(@Nullable AppointmentInfoRequestEntity appointmentInfoRequestEntity) {
                    if (appointmentInfoRequestEntity == null) {
                        return;
                    }
                    binding.targetNameTv.setText(appointmentInfoRequestEntity.getTargetMan());
                    binding.createrNameTv.setText(appointmentInfoRequestEntity.getAppointmentCreator());
                    binding.createrCompanyTv.setText(appointmentInfoRequestEntity.getCreatorComapnyName());
                    binding.createrPhonenumberTv.setText(appointmentInfoRequestEntity.getCreatorPhoneNumber());
                    binding.createrCardNumberTv.setText(appointmentInfoRequestEntity.getCreatorCardNumber());
                }
            });
        }
        // The target name can't be typed in and defaults to the current user's name.
        binding.targetNameTv.setFocusable(false);
        binding.targetNameTv.setText(getUser().getName());

        binding.addCarBtn.setOnClickListener(this);
        binding.addVisitorBtn.setOnClickListener(this);
        binding.appointmentCancleBtn.setOnClickListener(this);
        binding.appointmentConfirmBtn.setOnClickListener(this);

        // Snapshot taken at creation; the confirm branch of onClick reads the text views again
        // into locals of the same names.
        visitStartTimeStr = binding.visitorStartTimeTv.getText().toString().trim();
        visitEndTimeStr = binding.visitorEndTimeTv.getText().toString().trim();

        binding.aBuildingChkItem.setOnCheckedChangeListener(this);
        binding.bBuildingChkItem.setOnCheckedChangeListener(this);
        binding.cBuildingChkItem.setOnCheckedChangeListener(this);

        // The toolbar back button swaps in the reservation list.
        mActivity.setOnToolBarLeftClickListener(new MainActivity.OnToolBarLeftClickListener() {
            @Override
            public void onBack() {
                addFragment(ReservationListFragment.Companion.newInstance());
            }
        });
        //时间选择器监听
        binding.visitorEndTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择前先将键盘关闭
                closeInputMethod(v);
                timeType = "end";
                pickerTimeEnd.show();
            }
        });
        binding.visitorStartTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择前先将键盘关闭
                closeInputMethod(v);
                timeType = "start";
                pickerTimeStart.show();
            }
        });
        // The two pickers are built after the click listeners are attached; that is fine because
        // the listeners only run on a later tap.
        pickerTimeStart = new TimePickerView(getContext(), TimePickerView.Type.ALL, true);
        pickerTimeEnd = new TimePickerView(getContext(), TimePickerView.Type.ALL, false);

        Date date = new Date();
        pickerTimeStart.setTime(date);
        pickerTimeStart.setCyclic(true);
        pickerTimeStart.setCancelable(true);
        pickerTimeEnd.setTime(date);
        pickerTimeEnd.setCyclic(true);
        pickerTimeEnd.setCancelable(true);

        // The end picker's result changes only two minute values: 2 becomes 0 and 32 becomes 30,
        // so a pick of 10:32 is shown as 10:30. The unrounded date goes to startDate or endDate.
        pickerTimeEnd.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int minute = calendar.get(Calendar.MINUTE);
                if (minute == 2) {
                    calendar.set(Calendar.MINUTE, 0);
                } else if (minute == 32) {
                    calendar.set(Calendar.MINUTE, 30);
                }
                if (timeType.equals("start")) {
                    startDate = date;
                    binding.visitorStartTimeTv.setText(getTime(calendar.getTime()));
                } else {
                    endDate = date;
                    binding.visitorEndTimeTv.setText(getTime(calendar.getTime()));
                }
                pickerTimeEnd.dismiss();
            }
        });
        // The start picker writes the picked time unchanged to whichever view timeType selects.
        pickerTimeStart.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                if (timeType.equals("start")) {
                    startDate = date;
                    binding.visitorStartTimeTv.setText(getTime(calendar.getTime()));
                } else {
                    endDate = date;
                    binding.visitorEndTimeTv.setText(getTime(calendar.getTime()));
                }
                pickerTimeStart.dismiss();
            }
        });

        // Switching to "yes" sets isConstruct to 1 and shows the construction section; any other
        // choice resets it to 0 and hides the section.
        binding.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == binding.rbYes.getId()) {
                    isConstruct = 1;
                    binding.layoutConstruct.setVisibility(View.VISIBLE);
                } else {
                    isConstruct = 0;
                    binding.layoutConstruct.setVisibility(View.GONE);
                }
            }
        });

        return binding.getRoot();
    }

    /**
     * Copies the visible visitor fields into the activity-scoped InputInfoViewModel, so a
     * recreated fragment without saved preferences can restore them through the observer in
     * onCreateView.
     */
    @Override
    public void onStop() {
        super.onStop();
        AppointmentInfoRequestEntity data = new AppointmentInfoRequestEntity();
        data.setTargetMan(binding.targetNameTv.getText().toString());
        data.setCreatorComapnyName(binding.createrCompanyTv.getText().toString());
        data.setCreatorCardNumber(binding.createrCardNumberTv.getText().toString());
        data.setAppointmentCreator(binding.createrNameTv.getText().toString());
        data.setCreatorPhoneNumber(binding.createrPhonenumberTv.getText().toString());

        inputInfoViewModel.data.setValue(data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input;
    }


    //随行人员初始化相关
    @SuppressLint("RestrictedApi")
    private void initFellowPersonData() {
        binding.rvPerson.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvPerson.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        //相关属性设置
        mSelectPersonAdapter = new FellowOfficerAdapter(false);
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setBackgroundColor(Color.RED)
                        .setWidth(SizeUtils.dp2px(50))
                        .setTextColor(Color.WHITE)
                        .setText("删除");
                rightMenu.addMenuItem(deleteItem);
            }
        };
        binding.rvPerson.setSwipeMenuCreator(swipeMenuCreator);
        binding.rvPerson.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // Removes the swiped row from the adapter only; the view model's list is not
                // updated here.
                mSelectPersonAdapter.remove(menuBridge.getAdapterPosition());
            }
        });
        binding.rvPerson.setAdapter(mSelectPersonAdapter);
        // Tied to the activity's lifecycle rather than the fragment's, so the observer stays
        // registered as long as the activity lives.
        fellowOfficerViewModel.getSelectPersons().observe(getActivity(), new Observer<List<Person>>() {
            @Override
            public void onChanged(@Nullable List<Person> persons) {
                if (persons == null) return;
                // Open swipe menus are closed before new data arrives, so no menu stays open on a
                // row that now holds another person.
                binding.rvPerson.smoothCloseMenu();
                mSelectPersonAdapter.setNewData(persons);
            }
        });

    }

    /**
     * Sets up the car list, an edit toggle that flips every car's edit flag, and row deletion
     * through the "delete" child view; the edit button is hidden once the last car is removed.
     */
    private void initFellowCarData() {

        binding.rvCar.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvCar.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        //相关属性设置
        mSelectCarAdapter = new FellowCarAdapter();
        binding.rvCar.setAdapter(mSelectCarAdapter);
        fellowCarViewModel.getSelectCar().observe(getActivity(), new Observer<List<Car>>() {
            @Override
            public void onChanged(@Nullable List<Car> cars) {
                if (cars == null) return;
                // New car data resets the button to "编辑" and shows it, even when the list is
                // empty.
                binding.btnEdit.setText("编辑");
                binding.btnEdit.setVisibility(View.VISIBLE);
                binding.rvCar.smoothCloseMenu();
                mSelectCarAdapter.setNewData(cars);
            }
        });
        binding.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label holds the mode: "编辑" switches to "完成" and back, and each car's
                // isEdit is inverted rather than set, so all rows flip together.
                if ("编辑".equals(binding.btnEdit.getText().toString())) {
                    binding.btnEdit.setText("完成");
                } else {
                    binding.btnEdit.setText("编辑");
                }
                for (Car item : mSelectCarAdapter.getData()) {
                    item.setEdit(!item.isEdit());
                }
                mSelectCarAdapter.notifyDataSetChanged();

            }
        });
        // Only removals are tracked here, so the button is hidden only after a delete leaves the
        // adapter empty.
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
        mSelectCarAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.delete:
                        mSelectCarAdapter.remove(position);
                        break;
                }
            }
        });

    }

    /**
     * Handles the add-car, add-visitor, cancel and confirm buttons. The ID card number is read
     * first because both add dialogs receive it and the confirm checks validate it.
     */
    @Override
    public void onClick(View view) {
        visitorIdCard = binding.createrCardNumberTv.getText().toString().trim();

        switch (view.getId()) {
            case R.id.add_car_btn:
                // When TextUtil.checkIsLicensePlateNumber accepts the ID card text, a toast asks
                // for visitor info; otherwise the add-car dialog opens with that text.
                if (TextUtil.checkIsLicensePlateNumber(visitorIdCard)) {
                    ToastUtils.showShort("请填写来访人信息");
                } else {
                    AddCarFragment addCarFragment = AddCarFragment.newInstance(visitorIdCard);
                    addCarFragment.show(getChildFragmentManager(), "");
                }
                break;
            case R.id.add_visitor_btn:
                if (TextUtil.checkIsLicensePlateNumber(visitorIdCard)) {
                    ToastUtils.showShort("请填写来访人信息");
                } else {
                    AddPersonFragment.newInstance(visitorIdCard).show(getChildFragmentManager(), "");
                }
                break;
            case R.id.appointment_cancle_btn:
                clearData();
                break;

            // Checks run in order and stop at the first failure with a toast; only when all pass
            // does checkTargetName start the server-side steps.
            case R.id.appointment_confirm_btn:
                targetName = binding.targetNameTv.getText().toString().trim();
                visitorName = binding.createrNameTv.getText().toString().trim();
                visitorPhone = binding.createrPhonenumberTv.getText().toString().trim();
                visitorCompany = binding.createrCompanyTv.getText().toString().trim();
                String visitStartTimeStr = binding.visitorStartTimeTv.getText().toString().trim();
                String visitEndTimeStr = binding.visitorEndTimeTv.getText().toString().trim();
                if (TextUtil.isEmpty(targetName)) {
                    ToastUtils.showShort("被访人不能为空");
                    return;
                }
                if (TextUtil.isEmpty(visitStartTimeStr)) {
                    ToastUtils.showShort("开始时间不能为空");
                    return;
                }
                if (TextUtil.isEmpty(visitEndTimeStr)) {
                    ToastUtils.showShort("结束时间不能为空");
                    return;
                }
                // Times are compared as strings, which orders correctly because "yyyy-MM-dd HH:mm"
                // is zero-padded with fixed width; equal start and end times are rejected.
                if (visitStartTimeStr.compareTo(visitEndTimeStr) >= 0) {
                    ToastUtils.showShort("开始时间应小于结束时间");
                    return;
                }
                // getCurTime adds seconds, so an end time in the current minute is a prefix of the
                // current string, sorts lower and is rejected.
                if (visitEndTimeStr.compareTo(getCurTime()) < 0) {
                    ToastUtils.showShort("结束时间应大于当前时间");
                    return;
                }

                // Both week limits are checked as string comparisons against values produced by
                // DateUtil.
                if (visitStartTimeStr.compareTo(DateUtil.getTimeNextWeek()) > 0) {
                    ToastUtils.showShort("访问开始时间应该在一周之内");
                    return;
                }

                if (visitEndTimeStr.compareTo(DateUtil.getTimeNextWeekByDate(visitStartTimeStr)) > 0) {
                    ToastUtils.showShort("访问结束时间应该与访问开始时间在一周之内");
                    return;
                }

                // The visitor name and company must pass TextUtil.checkIsChinese, the ID card
                // IDCardValidate and the phone checkIsPhone.
                if (!aBuildState && !bBuildState && !cBuildState) {
                    ToastUtils.showShort("请选择要进入的大楼");
                    return;
                }
                if (!TextUtil.checkIsChinese(visitorName)) {
                    ToastUtils.showShort("来访人为中文");
                    return;
                }
                if (!TextUtil.IDCardValidate(visitorIdCard)) {
                    ToastUtils.showShort("身份证号不正确");
                    return;
                }
                if (!TextUtil.checkIsPhone(visitorPhone)) {
                    ToastUtils.showShort("手机号不正确");
                    return;
                }
                if (!TextUtil.checkIsChinese(visitorCompany)) {
                    ToastUtils.showShort("单位为中文");
                    return;
                }
                checkTargetName(targetName);
                break;
        }

    }

    /**
     * Builds the display label from the three floor strings by replacing "_" with "栋" and "-" with
     * "层", then adding "层". For example "A_2-3-4" becomes "A栋2层3层4层;". Empty strings add nothing,
     * and the C part has no trailing ";".
     */
    private void setFloorText() {
        binding.tvBuildFloor.setText(String.format("%s%s%s",
                TextUtils.isEmpty(aStringFloorResult.toString()) ? "" : aStringFloorResult.toString().replace("_", "栋").replace("-", "层") + "层;",
                TextUtils.isEmpty(bStringFloorResult.toString()) ? "" : bStringFloorResult.toString().replace("_", "栋").replace("-", "层") + "层;",
                TextUtils.isEmpty(cStringFloorResult.toString()) ? "" : cStringFloorResult.toString().replace("_", "栋").replace("-", "层") + "层"));
    }

    /**
     * Current time as "yyyy-MM-dd HH:mm:ss" in the fixed GMT+08 zone, used only for the end-time
     * check; getTime uses the device's default zone.
     */
    public String getCurTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Formats with minute precision in the default locale and returns null for a null date.
     */
    public static String getTime(Date date) {
        if (date != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            return format.format(date);
        }
        return null;

    }

    /**
     * Returns today's date at hour h and minute m, formatted by getTime; for example initTime(9,
     * 0) gives today at "09:00". Seconds are left at the current value and are not shown.
     */
    private String initTime(int h, int m) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, h);
        calendar.set(Calendar.MINUTE, m);
        calendar.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        return getTime(calendar.getTime());
    }

    //清除存在SP里的数据
    private void clearData() {
        if (spUtils.contains(UserLiveData.getInstance().getValue().getName())) {
            spUtils.remove(UserLiveData.getInstance().getValue().getName());
        }
        getContext().getSharedPreferences(ConstantValue.APPONITMENT_MSG_SP_NAME, Context.MODE_PRIVATE).edit().clear().apply();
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
     * For each building checkbox, unchecking clears its floors, refreshes the label and resets its
     * count. Checking on BUILD2_NAME opens the floor dialog, which reports back through
     * BuildLiveData. On any other site a fixed floor list is set directly without refreshing the
     * label.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.a_building_chkItem:
                aBuildState = isChecked;
                if (!isChecked) {
                    aStringFloorResult.delete(0, aStringFloorResult.length());
                    setFloorText();
                    aSelectedFloorNum = 0;
                } else {
                    if (BUILD2_NAME.equals(spBuild)) {
                        // The dialog receives a number and the floors already picked across all
                        // three buildings; its tag is the same letter the BuildLiveData observer
                        // compares message tags against.
                        BuildDialogFragment buildDialogFragment = BuildDialogFragment.newInstance(7, aSelectedFloorNum + bSelectedFloorNum + cSelectedFloorNum);
                        buildDialogFragment.show(getFragmentManager(), "A");
                    } else {
                        aStringFloorResult.delete(0, aStringFloorResult.length());
                        String string = "A_2-3-4-5-6-7-8-9-10-11-12-13";
                        aStringFloorResult.append(string);
                    }
                }
                break;
            case R.id.b_building_chkItem:
                bBuildState = isChecked;
                if (!isChecked) {
                    bStringFloorResult.delete(0, bStringFloorResult.length());
                    setFloorText();
                    bSelectedFloorNum = 0;
                } else {
                    if (BUILD2_NAME.equals(spBuild)) {
                        BuildDialogFragment buildDialogFragment = BuildDialogFragment.newInstance(7, aSelectedFloorNum + bSelectedFloorNum + cSelectedFloorNum);
                        buildDialogFragment.show(getFragmentManager(), "B");
                    } else {
                        bStringFloorResult.delete(0, bStringFloorResult.length());
                        String string = "B_2-3-4-5-6";
                        bStringFloorResult.append(string);
                    }
                }
                break;
            case R.id.c_building_chkItem:
                cBuildState = isChecked;
                if (!isChecked) {
                    cStringFloorResult.delete(0, cStringFloorResult.length());
                    setFloorText();
                    cSelectedFloorNum = 0;
                } else {
                    if (BUILD2_NAME.equals(spBuild)) {
                        BuildDialogFragment buildDialogFragment = BuildDialogFragment.newInstance(10, aSelectedFloorNum + bSelectedFloorNum + cSelectedFloorNum);
                        buildDialogFragment.show(getFragmentManager(), "C");
                    } else {
                        cStringFloorResult.delete(0, cStringFloorResult.length());
                        String string = "C_2-3-4-5-6-7";
                        cStringFloorResult.append(string);
                    }
                }
                break;
        }
    }

    /**
     * 发送
     */
    private void send(final String checkManName) throws InterruptedException, IOException {
        appointmentId = UUIDGenerator.getUUID();
        if (!mSelectCarAdapter.getData().isEmpty()) {
            fellowCarViewModel.uploadPic(this, appointmentId, mSelectCarAdapter.getData()).observe(this, new Observer<String>() {
                @Override
                public void onChanged(@Nullable String s) {
                    if (StringUtils.isEmpty(s)) {
                        return;
                    }
                    formViewModel.commitAppointmentData(OrdinaryInputFragment.this, createParams(checkManName))
                            .observe(OrdinaryInputFragment.this, new Observer<String>() {
                                @Override
                                public void onChanged(@Nullable String s) {
                                    JSONObject jsonObject = JSON.parseObject(s);
                                    if ("0".equals(jsonObject.getString("status"))) {
                                        ToastUtils.showShort("预约单录入成功");
                                        addFragment(ReservationListFragment.Companion.newInstance());
                                        tlBottom.setCurrentTab(1);
                                    } else {
                                        ToastUtils.showShort(jsonObject.getString("errMsg"));
                                    }
                                }
                            });
                }
            });
        } else {
            formViewModel.commitAppointmentData(this, createParams(checkManName))
                    .observe(this, new Observer<String>() {
                        @Override
                        public void onChanged(@Nullable String s) {
                            JSONObject jsonObject = JSON.parseObject(s);
                            if ("0".equals(jsonObject.getString("status"))) {
                                ToastUtils.showShort("预约单录入成功");
                                addFragment(ReservationListFragment.Companion.newInstance());
                                tlBottom.setCurrentTab(1);
                            } else {
                                ToastUtils.showShort(jsonObject.getString("errMsg"));
                            }
                        }
                    });
        }
    }


    /**
     * Builds the request entity from the validated fields and persists the visitor details under
     * the user's name so the form is prefilled next time. The approval status depends on user
     * type: a target user with "check" gets "8"; other target users get "1" when delayed, "7" when
     * entering construction with cars, otherwise "1". A leader gets "7" or "3", and any other type
     * leaves it null.
     */
    private AppointmentInfoRequestEntity createParams(String checkManName) {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        AppointmentInfoRequestEntity entity = new AppointmentInfoRequestEntity();
        Map<String, String> cars = new LinkedHashMap<>();
        // Cars are sent only for construction visits; otherwise an empty map is sent. The
        // LinkedHashMap keeps list order, and a repeated car number keeps the last allow number.
        if (isConstruct == 1) {
            for (Car car : mSelectCarAdapter.getData()) {
                cars.put(car.getCarNO(), car.getCarAllowNO());
            }
            entity.setCarList(cars);
        } else {
            entity.setCarList(cars);
        }

        String approveStatus = null;
        boolean isDelay = "0".equals(isDelayCode);
        //为true则是延期,为false，则未延期
        boolean isCanEnter = isConstruct == 1 && !cars.isEmpty();
        String appointmentCreatedTime = getTime(c.getTime());
        entity.setTargetMan(targetName);
        entity.setReasons(constructReasonStr);
        entity.setVisitStartTime(binding.visitorStartTimeTv.getText().toString().trim());
        entity.setVisitEndTime(binding.visitorEndTimeTv.getText().toString().trim());
        List<String> list = new ArrayList<>();
        if (aBuildState) {
            list.add(aStringFloorResult.toString());
        }
        if (bBuildState) {
            list.add(bStringFloorResult.toString());
        }
        if (cBuildState) {
            list.add(cStringFloorResult.toString());
        }

        bulidStr.setLength(0);
        // Joins the enabled buildings' floor strings with commas, for example A and B checked on
        // another site give "A_2-3-4-5-6-7-8-9-10-11-12-13,B_2-3-4-5-6".
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) bulidStr.append(",");
            bulidStr.append(list.get(i));
        }
        entity.setBuilding(bulidStr.toString());
        entity.setAppointmentCreator(getUser().getName());
        entity.setVisitorName(visitorName);
        entity.setCreatorCardNumber(visitorIdCard.toUpperCase());
        entity.setCreatorPhoneNumber(visitorPhone);
        entity.setCreatorComapnyName(visitorCompany);

        // Fellow visitors are keyed by ID card, so two people with the same card number collapse
        // into one entry.
        Map<String, String> visitors = new HashMap<>();
        for (Person person : mSelectPersonAdapter.getData()) {
            visitors.put(person.getFellowIdcard(), person.getFellowName());
        }
        entity.setVisitorList(visitors);
        entity.setId(appointmentId);
        entity.setApproveContent("");
        entity.setCarNumber("");
        entity.setDenyResonse("");
        entity.setIsScanned("");
        entity.setIsDelay(isDelayCode);
        entity.setSaveTime(appointmentCreatedTime);
        entity.setBuildName(spBuild);
        entity.setIsConstruct(isConstruct);
        Map<String, String> sp = new HashMap<>();
        sp.put("targetName", targetName);
        sp.put("visitorName", visitorName);
        sp.put("companyName", visitorCompany);
        sp.put("phone", visitorPhone);
        sp.put("cardNumber", visitorIdCard);
        // Written on every submit attempt, before the request is sent, so the details are saved
        // even if the submit later fails.
        spUtils.put(UserLiveData.getInstance().getValue().getName(), JSON.toJSONString(sp));
        //登记人判断
        if (ConstantValue.USERTYPE_TARGET.equals(getUser().getUserType())) {
            if ("check".equals(getUser().getUserCheck())) {
                approveStatus = "8";
            } else {
                if (isDelay) {
                    //延期的走这里了
                    approveStatus = "1";
                } else if (isCanEnter) {
                    //登记人登记,进入施工区,提交状态待领导审批
                    approveStatus = "7";
                } else {
                    //非延期,非进入施工区
                    approveStatus = "1";
                }
            }
        }
        //普通预约人
        else if (ConstantValue.USERTYPE_LEADER.equals(getUser().getUserType())) {
            if (isCanEnter) {
                approveStatus = "7";
            } else {
                approveStatus = "3";
            }
        }
        entity.setCheckMan(checkManName);
        entity.setApproveStatus(approveStatus);
        return entity;
    }

    /**
     * @param targetName 校验被访人姓名
     */
    @SuppressLint("RestrictedApi")
    private void checkTargetName(String targetName) {
        userViewModel.checkTargetMan(this, targetName)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        if ("0".equals(jsonObject.getString("status"))) {
                            if ("0".equals(jsonObject.getString("isExists"))) {
                                if (isConstruct == 1 && "1".equals(jsonObject.getString("isPower"))) {
                                    ConstructReasonFragment.newInstance().show(getChildFragmentManager(), "",
                                            new ConstructReasonFragment.OnConstructReasonEditListener() {
                                                @Override
                                                public void onEditFinish(String constructReason) {
                                                    constructReasonStr = constructReason;
                                                    checkIsDelay(binding.visitorStartTimeTv.getText().toString(), binding.visitorEndTimeTv.getText().toString());
                                                }

                                                @Override
                                                public void onEditCancel() {

                                                }
                                            });
                                } else {
                                    checkIsDelay(binding.visitorStartTimeTv.getText().toString(), binding.visitorEndTimeTv.getText().toString());
                                }
                            } else {
                                ToastUtils.showShort("被访人不存在");
                            }
                        }
                    }
                });

    }

    /**
     * @param beginDate 访问开始时间
     * @param endDate   访问结束时间
     */
    @SuppressLint("RestrictedApi")
    private void checkIsDelay(String beginDate, String endDate) {
        formViewModel.checkIfDelay(OrdinaryInputFragment.this, beginDate, endDate)
                .observe(OrdinaryInputFragment.this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        if ("0".equals(jsonObject.getString("status"))) {
                            if ("0".equals(jsonObject.getString("result"))) {
                                isDelayCode = "0";
                                ShowConfirmSendFragment.newInstance().show(OrdinaryInputFragment.this.getChildFragmentManager(), "", new ShowConfirmSendFragment.OnConfirmSendCallback() {
                                    @Override
                                    public void onConfirmSend() {

                                        if (ConstantValue.USERTYPE_LEADER.equals(OrdinaryInputFragment.this.getUser().getUserType())
                                                || (ConstantValue.USERTYPE_TARGET.equals(OrdinaryInputFragment.this.getUser().getUserType()) &&
                                                "check".equals(getUser().getUserCheck()))) {
                                            try {
                                                send(null);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            ShowCheckManFragment.newInstance().show(OrdinaryInputFragment.this.getChildFragmentManager(), OrdinaryInputFragment.this.getUser().getName(), new ShowCheckManFragment.OnCheckCallback() {
                                                @Override
                                                public void checkSuccess(String checkMan) {
                                                    try {
                                                        send(checkMan);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });

                            } else {
                                isDelayCode = "1";
                                try {
                                    send(null);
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

    /**
     * Hides the soft keyboard through the tapped view's window token before a picker opens, but
     * only when the input method reports itself active.
     */
    private void closeInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
        if (isOpen) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);//隐藏键盘
        }
    }


}
