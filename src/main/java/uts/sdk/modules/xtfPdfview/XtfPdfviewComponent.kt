/*
 * Wraps a PDFView from the barteksc PDF viewer library as a uni-app UTS component. NVLoad creates
 * the view and stores it in pdf, and every JS-callable method then works on that instance. The
 * src, defaultPage and swipeHorizontal props are stored by the componentSet setters. src is loaded
 * through setPath once layout finishes, and again by the $init watcher whenever it changes.
 * setPath recycles any open document, picks a stream, file or asset source, and reports load, page
 * changes and errors through $emit events. Teardown recycles the view and clears pdf, after which
 * the page getters throw.
 */
package uts.sdk.modules.xtfPdfview

import android.text.TextUtils

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.ui.component.WXComponentProp

import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer
import io.dcloud.uts._uO
import io.dcloud.uts.UTSNumber
import io.dcloud.uts.component.UTSComponent
import io.dcloud.uts.component.UTSSize
import io.dcloud.uts.console

import java.io.File
import java.io.FileInputStream

open class XtfPdfviewComponent : UTSComponent<PDFView> {
    open var src: String = ""
    open var defaultPage: Number = 0
    open var swipeHorizontal = false
    var pdf: PDFView? = null
	
	constructor( instance: UniSDKInstance,  parent: AbsVContainer<*>,  componentData: AbsComponentData<*>): super(instance, parent, componentData) {
		this.src = ""
		this.defaultPage = 0
	}
	
	override fun created() {
		
	}
	
	override fun NVLoad(): PDFView {
        return PDFView(checkNotNull(this.`$androidContext`), null).also(fun(it: PDFView){
			
			// Every method below acts on this instance's view.
			pdf = it
			
		})
	}
	
	override fun NVBeforeLoad() {}
	
	override fun NVLoaded() {}
	
    /**
     * Runs after NVLoad, so pdf is already set; a src assigned before layout is loaded here rather
     * than lost.
     */
    override fun NVLayouted() {
        console.log("----------NVLayouted-------------------"+ this.src)
        this.`$emit`("onViewLoad")
        if (!TextUtils.isEmpty(this.src)) {
            this.setPath(this.src)
        }
     }
	
	
	
    override fun NVBeforeUnload(): Unit {
        // Releases the loaded document while the view still exists; NVUnloaded then drops the
        // reference.
        pdf?.recycle();
    }
	
	open override fun NVUnloaded() {
		// With pdf null, later setPath and jumpTo calls do nothing and the page getters throw.
		pdf = null;
	}
	
	open override fun unmounted() {
		pdf?.recycle();
		pdf = null;
	}
	
	open override fun NVMeasure(size: UTSSize): UTSSize {
		return size;
    }

    @JSMethod(uiThread = false)
    open fun doSomething(param: String) {
        console.log(param);
        
    }

    @JSMethod(uiThread = false)
    open fun getCurrentPage(): Number {
        // checkNotNull throws IllegalStateException when pdf is null, that is before NVLoad or
        // after unload. The value is the raw index, so it is one lower than the currentPage sent
        // by onPageChanged.
        return UTSNumber.from(checkNotNull(pdf?.currentPage))
    }

    // 获取总页数
    @JSMethod(uiThread = false)
    open fun getPageCount(): Number{
        return UTSNumber.from(checkNotNull(pdf?.pageCount))
    }

    // 跳到对应页数
    @JSMethod(uiThread = false)
    open fun jumpTo(page: Number) {
        // The Number is truncated to Int, so 2.7 becomes 2.
        pdf?.jumpTo(page.toInt())
    }

    
    @JSMethod(uiThread = false)
    open fun setPath(path: String) {
        // An empty or whitespace-only path loads nothing, and the current document stays on
        // screen.
        val pathTrim = path.trim()
        if (!TextUtils.isEmpty(pathTrim)) {
            console.log("setPath",pathTrim)
            val loadCompleteListener =  OnLoadCompleteListener { pageCount ->
                this.`$emit`("OnPdfLoadComplete",
                    _uO("pageCount" to UTSNumber.from(pageCount))
                )
                pdf?.jumpTo(0)
            }
            val pageChangeListener = OnPageChangeListener { currentPage, totalPages ->
                 this.`$emit`("onPageChanged",
                    _uO(
                        "currentPage" to UTSNumber.from(currentPage + 1),
                        "totalPages" to UTSNumber.from(totalPages)
                    )
                )
            }

            val errorListener = OnErrorListener { error: Throwable -> 
                 console.log("PDFView onError:",  error.message ?: "unknown error")
                 this.`$emit`("OnPdfLoadError", _uO("message" to error.message))
            }

            // Recycles before the new load starts. Paths then split three ways: "docs/a.pdf" or
            // "/sdcard/a.txt" are read from the file system, and a bare "guide.pdf" is opened from
            // the app assets.
            pdf?.recycle();
              // 判断是否是完整路径还是相对资源路径
            if (pathTrim.contains("/") || !pathTrim.endsWith(".pdf")) {
                // 完整路径使用本地路径
                val file = File(pathTrim)
                console.log("setPath file exists:", file.exists(), "size:", file.length())

                // An existing file is opened through a FileInputStream. A missing one is still
                // handed to fromFile rather than being rejected here.
                if (file.exists()) {
                    // defaultPage is truncated to Int, the same way jumpTo truncates its argument.
                    pdf?.fromStream(FileInputStream(file))
                        ?.defaultPage(this.defaultPage.toInt())
                        ?.onLoad(loadCompleteListener)
                        ?.swipeHorizontal(this.swipeHorizontal)
                        ?.onPageChange(pageChangeListener)
                        ?.onError(errorListener)
                        ?.load()
                } else {
                    pdf?.fromFile(file)
                        ?.defaultPage(this.defaultPage.toInt())
                        ?.onLoad(loadCompleteListener)
                        ?.swipeHorizontal(this.swipeHorizontal)
                        ?.onPageChange(pageChangeListener)
                        ?.onError(errorListener)
                        ?.load()
                }
            } else {
                // 不含路径分隔符的 .pdf 文件名按 asset 资源加载
                pdf?.fromAsset(pathTrim)
                    ?.defaultPage(this.defaultPage.toInt())
                    ?.onLoad(loadCompleteListener)
                    ?.swipeHorizontal(this.swipeHorizontal)
                    ?.onPageChange(pageChangeListener)
                    ?.onError(errorListener)
                    ?.load()
            }

        }
    }

    // 设置文件路径
    @WXComponentProp(name = "src")
    open fun componentSetSrc(value: String) {
        this.src = value
        // Notifies the $watch handler registered in $init, which is what reloads the document when
        // src changes at runtime.
        this.`$componentWatchDispatch`("src", value);
    }

    // 设置默认页码
    @WXComponentProp(name = "defaultPage")
    open fun componentSetDefaultPage(value: Number) {
        this.defaultPage = value
        this.`$componentWatchDispatch`("defaultPage", value);
    }

    // 设置是否横向滑动
    @WXComponentProp(name = "swipeHorizontal")
    open fun componentSetSwipeHorizontal(value: Boolean) {
        this.swipeHorizontal = value
        this.`$componentWatchDispatch`("swipeHorizontal", value);
    }

    open override fun `$init`() {
        this.`$watch`("src", fun(newSrc: String, oldSrc: String) {
            // Ignores empty values and repeats of the same path, so setting an unchanged src does
            // not reload the document.
            if (!TextUtils.isEmpty(newSrc) && newSrc != oldSrc) {
                this.setPath(newSrc)
            }
        })
    }
}
