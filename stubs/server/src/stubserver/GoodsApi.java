// Stand-in server job area: goods in/out passes. Submit, lists, detail and the audit chain
// (leader "1" -> secrecy office "3" when an item is secret -> security office "5" -> passed "7";
// refusals "4" / "6" / "8"), then release or refusal at the PDA gate, and the pass QR code.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class GoodsApi implements Store.Todo {
    private final Store st;

    GoodsApi(Store st, Map<String, StubServer.Endpoint> m) {
        this.st = st;
        st.todos.add(this);
        m.put("queryWpType", r -> Store.data(st.seed.getJSONArray("goodsTypes")));
        m.put("addGoodsInfo", this::add);
        m.put("getGoodsList", r -> {
            JSONObject v = st.needUser(r.s("userName"));
            String me = v.getString("name");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : Store.newest(st.goods)) {
                String s = g.getString("appstate");
                boolean show = "1".equals(r.s("sign"))
                        ? Store.is(v, "userCheck", "query") || canAct(g, v) || me.equals(g.getString("auditor")) || Store.marked(g, "handlers", me)
                          || Store.is(v, "userCheck", "bmb") && secret(g) || Store.is(v, "userCheck", "check") && ("5".equals(s) || "7".equals(s) || "8".equals(s))
                        : me.equals(g.getString("applicant"));
                if (show) out.add(view(g, v));
            }
            return Store.page(out, r.s("page"));
        });
        m.put("goodsDetails", r -> Store.data(view(find(r.s("id")), st.user(r.s("userName")))));
        m.put("updateGIState", r -> {
            JSONObject g = find(r.s("id")), v = st.needUser(r.s("name"));
            if (!canAct(g, v)) throw new StubServer.Fail("该申请当前不需要您审核");
            boolean pass = "1".equals(r.s("state"));
            String s = g.getString("appstate");
            g.put("appstate", "1".equals(s) ? (pass ? (secret(g) ? "3" : "5") : "4") : "3".equals(s) ? (pass ? "5" : "6") : (pass ? "7" : "8"));
            Store.mark(g, "handlers", v.getString("name"));
            return Store.ok();
        });
        // state "0": passed and valid today, not yet released; "1": released or refused at the gate.
        m.put("queryPDAList", r -> {
            JSONObject v = st.needUser(r.s("userName"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : Store.newest(st.goods)) {
                boolean done = !"0".equals(g.getString("lingqu"));
                boolean today = "7".equals(g.getString("appstate")) && !done && "0".equals(gqState(g));
                if ("1".equals(r.s("state")) ? done : today) out.add(view(g, v));
            }
            return Store.page(out, r.s("page"));
        });
        m.put("goodsReceive", r -> {
            JSONObject g = find(r.s("id"));
            if (!"7".equals(g.getString("appstate")) || !"0".equals(g.getString("lingqu"))) throw new StubServer.Fail("该申请不可放行");
            if (!"0".equals(gqState(g))) throw new StubServer.Fail("不在申请时间范围内");
            if (!"1".equals(r.s("lingqu")) && !"2".equals(r.s("lingqu"))) throw new StubServer.Fail("放行状态不正确");
            g.put("lingqu", r.s("lingqu"));
            g.put("reason", r.s("reason"));
            g.put("receiveTime", Store.now());
            return Store.ok();
        });
        m.put("goodsQrcode", r -> Qr.png("goods:" + find(r.s("id")).getString("goodsId") + "*#"));
    }

    @Override
    public void todo(JSONObject v, List<JSONObject> out) {
        for (JSONObject g : Store.newest(st.goods)) {
            if (canAct(g, v)) out.add(Store.todo("3", view(g, v), g.getString("applicant"), g.getString("startTime"), g.getString("endTime")));
        }
    }

    private JSONObject find(String id) {
        JSONObject g = st.goods.get(id);
        if (g == null) throw new StubServer.Fail("物品出入申请不存在");
        return g;
    }

    private static boolean secret(JSONObject g) {
        for (Object i : g.getJSONArray("goodsInfo")) if ("1".equals(((JSONObject) i).getString("wpSecrecy"))) return true;
        return false;
    }

    private static boolean canAct(JSONObject g, JSONObject v) {
        String s = g.getString("appstate");
        return "1".equals(s) && v.getString("name").equals(g.getString("auditor"))
                || "3".equals(s) && Store.is(v, "userCheck", "bmb") || "5".equals(s) && Store.is(v, "userCheck", "check");
    }

    /** "0" within the pass dates, "1" expired, "2" not yet valid (compared by day). */
    private static String gqState(JSONObject g) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String start = g.getString("startTime"), end = g.getString("endTime");
        if (start != null && today.compareTo(start.substring(0, Math.min(10, start.length()))) < 0) return "2";
        if (end != null && today.compareTo(end.substring(0, Math.min(10, end.length()))) > 0) return "1";
        return "0";
    }

    /** The item as viewer v sees it: state text, color, btnState ("2" audit, "1" show QR) and gqState. */
    private static JSONObject view(JSONObject g, JSONObject v) {
        JSONObject o = Store.copy(g);
        String s = g.getString("appstate"), lingqu = g.getString("lingqu"), state;
        boolean act = v != null && canAct(g, v);
        if (act) state = "未审核";
        else if ("1".equals(s)) state = "待领导审核";
        else if ("3".equals(s)) state = "待保密办审核";
        else if ("5".equals(s)) state = "待保卫处审核";
        else if ("7".equals(s)) state = "1".equals(lingqu) ? "已放行" : "2".equals(lingqu) ? "已驳回" : "已通过";
        else state = "已拒绝";
        o.put("state", state);
        o.put("color", state.startsWith("已") ? (state.equals("已通过") || state.equals("已放行") ? "#319f00" : "#BEBEBE") : "#e72600");
        o.put("btnState", act ? "2" : "7".equals(s) && v != null && v.getString("name").equals(g.getString("applicant")) ? "1" : "0");
        o.put("gqState", gqState(g));
        return o;
    }

    /** Takes the goods form (DepositInfo: userName, reason, checkerId, startTime, endTime, isChecked, contractId, goodsInfo). */
    private JSONObject add(StubServer.Req r) {
        JSONObject in = r.in, o = new JSONObject(true);
        JSONObject u = st.needUser(Store.first(in, "userName", "applicant"));
        long s = Store.time(in.getString("startTime")), e = Store.time(in.getString("endTime"));
        if (s < 0 || e < 0 || e < s) throw new StubServer.Fail("开始时间或结束时间不正确");
        JSONArray items = in.getJSONArray("goodsInfo");
        if (items == null || items.isEmpty()) throw new StubServer.Fail("请先添加物品");
        String id = Store.first(in, "goodsId").isEmpty() ? Store.uuid() : Store.first(in, "goodsId");
        String checker = st.leader(Store.first(in, "checkerId", "auditor"));
        if (checker == null && Store.is(u, "userType", "1")) throw new StubServer.Fail("审核人不存在");
        JSONArray goods = new JSONArray();
        for (Object x : items) {
            JSONObject i = (JSONObject) x, type = null;
            for (Object t : st.seed.getJSONArray("goodsTypes")) {
                if (((JSONObject) t).getString("id").equals(i.getString("wpType"))) type = (JSONObject) t;
            }
            JSONObject item = new JSONObject(true);
            item.put("wpId", Store.first(i, "wpId").isEmpty() ? Store.uuid() : i.getString("wpId"));
            item.put("gid", id);
            for (String key : new String[]{"wpName", "wpNum", "wpNumber", "wpLqtime"}) item.put(key, i.getString(key));
            item.put("wpType", type == null ? i.getString("wpType") : type.getString("label"));
            item.put("wpSecrecy", type == null ? i.getString("wpSecrecy") : type.getString("secrecy"));
            item.put("createTime", Store.now());
            goods.add(item);
        }
        o.put("goodsId", id);
        o.put("applicant", u.getString("name"));
        o.put("department", u.getString("department"));
        o.put("phone", u.getString("phone"));
        o.put("startTime", in.getString("startTime"));
        o.put("endTime", in.getString("endTime"));
        o.put("applyReason", in.getString("reason"));
        o.put("contractId", in.getString("contractId"));
        o.put("isChecked", in.getString("isChecked"));
        o.put("auditor", checker == null ? "" : checker);
        o.put("goodsInfo", goods);
        o.put("appstate", checker != null ? "1" : secret(o) ? "3" : "5");
        o.put("lingqu", "0");
        o.put("createTime", Store.now());
        o.put("delFlag", "0");
        st.goods.put(id, o);
        return Store.ok();
    }
}
