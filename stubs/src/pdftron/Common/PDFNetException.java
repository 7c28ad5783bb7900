// Stand-in for the PDF renderer SDK's pdftron.Common.PDFNetException.
package pdftron.Common;

public class PDFNetException extends Exception {

	private static final long serialVersionUID = 1L;

	public PDFNetException(String message) {
		super(message);
	}
}
