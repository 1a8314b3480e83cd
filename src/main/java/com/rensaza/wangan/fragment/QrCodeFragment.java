/*
 * Lists the current user's appointments page by page, with pull-to-refresh, load-more, search and
 * swipe-to-delete. getVisitorData is the single loading path: a fresh load replaces the list, and
 * load-more appends the next page. Two adapter references are kept. mAdapter holds everything
 * loaded so far, and mShownAdapter points at whatever the RecyclerView displays, which is either
 * mAdapter or a filtered adapter built by search. Tapping a row opens QrCodeDetailFragment. Any
 * value posted to RefreshListLiveData reloads page 1.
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
import android.text.TextUtils;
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
import com.rensaza.wangan.adapter.QrCodeAdapter;
import com.rensaza.wangan.databinding.FragmentQrcodeBinding;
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

public class QrCodeFragment extends BaseFragment {

    private static final String TAG  = "QrCodeFragment";
    FragmentQrcodeBinding binding;

    /**
     * Holds every row loaded so far; searches read from it, and load-more appends to it.
     */
    QrCodeAdapter mAdapter;
    /**
     * The adapter currently on screen, either mAdapter or the one from the last non-empty search.
     * Swipe positions are resolved against it because they refer to the rows actually displayed.
     */
    private QrCodeAdapter mShownAdapter;
    /**
     * Next page to request. It starts at 1, and every list response sets it to the page after the one answered.
     */
    private int page_size = 1;

    public static QrCodeFragment newInstance(){
        Bundle bundle = new Bundle();
        QrCodeFragment fragment = new QrCodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);

        // The posted Intent is ignored; any change just resets paging and reloads page 1 as a
        // fresh load.
        RefreshListLiveData.getInstance().observe(this, new Observer<Intent>() {
            @Override
            public void onChanged(@Nullable Intent intent) {
                page_size = 1;
                getVisitorData(1,true);
            }
        });

        tlBottom.setCurrentTab(0);
        btnLeft.setVisibility(View.GONE);
        tlBottom.setVisibility(View.VISIBLE);
        btnRight.setText("");
        topBar.setTitle("二维码列表");

        binding.rvQrCode.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvQrCode.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new QrCodeAdapter();
        mShownAdapter = mAdapter;
        // Each row gets exactly one right-swipe item, so the click listener does not need to check
        // which menu item was tapped.
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setBackgroundColor(Color.RED)
                        .setWidth(SizeUtils.dp2px(50))
                        .setTextColor(Color.WHITE)
                        .setText("删除");
                swipeRightMenu.addMenuItem(deleteItem);
            }
        };
        binding.rvQrCode.setSwipeMenuCreator(swipeMenuCreator);
        binding.rvQrCode.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge bridge) {
                // After a search, this takes the item from the filtered list, where the swiped
                // position is valid, not from the full list.
                OrdinaryReservation item = mShownAdapter.getItem(bridge.getAdapterPosition());
                // Only rows already scanned ("1") can be deleted, and the delete request sends "0"
                // as the state.
                if ("1".equals(item.getIsScanned())){
                    deleteVistorData(item,"0");
                }else {
                    ToastUtils.showShort("请等待扫描");
                }
            }
        });
        binding.rvQrCode.setAdapter(mAdapter);
        // This listener is bound to mAdapter only; search gives its own adapter a matching
        // listener.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                addFragment(QrCodeDetailFragment.newInstance(mAdapter.getItem(position)));
            }
        });
        getVisitorData(1,true);
        binding.search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Both submit and change filter the full loaded list, not the one on screen, so
                // each query starts from everything loaded. Returning false keeps the SearchView's
                // default handling.
                search(query,mAdapter.getData());
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the query puts mAdapter back on screen, which brings load-more back,
                // since filtered adapters have no load-more listener.
                if (TextUtils.isEmpty(newText)){
                    mShownAdapter = mAdapter;
                    binding.rvQrCode.setAdapter(mAdapter);
                }else {
                    search(newText,mAdapter.getData());
                }
                return false;
            }
        });
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page_size = 1;
               getVisitorData(page_size,true);
            }
        });

        // page_size was set by the last reply to the page after it; after page 2 arrives, for
        // example, it is 3.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
              getVisitorData(page_size,false);
            }
        }, binding.rvQrCode);
        return binding.getRoot();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qrcode;
    }

    /**
     * A fresh load shows the refresh spinner and then replaces the data; otherwise the reply is
     * appended. Either way page_size becomes page + 1 when the reply arrives, so a refresh of page
     * 1 leaves it at 2.
     */
    private void getVisitorData(int page,boolean isFresh){
        if (isFresh){
            if (!binding.swipeRefresh.isRefreshing()){
                binding.swipeRefresh.setRefreshing(true);
            }
        }

        formViewModel.getAppointmentList(this, getUser().getName(),String.valueOf(page),getUser().getUserType(),"1").observe(this, new Observer<List<OrdinaryReservation>>() {
            @Override
            public void onChanged(@Nullable List<OrdinaryReservation> data) {
                binding.swipeRefresh.setRefreshing(false);
                page_size = page + 1;
                if (isFresh){
                    mAdapter.setNewData(data);
                    // Turns load-more off if the first page does not fill the screen, so it does
                    // not fire at once on a short list.
                    mAdapter.disableLoadMoreIfNotFullPage(binding.rvQrCode);
                }else {
                    mAdapter.addData(data);
                }
                // Fewer than 10 rows means no further page. With 7 rows, loadMoreEnd stops
                // load-more for good; with 10 or more, loadMoreComplete lets the next scroll
                // request page_size.
                if (data.size()<10){
                    mAdapter.loadMoreEnd();
                }else {
                    mAdapter.loadMoreComplete();
                }
            }
        });
    }

    /**
     * On status "0" the item is removed locally, from the full list and from a search result on
     * screen, without reloading.
     */
    private void deleteVistorData(final OrdinaryReservation item,String state){
        formViewModel.deleteVisitorData(this,getUser().getName(), item.getAppointmentId(),state,"5")
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String result) {
                        JSONObject json = JSON.parseObject(result);
                        if (json.getString("status").equals("0")){
                            ToastUtils.showShort("数据删除成功");
                            // indexOf compares with equals, so no swipe position is needed once
                            // the reply arrives. The filtered list is touched only when a search
                            // result is shown; otherwise both references point at one adapter, and
                            // removing twice would drop two rows.
                            int shownPos = mShownAdapter.getData().indexOf(item);
                            if (mShownAdapter != mAdapter && shownPos >= 0) {
                                mShownAdapter.remove(shownPos);
                            }
                            int pos = mAdapter.getData().indexOf(item);
                            // A negative index means the item is no longer in the full list, so
                            // nothing is removed.
                            if (pos >= 0) mAdapter.remove(pos);
                        }else {
                            ToastUtils.showShort("预约单删除失败");
                        }
                    }
                });
    }

    /**
     * Results go into a set, so a record that matches several fields appears once, in the loaded
     * list's order.
     */
    private void search(String s, List<OrdinaryReservation> list){
        Set<OrdinaryReservation> result = new LinkedHashSet<OrdinaryReservation>();
        // A record is kept if the query occurs in its state, interview, start time, end time or
        // visitor name; empty fields are skipped.
        for (OrdinaryReservation temp :list){
            String state = temp.getState();
            String visitStartTime = temp.getVisitStartTime();
            String visitEndTime = temp.getVisitEndTime();
            // strip separators so times can be matched against digit-only queries
            if (!StringUtils.isEmpty(visitStartTime)){
                // A value such as "12-34 56:78" becomes "12345678", so the query "3456" matches
                // it.
                visitStartTime = visitStartTime.replace(" ","").replace(":","").replace("-","");
            }
            if (!StringUtils.isEmpty(visitEndTime)){
                visitEndTime = visitEndTime.replace(" ","").replace(":","").replace("-","");
            }
            if (!StringUtils.isEmpty(state) && state.contains(s)){
                result.add(temp);
            }
            if (!StringUtils.isEmpty(temp.getInterview()) && temp.getInterview().contains(s)){
                result.add(temp);
            }
            if (!StringUtils.isEmpty(visitStartTime) && visitStartTime.contains(s)){
                result.add(temp);
            }
            if (!StringUtils.isEmpty(visitEndTime) && visitEndTime.contains(s)){
                result.add(temp);
            }
            if (!StringUtils.isEmpty(temp.getVisitorName()) && temp.getVisitorName().contains(s)){
                result.add(temp);
            }
        }

        final List<OrdinaryReservation> data = new ArrayList<OrdinaryReservation>(result);

        // Each search shows a new adapter instead of filtering mAdapter, so the full list stays
        // intact. The new adapter gets its own row-click listener but no load-more listener.
        final QrCodeAdapter adapter = new QrCodeAdapter();
        mShownAdapter = adapter;
        binding.rvQrCode.setAdapter(adapter);
        adapter.setNewData(data);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int positon) {
                addFragment(QrCodeDetailFragment.newInstance(adapter.getItem(positon)));
            }
        });
    }
}
