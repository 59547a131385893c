/*
 * Hosts one XtfPdfviewComponent in a Robolectric activity and records every event the component
 * fires, so tests can wait for them. mount sets the attributes and then calls the lifecycle hooks
 * in host order, attaching the loaded view at the measured size. unmount runs the teardown hooks,
 * and await pumps the main looper while it polls the recorded events. run reads system properties
 * to load one or more sources and can then jump or call doSomething.
 */
package uts.sdk.modules.xtfPdfview

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup.LayoutParams
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer
import io.dcloud.uts.component.UTSSize
import io.dcloud.uts.console
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start: plays the uni-app host for one page that holds the component. */
@RunWith(RobolectricTestRunner::class)
class ExamplePage {
    /**
     * Holds (type, detail) pairs in arrival order. await only searches this list, so a caller must
     * clear it before waiting for another event of a type already seen.
     */
    val events = mutableListOf<Pair<String, Any?>>()
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val component = XtfPdfviewComponent(object : UniSDKInstance(activity) {
        override fun fireEvent(type: String, detail: Any?) {
            console.log(type, detail)
            events += type to detail
        }
    }, AbsVContainer<Any>(), AbsComponentData<Any>())

    /**
     * The attributes are set before `$init` and created, so the component has src, defaultPage and
     * swipeHorizontal from its first hook. The view gets the size that NVMeasure returns for a 360
     * by 640 request.
     */
    fun mount(src: String, defaultPage: Number = 0, swipeHorizontal: Boolean = false) = component.run {
        componentSetSrc(src)
        componentSetDefaultPage(defaultPage)
        componentSetSwipeHorizontal(swipeHorizontal)
        `$init`()
        created()
        NVBeforeLoad()
        val size = NVMeasure(UTSSize(360, 640))
        activity.setContentView(NVLoad(), LayoutParams(size.width.toInt(), size.height.toInt()))
        NVLoaded()
        // Idling runs the main-thread work posted during loading before NVLayouted is called.
        shadowOf(Looper.getMainLooper()).idle()
        NVLayouted()
    }

    fun unmount() = component.run { NVBeforeUnload(); NVUnloaded(); unmounted() }

    /** Runs the main looper until an event of this type has come, two seconds at most; gives its detail. */
    fun await(type: String): Any? {
        val end = System.currentTimeMillis() + 2000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // This returns the oldest matching event, so a stale one answers at once. A null
            // result means the two seconds ran out.
            events.firstOrNull { it.first == type }?.let { return it.second }
            Thread.sleep(10)
        }
        return null
    }

    @Test
    fun run() {
        val sources = System.getProperty("src", "sample.pdf").split(",")
        // An unset swipeHorizontal gives null, which toBoolean turns into false. A defaultPage
        // that is not an integer throws here.
        mount(sources[0], System.getProperty("defaultPage", "0").toInt(), System.getProperty("swipeHorizontal").toBoolean())
        await("OnPdfLoadComplete")
        for (src in sources.drop(1)) {
            // Clearing first makes await wait for this source's load rather than return the
            // earlier OnPdfLoadComplete.
            events.clear()
            component.componentSetSrc(src)
            await("OnPdfLoadComplete")
        }
        System.getProperty("jumpTo")?.let { component.jumpTo(it.toDouble()) }
        System.getProperty("doSomething")?.let { component.doSomething(it) }
        console.log("getPageCount", component.getPageCount(), "getCurrentPage", component.getCurrentPage())
        unmount()
    }
}
