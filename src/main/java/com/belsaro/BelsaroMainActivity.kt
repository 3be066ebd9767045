/*
 * Hosts the SDK's navigation-based UI and ties its lifetime to the SDK session. On a fresh start,
 * onCreate registers the lifecycle observer and builds the analytics tracker and UI event
 * dispatcher on the shared Belsaro instance. It then locks portrait, sets the nav graph with an
 * IS_ROOT start argument and registers itself as the presented activity. Back handling and the two
 * pop helpers use that IS_ROOT flag to know where to stop. finish reports the close to analytics
 * and to the host listener, then clears the registration and stops the SDK; a restored instance
 * finishes at once without that work.
 */
package com.belsaro

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.belsaro.analytics.AnalyticsTracker
import com.belsaro.analytics.EncodedKey
import com.belsaro.analytics.TrackEvents
import com.belsaro.data.internal.UniqueIdStore
import com.belsaro.data.network.Api
import com.belsaro.data.network.RequestHeaders
import com.belsaro.data.network.SegmentApi
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.UiEventsDispatcher
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class BelsaroMainActivity : AppCompatActivity(), BelsaroComponent {

    /**
     * Resolved from Koin on first use, which needs the modules that startSDK loaded.
     */
    private val networkService: Api by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<Api>() }

    private val apiConfig: RequestHeaders by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<RequestHeaders>() }

    val viewModel: AppModel by viewModel()

    /**
     * Becomes true only once onCreate passes the restore check; finish relies on it to decide
     * whether to report the close.
     */
    private var isInitialized = false

    override fun onBackPressed() {
        val currentController: NavController =
            findNavController(supportFragmentManager.findFragmentById(R.id.myNavHostFragment)!!.id)

        // Only the topmost visible child fragment may handle the back press
        val foundFragment: BackPressHandler? =
            supportFragmentManager.fragments[0].childFragmentManager.fragments
                .lastOrNull { it.isVisible } as? BackPressHandler

        // Null when the current entry has no arguments, so only an explicit true counts as root.
        val isRoot =
            currentController.currentBackStackEntry?.arguments?.getBoolean("IS_ROOT")

        // On the root screen, back closes the whole flow through finish below.
        if (isRoot == true) {
            finish()
            return
        }

        // A true result means the fragment consumed the press; with no handler, or false, the
        // stack is popped to root.
        if (foundFragment?.onBackPressed() == true){
            return
        }

        popBackStackToRoot()
    }

    // Pops entries until a list screen or a root entry is on top
    fun popBackStackToList() {
        val currentController: NavController =
            findNavController(supportFragmentManager.findFragmentById(R.id.myNavHostFragment)!!.id)
        val stopDestinations = listOf(R.id.listFragment, R.id.selectPayrollProviderFragment)
        // The loop stops once nothing lies beneath the current entry, so the start destination is
        // never popped.
        while (currentController.previousBackStackEntry != null) {
            currentController.popBackStack()
            val isRoot =
                currentController.currentBackStackEntry?.arguments?.getBoolean("IS_ROOT") == true
            val stopDestination = stopDestinations.firstOrNull {
                currentController.currentBackStackEntry?.destination?.id == it
            }
            // The check runs after each pop, so the entry on top at call time is always popped.
            // With root, list, detail and form stacked, it pops form, sees detail and continues,
            // then pops detail and stops on list.
            if (stopDestination != null || isRoot) return
        }
    }

    fun popBackStackToRoot() {
        val currentController: NavController =
            findNavController(supportFragmentManager.findFragmentById(R.id.myNavHostFragment)!!.id)
        // Only a root entry stops this walk. With root, list and detail stacked, it pops detail
        // and then list, and halts on root.
        while (currentController.previousBackStackEntry != null) {
            currentController.popBackStack()
            val isRoot =
                currentController.currentBackStackEntry?.arguments?.getBoolean("IS_ROOT")
            if (isRoot == true) break
        }
    }

    override fun finish() {
        // A restored activity that finished early in onCreate skips close events, onClose and
        // stopSDK, and so does a second finish (back or a host close) of one already closing.
        if (!isInitialized || isFinishing) {
            super.finish()
            return
        }

        // Either property can be null if no link item was chosen or the key was not yet loaded.
        Belsaro.instance.segment?.trackEvent(
            TrackEvents.LINK_CLOSED,
            mapOf(
                "linkItem" to viewModel.accountForLinkItemLiveData.value?.dataPartner?.id,
                "accountId" to viewModel.linkKeyLiveData.value,
            ),
            null
        )
        Belsaro.instance.publicBi?.trackEvent(
            "link closed",
            linkItemId = viewModel.accountForLinkItemLiveData.value?.dataPartner?.id,
            accountId = viewModel.linkKeyLiveData.value,
            userId = networkService.userId
        )

        Belsaro.instance.config.onBelsaroResultListener.onClose()

        // Cleared before stopSDK, because afterwards Belsaro.instance would build a new instance
        // and this write would not reach the old one.
        Belsaro.instance.presentedActivity = null

        Belsaro.stopSDK()

        super.finish()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The marker written in onSaveInstanceState makes any restored bundle non-null here. A
        // recreated activity is therefore finished instead of rebuilt, with isInitialized still
        // false.
        if (savedInstanceState != null) {
            savedInstanceState.getByte("isCreated")
            finish()
            return
        }
        isInitialized = true

        lifecycle.addObserver(BelsaroLifecycleObserver)

        setContentView(R.layout.arg_main_activity)

        if(Belsaro.instance.config.payDistributionConfig != null && !Belsaro.instance.config.payDistributionUpdateFlow && !Belsaro.instance.config.payDistributionItemsOnly){
            Log.w("Belsaro Link", "Pay distribution config is defined but not used as payDistributionUpdateFlow and payDistributionItemsOnly are both false")
        }

        val platformStore = UniqueIdStore(applicationContext, "Default", "anonGuid")

        val metrix = DisplayMetrics()

        // API 30 and later read the activity's own display; older versions use the default
        // display. Real metrics cover the full screen size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display?.getRealMetrics(metrix)
        } else {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getRealMetrics(metrix)
        }

        // An apiHost containing "develop" selects PrimaryEncodedKey, and any other host selects
        // SecondaryEncodedKey.
        Belsaro.instance.segment = AnalyticsTracker(
            platformStore,
            screenMetrics = metrix,
            segmentApi = SegmentApi(
                if (!Belsaro.instance.config.apiHost.contains(
                        "develop"
                    )
                ) EncodedKey.SecondaryEncodedKey else EncodedKey.PrimaryEncodedKey
            ),
            sdkSessionId = apiConfig.requestId,
        )
        Belsaro.instance.publicBi =
            UiEventsDispatcher(Belsaro.instance.config.onBelsaroResultListener)

        Belsaro.instance.segment?.identifyUser(networkService.userId)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // IS_ROOT true in the start arguments marks the start destination as the root that back
        // handling and the pop helpers look for.
        val bundle = bundleOf("IS_ROOT" to true)

        // The nav host's view does not exist yet in onCreate, so its controller is taken from the
        // fragment itself.
        (supportFragmentManager.findFragmentById(R.id.myNavHostFragment) as NavHostFragment).navController
            .setGraph(R.navigation.arg_navigation, bundle)

        // Registered last, so close() reaches only a fully set-up activity.
        Belsaro.instance.presentedActivity = this
    }

    override fun onPostResume() {
        // Exceptions from super.onPostResume are printed and swallowed, so they do not crash the
        // activity.
        try {
            super.onPostResume()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Writes the marker that onCreate's restore check detects.
        outState.putByte("isCreated", 1)
        super.onSaveInstanceState(outState)
    }

    companion object

}
