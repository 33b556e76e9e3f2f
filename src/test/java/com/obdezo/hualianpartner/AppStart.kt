package com.obdezo.hualianpartner

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.obdezo.hualianpartner.ui.LoginActivity
import com.obdezo.hualianpartner.ui.MainActivity
import java.io.File
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/**
 * The start, not a test (the default test run leaves it out): runs the app the way Android does.
 * It starts the partner API stand-in, resolves the launcher Activity from the manifest, runs it and
 * follows each Activity it starts, printing the texts each screen shows and saving a PNG of each
 * screen under target/screens/. With -Dphone=... -Dpassword=... (and -Drole=centre for an operate
 * centre, agent otherwise) it accepts the terms and logs in on the way.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart : AppTest() {
    private val screens = File("target/screens").apply { deleteRecursively(); mkdirs() }
    private var shots = 0

    @Test
    fun start() {
        allowStorageAndCamera()
        var screen = startLauncher()
        while (true) {
            show(screen)
            act(screen)
            val next = nextScreen(screen) ?: break
            println("-> ${next.component!!.className}")
            screen = start(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next)
        }
        println("No further screen was opened. Stand-in accounts: ${server.accounts.joinToString { "${it.loginAccount}/${it.password}" }}")
    }

    /** What a user given -Dphone and -Dpassword does on the screen. */
    private fun act(screen: Activity) {
        val phone = System.getProperty("phone") ?: return
        when (screen) {
            is MainActivity -> {
                dialog()?.findViewById<View>(R.id.tvTop)?.performClick()
                screen.click(if (System.getProperty("role") == "centre") R.id.tvOperateCenter else R.id.tvAgent)
            }
            is LoginActivity -> {
                screen.type(R.id.editPhone, phone)
                screen.type(R.id.editPsw, System.getProperty("password", ""))
                screen.click(R.id.btLogin)
                waitUntil("the answer to the login") {
                    shadowOf(screen).peekNextStartedActivity() != null || dialog() != null && "登录中..." !in dialogTexts()
                }
                show(screen)
            }
        }
    }

    /** The next Activity the screen opens within a few seconds, skipping intents for other apps. */
    private fun nextScreen(screen: Activity): Intent? {
        val end = System.currentTimeMillis() + 4_000
        while (System.currentTimeMillis() < end) {
            waitUntil("the main looper") { true }
            val next = shadowOf(screen).nextStartedActivity
            if (next?.component?.packageName == app.packageName) return next
            if (next != null) println("(asks another app: $next)") else Thread.sleep(100)
        }
        return null
    }

    private fun show(screen: Activity) {
        waitUntil("the main looper") { true }
        val name = screen.javaClass.simpleName
        println("== $name")
        texts(screen.window.decorView).filter { it.isNotBlank() }.forEach { println("   $it") }
        val dialog = dialog()
        dialog?.let { d -> println("   [dialog]"); texts(d.window!!.decorView).filter { it.isNotBlank() }.forEach { println("     $it") } }
        val root = screen.window.decorView
        val image = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(image)
        root.draw(canvas)
        dialog?.window?.decorView?.let { d ->
            canvas.drawColor(Color.argb(120, 0, 0, 0))
            canvas.save()
            canvas.translate((root.width - d.width) / 2f, (root.height - d.height) / 2f)
            d.draw(canvas)
            canvas.restore()
        }
        val file = File(screens, "%02d-%s.png".format(++shots, name))
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   saved ${file.path}")
    }
}
