// Stand-in for pdfium-android's native renderer: Apache PDFBox reads the document, pages are drawn plain white.
package com.shockwave.pdfium

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.ParcelFileDescriptor
import com.shockwave.pdfium.util.Size
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument

class PdfDocument(val document: PDDocument)

class PdfiumCore(context: Context) {
    private val dpi = context.resources.displayMetrics.densityDpi

    fun newDocument(fd: ParcelFileDescriptor, password: String?) =
        newDocument(ParcelFileDescriptor.AutoCloseInputStream(fd).use { it.readBytes() }, password)

    fun newDocument(data: ByteArray, password: String?) = PdfDocument(Loader.loadPDF(data, password ?: ""))

    fun getPageCount(doc: PdfDocument) = doc.document.numberOfPages

    fun getPageSize(doc: PdfDocument, index: Int) =
        doc.document.getPage(index).mediaBox.let { Size((it.width * dpi / 72).toInt(), (it.height * dpi / 72).toInt()) }

    /**
     * Gives back the page index, whereas pdfium-android's openPage returns a native page handle;
     * nothing is opened here.
     */
    fun openPage(doc: PdfDocument, index: Int) = index.toLong()

    fun renderPageBitmap(doc: PdfDocument?, bitmap: Bitmap, index: Int, x: Int, y: Int, width: Int, height: Int, annotations: Boolean) =
        bitmap.eraseColor(Color.WHITE)

    fun closeDocument(doc: PdfDocument) = doc.document.close()
}
