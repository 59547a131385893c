/*
 * Checks the component through ExamplePage: loading by file path and by bare name, default page
 * with horizontal swipe, a missing file, which src changes reload, release on unmount, and the
 * output of doSomething. JUnit creates a new test-class instance for each test, so each test
 * starts with a fresh page and an empty event list.
 */
package uts.sdk.modules.xtfPdfview

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XtfPdfviewComponentTest {
    val page = ExamplePage()
    val file = "src/test/assets/sample.pdf"

    /**
     * Captures what block writes to System.out. The old stream is restored even if block throws,
     * and the text is returned only when block completes.
     */
    fun printed(block: () -> Unit): String {
        val out = System.out
        val buffer = ByteArrayOutputStream()
        System.setOut(PrintStream(buffer, true))
        try { block() } finally { System.setOut(out) }
        return buffer.toString()
    }

    @Test
    fun showsFileByPathAndJumps() {
        page.mount(file)
        // Index 0 is read straight after mount, so onViewLoad has to be fired during the lifecycle
        // calls, before any await.
        assertEquals("onViewLoad", page.events[0].first)
        assertEquals(mapOf("pageCount" to 2), page.await("OnPdfLoadComplete"))
        // The 360 comes from the width that mount passes to NVMeasure.
        assertEquals(360, page.component.pdf!!.width)
        // The test expects 1.7 to land on zero-based page 1, while onPageChanged reports it
        // one-based as page 2 of 2.
        page.component.jumpTo(1.7)
        assertEquals(1, page.component.getCurrentPage())
        assertEquals("onPageChanged" to mapOf("currentPage" to 2, "totalPages" to 2), page.events.last())
    }

    @Test
    fun showsAssetWithDefaultPageAndHorizontalSwipe() {
        page.mount("sample.pdf", 1, true)
        page.await("OnPdfLoadComplete")
        assertEquals(2, page.component.getPageCount())
        assertEquals(1, page.component.getCurrentPage())
        assertFalse(page.component.pdf!!.isSwipeVertical)
    }

    @Test
    fun missingFileLoadsNothing() {
        // The mount goes inside printed so the component's error log is captured, and await gives
        // null once its two seconds pass.
        val out = printed { page.mount("/no/such.pdf"); assertNull(page.await("OnPdfLoadComplete")) }
        assertTrue(out, out.contains("PDFView onError: /no/such.pdf"))
        assertEquals(0, page.component.getPageCount())
    }

    @Test
    fun reloadsOnlyForNewSrc() {
        page.mount(file)
        page.await("OnPdfLoadComplete")
        // Setting the same src, an empty src or a blank src must leave the loaded two-page
        // document in place.
        page.component.componentSetSrc(file)
        page.component.componentSetSrc("")
        page.component.componentSetSrc(" ")
        assertEquals(2, page.component.getPageCount())
        page.events.clear()
        // The events are cleared first, so only a fresh load can satisfy the await.
        page.component.componentSetSrc("sample.pdf")
        assertEquals(mapOf("pageCount" to 2), page.await("OnPdfLoadComplete"))
    }

    @Test
    fun unmountReleasesView() {
        // The other page loads the same file and must still finish after this page is unmounted,
        // so unmounting one component leaves the other working.
        val other = ExamplePage()
        other.mount(file)
        page.mount(file)
        page.await("OnPdfLoadComplete")
        page.unmount()
        assertNull(page.component.pdf)
        // Once the view is released, asking for the current page throws rather than returning a
        // default.
        assertThrows(IllegalStateException::class.java) { page.component.getCurrentPage() }
        other.await("OnPdfLoadComplete")
        assertEquals(2, other.component.getPageCount())
    }

    @Test
    fun doSomethingLogsParameter() {
        // console.log prints through println, so the expected text ends with a newline.
        assertEquals("hello\n", printed { page.component.doSomething("hello") })
    }
}
