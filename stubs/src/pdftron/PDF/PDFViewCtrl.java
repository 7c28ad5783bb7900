// Stand-in for the PDF renderer SDK's view pdftron.PDF.PDFViewCtrl. It renders nothing: it shows the
// current page and the page count of its document as text ("1 / 12"). Touches reach the protected
// gesture methods that subclasses override.
package pdftron.PDF;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

public class PDFViewCtrl extends TextView {

	public interface DocumentLoadListener {
		void onDocumentLoaded();
	}

	private DocumentLoadListener documentLoadListener;
	private GestureDetector gestureDetector;

	public PDFViewCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PDFViewCtrl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setGravity(Gravity.CENTER);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return PDFViewCtrl.this.onFling(e1, e2, velocityX, velocityY);
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return PDFViewCtrl.this.onSingleTapConfirmed(e);
			}

			@Override
			public void onLongPress(MotionEvent e) {
				PDFViewCtrl.this.onLongPress(e);
			}
		});
	}

	/**
	 * Touches only reach the gesture callbacks: nothing pans, zooms or turns pages, so the text
	 * stays at page 1, unlike the SDK's view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	protected boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public void setDocumentLoadListener(DocumentLoadListener documentLoadListener) {
		this.documentLoadListener = documentLoadListener;
	}

	/**
	 * Shows the document's first page number and page count; the load listener is told afterwards,
	 * on the main thread.
	 */
	public void setDoc(PDFDoc doc) {
		setText("1 / " + doc.getPageCount());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				DocumentLoadListener listener = documentLoadListener;
				if (listener != null) {
					listener.onDocumentLoaded();
				}
			}
		});
	}

	public void closeDoc() {
		setText("");
	}

	/**
	 * Nothing is freed, paused or resumed here, since this stub keeps no rendered pages, unlike
	 * the SDK's view.
	 */
	public void purgeMemory() {
	}

	public void pause() {
	}

	public void resume() {
	}

	/**
	 * 0 portrait, 1 landscape; the text display looks the same in both.
	 */
	public void setPageViewMode(int pageViewMode) {
	}

	public void destroy() {
		closeDoc();
		documentLoadListener = null;
	}
}
