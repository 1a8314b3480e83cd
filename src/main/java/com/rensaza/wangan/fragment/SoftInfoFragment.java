/*
 * Shows the software description page from the server in a WebView. On creation it sets the
 * toolbar title, clears the right button and shows back, which opens MySelfFragment.
 */
package com.rensaza.wangan.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensaza.wangan.MainActivity;
import com.rensaza.wangan.R;
import com.rensaza.wangan.BuildConfig;
import com.rensaza.wangan.ui.user.MySelfFragment;
import com.rensaza.wangan.databinding.FragmentSoftInfoBinding;

public class SoftInfoFragment extends BaseFragment {


    FragmentSoftInfoBinding binding;

    public static SoftInfoFragment newInstance(){
        Bundle bundle = new Bundle();
        SoftInfoFragment fragment = new SoftInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_soft_info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,getLayoutId(),container,false);

        topBar.setTitle("软件说明");
        btnRight.setText("");
        btnLeft.setVisibility(View.VISIBLE);

        // Built on BuildConfig.SERVER_URL, so the page follows the build's server setting, as the
        // QR image in QrCodeDetailFragment does.
        binding.webview.loadUrl(BuildConfig.SERVER_URL + "portal/softwaredesc.html");

        mActivity.setOnToolBarLeftClickListener(new MainActivity.OnToolBarLeftClickListener() {
            @Override
            public void onBack() {
                addFragment(MySelfFragment.Companion.newInstance());
            }
        });
        return binding.getRoot();
    }

}
