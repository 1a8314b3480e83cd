// Stand-in server job area: official cars. Requests (fenlei 1 use, 2 maintenance, 3 important car),
// approval by the chosen leader (appstate "1" -> "2" passed / "3" refused), allocation of cars and
// drivers by a car officer (fenpeiState "0" -> "1") with time-clash checks, and the car records.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class OfficialApi implements Store.Todo {
    private final Store st;

    OfficialApi(Store st, Map<String, StubServer.Endpoint> m) {
        this.st = st;
        st.todos.add(this);
        m.put("addvehicle", this::add);
        m.put("vehicleList", r -> {
            JSONObject v = st.needUser(r.s("userName"));
            String me = v.getString("name");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : Store.newest(st.official)) {
                boolean show = !"1".equals(r.s("sign")) ? me.equals(x.getString("applicant"))
                        : Store.is(v, "userType", "6") ? x.getJSONArray("drivers").contains(me) && "1".equals(x.getString("fenpeiState"))
                        : Store.officer(v) && "2".equals(x.getString("appstate")) || me.equals(x.getString("auditor")) || Store.marked(x, "handlers", me);
                if (show) out.add(view(x, v));
            }
            return Store.page(out, r.s("page"));
        });
        m.put("approval", r -> {
            JSONObject x = find(r.s("id"));
            if (!"1".equals(x.getString("appstate")) || !r.s("auditor").equals(x.getString("auditor"))) throw new StubServer.Fail("该预约单当前不需要您审核");
            x.put("appstate", "1".equals(r.s("state")) ? "2" : "3");
            Store.mark(x, "handlers", r.s("auditor"));
            return Store.ok();
        });
        m.put("allocation", r -> {
            JSONObject x = find(r.s("id"));
            if (!"2".equals(x.getString("appstate")) || !"0".equals(x.getString("fenpeiState"))) throw new StubServer.Fail("该预约单不可分配");
            String start = r.s("startTime").isEmpty() ? x.getString("startTime") : r.s("startTime");
            String end = r.s("endTime").isEmpty() ? x.getString("endTime") : r.s("endTime");
            JSONArray cars = cars(r.in.getJSONArray("carNumber")), drivers = drivers(r.in.getJSONArray("person"));
            if (cars.isEmpty()) throw new StubServer.Fail("请分配车辆");
            free("cars", cars, start, end, x.getString("vehicleId"));
            free("drivers", drivers, start, end, x.getString("vehicleId"));
            x.put("startTime", start);
            x.put("endTime", end);
            x.put("cars", cars);
            x.put("drivers", drivers);
            x.put("fenpeiState", r.s("fenpeiState").isEmpty() ? "1" : r.s("fenpeiState"));
            return Store.ok();
        });
        m.put("allvehicle", r -> {
            long[] t = times(r.s("startTime"), r.s("endTime"));
            JSONArray out = new JSONArray();
            for (Object o : st.seed.getJSONArray("cars")) {
                JSONObject c = car((JSONObject) o);
                busy(c, busy("cars", c.getString("vId"), t[0], t[1], null), "已占用", "空闲");
                out.add(c);
            }
            return Store.data(out);
        });
        m.put("alldriver", r -> {
            long[] t = times(r.s("startTime"), r.s("endTime"));
            JSONArray out = new JSONArray();
            for (JSONObject u : st.users.values()) {
                if (!Store.is(u, "userType", "6")) continue;
                JSONObject d = driver(u);
                busy(d, busy("drivers", u.getString("name"), t[0], t[1], null), "已分配", "空闲");
                out.add(d);
            }
            return Store.data(out);
        });
        m.put("vehicleRepeat", r -> {
            free("cars", cars(r.in.getJSONArray("carNumber")), r.s("startTime"), r.s("endTime"), null);
            return Store.ok();
        });
        m.put("driverRepeat", r -> {
            free("drivers", drivers(r.in.getJSONArray("person")), r.s("startTime"), r.s("endTime"), null);
            return Store.ok();
        });
        m.put("driverlog", r -> Store.page(log("driverLog", null, null), r.s("page")));
        m.put("vehiclelog", r -> Store.page(log("vehicleLog", null, null), r.s("page")));
        m.put("queryVehicleLog", r -> Store.page(log("vehicleLog", r.s("dname"), r.s("carNumber")), r.s("page")));
        m.put("vehicleState", r -> {
            long now = System.currentTimeMillis();
            List<JSONObject> out = new ArrayList<>();
            for (Object o : st.seed.getJSONArray("cars")) {
                JSONObject c = (JSONObject) o, s = new JSONObject(true);
                boolean inUse = busy("cars", c.getString("vId"), now, now + 1, null);
                s.put("address", c.getString("address"));
                s.put("plateNumber", c.getString("plateNumber"));
                s.put("state", inUse ? "出车中" : "在库");
                s.put("keyState", inUse ? "钥匙已取出" : "钥匙在柜");
                out.add(s);
            }
            return Store.page(out, r.s("page"));
        });
    }

    @Override
    public void todo(JSONObject v, List<JSONObject> out) {
        for (JSONObject x : Store.newest(st.official)) {
            if (canAct(x, v)) out.add(Store.todo("4", view(x, v), x.getString("applicant"), x.getString("startTime"), x.getString("endTime")));
        }
    }

    private static boolean canAct(JSONObject x, JSONObject v) {
        return "1".equals(x.getString("appstate")) && v.getString("name").equals(x.getString("auditor"))
                || Store.officer(v) && "2".equals(x.getString("appstate")) && "0".equals(x.getString("fenpeiState"));
    }

    private JSONObject find(String id) {
        JSONObject x = st.official.get(id);
        if (x == null) throw new StubServer.Fail("预约单不存在");
        return x;
    }

    private static long[] times(String start, String end) {
        long s = Store.time(start), e = Store.time(end);
        if (s < 0 || e < 0 || e < s) throw new StubServer.Fail("开始时间或结束时间不正确");
        return new long[]{s, e};
    }

    /** Whether a car (vId) or driver (login name) is allocated to another request overlapping [s, e). */
    private boolean busy(String field, String value, long s, long e, String except) {
        for (JSONObject x : st.official.values()) {
            if ("2".equals(x.getString("appstate")) && "1".equals(x.getString("fenpeiState")) && !x.getString("vehicleId").equals(except)
                    && x.getJSONArray(field).contains(value) && Store.time(x.getString("startTime")) < e && s < Store.time(x.getString("endTime"))) return true;
        }
        return false;
    }

    private static void busy(JSONObject o, boolean busy, String yes, String no) {
        o.put("state", busy ? yes : no);
        o.put("color", busy ? "#e72600" : "#319f00");
    }

    private void free(String field, JSONArray values, String start, String end, String except) {
        long[] t = times(start, end);
        for (Object v : values) {
            if (busy(field, (String) v, t[0], t[1], except)) {
                JSONObject who = "cars".equals(field) ? carById((String) v) : st.user((String) v);
                throw new StubServer.Fail(("cars".equals(field) ? "车辆" + who.getString("plateNumber") : "司机" + who.getString("realName")) + "在该时间段已被分配");
            }
        }
    }

    private JSONObject carById(String vId) {
        for (Object o : st.seed.getJSONArray("cars")) if (((JSONObject) o).getString("vId").equals(vId)) return (JSONObject) o;
        throw new StubServer.Fail("车辆不存在");
    }

    private JSONArray cars(JSONArray ids) {
        JSONArray out = new JSONArray();
        if (ids != null) for (Object id : ids) out.add(carById(String.valueOf(id)).getString("vId"));
        return out;
    }

    private JSONArray drivers(JSONArray names) {
        JSONArray out = new JSONArray();
        if (names != null) {
            for (Object n : names) {
                JSONObject u = st.user(String.valueOf(n));
                if (!Store.is(u, "userType", "6")) throw new StubServer.Fail("司机不存在");
                out.add(u.getString("name"));
            }
        }
        return out;
    }

    private static JSONObject car(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("vId", c.getString("vId"));
        o.put("plateNumber", c.getString("plateNumber"));
        o.put("pwd", c.getString("pwd"));
        return o;
    }

    private static JSONObject driver(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("name", u.getString("realName"));
        o.put("userName", u.getString("name"));
        o.put("userTel", u.getString("phone"));
        return o;
    }

    /** The request as viewer v sees it: carNumber / person objects, state, color, btnState ("2" approve, "3" allocate). */
    private JSONObject view(JSONObject x, JSONObject v) {
        JSONObject o = Store.copy(x);
        JSONArray cars = new JSONArray(), people = new JSONArray();
        for (Object id : x.getJSONArray("cars")) cars.add(car(carById((String) id)));
        for (Object n : x.getJSONArray("drivers")) people.add(driver(st.user((String) n)));
        o.remove("cars");
        o.remove("drivers");
        o.put("carNumber", cars);
        o.put("person", people);
        String s = x.getString("appstate");
        boolean allocated = "1".equals(x.getString("fenpeiState")), act = canAct(x, v);
        String state = "1".equals(s) ? (act ? "未审核" : "待审核") : "3".equals(s) ? "已拒绝" : allocated ? "已分配" : "待分配";
        o.put("state", state);
        o.put("color", "已分配".equals(state) ? "#319f00" : "已拒绝".equals(state) ? "#BEBEBE" : "#e72600");
        o.put("btnState", act ? ("1".equals(s) ? "2" : "3") : "1");
        return o;
    }

    private List<JSONObject> log(String key, String dname, String carNumber) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : st.seed.getJSONArray(key)) {
            JSONObject e = (JSONObject) o;
            if ((dname == null || dname.isEmpty() || String.valueOf(e.getString("dname")).contains(dname))
                    && (carNumber == null || carNumber.isEmpty() || String.valueOf(e.getString("carNumber")).contains(carNumber))) out.add(e);
        }
        return out;
    }

    private static final String[] COPY = {"fenlei", "startTime", "endTime", "startPlace", "endPlace", "phone", "remarks", "type", "purpose",
            "useNumber", "usePerson", "carry", "copies", "isOut", "overnight", "leaderName", "flowClassify"};

    private JSONObject add(StubServer.Req r) {
        JSONObject in = r.in, o = new JSONObject(true);
        JSONObject u = st.needUser(in.getString("applicant"));
        String id = Store.first(in, "vehicleId").isEmpty() ? Store.uuid() : Store.first(in, "vehicleId");
        String fenlei = Store.first(in, "fenlei");
        if (!"1".equals(fenlei) && !"2".equals(fenlei) && !"3".equals(fenlei)) throw new StubServer.Fail("预约类型不正确");
        times(in.getString("startTime"), in.getString("endTime"));
        String checker = st.leader(in.getString("auditor"));
        if (checker == null && (!Store.first(in, "auditor").isEmpty() || Store.is(u, "userType", "1") && !"2".equals(fenlei))) {
            throw new StubServer.Fail("审核人不存在");
        }
        JSONArray cars = cars(in.getJSONArray("carNumber"));
        if (!"1".equals(fenlei) && cars.isEmpty()) throw new StubServer.Fail("请分配车辆");
        if ("2".equals(fenlei)) free("cars", cars, in.getString("startTime"), in.getString("endTime"), null);
        o.put("vehicleId", id);
        o.put("applicant", u.getString("name"));
        o.put("createTime", Store.first(in, "creatTime").isEmpty() ? Store.now() : Store.first(in, "creatTime"));
        for (String key : COPY) if (in.containsKey(key)) o.put(key, in.getString(key));
        o.put("auditor", checker == null ? "" : checker);
        o.put("cars", cars);
        o.put("drivers", new JSONArray());
        o.put("appstate", checker == null ? "2" : "1");
        o.put("fenpeiState", "2".equals(fenlei) ? "1" : "0");
        o.put("delFlag", "0");
        st.official.put(id, o);
        return Store.ok();
    }
}
