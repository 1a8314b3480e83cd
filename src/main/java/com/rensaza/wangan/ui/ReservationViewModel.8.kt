package com.rensaza.wangan.ui

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.os.Environment
import android.util.Log
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.FileUtils
import com.rensaza.wangan.R
import com.rensaza.wangan.await
import com.rensaza.wangan.judge
import com.rensaza.wangan.model.FellowCar
import com.rensaza.wangan.utils.UUIDGenerator
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLConnection
import java.net.URLEncoder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import timber.log.Timber
import top.zibin.luban.Luban

class ReservationViewModel(val app: Application) : AndroidViewModel(app) {

    private val okHttpClient: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    suspend fun uploadPic(id: String?, carList: List<FellowCar>?) {
        Timber.d("上传车辆图片 ")
        // Work runs in GlobalScope and is awaited here, so any exception thrown inside reaches the
        // caller of uploadPic.
        GlobalScope.async {
            //验证数据
            if (id.isNullOrEmpty()) {
                throw RuntimeException("预约单id不能为空")
            }
            //组装请求
            val mBody = MultipartBody.Builder().apply {
                setType(MultipartBody.FORM)
                addFormDataPart("id", id)
            }

            val path = getDiskCacheDir() + File.separator + "wangan"
            val exitPath = FileUtils.createOrExistsDir(path)
            if (!exitPath) {
                throw RuntimeException("文件夹创建失败")
            }

            //车辆图片
            val carTypes = app.resources.getStringArray(R.array.carType)
            // A null or empty list still posts the form, carrying only the id.
            if (!carList.isNullOrEmpty()) {
                carList.forEach {
                    //为car照片查询点特殊处理
                    if (carTypes.contains(it.type)) {
                        try {
                            // pic holds a JSON array of paths here. Any failure, including the
                            // missing-file throw below, is caught and logged, so this car's
                            // remaining photos are skipped but the upload goes on.
                            JSON.parseArray(it.pic).map { it.toString() }.forEach { pic ->
                                Timber.d("处理${it.type}  车辆照片${pic}" + " 开始")
                                val file = File(pic)
                                if (!file.exists()) {
                                    throw RuntimeException("车辆照片不存在")
                                }

                                val dest = Luban.with(app.applicationContext).ignoreBy(100).load(file).get(pic)
                                Timber.d("压缩文件大小：${dest.length()}")
                                val fileBody = RequestBody.create(MediaType.parse(guessMimeType(dest.name)), dest)
                                mBody.addFormDataPart("file", URLEncoder.encode(it.type + "," + dest.name, "utf-8"), fileBody)
                                Timber.d("处理${it.type}  车辆照片 完成")
                            }
                        } catch (e: Throwable) {
                            Log.e("上传图片", "车辆图片异常", e)
                        }
                    } else {
                        Timber.d("处理${it.type}  车辆照片 开始")
                        val file = File(it.pic)
                        if (!file.exists()) {
                            // Outside the try, a missing photo aborts the whole upload.
                            throw RuntimeException("车辆照片不存在")
                        }

                        val dest = Luban.with(app.applicationContext).ignoreBy(100).load(file).get(it.pic)
                        Timber.d("压缩文件大小：${dest.length()}")
                        val fileBody = RequestBody.create(MediaType.parse(guessMimeType(dest.name)), dest)
                        // The part name is the car number plus a random UUID with ".png", whatever
                        // format the compressed file has.
                        mBody.addFormDataPart("file", URLEncoder.encode(it.number + "," + UUIDGenerator.getUUID() + ".png", "utf-8"), fileBody)
                        Timber.d("处理${it.type}  车辆照片 完成")
                    }
                }
            }
            Timber.d("车辆图片处理完成")
            //发送请求
            val request = Request.Builder().url("https://www.booking.example/webservice/uploadfile.do")
                .post(mBody.build()).build()
            okHttpClient.newCall(request).await().judge()
            // Reached only after judge() passes, so a failed request leaves the folder in place.
            FileUtils.delete(path)
        }.await()
    }


    private fun guessMimeType(path: String): String {
        val fileNameMap = URLConnection.getFileNameMap()
        var contentTypeFor: String? = null
        try {
            // Unknown extensions fall back to application/octet-stream.
            contentTypeFor = fileNameMap.getContentTypeFor(URLEncoder.encode(path, "UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return contentTypeFor ?: "application/octet-stream"
    }

    private fun getDiskCacheDir(): String {
        val cachePath = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() ||
                !Environment.isExternalStorageRemovable()
        ) {
            // Throws if the external cache dir is unavailable, since the state check alone does
            // not guarantee it is non-null.
            app.applicationContext.externalCacheDir!!.path
        } else {
            app.applicationContext.cacheDir.path
        }
        return cachePath!!
    }

}
