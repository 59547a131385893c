package uts.sdk.modules.xtfPdfview

import com.github.barteksc.pdfviewer.PDFView

/**
 * Shared by every component in this module; the most recently loaded view replaces it.
 */
var pdf: PDFView? = null
