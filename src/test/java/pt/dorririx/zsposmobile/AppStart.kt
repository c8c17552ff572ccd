/*
 * Drives a fresh install from the launcher intent, answering whatever the app waits for in up to
 * 20 rounds. Each round checks, in this order, for a showing dialog (confirmed or dismissed), a
 * permission request not yet answered (granted and delivered back), an onboarding screen (skipped
 * and its result returned) and any other started activity, which is taken as the main screen. The
 * main screen's own request is then opened as the login. Every screen reached is saved through
 * save, numbered by shot, as its visible texts and a PNG; the run ends once main is set and
 * asserts which classes were reached.
 */
package pt.dorririx.zsposmobile

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.util.ReflectionHelpers
import pt.dorririx.zsposmobile.activities.LoginActivity
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.onboarding.OnboardingActivity

/**
 * Starts the app as Android would, from its launcher activity, on a fresh install, and saves what each
 * screen that opens shows: its visible texts (NN-name.txt) and a picture (NN-name.png), in the folder
 * given by -Dstart.out (default target/start). The person's answers are the first ones offered: leave
 * the onboarding, accept each permission explanation, grant the permissions; the main screen then opens
 * its login.
 *
 *     mvn test -Dtest=AppStart -Dstart.out=target/start
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val out = File(System.getProperty("start.out", "target/start"))
    /**
     * Incremented before each use, so the first files are numbered 01.
     */
    private var shot = 0
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun firstStartGoesThroughOnboardingAndPermissionsToTheMainScreen() {
        out.deleteRecursively()
        out.mkdirs()
        // The device has room to spare: 8 GB of storage, half of it free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_000_000, 1_000_000, 1_000_000)
        // The !! fails if the manifest declares no launcher activity; the class is then loaded by
        // name, so the test follows whatever the manifest names.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcherClass = Class.forName(launch.component!!.className) as Class<Activity>
        val launcher = Robolectric.buildActivity(launcherClass, launch).setup().get()
        settle()
        save(launcher, "launcher")

        var main: Activity? = null
        var opened: Activity? = null
        // The permission request last answered; compared by identity so the same request, still
        // reported as the last one, is not answered twice.
        var answered: Any? = null
        // Bounded to 20 rounds; once main is set, return@repeat leaves the remaining rounds empty.
        repeat(20) {
            if (main != null) return@repeat
            val dialog = showingDialog()
            // Read once per round; the call takes the started request from the queue.
            val started = shadowOf(launcher).nextStartedActivityForResult
            val permissions = shadowOf(launcher).lastRequestedPermission?.takeIf { it !== answered }
            when {
                dialog != null -> {
                    save(dialog, "dialog")
                    // The app's dialogs carry their own confirm button; plain alert dialogs have theirs.
                    (dialog.findViewById<View>(R.id.dialog_confirm_button)
                        ?: (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)
                        ?: (dialog as? androidx.appcompat.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE))
                        ?.performClick() ?: dialog.dismiss()
                }
                permissions != null -> {
                    answered = permissions
                    // Granting in the shadow application makes later permission checks report them
                    // as granted.
                    shadowOf(app).grantPermissions(*permissions.requestedPermissions)
                    // The answer comes back the way Android delivers it, which also ends the request.
                    val answer = Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions.requestedPermissions)
                        .putExtra(
                            PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                            IntArray(permissions.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
                        )
                    // Calls Activity's hidden dispatchRequestPermissionsResult with the request
                    // code and the answer Intent, the path by which the framework reaches
                    // onRequestPermissionsResult.
                    ReflectionHelpers.callInstanceMethod<Unit>(
                        Activity::class.java, launcher, "dispatchRequestPermissionsResult",
                        ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, permissions.requestCode),
                        ReflectionHelpers.ClassParameter.from(Intent::class.java, answer)
                    )
                }
                started != null && started.intent.component?.className == OnboardingActivity::class.java.name -> {
                    val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, started.intent).setup().get()
                    settle()
                    save(onboarding, "onboarding")
                    onboarding.findViewById<View>(R.id.skip).performClick()
                    settle()
                    // Returns the onboarding's own result code to the launcher, with no data.
                    shadowOf(launcher).receiveResult(started.intent, shadowOf(onboarding).resultCode, null)
                }
                // Any other started activity is taken as the main screen; the final assertion
                // checks that it really is MainActivity.
                started != null -> {
                    @Suppress("UNCHECKED_CAST")
                    val next = Class.forName(started.intent.component!!.className) as Class<Activity>
                    main = Robolectric.buildActivity(next, started.intent).setup().get()
                    settle()
                    save(main!!, "main")
                    showingDialog()?.let { save(it, "main-dialog") }
                    // With no store logged in yet, the main screen opens its login.
                    shadowOf(main).nextStartedActivityForResult?.let { login ->
                        @Suppress("UNCHECKED_CAST")
                        val loginClass = Class.forName(login.intent.component!!.className) as Class<Activity>
                        opened = Robolectric.buildActivity(loginClass, login.intent).setup().get()
                        settle()
                        save(opened!!, "login")
                    }
                }
            }
            // Runs after every round, so whatever the answer started is queued before the next
            // round looks.
            settle()
        }
        assertTrue("the launcher opened no main screen", main is MainActivity)
        assertTrue("the main screen opened no login", opened is LoginActivity)
    }

    /** Runs what the main looper and the background dispatchers have queued, until it is quiet. */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
    }

    /**
     * Only the latest dialog counts, and only while it is still showing; a dismissed one gives
     * null.
     */
    private fun showingDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun save(activity: Activity, name: String) = save(activity.window.decorView, name)

    private fun save(dialog: Dialog, name: String) = save(dialog.window!!.decorView, name)

    private fun save(root: View, name: String) {
        // With shot at 2 and name "dialog", the base is 02-dialog.
        val base = "%02d-%s".format(++shot, name)
        File(out, "$base.txt").writeText(texts(root).joinToString("\n"))
        // A view not yet laid out has width and height 0; 480×800 is used instead, so the bitmap
        // can still be created.
        val width = root.width.takeIf { it > 0 } ?: 480
        val height = root.height.takeIf { it > 0 } ?: 800
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Filled with white first, so areas the views leave undrawn are not transparent in the
        // PNG.
        bitmap.eraseColor(Color.WHITE)
        root.draw(Canvas(bitmap))
        File(out, "$base.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The visible texts of a view tree, Compose content included. */
    private fun texts(view: View): List<String> {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return emptyList()
        val found = mutableListOf<String>()
        if (view is TextView && view.text.isNotBlank()) found += view.text.toString()
        // A Compose root contributes the texts of its unmerged semantics tree, which plain
        // TextView checks cannot reach.
        if (view is RootForTest) found += semanticsTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        // Children are visited depth-first in their order, so texts appear in tree order.
        if (view is ViewGroup) for (i in 0 until view.childCount) found += texts(view.getChildAt(i))
        return found
    }

    /**
     * A node may hold several texts; they come first, then the texts of its children, recursively
     * in order.
     */
    private fun semanticsTexts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            node.children.flatMap { semanticsTexts(it) }
}
