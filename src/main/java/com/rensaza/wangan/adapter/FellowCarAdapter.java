/*
 * Binds each Car to a row with its two numbers, a check box and a horizontal strip of its photos
 * drawn by a nested ImagePickerAdapter. When a car is in edit mode and its number fails the
 * licence plate check, its photos get delete badges. Tapping a badged photo asks for confirmation,
 * then drops that photo, or the whole row if it was the last one. Each deleted path is recorded in
 * result under the car number, and check box changes are written straight back to the Car.
 */
package com.rensaza.wangan.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensaza.wangan.R;
import com.rensaza.wangan.model.Car;
import com.rensaza.wangan.utils.TextUtil;
import com.rensaza.wangan.model.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FellowCarAdapter extends BaseQuickAdapter<Car, BaseViewHolder> {

    private boolean isCheck = false;

    /**
     * Deleted photo paths grouped by car number, kept in the order each number was first added;
     * filled by addCarPhotoPath.
     */
    public LinkedHashMap<String, List<String>> result = new LinkedHashMap<>();


    public FellowCarAdapter() {
        super(R.layout.item_car);
    }


    public FellowCarAdapter(boolean isCheck) {
        super(R.layout.item_car);
        this.isCheck = isCheck;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final Car car) {

        final ImageView imageView = baseViewHolder.getView(R.id.delete);

        baseViewHolder
                .setText(R.id.tv_car_bottom, car.getCarAllowNO())
                .setText(R.id.tv_car_top, car.getCarNO())
                .addOnClickListener(R.id.cb)
                .addOnClickListener(R.id.delete);

        TextView tv_car_top_type = baseViewHolder.getView(R.id.tv_car_top_type);
        TextView tv_car_bottom_type = baseViewHolder.getView(R.id.tv_car_bottom_type);
        // String.contains tests whether the car number occurs inside this run of special vehicle
        // names, so 叉车 gets the special labels, and so does any substring of the run, such as 车.
        if ("吊车挖土机叉车铲车电力特种车".contains(car.getCarNO())) {
            tv_car_top_type.setText("特种车辆类型：");
            tv_car_bottom_type.setText("特种车辆数量：");
        } else {
            tv_car_top_type.setText("车牌号码：");
            tv_car_bottom_type.setText("车辆识别代号：");
        }
        final CheckBox checkBox = baseViewHolder.getView(R.id.cb);

        RecyclerView recyclerView = baseViewHolder.getView(R.id.rv_photo);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));


        // The strip's capacity equals the photo count, so it never adds a + cell: 3 photos give 3
        // cells. With no photos, the default flag makes it show one placeholder cell that reports
        // IMAGE_ITEM_ADD.
        final ImagePickerAdapter adapter = new ImagePickerAdapter(mContext, car.getImageItems(), car.getImageItems().size(), car.getImageItems().isEmpty());
        recyclerView.setAdapter(adapter);

        if (car.isEdit()) {

            imageView.setVisibility(View.VISIBLE);

            // getImages returns the strip's list without any + cell, and its items, apart from a
            // placeholder, are the Car's own ImageItem objects, so the flag stays on the car's
            // photos.
            if (!TextUtil.checkIsLicensePlateNumber(car.getCarNO())) {

                for (ImageItem item : adapter.getImages()) {
                    item.isEdit = true;
                }
                adapter.notifyDataSetChanged();
            }


        } else {
            // The flags live on the Car's own ImageItem objects, which may have been set while
            // another holder showed this car, so they are cleared whatever this holder showed.
            imageView.setVisibility(View.GONE);

            if (!TextUtil.checkIsLicensePlateNumber(car.getCarNO())) {

                for (ImageItem item : adapter.getImages()) {
                    item.isEdit = false;
                }
                adapter.notifyDataSetChanged();
            }
        }
        adapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // Outside edit mode a tap either reports that there are no photos (the
                // placeholder) or opens the full-screen preview at the tapped photo.
                if (!car.isEdit()) {
                    if (ImagePickerAdapter.IMAGE_ITEM_ADD == position) {
                        ToastUtils.showShort("暂无车辆照片");
                    } else {
                        Intent intentPreview = new Intent(mContext, ImagePreviewActivity.class);
                        intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) car.getImageItems());
                        intentPreview.putExtra("selected_image_position", position);
                        intentPreview.putExtra("extra_from_items", true);
                        mContext.startActivity(intentPreview);
                    }

                }

                //如果是编辑
                if (position != ImagePickerAdapter.IMAGE_ITEM_ADD && adapter.getImages().get(position).isEdit) {
                    final List<ImageItem> list = car.getImageItems();


                    if (!TextUtil.checkIsLicensePlateNumber(car.getCarNO())) {

                        // Deleting the only photo deletes the car itself: its path is recorded and
                        // the row is removed at the holder's adapter position, read when the
                        // button is pressed.
                        if (list.size() == 1) {
                            showDialog("确定要删除 " + car.getCarNO() + " 车辆信息", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                    addCarPhotoPath(car.getCarNO(), list.get(position).path, false);

                                    remove(baseViewHolder.getAdapterPosition());


                                }
                            });

                        } else {
                            showDialog("确定要删除该车辆", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (position != ImagePickerAdapter.IMAGE_ITEM_ADD) {


                                        addCarPhotoPath(car.getCarNO(), list.get(position).path, false);

                                        // Removing a photo also rewrites the count line: with 3
                                        // photos and one deleted, 2 remain and carAllowNO becomes
                                        // "2"; the car stays in edit mode and the row is rebound,
                                        // which rebuilds the strip.
                                        list.remove(position);
                                        car.setImageItems(list);
                                        car.setCarAllowNO("" + list.size());
                                        car.setEdit(true);
                                        notifyItemChanged(baseViewHolder.getAdapterPosition());
                                    }
                                }
                            });
                        }

                    }
                }
            }


        });


        // The listener is attached before setChecked, so restoring the stored state on a recycled
        // holder writes back into this same Car rather than the one the holder showed before.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                car.setCheck(isChecked);
            }
        });
        checkBox.setChecked(car.isCheck());
    }


    /**
     * Asks before deleting; the positive button runs the given action, and the negative one only
     * closes the dialog.
     */
    protected void showDialog(String title, DialogInterface.OnClickListener onClickListener) {

        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setPositiveButton("删除", onClickListener)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                }).create().show();
    }

    /**
     * Adds value to the list for key, creating the list on first use; isRemove instead drops the
     * key with all its paths. An empty key or value is ignored, and the same path can be stored
     * twice.
     */
    public void addCarPhotoPath(String key, String value, boolean isRemove) {
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            return;
        }
        if (isRemove) {
            result.remove(key);

            return;
        }
        if (result.containsKey(key)) {
            List<String> v = result.get(key);
            v.add(value);
            result.put(key, v);
        } else {
            List<String> v = new ArrayList<>();
            v.add(value);

            result.put(key, v);
        }
    }


}
