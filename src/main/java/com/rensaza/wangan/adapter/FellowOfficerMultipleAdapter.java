/*
 * Shows Person items in two layouts chosen by item type. Ordinary person rows have an optional
 * check box whose state lives in each Person. A bottom row has a QR button whose click is passed
 * to the adapter's child click listener.
 */
package com.rensaza.wangan.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensaza.wangan.R;
import com.rensaza.wangan.model.Person;

import java.util.List;

public class FellowOfficerMultipleAdapter extends BaseMultiItemQuickAdapter<Person, BaseViewHolder> {

    private boolean isHaveCheckBox = true;

    public FellowOfficerMultipleAdapter(List<Person> data, boolean isHaveCheckBox) {
        super(data);
        this.isHaveCheckBox = isHaveCheckBox;
        addItemType(Person.ITEM, R.layout.item_person);
        addItemType(Person.BOTTOM, R.layout.item_bottom);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, final Person item) {


        // Item types other than these two are left unbound.
        switch (baseViewHolder.getItemViewType()) {
            case Person.ITEM:
                baseViewHolder
                        .setText(R.id.tv_person_name, item.getFellowName())
                        .setText(R.id.tv_person_id_card, item.getFellowIdcard())
                        .addOnClickListener(R.id.cb);

                final CheckBox checkBox = baseViewHolder.getView(R.id.cb);
                checkBox.setVisibility(isHaveCheckBox ? View.VISIBLE : View.GONE);

                // The old listener may belong to a different Person shown earlier by this recycled
                // holder. It is removed before the box is set, so restoring this item's state
                // cannot change that other Person.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(item.isCheck());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        item.setCheck(isChecked);
                    }
                });

                break;
            case Person.BOTTOM:
                baseViewHolder.addOnClickListener(R.id.show_qr_btn);
                break;
        }

    }
}
