/*
 * A dialog that manages the cars saved under one visitor ID card and lets the user pick some of
 * them. The activity-scoped FellowCarViewModel is the shared state: the fragment observes
 * getAllCar for the list, calls addCar and deleteCar on it, and sets getSelectCar on confirm. One
 * photo adapter serves both car kinds; the radio group decides which of two photo lists it shows,
 * and picking, long-click removal and adding all work on that current list. Photo picking asks for
 * storage permission, opens ImageGridActivity and merges the result in onActivityResult.
 */
package com.rensaza.wangan.fragment;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.rensaza.wangan.R;
import com.rensaza.wangan.adapter.FellowCarAdapter;
import com.rensaza.wangan.adapter.ImagePickerAdapter;
import com.rensaza.wangan.databinding.FragmentCarAddBinding;
import com.rensaza.wangan.model.Car;
import com.rensaza.wangan.model.ImageItem;
import com.rensaza.wangan.utils.TextUtil;
import com.rensaza.wangan.viewmodel.FellowCarViewModel;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cars saved for one visitor ID card. An ordinary car is added with its plate, its vehicle
 * identification code and photos; a special vehicle with its type, its count and photos. Swiping
 * deletes a car; the checked ones go to FellowCarViewModel.getSelectCar() of the activity.
 */
public class AddCarFragment extends DialogFragment {
    private static final String VISITOR_ID_CARD = "visitor_id_card";
    /**
     * Most photos per car; openImagePicker subtracts the photos already chosen from this.
     */
    private static final int MAX_PHOTOS = 3;
    private static final int REQUEST_PICK = 100;
    /**
     * Set in onCreateView; every listener and helper reads views through it, so none may run
     * before that.
     */
    FragmentCarAddBinding binding;
    ImagePickerAdapter adapter;
    FellowCarAdapter mAdapter;
    /**
     * Each car kind keeps its own photos, so switching kinds does not lose the other kind's
     * choices.
     */
    List<ImageItem> selOrdinaryCarImageList = new ArrayList<>();
    List<ImageItem> selSpecialCarImageList = new ArrayList<>();
    RxPermissions rxPermissions;
    FellowCarViewModel fellowCarViewModel;
    String visitorIdCard;

    public static AddCarFragment newInstance(String visitorIdCard) {
        Bundle args = new Bundle();
        args.putString(VISITOR_ID_CARD, visitorIdCard);
        AddCarFragment fragment = new AddCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCarAddBinding.inflate(inflater, container, false);
        // Requires creation through newInstance, since getArguments() is null otherwise and this
        // call throws.
        visitorIdCard = getArguments().getString(VISITOR_ID_CARD);
        rxPermissions = new RxPermissions(getActivity());
        // Scoped to the activity, so the list set on getSelectCar at confirm is reachable after
        // this dialog is dismissed.
        fellowCarViewModel = ViewModelProviders.of(getActivity()).get(FellowCarViewModel.class);
        // The spinner offers the special vehicle types; addCar takes its selected item as the
        // type.
        ArrayAdapter<String> types = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.carType));
        binding.spinnerCar.setAdapter(types);

        // Starts on the ordinary list to match the radio button checked below;
        // CarTypeChangeListener swaps the list later.
        adapter = new ImagePickerAdapter(getContext(), selOrdinaryCarImageList, MAX_PHOTOS);
        binding.rvCarPhoto.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.rvCarPhoto.setAdapter(adapter);
        adapter.setOnItemLongClickListener(new PhotoLongClickListener(this));
        adapter.setOnItemClickListener(new PhotoClickListener(this));

        mAdapter = new FellowCarAdapter(true);
        binding.rvCar.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvCar.setSwipeMenuCreator(new DeleteMenuCreator(this));
        binding.rvCar.setSwipeMenuItemClickListener(new DeleteMenuClickListener(this));
        binding.rvCar.setAdapter(mAdapter);
        // Observed with this fragment as lifecycle owner; addCar and removeCar call getAllCar
        // again and ignore what it returns.
        fellowCarViewModel.getAllCar(visitorIdCard).observe(this, new CarListObserver(this));
        mAdapter.setOnItemChildClickListener(new CheckClickListener(this));
        binding.rgCar.setOnCheckedChangeListener(new CarTypeChangeListener(this));
        // The change listener is registered first, so checking here can update labels and photos.
        // The direct setRadioGroupStyle call below sets the labels even if the button was already
        // checked and no change event fires.
        binding.rbOrdinaryCar.setChecked(true);
        setRadioGroupStyle(R.id.rb_ordinary_car);
        binding.btnAdd.setOnClickListener(v -> addCar());
        binding.btnConfirm.setOnClickListener(v -> {
            // Gathers checked cars in the order the adapter shows them; an empty result is set
            // just the same.
            List<Car> selected = new ArrayList<>();
            for (Car car : mAdapter.getData()) {
                if (car.isCheck()) selected.add(car);
            }
            fellowCarViewModel.getSelectCar().setValue(selected);
            dismiss();
        });
        return binding.getRoot();
    }

    /** Ordinary cars are entered by plate and identification code, special vehicles by type and count. */
    void setRadioGroupStyle(int checkedId) {
        // Any id other than the ordinary button is styled as a special vehicle.
        boolean ordinary = checkedId == R.id.rb_ordinary_car;
        binding.tv01.setText(ordinary ? "车牌号码：" : "特种车辆类型：");
        binding.tv02.setText(ordinary ? "车辆识别代号：" : "特种车辆数量：");
        // The plate field and the type spinner take turns in the first row; the second field is
        // shared and holds either the identification code or the count.
        binding.etCarTop.setVisibility(ordinary ? View.VISIBLE : View.GONE);
        binding.spinnerCar.setVisibility(ordinary ? View.GONE : View.VISIBLE);
    }

    void openImagePicker() {
        List<ImageItem> current = binding.rbOrdinaryCar.isChecked() ? selOrdinaryCarImageList : selSpecialCarImageList;
        // Lets the picker return only the free slots: with one photo already chosen, the limit is
        // 3 − 1 = 2.
        ImagePicker.getInstance().setSelectLimit(MAX_PHOTOS - current.size());
        startActivityForResult(new Intent(getContext(), ImageGridActivity.class), REQUEST_PICK);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick (any result code but RESULT_CODE_ITEMS) and a null
        // intent are ignored.
        if (requestCode != REQUEST_PICK || resultCode != ImagePicker.RESULT_CODE_ITEMS || data == null) return;
        // Converts the library's items into the app's ImageItem, copying only the path, and
        // appends them to the current kind's list.
        List<com.lzy.imagepicker.bean.ImageItem> picked = (List<com.lzy.imagepicker.bean.ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        List<ImageItem> current = binding.rbOrdinaryCar.isChecked() ? selOrdinaryCarImageList : selSpecialCarImageList;
        for (com.lzy.imagepicker.bean.ImageItem item : picked) {
            ImageItem photo = new ImageItem();
            photo.path = item.path;
            current.add(photo);
        }
        adapter.setImages(current);
    }

    private void addCar() {
        boolean ordinary = binding.rbOrdinaryCar.isChecked();
        // Ordinary: the plate, trimmed and upper-cased, so a lowercase entry is saved in capitals.
        // Special: the selected type string from the spinner.
        String top = ordinary ? binding.etCarTop.getText().toString().trim().toUpperCase() : (String) binding.spinnerCar.getSelectedItem();
        String bottom = binding.etCarBottom.getText().toString().trim();
        List<ImageItem> images = ordinary ? selOrdinaryCarImageList : selSpecialCarImageList;
        // Checks run in order: the plate (ordinary only), then a non-empty second field, then at
        // least one photo. The first failure shows a toast and nothing is saved.
        if (ordinary && !TextUtil.checkIsLicensePlateNumber(top)) {
            ToastUtils.showShort("车牌号不正确");
        } else if (TextUtil.isEmpty(bottom)) {
            ToastUtils.showShort(ordinary ? "请填写车辆识别代号" : "请填写特种车辆数量");
        } else if (images.isEmpty()) {
            ToastUtils.showShort("请添加车辆照片");
        } else {
            Car car = new Car();
            // The plate or special type goes in carNO, the code or count in carAllowNO, and
            // carType is 0 for ordinary and 1 for special.
            car.setCarNO(top);
            car.setCarAllowNO(bottom);
            car.setCarType(ordinary ? 0 : 1);
            // A copy, because the same list is cleared just below; passing it directly would leave
            // the saved car with no photos.
            car.setImageItems(new ArrayList<>(images));
            fellowCarViewModel.addCar(visitorIdCard, car);
            // Only the current kind's photos are cleared; the other kind keeps its list.
            images.clear();
            adapter.setImages(images);
            // Clears the plate field even for a special vehicle, where it is hidden.
            binding.etCarTop.setText("");
            binding.etCarBottom.setText("");
            fellowCarViewModel.getAllCar(visitorIdCard);
        }
    }

    void removeCar(BaseQuickAdapter adapter, Car car) {
        // Deletes through the view model, then calls getAllCar again as addCar does.
        fellowCarViewModel.deleteCar(visitorIdCard, car);
        fellowCarViewModel.getAllCar(visitorIdCard);
    }

    /** The confirm button works only while at least one car is checked. */
    void updateBtnOkStyle(BaseQuickAdapter adapter) {
        boolean anyChecked = false;
        // Each item is cast to Car; an empty list leaves anyChecked false and disables the button.
        // Checks of false then true give true.
        for (Object item : adapter.getData()) {
            anyChecked |= ((Car) item).isCheck();
        }
        binding.btnConfirm.setEnabled(anyChecked);
    }

    class PhotoLongClickListener implements ImagePickerAdapter.OnRecyclerViewItemLongClickListener {
        final AddCarFragment fragment;

        PhotoLongClickListener(AddCarFragment fragment) {
            this.fragment = fragment;
        }

        public void onItemLongClick(View view, int position) {
            // The adapter's add tile cannot be removed.
            if (position != ImagePickerAdapter.IMAGE_ITEM_ADD) {
                // Removes from the list of the checked kind only when the position is in range;
                // with 2 photos, position 2 does nothing.
                if (this.fragment.binding.rbOrdinaryCar.isChecked() && this.fragment.selOrdinaryCarImageList.size() > position) {
                    this.fragment.selOrdinaryCarImageList.remove(position);
                    this.fragment.adapter.setImages(this.fragment.selOrdinaryCarImageList);
                } else if (this.fragment.binding.rbSpecialCar.isChecked() && this.fragment.selSpecialCarImageList.size() > position) {
                    this.fragment.selSpecialCarImageList.remove(position);
                    this.fragment.adapter.setImages(this.fragment.selSpecialCarImageList);
                }
            }
        }
    }

    class PhotoClickListener implements ImagePickerAdapter.OnRecyclerViewItemClickListener {
        final AddCarFragment fragment;

        PhotoClickListener(AddCarFragment fragment) {
            this.fragment = fragment;
        }

        public void onItemClick(View view, int position) {
            // Asks for storage permission on each click, whatever the position; the picker opens
            // only when the permission is granted.
            this.fragment.rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new StoragePermissionConsumer(this));
        }
    }

    class StoragePermissionConsumer implements Consumer<Boolean> {
        final PhotoClickListener clickListener;

        StoragePermissionConsumer(PhotoClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void accept(Boolean granted) throws Exception {
            if (granted) {
                this.clickListener.fragment.openImagePicker();
            } else {
                ToastUtils.showShort("权限被拒绝");
            }
        }
    }

    class DeleteMenuCreator implements SwipeMenuCreator {
        final AddCarFragment fragment;

        DeleteMenuCreator(AddCarFragment fragment) {
            this.fragment = fragment;
        }

        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // One red, full-height, 50 dp item labelled 删除 on the right side of every row.
            rightMenu.addMenuItem(new SwipeMenuItem(this.fragment.getContext()).setHeight(ViewGroup.LayoutParams.MATCH_PARENT).setBackgroundColor(Color.RED).setWidth(SizeUtils.dp2px(50.0f)).setTextColor(Color.WHITE).setText("删除"));
        }
    }

    class DeleteMenuClickListener implements SwipeMenuItemClickListener {
        final AddCarFragment fragment;

        DeleteMenuClickListener(AddCarFragment fragment) {
            this.fragment = fragment;
        }

        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Maps the swiped row's adapter position back to its Car and deletes it.
            this.fragment.removeCar(this.fragment.mAdapter, this.fragment.mAdapter.getItem(menuBridge.getAdapterPosition()));
        }
    }

    class CarListObserver implements Observer<List<Car>> {
        final AddCarFragment fragment;

        CarListObserver(AddCarFragment fragment) {
            this.fragment = fragment;
        }

        public void onChanged(@Nullable List<Car> cars) {
            if (cars != null) {
                // Reverses the received list in place, so rows appear in the opposite of the order
                // the view model gives.
                Collections.reverse(cars);
                // Closes any open swipe menu before the rows are replaced, so no menu stays open
                // over a different car.
                this.fragment.binding.rvCar.smoothCloseMenu();
                this.fragment.mAdapter.setNewData(cars);
                // New data may change which cars are checked, so the confirm button's state is
                // worked out again.
                this.fragment.updateBtnOkStyle(this.fragment.mAdapter);
            }
        }
    }

    class CheckClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        final AddCarFragment fragment;

        CheckClickListener(AddCarFragment fragment) {
            this.fragment = fragment;
        }

        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Any child click in a row re-runs the checked-car count that enables or disables
            // confirm.
            this.fragment.updateBtnOkStyle(this.fragment.mAdapter);
        }
    }

    class CarTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
        final AddCarFragment fragment;

        CarTypeChangeListener(AddCarFragment fragment) {
            this.fragment = fragment;
        }

        public void onCheckedChanged(RadioGroup group, int checkedId) {
            this.fragment.setRadioGroupStyle(checkedId);
            // Shows the photo list of the kind just chosen, so each kind's photos appear only
            // under its own button.
            if (checkedId == R.id.rb_ordinary_car) {
                this.fragment.adapter.setImages(this.fragment.selOrdinaryCarImageList);
            } else if (checkedId == R.id.rb_special_car) {
                this.fragment.adapter.setImages(this.fragment.selSpecialCarImageList);
            }
        }
    }
}
