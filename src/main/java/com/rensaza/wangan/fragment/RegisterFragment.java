/*
 * Lets a new user register. The button passes the three text fields to register, which checks them
 * locally in a fixed order and stops at the first failure with a toast. Only input that passes
 * every check reaches userRegister, which calls the user view model and opens LoginFragment on
 * success. The toolbar back button also goes to LoginFragment.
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
import com.rensaza.wangan.databinding.FragmentRegisterBinding;
import com.rensaza.wangan.utils.TextUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterFragment extends BaseFragment {

    FragmentRegisterBinding binding;

    public static RegisterFragment newInstance(){
        Bundle bundle = new Bundle();
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,getLayoutId(),container,false);

        topBar.setTitle("注册");
        btnLeft.setVisibility(View.VISIBLE);

        mActivity.setOnToolBarLeftClickListener(new MainActivity.OnToolBarLeftClickListener() {
            @Override
            public void onBack() {
                addFragment(LoginFragment.newInstance());
            }
        });

        binding.registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                register(binding.etRegisterUserName.getText().toString(),binding.etRegisterPwd.getText().toString(),binding.etRegisterPwdConfirm.getText().toString());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return binding.getRoot();
    }

    /**
     * Checks run in this order: empty name or password, mismatched confirmation, non-letter
     * characters in the name, then the password rule in TextUtil. For example, the name "ab1" with
     * matching passwords fails at the third check.
     */
    public void register(String username,String pwd,String pwdConfirm){
        // pwdConfirm is not tested for emptiness here. An empty confirmation fails the equality
        // check unless pwd is also empty, and this first check already rejects an empty pwd.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)){
            ToastUtils.showShort("用户名或密码不能为空");
            return;
        }
        if (!pwd.equals(pwdConfirm)){
            ToastUtils.showShort("两次输入的密码不相同");
            return;
        }
        // The pattern matches any character outside A–Z and a–z, so a single find() is enough to
        // reject the name. Digits, spaces and non-Latin letters all fail.
        Pattern p = Pattern.compile("[^a-zA-Z]");
        Matcher m = p.matcher(username);
        if (m.find()) {
            ToastUtils.showShort("用户名只能输入英文");
            return;
        }
        // The toast states the expected form (6–12 characters mixing digits and letters); the
        // actual rule lives in TextUtil.
        if (!TextUtil.checkRegisterPassWord(pwd)){
            ToastUtils.showShort("用户密码为6-12位数字与字母混合");
            return;
        }

        userRegister(username,pwd);
    }


    private void userRegister(String username,String pwd){
        userViewModel.register(this,username,pwd).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String data) {
                JSONObject result = JSON.parseObject(data);
                if (result.getString("status").equals("0")){
                    ToastUtils.showShort("注册成功");
                    addFragment(LoginFragment.newInstance());
                }else {
                    // An isExists value of "0" is read as "name taken". A failed status without
                    // that key, or with any other value, gets the generic failure toast.
                    if (result.containsKey("isExists") && result.getString("isExists").equals("0")){
                        ToastUtils.showShort("用户名存在");
                    }else {
                        ToastUtils.showShort("注册失败");
                    }
                }
            }
        });
    }
}
