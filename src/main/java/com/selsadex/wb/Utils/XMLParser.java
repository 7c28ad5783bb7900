/*
 * Fetches a document over HTTP and turns XML text into a DOM tree. getXmlFromUrl gives the body as
 * a string, or one of the marker strings "no_network" and "404", so a caller checks for those and
 * for null before parsing. getDomElement turns well-formed text into a Document, and
 * getCharacterDataFromElement reads one element's text from it. The class keeps no state, so one
 * object can serve any number of calls.
 */
package com.selsadex.wb.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLParser {

	/**
	 * Downloads url and returns its body read as UTF-8. Returns "no_network" when the host
	 * cannot be reached, "404" when the server answers not found, and null on any other failure.
	 * Blocks: callers run it off the main thread.
	 */
	public String getXmlFromUrl(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// getResponseCode sends the request. The status is checked before the body is read
			// because getInputStream throws for error statuses.
			int status = connection.getResponseCode();
			if (status == HttpURLConnection.HTTP_NOT_FOUND) {
				return "404";
			}
			// Any other status outside 2xx gives null; for example, 500 gives null.
			if (status < 200 || status > 299) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			// Copies the stream in 8 KB chunks until read returns -1 at the end of the body.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			// The bytes are always decoded as UTF-8, whatever charset the response declares.
			return out.toString("UTF-8");
		} catch (UnknownHostException | ConnectException | NoRouteToHostException e) {
			e.printStackTrace();
			return "no_network";
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every return path, including the early "404" and null returns.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Parses xml into a DOM document. Returns null when it is not well-formed XML.
	 */
	public Document getDomElement(String xml) {
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// xml must not be null, because StringReader rejects null. The text "404" or
			// "no_network" is not XML, so it ends in the SAXException branch and gives null.
			InputSource is = new InputSource(new StringReader(xml));
			return db.parse(is);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the text (plain or CDATA) of the element's first child, or "" when that child is
	 * not character data.
	 */
	public static String getCharacterDataFromElement(Element e) {
		// Only the first child is read. For example, <t>abc</t> gives "abc", while <t><b>x</b></t>
		// gives "" because its first child is an element.
		Node child = e.getFirstChild();
		if (child instanceof CharacterData) {
			return ((CharacterData) child).getData();
		}
		return "";
	}
}
