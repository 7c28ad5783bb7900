/*
 * Fetches article XML and builds horoscope or zodiac entries from its sign elements, handing each
 * entry to the DatabaseManager singleton before adding it to the returned list. Horoscopes come
 * only from articles for android that lack a zodiac element, and zodiacs only from articles for
 * iphone that have one. Both methods reduce launchdate from yyyy-MM-dd HH:mm:ss to yyyy-MM-dd and
 * give every sign in an article that article's url and date. An exception is printed and turns
 * into null, while entries already passed to the database before it are not withdrawn here.
 */
package com.selsadex.wb.parser;

import com.selsadex.wb.Utils.XMLParser;
import com.selsadex.wb.db.DatabaseManager;
import com.selsadex.wb.model.Horoscope;
import com.selsadex.wb.model.Zodiac;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HoroscopeZodiacParser {

	public static ArrayList<Horoscope> getHoroscopeList(String url) {
		ArrayList<Horoscope> horoscopeList = new ArrayList<Horoscope>();

		// Parsing the XML
		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(url);

		if (xml != null) {
			try {
				Document doc = parser.getDomElement(xml);
				if (doc != null) {
					NodeList articleNodeList = doc.getElementsByTagName("article");

					for (int outerCount = 0; outerCount < articleNodeList.getLength(); outerCount++) {
						Element articleElement = (Element) articleNodeList.item(outerCount);
						NodeList deviceNameNode = articleElement.getElementsByTagName("device");
						NodeList zodiacRootNode = articleElement.getElementsByTagName("zodiac");
						
						// Get Share URL
						NodeList urlNode = articleElement.getElementsByTagName("url");
						// Url and launchdate are read before the device check, so even articles
						// that are skipped must have them, or the whole call returns null.
						String shareUrl = urlNode.item(0).getTextContent();
						
						// Get Date
						NodeList dateNode = articleElement.getElementsByTagName("launchdate");
						String date = dateNode.item(0).getTextContent();
						
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
						// Only the date part is kept; a launchdate without the time part fails to
						// parse and ends the whole call with null.
						Date tempDate = formatter.parse(date);
						date = format2.format(tempDate);
						
						//add only for ANDROID. But only if there is NO zodiacRootNode
						if (deviceNameNode.item(0).getTextContent().equalsIgnoreCase("android")) {
							if (zodiacRootNode.getLength() == 0){
								System.out.println("#### Horoscope Url=" + shareUrl);
								System.out.println("#### Horoscope Date=" + date);
								NodeList nl = articleElement.getElementsByTagName("sign");
								for (int i = 0; i < nl.getLength(); i++) {
									Horoscope horoscope = new Horoscope();
									Element horoscopeElement = (Element) nl.item(i);
	
									// Set the share URL here
									horoscope.setUrl(shareUrl);
	
									// set date here
									horoscope.setDate(date);
	
									NodeList nameNode = horoscopeElement.getElementsByTagName("name");
									// The name text must split on '|' into at least three parts:
									// for "a|b|c" the name is "b" and the title "c", with part 0
									// unused; fewer parts throw ArrayIndexOutOfBoundsException.
									String[] splitNameNode = nameNode.item(0).getTextContent().split("\\|");
									if (splitNameNode != null) {
										horoscope.setName(splitNameNode[1]);
										horoscope.setTitle(splitNameNode[2]);
									}
	
									NodeList dailyNode = horoscopeElement.getElementsByTagName("daily");
									horoscope.setDayDescription(dailyNode.item(0).getTextContent());
	
									NodeList weeklyNode = horoscopeElement.getElementsByTagName("weekly");
									horoscope.setWeekDescription(weeklyNode.item(0).getTextContent());
	
									NodeList monthNode = horoscopeElement.getElementsByTagName("monthly");
									horoscope.setMonthDescription(monthNode.item(0).getTextContent());
									
									//Write to Horoscope DB
									DatabaseManager.getInstance().addHoroscope(horoscope);
	
									horoscopeList.add(horoscope);
								}
							}
						}
					}
							
					// Returns an empty list, not null, when no article qualifies.
					return horoscopeList;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Mirror of getHoroscopeList for iphone articles; each sign keeps only its whole name and the
	 * daily text.
	 */
	public static ArrayList<Zodiac> getZodiacList(String url) {
		ArrayList<Zodiac> zodiacList = new ArrayList<Zodiac>();

		// Parsing the XML
		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(url);
		// Prints the full fetched XML text, which may be null.
		System.out.println("#### Zodiac URL=" +url);
		System.out.println("####  xml=" +xml);

		if (xml != null) {
			try {
				Document doc = parser.getDomElement(xml);
				if (doc != null) {
					NodeList articleNodeList = doc.getElementsByTagName("article");

					for (int outerCount = 0; outerCount < articleNodeList.getLength(); outerCount++) {
						Element articleElement = (Element) articleNodeList.item(outerCount);
						NodeList deviceNameNode = articleElement.getElementsByTagName("device");
						NodeList zodiacRootNode = articleElement.getElementsByTagName("zodiac");
						
						// Get Share URL
						NodeList urlNode = articleElement.getElementsByTagName("url");
						String shareUrl = urlNode.item(0).getTextContent();
						
						// Get Date
						NodeList dateNode = articleElement.getElementsByTagName("launchdate");
						String date = dateNode.item(0).getTextContent();
						
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
						Date tempDate = formatter.parse(date);
						date = format2.format(tempDate);
						
						//add only for IPHONE, but make sure there zodiacRootNode exists
						if (deviceNameNode.item(0).getTextContent().equalsIgnoreCase("iphone")) {
							// The opposite test to getHoroscopeList: here a zodiac element must be
							// present.
							if (zodiacRootNode.getLength() > 0){
								System.out.println("#### Zodiac Url=" + shareUrl);
								System.out.println("#### Zodiac Date=" + date);
								NodeList nl = articleElement.getElementsByTagName("sign");
								for (int i = 0; i < nl.getLength(); i++) {
									Zodiac zodiac = new Zodiac();
									Element zodiacElement = (Element) nl.item(i);
	
									// Set the share URL here
									zodiac.setUrl(shareUrl);
	
									// set date here
									zodiac.setDate(date);
	
									// Set the name
									NodeList nameNode = zodiacElement.getElementsByTagName("name");
									// Unlike horoscopes, the name is used whole, without splitting
									// on '|'.
									zodiac.setName(nameNode.item(0).getTextContent());
	
									// Set the daily description here
									NodeList dailyNode = zodiacElement.getElementsByTagName("daily");
									zodiac.setDescription(dailyNode.item(0).getTextContent());
									
									//Write to DB
									DatabaseManager.getInstance().addZodiac(zodiac);
	
									zodiacList.add(zodiac);
								}
							}
						}
					}
					return zodiacList;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return null;
	}
}
