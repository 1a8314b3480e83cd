/*
 * Builds one checkbox per floor in a four-column grid and reports the picked floors through the
 * shared BuildLiveData. Each checkbox writes its state straight into its BuildItem. The checkbox
 * listener and SureClickListener both recount the adapter's list on each event instead of keeping
 * a counter. Confirming sets isClickSure before calling dismiss, and onDismiss reads that flag to
 * decide whether to post the cancel message, so a confirmed pick is not followed by a cancel
 * message.
 */
package com.rensaza.wangan.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensaza.wangan.R;
import com.rensaza.wangan.data.BuildLiveData;
import com.rensaza.wangan.databinding.FragmentDialogBuildBinding;
import com.rensaza.wangan.model.BuildItem;
import com.rensaza.wangan.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Floor picker of one building (the tag given to show, e.g. "A"). Floors are "B1", 1, 2 ...; at
 * most 4 floors other than 1 may be picked together with selectedFloorNum floors picked before. The
 * picked floors go to BuildLiveData with isCancel true; any other dismissal posts an empty list with
 * isCancel false.
 */
@NBSInstrumented
public class BuildDialogFragment extends DialogFragment {
    private static final String FLOOR_NUM = "floor";
    private static final String SELECTED_FLOOR_NUM = "selected_floor_num";
    FragmentDialogBuildBinding binding;
    BaseQuickAdapter<BuildItem, BaseViewHolder> adapter;
    /**
     * Set only by SureClickListener; true means the selection was already posted and onDismiss
     * must not post again.
     */
    boolean isClickSure;
    /**
     * Floors picked earlier, read from the arguments; they count toward the same limit of 4 as the
     * new picks.
     */
    int selectedFloorNum;
    String tag;

    public static BuildDialogFragment newInstance(int floorNum, int selectedFloorNum) {
        Bundle args = new Bundle();
        args.putInt(FLOOR_NUM, floorNum);
        args.putInt(SELECTED_FLOOR_NUM, selectedFloorNum);
        BuildDialogFragment fragment = new BuildDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDialogBuildBinding.inflate(inflater, container, false);
        // The tag passed to show names the building; it is copied into each BuildItem and into
        // both kinds of message.
        tag = getTag();
        selectedFloorNum = getArguments().getInt(SELECTED_FLOOR_NUM);
        List<BuildItem> floors = new ArrayList<>();
        // floorNum items are built: index 0 becomes "B1" and index i becomes "i", so floorNum 4
        // gives B1, 1, 2, 3, and floorNum 0 gives an empty grid.
        for (int i = 0; i < getArguments().getInt(FLOOR_NUM); i++) {
            BuildItem item = new BuildItem();
            item.setBuildName(tag);
            item.setBuildFloor(i == 0 ? "B1" : String.valueOf(i));
            item.setEnabled(true);
            floors.add(item);
        }
        adapter = new BaseQuickAdapter<BuildItem, BaseViewHolder>(R.layout.item_dialog_build, floors) {
            @Override
            protected void convert(BaseViewHolder helper, final BuildItem item) {
                helper.setText(R.id.tv_build, item.getBuildFloor());
                CheckBox checkBox = helper.getView(R.id.cb_build);
                // The holder may be recycled from another row; clearing the old listener first
                // keeps setChecked from writing this state into the previous row's item.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(item.isBuildChecked());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.setBuildChecked(isChecked);
                        // The item is marked before the count, so the new pick is included, while
                        // floor 1 is left out of it. Example: selectedFloorNum 2 with B1, 1, 2 and
                        // 3 checked counts 3, and 2 + 3 = 5 > 4, so the toast shows. The box stays
                        // checked, and the limit is applied again on Sure.
                        if (isChecked && selectedFloorNum + getSelectedFloorExceptOneFloorList(adapter.getData()).size() > 4) {
                            ToastUtils.showShort("不能超过4层");
                        }
                    }
                });
            }
        };
        binding.rvBuild.setLayoutManager(new GridLayoutManager(getContext(), 4));
        binding.rvBuild.setAdapter(adapter);
        binding.btnSureBuild.setOnClickListener(new SureClickListener(this));
        return binding.getRoot();
    }

    List<BuildItem> getSelectedFloorList(List<BuildItem> buildItems) {
        List<BuildItem> selected = new ArrayList<>();
        for (BuildItem item : buildItems) {
            if (item.isBuildChecked()) selected.add(item);
        }
        return selected;
    }

    /**
     * Filters on the floor text "1", so only the floor labelled 1 is exempt from the limit; B1
     * counts.
     */
    List<BuildItem> getSelectedFloorExceptOneFloorList(List<BuildItem> buildItems) {
        List<BuildItem> selected = new ArrayList<>();
        for (BuildItem item : getSelectedFloorList(buildItems)) {
            if (!"1".equals(item.getBuildFloor())) selected.add(item);
        }
        return selected;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A confirmed pick has already been posted; returning keeps the cancel message from
        // overwriting it.
        if (isClickSure) return;
        Message message = new Message();
        // Only the tag is set, with null turned into an empty string, so the observer can still
        // tell which building's dialog was closed.
        message.setTag(tag == null ? "" : tag);
        BuildLiveData.Companion.getInstance().setValue(message);
    }

    @NBSInstrumented
    class SureClickListener implements View.OnClickListener {
        final BuildDialogFragment fragment;

        SureClickListener(BuildDialogFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (this.fragment.getSelectedFloorList(this.fragment.adapter.getData()).isEmpty()) {
                ToastUtils.showShort("请选择要去的楼层");
                // Keeps a later dismissal on the cancel path.
                this.fragment.isClickSure = false;
            } else if (this.fragment.selectedFloorNum + this.fragment.getSelectedFloorExceptOneFloorList(this.fragment.adapter.getData()).size() > 4) {
                ToastUtils.showShort("不能超过4层");
            } else {
                // Set before dismiss() so that the onDismiss it triggers returns early.
                this.fragment.isClickSure = true;
                Message message = new Message();
                // The posted list is new, but it holds the same BuildItem objects the adapter
                // shows.
                message.setBuildItems(this.fragment.getSelectedFloorList(this.fragment.adapter.getData()));
                message.setTag(this.fragment.tag);
                message.setCancel(true);
                BuildLiveData.Companion.getInstance().setValue(message);
                this.fragment.dismiss();
            }
            NBSEventTraceEngine.onClickEventExit();
        }

    }
}
