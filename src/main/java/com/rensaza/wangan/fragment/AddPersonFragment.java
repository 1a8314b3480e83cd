/*
 * A dialog that manages the fellow visitors saved under one visitor ID card. The activity-scoped
 * FellowOfficerViewModel holds the shared state: getAllPersons feeds the list through
 * PersonListObserver, addPerson and deletePerson change it, and confirm writes the checked people
 * to getSelectPersons. Rows are deleted by swiping, and the confirm button is enabled only while a
 * row is checked.
 */
package com.rensaza.wangan.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rensaza.wangan.adapter.FellowOfficerAdapter;
import com.rensaza.wangan.databinding.FragmentPersonAddBinding;
import com.rensaza.wangan.model.Person;
import com.rensaza.wangan.utils.TextUtil;
import com.rensaza.wangan.viewmodel.FellowOfficerViewModel;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fellow visitors saved for one visitor ID card: add one by name and ID card, delete one by swiping,
 * and confirm the checked ones, which go to FellowOfficerViewModel.getSelectPersons() of the
 * activity.
 */
public class AddPersonFragment extends DialogFragment {
    private static final String VISITOR_ID_CARD = "visitor_id_card";
    FragmentPersonAddBinding binding;
    FellowOfficerAdapter mAdapter;
    FellowOfficerViewModel fellowOfficerViewModel;
    /**
     * Read from the arguments in onCreateView; every add, delete and list call is made under this
     * card.
     */
    String visitorIdCard;

    public static AddPersonFragment newInstance(String visitorIdCard) {
        Bundle args = new Bundle();
        args.putString(VISITOR_ID_CARD, visitorIdCard);
        AddPersonFragment fragment = new AddPersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPersonAddBinding.inflate(inflater, container, false);
        // Needs creation through newInstance, because getArguments() would be null and this call
        // would throw.
        visitorIdCard = getArguments().getString(VISITOR_ID_CARD);
        // Shared with the activity, so the selection set on confirm is still there after dismiss.
        fellowOfficerViewModel = ViewModelProviders.of(getActivity()).get(FellowOfficerViewModel.class);
        mAdapter = new FellowOfficerAdapter(true);
        binding.rvPerson.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvPerson.setSwipeMenuCreator(new DeleteMenuCreator(this));
        binding.rvPerson.setSwipeMenuItemClickListener(new DeleteMenuClickListener(this));
        binding.rvPerson.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new CheckClickListener(this));
        // Observed with this fragment as lifecycle owner; later getAllPersons calls in add and
        // remove ignore their return value.
        fellowOfficerViewModel.getAllPersons(visitorIdCard).observe(this, new PersonListObserver(this));
        binding.btnAdd.setOnClickListener(v -> addPerson());
        binding.btnConfirm.setOnClickListener(v -> {
            // Collects checked people in the order shown; the list may be empty and is still set.
            List<Person> selected = new ArrayList<>();
            for (Person person : mAdapter.getData()) {
                if (person.isCheck()) selected.add(person);
            }
            fellowOfficerViewModel.getSelectPersons().setValue(selected);
            dismiss();
        });
        return binding.getRoot();
    }

    private void addPerson() {
        String name = binding.etVisitorName.getText().toString().trim();
        String idCard = binding.etVisitorIdCard.getText().toString().trim();
        // The name must pass checkIsChinese before the ID card is checked; the first failure shows
        // a toast and nothing is saved.
        if (!TextUtil.checkIsChinese(name)) {
            ToastUtils.showShort("姓名为中文");
        } else if (!TextUtil.IDCardValidate(idCard)) {
            ToastUtils.showShort("身份证号不正确");
        } else {
            Person person = new Person();
            person.setFellowName(name);
            // Stored in capitals, so a lowercase letter such as x is saved as X.
            person.setFellowIdcard(idCard.toUpperCase());
            fellowOfficerViewModel.addPerson(visitorIdCard, person);
            // The fields are cleared only after a successful add, so a rejected entry stays to be
            // corrected.
            binding.etVisitorName.setText("");
            binding.etVisitorIdCard.setText("");
            fellowOfficerViewModel.getAllPersons(visitorIdCard);
        }
    }

    void removePerson(BaseQuickAdapter adapter, Person person) {
        // Deletes through the view model, then calls getAllPersons again, as addPerson does.
        fellowOfficerViewModel.deletePerson(visitorIdCard, person);
        fellowOfficerViewModel.getAllPersons(visitorIdCard);
    }

    /** The confirm button works only while at least one person is checked. */
    void updateBtnOkStyle(BaseQuickAdapter adapter) {
        boolean anyChecked = false;
        // Each item is cast to Person; an empty list disables the button. One checked row among
        // three is enough to enable it.
        for (Object item : adapter.getData()) {
            anyChecked |= ((Person) item).isCheck();
        }
        binding.btnConfirm.setEnabled(anyChecked);
    }

    class DeleteMenuCreator implements SwipeMenuCreator {
        final AddPersonFragment fragment;

        DeleteMenuCreator(AddPersonFragment fragment) {
            this.fragment = fragment;
        }

        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // One red, full-height, 50 dp item labelled 删除 on the right of each row.
            rightMenu.addMenuItem(new SwipeMenuItem(this.fragment.getContext()).setHeight(ViewGroup.LayoutParams.MATCH_PARENT).setBackgroundColor(Color.RED).setWidth(SizeUtils.dp2px(50.0f)).setTextColor(Color.WHITE).setText("删除"));
        }
    }

    class DeleteMenuClickListener implements SwipeMenuItemClickListener {
        final AddPersonFragment fragment;

        DeleteMenuClickListener(AddPersonFragment fragment) {
            this.fragment = fragment;
        }

        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Turns the swiped row's adapter position back into its Person and removes it.
            this.fragment.removePerson(this.fragment.mAdapter, this.fragment.mAdapter.getItem(menuBridge.getAdapterPosition()));
        }
    }

    class PersonListObserver implements Observer<List<Person>> {
        final AddPersonFragment fragment;

        PersonListObserver(AddPersonFragment fragment) {
            this.fragment = fragment;
        }

        public void onChanged(@Nullable List<Person> persons) {
            if (persons != null) {
                // Reverses the received list in place before display, so rows show in the opposite
                // of the view model's order.
                Collections.reverse(persons);
                // Closes any open swipe menu before the data is replaced, so it does not stay open
                // over another person.
                this.fragment.binding.rvPerson.smoothCloseMenu();
                this.fragment.mAdapter.setNewData(persons);
                // Re-runs the check count, since the new list may have different people checked.
                this.fragment.updateBtnOkStyle(this.fragment.mAdapter);
            }
        }
    }

    class CheckClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        final AddPersonFragment fragment;

        CheckClickListener(AddPersonFragment fragment) {
            this.fragment = fragment;
        }

        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Any child click in a row recomputes whether confirm is enabled.
            this.fragment.updateBtnOkStyle(this.fragment.mAdapter);
        }
    }
}
