/*
 * Application class that initializes the app's libraries once per process and serves as a
 * process-wide store, reached through MyApp.instance, for cached lists and the signed-in user.
 * Each property keeps a value in memory and mirrors it as JSON in one SharedPreferences file, so a
 * value set in one run can be read back after a restart. The lists prefer the in-memory value,
 * while user prefers the stored copy. All of them go through spUtils, so they depend on onCreate
 * having already run Utils.init.
 */
package com.rensaza.wangan

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.rensaza.wangan.model.AppMenu
import com.rensaza.wangan.model.Leader
import com.rensaza.wangan.model.OfficialCarType
import com.rensaza.wangan.model.User
import com.rensaza.wangan.model.Weizi
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.mmkv.MMKV
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class MyApp : Application() {

    companion object {
        /**
         * Assigned in onCreate; reading it earlier throws IllegalStateException from the notNull
         * delegate.
         */
        var instance by Delegates.notNull<MyApp>()
    }

    /**
     * Created on first access; every property below reads and writes this single preferences file.
     */
    val spUtils: SPUtils by lazy { SPUtils.getInstance("myshareprefrences") }

    // 审核管理

    var reviewPageMenu: List<AppMenu>? = null
        get() {
            // Only a null field falls back to storage, and the parsed list is returned without
            // being kept in field, so each such read parses the JSON again. With nothing stored,
            // the default "[]" parses to an empty list rather than null. The other list properties
            // follow the same pattern, each under its own key.
            if (field == null) {
                val string = spUtils.getString("local_menu_review", "[]")
                val myType = object : TypeReference<List<AppMenu>>() {}.type
                return JSON.parseObject<List<AppMenu>>(string, myType)
            }
            return field
        }
        set(data) {
            // Null is not persisted: assigning null clears only field, so the next read returns
            // the list last stored under this key.
            if (data != null) {
                spUtils.put("local_menu_review", JSON.toJSONString(data))
            }
            field = data
        }

    var reservationPageMenu: List<AppMenu>? = null
        get() {
            if (field == null) {
                val string = spUtils.getString("local_menu_list", "[]")
                val myType = object : TypeReference<List<AppMenu>>() {}.type
                return JSON.parseObject<List<AppMenu>>(string, myType)
            }
            return field
        }
        set(data) {
            if (data != null) {
                spUtils.put("local_menu_list", JSON.toJSONString(data))
            }
            field = data
        }

    var reservationTypeMenu: List<AppMenu>? = null
        get() {
            if (field == null) {
                val string = spUtils.getString("local_menu_reservation_type", "[]")
                val myType = object : TypeReference<List<AppMenu>>() {}.type
                return JSON.parseObject<List<AppMenu>>(string, myType)
            }
            return field
        }
        set(data) {
            if (data != null) {
                spUtils.put("local_menu_reservation_type", JSON.toJSONString(data))
            }
            field = data
        }

    var elevatorLocation: List<Weizi>? = null
        get() {
            if (field == null) {
                val string = spUtils.getString("local_location_elevator", "[]")
                val myType = object : TypeReference<List<Weizi>>() {}.type
                return JSON.parseObject<List<Weizi>>(string, myType)
            }
            return field
        }
        set(data) {
            if (data != null) {
                spUtils.put("local_location_elevator", JSON.toJSONString(data))
            }
            field = data
        }

    // 预约
    var locations: List<String>? = null
        get() {
            if (field == null) {
                val string = spUtils.getString("local_location", "[]")
                val myType = object : TypeReference<List<String>>() {}.type
                return JSON.parseObject<List<String>>(string, myType)
            }
            return field
        }
        set(data) {
            if (data != null) {
                spUtils.put("local_location", JSON.toJSONString(data))
            }
            field = data
        }

    // 公务用车
    var officialCarTypes: List<OfficialCarType>? = null
        get() {
            if (field == null) {
                val string = spUtils.getString("local_official_car_type_ordinary", "[]")
                val myType = object : TypeReference<List<OfficialCarType>>() {}.type
                return JSON.parseObject<List<OfficialCarType>>(string, myType)
            }
            return field
        }
        set(data) {
            if (data != null) {
                spUtils.put("local_official_car_type_ordinary", JSON.toJSONString(data))
            }
            field = data
        }

    /**
     * Uses the same element type as officialCarTypes but a separate key, so the two lists never
     * overwrite each other.
     */
    var officialCar2Types: List<OfficialCarType>? = null
        get() {
            if (field == null) {
                val string = spUtils.getString("local_official_car_type_important", "[]")
                val myType = object : TypeReference<List<OfficialCarType>>() {}.type
                return JSON.parseObject<List<OfficialCarType>>(string, myType)
            }
            return field
        }
        set(data) {
            if (data != null) {
                spUtils.put("local_official_car_type_important", JSON.toJSONString(data))
            }
            field = data
        }

    // 公务用车领导信息
    var leaderInfo: List<Leader>? = null
        get() {
            if (field == null) {
                val string = spUtils.getString("local_official_leader", "[]")
                val myType = object : TypeReference<List<Leader>>() {}.type
                return JSON.parseObject<List<Leader>>(string, myType)
            }
            return field
        }
        set(data) {
            if (data != null) {
                spUtils.put("local_official_leader", JSON.toJSONString(data))
            }
            field = data
        }

    var user: User? = null
        get() {
            // Unlike the lists, a stored user always wins over field. Setting null removes the key,
            // so the getter then falls back to field.
            if (spUtils.contains("local_user_info")) {
                val string = spUtils.getString("local_user_info", "{}")
                val myType = object : TypeReference<User>() {}.type
                return JSON.parseObject<User>(string, myType)
            }
            return field
        }
        set(data) {
            if (data != null) {
                // The extra true flag makes SPUtils commit the write synchronously instead of
                // applying it in the background.
                spUtils.put("local_user_info", JSON.toJSONString(data), true)
            } else {
                spUtils.remove("local_user_info", true)
            }
            field = data
        }

    override fun onCreate() {
        super.onCreate()
        // Set first so that code run by the initializers below can already reach MyApp.instance.
        instance = this
        // Must come before any use of spUtils, because SPUtils gets its context from Utils.
        Utils.init(this)
        val rootDir = MMKV.initialize(this)
        Timber.d("mmkv root: $rootDir")
        // Installs the default EventBus with the subscriber index. This has to happen before the
        // first EventBus.getDefault() call, because installing after a default bus already exists
        // throws.
        EventBus.builder().addIndex(MyEventBusIndex()).installDefaultEventBus()
        // initTimber
        Timber.plant(CrashReportingTree())

        Bugly.init(this, "YOUR_BUGLY_APP_ID", true)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // This runs in attachBaseContext, before onCreate, so classes in secondary dex files can
        // be loaded by the time onCreate and its libraries run.
        MultiDex.install(base)
        // 热更新
        Beta.installTinker()
    }

}
