/*
 * Hosts every screen in one container and routes the shared top bar and bottom tabs to them.
 * onCreate wires the bar buttons to whichever left and right listeners a screen last registered,
 * asks for storage and camera permission, and shows the login screen on a fresh start.
 * setTlBottomIcon later builds the tabs for a user type and records that type, which tabScreen
 * reads to turn a tab position into a new screen for addFragment. Both the launching intent and
 * each later one are posted to DataUpdateLiveData.
 */
package com.rensaza.wangan;

import android.Manifest;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.rensaza.wangan.databinding.ActivityBaseBinding;
import com.rensaza.wangan.fragment.LoginFragment;
import com.rensaza.wangan.fragment.QrCodeFragment;
import com.rensaza.wangan.fragment.TargetListFragment;
import com.rensaza.wangan.fragment.UserQueryFragment;
import com.rensaza.wangan.livedata.DataUpdateLiveData;
import com.rensaza.wangan.ui.staff.ReservationListFragment;
import com.rensaza.wangan.ui.user.MySelfFragment;
import com.rensaza.wangan.ui.user.UserInputFragment;
import com.rensaza.wangan.utils.ApkUpdateUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;

/**
 * The older version's single activity: a top bar, one screen at a time in fragment_container, and
 * bottom tabs that depend on the user type. Screens reach it through fragment.BaseFragment. A push
 * intent or a deep link is handed to the screens through DataUpdateLiveData.
 */
public class MainActivity extends AppCompatActivity {
    public RxPermissions rxPermissions;
    public ImageButton btnLeft;
    public Button btnRight;
    public QMUITopBar topBar;
    public ActivityBaseBinding binding;
    /**
     * Only one listener of each kind is held, so a screen that registers one replaces the previous
     * screen's; until one is set, the button does nothing.
     */
    private OnToolBarLeftClickListener leftListener;
    private OnToolBarRightClickListener rightListener;
    /**
     * Stays empty until setTlBottomIcon runs; tabScreen compares this text with the ConstantValue
     * user-type constants.
     */
    private String userType = "";

    public interface OnToolBarLeftClickListener {
        void onBack();
    }

    public interface OnToolBarRightClickListener {
        void onRightClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_base);
        topBar = binding.topBar;
        btnLeft = topBar.addLeftBackImageButton();
        // The button starts with empty text and a generated id, so its id cannot collide with one
        // from the layout; screens set its text through btnRight.
        btnRight = topBar.addRightTextButton("", View.generateViewId());
        btnLeft.setOnClickListener(v -> {
            if (leftListener != null) leftListener.onBack();
        });
        btnRight.setOnClickListener(v -> {
            if (rightListener != null) rightListener.onRightClick();
        });
        rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new MainActivityConsumer(this));
        binding.tlBottom.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                addFragment(tabScreen(position));
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // On recreation the fragment manager restores the screen that was shown, so the login
        // screen is added only when there is no saved state.
        if (savedInstanceState == null) addFragment(LoginFragment.newInstance());
        // The launching intent is posted as well, so an intent that started the activity reaches
        // the screens the same way as one delivered later to onNewIntent.
        DataUpdateLiveData.getInstance().setValue(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent keeps returning the first intent, so later intents are seen only through this
        // post.
        DataUpdateLiveData.getInstance().setValue(intent);
    }

    public ActivityBaseBinding getBinding() {
        return binding;
    }

    /** Shows the screen in place of the current one; Back then leaves the activity. */
    public void addFragment(Fragment fragment) {
        // commitAllowingStateLoss lets a commit that comes after the state was saved go through
        // without throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    public void setOnToolBarLeftClickListener(OnToolBarLeftClickListener listener) {
        leftListener = listener;
    }

    public void setOnToolBarRightClickListener(OnToolBarRightClickListener listener) {
        rightListener = listener;
    }

    /** Asks the server for a newer version, showing progress on the current screen when it can. */
    public void checkVersion() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A screen that is not a LoadingView gets no update check.
        if (current instanceof LoadingView) new ApkUpdateUtil(this).update((LoadingView) current, true);
    }

    /**
     * The tabs of a user type: visitors (0) enter and query their reservations, reception (3) has
     * the QR code list, type 4 audits only, and the others audit and list their reservations.
     * Every type ends with the profile tab.
     */
    public void setTlBottomIcon(int type) {
        userType = String.valueOf(type);
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        // For example, type 4 gives two tabs, audit and profile, and type 1 gives three: audit,
        // query and profile.
        if (type == 0) {
            tabs.add(new Tab("预约录入", R.drawable.yylrh_1, R.drawable.yylrl_1));
            tabs.add(new Tab("预约查询", R.drawable.yycxh_1, R.drawable.yycxl_1));
        } else if (type == 3) {
            tabs.add(new Tab("二维码列表", R.drawable.yycxh_1, R.drawable.yycxl_1));
        } else {
            tabs.add(new Tab("预约审核", R.drawable.shenhe_sel, R.drawable.shenhe));
            if (type != 4) tabs.add(new Tab("预约查询", R.drawable.yycxh_1, R.drawable.yycxl_1));
        }
        tabs.add(new Tab("我的", R.drawable.woh_1, R.drawable.wol_1));
        binding.tlBottom.setTabData(tabs);
        binding.tlBottom.setCurrentTab(0);
    }

    private Fragment tabScreen(int position) {
        // The profile check comes first and uses the tab count, so the last tab is the profile for
        // every type: with type 4 the count is 2, and position 1 gives MySelfFragment. The other
        // positions must follow the order in which setTlBottomIcon added the tabs.
        if (position == binding.tlBottom.getTabCount() - 1) return MySelfFragment.Companion.newInstance();
        if (ConstantValue.USERTYPE_VISITOR.equals(userType)) return position == 0 ? UserInputFragment.Companion.newInstance() : UserQueryFragment.newInstance();
        if (ConstantValue.USERTYPE_RECEIPTOR.equals(userType)) return QrCodeFragment.newInstance();
        return position == 0 ? TargetListFragment.newInstance(0) : ReservationListFragment.Companion.newInstance();
    }

    /**
     * An immutable title and icon pair that the bottom tab layout reads for each tab.
     */
    private static class Tab implements CustomTabEntity {
        private final String title;
        private final int selectedIcon, unselectedIcon;

        Tab(String title, int selectedIcon, int unselectedIcon) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }
    }
}
