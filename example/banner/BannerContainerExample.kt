// Example for com.braze.reactbridge.BannerContainer, a view that other programs embed (nothing in the two
// SDKs uses it): under Robolectric a host activity creates it, shows it at a fixed size, and this prints
// what it holds and how it is laid out (Robolectric's WebView does not measure itself), and saves target/screenshots/banner-container.png.
package example.banner

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.braze.reactbridge.BannerContainer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BannerContainerExample {

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = BannerContainer(activity).apply { setBackgroundColor(Color.LTGRAY) }
        // The host gives the container its place: full width, 200 px high.
        activity.setContentView(FrameLayout(activity).apply { addView(container, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 200)) })
        shadowOf(Looper.getMainLooper()).idle()

        println("BannerContainer: ${container.width}x${container.height}, ${container.childCount} child(ren)")
        for (i in 0 until container.childCount) container.getChildAt(i).let {
            val fill = it.layoutParams.run { width == FrameLayout.LayoutParams.MATCH_PARENT && height == FrameLayout.LayoutParams.MATCH_PARENT }
            println("  child $i: ${it.javaClass.name}, is bannerView: ${it === container.bannerView}, match_parent both ways: $fill")
        }
        println("Screenshot: ${screenshot(container)}")
    }

    private fun screenshot(view: View): String {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshots", "banner-container.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }
}
