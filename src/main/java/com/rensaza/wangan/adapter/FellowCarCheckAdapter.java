/*
 * Binds each Car to a checkable row showing its two numbers, with labels chosen by car type.
 * Ticking the box sets the Car's check flag, and clicks on the box also go to the adapter's child
 * click listener.
 */
package com.rensaza.wangan.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensaza.wangan.R;
import com.rensaza.wangan.model.Car;

public class FellowCarCheckAdapter extends BaseQuickAdapter<Car, BaseViewHolder> {

    public FellowCarCheckAdapter() {
        super(R.layout.item_car_check);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final Car car) {

        baseViewHolder
                .setText(R.id.tv_car_bottom, car.getCarAllowNO())
                .setText(R.id.tv_car_top, car.getCarNO())
                .addOnClickListener(R.id.cb);
        TextView tv_car_top_type = baseViewHolder.getView(R.id.tv_car_top_type);
        TextView tv_car_bottom_type = baseViewHolder.getView(R.id.tv_car_bottom_type);
        // Same substring test as in the editable list: the number is looked up inside the run of
        // special vehicle names.
        if ("吊车挖土机叉车铲车电力特种车".contains(car.getCarNO())) {
            tv_car_top_type.setText("特种车辆类型：");
            tv_car_bottom_type.setText("特种车辆数量：");
        } else {
            tv_car_top_type.setText("车牌号码：");
            tv_car_bottom_type.setText("车辆识别代号：");
        }
        final CheckBox checkBox = baseViewHolder.getView(R.id.cb);


        // Listener first, then the stored state, so a recycled holder writes only into the Car it
        // now shows.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                car.setCheck(isChecked);
            }
        });
        checkBox.setChecked(car.isCheck());
    }

}
