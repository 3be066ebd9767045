// Example host app for the link SDK (com.belsaro), run under Robolectric: it starts the link-API
// stand-in in-process, builds a BelsaroConfig as an app would, calls init and startSDK, and prints
// the texts of the screen shown and what its result listener received; a screenshot goes to
// target/screenshots/link-intro.png; then it goes on to the search screen and prints its texts too
// (target/screenshots/link-search.png), types a term, taps the result, fills in the login screen with the
// stand-in's test user and prints the login, connecting and success screens (link-login.png, link-success.png).
// Host options: -Dlink.items, -Dlink.excludeItems, -Dlink.excludeCategories (comma lists),
// -Dlink.customization, -Dlink.cantFind (installs the can't-find callback), -Dlink.exit=intro (the intro's secondary button),
// -Dlink.search=TERM (typed on the search screen in place of the login run; the can't-find cell is tapped when shown),
// -Dlink.update=true (the already-connected screen's "Update pay distribution"),
// -Dlink.tap=TEXT (then, or on the login screen in place of signing in, the view showing TEXT is tapped); at the end it closes the SDK.
package example.link

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.belsaro.Belsaro
import com.belsaro.BelsaroConfig
import com.belsaro.BelsaroErrorType
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.link.LinkApiStub

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // a phone's screen
class LinkExampleHost {

    @Test
    fun run() {
        // Activities get their own display-bound context, as on a device (the SDK reads its display).
        System.setProperty("robolectric.createActivityContexts", "true")
        val linkKey = System.getProperty("link.key", "lk_demo_employer")
        LinkApiStub.fromFile(System.getProperty("link.data", "example/link/link-api-data.json")).use { stub ->
            val received = mutableListOf<String>()
            // -Dlink.user=ID: the host already has a token for that user of the data (its accounts come with it).
            // -Dlink.token=expired: the host's user token has expired; -Dlink.renew=true: the host hands a new one back.
            val now = System.currentTimeMillis() / 1000
            val userToken = if (System.getProperty("link.token") == "expired") LinkApiStub.tokenFor("user-returning", now - 60)
                else System.getProperty("link.user")?.let { LinkApiStub.tokenFor(it, now + 3600) }
            val config = BelsaroConfig.Builder()
                .loginWith(linkKey, stub.apiHost, userToken)
                .apply {
                    System.getProperty("link.items")?.let { linkItems(it.split(',').toTypedArray()) }
                    System.getProperty("link.excludeItems")?.let { excludeLinkItems(it.split(',').toTypedArray()) }
                    System.getProperty("link.excludeCategories")?.let { excludeCategories(it.split(',').toTypedArray()) }
                    System.getProperty("link.customization")?.let { customizationId(it) }
                    if (System.getProperty("link.cantFind") != null) onCantFindLinkItemClicked { received += "onCantFindLinkItemClicked($it)" }
                    System.getProperty("link.pdConfig")?.let { payDistributionConfig(it) }
                }
                .setCallbackListener(object : Belsaro.BelsaroResultListener {
                    override fun onTokenExpired(handler: (publicToken: String) -> Unit) {
                        received += "onTokenExpired"
                        if (System.getProperty("link.renew") == "true") handler(LinkApiStub.tokenFor("user-returning", now + 3600))
                    }
                    override fun onUserCreated(userToken: String, userId: String) { received += "onUserCreated(userId=$userId)" }
                    override fun onAccountCreated(accountId: String, userId: String, linkItemId: String) { received += "onAccountCreated(accountId=$accountId, userId=$userId, linkItemId=$linkItemId)" }
                    override fun onAccountConnected(accountId: String, userId: String, linkItemId: String) { received += "onAccountConnected(accountId=$accountId, userId=$userId, linkItemId=$linkItemId)" }
                    override fun onAccountUpdated(accountId: String, userId: String, linkItemId: String) { received += "onAccountUpdated(accountId=$accountId)" }
                    override fun onAccountRemoved(accountId: String, userId: String, linkItemId: String) { received += "onAccountRemoved(accountId=$accountId)" }
                    override fun onPayDistributionSuccess(accountId: String, userId: String, linkItemId: String) { received += "onPayDistributionSuccess(accountId=$accountId)" }
                    override fun onPayDistributionError(accountId: String, userId: String, linkItemId: String) { received += "onPayDistributionError(accountId=$accountId)" }
                    override fun onError(error: BelsaroErrorType) { received += "onError($error)" }
                    override fun onDocumentsSubmitted(accountId: String, userId: String) { received += "onDocumentsSubmitted(accountId=$accountId)" }
                    override fun onClose() { received += "onClose" }
                    override fun onUIEvent(name: String, properties: Map<String, Any>) { received += "onUIEvent($name)" }
                    override fun onExitIntroClicked() { received += "onExitIntroClicked" }
                })
                .build()
            Belsaro.instance.init(config)
            // The host app's own screen starts the SDK.
            val hostActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
            Belsaro.instance.startSDK(hostActivity)

            val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            lateinit var activity: Activity
            ActivityScenario.launch<Activity>(intent).onActivity { activity = it }
            // The stand-in answers on real threads; the main looper runs what they post back.
            val texts = waitUntilSettled { visibleTexts(activity.window.decorView) }

            println("Link example host, link key $linkKey, stand-in ${stub.apiHost}")
            println("Screen texts: $texts")
            println("Listener received: $received")
            println("Stand-in requests: ${stub.requests}")
            println("Screenshot: ${screenshot(activity.window.decorView, "link-intro.png")}")
            // -Dlink.confirm=true on a pay distribution review: its confirm, and the screen it ends on.
            if (System.getProperty("link.confirm") == "true") activity.findViewById<View>(com.belsaro.R.id.continueButton)?.let { confirm ->
                confirm.performClick()
                println("After confirm: ${waitUntilSettled { visibleTexts(activity.window.decorView).takeIf { it != texts }.orEmpty() }}")
                println("Listener received: $received")
                println("Screenshot: ${screenshot(activity.window.decorView, "link-pd-confirmed.png")}")
            }
            // -Dlink.update=true on the already-connected screen: "Update pay distribution" (update_pd), and the screen it ends on.
            if (System.getProperty("link.update") == "true") activity.findViewById<View>(com.belsaro.R.id.firstButton)?.takeIf { it.isShown }?.let { update ->
                update.performClick()
                println("After update: ${waitUntilSettled { visibleTexts(activity.window.decorView).takeIf { it != texts }.orEmpty() }}")
                println("Stand-in requests: ${stub.requests}")
            }
            // -Dlink.details=true on the error screen: its details, copied to the clipboard.
            if (System.getProperty("link.details") == "true") activity.findViewById<View>(com.belsaro.R.id.btn_error_details)?.let { details ->
                details.performClick()
                println("Error details: ${waitUntilSettled { activity.findViewById<View?>(com.belsaro.R.id.detailsBox)?.let { visibleTexts(it) }.orEmpty() }}")
                activity.findViewById<View>(com.belsaro.R.id.copyToClipboardButton).performClick()
                val clipboard = activity.getSystemService(android.content.ClipboardManager::class.java)
                println("Clipboard: ${clipboard.primaryClip?.getItemAt(0)?.text}; screen: ${visibleTexts(activity.window.decorView)}")
            }
            // The user goes on from the intro to the search screen.
            val next = if (System.getProperty("link.exit") == "intro") com.belsaro.R.id.manualVerificationButton else com.belsaro.R.id.continueButton
            if (activity.findViewById<View>(com.belsaro.R.id.introTitleLabel)?.isShown == true) activity.findViewById<View>(next)?.performClick()
            val searchTexts = waitUntilSettled { visibleTexts(activity.window.decorView).takeIf { it != texts }.orEmpty() }
            println("Search screen texts: $searchTexts")
            println("Screenshot: ${screenshot(activity.window.decorView, "link-search.png")}")
            if (System.getProperty("link.search") == null && activity.findViewById<TextView?>(com.belsaro.R.id.searchEditText) != null) {
                // The user looks for the payroll provider and taps it: its login screen.
                activity.findViewById<TextView>(com.belsaro.R.id.searchEditText).text = System.getProperty("link.term", "north")
                val results = activity.findViewById<ViewGroup>(com.belsaro.R.id.linkItemsRecyclerView)
                waitUntilSettled { visibleTexts(results) }
                results.getChildAt(0)?.performClick()
                val loginTexts = waitUntilSettled { visibleTexts(activity.window.decorView).takeIf { it != searchTexts }.orEmpty() }
                println("Login screen texts: $loginTexts")
                println("Screenshot: ${screenshot(activity.window.decorView, "link-login.png")}")
                System.getProperty("link.tap")?.let { tap(activity, it); activity.finish(); return }
                // It fills in the fields with the stand-in's test user and continues.
                val fields = activity.findViewById<ViewGroup?>(com.belsaro.R.id.authFieldList)
                val values = mapOf("Username" to System.getProperty("link.username", "jane.doe"), "Password" to System.getProperty("link.password", "harbor-2024"))
                (0 until (fields?.childCount ?: 0)).map { fields!!.getChildAt(it) }.forEach { field ->
                    val value = values.entries.firstOrNull { it.key in visibleTexts(field) }?.value ?: return@forEach
                    val input = field.findViewById<TextView>(com.belsaro.R.id.inputText)
                    input.text = value
                    input.onFocusChangeListener?.onFocusChange(input, false)
                }
                // An item connected before (-Dlink.user=user-returning -Dlink.term=blue) opens its link-item error screen
                // instead of the login: its first button signs in again.
                activity.findViewById<View>(if (fields != null) com.belsaro.R.id.connectButton else com.belsaro.R.id.firstButton).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                val connectingTexts = visibleTexts(activity.window.decorView)
                println("Connecting screen texts: $connectingTexts")
                val successTexts = waitUntilSettled { visibleTexts(activity.window.decorView).takeIf { it != loginTexts && it != connectingTexts }.orEmpty() }
                println("Screen texts after connecting: $successTexts")
                println("Screenshot: ${screenshot(activity.window.decorView, "link-success.png")}")
                // -Dlink.mfaCode=CODE on the MFA screen: the code typed and submitted, and the screen it ends on.
                val mfa = activity.findViewById<View?>(com.belsaro.R.id.mfaEditText)
                System.getProperty("link.mfaCode")?.takeIf { mfa != null }?.let { code ->
                    mfa!!.findViewById<TextView>(com.belsaro.R.id.inputText).text = code
                    activity.findViewById<View>(com.belsaro.R.id.continueButton).performClick()
                    println("Screen texts after the MFA code: ${waitUntilSettled { visibleTexts(activity.window.decorView).takeIf { it != successTexts }.orEmpty() }}")
                    println("Screenshot: ${screenshot(activity.window.decorView, "link-mfa-submitted.png")}")
                }
                println("Listener received: $received")
                println("Stand-in requests: ${stub.requests}")
                // Done closes the SDK.
                activity.findViewById<View>(com.belsaro.R.id.doneButton)?.performClick()
                shadowOf(Looper.getMainLooper()).idle()
                println("After done: finishing=${activity.isFinishing}, listener received: $received")
                if (!activity.isFinishing) activity.finish()
            } else {
                System.getProperty("link.search")?.takeUnless { activity.isFinishing }?.let { term ->
                    activity.findViewById<TextView>(com.belsaro.R.id.searchEditText)?.text = term
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)) // the typing pause
                    println("Search results for \"$term\": ${waitUntilSettled { activity.findViewById<View?>(com.belsaro.R.id.linkItemsRecyclerView)?.let { visibleTexts(it) }.orEmpty() }}")
                    (activity.findViewById<View>(com.belsaro.R.id.cantFindLinkItemTextView)?.parent as? View)?.performClick()
                }
                System.getProperty("link.tap")?.takeUnless { activity.isFinishing }?.let { tap(activity, it) }
                activity.finish()
                shadowOf(Looper.getMainLooper()).idle()
                println("Listener received by the end: $received")
                println("Stand-in requests by the end: ${stub.requests}")
            }
        }
    }

    /** Runs the main looper, its clock 50 ms a step, until [read] gives the same non-empty answer for [stableFor] steps, at most 15 s. */
    private fun <T> waitUntilSettled(stableFor: Int = 60, read: () -> List<T>): List<T> {
        var last = emptyList<T>()
        var stable = 0
        repeat(300) {
            // The looper's clock moves on with the real one, so the SDK's own waits run out.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            val now = read()
            stable = if (now == last && now.isNotEmpty()) stable + 1 else 0
            last = now
            if (stable >= stableFor) return now
            Thread.sleep(50)
        }
        return last
    }

    /** Taps the view showing [text] once it shows (or its first clickable parent), and prints the screen that follows. */
    private fun tap(activity: Activity, text: String) {
        fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var view = waitUntilSettled { listOfNotNull(find(activity.window.decorView)) }.firstOrNull() ?: return println("Nothing shows \"$text\"")
        val before = visibleTexts(activity.window.decorView)
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        println("After tapping \"$text\": ${waitUntilSettled { visibleTexts(activity.window.decorView).takeIf { it != before }.orEmpty() }}")
        println("Screenshot: ${screenshot(activity.window.decorView, "link-tapped.png")}")
    }

    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenshot(view: View, name: String): String {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshots", name).apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }
}
