/*
 * Stores people and cars per `dwdm` code in one preferences file, as two JSON objects: "fp" maps
 * each code to an ID-card-to-name object, and "fc" maps each code to a plate-to-permit object.
 * Every call reads the whole JSON string, edits the map for one code and writes it all back. The
 * add and delete methods end by re-querying, so callers get the list as stored. Car values may
 * carry a JSON image list after a separator that `queryCar` splits off again.
 */
package com.rensaza.wangan.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.rensaza.wangan.model.Car;
import com.rensaza.wangan.model.ImageItem;
import com.rensaza.wangan.model.Person;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 联行名单
 */

public class FellowUtil {

    /**
     * Joins a car's permit number and its image JSON in one stored string. `String.split` treats
     * it as a regex, but these characters match literally.
     */
    private static final String regex = "<=================>";

    /**
     * Shared by every method; the data lives under the keys "fp" and "fc".
     */
    private static SPUtils spUtils = SPUtils.getInstance("myshareprefrences");


    /**
     * 保存联系人
     */
    public static List<Person> addPerson(String dwdm, Person fp) {

        // Seeds an empty JSON object on first use so the parse below always yields an object.
        if (!spUtils.contains("fp")) {
            spUtils.put("fp", "{}");
        }
        JSONObject json = JSON.parseObject(spUtils.getString("fp", "{}"));
        if (json.containsKey(dwdm)) {
            // Copies the nested object into a LinkedHashMap so entries keep their insertion order,
            // which is the order `queryPerson` returns.
            Map<String, String> m = JSON.parseObject(json.getJSONObject(dwdm).toJSONString(), LinkedHashMap.class);
            // Both branches put the same value. An existing ID keeps its position and gets the new
            // name; a new ID goes last.
            if (m.containsKey(fp.getFellowIdcard())) {
                m.put(fp.getFellowIdcard(), fp.getFellowName());
            } else {
                m.put(fp.getFellowIdcard(), fp.getFellowName());
            }
            json.put(dwdm, m);
            spUtils.put("fp", json.toJSONString());
        } else {
            Map<String, String> m = new LinkedHashMap<>();
            m.put(fp.getFellowIdcard(), fp.getFellowName());
            json.put(dwdm, m);
            spUtils.put("fp", json.toJSONString());
        }
        return queryPerson(dwdm);
    }

    /**
     * 联行名单查询
     */
    public static List<Person> queryPerson(String dwdm) {
        List<Person> list = new ArrayList<>();
        if (!spUtils.contains("fp")) {
            spUtils.put("fp", "{}");
        }
        JSONObject json = JSON.parseObject(spUtils.getString("fp", "{}"));
        // An unknown code gives an empty list and writes nothing.
        if (json.containsKey(dwdm)) {
            Map<String, String> m = JSON.parseObject(json.getJSONObject(dwdm).toJSONString(), LinkedHashMap.class);

            for (Map.Entry<String, String> en : m.entrySet()) {
                Person fp = new Person();
                fp.setFellowIdcard(en.getKey());
                fp.setFellowName(en.getValue());
                list.add(fp);
            }
        }
        return list;
    }

    /**
     * Removes the person's ID under this code, if present, and returns the remaining list. An
     * unknown code leaves storage unchanged.
     */
    public static List<Person> deletePerson(String dwdm, Person fp) {
        if (!spUtils.contains("fp")) {
            spUtils.put("fp", "{}");
        }
        JSONObject json = JSON.parseObject(spUtils.getString("fp", "{}"));
        if (json.containsKey(dwdm)) {
            Map<String, String> m = JSON.parseObject(json.getJSONObject(dwdm).toJSONString(), LinkedHashMap.class);
            if (m.containsKey(fp.getFellowIdcard())) {
                m.remove(fp.getFellowIdcard());
            }
            json.put(dwdm, m);
            spUtils.put("fp", json.toJSONString());
        }

        return queryPerson(dwdm);
    }

    /***************************车辆联行名单******************************************/

    /**
     * 保存车辆
     */
    public static void addCar(String dwdm, Car fc) {
        // A plate that fails validation is dropped silently, and nothing is stored.
        if (!TextUtil.checkIsLicensePlateNumber(fc.getCarNO())) {
            return;
        }
        if (!spUtils.contains("fc")) {
            spUtils.put("fc", "{}");
        }
        JSONObject json = JSON.parseObject(spUtils.getString("fc", "{}"));
        if (json.containsKey(dwdm)) {
            Map<String, String> m = JSON.parseObject(json.getJSONObject(dwdm).toJSONString(), LinkedHashMap.class);
            String carAllowNO = fc.getCarAllowNO();
            // Example: permit "A1" with two images is stored as "A1", the separator, then the JSON
            // array. With null or no images it is just "A1".
            if (fc.getImageItems() != null && fc.getImageItems().size() > 0) {
                carAllowNO += regex + JSON.toJSONString(fc.getImageItems());
            }
            if (m.containsKey(fc.getCarNO())) {
                m.put(fc.getCarNO(), carAllowNO);
            } else {
                m.put(fc.getCarNO(), carAllowNO);
            }
            json.put(dwdm, m);
            spUtils.put("fc", json.toJSONString());
        } else {
            Map<String, String> m = new LinkedHashMap<>();
            String carAllowNO = fc.getCarAllowNO();
            if (fc.getImageItems() != null && fc.getImageItems().size() > 0) {
                carAllowNO += regex + JSON.toJSONString(fc.getImageItems());
            }
            m.put(fc.getCarNO(), carAllowNO);
            json.put(dwdm, m);
            spUtils.put("fc", json.toJSONString());
        }
    }

    /**
     * 联行名单查询
     */
    public static List<Car> queryCar(String dwdm) {
        List<Car> list = new ArrayList<>();
        if (!spUtils.contains("fc")) {
            spUtils.put("fc", "{}");
        }
        JSONObject json = JSON.parseObject(spUtils.getString("fc", "{}"));
        if (json.containsKey(dwdm)) {
            Map<String, String> m = JSON.parseObject(json.getJSONObject(dwdm).toJSONString(), LinkedHashMap.class);

            for (Map.Entry<String, String> en : m.entrySet()) {
                Log.d("FellowUtil", "m:" + en);
                Car fc = new Car();
                fc.setCarNO(en.getKey());
                String allowNO = en.getValue();
                List<ImageItem> items = null;
                // Index 1 of the split holds the image JSON. If parsing fails, the error is
                // printed, `items` stays null and becomes an empty list below.
                if (!StringUtils.isEmpty(allowNO) && allowNO.contains(regex)) {
                    try {
                        items = JSON.parseArray(allowNO.split(regex)[1], ImageItem.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the text before the separator is kept as the permit number.
                    allowNO = allowNO.split(regex)[0];
                }
                fc.setCarAllowNO(allowNO);
                if (items == null) {
                    items = new ArrayList<>();
                }
                fc.setImageItems(items);
                Log.d("FellowUtil", fc.toString());

                // Entries whose plate fails validation stay in storage but are left out of the
                // result.
                if (TextUtil.checkIsLicensePlateNumber(fc.getCarNO())) {
                    list.add(fc);
                }
            }
        }
        return list;
    }

    /**
     * Removes the car by plate under this code and returns the re-read list, filtered as in
     * `queryCar`.
     */
    public static List<Car> deleteCar(String dwdm, Car fc) {
        if (!spUtils.contains("fc")) {
            spUtils.put("fc", "{}");
        }
        JSONObject json = JSON.parseObject(spUtils.getString("fc", "{}"));
        if (json.containsKey(dwdm)) {
            Map<String, String> m = JSON.parseObject(json.getJSONObject(dwdm).toJSONString(), LinkedHashMap.class);
            if (m.containsKey(fc.getCarNO())) {
                m.remove(fc.getCarNO());
            }
            json.put(dwdm, m);
            spUtils.put("fc", json.toJSONString());
        }
        return queryCar(dwdm);
    }
}
