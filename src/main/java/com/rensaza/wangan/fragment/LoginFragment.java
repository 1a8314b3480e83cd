/*
 * Signs a user in, either with a typed name and password or through the IWWAPI authorization SDK,
 * then routes them to a screen chosen by their user type. Both paths end in dealWithUserInfo,
 * which parses the server JSON and publishes the User. It also sets alias and tags through
 * setAlias and persists auto-login data. onCreateView must run first: it creates and registers the
 * SDK handle, captures the context that setAlias uses, and may start an auto-login from saved
 * credentials. The autoLogin field is shared between the checkbox listener and dealWithUserInfo.
 */
package com.rensaza.wangan.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.rensaza.wangan.ConstantValue;
import com.rensaza.wangan.R;
import com.rensaza.wangan.databinding.FragmentMainBinding;
import com.rensaza.wangan.livedata.DataUpdateLiveData;
import com.rensaza.wangan.livedata.UserLiveData;
import com.rensaza.wangan.model.User;
import com.rensaza.wangan.utils.MD5Util;
import com.rensaza.wangan.receiver.TagAliasOperatorHelper;
import com.rensaza.wangan.ui.user.UserInputFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

import java.util.HashSet;
import java.util.Set;

public class LoginFragment extends BaseFragment {
    FragmentMainBinding binding;
    private static final String TAG = "LoginFragment";
    /**
     * SCHEMA is both registered with the SDK in onCreateView and sent in every auth request, so
     * the two uses must agree.
     */
    private static String SCHEMA = "<WWAUTH_SCHEMA>";
    private static String CORPID = "<CORP_ID>";
    private static String AGENTID = "<AGENT_ID>";
    IWWAPI iwwapi;
    String userName, password;
    /**
     * Starts from the saved AUTO_LOGIN flag and then follows the checkbox; dealWithUserInfo reads
     * it after a successful login to decide what to save.
     */
    private boolean autoLogin;
    Context context;

    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Needs iwwapi created and registered by onCreateView. The handler runs when the SDK replies.
     * Only an ERR_OK response has its code exchanged for user info through
     * userViewModel.authLogin. Cancel and fail show toasts, and other error codes are ignored.
     */
    private void authLogin() {
        // 1. 构造请求
        WWAuthMessage.Req authReq = new WWAuthMessage.Req();
        authReq.sch = SCHEMA;
        authReq.appId = CORPID;
        authReq.agentId = AGENTID;

        // 2. 发送请求
        iwwapi.sendMessage(authReq, new IWWAPIEventHandler() {
            @Override
            public void handleResp(BaseMessage baseResp) {
                if (baseResp instanceof WWAuthMessage.Resp) {
                    WWAuthMessage.Resp authResp = (WWAuthMessage.Resp) baseResp;
                    Log.d("MainActivity", "schema:" + authResp.schema);
                    Log.d("MainActivity", "state:" + authResp.state);
                    if (authResp.errCode == WWAuthMessage.ERR_CANCEL) {
                        // 取消授权
                        Toast.makeText(mActivity, "登陆取消", Toast.LENGTH_SHORT).show();
                    } else if (authResp.errCode == WWAuthMessage.ERR_FAIL) {
                        // 授权失败
                        Toast.makeText(mActivity, "登陆失败", Toast.LENGTH_SHORT).show();
                    } else if (authResp.errCode == WWAuthMessage.ERR_OK) {
                        // 授权成功，正常结束做相应业务
                        userViewModel.authLogin(LoginFragment.this, authResp.code).observe(LoginFragment.this, new Observer<String>() {
                            @Override
                            public void onChanged(@Nullable String s) {
                                Log.d(TAG, "onChanged() called with: s = [" + s + "]");
                                // No credentials are passed here, so dealWithUserInfo takes the
                                // name from the response and uses an empty password.
                                dealWithUserInfo(s);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        topBar.setTitle("登录");
        tlBottom.setVisibility(View.GONE);
        btnLeft.setVisibility(View.GONE);
        iwwapi = WWAPIFactory.createWWAPI(getContext());
        iwwapi.registerApp(SCHEMA);
        userName = spUtils.getString("local_user_name", "");
        password = spUtils.getString("local_password", "");
        context = getContext();
        binding.btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                addFragment(RegisterFragment.newInstance());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //普通登录
        binding.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // These locals shadow the fields of the same name, so typed values reach
                // preferences only through dealWithUserInfo after a successful login.
                String userName = binding.etLoginUsername.getText().toString().trim();
                String passWord = binding.etLoginPassword.getText().toString().trim();
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) {
                    ToastUtils.showShort("用户名或密码不能为空");
                } else {
                    userLogin(userName, passWord);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //企业微信授权登录
        binding.btnAuthLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                authLogin();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Auto-login runs only when the flag is set and both a saved name and a saved password
        // exist. In every other case null is published to DataUpdateLiveData instead of starting a
        // request.
        autoLogin = spUtils.getBoolean("AUTO_LOGIN", false);
        binding.cbLoginAutologin.setChecked(autoLogin);
        if (autoLogin) {
            binding.etLoginPassword.setText(password);
            binding.etLoginUsername.setText(userName);
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                userLogin(userName, password);
            } else {
                DataUpdateLiveData.getInstance().setValue(null);
            }
        } else {
            DataUpdateLiveData.getInstance().setValue(null);
        }

        // The listener is attached after setChecked, so restoring the saved state does not trigger
        // it. Later toggles only change the field; the preference is written after the next
        // successful login.
        binding.cbLoginAutologin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                autoLogin = b;
            }
        });
        return binding.getRoot();
    }

    /**
     * Handles the JSON from both login paths; params optionally carries the name, then the
     * password. On status "0" it stores weizhi, build and userName in preferences, builds a User
     * and publishes it to UserLiveData. It then sets alias and tags, opens the screen for the user
     * type, saves the auto-login state and sets the bottom-bar icons. Otherwise it shows errorMsg
     * and publishes null to DataUpdateLiveData.
     */
    private void dealWithUserInfo(String json, String... params) {
        JSONObject info = JSON.parseObject(json);
        if ("0".equals(info.getString("status"))) {
            spUtils.put("weizhi", info.getJSONArray("weizhi").toJSONString());
            spUtils.put("build", info.getString("build"));
            spUtils.put("userCheckList", info.getString("userName"));
            // Example: password login passes (name, pwd), so both values come from params. Auth
            // login passes none, so the name comes from the response and the password is "". A
            // saved auto-login then finds an empty password and does not log in.
            String actUserName = params.length > 0 ? params[0] : info.getString("userName");
            String actUserPass = params.length > 1 ? params[1] : "";
            User sUser = new User();
            sUser.setName(actUserName);
            sUser.setUserType(info.getString("userType"));
            sUser.setPassWord(actUserPass);
            sUser.setUserCheck(info.getString("userCheck") == null ? "" : info.getString("userCheck"));
            UserLiveData.getInstance().setValue(sUser);
            // The switch compares strings, so the case labels must be compile-time String
            // constants. Visitors get alias type 0 with the plain name; receptors get type 3 with
            // the uppercase MD5 hex of the name.
            switch (sUser.getUserType()) {
                case ConstantValue.USERTYPE_VISITOR:
                    setAlias(context, 0, actUserName);
                    addFragment(UserInputFragment.Companion.newInstance());
                    break;
                case ConstantValue.USERTYPE_RECEIPTOR:
                    setAlias(context, 3, MD5Util.md5Hex(actUserName).toUpperCase());
                    addFragment(QrCodeFragment.newInstance());
                    break;
                default:
                    // Every other type must be a numeric string, since Integer.parseInt throws
                    // NumberFormatException otherwise; for example "2" yields the tag USER_LED.
                    setAlias(context, Integer.parseInt(sUser.getUserType()), MD5Util.md5Hex(actUserName).toUpperCase());
                    addFragment(TargetListFragment.newInstance(0));
                    break;
            }

            // When auto-login is off only the flag is reset; any name and password saved earlier
            // stay in preferences.
            if (autoLogin){
                spUtils.put("AUTO_LOGIN", true);
                spUtils.put("local_user_name", actUserName);
                spUtils.put("local_password", actUserPass);
            } else {
                spUtils.put("AUTO_LOGIN", false);
            }
            mActivity.setTlBottomIcon(Integer.parseInt(sUser.getUserType()));
        } else {
            ToastUtils.showShort(info.getString("errorMsg"));
            DataUpdateLiveData.getInstance().setValue(null);
        }
    }

    /**
     * Also used by auto-login. The raw password and a null fourth argument go to
     * userViewModel.login, and the same name and password are handed on to dealWithUserInfo as
     * params.
     */
    public void userLogin(final String userName, final String pwd) {
        userViewModel.login(LoginFragment.this, userName, pwd, null).observe(LoginFragment.this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                dealWithUserInfo(s, userName, pwd);
            }
        });
    }

    /**
     * Builds the tag set from userType and asks TagAliasOperatorHelper to set both alias and tags,
     * using the application context of the given context.
     */
    private void setAlias(Context context, int userType, String userName) {
        Set<String> set = new HashSet<>();
        generateTagsByUserType(userType, set);
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.setAction(TagAliasOperatorHelper.ACTION_SET);
        tagAliasBean.setAlias(userName);
        tagAliasBean.setTags(set);
        tagAliasBean.setAliasAction(true);
        TagAliasOperatorHelper.getInstance().handleAction(context.getApplicationContext(), 1, tagAliasBean);
    }

    /**
     * Maps 0 to GUEST, 1 to USER, 2 to USER_LED and 3 to USER_SECURITY. Any other value, or a null
     * set, adds nothing, so the alias is then set with an empty tag set.
     */
    private void generateTagsByUserType(int userType, Set<String> tags) {

        switch (userType) {
            case 0:
                if (tags != null) {
                    tags.add("GUEST");
                }
                break;
            case 1:
                if (tags != null) {
                    tags.add("USER");
                }
                break;
            case 2:
                if (tags != null) {
                    tags.add("USER_LED");
                }
                break;
            case 3:
                if (tags != null) {
                    tags.add("USER_SECURITY");
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }


}
