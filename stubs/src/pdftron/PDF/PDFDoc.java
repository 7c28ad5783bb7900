// Stand-in for the PDF renderer SDK's pdftron.PDF.PDFDoc. Opening reads the file and counts its page
// objects; nothing is decrypted, encrypted or rewritten.
package pdftron.PDF;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pdftron.Common.PDFNetException;
import pdftron.SDF.SecurityHandler;

public class PDFDoc {

	// A page object, not the page tree ("/Type /Pages").
	private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

	private int pageCount;

	/**
	 * Throws PDFNetException where the file does not exist or cannot be read.
	 */
	public PDFDoc(String path) throws PDFNetException {
		byte[] bytes;
		try {
			bytes = Files.readAllBytes(new File(path).toPath());
		} catch (IOException e) {
			throw new PDFNetException("Cannot open " + path + ": " + e);
		}
		// Matches the raw text, so page objects inside compressed object streams are missed and
		// objects repeated by later updates count twice, whereas the SDK counts the page tree.
		Matcher matcher = PAGE_OBJECT.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
		while (matcher.find()) {
			pageCount++;
		}
	}

	public int getPageCount() {
		return pageCount;
	}

	public void initStdSecurityHandler(String password) {
	}

	public void setSecurityHandler(SecurityHandler securityHandler) {
	}

	public boolean isModified() {
		return false;
	}

	/**
	 * Writes nothing: the stand-in changes no bytes of the document.
	 */
	public void save(String path, long flags, Object progressMonitor) {
	}

	public void close() throws PDFNetException {
	}
}
