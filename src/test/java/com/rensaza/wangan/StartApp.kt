/*
 * Opens the app as a launcher would: the manifest's launcher activity is created, the activity it
 * asks to start next is created in turn, and that second screen's visible texts are printed and
 * its view tree drawn into a PNG. printTexts walks the tree depth-first, and any view that is not
 * VISIBLE cuts off its whole branch.
 */
package com.rensaza.wangan

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start, as a person sees it: `mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 * With the server replacement running, it starts the manifest's launcher activity, follows it to
 * the screen it opens, prints that screen's visible texts and saves it as target/start.png.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className)
            .asSubclass(Activity::class.java), intent).setup().get()
        // The launcher only records its start request, so the test builds the activity itself from
        // the recorded intent.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        intent = shadowOf(app).nextStartedActivity
        activity = Robolectric.buildActivity(Class.forName(intent.component!!.className)
            .asSubclass(Activity::class.java), intent).setup().get()
        idleUntil { true }
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}")
        printTexts(root)
        // The bitmap takes the size the decor view was laid out at during setup.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== saved target/start.png")
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            // An empty text falls back to the hint in parentheses, so an empty field with the hint
            // "Name" prints "(Name)"; views with neither are skipped.
            val text = view.text?.toString().orEmpty().ifEmpty { view.hint?.let { "($it)" }.orEmpty() }
            if (text.isNotEmpty()) println("${view.javaClass.simpleName}: $text")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
