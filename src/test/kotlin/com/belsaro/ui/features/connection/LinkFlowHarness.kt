package com.belsaro.ui.features.connection

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.belsaro.Belsaro
import com.belsaro.BelsaroConfig
import com.belsaro.BelsaroErrorType
import com.belsaro.BelsaroMainActivity
import com.belsaro.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.link.LinkApiStub

/**
 * Starts the link SDK as a host app does, for user-demo of example/link/link-pd-data.json against the stand-in,
 * records what the result listener receives, and drives the screens through their views.
 */
internal class LinkFlowHarness(val stub: LinkApiStub = LinkApiStub.fromFile("example/link/link-pd-data.json")) {
    val received = mutableListOf<String>()
    /** Every destination the navigation shows, in order. */
    val visited = mutableListOf<Int>()
    lateinit var activity: BelsaroMainActivity

    fun start(configure: BelsaroConfig.Builder.() -> Unit = {}): LinkFlowHarness {
        System.setProperty("robolectric.createActivityContexts", "true")
        org.robolectric.shadows.ShadowLog.stream = System.out
        val token = LinkApiStub.tokenFor("user-demo", System.currentTimeMillis() / 1000 + 3600)
        Belsaro.instance.init(
            BelsaroConfig.Builder()
                .loginWith("lk_demo_employer", stub.apiHost, token)
                .payDistributionConfig("""{"bank":"harbor"}""")
                .apply(configure)
                .setCallbackListener(object : Belsaro.BelsaroResultListener {
                    override fun onTokenExpired(handler: (publicToken: String) -> Unit) {}
                    override fun onAccountRemoved(accountId: String, userId: String, linkItemId: String) { received += "accountRemoved:$accountId,$userId,$linkItemId" }
                    override fun onPayDistributionSuccess(accountId: String, userId: String, linkItemId: String) { received += "pdSuccess:$accountId" }
                    override fun onPayDistributionError(accountId: String, userId: String, linkItemId: String) { received += "pdError:$accountId" }
                    override fun onError(error: BelsaroErrorType) { received += "error:$error" }
                    override fun onClose() { received += "close" }
                })
                .build()
        )
        Belsaro.instance.startSDK(Robolectric.buildActivity(Activity::class.java).setup().get())
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        ActivityScenario.launch<BelsaroMainActivity>(intent).onActivity { activity = it }
        navHost().navController.addOnDestinationChangedListener { _, destination, _ -> visited += destination.id }
        return this
    }

    /** Closes the SDK as its own close does and stops the stand-in. */
    fun close() {
        if (::activity.isInitialized && !activity.isFinishing) activity.finish()
        shadowOf(Looper.getMainLooper()).idle()
        stub.close()
    }

    /** Runs the main looper while the stand-in answers on real threads, until [done] or 10 s. */
    fun waitFor(done: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    fun destination() = navHost().navController.currentDestination?.id

    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.myNavHostFragment) as NavHostFragment

    /** The intro's continue, once the intro shows (a start that skips the intro has none). */
    fun continueFromIntro() {
        waitFor { textView(activity.window.decorView, "Get started") != null || destination().let { it != null && it != R.id.introFragment } }
        textView(activity.window.decorView, "Get started")?.let { activity.findViewById<View>(R.id.continueButton).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Visible texts of the screen shown. */
    fun texts(v: View = activity.window.decorView): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun textView(v: View?, text: String): TextView? = when {
        v == null || !v.isShown -> null
        v is TextView && v.text?.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { textView(v.getChildAt(it), text) }
        else -> null
    }

    /** The action sheet's texts, and a tap on its action named [action] (null: just read). */
    fun sheet(action: String? = null): List<String> {
        waitFor { sheetView() != null }
        val view = sheetView() ?: return emptyList()
        action?.let { textView(view, it)?.let { tv -> generateSequence<View>(tv) { v -> v.parent as? View }.firstOrNull { v -> v.hasOnClickListeners() } }?.performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        return texts(view)
    }

    private fun sheetView(): View? = allFragments(navHost()).filterIsInstance<DialogFragment>().firstOrNull { it.isAdded }?.dialog?.window?.decorView

    private fun allFragments(f: Fragment): List<Fragment> = f.childFragmentManager.fragments.flatMap { listOf(it) + allFragments(it) }

    /** A tap on the visible view [id] of the screen shown. */
    fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
