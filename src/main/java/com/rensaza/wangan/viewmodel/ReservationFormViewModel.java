/*
 * Each method sends one reservation request through HttpUtil, then turns the response into a
 * string, list or count array. Work starts on the io scheduler, where the blocking call and body
 * read happen, and observeOn then moves delivery to the main thread. Results go through a
 * BaseSimpleCallback into a new LiveData that the method returns before the request completes. The
 * class holds no state, so calls are independent and may run in any order.
 */
package com.rensaza.wangan.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rensaza.wangan.LoadingView;
import com.rensaza.wangan.model.AppointmentInfoRequestEntity;
import com.rensaza.wangan.model.ElevatorReservation;
import com.rensaza.wangan.model.OrdinaryReservation;
import com.rensaza.wangan.model.UpdateIsScannedStatusRequestEntity;
import com.rensaza.wangan.model.UpdateReservationStatusRequestEntity;
import com.rensaza.wangan.model.VipInvitationInfoRequestEntity;
import com.rensaza.wangan.model.VipReservation;
import com.rensaza.wangan.utils.BaseSimpleCallback;
import com.rensaza.wangan.utils.HttpUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.Response;

public class ReservationFormViewModel extends ViewModel {

    /**
     * Sends the scanned-state update and posts the raw response text unparsed; callers interpret
     * it.
     */
    public MutableLiveData<String> updateScannerState(LoadingView loadingView, UpdateIsScannedStatusRequestEntity entity) {
        MutableLiveData<String> data = new MutableLiveData<>();
        Observable.just(entity)
                .subscribeOn(Schedulers.io())
                .map(new Function<UpdateIsScannedStatusRequestEntity, Response>() {
                    @Override
                    public Response apply(UpdateIsScannedStatusRequestEntity requestEntity) throws Exception {
                        // The blocking HttpUtil call runs on the io thread chosen by subscribeOn
                        // above.
                        return HttpUtil.updateScannerState(requestEntity);
                    }
                })
                .map(new Function<Response, String>() {
                    @Override
                    public String apply(Response response) throws Exception {
                        // The body is read on the io thread because it still does network I/O; it
                        // can be consumed once only.
                        return response.body().string();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<String>(loadingView, "更新扫描状态") {
                    @Override
                    protected void onSuccess(String s) {
                        // Runs on the main thread because of observeOn, which setValue requires.
                        data.setValue(s);
                    }

                    // Failures post nothing, so the returned LiveData stays empty.
                    @Override
                    protected void onFailure(String message) {

                    }
                });
        return data;
    }

    /**
     * Posts the raw response text of the delay check for the given case and start time.
     */
    public MutableLiveData<String> checkIfDelay(LoadingView loadingView, String caseId, String startTime) {
        MutableLiveData<String> data = new MutableLiveData<>();
        // Both arguments travel in one array; index 0 is caseId and index 1 is startTime, matching
        // the order read below.
        Observable.just(new String[]{caseId, startTime})
                .subscribeOn(Schedulers.io())
                .map(new Function<String[], Response>() {
                    @Override
                    public Response apply(String[] strings) throws Exception {
                        return HttpUtil.checkIfDelay(strings[0], strings[1]);
                    }
                })
                .map(new Function<Response, String>() {
                    @Override
                    public String apply(Response response) throws Exception {
                        return response.body().string();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<String>(loadingView, "检查是否加班...") {
                    @Override
                    protected void onSuccess(String s) {
                        data.setValue(s);
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
        return data;
    }

    /**
     * Submits an ordinary appointment and posts the server's raw reply text.
     */
    public MutableLiveData<String> commitAppointmentData(LoadingView loadingView, AppointmentInfoRequestEntity entity) {
        MutableLiveData<String> data = new MutableLiveData<>();
        Observable.just(entity)
                .subscribeOn(Schedulers.io())
                .map(new Function<AppointmentInfoRequestEntity, Response>() {
                    @Override
                    public Response apply(AppointmentInfoRequestEntity result) throws Exception {
                        return HttpUtil.commitAppointmentData(result);
                    }
                })
                .map(new Function<Response, String>() {
                    @Override
                    public String apply(Response response) throws Exception {
                        return response.body().string();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<String>(loadingView, "提交预约单...") {
                    @Override
                    protected void onSuccess(String s) {
                        data.setValue(s);
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
        return data;
    }

    /**
     * Same flow as commitAppointmentData, but for a VIP invitation entity sent through its own
     * HttpUtil call.
     */
    public MutableLiveData<String> commitVipAppointmentData(LoadingView loadingView, VipInvitationInfoRequestEntity entity) {
        MutableLiveData<String> data = new MutableLiveData<>();
        Observable.just(entity)
                .subscribeOn(Schedulers.io())
                .map(new Function<VipInvitationInfoRequestEntity, Response>() {
                    @Override
                    public Response apply(VipInvitationInfoRequestEntity result) throws Exception {
                        return HttpUtil.commitVipAppointmentData(result);
                    }
                })
                .map(new Function<Response, String>() {
                    @Override
                    public String apply(Response response) throws Exception {
                        return response.body().string();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<String>(loadingView, "提交预约单...") {
                    @Override
                    protected void onSuccess(String s) {
                        data.setValue(s);
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
        return data;
    }

    /**
     * Same flow again for an elevator reservation; the reply text is posted unparsed.
     */
    public MutableLiveData<String> commitElevAppointmentData(LoadingView loadingView, ElevatorReservation entity) {
        MutableLiveData<String> data = new MutableLiveData<>();
        Observable.just(entity)
                .subscribeOn(Schedulers.io())
                .map(new Function<ElevatorReservation, Response>() {
                    @Override
                    public Response apply(ElevatorReservation reservation) throws Exception {
                        return HttpUtil.commitElevatorAppointmentData(reservation);
                    }
                })
                .map(new Function<Response, String>() {
                    @Override
                    public String apply(Response response) throws Exception {
                        return response.body().string();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<String>(loadingView, "提交预约单...") {
                    @Override
                    protected void onSuccess(String s) {
                        data.setValue(s);
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
        return data;
    }

    /**
     * Fetches ordinary reservations and posts them as typed objects.
     */
    public MutableLiveData<List<OrdinaryReservation>> getAppointmentList(LoadingView loadingView, String caseId, String queryType, String time, String scanType) {
        MutableLiveData<List<OrdinaryReservation>> data = new MutableLiveData<>();
        // The four parameters are packed in this order and unpacked by index below, so reordering
        // either side swaps the request fields.
        Observable.just(new String[]{caseId, queryType, time, scanType})
                .subscribeOn(Schedulers.io())
                .map(new Function<String[], Response>() {
                    @Override
                    public Response apply(String[] strings) throws Exception {
                        return HttpUtil.getVisitorDataSync(strings[0], strings[1], strings[2], strings[3]);
                    }
                })
                .map(new Function<Response, List<OrdinaryReservation>>() {
                    @Override
                    public List<OrdinaryReservation> apply(Response response) throws Exception {
                        // Parsing happens on the io thread, so the main thread gets ready-made
                        // objects.
                        JSONObject jsonObject = JSON.parseObject(response.body().string());
                        // Only status "0" is treated as success; any other status yields no list.
                        if (jsonObject.getString("status").equals("0")) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            // The data array is written back to JSON text so fastjson can bind
                            // each element to OrdinaryReservation.
                            List<OrdinaryReservation> objects = JSON.parseArray(data.toJSONString(), OrdinaryReservation.class);
                            return objects;
                        } else
                            return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<List<OrdinaryReservation>>(loadingView, false) {
                    @Override
                    protected void onSuccess(List<OrdinaryReservation> visitorReservations) {
                        data.setValue(visitorReservations);
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
        return data;
    }

    /**
     * Same as getAppointmentList, but fetches elevator reservations and binds them to
     * ElevatorReservation.
     */
    public MutableLiveData<List<ElevatorReservation>> getElevatorAppointmentList(LoadingView loadingView, String caseId, String queryType, String time, String scanType) {
        MutableLiveData<List<ElevatorReservation>> data = new MutableLiveData<>();
        Observable.just(new String[]{caseId, queryType, time, scanType})
                .subscribeOn(Schedulers.io())
                .map(new Function<String[], Response>() {
                    @Override
                    public Response apply(String[] strings) throws Exception {
                        return HttpUtil.getElevatorDataSync(strings[0], strings[1], strings[2], strings[3]);
                    }
                })
                .map(new Function<Response, List<ElevatorReservation>>() {
                    @Override
                    public List<ElevatorReservation> apply(Response response) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(response.body().string());
                        if (jsonObject.getString("status").equals("0")) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            List<ElevatorReservation> objects = JSON.parseArray(data.toJSONString(), ElevatorReservation.class);
                            return objects;
                        } else
                            return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<List<ElevatorReservation>>(loadingView, false) {
                    @Override
                    protected void onSuccess(List<ElevatorReservation> elevatorReservations) {
                        data.setValue(elevatorReservations);
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
        return data;
    }

    /**
     * Same as getAppointmentList, but fetches VIP reservations and binds them to VipReservation.
     */
    public MutableLiveData<List<VipReservation>> getVipAppointmentList(LoadingView loadingView, String caseId, String queryType, String time, String scanType) {
        MutableLiveData<List<VipReservation>> data = new MutableLiveData<>();
        Observable.just(new String[]{caseId, queryType, time, scanType})
                .subscribeOn(Schedulers.io())
                .map(new Function<String[], Response>() {
                    @Override
                    public Response apply(String[] strings) throws Exception {
                        return HttpUtil.getVIPDataSync(strings[0], strings[1], strings[2], strings[3]);
                    }
                })
                .map(new Function<Response, List<VipReservation>>() {
                    @Override
                    public List<VipReservation> apply(Response response) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(response.body().string());
                        if (jsonObject.getString("status").equals("0")) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            List<VipReservation> objects = JSON.parseArray(data.toJSONString(), VipReservation.class);
                            return objects;
                        } else
                            return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<List<VipReservation>>(loadingView, false) {
                    @Override
                    protected void onSuccess(List<VipReservation> vipReservations) {
                        data.setValue(vipReservations);
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
        return data;
    }

    /**
     * Posts three counts for the given time and case: index 0 is "aib", index 1 is "vip", index 2
     * is "ele".
     */
    public MutableLiveData<int[]> queryReservationNum(LoadingView loadingView, String time, String caseId) {
        MutableLiveData<int[]> data = new MutableLiveData<>();
        Observable.just(new String[]{time, caseId})
                .subscribeOn(Schedulers.io())
                .map(new Function<String[], Response>() {
                    @Override
                    public Response apply(String[] strings) throws Exception {
                        return HttpUtil.queryReservationNumSync(strings[0], strings[1]);
                    }
                })
                .map(new Function<Response, int[]>() {
                    @Override
                    public int[] apply(Response response) throws Exception {
                        // Starts as zeros, so a non-"0" status posts zeros, for example [0, 0, 0].
                        int[] ints = new int[3];
                        JSONObject jsonObject = JSON.parseObject(response.body().string());
                        if (jsonObject.getString("status").equals("0")) {
                            // The counts arrive as strings; "aib":"5", "vip":"2", "ele":"1" gives
                            // [5, 2, 1]. A value that is not an integer makes parseInt throw,
                            // which ends the stream with an error instead of reaching onSuccess.
                            ints[0] = Integer.parseInt(jsonObject.getString("aib"));
                            ints[1] = Integer.parseInt(jsonObject.getString("vip"));
                            ints[2] = Integer.parseInt(jsonObject.getString("ele"));
                        }
                        return ints;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<int[]>(loadingView, false) {
                    @Override
                    protected void onSuccess(int[] ints) {
                        data.setValue(ints);
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
        return data;
    }

    /**
     * Posts the raw detail text; unlike queryReservationNum, nothing is parsed here.
     */
    public MutableLiveData<String> queryReservationDetail(LoadingView loadingView, String time, String caseId) {
        MutableLiveData<String> data = new MutableLiveData<>();
        // The array is {time, caseId} and passes to HttpUtil in that same order.
        Observable.just(new String[]{time, caseId})
                .subscribeOn(Schedulers.io())
                .map(new Function<String[], Response>() {
                    @Override
                    public Response apply(String[] strings) throws Exception {
                        return HttpUtil.queryReservationDetail(strings[0], strings[1]);
                    }
                })
                .map(new Function<Response, String>() {
                    @Override
                    public String apply(Response response) throws Exception {
                        return response.body().string();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<String>(loadingView, "查询详情...") {
                    @Override
                    protected void onSuccess(String s) {
                        data.setValue(s);
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
        return data;
    }

    /**
     * Sends the delete request with the same four parameters the list queries use, and posts the
     * raw reply text.
     */
    public MutableLiveData<String> deleteVisitorData(LoadingView loadingView, String caseId, String queryType, String time, String scanType) {
        MutableLiveData<String> data = new MutableLiveData<>();
        Observable.just(new String[]{caseId, queryType, time, scanType})
                .subscribeOn(Schedulers.io())
                .map(new Function<String[], Response>() {
                    @Override
                    public Response apply(String[] strings) throws Exception {
                        return HttpUtil.deleteVisitorData(strings[0], strings[1], strings[2], strings[3]);
                    }
                })
                .map(new Function<Response, String>() {
                    @Override
                    public String apply(Response response) throws Exception {
                        return response.body().string();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<String>(loadingView, "删除预约单...") {
                    @Override
                    protected void onSuccess(String s) {
                        data.setValue(s);
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
        return data;
    }

    /**
     * Sends a reservation status update and posts the server's raw reply text.
     */
    public MutableLiveData<String> updateState(LoadingView loadingView, UpdateReservationStatusRequestEntity entity) {
        MutableLiveData<String> data = new MutableLiveData<>();
        Observable.just(entity)
                .subscribeOn(Schedulers.io())
                .map(new Function<UpdateReservationStatusRequestEntity, Response>() {
                    @Override
                    public Response apply(UpdateReservationStatusRequestEntity entity) throws Exception {
                        return HttpUtil.updateState(entity);
                    }
                })
                .map(new Function<Response, String>() {
                    @Override
                    public String apply(Response response) throws Exception {
                        return response.body().string();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<String>(loadingView, "更新状态...") {
                    @Override
                    protected void onSuccess(String s) {
                        data.setValue(s);
                    }

                    @Override
                    protected void onFailure(String message) {

                    }
                });
        return data;
    }
}
