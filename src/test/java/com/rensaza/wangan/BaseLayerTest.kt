/*
 * Checks the network layer and presenters: login and registration through the presenters, the
 * judge and parse extensions on a ResponseBody, and the encrypted request map that appRule builds.
 * Coroutine cases run through awaitMain. The failure helper runs a block the same way and returns
 * what it threw, so a test can check the message or the type. Registration and login share the
 * same server state. Because of that, the register test can log in with the name it just created
 * and then find that name taken.
 */
package com.rensaza.wangan

import com.alibaba.fastjson.JSON
import com.rensaza.wangan.model.HttpResult
import com.rensaza.wangan.model.RegisterRequestEntity
import com.rensaza.wangan.ui.login.LoginPresenter
import com.rensaza.wangan.ui.register.RegisterPresenter
import com.rensaza.wangan.utils.AES
import com.rensaza.wangan.utils.appRule
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class BaseLayerTest {
    /**
     * The body has no media type. Only the JSON text matters to judge and parse.
     */
    private fun body(json: String) = ResponseBody.create(null, json)

    /**
     * Returns whatever the block throws. If the block finishes, fail reports it. The throw after
     * fail is needed because fail comes from a Java void method, which the compiler treats as
     * returning normally.
     */
    private fun failure(block: suspend CoroutineScope.() -> Unit): Throwable {
        try {
            awaitMain(block = block)
        } catch (e: Throwable) {
            return e
        }
        fail("no failure")
        throw AssertionError()
    }

    @Test
    fun loginStoresTheUserAndTheMenus() = awaitMain {
        val user = LoginPresenter(this).login("staff", "staff123")
        assertEquals("staff", user.name)
        assertEquals("1", user.userType)
        val app = MyApp.instance
        assertEquals("staff", app.user?.name)
        // A staff login is expected to fill the review menu with values 1 to 5 in that order and
        // to persist the user under local_user_info.
        assertEquals(listOf("1", "2", "3", "4", "5"), app.reviewPageMenu?.map { it.value })
        assertFalse(app.locations.isNullOrEmpty())
        assertTrue(app.spUtils.contains("local_user_info"))
    }

    @Test
    fun loginRefusesAWrongPasswordAndEmptyInput() {
        assertEquals("用户名或密码错误", failure { LoginPresenter(this).login("staff", "wrong1") }.message)
        // An empty password surfaces as a NullPointerException, not a message. Neither failure
        // leaves a user set on the app.
        assertTrue(failure { LoginPresenter(this).login("staff", "") } is NullPointerException)
        assertNull(MyApp.instance.user)
    }

    @Test
    fun registeredUserCanLogInAndTheNameIsTakenAfterwards() = awaitMain {
        RegisterPresenter(this).register("newvisitor", "abc123")
        assertEquals("0", LoginPresenter(this).login("newvisitor", "abc123").userType)
        // A second register with the same name is expected to fail with the server's name-exists
        // message.
        assertEquals("用户名存在", runCatching { RegisterPresenter(this).register("newvisitor", "abc123") }.exceptionOrNull()?.message)
    }

    @Test
    fun judgeReadsTheMarkerAndTheErrorMessages() {
        // A status of 0 passes and returns the parsed object. With judge(false), status 1 is
        // returned as well.
        assertEquals("x", body("""{"status":"0","a":"x"}""").judge().getString("a"))
        assertEquals("1", body("""{"status":"1"}""").judge(false).getString("status"))
        // When both error keys are present, errMsg wins. errorMsg is used only when errMsg is
        // absent.
        assertEquals("e1", failure { body("""{"status":"1","errMsg":"e1","errorMsg":"e2"}""").judge() }.message)
        assertEquals("e2", failure { body("""{"status":"2","errorMsg":"e2"}""").judge() }.message)
        // A reply without the status key fails with the fixed fallback text. The second argument
        // of judge names a different marker key, here code.
        assertEquals("没有对应错误可以可见", failure { body("""{"code":"0"}""").judge() }.message)
        assertEquals("ok", body("""{"code":"0","m":"ok"}""").judge(true, "code").getString("m"))
    }

    @Test
    fun parseTakesTheDataKeyOrTheWholeReply() = awaitMain {
        // With default keys, parse fills the page fields and data of HttpResult. The two-argument
        // form names the marker key and the key that holds the value.
        val page: HttpResult<List<String>> = body("""{"status":"0","page":2,"pageCount":3,"data":["a"]}""").parse()
        assertEquals(2, page.page)
        assertEquals(listOf("a"), page.data)
        assertEquals(listOf("b"), body("""{"status":"0","list":["b"]}""").parse<List<String>>("status", "list"))
        assertEquals("bad", runCatching { body("""{"status":"1","errMsg":"bad"}""").parse<Any>() }.exceptionOrNull()?.message)
    }

    @Test
    fun appRuleEncryptsTheEntityForTheServer() = awaitMain {
        val entity = RegisterRequestEntity().apply { userName = "n"; userPwd = "p" }
        val params = entity.appRule()
        // The map holds exactly these four keys. p decrypts back to the entity's fastjson text, so
        // the entity is sent only in encrypted form.
        assertEquals(setOf("p", "enc", "version", "client"), params.keys)
        assertEquals("qazwsx", params["enc"])
        assertEquals("android", params["client"])
        assertEquals("2.0.0", params["version"])
        assertEquals(JSON.toJSONString(entity), AES().decrypt(params.getValue("p")))
    }
}
