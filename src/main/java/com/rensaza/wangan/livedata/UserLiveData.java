/*
 * Keeps the current User in memory and mirrors it as a JSON string under the key "user" in a named
 * SPUtils store, so it outlives the process. The constructor restores the stored value, and each
 * setValue call either rewrites or removes the stored copy.
 */
package com.rensaza.wangan.livedata;

import android.arch.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.rensaza.wangan.model.User;

public class UserLiveData extends MutableLiveData<User> {
    private SPUtils spUtils = SPUtils.getInstance("myshareprefrences");

    /**
     * Runs once, from the holder. Because LiveData.setValue must run on the main thread, the first
     * getInstance call has to happen there too.
     */
    private UserLiveData(){
        if(spUtils.contains("user")){
            setValue(JSON.parseObject(spUtils.getString("user"),User.class));
        }else {
            setValue(null);
        }
    }

    @Override
    public void setValue(User value) {
        super.setValue(value);
        // Null with a stored entry deletes the key. Any other input, including null when no entry
        // exists, goes to the put branch.
        if(value==null&&spUtils.contains("user")){
            spUtils.remove("user");
        }else{
            spUtils.put("user",JSON.toJSONString(value));
        }
    }

    private static class UserLiveDataInstance{
        private static final UserLiveData INSTANCE = new UserLiveData();
    }

    public static UserLiveData getInstance(){
        return UserLiveDataInstance.INSTANCE;
    }
}
