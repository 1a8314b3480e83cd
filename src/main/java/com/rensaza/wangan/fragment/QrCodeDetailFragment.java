/*
 * Shows one reservation's QR code and lets the user mark it as scanned. newInstance stores the
 * reservation in the arguments, and onCreate reads it back. onCreateView then uses it to load the
 * code image from the server and to wire the buttons. Confirming sends an isScanned value of "1"
 * through the form view model. On success, as with the cancel button and the toolbar back button,
 * the screen switches to a new QrCodeFragment, which reloads its list from page 1.
 */
package com.rensaza.wangan.fragment;

import android.arch.lifecycle.Observer;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.rensaza.wangan.MainActivity;
import com.rensaza.wangan.R;
import com.rensaza.wangan.BuildConfig;
import com.rensaza.wangan.databinding.FragmentQrcodeDetailBinding;
import com.rensaza.wangan.model.OrdinaryReservation;
import com.rensaza.wangan.model.UpdateIsScannedStatusRequestEntity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class QrCodeDetailFragment extends BaseFragment{

    FragmentQrcodeDetailBinding mBinding;

    /**
     * The serializable "data" entry is the only argument, and onCreate depends on it being
     * present.
     */
    public static QrCodeDetailFragment newInstance(OrdinaryReservation data){
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",data);
        QrCodeDetailFragment fragment = new QrCodeDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qrcode_detail;
    }

    /**
     * Set in onCreate from the arguments. onCreate runs before onCreateView, so the image URL and
     * the button handlers can read it there.
     */
    OrdinaryReservation data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater,getLayoutId(),container,false);

        // These toolbar widgets come from the base class. This screen shows the back button and
        // the bottom tabs, clears the right button's text and sets its own title.
        btnLeft.setVisibility(View.VISIBLE);
        tlBottom.setVisibility(View.VISIBLE);
        btnRight.setText("");
        topBar.setTitle("二维码列表");

        // The activity's back handler is replaced for this screen; pressing back creates a fresh
        // list fragment rather than keeping one.
        mActivity.setOnToolBarLeftClickListener(new MainActivity.OnToolBarLeftClickListener() {
            @Override
            public void onBack() {
                addFragment(QrCodeFragment.newInstance());
            }
        });

        // the timestamp keeps Glide from serving a cached image
        Glide.with(getContext()).load(BuildConfig.SERVER_URL + "portal/webservice/qRCodeEvents.do?id="+data.getAppointmentId()+"&"+System.currentTimeMillis()).into(mBinding.waReceptionistAppointmentQrcodeDetailFragmentQrcodeImg);

        mBinding.invitationComfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                    // Marks this appointment as scanned; navigation waits for the server's reply.
                    updateState(data.getAppointmentId(),"1");
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mBinding.invitationCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                addFragment(QrCodeFragment.newInstance());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return mBinding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (OrdinaryReservation) getArguments().getSerializable("data");
    }

    private void updateState(String id,String state){
        UpdateIsScannedStatusRequestEntity entity = new UpdateIsScannedStatusRequestEntity();
        entity.setId(id);
        entity.setIsScanned(state);

        // The reply observer is tied to this fragment's lifecycle. A status other than "0" keeps
        // the user on this screen so they can press confirm again.
        formViewModel.updateScannerState(this,entity).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String result) {
                JSONObject json = JSON.parseObject(result);
                if (json.getString("status").equals("0")){
                    ToastUtils.showShort("扫描成功");
                    addFragment(QrCodeFragment.newInstance());
                }else {
                    ToastUtils.showShort("扫描失败,请重试");
                }
            }
        });
    }
}
