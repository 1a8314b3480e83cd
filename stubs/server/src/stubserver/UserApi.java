// Stand-in server job area: accounts (login, register, password, checkers, targets), feedback and
// the app update check.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class UserApi {
    private final Store st;

    UserApi(Store st, Map<String, StubServer.Endpoint> m) {
        this.st = st;
        m.put("appLogin", r -> {
            JSONObject u = st.user(r.s("userName"));
            if (u == null || !u.getString("name").equals(r.s("userName"))) throw new StubServer.Fail("用户不存在");
            if (!u.getString("password").equals(r.s("userPwd"))) throw new StubServer.Fail("用户名或密码错误");
            return login(u);
        });
        m.put("anXinLogin", r -> {
            for (JSONObject u : st.users.values()) if (!r.s("code").isEmpty() && r.s("code").equals(u.getString("authCode"))) return login(u);
            throw new StubServer.Fail("认证失败");
        });
        m.put("registerAppUser", r -> {
            String name = r.s("userName"), pwd = r.s("userPwd");
            if (name.isEmpty() || pwd.isEmpty()) throw new StubServer.Fail("用户名或密码不能为空");
            if (st.user(name) != null) {
                JSONObject o = StubServer.fail("用户名已存在");
                o.put("isExists", "0");
                return o;
            }
            JSONObject u = new JSONObject(true);
            u.put("id", Store.uuid());
            u.put("name", name);
            u.put("realName", name);
            u.put("password", pwd);
            u.put("userType", "0");
            st.users.put(name, u);
            JSONObject o = Store.ok();
            o.put("isExists", "1");
            return o;
        });
        m.put("updateAppUserInfo", r -> {
            JSONObject u = st.needUser(r.s("userName"));
            String old = u.getString("password");
            if (!Store.md5(old).equals(r.s("userPwd").toUpperCase()) && !old.equals(r.s("userPwd"))) throw new StubServer.Fail("原密码错误");
            if (r.s("userNewPassword").isEmpty()) throw new StubServer.Fail("新密码不能为空");
            u.put("password", r.s("userNewPassword"));
            return Store.ok();
        });
        // isExists "0" = the person can be visited; isPower: "1" construct needs a reason, "2" takes deliveries.
        m.put("isTargetExists", r -> {
            JSONObject u = st.user(r.s("userName"));
            boolean staff = Store.is(u, "userType", "1") || Store.is(u, "userType", "2");
            JSONObject o = Store.ok();
            o.put("isExists", staff ? "0" : "1");
            o.put("isPower", staff && u.getString("power") != null ? u.getString("power") : "0");
            return o;
        });
        // isChecker "0" = the name is a leader other than the requester.
        m.put("isChecker", r -> {
            String leader = st.leader(r.s("checkMan"));
            JSONObject o = Store.ok();
            o.put("isChecker", leader != null && !leader.equals(r.s("ruser")) ? "0" : "1");
            return o;
        });
        m.put("suggestion", r -> {
            if (r.s("suggestion").isEmpty()) throw new StubServer.Fail("反馈内容不能为空");
            JSONObject f = new JSONObject();
            f.put("userName", r.s("userName"));
            f.put("suggestion", r.s("suggestion"));
            f.put("time", Store.now());
            st.feedback.add(f);
            return Store.ok();
        });
        m.put("checkAndroidDownload", r -> {
            JSONObject o = Store.ok();
            o.putAll(st.seed.getJSONObject("version"));
            return o;
        });
    }

    private JSONObject login(JSONObject u) {
        JSONObject o = Store.ok();
        o.put("userName", u.getString("name"));
        o.put("id", u.getString("id"));
        for (String k : new String[]{"userType", "userCheck", "viewlog", "userRole"}) o.put(k, u.getString(k) == null ? "" : u.getString(k));
        o.put("build", st.seed.getString("build"));
        o.put("weizhi", st.seed.get("weizhi"));
        for (String k : new String[]{"shmenu", "yymenu", "fqmenu"}) {
            JSONArray a = new JSONArray();
            String values = u.getString(k);
            if (values != null && !values.isEmpty()) {
                for (String v : values.split(",")) {
                    JSONObject menu = new JSONObject(true);
                    menu.put("label", st.seed.getJSONObject("menus").getString(v.trim()));
                    menu.put("value", v.trim());
                    a.add(menu);
                }
            }
            o.put(k, a);
        }
        o.put("vehicleType", st.seed.get("vehicleType"));
        o.put("vehicleType2", st.seed.get("vehicleType2"));
        JSONArray leaders = new JSONArray();
        for (JSONObject l : st.users.values()) {
            if (Store.is(l, "userType", "2")) {
                JSONObject x = new JSONObject();
                x.put("label", l.getString("realName"));
                leaders.add(x);
            }
        }
        o.put("leader", leaders);
        return o;
    }
}
