/*
 * Lets the signed-in user set a new password. The form is bound to the User currently held in
 * UserLiveData, and back returns to the ui.user MySelfFragment. The save button validates the
 * three fields before sending an UpdateAppUserInfoRequestEntity through userViewModel. On a status
 * "0" reply the saved auto-login name and password are cleared and the login screen is shown; any
 * other reply shows a failure toast.
 */
package com.rensaza.wangan.fragment;

import android.arch.lifecycle.Observer;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.rensaza.wangan.MainActivity;
import com.rensaza.wangan.R;
import com.rensaza.wangan.ui.user.MySelfFragment;
import com.rensaza.wangan.databinding.FragmentEditBinding;
import com.rensaza.wangan.livedata.UserLiveData;
import com.rensaza.wangan.model.UpdateAppUserInfoRequestEntity;
import com.rensaza.wangan.utils.MD5Util;
import com.rensaza.wangan.utils.TextUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PassWordEditFragment extends BaseFragment {
    FragmentEditBinding binding;

    public static PassWordEditFragment newInstance() {
        Bundle args = new Bundle();
        PassWordEditFragment fragment = new PassWordEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        btnLeft.setVisibility(View.VISIBLE);
        btnRight.setText("");
        topBar.setTitle("修改密码");
        mActivity.setOnToolBarLeftClickListener(new MainActivity.OnToolBarLeftClickListener() {
            @Override
            public void onBack() {
                addFragment(MySelfFragment.Companion.newInstance());
            }
        });
        // The binding gets whatever User login last published in UserLiveData, read once when the
        // view is created.
        binding.setUser(UserLiveData.getInstance().getValue());
        binding.saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Only the two password fields are trimmed; the first field is read as typed.
                String userLoginName = binding.userLoginNameTv.getText().toString();
                String userPass = binding.userPassTv.getText().toString().trim();
                String userConfirmPass = binding.userConfirmPassTv.getText().toString().trim();

                // Checks run in order: any empty field, then a mismatch between the two new
                // passwords, then the TextUtil.checkRegisterPassWord format rule. Only a value
                // passing all three is sent.
                if (TextUtils.isEmpty(userPass)||TextUtils.isEmpty(userConfirmPass)
                        ||TextUtils.isEmpty(userLoginName)){
                    ToastUtils.showShort("密码不能为空");
                } else if (userPass.equals(userConfirmPass)){

                    if (TextUtil.checkRegisterPassWord(userPass)){
                        UpdateAppUserInfoRequestEntity infoRequestEntity = new UpdateAppUserInfoRequestEntity();
                        infoRequestEntity.setUserNewPassword(userPass);
                        // The name sent is the logged-in user's, not the first field. That field's
                        // text goes through MD5Util.encrypt and uppercasing into userPwd.
                        infoRequestEntity.setUserName(getUser().getName());
                        infoRequestEntity.setUserPwd(MD5Util.encrypt(userLoginName).toUpperCase());
                        userViewModel.updateUserInfo(PassWordEditFragment.this, infoRequestEntity).observe(PassWordEditFragment.this, new Observer<String>() {
                            @Override
                            public void onChanged(@Nullable String s) {
                                JSONObject objectValue = JSON.parseObject(s);
                                if (objectValue.getString("status").equals("0")){
                                    // With the saved name and password emptied, a later auto-login
                                    // finds empty credentials and does not log in; the AUTO_LOGIN
                                    // flag itself is left as it was.
                                    spUtils.put("local_user_name","");
                                    spUtils.put("local_password","");
                                    ToastUtils.showShort("密码修改成功");
                                    addFragment(LoginFragment.newInstance());
                                } else {
                                    ToastUtils.showShort("密码修改失败");
                                }
                            }
                        });
                    } else {
                        ToastUtils.showShort("用户密码为6-12位数字与字母混合");
                    }
                } else {
                    ToastUtils.showShort("两次输入的密码不相同");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return binding.getRoot();
    }
    protected int getLayoutId() {
        return R.layout.fragment_edit;
    }
}
