/*
 * Checks the SDK's resources under Robolectric: each arg_ layout inflates with the SDK theme, each
 * generated Arg*Binding binds its layout, two custom views read their XML attributes, and the main
 * layout hosts the navigation graph. Layouts and bindings are found by reflection. The fixed
 * counts make a test fail when one is added or removed without the count changing.
 */
package com.belsaro

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import com.belsaro.ui.components.BelsaroButton
import com.belsaro.ui.components.BelsaroHeaderView
import com.belsaro.ui.components.ButtonSize
import com.belsaro.ui.components.ButtonType
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Every link SDK layout inflates with the SDK's theme, and every Arg*Binding binds its layout. */
@RunWith(RobolectricTestRunner::class)
class ResourcesInflateTest {
    /**
     * Wrapping the application in Theme_Belsaro lets the theme attributes the layouts reference
     * resolve during inflation.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Belsaro)
    private val inflater = LayoutInflater.from(context)

    @Test
    fun layoutsInflateWithTheSdkTheme() {
        // R.layout's fields are the layout ids. arg_main_activity is left out because it hosts a
        // NavHostFragment, which needs a fragment activity; that is tested last.
        val layouts = R.layout::class.java.fields.filter { it.name.startsWith("arg_") && it.name != "arg_main_activity" }
        assertEquals(65, layouts.size)
        for (layout in layouts) {
            val parent = ConstraintLayout(context)
            // getInt(null) reads the static id, and the ConstraintLayout parent gives the inflated
            // root matching layout params.
            inflater.inflate(layout.getInt(null), parent, true)
            assertTrue(layout.name, parent.childCount > 0)
        }
    }

    @Test
    fun bindingsBindTheirLayouts() {
        // Binding classes are listed from the databinding package's directory on the test
        // classpath, which works only when that package sits on disk.
        val dir = File(javaClass.classLoader!!.getResource("com/belsaro/databinding")!!.toURI())
        val bindings = dir.list()!!.filter { it.matches(Regex("Arg\\w+Binding\\.class")) }
            .map { Class.forName("com.belsaro.databinding." + it.removeSuffix(".class")) }
        assertEquals(24, bindings.size)
        for (binding in bindings) {
            val parent = ConstraintLayout(context)
            // Each binding's static inflate is called with attach true, so its root must end up a
            // child of the given parent.
            val bound = binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                .invoke(null, inflater, parent, true) as ViewBinding
            assertSame(binding.simpleName, parent, bound.root.parent)
        }
    }

    @Test
    fun customViewsReadTheirAttributes() {
        // Enum attributes are given by name, and the button must map "outlined" and "small" to its
        // enum values.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.arg_button_text, "Go")
            .addAttribute(R.attr.arg_button_type, "outlined").addAttribute(R.attr.arg_button_size, "small")
            .addAttribute(R.attr.arg_button_attribute, "arrow").build()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val button = BelsaroButton(activity, attrs)
        activity.setContentView(button)
        assertEquals(listOf("Go", ButtonType.Outlined, ButtonSize.Small), listOf(button.text, button.type, button.size))
        assertTrue(button.hasComposition)
        val header = BelsaroHeaderView(context, Robolectric.buildAttributeSet().addAttribute(R.attr.arg_header_title, "Title").build())
        assertEquals("Title", header.findViewById<TextView>(R.id.headerViewTitle).text.toString())
    }

    @Test
    fun mainActivityLayoutHostsTheNavigationGraph() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Belsaro)
        activity.setContentView(R.layout.arg_main_activity)
        activity.supportFragmentManager.executePendingTransactions()
        val host = activity.supportFragmentManager.findFragmentById(R.id.myNavHostFragment) as NavHostFragment
        val graph = host.navController.navInflater.inflate(R.navigation.arg_navigation)
        assertEquals(R.id.introFragment, graph.startDestinationId)
        // The graph holds 28 destinations, and the intro's deep-link action leads to the form
        // fragment.
        assertEquals(28, graph.count())
        assertEquals(R.id.formFragment, graph.findNode(R.id.introFragment)!!.getAction(R.id.action_introFragment_to_deepLinkFormFragment)!!.destinationId)
    }
}
