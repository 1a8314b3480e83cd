/*
 * Binds each Person to a row with name and ID card number and a check box whose state is kept in
 * the Person; passing false to the constructor hides the box.
 */
package com.rensaza.wangan.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensaza.wangan.R;
import com.rensaza.wangan.model.Person;

public class FellowOfficerAdapter extends BaseQuickAdapter<Person, BaseViewHolder> {

    private boolean isHaveCheckBox = true;

    public FellowOfficerAdapter() {
        super(R.layout.item_person);
    }

    public FellowOfficerAdapter(boolean isHaveCheckBox) {
        super(R.layout.item_person);
        this.isHaveCheckBox = isHaveCheckBox;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final Person person) {

        baseViewHolder
                .setText(R.id.tv_person_name, person.getFellowName())
                .setText(R.id.tv_person_id_card, person.getFellowIdcard())
                .addOnClickListener(R.id.cb);

        final CheckBox checkBox = baseViewHolder.getView(R.id.cb);
        // A hidden box is still bound and set, so the Person's check flag keeps its stored value.
        checkBox.setVisibility(isHaveCheckBox ? View.VISIBLE : View.GONE);
        // Attached before setChecked, so restoring the stored state on a recycled holder writes to
        // this Person, not to the one shown before.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                person.setCheck(isChecked);
            }
        });
        checkBox.setChecked(person.isCheck());
    }
}
