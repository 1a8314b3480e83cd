// Stand-in server job area: visitor reservations of three kinds (ordinary, VIP, freight elevator):
// submit, lists (sign 0 mine / 1 to audit), detail, audit, delete, scan mark, car photos, QR images,
// plus the unread counts and the to-do list over every job area.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class VisitApi implements Store.Todo {
    /** One kind: its store, key names, and its type value in to-do lists ("1" ordinary, "2" VIP, "5" elevator). */
    private static final class Kind {
        final String type, id, creator, status, checker;
        final Map<String, JSONObject> store;
        Kind(String type, Map<String, JSONObject> store, String id, String creator, String status, String checker) {
            this.type = type; this.store = store; this.id = id; this.creator = creator; this.status = status; this.checker = checker;
        }
    }

    private final Store st;
    private final Kind ord, vip, ele;
    private final Kind[] kinds;
    /** Car photos uploaded before their reservation: id -> {car: [paths]}. */
    private final Map<String, JSONObject> pending = new HashMap<>();

    VisitApi(Store st, Map<String, StubServer.Endpoint> m) {
        this.st = st;
        ord = new Kind("1", st.ordinary, "appointmentId", "appointmentCreater", "approveStatus", "checkMan");
        vip = new Kind("2", st.vip, "vipInvitationId", "invitationCreater", "approveStatus", "checkMan");
        ele = new Kind("5", st.elevator, "elevatorId", "elevatorCreater", "elevatorStatus", "auditor");
        kinds = new Kind[]{ord, vip, ele};
        st.todos.add(this);
        m.put("isDelay", r -> {
            JSONObject o = Store.ok();
            o.put("result", delayed(r.s("visitStartTime"), r.s("visitEndTime")) ? "0" : "1");
            return o;
        });
        m.put("addAppointmentInfo", this::addOrdinary);
        m.put("addVipInvitation", this::addVip);
        m.put("addElevator", this::addElevator);
        m.put("selectMessage", r -> list(ord, r));
        m.put("selectVipMessage", r -> list(vip, r));
        m.put("selectEleMessage", r -> list(ele, r));
        m.put("queryInformation", r -> Store.data(Store.copy(find(kind(r.s("vip")), r.s("id")))));
        m.put("deleteMessage", r -> {
            JSONObject x = find(kind(r.s("vip")), r.s("id"));
            Store.mark(x, "deletedBy", st.needUser(r.s("userName")).getString("name"));
            x.put("appdelete", r.s("appdelete"));
            return Store.ok();
        });
        m.put("updateReservationStatus", this::audit);
        m.put("updateIsScannedStatus", r -> {
            JSONObject x = st.ordinary.get(r.s("id"));
            if (x != null && !passed(x)) throw new StubServer.Fail("预约单未通过审核");
            if (x == null) x = find(vip, r.s("id"));
            x.put("isScanned", r.s("isScanned"));
            return Store.ok();
        });
        m.put("uploadfile", this::upload);
        m.put("qRCodeEvents", r -> Qr.png(find(ord, r.s("id")).getString("appointmentId")));
        m.put("qRCodeEventsVIP", r -> Qr.png(find(vip, r.s("id")).getString("vipInvitationId")));
        m.put("queryNumber", r -> {
            List<JSONObject> all = todos(st.needUser(r.s("userName")));
            JSONObject o = Store.ok();
            String[][] keys = {{"1", "aib"}, {"2", "vip"}, {"5", "ele"}, {"3", "gib"}, {"4", "vib"}};
            for (String[] k : keys) {
                int n = 0;
                for (JSONObject t : all) if (k[0].equals(t.getString("type"))) n++;
                o.put(k[1], n);
            }
            return o;
        });
        m.put("allapponintment", r -> Store.page(todos(st.needUser(r.s("uname"))), r.s("page")));
    }

    private List<JSONObject> todos(JSONObject viewer) {
        List<JSONObject> out = new ArrayList<>();
        for (Store.Todo t : st.todos) t.todo(viewer, out);
        return out;
    }

    @Override
    public void todo(JSONObject v, List<JSONObject> out) {
        for (Kind k : kinds) {
            for (JSONObject x : Store.newest(k.store)) {
                if (canAct(k, x, v) && !Store.marked(x, "deletedBy", v.getString("name"))) {
                    out.add(Store.todo(k.type, Store.copy(x), x.getString(k.creator), x.getString("visitStartTime"), x.getString("visitEndTime")));
                }
            }
        }
    }

    private Kind kind(String vipParam) {
        return "1".equals(vipParam) ? vip : "2".equals(vipParam) ? ele : ord;
    }

    private JSONObject find(Kind k, String id) {
        JSONObject x = k.store.get(id);
        if (x == null) throw new StubServer.Fail("预约单不存在");
        return x;
    }

    /** Whether v has to audit x now. */
    private boolean canAct(Kind k, JSONObject x, JSONObject v) {
        String s = x.getString(k.status), me = v.getString("name");
        boolean check = Store.is(v, "userCheck", "check");
        if (k == ord) {
            return "0".equals(s) && me.equals(x.getString("interview"))
                    || "1".equals(s) && "0".equals(x.getString("isDelay")) && me.equals(x.getString("checkMan"))
                    || ("7".equals(s) || "10".equals(s)) && check;
        }
        return "2".equals(s) && me.equals(x.getString(k.checker)) || "3".equals(s) && check;
    }

    /** An ordinary reservation that has passed every audit it needs. */
    private static boolean passed(JSONObject x) {
        String s = x.getString("approveStatus");
        boolean cars = "1".equals(x.getString("isConstruct")) && !JSON.parseObject(x.getString("carList")).isEmpty();
        return "8".equals(s) || "11".equals(s) || "1".equals(s) && !"0".equals(x.getString("isDelay")) && !cars
                || "3".equals(s) && !cars || "1".equals(x.getString("isScanned"));
    }

    private JSONObject list(Kind k, StubServer.Req r) {
        JSONObject v = st.needUser(r.s("userName"));
        String me = v.getString("name"), s;
        boolean mine = !"1".equals(r.s("sign")), check = Store.is(v, "userCheck", "check");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : Store.newest(k.store)) {
            if (Store.marked(x, "deletedBy", me)) continue;
            s = x.getString(k.status);
            boolean show = mine ? me.equals(x.getString(k.creator))
                    : Store.is(v, "userCheck", "query") || k == ele && Store.is(v, "userType", "4")
                    || canAct(k, x, v) || Store.marked(x, "handlers", me) || me.equals(x.getString(k.checker))
                    || (k == ord ? me.equals(x.getString("interview")) || Store.is(v, "userType", "3") && passed(x)
                                   || check && Arrays.asList("7", "8", "9", "10", "11", "12").contains(s)
                                 : check && ("5".equals(s) || "6".equals(s)));
            if (show) out.add(Store.copy(x));
        }
        return Store.page(out, r.s("page"));
    }

    private JSONObject audit(StubServer.Req r) {
        Kind k = null;
        for (Kind c : kinds) if (c.store.containsKey(r.s("id"))) k = c;
        if (k == null) throw new StubServer.Fail("预约单不存在");
        JSONObject x = k.store.get(r.s("id")), v = st.needUser(r.s("userName"));
        if (r.s("approveStatus").isEmpty()) throw new StubServer.Fail("审核状态不能为空");
        boolean recheck = k == ord && "9".equals(x.getString(k.status)) && Store.is(v, "userCheck", "check");
        if (!canAct(k, x, v) && !recheck) throw new StubServer.Fail("该预约单当前不需要您审核");
        if (!r.s("checkMan").isEmpty()) {
            String leader = st.leader(r.s("checkMan"));
            if (leader == null) throw new StubServer.Fail("审核人不存在");
            x.put(k.checker, leader);
        }
        if (k == ord && "1".equals(r.s("approveStatus")) && "0".equals(x.getString("isDelay")) && x.getString("checkMan").isEmpty()) {
            throw new StubServer.Fail("加班预约需要填写审核人");
        }
        Object cars = r.in.get("carList");
        if (cars instanceof JSONObject && k == vip && ((JSONObject) cars).containsKey("carListVip")) {
            x.put("visitFloorName", ((JSONObject) cars).getString("carListVip"));
        } else if (cars instanceof JSONObject && k == ord) {
            // the security office keeps only the cars still listed, with their photos
            x.put("carList", JSON.toJSONString(cars));
            JSONObject pics = JSON.parseObject(x.getString("pictureInfo"));
            pics.keySet().retainAll(((JSONObject) cars).keySet());
            // and drops the photos it deleted from the cars it kept (pictureInfo: car -> paths)
            JSONObject gone = r.in.getJSONObject("pictureInfo");
            if (gone != null) for (String car : gone.keySet()) if (pics.getJSONArray(car) != null) pics.getJSONArray(car).removeAll(gone.getJSONArray(car));
            x.put("pictureInfo", pics.toJSONString());
        }
        x.put(k.status, r.s("approveStatus"));
        Store.mark(x, "handlers", v.getString("name"));
        return Store.ok();
    }

    private static final String[] ORDINARY_COPY = {"visitorName", "visitStartTime", "visitEndTime", "building", "buildName",
            "reasons", "isDelivery", "deliveryStartTime", "deliveryEndTime", "deliveryRestaurantName", "deliveryKindName", "deliveryCarNumber"};

    private JSONObject addOrdinary(StubServer.Req r) {
        JSONObject in = r.in, o = new JSONObject(true);
        String id = Store.first(in, "id").isEmpty() ? Store.uuid() : Store.first(in, "id");
        if (st.ordinary.containsKey(id)) throw new StubServer.Fail("预约单已存在");
        String creator = st.needUser(Store.first(in, "appointmentCreater", "appointmentCreator")).getString("name");
        JSONObject target = st.user(in.getString("targetMan"));
        if (!Store.is(target, "userType", "1") && !Store.is(target, "userType", "2")) throw new StubServer.Fail("被访人不存在");
        times(in.getString("visitStartTime"), in.getString("visitEndTime"));
        if (Store.first(in, "visitorName").isEmpty()) throw new StubServer.Fail("访客姓名不能为空");
        List<String> ids = new ArrayList<>();
        ids.add(in.getString("creatorCardNumber"));
        if (in.getJSONObject("visitorList") != null) ids.addAll(in.getJSONObject("visitorList").keySet());
        for (JSONObject b : st.blacklist) {
            if (ids.contains(b.getString("idNumber"))) throw new StubServer.Fail("访客" + b.getString("names") + "已被列入黑名单");
        }
        o.put("appointmentId", id);
        o.put("appointmentCreater", creator);
        o.put("createCardnumber", in.getString("creatorCardNumber"));
        o.put("createPhonenumber", in.getString("creatorPhoneNumber"));
        o.put("createCompanyname", in.getString("creatorComapnyName"));
        for (String key : ORDINARY_COPY) if (in.containsKey(key)) o.put(key, in.getString(key));
        o.put("targerMan", target.getString("name"));
        o.put("interview", target.getString("name"));
        String checker = st.leader(in.getString("checkMan"));
        o.put("checkMan", checker == null ? "" : checker);
        o.put("carList", json(in.get("carList")));
        o.put("visitorList", json(in.get("visitorList")));
        o.put("pictureInfo", json(pending.remove(id)));
        o.put("approveStatus", Store.first(in, "approveStatus").isEmpty() ? "0" : Store.first(in, "approveStatus"));
        o.put("isDelay", Store.first(in, "isDelay").isEmpty() ? (delayed(in.getString("visitStartTime"), in.getString("visitEndTime")) ? "0" : "1") : Store.first(in, "isDelay"));
        o.put("isConstruct", "1".equals(in.getString("isConstruct")) ? "1" : "0");
        o.put("isScanned", "0");
        o.put("saveTime", Store.first(in, "saveTime").isEmpty() ? Store.now() : Store.first(in, "saveTime"));
        o.put("number", "5");
        o.put("messageType", "1");
        if ("1".equals(o.getString("approveStatus")) && "0".equals(o.getString("isDelay")) && checker == null) {
            throw new StubServer.Fail("审核人不存在");
        }
        st.ordinary.put(id, o);
        return Store.ok();
    }

    private JSONObject addVip(StubServer.Req r) {
        JSONObject in = r.in, o = new JSONObject(true);
        String id = Store.first(in, "id").isEmpty() ? Store.uuid() : Store.first(in, "id");
        if (st.vip.containsKey(id)) throw new StubServer.Fail("预约单已存在");
        times(in.getString("visitStartTime"), in.getString("visitEndTime"));
        o.put("vipInvitationId", id);
        o.put("id", id);
        o.put("invitationCreater", st.needUser(Store.first(in, "invitationCreator", "invitationCreater")).getString("name"));
        o.put("receptionist", in.getString("receptionist"));
        o.put("denyReason", Store.first(in, "denyResonse", "denyReason"));
        for (String key : new String[]{"vipNumber", "vipCompany", "vipCarNumber", "visitFloorName", "buildName", "visitStartTime", "visitEndTime"}) {
            o.put(key, in.getString(key));
        }
        o.put("visitBuildName", Store.first(in, "visitBuildingName", "visitBuildName"));
        o.put("approveStatus", Store.first(in, "approveStatus").isEmpty() ? "2" : Store.first(in, "approveStatus"));
        String checker = st.leader(in.getString("checkMan"));
        if ("2".equals(o.getString("approveStatus")) && checker == null) throw new StubServer.Fail("审核人不存在");
        o.put("checkMan", checker == null ? "" : checker);
        o.put("isScanned", "0");
        o.put("saveTime", Store.first(in, "saveTime").isEmpty() ? Store.now() : Store.first(in, "saveTime"));
        o.put("messageType", "2");
        st.vip.put(id, o);
        return Store.ok();
    }

    private JSONObject addElevator(StubServer.Req r) {
        JSONObject in = r.in, o = new JSONObject(true);
        String id = Store.first(in, "elevatorId").isEmpty() ? Store.uuid() : Store.first(in, "elevatorId");
        if (st.elevator.containsKey(id)) throw new StubServer.Fail("预约单已存在");
        times(in.getString("visitStartTime"), in.getString("visitEndTime"));
        if (Store.first(in, "position").isEmpty()) throw new StubServer.Fail("位置不能为空");
        o.put("elevatorId", id);
        o.put("elevatorCreater", st.needUser(in.getString("elevatorCreater")).getString("name"));
        for (String key : new String[]{"address", "position", "visitStartTime", "visitEndTime"}) o.put(key, in.getString(key));
        o.put("elevatorStatus", Store.first(in, "elevatorStatus").isEmpty() ? "2" : Store.first(in, "elevatorStatus"));
        String checker = st.leader(in.getString("auditor"));
        if ("2".equals(o.getString("elevatorStatus")) && checker == null) throw new StubServer.Fail("审核人不存在");
        o.put("auditor", checker == null ? "" : checker);
        o.put("saveTime", Store.now());
        st.elevator.put(id, o);
        return Store.ok();
    }

    /** Multipart: "id" plus "file" parts named URL-encoded "car,name"; stored and listed in pictureInfo. */
    private JSONObject upload(StubServer.Req r) throws Exception {
        String id = r.s("id");
        if (id.isEmpty()) throw new StubServer.Fail("预约单id不能为空");
        JSONObject x = st.ordinary.get(id);
        JSONObject pics = x != null ? JSON.parseObject(x.getString("pictureInfo")) : pending.computeIfAbsent(id, k -> new JSONObject(true));
        for (Map.Entry<String, byte[]> f : r.files) {
            String name = URLDecoder.decode(f.getKey(), "UTF-8");
            int c = name.indexOf(',');
            String car = c > 0 ? name.substring(0, c) : "";
            String path = "upload/" + id + "_" + st.files.size() + "_" + name.substring(c + 1).replaceAll("[^A-Za-z0-9._-]", "_");
            st.files.put(path, f.getValue());
            if (pics.getJSONArray(car) == null) pics.put(car, new com.alibaba.fastjson.JSONArray());
            pics.getJSONArray(car).add(path);
        }
        if (x != null) x.put("pictureInfo", pics.toJSONString());
        return Store.ok();
    }

    private static String json(Object o) {
        return o == null ? "{}" : o instanceof String ? (String) o : JSON.toJSONString(o);
    }

    private static void times(String start, String end) {
        long s = Store.time(start), e = Store.time(end);
        if (s < 0 || e < 0) throw new StubServer.Fail("开始时间或结束时间不正确");
        if (e < s) throw new StubServer.Fail("结束时间应大于开始时间");
    }

    /** Overtime: not within one working day, Monday to Friday 08:00-18:00. */
    static boolean delayed(String start, String end) {
        long s = Store.time(start), e = Store.time(end);
        if (s < 0 || e < 0) throw new StubServer.Fail("开始时间或结束时间不正确");
        Calendar a = Calendar.getInstance(), b = Calendar.getInstance();
        a.setTimeInMillis(s);
        b.setTimeInMillis(e);
        int day = a.get(Calendar.DAY_OF_WEEK);
        int from = a.get(Calendar.HOUR_OF_DAY) * 60 + a.get(Calendar.MINUTE), to = b.get(Calendar.HOUR_OF_DAY) * 60 + b.get(Calendar.MINUTE);
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY || a.get(Calendar.DAY_OF_YEAR) != b.get(Calendar.DAY_OF_YEAR)
                || a.get(Calendar.YEAR) != b.get(Calendar.YEAR) || from < 8 * 60 || to > 18 * 60;
    }
}
