/*
 * Shows the signed-in user's reservations in one list with three tabs (ordinary, VIP and
 * elevator), each with its own adapter, page counter and loader method. setButtonState selects a
 * tab, puts the matching adapter on rvList and reloads page 1. Scrolling to the end calls the
 * tab's loader with the next page, which appends the results and ends paging on a short page.
 * Searching filters only the rows already loaded for the current tab into a fresh adapter kept in
 * searchAdapter, and a swipe-delete maps a search row back to its tab row before calling
 * deleteVistorData. Every handler reads the selected state of btn1–btn3 to learn which tab is
 * current.
 */
package com.rensaza.wangan.fragment;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rensaza.wangan.R;
import com.rensaza.wangan.adapter.TargetQueryAdapter;
import com.rensaza.wangan.adapter.TargetQueryElevatorAdapter;
import com.rensaza.wangan.adapter.TargetQueryVipAdapter;
import com.rensaza.wangan.databinding.FragmentTargetListBinding;
import com.rensaza.wangan.livedata.RefreshListLiveData;
import com.rensaza.wangan.model.ElevatorReservation;
import com.rensaza.wangan.model.OrdinaryReservation;
import com.rensaza.wangan.model.VipReservation;
import com.rensaza.wangan.view.DividerItemDecoration;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the click listener for the three tab buttons; which tab is current is held in the
 * buttons' selected flags, not in a field.
 */
@NBSInstrumented
public class ReservationListFragment extends BaseFragment implements View.OnClickListener {

  FragmentTargetListBinding binding;
  TargetQueryAdapter mAdapter;
  TargetQueryVipAdapter mVipAdapter;
  /**
   * Tab to open first: 0 ordinary, 1 VIP, 2 elevator; any other value selects no tab in
   * onCreateView.
   */
  int pageType;
  /**
   * Page argument for the next ordinary-list request. It is reset to 1 on every reload and set to
   * the requested page plus one after each non-null response, so after page 1 loads it is 2.
   */
  int page_size = 1;
  /**
   * Same role as page_size, for the VIP tab.
   */
  int page_size_vip = 1;
  /**
   * Same role as page_size, for the elevator tab.
   */
  int page_size_elevator = 1;
  /**
   * Value sent with every delete request, set from the user type in onCreateView: type "1" gives 4
   * when the user check is "check" and 2 otherwise, "2" gives 3, and "3" gives 5. Any other type
   * leaves it at its default 0.
   */
  int appDelete;
  TargetQueryElevatorAdapter mElevatorAdapter;
  /**
   * The adapter of the search results on screen, or null while a tab's own adapter is shown.
   */
  BaseQuickAdapter searchAdapter;

  /**
   * Stores pageType in the arguments for onCreate to read back, so the fragment must be built
   * here; with the bare constructor, getArguments() would return null in onCreate.
   */
  public static ReservationListFragment newInstance(int pageType) {
    Bundle args = new Bundle();
    args.putInt("pageType", pageType);
    ReservationListFragment fragment = new ReservationListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_target_list;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pageType = getArguments().getInt("pageType");

  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflates a new binding and reconfigures the shared bars (bottom tab 1 shown as current,
    // title, hidden left button) each time the view is created.
    binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
    mActivity.getBinding().tlBottom.setCurrentTab(1);
    tlBottom.setVisibility(View.VISIBLE);
    topBar.setTitle("预约查询");
    btnLeft.setVisibility(View.GONE);
    // Users of type "4" get no button to start a reservation. All others open a type picker, and
    // addFragment pushes the fragment it returns.
    if (!"4".equals(getUser().getUserType())) {
      btnRight.setText("发起预约");
      btnRight.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The enter and exit calls bracket the handler for the click-tracing library; keep them
          // paired around any new code.
          NBSEventTraceEngine.onClickEventEnter(v, this);
          ReservationTypeSelectFragment
              .newInstance()
              .show(getChildFragmentManager(), "", ReservationListFragment.this::addFragment);
          NBSEventTraceEngine.onClickEventExit();
        }
      });
    }
    // Runs on every view creation, so appDelete always follows the current user.
    switch (getUser().getUserType()) {
      case "1":
        if ("check".equals(getUser().getUserCheck())) {
          appDelete = 4;
        } else {
          appDelete = 2;
        }
        break;
      case "2":
        appDelete = 3;
        break;
      case "3":
        appDelete = 5;
        break;
    }


    binding.btn1.setOnClickListener(this);
    binding.btn2.setOnClickListener(this);
    binding.btn3.setOnClickListener(this);

    LinearLayoutManager manager = new LinearLayoutManager(getContext());
    binding.rvList.setLayoutManager(manager);
    binding.rvList.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));

    // Every row gets the same single red delete item on its right. The position argument is not
    // used, so rows are swipeable in every tab and in search results.
    SwipeMenuCreator creator = (leftMenu, rightMenu, position) -> {

      SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
      deleteItem
          .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
          .setBackgroundColor(Color.RED)
          .setWidth(SizeUtils.dp2px(50))
          .setTextColor(Color.WHITE)
          .setText("删除");
      rightMenu.addMenuItem(deleteItem);

    };
    binding.rvList.setSwipeMenuCreator(creator);
    binding.rvList.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
      @Override public void onItemClick(SwipeMenuBridge menuBridge) {
        // The menu position indexes the adapter on screen. While search results are shown, it is
        // mapped back to the tab's own list with indexOf (which uses equals): for example, search
        // row 0 that is tab row 5 becomes 5. A row not found there just closes the menu.
        int position = menuBridge.getAdapterPosition();
        if (searchAdapter != null) {
          List<?> tabData = binding.btn1.isSelected() ? mAdapter.getData()
              : binding.btn2.isSelected() ? mVipAdapter.getData() : mElevatorAdapter.getData();
          position = tabData.indexOf(searchAdapter.getItem(position));
          if (position < 0) {
            binding.rvList.smoothCloseMenu();
            return;
          }
        }
        // Only rows whose state text contains one of the three status words can be deleted; other
        // rows get a wait toast. The type code sent is "0", "1" or "2" by tab, with the id taken
        // from that tab's model.
        if (binding.btn1.isSelected()) {
          if (mAdapter.getData().get(position).getState().contains("通过")
              || mAdapter.getData().get(position).getState().contains("拒绝")
              || mAdapter.getData().get(position).getState().contains("录入")) {
            deleteVistorData(mAdapter.getData().get(position).getAppointmentId(), "0", position);
          } else {
            ToastUtils.showShort("请等待审核");
          }
        } else if (binding.btn2.isSelected()) {
          if (mVipAdapter.getData().get(position).getState().contains("通过")
              || mVipAdapter.getData().get(position).getState().contains("拒绝")
              || mVipAdapter.getData().get(position).getState().contains("录入")) {
            deleteVistorData(mVipAdapter.getData().get(position).getVipInvitationId(), "1", position);
          } else {
            ToastUtils.showShort("请等待审核");
          }
        } else if (binding.btn3.isSelected()){
          if (mElevatorAdapter.getData().get(position).getState().contains("通过")
                  || mElevatorAdapter.getData().get(position).getState().contains("拒绝")
                  || mElevatorAdapter.getData().get(position).getState().contains("录入")) {
            deleteVistorData(mElevatorAdapter.getData().get(position).getElevatorId(), "2", position);
          } else {
            ToastUtils.showShort("请等待审核");
          }
        }
      }
    });
    // The adapters are built here, before the setButtonState calls below, which put one of them on
    // rvList and start its load.
    mVipAdapter = new TargetQueryVipAdapter();
    mElevatorAdapter = new TargetQueryElevatorAdapter();
    mAdapter = new TargetQueryAdapter();
    // Each load-more listener asks its loader for the tab's stored next page with the reload flag
    // false, so the results are appended instead of replacing the list.
    mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override public void onLoadMoreRequested() {
        initData(page_size, false);
      }
    }, binding.rvList);
    mVipAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override public void onLoadMoreRequested() {
        initVipData(page_size_vip, false);
      }
    }, binding.rvList);
    mElevatorAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override public void onLoadMoreRequested() {
        initElevatorData(page_size_elevator, false);
      }
    }, binding.rvList);
    binding.search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      // Submitting runs the same filter as typing; returning true tells SearchView the submit was
      // handled.
      @Override public boolean onQueryTextSubmit(String query) {
        if (binding.btn1.isSelected()) {
          search(query, mAdapter.getData());
        } else if (binding.btn2.isSelected()) {
          searchVip(query, mVipAdapter.getData());
        } else if (binding.btn3.isSelected()) {
          searchElevator(query, mElevatorAdapter.getData());
        }
        return true;
      }

      @Override public boolean onQueryTextChange(String query) {
        // Clearing the query drops searchAdapter and puts the current tab's full adapter back,
        // with its loaded pages and paging state unchanged.
        if (query.isEmpty()) {
          searchAdapter = null;
          if (binding.btn1.isSelected()) {
            binding.rvList.setAdapter(mAdapter);

          } else if (binding.btn2.isSelected()) {
            binding.rvList.setAdapter(mVipAdapter);
          } else if (binding.btn3.isSelected()) {
            binding.rvList.setAdapter(mElevatorAdapter);
          }
        } else {
          // Each change of a non-empty query rebuilds the result list from scratch against the
          // tab's loaded rows.
          if (binding.btn1.isSelected()) {
            search(query, mAdapter.getData());
          } else if (binding.btn2.isSelected()) {
            searchVip(query, mVipAdapter.getData());
          } else if (binding.btn3.isSelected()) {
            searchElevator(query, mElevatorAdapter.getData());
          }
        }
        return false;
      }
    });


    // Opens the tab asked for in newInstance and loads its first page.
    switch (pageType) {
      case 0:
        setButtonState(0);
        break;
      case 1:
        setButtonState(1);
        break;
      case 2:
        setButtonState(2);
        break;
    }


    // The refresh gesture calls setButtonState with no argument, which keeps the current tab and
    // reloads its first page.
    binding.swipeRefresh.setOnRefreshListener(this::setButtonState);
    // The ordinary tab checks for a null item before opening its detail; the VIP and elevator
    // handlers pass the item straight through.
    mAdapter.setOnItemClickListener((adapter, view, position) -> {
      OrdinaryReservation item = mAdapter.getItem(position);
      if (item == null) {
        ToastUtils.showShort("预约单信息为空");
        return;
      }
      addFragment(TargetDetailFragment.newInstance(0, item));
    });
    mVipAdapter.setOnItemClickListener((adapter, view, position) -> {
      addFragment(VipDetailFragment.newInstance(0, mVipAdapter.getItem(position)));
    });
    mElevatorAdapter.setOnItemClickListener((adapter, view, position) -> {
      addFragment(ElevatorDetailFragment.newInstance(0, mElevatorAdapter.getItem(position)));
    });
    // Any emission reloads the current tab from page 1; the emitted value is not read.
    RefreshListLiveData.getInstance().observe(this, intent -> {
        setButtonState();

    });

    return binding.getRoot();
  }

  @Override public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    switch (v.getId()) {
      case R.id.btn1:
        // A click on the tab already selected does nothing, so it neither resets paging nor clears
        // a search.
        if (!v.isSelected()) {
          setButtonState(0);
        }
        break;
      case R.id.btn2:
        if (!v.isSelected()) {
          setButtonState(1);
        }
        break;
      case R.id.btn3:
        if (!v.isSelected()) {
          setButtonState(2);
        }
        break;
    }
    NBSEventTraceEngine.onClickEventExit();
  }

  /**
   * Loads one page of ordinary reservations through a LiveData observed from formViewModel. With b
   * true it is a full reload: the spinner shows and the list is replaced. With b false it is a
   * load-more that appends.
   */
  private void initData(int pageSize, boolean b) {
    // Skips turning the spinner on when the swipe gesture has already done so.
    if (b && !binding.swipeRefresh.isRefreshing()) {
      binding.swipeRefresh.setRefreshing(true);
    }
    formViewModel
        .getAppointmentList(this, getUser().getName(), String.valueOf(pageSize), getUser().getUserType(), "0")
        .observe(this, data -> {
          binding.swipeRefresh.setRefreshing(false);
          // A null result counts as a failure. A load-more shows the adapter's retry footer
          // through loadMoreFail, while a reload only stops the spinner and keeps the old rows.
          if (data == null) {
            if (!b) {
              mAdapter.loadMoreFail();
            }
            return;
          }

          if (b) {
            mAdapter.setNewData(data);
            // After a reload, load-more is switched off if the rows don't fill the screen, so a
            // short first page does not set off a load at once.
            mAdapter.disableLoadMoreIfNotFullPage(binding.rvList);
          } else {
            mAdapter.addData(data);
          }

          // Advances only on a non-null response, so a failed load-more asks for the same page
          // again.
          page_size = pageSize + 1;
          // Fewer than 10 rows is taken as the last page: 7 rows ends paging, 10 rows keeps it
          // open. On this tab, passing b hides the end footer after a reload.
          if (data.size() < 10) {
            mAdapter.loadMoreEnd(b);
          } else {
            mAdapter.loadMoreComplete();
          }
        });
  }

  /**
   * VIP counterpart of initData, with the same request arguments and null handling; it writes
   * page_size_vip and drives mVipAdapter.
   */
  private void initVipData(int pageSize, boolean b) {

    if (b && !binding.swipeRefresh.isRefreshing()) {
      binding.swipeRefresh.setRefreshing(true);
    }

    formViewModel.getVipAppointmentList(
        this,
        getUser().getName(),
        String.valueOf(pageSize),
        getUser().getUserType(),
        "0"
    ).observe(this, data -> {
      binding.swipeRefresh.setRefreshing(false);
      if (data == null) {
        if (!b) {
          mVipAdapter.loadMoreFail();
        }
        return;
      }

      // Same paging as initData: the data is set or added first, then load-more is ended or
      // completed.
      if (b) {
        mVipAdapter.setNewData(data);
        mVipAdapter.disableLoadMoreIfNotFullPage(binding.rvList);
      } else {
        mVipAdapter.addData(data);
      }

      // For example, after page 3 returns 10 rows, page_size_vip is 4 and loading stays open; with
      // 4 rows, loadMoreEnd shows the end footer.
      page_size_vip = pageSize + 1;
      if (data.size() < 10) {
        mVipAdapter.loadMoreEnd();
      } else {
        mVipAdapter.loadMoreComplete();
      }
    });
  }

  /**
   * 查询电梯相关预约单
   */
  private void initElevatorData(int page_size, boolean withLoading) {
    // withLoading plays the role of b in initData. The page_size parameter hides the field of that
    // name, and page_size_elevator is the field that gets advanced.
    if (withLoading && !binding.swipeRefresh.isRefreshing()) {
      binding.swipeRefresh.setRefreshing(true);
    }


    formViewModel.getElevatorAppointmentList(
            this,
            getUser().getName(),
            String.valueOf(page_size),
            getUser().getUserType(),
            "0"
    ).observe(this, data -> {
      binding.swipeRefresh.setRefreshing(false);
      if (data == null) {
        if (!withLoading) {
          mElevatorAdapter.loadMoreFail();
        }
        return;
      }

      if (withLoading) {
        mElevatorAdapter.setNewData(data);
        mElevatorAdapter.disableLoadMoreIfNotFullPage(binding.rvList);
      } else {
        mElevatorAdapter.addData(data);
      }

      // Set from the parameter: requesting page 2 leaves page_size_elevator at 3.
      page_size_elevator = page_size + 1;
      if (data.size() < 10) {
        mElevatorAdapter.loadMoreEnd();
      } else {
        mElevatorAdapter.loadMoreComplete();
      }
    });

  }

  /**
   * With an index, selects that tab: it clears any search, sets exactly one button selected and
   * shows that tab's adapter (an index outside 0–2 changes none of these). With or without an
   * index, it then resets the selected tab's page to 1 and reloads it; if no button is selected,
   * nothing loads.
   */
  private void setButtonState(int... type) {
    if (type.length > 0) {
      searchAdapter = null;
      switch (type[0]) {
        case 0:
          binding.btn1.setSelected(true);
          binding.btn2.setSelected(false);
          binding.btn3.setSelected(false);
          binding.rvList.setAdapter(mAdapter);
          break;
        case 1:
          binding.btn1.setSelected(false);
          binding.btn2.setSelected(true);
          binding.btn3.setSelected(false);
          binding.rvList.setAdapter(mVipAdapter);
          break;
        case 2:
          binding.btn1.setSelected(false);
          binding.btn2.setSelected(false);
          binding.btn3.setSelected(true);
          binding.rvList.setAdapter(mElevatorAdapter);
          break;
      }
    }
    if (binding.btn1.isSelected()) {
      page_size = 1;
      initData(page_size, true);
    } else if (binding.btn2.isSelected()) {
      page_size_vip = 1;
      initVipData(page_size_vip, true);
    } else if(binding.btn3.isSelected()){
      page_size_elevator = 1;
      initElevatorData(page_size_elevator, true);
    }
  }

  /**
   * Sends a delete for one reservation with the tab's type code and appDelete. When the response's
   * JSON status is "0", it removes row pos from the current tab's adapter and closes the swipe
   * menu. pos indexes the tab's own data, as mapped in the swipe handler.
   */
  private void deleteVistorData(String vistorId, String type, int pos) {
    formViewModel
        .deleteVisitorData(this, getUser().getName(), vistorId, type, String.valueOf(appDelete))
        .observe(this, data -> {
          // A null parse result or any status other than "0" shows the failure toast and leaves
          // the rows as they are.
          JSONObject object = JSON.parseObject(data);
          if (object != null && "0".equals(object.getString("status"))) {
            // The tab is read when the response arrives, not when the delete was sent.
            if (binding.btn1.isSelected()) {
              ToastUtils.showShort("数据删除成功");
              mAdapter.remove(pos);
              binding.rvList.smoothCloseMenu();
            } else if (binding.btn2.isSelected()) {
              ToastUtils.showShort("数据删除成功");
              mVipAdapter.remove(pos);
              binding.rvList.smoothCloseMenu();
            } else if (binding.btn3.isSelected()) {
              ToastUtils.showShort("数据删除成功");
              mElevatorAdapter.remove(pos);
              binding.rvList.smoothCloseMenu();
            }
          } else {
            ToastUtils.showShort("预约单删除失败");
          }
        });
  }

  /**
   * Filters the VIP rows already loaded and shows the matches in a new adapter stored in
   * searchAdapter. A row is kept if its state, its text with dashes removed, or either visit time
   * with spaces, colons and dashes removed contains the key. The key itself is not normalized, so
   * "0830" matches a time "08:30" but "08:30" does not.
   */
  private void searchVip(String key, List<VipReservation> data) {
    // 防止重复添加,选择set集合
    Set<VipReservation> resultSet = new LinkedHashSet<>();
    for (VipReservation vipReservation : data) {
      String approveState = vipReservation.getState();

      String startTime = vipReservation.getVisitStartTime();

      String endTime = vipReservation.getVisitEndTime();

      String carNumber = vipReservation.getText();

      // 格式化,以便可以模糊搜索
      if (!StringUtils.isEmpty(startTime)) {
        startTime = startTime.replace(" ", "").replace(":", "").replace("-", "");
      }
      if (!StringUtils.isEmpty(endTime)) {
        endTime = endTime.replace(" ", "").replace(":", "").replace("-", "");
      }
      if (!StringUtils.isEmpty(carNumber)) {
        carNumber = carNumber.replace("-", "");
      }

      // 审批状况
      if (!StringUtils.isEmpty(approveState) && approveState.contains(key)) {
        resultSet.add(vipReservation);
      }
      if (!StringUtils.isEmpty(carNumber) && carNumber.contains(key)) {
        resultSet.add(vipReservation);
      }

      // 预计到访时间
      if (!StringUtils.isEmpty(startTime) && startTime.contains(key)) {
        resultSet.add(vipReservation);
      }

      // 预计离开时间
      if (!StringUtils.isEmpty(endTime) && endTime.contains(key)) {
        resultSet.add(vipReservation);
      }
    }
    // The LinkedHashSet keeps each row once, in list order, even when several of its fields match.
    ArrayList<VipReservation> searchResult = new ArrayList<>(resultSet);
    // The result adapter has no load-more listener, so a search never fetches more pages and sees
    // only rows already loaded.
    TargetQueryVipAdapter adapter = new TargetQueryVipAdapter();
    searchAdapter = adapter;
    binding.rvList.setAdapter(adapter);
    adapter.setNewData(searchResult);
    // Clicks open the detail of the tapped result row.
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        addFragment(VipDetailFragment.newInstance(0, (VipReservation) adapter.getItem(position)));
      }
    });
  }

  /**
   * Elevator counterpart of searchVip. It matches on the state, the getElevatorCreater text
   * exactly as stored, and the normalized visit times; no car text is searched.
   */
  private void searchElevator(String key, List<ElevatorReservation> data) {
    Set<ElevatorReservation> elevatorReservationSet = new LinkedHashSet<>();

    for (ElevatorReservation item: data){
      String approveState = item.getState();

      String startTime = item.getVisitStartTime();

      String endTime = item.getVisitEndTime();

      String elevateConstructionUnit = item.getElevatorCreater();

      // 格式化,以便可以模糊搜索
      if (!StringUtils.isEmpty(startTime)) {
        startTime = startTime.replace(" ", "").replace(":", "").replace("-", "");
      }
      if (!StringUtils.isEmpty(endTime)) {
        endTime = endTime.replace(" ", "").replace(":", "").replace("-", "");
      }

      // 审批状况
      if (!StringUtils.isEmpty(approveState) && approveState.contains(key)) {
        elevatorReservationSet.add(item);
      }
      if (!StringUtils.isEmpty(elevateConstructionUnit) && elevateConstructionUnit.contains(key)) {
        elevatorReservationSet.add(item);
      }

      // 预计到访时间
      if (!StringUtils.isEmpty(startTime) && startTime.contains(key)) {
        elevatorReservationSet.add(item);
      }

      // 预计离开时间
      if (!StringUtils.isEmpty(endTime) && endTime.contains(key)) {
        elevatorReservationSet.add(item);
      }
    }

    // Matches keep the order of the loaded list, with no duplicates.
    ArrayList<ElevatorReservation> searchResult = new ArrayList<>(elevatorReservationSet);
    TargetQueryElevatorAdapter adapter = new TargetQueryElevatorAdapter();
    searchAdapter = adapter;
    binding.rvList.setAdapter(adapter);
    adapter.setNewData(searchResult);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        addFragment(ElevatorDetailFragment.newInstance(0, (ElevatorReservation) adapter.getItem(position)));
      }
    });
  }

  /**
   * 模糊搜索预约单
   * 1:审批状况
   * 2:车牌号
   * 3:预计到访时间
   * 4:预计离开时间
   */
  private void search(String key, List<OrdinaryReservation> oldData) {
    // 防止重复添加,选择set集合
    Set<OrdinaryReservation> resultSet = new LinkedHashSet<>();
    // An empty oldData gives an empty result list, which still replaces the tab's adapter on
    // screen.
    for (OrdinaryReservation item : oldData) {
      String approveState = item.getState();

      String startTime = item.getVisitStartTime();

      String endTime = item.getVisitEndTime();

      String carNumber = item.getText();

      // 格式化,以便可以模糊搜索
      if (!StringUtils.isEmpty(startTime)) {
        startTime = startTime.replace(" ", "").replace(":", "").replace("-", "");
      }
      if (!StringUtils.isEmpty(endTime)) {
        // For example, an end time "18:00" becomes "1800", so typing 1800 finds it.
        endTime = endTime.replace(" ", "").replace(":", "").replace("-", "");
      }
      if (!StringUtils.isEmpty(carNumber)) {
        carNumber = carNumber.replace("-", "");
      }

      // 审批状况
      if (!StringUtils.isEmpty(approveState) && approveState.contains(key)) {
        resultSet.add(item);
      }
      // 车牌号
      if (!StringUtils.isEmpty(carNumber) && carNumber.contains(key)) {
        resultSet.add(item);
      }

      // 预计到访时间
      if (!StringUtils.isEmpty(startTime) && startTime.contains(key)) {
        resultSet.add(item);
      }

      // 预计离开时间
      if (!StringUtils.isEmpty(endTime) && endTime.contains(key)) {
        resultSet.add(item);
      }
    }
    ArrayList<OrdinaryReservation> searchResult = new ArrayList<>(resultSet);

    // 重新绑定数据
    TargetQueryAdapter adapter = new TargetQueryAdapter();
    // Setting searchAdapter is what makes the swipe handler map rows back to the tab list; it
    // stays set until the query is cleared or a tab is selected.
    searchAdapter = adapter;
    binding.rvList.setAdapter(adapter);
    adapter.setNewData(searchResult);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the row from getData() directly, where the other two result lists use getItem.
        addFragment(TargetDetailFragment.newInstance(0, (OrdinaryReservation) adapter.getData().get(position)));
      }
    });
  }

  /**
   * DiffUtil callback over two lists of one element type. Items count as the same when their
   * runtime classes match, and contents are compared with equals.
   */
  private class DiffCallback<T> extends DiffUtil.Callback {
    private List<T> oldList;
    private List<T> newList;

    public DiffCallback(List<T> oldList, List<T> newList) {
      this.oldList = oldList;
      this.newList = newList;
    }

    @Override public int getOldListSize() {
      return oldList.size();
    }

    @Override public int getNewListSize() {
      return newList.size();
    }

    @Override public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
      // For example, two OrdinaryReservation rows at any positions return true here; only equals
      // in areContentsTheSame tells them apart.
      return oldList.get(oldItemPosition).getClass().equals(newList.get(newItemPosition).getClass());
    }

    @Override public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
      return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }
  }
}
