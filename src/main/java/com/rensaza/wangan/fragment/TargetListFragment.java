/*
 * Shows a review list of reservations in three tabs (ordinary, VIP and freight-elevator door).
 * Each tab has its own adapter, page counter and paged request through formViewModel, and all
 * three share one RecyclerView. setButtonState picks a tab, swaps its adapter in, resets that
 * tab's page to 1 and reloads it, then query() refreshes the per-tab counts on the tab labels, the
 * bottom bar and the launcher badge. Search filters the selected tab's loaded rows into a fresh
 * adapter held in searchAdapter. Swipe-delete maps a search row back to its tab index before
 * sending the request, and on success removes the row and reruns the search.
 */
package com.rensaza.wangan.fragment;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.rensaza.wangan.ConstantValue;
import com.rensaza.wangan.R;
import com.rensaza.wangan.adapter.TargetQueryAdapter;
import com.rensaza.wangan.adapter.TargetQueryElevatorAdapter;
import com.rensaza.wangan.adapter.TargetQueryVipAdapter;
import com.rensaza.wangan.databinding.FragmentTargetListBinding;
import com.rensaza.wangan.livedata.RefreshListLiveData;
import com.rensaza.wangan.model.ElevatorReservation;
import com.rensaza.wangan.model.OrdinaryReservation;
import com.rensaza.wangan.model.VipReservation;
import android.support.v7.widget.DividerItemDecoration;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Implements OnClickListener only for the three tab buttons; every other click is handled by an
 * anonymous listener.
 */
public class TargetListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Next page number to request for the ordinary tab. setButtonState resets it to 1, and each
     * reply sets it to the requested page + 1.
     */
    int page_size = 1;
    /**
     * Next page number to request for the VIP tab, kept by the same rule as page_size.
     */
    int page_size_vip = 1;
    /**
     * Next page number to request for the elevator tab, kept by the same rule as page_size.
     */
    int page_size_elevator = 1;
    /**
     * Tab to select at creation (0 ordinary, 1 VIP, 2 elevator), read from the arguments in
     * onCreate.
     */
    int pageType;
    /**
     * Role code sent as the last argument of every delete request. It is set in onCreateView from
     * the user's type and check flag, and stays at 0 for a user type the switch does not list.
     */
    int appDelete;
    FragmentTargetListBinding binding;
    /**
     * 普通预约
     */
    TargetQueryAdapter mAdapter;
    /**
     * VIP预约
     */
    TargetQueryVipAdapter mVipAdapter;
    /**
     * 电梯预约
     */
    TargetQueryElevatorAdapter mElevatorAdapter;
    /**
     * Search result adapter currently shown, or null when a tab adapter is shown.
     */
    BaseQuickAdapter searchAdapter;

    /**
     * Puts the tab index in the arguments bundle so onCreate can read it back, including when the
     * framework recreates the fragment from its arguments.
     */
    public static TargetListFragment newInstance(int pageType) {

        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        TargetListFragment fragment = new TargetListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the fragment having been built by newInstance; with no arguments set,
        // getArguments() returns null and this line throws.
        pageType = getArguments().getInt("pageType");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_target_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the root of this binding is what the method
        // returns at the end.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);


        // Makes the first bottom tab current and shows the bottom bar. The left button is hidden
        // and the right one opens the ordinary entry form.
        mActivity.getBinding().tlBottom.setCurrentTab(0);
        tlBottom.setVisibility(View.VISIBLE);
        topBar.setTitle("预约审核");
        btnLeft.setVisibility(View.GONE);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(OrdinaryInputFragment.newInstance());
            }
        });


        // Maps the user's role to the delete code: a target user gets 4 when the check flag is
        // "check" and 2 otherwise, a leader gets 3 and USERTYPE_RECEIPTOR gets 5.
        switch (getUser().getUserType()) {
            case ConstantValue.USERTYPE_TARGET:
                if ("check".equals(getUser().getUserCheck())) {
                    appDelete = 4;
                } else {
                    appDelete = 2;
                }
                break;
            case ConstantValue.USERTYPE_LEADER:
                appDelete = 3;
                break;
            case ConstantValue.USERTYPE_RECEIPTOR:
                appDelete = 5;
                break;
        }


        // All three tab buttons route to onClick, which switches tabs only when the tapped one is
        // not already selected.
        binding.btn1.setOnClickListener(this);
        binding.btn2.setOnClickListener(this);
        binding.btn3.setOnClickListener(this);


        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        binding.rvList.setLayoutManager(manager);
        binding.rvList.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));

        // Every row, whatever its view type, gets a single red 50dp delete item on its right swipe
        // side.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setBackgroundColor(Color.RED)
                        .setWidth(SizeUtils.dp2px(50))
                        .setTextColor(Color.WHITE)
                        .setText("删除");

                swipeRightMenu.addMenuItem(deleteItem);
            }
        };

        binding.rvList.setSwipeMenuCreator(creator);
        binding.rvList.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {

                // The position is read against the data of the adapter for the selected tab. While
                // a search result is shown, the row is first looked up in that tab's full list.
                int position = menuBridge.getAdapterPosition();
                if (searchAdapter != null) {
                    // For example, if row 1 of the search result is the item at index 5 of the
                    // tab's full list, position becomes 5 and the checks below read index 5.
                    Object item = searchAdapter.getItem(position);
                    if (binding.btn1.isSelected()) {
                        position = mAdapter.getData().indexOf(item);
                    } else if (binding.btn2.isSelected()) {
                        position = mVipAdapter.getData().indexOf(item);
                    } else if (binding.btn3.isSelected()) {
                        position = mElevatorAdapter.getData().indexOf(item);
                    }
                    // A result of -1 means the row is no longer in the tab's list, so nothing is
                    // sent.
                    if (position < 0) {
                        return;
                    }
                }

                // A row may be deleted only when its state contains 通过, 拒绝 or 录入; any other state
                // just shows a toast. The second argument tells the request which kind it is: "0"
                // ordinary, "1" VIP, "2" elevator.
                if (binding.btn1.isSelected()){
                    if (!mAdapter.getData().get(position).getState().contains("通过") &&
                            !mAdapter.getData().get(position).getState().contains("拒绝")&&
                            !mAdapter.getData().get(position).getState().contains("录入")) {
                        ToastUtils.showShort("请等待审核");
                    } else {
                        deleteVistorData(mAdapter.getData().get(position).getAppointmentId(), "0", position);
                    }
                }else if (binding.btn2.isSelected()){

                    if (!mVipAdapter.getData().get(position).getState().contains("通过") &&
                            !mVipAdapter.getData().get(position).getState().contains("拒绝")&&
                            !mVipAdapter.getData().get(position).getState().contains("录入")) {
                        ToastUtils.showShort("请等待审核");
                    } else {
                        deleteVistorData(mVipAdapter.getData().get(position).getVipInvitationId(), "1", position);
                    }
                }else if (binding.btn3.isSelected()){

                    if (!mElevatorAdapter.getData().get(position).getState().contains("通过") &&
                            !mElevatorAdapter.getData().get(position).getState().contains("拒绝")&&
                            !mElevatorAdapter.getData().get(position).getState().contains("录入")) {
                        ToastUtils.showShort("请等待审核");
                    } else {
                        deleteVistorData(mElevatorAdapter.getData().get(position).getElevatorId(), "2", position);
                    }
                }
            }
        });

        // The adapters must exist before the pageType switch below attaches one. The swipe
        // listener above reads them only when a row is swiped, so creating them after it is fine.
        mVipAdapter = new TargetQueryVipAdapter();
        mElevatorAdapter = new TargetQueryElevatorAdapter();
        mAdapter = new TargetQueryAdapter();
        // Each tab's load-more asks for the page held in that tab's counter field, with isFresh
        // false so the reply is appended rather than replacing the rows.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initData(page_size,false);
            }
        }, binding.rvList);
        mVipAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initVipData(page_size_vip,false);
            }
        }, binding.rvList);
        mElevatorAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initElevatorData(page_size_elevator,false);
            }
        }, binding.rvList);


        // Submit and text change both filter the selected tab's loaded rows; returning true from
        // submit marks the event as handled.
        binding.search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                //提交按钮点击时调用
                if (binding.btn1.isSelected()){
                    search(query, mAdapter.getData());
                }else if (binding.btn2.isSelected()){
                    searchVip(query,mVipAdapter.getData());
                }else if (binding.btn3.isSelected()){
                    searchElevator(query,mElevatorAdapter.getData());
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //文本改变时调用
                if (newText.isEmpty()) {
                    // Clearing the text drops the search result and reattaches the selected tab's
                    // full adapter as loaded so far; nothing is fetched again.
                    searchAdapter = null;
                    if (binding.btn1.isSelected()){
                        binding.rvList.setAdapter(mAdapter);
                    }else if (binding.btn2.isSelected()){
                        binding.rvList.setAdapter(mVipAdapter);
                    }else if (binding.btn3.isSelected()){
                        binding.rvList.setAdapter(mElevatorAdapter);
                    }
                    return false;
                }


                // Filtering runs on every change, and only against rows already loaded, so rows on
                // pages not yet fetched are never matched.
                if (binding.btn1.isSelected()){
                    search(newText, mAdapter.getData());
                }else if (binding.btn2.isSelected()){
                    searchVip(newText,mVipAdapter.getData());
                }else if (binding.btn3.isSelected()){
                    searchElevator(newText,mElevatorAdapter.getData());
                }
                return false;
            }
        });


        // Selects the starting tab, which also loads its first page and the counts. Any other
        // pageType calls nothing here, so no list is requested at creation.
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


        // Pull-to-refresh calls setButtonState with no index, which keeps the current tab and
        // reloads its first page and the counts.
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                setButtonState();

            }
        });

        // Opens the ordinary detail page for the tapped row; a null item gets a toast instead.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                OrdinaryReservation reservation = mAdapter.getItem(position);
                if (reservation == null) {
                    ToastUtils.showShort("预约单信息为空");
                    return;
                }
                addFragment(TargetDetailFragment.newInstance(1, reservation));

            }
        });

        // VIP and elevator rows open their detail pages with the item taken straight from the
        // adapter.
        mVipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                addFragment(VipDetailFragment.newInstance(1,mVipAdapter.getItem(position)));
            }
        });
        mElevatorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                addFragment(ElevatorDetailFragment.newInstance(1,mElevatorAdapter.getItem(position)));
            }
        });
        // Any value posted to RefreshListLiveData reloads the current tab and the counts; the
        // Intent's contents are not read.
        RefreshListLiveData.getInstance().observe(this, new Observer<Intent>() {
            @Override
            public void onChanged(@Nullable Intent intent) {
                setButtonState();
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        // Tapping a tab that is already selected does nothing, so it neither reloads the list nor
        // clears a shown search.
        switch (v.getId()) {
            case R.id.btn1: {
                if (!v.isSelected()) {
                    setButtonState(0);
                }
                break;
            }
            case R.id.btn2: {
                if (!v.isSelected()) {
                    setButtonState(1);
                }
                break;
            }
            case R.id.btn3: {
                if (!v.isSelected()) {
                    setButtonState(2);
                }
                break;
            }

        }
    }

    /**
     * 普通预约
     *
     * @param page_size page_size的值
     * @param isFresh   是否是刷新
     */
    private void initData(int page_size, boolean isFresh) {
        // A refresh turns the spinner on unless the pull gesture has already started it; a
        // load-more leaves it off.
        if (isFresh) {
            if (!binding.swipeRefresh.isRefreshing()) {
                binding.swipeRefresh.setRefreshing(true);
            }
        }
        // The third argument is "check" or "query" when the user's check flag has that value, and
        // otherwise the user type; the page number is sent as a string.
        formViewModel.getAppointmentList(this, getUser().getName(), String.valueOf(page_size),
                "check".equals(getUser().getUserCheck()) ? "check" : "query".equals(getUser().getUserCheck()) ?
                        "query" : getUser().getUserType(), "1").observe
                (this, new Observer<List<OrdinaryReservation>>() {
                    @Override
                    public void onChanged(@Nullable List<OrdinaryReservation> result) {
                        // The spinner is turned off on every reply, whether this was a refresh or
                        // a load-more.
                        binding.swipeRefresh.setRefreshing(false);
                        if (isFresh) {
                            // A refresh replaces all rows. disableLoadMoreIfNotFullPage then stops
                            // load-more when the first page does not fill the visible list.
                            mAdapter.setNewData(result);
                            mAdapter.disableLoadMoreIfNotFullPage(binding.rvList);
                        } else {
                            mAdapter.addData(result);
                        }
                        // The parameter shadows the field, so the field is named explicitly. A
                        // refresh asks for page 1, this sets the field to 2, and the next
                        // load-more asks for page 2.
                        TargetListFragment.this.page_size = page_size + 1;
                        // Fewer than 10 rows is taken as the last page and ends load-more. For
                        // example, 10 rows on page 1 keeps it on and the next scroll asks for page
                        // 2, while 7 rows stops it.
                        if (result.size() < 10) {
                            mAdapter.loadMoreEnd(isFresh);
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    }
                });
    }

    /**
     * VIP预约
     *
     * @param page_size page_size的值
     * @param isFresh   是否是刷新
     */
    private void initVipData(int page_size, boolean isFresh) {
        if (isFresh) {
            if (!binding.swipeRefresh.isRefreshing()) {
                binding.swipeRefresh.setRefreshing(true);
            }
        }
        // The role argument follows the same check/query/user-type rule as initData.
        formViewModel.getVipAppointmentList(this, getUser().getName(), String.valueOf(page_size),
                "check".equals(getUser().getUserCheck()) ? "check" : "query".equals(getUser().getUserCheck()) ?
                        "query" : getUser().getUserType(), "1").observe(this,
                new Observer<List<VipReservation>>() {
                    @Override
                    public void onChanged(@Nullable List<VipReservation> result) {
                        binding.swipeRefresh.setRefreshing(false);
                        // Same paging rule as the ordinary tab: the field is set to the requested
                        // page + 1 after each reply, and fewer than 10 rows ends load-more.
                        if (isFresh) {
                            mVipAdapter.setNewData(result);
                            mVipAdapter.disableLoadMoreIfNotFullPage(binding.rvList);
                        } else {
                            mVipAdapter.addData(result);
                        }
                        TargetListFragment.this.page_size_vip = page_size + 1;
                        if (result.size() < 10) {
                            mVipAdapter.loadMoreEnd();
                        } else {
                            mVipAdapter.loadMoreComplete();
                        }
                    }
                });
    }

    /**
     * 电梯预约
     *
     * @param page_size page_size的值
     * @param isFresh   是否是刷新
     */
    private void initElevatorData(int page_size, boolean isFresh) {
        if (isFresh) {
            if (!binding.swipeRefresh.isRefreshing()) {
                binding.swipeRefresh.setRefreshing(true);
            }
        }
        // The role argument follows the same check/query/user-type rule as initData.
        formViewModel.getElevatorAppointmentList(this, getUser().getName(), String.valueOf(page_size),
                "check".equals(getUser().getUserCheck()) ? "check" : "query".equals(getUser().getUserCheck()) ?
                        "query" : getUser().getUserType(), "1").observe(this,
                new Observer<List<ElevatorReservation>>() {
                    @Override
                    public void onChanged(@Nullable List<ElevatorReservation> result) {
                        binding.swipeRefresh.setRefreshing(false);
                        // Same paging rule as the ordinary tab: the field is set to the requested
                        // page + 1 after each reply, and fewer than 10 rows ends load-more.
                        if (isFresh) {
                            mElevatorAdapter.setNewData(result);
                            mElevatorAdapter.disableLoadMoreIfNotFullPage(binding.rvList);
                        } else {
                            mElevatorAdapter.addData(result);
                        }
                        TargetListFragment.this.page_size_elevator = page_size + 1;
                        if (result.size() < 10) {
                            mElevatorAdapter.loadMoreEnd();
                        } else {
                            mElevatorAdapter.loadMoreComplete();
                        }
                    }
                });
    }

    /**
     * Takes an optional tab index. With one, it switches tabs; without one, it only reloads
     * whichever tab is selected.
     */
    private void setButtonState(int... states) {

        // Switching tabs discards any search result and attaches the chosen tab's full adapter,
        // with exactly one button marked selected.
        if (states.length > 0) {
            searchAdapter = null;
            switch (states[0]) {
                case 0: {
                    binding.btn1.setSelected(true);
                    binding.btn2.setSelected(false);
                    binding.btn3.setSelected(false);

                    binding.rvList.setAdapter(mAdapter);
                    break;
                }
                case 1: {
                    binding.btn1.setSelected(false);
                    binding.btn2.setSelected(true);
                    binding.btn3.setSelected(false);

                    binding.rvList.setAdapter(mVipAdapter);
                    break;
                }
                case 2: {
                    binding.btn1.setSelected(false);
                    binding.btn2.setSelected(false);
                    binding.btn3.setSelected(true);

                    binding.rvList.setAdapter(mElevatorAdapter);
                    break;
                }
            }
        }

        // The selected button decides which tab reloads: its page counter goes back to 1 and page
        // 1 is fetched as a refresh.
        if (binding.btn1.isSelected()) {
            page_size = 1;
            initData(page_size, true);
        } else if (binding.btn2.isSelected()) {
            page_size_vip = 1;
            initVipData(page_size_vip, true);
        } else if (binding.btn3.isSelected()) {
            page_size_elevator = 1;
            initElevatorData(page_size_elevator, true);
        }


        // Counts are fetched after every tab switch or reload, so the labels and badge follow the
        // latest data.
        query();
    }


    /**
     * 查询预约总数
     */
    private void query() {

        // The role argument follows the same check/query/user-type rule as the list requests.
        formViewModel.queryReservationNum(this, getUser().getName(), "check".equals(getUser().getUserCheck()) ? "check" : "query".equals(getUser().getUserCheck()) ?
                "query" : getUser().getUserType()).observe(this, new Observer<int[]>() {
            @Override
            public void onChanged(@Nullable int[] result) {
                // The reply holds three counts in tab order: ordinary, VIP, elevator.
                int ordinaryReservationNum = result[0];
                int visReservationNum = result[1];
                int elReservationNum = result[2];
                if (ordinaryReservationNum > 0) {
                    // A positive count is shown in the label, e.g. 3 gives "普通预约(3)"; zero shows
                    // the bare label.
                    binding.btn1.setText(String.format("普通预约(%d)", ordinaryReservationNum));
                } else {
                    binding.btn1.setText("普通预约");
                }
                if (visReservationNum > 0) {
                    binding.btn2.setText(String.format("贵宾预约(%d)", visReservationNum));
                } else {
                    binding.btn2.setText("贵宾预约");
                }
                if (elReservationNum > 0) {
                    binding.btn3.setText(String.format("货梯门预约(%d)", elReservationNum));
                } else {
                    binding.btn3.setText("货梯门预约");
                }
//                当有新数据来时显示底部红点
                int count = ordinaryReservationNum + visReservationNum + elReservationNum;
                // The total is the sum of the three counts, e.g. 2 + 0 + 1 = 3, shown on bottom
                // tab 0 and as the launcher badge. A total of 0 hides the bottom dot and passes 0
                // to the badge.
                if (count > 0) {
                    tlBottom.showMsg(0, count);
                    ShortcutBadger.applyCount(getContext(), count);
                } else {
                    tlBottom.hideMsg(0);
                    ShortcutBadger.applyCount(getContext(), count);
                }
            }
        });

    }

    /**
     * Sends a delete request for one reservation. pos is the row's index in the selected tab's
     * full list, already mapped from a search row by the swipe handler.
     */
    private void deleteVistorData(String deleteId, String status, int pos) {
        formViewModel.deleteVisitorData(this, getUser().getName(), deleteId, status, String.valueOf(appDelete)).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String result) {
                // The reply is JSON whose "status" field is "0" on success; any other value shows
                // a failure toast and leaves the list unchanged.
                JSONObject obj = JSON.parseObject(result);
                String status = obj.getString("status");
                if (status.equals("0")) {

                    if (binding.btn1.isSelected()) {
                        ToastUtils.showShort("数据删除成功");
                        // After removing the row from the full list, a shown search is rebuilt
                        // from the current query text so the deleted row also leaves the search
                        // result.
                        mAdapter.remove(pos);
                        if (searchAdapter != null) {
                            search(binding.search.getQuery().toString(), mAdapter.getData());
                        }
                        // Closes the open swipe menu once the row is gone.
                        binding.rvList.smoothCloseMenu();//关闭菜单
                    } else if (binding.btn2.isSelected()) {
                        ToastUtils.showShort("数据删除成功");
                        mVipAdapter.remove(pos);
                        if (searchAdapter != null) {
                            searchVip(binding.search.getQuery().toString(), mVipAdapter.getData());
                        }
                        binding.rvList.smoothCloseMenu();//关闭菜单
                    } else if (binding.btn3.isSelected()) {
                        ToastUtils.showShort("数据删除成功");
                        mElevatorAdapter.remove(pos);
                        if (searchAdapter != null) {
                            searchElevator(binding.search.getQuery().toString(), mElevatorAdapter.getData());
                        }
                        binding.rvList.smoothCloseMenu();//关闭菜单
                    }


                } else {
                    ToastUtils.showShort("预约单删除失败");
                }
            }
        });
    }

    /**
     * Matches the query as a substring of each loaded VIP row's state, text field, start time or
     * end time, and shows the matches in a new adapter that replaces the list adapter.
     */
    private void searchVip(String q, List<VipReservation> list) {
        // A set is used so a row that matches on several fields appears only once, in the loaded
        // order.
        Set<VipReservation> set = new LinkedHashSet<>();
        for (VipReservation e : list) {
            String state = e.getState();
            String visitStartTime = e.getVisitStartTime();
            String visitEndTime = e.getVisitEndTime();
            String appointmentPhoneNum = e.getText();
            // Spaces, colons and dashes are stripped from the times, so a query of 0930 matches a
            // time stored as 09:30. The query itself is not stripped, so it must be typed without
            // those characters.
            if (!StringUtils.isEmpty(visitStartTime)) {
                visitStartTime = visitStartTime.replace(" ", "").replace(":", "").replace("-", "");
            }
            if (!StringUtils.isEmpty(visitEndTime)) {
                visitEndTime = visitEndTime.replace(" ", "").replace(":", "").replace("-", "");
            }
            if (!StringUtils.isEmpty(appointmentPhoneNum)) {
                // Dashes are stripped from the text field, so digits typed without dashes still
                // match.
                appointmentPhoneNum = appointmentPhoneNum.replace("-", "");
            }

            if (!StringUtils.isEmpty(state) && state.contains(q))
                set.add(e);
            if (!StringUtils.isEmpty(appointmentPhoneNum) && appointmentPhoneNum.contains(q))
                set.add(e);
            if (!StringUtils.isEmpty(visitStartTime) && visitStartTime.contains(q))
                set.add(e);
            if (!StringUtils.isEmpty(visitEndTime) && visitEndTime.contains(q))
                set.add(e);
        }

        // The new adapter has no load-more listener. Storing it in searchAdapter lets the swipe
        // handler and deleteVistorData know a search result is on screen.
        ArrayList<VipReservation> beans = new ArrayList<>(set);
        TargetQueryVipAdapter adapter = new TargetQueryVipAdapter();
        binding.rvList.setAdapter(adapter);
        searchAdapter = adapter;
        adapter.setNewData(beans);
        // The click uses the position in the search adapter, so it opens the row as shown in the
        // filtered list.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                addFragment(VipDetailFragment.newInstance(1, (VipReservation) adapter.getItem(position)));
            }
        });
    }
    /**
     * Same filter as searchVip for elevator rows, except that the creator field is matched as
     * stored, with no dashes removed.
     */
    private void searchElevator(String q, List<ElevatorReservation> list) {
        Set<ElevatorReservation> set = new LinkedHashSet<>();
        for (ElevatorReservation e : list) {
            String state = e.getState();
            String visitStartTime = e.getVisitStartTime();
            String visitEndTime = e.getVisitEndTime();
            String appointmentPhoneNum = e.getElevatorCreater();
            if (!StringUtils.isEmpty(visitStartTime)) {
                visitStartTime = visitStartTime.replace(" ", "").replace(":", "").replace("-", "");
            }
            if (!StringUtils.isEmpty(visitEndTime)) {
                visitEndTime = visitEndTime.replace(" ", "").replace(":", "").replace("-", "");
            }

            if (!StringUtils.isEmpty(state) && state.contains(q))
                set.add(e);
            if (!StringUtils.isEmpty(appointmentPhoneNum) && appointmentPhoneNum.contains(q))
                set.add(e);
            if (!StringUtils.isEmpty(visitStartTime) && visitStartTime.contains(q))
                set.add(e);
            if (!StringUtils.isEmpty(visitEndTime) && visitEndTime.contains(q))
                set.add(e);
        }

        ArrayList<ElevatorReservation> beans = new ArrayList<>(set);
        TargetQueryElevatorAdapter adapter = new TargetQueryElevatorAdapter();
        binding.rvList.setAdapter(adapter);
        searchAdapter = adapter;
        adapter.setNewData(beans);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                addFragment(ElevatorDetailFragment.newInstance(1, (ElevatorReservation) adapter.getItem(position)));
            }
        });
    }

    /**
     * Same filter as searchVip for ordinary rows, with dashes stripped from the text field and
     * from both times.
     */
    private void search(String q, List<OrdinaryReservation> list) {
        Set<OrdinaryReservation> set = new LinkedHashSet<>();
        for (OrdinaryReservation e : list) {
            String state = e.getState();
            String visitStartTime = e.getVisitStartTime();
            String visitEndTime = e.getVisitEndTime();
            String appointmentPhoneNum = e.getText();
            if (!StringUtils.isEmpty(visitStartTime)) {
                visitStartTime = visitStartTime.replace(" ", "").replace(":", "").replace("-", "");
            }
            if (!StringUtils.isEmpty(visitEndTime)) {
                visitEndTime = visitEndTime.replace(" ", "").replace(":", "").replace("-", "");
            }
            if (!StringUtils.isEmpty(appointmentPhoneNum)) {
                appointmentPhoneNum = appointmentPhoneNum.replace("-", "");
            }

            if (!StringUtils.isEmpty(state) && state.contains(q))
                set.add(e);
            if (!StringUtils.isEmpty(appointmentPhoneNum) && appointmentPhoneNum.contains(q))
                set.add(e);
            if (!StringUtils.isEmpty(visitStartTime) && visitStartTime.contains(q))
                set.add(e);
            if (!StringUtils.isEmpty(visitEndTime) && visitEndTime.contains(q))
                set.add(e);
        }

        ArrayList<OrdinaryReservation> beans = new ArrayList<>(set);
        TargetQueryAdapter adapter = new TargetQueryAdapter();
        binding.rvList.setAdapter(adapter);
        searchAdapter = adapter;
        adapter.setNewData(beans);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {

                // The position indexes the search result's own data, not the tab's full list.
                OrdinaryReservation reservation = adapter.getData().get(position);

                addFragment(TargetDetailFragment.newInstance(1, reservation));
            }
        });
    }
}
