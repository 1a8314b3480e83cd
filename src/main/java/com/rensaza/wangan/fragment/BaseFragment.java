/*
 * Base class for the app's screens: it binds each fragment to its hosting MainActivity, sets up
 * view models, a progress HUD and an empty view, and turns incoming push or deep-link Intents into
 * navigation. onCreate observes a single shared LiveData of Intents. Each non-null Intent becomes
 * a JSON object, decrypted when needed, and goes to loadPageData, which picks a screen from
 * messageType and the current user's type and then clears the LiveData. onAttach must have run
 * before any navigation, because addFragment and the top-bar fields come from the activity cast
 * there.
 */
package com.rensaza.wangan.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.rensaza.wangan.ConstantValue;
import com.rensaza.wangan.LoadingView;
import com.rensaza.wangan.MainActivity;
import com.rensaza.wangan.R;
import com.rensaza.wangan.ui.staff.ReservationListFragment;
import com.rensaza.wangan.livedata.DataUpdateLiveData;
import com.rensaza.wangan.livedata.UserLiveData;
import com.rensaza.wangan.model.ElevatorReservation;
import com.rensaza.wangan.model.OrdinaryReservation;
import com.rensaza.wangan.model.User;
import com.rensaza.wangan.model.VipReservation;
import com.rensaza.wangan.utils.AES;
import com.rensaza.wangan.viewmodel.ListInfoViewModel;
import com.rensaza.wangan.viewmodel.ReservationFormViewModel;
import com.rensaza.wangan.viewmodel.UserViewModel;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.Serializable;

@NBSInstrumented
public abstract class BaseFragment extends Fragment implements Serializable, LoadingView {
	private static final String TAG = "BaseFragment";
	protected RxPermissions rxPermissions;
	protected SPUtils spUtils;
	protected MainActivity mActivity;
	protected UserViewModel userViewModel;
	protected QMUIEmptyView emptyView;
	protected ReservationFormViewModel formViewModel;
	protected ListInfoViewModel listInfoViewModel;
	protected CommonTabLayout tlBottom;
	protected QMUITopBar topBar;
	protected ImageButton btnLeft;
	protected Button btnRight;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		spUtils = SPUtils.getInstance("myshareprefrences");
		// The user and form view models are scoped to this fragment, so each fragment gets its own
		// instance. The list-info model is scoped to the activity and shared by every fragment
		// inside it.
		userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
		formViewModel = ViewModelProviders.of(this).get(ReservationFormViewModel.class);
		listInfoViewModel = ViewModelProviders.of(getActivity()).get(ListInfoViewModel.class);
		// The HUD is built with the activity and is not cancellable, so the back key does not hide
		// it; only dismissLoading does.
		if (kProgressHUD == null) {
			kProgressHUD = KProgressHUD.create(getActivity())
					   .setCancellable(false);
		}
		emptyView = new QMUIEmptyView(getContext());
		// Every BaseFragment subclass registers this lifecycle-bound observer, so each active
		// fragment receives the same Intent. The null check skips the value that loadPageData
		// writes back after handling a message.
		DataUpdateLiveData.getInstance().observe(this, new Observer<Intent>() {
			@Override
			public void onChanged(@Nullable Intent intent) {
				if (intent == null) {
					return;
				}
				Log.d(TAG, "onChanged() called with: intent = [" + intent + "]");
				JSONObject data = null;

				Bundle extras = intent.getExtras();
				if (extras != null) {
					String message = extras.getString("cn.jpush.android.EXTRA");
					Log.d(TAG, "推送消息：" + message);
					// A push payload is a JSON string. When it has a "k" key, that value is
					// decrypted and the decrypted JSON replaces the whole object.
					if (!TextUtils.isEmpty(message)) {
						data = JSONObject.parseObject(message);
						if (data.containsKey("k")) {
							AES aes = new AES();
							String messageData = aes.decrypt(data.getString("k"));
							data = JSONObject.parseObject(messageData);
						}
					}
				}

				Uri uri = intent.getData();
				// A data URI takes priority: its "extras" query parameter is decrypted and parsed,
				// overwriting any object built from the push extras.
				if (uri != null) {
					String extrasEncrypt = uri.getQueryParameter("extras");

					AES aes = new AES();
					String dataJson = aes.decrypt(extrasEncrypt);
					data = JSON.parseObject(dataJson);
				}

				loadPageData(data);
			}
		});
	}

	private void loadPageData(JSONObject data) {
		// A null object, or one without messageType, returns before the reset at the end, so the
		// Intent stays in the LiveData.
		if (data == null) {
			return;
		}
		Log.d(TAG, "data:" + data);
		if (!data.containsKey("messageType")) {
			return;
		}
		String messageType = data.getString("messageType");

		// The login screen acts only on type "3" (open a URL). Other types return early and stay
		// unconsumed.
		if (this instanceof LoginFragment && !"3".equals(messageType)) {
			return;
		}
		switch (messageType) {
			case "0":
				// getUser() is dereferenced directly, so this branch expects a user to be set in
				// UserLiveData.
				switch (getUser().getUserType()) {
					case ConstantValue.USERTYPE_VISITOR:
						addFragment(UserQueryFragment.newInstance());
						break;
					case ConstantValue.USERTYPE_RECEIPTOR:
						addFragment(QrCodeFragment.newInstance());
						break;
					case ConstantValue.USERTYPE_TARGET:
						// The target and leader branches match. isVip "1" opens target list 0. "0"
						// and "2" open the user's own reservation list when the user's name equals
						// initiator, and otherwise open target list 1 or 2. Example: isVip "2"
						// with initiator equal to the user's name gives ReservationListFragment.
						// Any other isVip value opens nothing.
						if (data.containsKey("isVip") && data.containsKey("initiator")) {
							String isVip = data.getString("isVip");
							String initiator = data.getString("initiator");
							if ("1".equals(isVip)) {
								addFragment(TargetListFragment.newInstance(0));
							} else if ("0".equals(isVip)) {
								if (!StringUtils.isEmpty(getUser().getName()) && getUser().getName().equals(initiator)) {
									addFragment(ReservationListFragment.Companion.newInstance());
								} else {
									addFragment(TargetListFragment.newInstance(1));
								}
							} else if ("2".equals(isVip)) {
								if (!StringUtils.isEmpty(getUser().getName()) && getUser().getName().equals(initiator)) {
									addFragment(ReservationListFragment.Companion.newInstance());
								} else {
									addFragment(TargetListFragment.newInstance(2));
								}
							}
						}
						break;
					case ConstantValue.USERTYPE_LEADER:
						if (data.containsKey("isVip") && data.containsKey("initiator")) {
							String isVip = data.getString("isVip");
							String initiator = data.getString("initiator");
							if ("1".equals(isVip)) {
								addFragment(TargetListFragment.newInstance(0));
							} else if ("0".equals(isVip)) {
								if (!StringUtils.isEmpty(getUser().getName()) && getUser().getName().equals(initiator)) {
									addFragment(ReservationListFragment.Companion.newInstance());
								} else {
									addFragment(TargetListFragment.newInstance(1));
								}
							} else if ("2".equals(isVip)) {
								if (!StringUtils.isEmpty(getUser().getName()) && getUser().getName().equals(initiator)) {
									addFragment(ReservationListFragment.Companion.newInstance());
								} else {
									addFragment(TargetListFragment.newInstance(2));
								}
							}
						}
						break;
				}
				break;
			case "1":
				// The whole message is re-serialized and mapped onto the reservation by field
				// name. Visitors get detail mode 0, targets and leaders get mode 1, and other user
				// types get no screen.
				OrdinaryReservation ordinary = resolveAppointMessage(data.toJSONString());
				switch (getUser().getUserType()) {
					case ConstantValue.USERTYPE_VISITOR:
						addFragment(TargetDetailFragment.newInstance(0, resolveAppointMessage(data.toJSONString())));
						break;
					case ConstantValue.USERTYPE_TARGET:
						addFragment(TargetDetailFragment.newInstance(1, ordinary));
						break;
					case ConstantValue.USERTYPE_LEADER:
						addFragment(TargetDetailFragment.newInstance(1, ordinary));
						break;
				}
				break;
			case "2":
				// Only target and leader users open the VIP detail screen, in mode 1.
				VipReservation vip = resolveVipInvitation(data.toJSONString());
				switch (getUser().getUserType()) {
					case ConstantValue.USERTYPE_TARGET:
						addFragment(VipDetailFragment.newInstance(1, vip));
						break;
					case ConstantValue.USERTYPE_LEADER:
						addFragment(VipDetailFragment.newInstance(1, vip));
						break;
				}
				break;
			case "3":
				if (data.containsKey("url")) {
					String url = data.getString("url");
					// Component and selector are cleared, so the Intent resolves only through the
					// view action, the browsable category and the URL. A message without "url"
					// does nothing.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
				break;
			case "4":
				// Target, leader and user type "4" all open the elevator detail screen in mode 1.
				ElevatorReservation elevator = resolveElevatorInvitation(data.toJSONString());
				switch (getUser().getUserType()) {
					case ConstantValue.USERTYPE_TARGET:
						addFragment(ElevatorDetailFragment.newInstance(1, elevator));
						break;
					case ConstantValue.USERTYPE_LEADER:
						addFragment(ElevatorDetailFragment.newInstance(1, elevator));
						break;
					case "4":
						addFragment(ElevatorDetailFragment.newInstance(1, elevator));
						break;
				}
				break;
		}

		// Resetting to null after a handled message means observers that receive the value later
		// skip it, instead of navigating a second time.
		DataUpdateLiveData.getInstance().setValue(null);
	}

	/**
	 * Each of these three parsers returns an empty default object for an empty string, and
	 * otherwise a fastjson mapping by field name.
	 */
	private ElevatorReservation resolveElevatorInvitation(String json) {
		ElevatorReservation reservation;
		if (!TextUtils.isEmpty(json)) {
			reservation = JSON.parseObject(json, ElevatorReservation.class);
		} else {
			reservation = new ElevatorReservation();
		}
		return reservation;
	}

	private VipReservation resolveVipInvitation(String json) {
		VipReservation reservation;
		if (!TextUtils.isEmpty(json)) {
			reservation = JSON.parseObject(json, VipReservation.class);
		} else {
			reservation = new VipReservation();
		}
		return reservation;
	}

	private OrdinaryReservation resolveAppointMessage(String json) {
		OrdinaryReservation reservation;
		if (!TextUtils.isEmpty(json)) {
			reservation = JSON.parseObject(json, OrdinaryReservation.class);
		} else {
			reservation = new OrdinaryReservation();
		}
		return reservation;
	}

	KProgressHUD kProgressHUD;

	@Override
	public void showLoading(String... hint) {
		// Only the first hint is used, with a default label otherwise. The label is not changed
		// while the HUD is already visible. Example: showLoading("Saving") during an active load
		// keeps the earlier label.
		if (!kProgressHUD.isShowing()) kProgressHUD
				   .setLabel(hint.length > 0 ? hint[0] : "加载中...")
				   .show();
	}

	@Override
	public void dismissLoading() {
		if (kProgressHUD.isShowing()) kProgressHUD.dismiss();
	}

	@Override
	public void showToast(String msg) {
		ToastUtils.showShort(msg);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws if the host is not MainActivity. The permission helper, the buttons, the
		// bottom tabs and the top bar are all borrowed from that activity.
		mActivity = (MainActivity) context;
		rxPermissions = mActivity.rxPermissions;
		btnLeft = mActivity.btnLeft;
		btnRight = mActivity.btnRight;
		tlBottom = mActivity.getBinding().tlBottom;
		topBar = mActivity.topBar;
		// The right button is shared by all screens, so its text is cleared on each attach.
		// Subclasses set it again when they need it.
		btnRight.setText("");

	}

	/**
	 * Navigation goes through the activity's own fragment handling. A null fragment is ignored.
	 */
	protected void addFragment(Fragment childFragment) {
		if (childFragment == null) {
			return;
		}
		mActivity.addFragment(childFragment);
	}

	@LayoutRes
	protected abstract int getLayoutId();

	/**
	 * Replaces content inside this fragment's child fragment manager, so the subclass layout must
	 * contain R.id.fragment_container. isAddStack decides whether back navigation can return to
	 * the previous child.
	 */
	protected void addFragment(BaseFragment childFragment, boolean isAddStack) {
		FragmentUtils.replace(getChildFragmentManager(), childFragment, R.id.fragment_container, isAddStack);
	}

	@Override
	public void onPause() {
		// The tracing session that opens in onStart is closed here, in onPause, with the current
		// visibility.
		NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The HUD is dismissed whenever the fragment stops, so it never stays on screen over
		// another page.
		dismissLoading();
	}

	public User getUser() {
		// Returns whatever UserLiveData holds, which may be null before a user is set.
		return UserLiveData.getInstance().getValue();
	}

	protected void showDialog(String tag, DialogInterface.OnClickListener listener) {
		// tag becomes the dialog title and listener handles the positive (delete) button. The
		// negative button only closes the dialog.
		new AlertDialog.Builder(getContext())
				.setTitle(tag)
				.setPositiveButton("删除", listener)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create().show();
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
		super.onStart();
	}

	/**
	 * Trace unit field kept public for the tracing instrumentation.
	 */
	public NBSTraceUnit _nbs_trace;
}
