/*
 * Shows the current user's reservations in a paged list with pull-to-refresh, a local text filter
 * and swipe-to-delete. Pages come from formViewModel.getAppointmentList into mAdapter. A search
 * builds a new VisitorQueryAdapter (mSearchAdapter) from the rows mAdapter has loaded and swaps it
 * onto the same RecyclerView, and clearing the query swaps mAdapter back. page_size is shared by
 * refresh, load-more and the RefreshListLiveData observer: a refresh resets it to 1, and each
 * non-null response moves it one past the page requested. A delete goes through
 * formViewModel.deleteVisitorData and, on success, removes the record from both adapters.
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
import com.rensaza.wangan.R;
import com.rensaza.wangan.ui.user.VisitorQueryAdapter;
import com.rensaza.wangan.databinding.FragmentQueryBinding;
import com.rensaza.wangan.livedata.RefreshListLiveData;
import com.rensaza.wangan.model.OrdinaryReservation;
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

/**
 * 预约查询页
 */

@SuppressWarnings("ALL")
public class UserQueryFragment extends BaseFragment {
    private static final String TAG = "UserQueryFragment";
    FragmentQueryBinding binding;
    VisitorQueryAdapter mAdapter;
    /**
     * Non-null only while a search result is on screen. search sets it and clearing the query text
     * resets it to null, so the swipe-delete handler can tell which list a position refers to.
     */
    VisitorQueryAdapter mSearchAdapter;


    /**
     * The argument Bundle is empty, and this fragment reads no arguments.
     */
    public static UserQueryFragment newInstance() {
        Bundle args = new Bundle();
        UserQueryFragment fragment = new UserQueryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 代表加载网络数据的页码,刷新时重置为1,每次加载成功后+1
     */
    int page_size = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // Selects bottom tab index 1 in the host activity whenever this view is built.
        mActivity.getBinding().tlBottom.setCurrentTab(1);
        // Any value posted to RefreshListLiveData reloads from page 1 and replaces the list. The
        // Intent carried is ignored, and the observer is bound to this fragment's lifecycle.
        RefreshListLiveData.getInstance().observe(this, new Observer<Intent>() {
            @Override
            public void onChanged(@Nullable Intent data) {
                page_size = 1;
                getVisitorData(page_size, true);
            }
        });
        btnLeft.setVisibility(View.GONE);
        btnRight.setText("");
        topBar.setTitle("预约信息列表");
        binding.rvVisitor.setLayoutManager(new LinearLayoutManager(mActivity));
        binding.rvVisitor.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mAdapter = new VisitorQueryAdapter(false);
        // Every row gets the same single red "delete" item, 50dp wide, on its right side. viewType
        // is not used.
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
        binding.rvVisitor.setSwipeMenuCreator(swipeMenuCreator);
        SwipeMenuItemClickListener itemClickListener = new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                int postion = menuBridge.getAdapterPosition();
                // Only records whose state contains 通过, 拒绝 or 录入 may be deleted; any other state
                // just shows the "wait for review" toast. The position is looked up in the data of
                // the adapter currently shown.
                OrdinaryReservation item = (mSearchAdapter != null ? mSearchAdapter : mAdapter).getData().get(postion);
                if (item.getState().contains("通过") || item.getState().contains("拒绝") || item.getState().contains("录入")) {
                    // The manager user id is passed as "0". The record object is passed as well so
                    // it can later be found in both lists by value rather than by position.
                    deleteVistorData(item.getAppointmentId(), "0", item);
                } else {
                    ToastUtils.showShort("请等待审核");
                }
            }
        };
        binding.rvVisitor.setSwipeMenuItemClickListener(itemClickListener);
        binding.rvVisitor.setAdapter(mAdapter);
        // Load-more asks for the page held in page_size, and the rows are appended instead of
        // replacing the list.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getVisitorData(page_size, false);
            }
        }, binding.rvVisitor);
        // The first load runs as a refresh, so the spinner shows and the list is replaced.
        page_size = 1;
        getVisitorData(page_size, true);
        // This click handler covers mAdapter only; search attaches its own handler to each search
        // adapter.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                addFragment(TargetDetailFragment.newInstance(0, mAdapter.getItem(position)));
            }
        });
        binding.search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The filter runs over mAdapter's data, so it searches only the pages loaded so
                // far. Returning false leaves the SearchView's default handling in place.
                search(query, mAdapter.getData());
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text restores the full list; any other text rebuilds a new search adapter
                // on each change.
                if (StringUtils.isEmpty(newText)) {
                    //无文字输入后直接显示原本的数据
                    mSearchAdapter = null;
                    binding.rvVisitor.setAdapter(mAdapter);
                } else {
                    search(newText, mAdapter.getData());
                }
                return false;
            }
        });
        // Pull-to-refresh uses the same reset-and-reload path as the LiveData observer.
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page_size = 1;
                getVisitorData(page_size, true);
            }
        });

        return binding.getRoot();
    }
    /**
     * Sends the user name, the appointment id, the manager id and a fixed "1" flag, and receives a
     * JSON string in which status "0" means success. The record is removed with indexOf, which
     * matches by equals, because its position in the filtered list differs from its position in
     * the full list. A result of -1 means the record is absent from that list and is skipped.
     * smoothCloseMenu closes the swipe menu that is still open.
     */
    private void deleteVistorData(String appntmtId, String managerUserId, final OrdinaryReservation removed) {
        formViewModel.deleteVisitorData(this, getUser().getName(), appntmtId, managerUserId,"1").observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject.getString("status").equals("0")) {
                    ToastUtils.showShort("数据删除成功");
                    //删除数据
                    int pos = mAdapter.getData().indexOf(removed);
                    if (pos >= 0) mAdapter.remove(pos);
                    if (mSearchAdapter != null) {
                        int i = mSearchAdapter.getData().indexOf(removed);
                        if (i >= 0) mSearchAdapter.remove(i);
                    }
                    binding.rvVisitor.smoothCloseMenu();
                } else {
                    ToastUtils.showShort("预约单删除失败");
                }
            }
        });
    }


    /**
     * 异步获取网络数据,填充数据,若为下拉刷新 ,则直接重新设置数据
     */
    private void getVisitorData(int page_size, final boolean isRefresh) {
        if (isRefresh) {
            // A pull gesture has already started the spinner, so it is started here only for
            // refreshes that do not come from a pull.
            if (!binding.swipeRefresh.isRefreshing()) {
                binding.swipeRefresh.setRefreshing(true);
            }
        }
        formViewModel.getAppointmentList(this, getUser().getName(), String.valueOf(page_size), getUser().getUserType(),"0").observe(this, new Observer<List<OrdinaryReservation>>() {
            @Override
            public void onChanged(@Nullable List<OrdinaryReservation> data) {
                // The spinner stops on every response, including a null one.
                binding.swipeRefresh.setRefreshing(false);
                // A null response leaves both the page counter and the list unchanged.
                if (data == null) return;
                // This sets the field to the page after the one requested (the parameter that
                // shadows it). For example, a refresh requests page 1, success moves the field to 2,
                // and the next load-more requests page 2.
                UserQueryFragment.this.page_size = page_size + 1;
                if (isRefresh) {
                    // A refresh replaces all rows. disableLoadMoreIfNotFullPage turns load-more
                    // off when the first page does not fill the screen.
                    mAdapter.setNewData(data);
                    mAdapter.disableLoadMoreIfNotFullPage(binding.rvVisitor);
                } else {
                    mAdapter.addData(data);
                }
                // A page with fewer than 10 rows is treated as the last one. For example, 7 rows
                // calls loadMoreEnd and no further request is made, while 10 rows calls
                // loadMoreComplete and the next scroll asks for the following page.
                if (data.size() < 10) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        });
    }


    /**
     * 对数据进行搜索操作
     *
     * @param input    用户输入
     * @param allItems 所有数据
     */
    private void search(String input, List<OrdinaryReservation> allItems) {
        //通过对内容简单匹配来实现: 状态、受访人和访问时间
        Set<OrdinaryReservation> result = new LinkedHashSet<>();
        // The key is used as typed, without trimming, and each match is a case-sensitive substring
        // test.
        String key = input;
        // An item that matches on several fields is added to the set only once, in list order.
        for (OrdinaryReservation orr : allItems) {
            // State and interviewee are matched on their raw values. The two visit times are
            // matched after stripping.
            String state = orr.getState();
            String start = orr.getVisitStartTime();
            String end = orr.getVisitEndTime();
            //格式化时间, 以免搜索出现异常
            if (!StringUtils.isEmpty(start))
                start = start.replace(" ", "").replace(":", "").replace("-", "");
            if (!StringUtils.isEmpty(end))
                end = end.replace(" ", "").replace(":", "").replace("-", "");

            if (!StringUtils.isEmpty(state) && orr.getState().contains(key)) {
                result.add(orr);
            }

            if (!StringUtils.isEmpty(orr.getInterview()) && orr.getInterview().contains(key)) {
                result.add(orr);
            }

            if (!StringUtils.isEmpty(start) && start.contains(key)) {
                result.add(orr);
            }

            if (!StringUtils.isEmpty(end) && end.contains(key)) {
                result.add(orr);
            }
        }
        // Copying the LinkedHashSet keeps the rows in their original list order.
        List<OrdinaryReservation> list = new ArrayList<>(result);

        // The search adapter has no load-more listener, so the filtered result is never paged. Its
        // click handler reads from this local adapter, so a position maps to the filtered row.
        final VisitorQueryAdapter adapter = new VisitorQueryAdapter(false);
        mSearchAdapter = adapter;
        binding.rvVisitor.setAdapter(adapter);
        adapter.setNewData(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                addFragment(TargetDetailFragment.newInstance(0, (OrdinaryReservation) adapter.getItem(position)));
            }
        });
    }

    /**
     * onCreateView inflates this layout through DataBindingUtil.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_query;
    }
}
