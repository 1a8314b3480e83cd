/*
 * Keeps a user's cars in LiveData loaded through FellowUtil and forwards add and delete calls to
 * FellowUtil. uploadPic runs an RxJava chain on the io scheduler. It makes sure a "wangan" folder
 * exists on external storage, then shrinks each car's photos into that folder. All of them are
 * posted in one multipart request, and the result is reported on the main thread through a
 * LiveData returned at once. Separate holders carry the selected cars and a photo list.
 */
package com.rensaza.wangan.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.graphics.Bitmap;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.rensaza.wangan.BuildConfig;
import com.rensaza.wangan.LoadingView;
import com.rensaza.wangan.model.Car;
import com.rensaza.wangan.utils.BaseSimpleCallback;
import com.rensaza.wangan.utils.FellowUtil;
import com.lzy.imagepicker.bean.ImageItem;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.List;

import okhttp3.Response;

public class FellowCarViewModel extends ViewModel {
    private static final String TAG = "FellowCarViewModel";

    /**
     * Only handed out by getSelectCar; this class never sets it, so any value it holds comes from
     * callers.
     */
    private MutableLiveData<List<Car>> selectCar = new MutableLiveData<>();
    /**
     * One instance reused by every getAllCar call, so observers attached once see each later
     * reload.
     */
    private MutableLiveData<List<Car>> data = new MutableLiveData<>();

    public MutableLiveData<List<Car>> getAllCar(String userName) {
        // The query runs on the calling thread, and setValue requires the main thread, so call
        // this from the UI.
        data.setValue(FellowUtil.queryCar(userName));
        return data;
    }

    /**
     * Does not refresh data; call getAllCar again to see the added car.
     */
    public void addCar(String userName, Car car) {
        FellowUtil.addCar(userName, car);
    }

    public void deleteCar(String userName, Car car) {
        FellowUtil.deleteCar(userName, car);
    }

    public MutableLiveData<List<Car>> getSelectCar() {
        return selectCar;
    }

    public MutableLiveData<String> uploadPic(LoadingView loadingView, String id, List<Car> cars) throws InterruptedException, IOException {
        // Shadows the field of the same name, so each upload gets its own LiveData and the car
        // list is left alone.
        MutableLiveData<String> data = new MutableLiveData<>();

        // 先新建一个文件目录
        final String rootPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "wangan";

        // 确保目录存在后压缩车辆照片并上传
        Observable.just(rootPath)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        // True when the folder already exists or was just made; false makes the
                        // filter drop the path, so no later step runs and the returned LiveData is
                        // never set.
                        boolean mkdirs = FileUtils.createOrExistsDir(s);
                        if (!mkdirs)
                            ToastUtils.showShort("文件目录不存在");
                        return mkdirs;
                    }
                })
                .map(new Function<String, List<Car>>() {
                    @Override
                    public List<Car> apply(String s) throws Exception {
                        // Swaps the emitted path for the car list captured from the method
                        // argument; later steps still reach the folder through rootPath.
                        return cars;
                    }
                })
                .map(new Function<List<Car>, IdentityHashMap<String, File>>() {
                    @Override
                    public IdentityHashMap<String, File> apply(List<Car> cars) throws Exception {
                        // Compares keys by reference; every key below is a fresh concatenated
                        // String, so two photos whose keys have the same text are both kept
                        // instead of one replacing the other.
                        IdentityHashMap<String, File> map = new IdentityHashMap<>();

                        if (cars == null) {
                            ToastUtils.showShort("车辆照片不能为空");
                            return null;
                        }

                        for (Car car : cars) {
                            for (ImageItem imageItem : car.getImageItems()) {
                                File originFile = new File(imageItem.path);

                                Bitmap bitmap = ImageUtils.getBitmap(originFile);
                                // Decodes the original photo and down-samples it toward 480 by 360
                                // before re-encoding.
                                Bitmap resize = ImageUtils.compressBySampleSize(bitmap, 480, 360);

                                // The name is the MD5 of the original file's contents plus its own
                                // name, so the same photo always lands on the same file, for
                                // example a.jpg becomes the hash text followed by a.jpg.
                                File destFile = new File(rootPath, FileUtils.getFileMD5ToString(originFile) + originFile.getName());

                                // In OkHttpUtils' files() the map key becomes the sent file name,
                                // so each part carries "carNO,fileName", for example car X1 with
                                // a.jpg gives X1, then the hashed name.
                                if (ImageUtils.save(resize, destFile, Bitmap.CompressFormat.JPEG)) {
                                    // put 到指定的位置中
                                    map.put(car.getCarNO() + "," + destFile.getName(), destFile);
                                } else {
                                    // A single failed save abandons the whole batch rather than
                                    // uploading the photos saved so far.
                                    ToastUtils.showShort("车辆照片压缩失败");
                                    return null;
                                }
                            }
                        }

                        return map;
                    }
                })
                .map(new Function<IdentityHashMap<String, File>, Response>() {
                    // Blocking execute is fine here because this step still runs on the io
                    // scheduler; every photo goes in one post under form field "file", together
                    // with the id parameter.
                    @Override
                    public Response apply(IdentityHashMap<String, File> files) throws Exception {

                        // 然后将上传服务器
                        return OkHttpUtils.post()
                                .files("file", files)
                                .addParams("id", id)
                                .url(BuildConfig.SERVER_URL + "cncert/webservice/uploadfile.do")
                                .build()
                                .execute();
                    }
                })
                .map(new Function<Response, String>() {
                    @Override
                    public String apply(Response response) throws Exception {
                        // Reading the body performs network I/O, so it happens before observeOn
                        // moves work to the main thread; an OkHttp body can be read only once.
                        return response.body().string();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSimpleCallback<String>(loadingView, "上传车辆文件...") {
                    @Override
                    protected void onSuccess(String s) {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(s);
                        // Status "0" posts "success"; otherwise a present errMsg is shown and null
                        // is posted; a response with neither posts nothing.
                        if (jsonObject.getString("status").equals("0")) {
                            data.setValue("success");
                        } else if (jsonObject.containsKey("errMsg")) {
                            ToastUtils.showShort(jsonObject.getString("errMsg"));
                            data.setValue(null);
                        }
                    }

                    // Failures post nothing, so observers of the returned LiveData get no value in
                    // that case.
                    @Override
                    protected void onFailure(String message) {

                    }
                });

        // Returned before the upload finishes; the outcome arrives later through this instance.
        return data;
    }

    /**
     * Public and created with no value, so a list must be set before deleteWhichPhoto reads it.
     */
    public MutableLiveData<List<ImageItem>> imageItemLiveData = new MutableLiveData<>();

    public MutableLiveData<List<ImageItem>> deleteWhichPhoto(ImageItem imageItem) {
        // Appends the item to the current list, then sets the same list reference again; setValue
        // still notifies observers even though the object is unchanged.
        imageItemLiveData.getValue().add(imageItem);
        imageItemLiveData.setValue(imageItemLiveData.getValue());
        return imageItemLiveData;
    }
}
