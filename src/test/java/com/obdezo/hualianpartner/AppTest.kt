package com.obdezo.hualianpartner

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.ui.HomeActivity
import com.obdezo.hualianpartner.ui.LoginActivity
import com.obdezo.hualianpartner.ui.MainActivity
import com.obdezo.hualianpartner.utils.ActivityManager
import com.obdezo.hualianpartner.utils.SPUtils
import com.zhihu.matisse.ui.MatisseActivity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import partnerapi.PartnerApiServer

/**
 * The partner API stand-in, started once per test class loader; the app is pointed at it before it first
 * reads Final. It is the JVM's HTTP proxy too, so the app's hard-coded template hosts reach it (the
 * default http.nonProxyHosts keeps 127.0.0.1 direct).
 */
object StandIn {
    val server: PartnerApiServer by lazy {
        PartnerApiServer().start().also {
            System.setProperty("partner.api.url", it.baseUrl)
            System.setProperty("http.proxyHost", "127.0.0.1")
            System.setProperty("http.proxyPort", java.net.URI(it.baseUrl).port.toString())
        }
    }
}

/** Base of the tests: the app runs its real Activities against the stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server get() = StandIn.server
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshApp() {
        server
        // ActivityManager is a static list, and SPUtils keeps the first app's preferences: each test
        // starts as a newly installed app.
        ActivityManager.getInstance().listActiivty.clear()
        SPUtils::class.java.getDeclaredField("sharedPreferences").apply { isAccessible = true }.set(SPUtils, null)
        // FileProvider keeps the storage roots of the first test that used it; each test has new ones.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /** The user allows what Home asks for on every resume. */
    fun allowStorageAndCamera() = shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

    /** Resolves the launcher Activity from the manifest and starts it, as the launcher does. */
    fun startLauncher(): Activity {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val name = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo.name
        return start(Class.forName(name).asSubclass(Activity::class.java), launch.setClassName(app, name))
    }

    /** Starts the Activity that [from] asked for last, which must be of [type]. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        assertEquals(type.name, intent.component!!.className)
        return start(type, intent)
    }

    /** Runs the main looper until [done] holds, while the app's background threads do their work. */
    fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Every text a view tree shows. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun dialogTexts(): List<String> = dialog()?.window?.decorView?.let { texts(it) } ?: emptyList()

    fun <T : View> Activity.view(id: Int): T = findViewById(id)
    fun Activity.type(id: Int, text: String) = view<EditText>(id).setText(text)
    fun Activity.click(id: Int) = check(view<View>(id).performClick()) { "nothing handled the click" }
    /** Types [text] into the box of row [id] (an IncomingView). */
    fun Activity.fill(id: Int, text: String) = view<IncomingView>(id).findViewById<EditText>(R.id.editRight).setText(text)

    /** Picks [labels] in the list dialogs a picker shows, one level after the other. */
    fun choose(vararg labels: String) = labels.forEach { label ->
        var index = -1
        waitUntil("$label in a picker") {
            val items = (dialog() as? AlertDialog)?.listView?.adapter
            index = items?.let { a -> (0 until a.count).firstOrNull { a.getItem(it).toString() == label } } ?: -1
            index >= 0
        }
        shadowOf(dialog() as AlertDialog).clickOnItem(index)
    }

    /** Sets [year]-[month]-[day] in the date dialog a picker shows and confirms it. */
    fun pickDate(year: Int, month: Int, day: Int) {
        waitUntil("the date dialog") { dialog() is DatePickerDialog }
        (dialog() as DatePickerDialog).apply { updateDate(year, month - 1, day) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the date to be taken") { dialog() !is DatePickerDialog }
    }

    /**
     * Runs [step] with the JVM's HTTP proxy, the template hosts' way in, pointed at a server that answers
     * [response] once; then the stand-in is the proxy again.
     */
    fun throughProxyAnswering(response: MockResponse, step: () -> Unit) {
        val other = MockWebServer().apply { enqueue(response); start() }
        System.setProperty("http.proxyPort", other.port.toString())
        try {
            step()
        } finally {
            System.setProperty("http.proxyPort", java.net.URI(server.baseUrl).port.toString())
            other.shutdown()
        }
    }

    /** A real PNG of [width] x [height] pixels in the app's files, as a gallery image would be. */
    fun photo(name: String = "photo.png", width: Int = 400, height: Int = 300): File {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = java.awt.Color(0x4A6CF7); fillRect(0, 0, width / 2, height) }
        return File(app.filesDir, name).also { ImageIO.write(image, "png", it) }
    }

    /** Waits until this screen has opened the image picker. */
    fun Activity.awaitPicker() = waitUntil("the picker") {
        shadowOf(this).peekNextStartedActivityForResult()?.intent?.component?.className == MatisseActivity::class.java.name
    }

    /**
     * The user picks [file] in the image picker that [screen] just opened (the Matisse stand-in, which
     * opens the system picker); the picker's answer goes back to [screen].
     */
    fun pickImage(screen: Activity, file: File = photo()) {
        screen.awaitPicker()
        val toPicker = shadowOf(screen).nextStartedActivityForResult ?: error("no picker was opened")
        val picker = Robolectric.buildActivity(MatisseActivity::class.java, toPicker.intent).setup().get()
        val toSystem = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, toSystem.intent.action)
        shadowOf(picker).receiveResult(toSystem.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        shadowOf(screen).receiveResult(toPicker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** Logs in through ui.MainActivity and LoginActivity; returns the Home screen it opens. */
    fun logIn(phone: String, password: String, agent: Boolean = phone != "13800000001"): HomeActivity {
        val main = start(MainActivity::class.java)
        main.click(if (agent) R.id.tvAgent else R.id.tvOperateCenter)
        val login = follow(main, LoginActivity::class.java)
        login.type(R.id.editPhone, phone)
        login.type(R.id.editPsw, password)
        login.click(R.id.btLogin)
        waitUntil("login") { shadowOf(login).peekNextStartedActivity() != null }
        return follow(login, HomeActivity::class.java)
    }
}
