/*
 * Runs the app's user-related HTTP requests off the main thread and hands each response body back
 * as text through a new MutableLiveData<String> per call. Every method wraps its arguments in a
 * one-item RxJava Observable, sends the request and reads the body on the io scheduler, then
 * switches to the main thread and passes the text to a BaseSimpleCallback bound to the caller's
 * LoadingView. The LiveData is returned at once and empty; it receives a value only when onSuccess
 * runs, so callers must observe it rather than read it. Each call builds its own LiveData and
 * pipeline.
 */
package com.rensaza.wangan.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.blankj.utilcode.util.SPUtils;
import com.rensaza.wangan.BuildConfig;
import com.rensaza.wangan.LoadingView;
import com.rensaza.wangan.model.UpdateAppUserInfoRequestEntity;
import com.rensaza.wangan.utils.BaseSimpleCallback;
import com.rensaza.wangan.utils.HttpUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Response;

public class UserViewModel extends ViewModel {

    private static final String TAG = "UserViewModel";
    SPUtils spUtils = SPUtils.getInstance("myshareprefrences");
    
    /**
     * Bundles both credentials into one array so a single Observable item carries them into the
     * io-thread map, where index 0 is the username and index 1 the password.
     */
    public MutableLiveData<String> register(LoadingView view, String username, String userpw) {
        MutableLiveData<String> data = new MutableLiveData<>();

        Observable.just(new String[]{username, userpw})
                .subscribeOn(Schedulers.io())
                .map(new Function<String[], Response>() {
                    @Override
                    public Response apply(String[] bodys) throws Exception {
                        return HttpUtil.register(bodys[0], bodys[1]);
                    }
                })
                .map(new Function<Response, String>() {
                    @Override
                    public String apply(Response response) throws Exception {
                        // Only a 2xx response has its body read as text; any other status closes
                        // the body so the connection is released, then returns null.
                        if (response.isSuccessful()) {
                            return response.body().string();
                        }
                        response.body().close();
                        // In RxJava 2 a map that returns null signals an error downstream instead
                        // of emitting, so a failed registration never reaches onSuccess and the
                        // LiveData stays empty.
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<String>(view, "开始注册...") {
            // Runs on the main thread because of the observeOn before subscribe, which setValue
            // requires; calling setValue from the io thread would throw.
            @Override
            protected void onSuccess(String result) {
                data.setValue(result);
            }

            @Override
            protected void onFailure(String msg) {

            }
        });

        // Returned before the request finishes, so the caller gets an empty LiveData that is
        // filled later.
        return data;
    }

    /**
     * Sends the given code as a form parameter to a fixed path under BuildConfig.SERVER_URL and
     * delivers the raw response text, without any status check.
     */
    public MutableLiveData<String> authLogin(LoadingView view, String authCode) {
        MutableLiveData<String> data = new MutableLiveData<>();

        Observable.just(authCode).subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String code) throws Exception {

                        // Request, execute and body read happen in one map step on the io thread;
                        // an IOException from execute or string() becomes an error that skips
                        // onSuccess.
                        return OkHttpUtils.post()
                                .addParams("code", code)
                                .url(BuildConfig.SERVER_URL + "cncert/webservice/anXinLogin.do")
                                .build().execute().body().string();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<String>(view, true) {
                    @Override
                    protected void onSuccess(String result) {
                        data.setValue(result);
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }
                });


        return data;
    }

    /**
     * Unlike register, this does not check the HTTP status, so an error page body is delivered to
     * onSuccess just like a normal reply.
     */
    public MutableLiveData<String> login(LoadingView view, String user, String pw, String authId) {
        MutableLiveData<String> data = new MutableLiveData<>();
        Observable.just(new String[]{user, pw, authId})
                .subscribeOn(Schedulers.io())
                .map(new Function<String[], Response>() {
                    @Override
                    public Response apply(String[] beans) throws Exception {
                        // Array order must match the HttpUtil.login parameters: user, password,
                        // then authId.
                        return HttpUtil.login(beans[0], beans[1], beans[2]);
                    }
                })
                .map(new Function<Response, String>() {
                    @Override
                    public String apply(Response response) throws Exception {
                        // string() reads the whole body into memory and closes it; it can be read
                        // only once per response.
                        return response.body().string();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<String>(view, "开始登录...") {
                    @Override
                    protected void onSuccess(String result) {
                        data.setValue(result);
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }
                });

        return data;
    }

    /**
     * Sends a single id through HttpUtil.checkTargetMan and delivers the response text, whatever
     * its status code.
     */
    public MutableLiveData<String> checkTargetMan(LoadingView view, String id) {
        MutableLiveData<String> data = new MutableLiveData<>();
        Observable.just(id).subscribeOn(Schedulers.io())
                .map(new Function<String, Response>() {
                    @Override
                    public Response apply(String check) throws Exception {
                        return HttpUtil.checkTargetMan(check);
                    }
                }).map(new Function<Response, String>() {
            @Override
            public String apply(Response response) throws Exception {
                return response.body().string();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<String>(view, "检查被访人...") {
                    @Override
                    protected void onSuccess(String result) {
                        data.setValue(result);
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }
                });

        return data;
    }

    /**
     * The request entity is passed through unchanged as the Observable item and serialized by
     * HttpUtil.updateUserInfo on the io thread.
     */
    public MutableLiveData<String> updateUserInfo(LoadingView view, UpdateAppUserInfoRequestEntity updateAppUserInfoRequestEntity) {
        MutableLiveData<String> data = new MutableLiveData<>();
        Observable.just(updateAppUserInfoRequestEntity).subscribeOn(Schedulers.io())
                .map(new Function<UpdateAppUserInfoRequestEntity, Response>() {
                    @Override
                    public Response apply(UpdateAppUserInfoRequestEntity bean) throws Exception {
                        return HttpUtil.updateUserInfo(bean);
                    }
                }).map(new Function<Response, String>() {
            @Override
            public String apply(Response response) throws Exception {
                return response.body().string();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<String>(view, "更新用户信息...") {
                    @Override
                    protected void onSuccess(String result) {
                        data.setValue(result);
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }
                });

        return data;
    }
    
    /**
     * Both ids travel in one array, checkManId at index 0 and checkAppId at index 1, matching the
     * argument order of HttpUtil.checkCheckMan.
     */
    public MutableLiveData<String>  checkCheckMan(LoadingView view,String checkManId,String checkAppId){
        MutableLiveData<String> data = new MutableLiveData<>();
        Observable.just(new String[]{checkManId, checkAppId})
                .subscribeOn(Schedulers.io())
                .map(new Function<String[], Response>() {
                    @Override
                    public Response apply(String[] ids) throws Exception {
                        return HttpUtil.checkCheckMan(ids[0], ids[1]);
                    }
                })
                .map(new Function<Response, String>() {
                    @Override
                    public String apply(Response response) throws Exception {
                        return response.body().string();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<String>(view, "检查审核人...") {
                    @Override
                    protected void onSuccess(String result) {
                        data.setValue(result);
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }
                });

        return data;
    }

    /**
     * Submits the message text and the way value in that order to HttpUtil.commitSuggestion; the
     * server reply is passed on as text.
     */
    public MutableLiveData<String> commitSuggestion(LoadingView loadingView, String msg, String way) {
        MutableLiveData<String> data = new MutableLiveData<>();
        Observable.just(new String[]{msg, way})
                .subscribeOn(Schedulers.io())
                .map(new Function<String[], Response>() {
                    @Override
                    public Response apply(String[] strings) throws Exception {
                        return HttpUtil.commitSuggestion(strings[0],strings[1]);
                    }
                })
                .map(new Function<Response, String>() {
                    @Override
                    public String apply(Response response) throws Exception {
                        return response.body().string();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<String>(loadingView, "正在提交...") {
                    @Override
                    protected void onSuccess(String result) {
                        data.setValue(result);
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }
                });

        return data;
    }

    /**
     * Needs no input; the Observable item only starts the chain, and apply ignores it.
     */
    public MutableLiveData<String> checkVersion(LoadingView loadingView) {
        MutableLiveData<String> data = new MutableLiveData<>();
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Response>() {
                    @Override
                    public Response apply(String s) throws Exception {
                        // Plain GET with no parameters against a fixed path on
                        // BuildConfig.SERVER_URL; execute blocks, which is why the step sits after
                        // subscribeOn(io).
                        return OkHttpUtils.get()
                                .url(BuildConfig.SERVER_URL + "cncert/webservice/checkAndroidDownload.do")
                                .build()
                                .execute();
                    }
                })
                .map(new Function<Response, String>() {
                    @Override
                    public String apply(Response response) throws Exception {
                        return response.body().string();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<String>(loadingView, "正在检查...") {
                    @Override
                    protected void onSuccess(String result) {
                        data.setValue(result);
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }
                });
        return data;
    }

    /**
     * Same shape as checkVersion but against a different endpoint and with the callback built from
     * false instead of a message string.
     */
    public MutableLiveData<String> checkVersionNew(LoadingView loadingView) {
        MutableLiveData<String> data = new MutableLiveData<>();
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Response>() {
                    @Override
                    public Response apply(String s) throws Exception {
                        // The response is returned unread here and its body read in the next map,
                        // so a failure in either step ends the chain before onSuccess.
                        return OkHttpUtils.get()
                                .url(BuildConfig.SERVER_URL + "cncert/webservice/getNewVersion.do")
                                .build()
                                .execute();
                    }
                })
                .map(new Function<Response, String>() {
                    @Override
                    public String apply(Response response) throws Exception {
                        return response.body().string();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<String>(loadingView, false) {
                    @Override
                    protected void onSuccess(String result) {
                        data.setValue(result);
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }
                });
        // The caller must observe this LiveData; it stays empty if the request or body read fails.
        return data;
    }

}
