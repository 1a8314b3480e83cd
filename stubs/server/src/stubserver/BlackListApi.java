// Stand-in server job area: the reception room's blacklist (list, search, add, remove). Visitors on
// it are refused when a reservation is submitted (VisitApi).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BlackListApi {
    BlackListApi(Store st, Map<String, StubServer.Endpoint> m) {
        m.put("blackList", r -> Store.page(new ArrayList<>(st.blacklist), r.s("page")));
        m.put("queryBlackList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : st.blacklist) {
                if (String.valueOf(b.getString("names")).contains(r.s("key")) || String.valueOf(b.getString("idNumber")).contains(r.s("key"))) out.add(b);
            }
            return Store.page(out, r.s("page"));
        });
        m.put("addBlackList", r -> {
            if (r.s("names").isEmpty() || r.s("idNumber").isEmpty()) throw new StubServer.Fail("姓名和身份证号不能为空");
            for (JSONObject b : st.blacklist) if (r.s("idNumber").equals(b.getString("idNumber"))) throw new StubServer.Fail("该人员已在黑名单中");
            JSONObject b = new JSONObject(true);
            b.put("names", r.s("names"));
            b.put("idNumber", r.s("idNumber"));
            st.blacklist.add(0, b);
            return Store.ok();
        });
        m.put("delBlackList", r -> {
            if (!st.blacklist.removeIf(b -> r.s("idNumber").equals(b.getString("idNumber")))) throw new StubServer.Fail("黑名单中没有该人员");
            return Store.ok();
        });
    }
}
