// Stand-in for the PDFView library (com.joanzapata.pdfview), which is not served: the page-change callback.
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
	// page counts from 1
	void onPageChanged(int page, int pageCount);
}
