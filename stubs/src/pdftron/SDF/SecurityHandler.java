// Stand-in for the PDF renderer SDK's pdftron.SDF.SecurityHandler: no encryption is done.
package pdftron.SDF;

public class SecurityHandler {

	public SecurityHandler() {
	}

	/**
	 * Ignores the password in this stub, unlike PDFTron, which changes the user password.
	 */
	public void changeUserPassword(String password) {
	}
}
