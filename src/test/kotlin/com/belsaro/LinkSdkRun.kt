package com.belsaro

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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.link.LinkApiStub

/**
 * One run of the link SDK as a host app starts it: Belsaro.init with the stand-in's apiHost and a
 * listener that records what it hears, then startSDK. [onTokenExpired] answers the SDK's request
 * for a new token (null: no answer). Given [hears], [received] records just the callbacks it names, each in full
 * ("name:arg,arg", a UI event "ui:name"), in place of the short entries below.
 */
internal class LinkSdkRun(
    val stub: LinkApiStub = LinkApiStub.fromFile("example/link/link-api-data.json"),
    private val onTokenExpired: (() -> String?) = { null },
    private val hears: Set<String>? = null,
) : AutoCloseable {
    val received: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    /** Every destination the navigation shows, in order. */
    val visited = mutableListOf<Int>()
    lateinit var activity: BelsaroMainActivity

    fun start(linkKey: String = "lk_demo_employer", userToken: String? = null, configure: BelsaroConfig.Builder.() -> Unit = {}) = apply {
        // Activities get their own display-bound context, as on a device (BelsaroMainActivity reads its display).
        System.setProperty("robolectric.createActivityContexts", "true")
        Belsaro.instance.init(
            BelsaroConfig.Builder()
                .loginWith(linkKey, stub.apiHost, userToken)
                .apply(configure)
                .setCallbackListener(hears?.let { Heard(it) } ?: object : Belsaro.BelsaroResultListener {
                    override fun onTokenExpired(handler: (publicToken: String) -> Unit) {
                        received += "tokenExpired"
                        onTokenExpired()?.let(handler)
                    }
                    override fun onAccountCreated(accountId: String, userId: String, linkItemId: String) { received += "accountCreated:$linkItemId" }
                    override fun onAccountConnected(accountId: String, userId: String, linkItemId: String) { received += "accountConnected:$linkItemId" }
                    override fun onAccountError(accountId: String, userId: String, linkItemId: String) { received += "accountError:$linkItemId" }
                    override fun onAccountUpdated(accountId: String, userId: String, linkItemId: String) { received += "accountUpdated:$linkItemId" }
                    override fun onError(error: BelsaroErrorType) { received += "error:$error" }
                    override fun onDocumentsSubmitted(accountId: String, userId: String) { received += "documentsSubmitted:$accountId" }
                    override fun onAccountRemoved(accountId: String, userId: String, linkItemId: String) { received += "accountRemoved:$accountId" }
                    override fun onPayDistributionSuccess(accountId: String, userId: String, linkItemId: String) { received += "pdSuccess:$accountId" }
                    override fun onPayDistributionError(accountId: String, userId: String, linkItemId: String) { received += "pdError:$accountId" }
                })
                .build()
        )
        Belsaro.instance.startSDK(Robolectric.buildActivity(Activity::class.java).setup().get())
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        ActivityScenario.launch<BelsaroMainActivity>(intent).onActivity { activity = it }
        navController().addOnDestinationChangedListener { _, destination, _ -> visited += destination.id }
    }

    /** Records the callbacks named in [hears], each with all its arguments. */
    private inner class Heard(private val hears: Set<String>) : Belsaro.BelsaroResultListener {
        private fun hear(name: String, vararg args: String) { if (name in hears) received += if (args.isEmpty()) name else "$name:${args.joinToString(",")}" }
        override fun onTokenExpired(handler: (publicToken: String) -> Unit) { hear("tokenExpired"); onTokenExpired()?.let(handler) }
        override fun onUserCreated(userToken: String, userId: String) = hear("userCreated", userId)
        override fun onAccountCreated(accountId: String, userId: String, linkItemId: String) = hear("accountCreated", accountId, userId, linkItemId)
        override fun onAccountConnected(accountId: String, userId: String, linkItemId: String) = hear("accountConnected", accountId, userId, linkItemId)
        override fun onAccountRemoved(accountId: String, userId: String, linkItemId: String) = hear("accountRemoved", accountId, userId, linkItemId)
        override fun onPayDistributionSuccess(accountId: String, userId: String, linkItemId: String) = hear("pdSuccess", accountId, userId, linkItemId)
        override fun onPayDistributionError(accountId: String, userId: String, linkItemId: String) = hear("pdError", accountId, userId, linkItemId)
        override fun onExitIntroClicked() = hear("exitIntro")
        override fun onUIEvent(name: String, properties: Map<String, Any>) = hear("ui", name)
        override fun onError(error: BelsaroErrorType) = hear("error", error.name)
        override fun onClose() = hear("close")
    }

    /**
     * Runs the main looper while the stand-in answers on real threads, until [done] or [seconds]; the
     * looper's clock moves on with the real one, so the SDK's delays run out.
     */
    fun waitFor(seconds: Int = 10, done: () -> Boolean): Boolean {
        repeat(seconds * 20) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(50)
        }
        return done().also { if (!it) println("waitFor gave up on ${destination()?.let { id -> activity.resources.getResourceEntryName(id) }}: ${texts()}; heard $received; stand-in got ${stub.requests}") }
    }

    fun destination() = navController().currentDestination?.id

    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.myNavHostFragment) as NavHostFragment

    private fun navController() = navHost().navController

    /** The texts shown under [id] (the whole screen by default). */
    fun texts(id: Int = android.R.id.content): List<String> = activity.findViewById<View>(id)?.let { texts(it) }.orEmpty()

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** From the intro to the search screen: types [term] once its suggestions have loaded, and taps the result [name]. */
    fun openFromSearch(term: String, name: String) {
        waitFor { (activity.findViewById<View>(R.id.continueButton) as? com.belsaro.ui.components.BelsaroBigButton)?.text == "Get started" }
        activity.findViewById<View>(R.id.continueButton).performClick()
        waitFor { destination() == R.id.listFragment && activity.findViewById<View>(R.id.categoryView)?.let { "QuickGig Rides" in texts(it) } == true }
        activity.findViewById<TextView>(R.id.searchEditText).text = term
        waitFor { name in texts(R.id.linkItemsRecyclerView) }
        val results = activity.findViewById<ViewGroup>(R.id.linkItemsRecyclerView)
        (0 until results.childCount).map { results.getChildAt(it) }.first { name in texts(it) }.performClick()
    }

    /** Types [value] into the input of the field labelled [label] (under [listId]) and leaves it, as a user does. */
    fun type(label: String, value: String, listId: Int = R.id.authFieldList) {
        val fields = activity.findViewById<ViewGroup>(listId)
        val input = (0 until fields.childCount).map { fields.getChildAt(it) }.first { label in texts(it) }.findViewById<TextView>(R.id.inputText)
        input.text = value
        input.onFocusChangeListener?.onFocusChange(input, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The intro's continue, once the intro shows (a start that skips the intro has none). */
    fun continueFromIntro() {
        waitFor { textView(activity.window.decorView, "Get started") != null || destination().let { it != null && it != R.id.introFragment } }
        textView(activity.window.decorView, "Get started")?.let { click(R.id.continueButton) }
    }

    /** The shown view under [v] whose text is [text]. */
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
        action?.let { clickText(it) }
        return texts(view)
    }

    /** Clicks the view showing [text] (or its first clickable parent) in the shown action sheet, else on the screen. */
    fun clickText(text: String) {
        var v: View = textView(sheetView() ?: activity.window.decorView, text) ?: error("no $text in ${texts()}")
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun sheetView(): View? = allFragments(navHost()).filterIsInstance<DialogFragment>().firstOrNull { it.isAdded }?.dialog?.window?.decorView

    private fun allFragments(f: Fragment): List<Fragment> = f.childFragmentManager.fragments.flatMap { listOf(it) + allFragments(it) }

    /** Ends as the SDK's own close does, so the next start loads its modules afresh. */
    override fun close() {
        if (::activity.isInitialized && !activity.isFinishing) activity.finish()
        shadowOf(Looper.getMainLooper()).idle()
        stub.close()
    }
}
