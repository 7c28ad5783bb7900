/*
 * Fetches lottery result XML from a URL and turns it into model objects: a single big-sweep
 * result, a list of 4D results, or a list of Toto results. Each fetch method gets XML text through
 * XMLParser, builds a DOM, walks it by tag name and fills the model through setters. An exception
 * raised while walking the DOM or parsing a date is printed and turned into a null return. The two
 * list methods sort newest draw first and keep at most six entries. getChildStringValueForElement
 * reads the text of a direct child element for the Toto parsing.
 */
package com.selsadex.wb.parser;

import com.selsadex.wb.Utils.XMLParser;
import com.selsadex.wb.model.BigSweep;
import com.selsadex.wb.model.Toto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BigSweepParser {

	/**
	 * Builds one BigSweep from the first article's title and the first bigsweep element's results,
	 * or returns null when the XML or document is null or any step throws.
	 */
	public static BigSweep getBigSweepData(String url) {
		ArrayList<BigSweep> arrList = new ArrayList<BigSweep>();

		// Parsing the XML
		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(url);
		if (xml != null) {
			try {
				Document doc = parser.getDomElement(xml);
				if (doc != null) {
					// Draw dates must be plain yyyy-MM-dd text; anything else makes parse throw
					// ParseException, which is caught below and gives null.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					// Each category takes exactly ten values; with fewer draw_data items,
					// item(count) returns null and getTextContent throws inside the try, so the
					// whole result becomes null.
					String[] category1 = new String[10];
					String[] category2 = new String[10];

					NodeList nl = doc.getElementsByTagName("article");
					NodeList nl1 = doc.getElementsByTagName("bigsweep");

					BigSweep bigSweepArea = new BigSweep();

					// Get Title
					Element e = (Element) nl.item(0);
					// The title comes from the first article, while the date and prizes come from
					// the first bigsweep element; if either tag is missing, item(0) is null and
					// the next lookup throws.
					NodeList titleNode = e.getElementsByTagName("title");
					String title = XMLParser.getCharacterDataFromElement((Element) titleNode.item(0));
					bigSweepArea.setTitle(title);

					e = (Element) nl1.item(0);

					// Get Draw Date
					Date drawDate = null;
					NodeList drawDateNode = e.getElementsByTagName("draw_date");
					drawDate = formatter.parse(drawDateNode.item(0).getTextContent());
					bigSweepArea.setDrawDate(drawDate);
					bigSweepArea.setUrl("/lottery/bigsweep");

					NodeList nlDrawResult = e.getElementsByTagName("draw_result");

					// Relies on the order of draw_result descendants: the first three each give
					// one prize, the fourth and fifth give ten-value categories, and a missing one
					// throws.
					for (int i = 0; i < 5; i++) {
						e = (Element) nlDrawResult.item(i);
						NodeList drawDataNode = e.getElementsByTagName("draw_data");

						switch (i) {
						case 0:
							String firstPrize = drawDataNode.item(0).getTextContent();
							bigSweepArea.setFirstPrize(firstPrize);
							break;
						case 1:
							String secondPrize = drawDataNode.item(0).getTextContent();
							bigSweepArea.setSecondPrize(secondPrize);
							break;
						case 2:
							String thirdPrize = drawDataNode.item(0).getTextContent();
							bigSweepArea.setThirdPrize(thirdPrize);
							break;
						case 3:
							for (int count = 0; count < 10; count++) {
								String starterPrize = drawDataNode.item(count).getTextContent();
								category1[count] = starterPrize;
							}
							// Sorting is by string, not by number: "1000" comes before "987"
							// because '1' is less than '9'.
							Arrays.sort(category1);
							bigSweepArea.setCategory1(category1);
							break;
						case 4:
							for (int count = 0; count < 10; count++) {
								String consolationPrize = drawDataNode.item(count).getTextContent();
								category2[count] = consolationPrize;
							}
							Arrays.sort(category2);
							bigSweepArea.setCategory2(category2);
							break;

						default:
							break;
						}
					}
					return bigSweepArea;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}

		// Reached only when getDomElement returned null.
		return null;
	}

	
	/**
	 * Returns a maximum of the 6 latest items
	 */
	public static ArrayList<BigSweep> get4DBigSweepData(String url) {
		// Makes one BigSweep for every fourd element under every article, so an article holding
		// three fourd elements yields three entries; returns an empty list when none are found.
		ArrayList<BigSweep> arrList = new ArrayList<BigSweep>();

		// Parsing the XML
		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(url);
		if (xml != null) {
			try {
				Document doc = parser.getDomElement(xml);
				if (doc != null) {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

					NodeList nl = doc.getElementsByTagName("article");
					System.out.println("Outer count=" + nl.getLength());
					
					for (int p = 0; p < nl.getLength(); p++) {

						Element nlElement = (Element) nl.item(p);
						NodeList nl1 = nlElement.getElementsByTagName("fourd");
						
						System.out.println("fourd count=" + nl1.getLength());
						for (int j = 0; j < nl1.getLength(); j++) {
							BigSweep bigSweepArea = new BigSweep();

							// Get Title
							Element e = (Element) nl.item(p);
							NodeList titleNode = e.getElementsByTagName("title");
							String title = titleNode.item(0).getTextContent();
							bigSweepArea.setTitle(title);

							// Get Url
							NodeList urlNode = e.getElementsByTagName("url");
							String bsUrl = urlNode.item(0).getTextContent();
							bigSweepArea.setUrl(bsUrl);

							// Get Draw Date
							Element nlElement1 = (Element) nl1.item(j);
							Date drawDate = null;
							NodeList drawDateNode = nlElement1.getElementsByTagName("draw_date");
							drawDate = formatter.parse(drawDateNode.item(0).getTextContent());
							bigSweepArea.setDrawDate(drawDate);

							// Fresh arrays for each entry; reusing one pair would leave every
							// entry pointing at the same arrays, overwritten by the last draw
							// parsed.
							String[] category1 = new String[10];
							String[] category2 = new String[10];

							NodeList nlDrawResult = nlElement1.getElementsByTagName("draw_result");

							for (int i = 0; i < 5; i++) {
								Element draw = (Element) nlDrawResult.item(i);
								NodeList drawDataNode = draw.getElementsByTagName("draw_data");

								switch (i) {
								case 0:
									String firstPrize = drawDataNode.item(0).getTextContent();
									bigSweepArea.setFirstPrize(firstPrize);
									break;
								case 1:
									String secondPrize = drawDataNode.item(0).getTextContent();
									bigSweepArea.setSecondPrize(secondPrize);
									break;
								case 2:
									String thirdPrize = drawDataNode.item(0).getTextContent();
									bigSweepArea.setThirdPrize(thirdPrize);
									break;
								case 3:
									for (int count = 0; count < 10; count++) {
										String starterPrize = drawDataNode.item(count).getTextContent();
										category1[count] = starterPrize;
									}
									Arrays.sort(category1);
									// 4D categories go through setStarterPrize and
									// setConsolationPrize, whereas getBigSweepData uses
									// setCategory1 and setCategory2.
									bigSweepArea.setStarterPrize(category1);
									break;
								case 4:
									for (int count = 0; count < 10; count++) {
										String consolationPrize = drawDataNode.item(count).getTextContent();
										category2[count] = consolationPrize;
									}
									Arrays.sort(category2);
									bigSweepArea.setConsolationPrize(category2);
									break;

								default:
									break;
								}
							}
							
							arrList.add(bigSweepArea);
						}
					}

					// Sort the arraylist
					Collections.sort(arrList, new Comparator<BigSweep>() {
						public int compare(BigSweep o1, BigSweep o2) {
							// sort descending
							return o2.getDrawDate().compareTo(o1.getDrawDate());
						}
					});
					
					//Size should be the last 6 only so remove other items
					if (arrList.size() > 6) {
						for (int i = arrList.size() - 1; i > 5; i--) {
							arrList.remove(i);
						}
					}

					return arrList;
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
	 * Builds one Toto for each toto element in the document, sorted newest first and cut to six,
	 * returning null instead of an empty list.
	 */
	public static ArrayList<Toto> getTotoData(String url) {
		ArrayList<BigSweep> arrList = new ArrayList<BigSweep>();

		// Parsing the XML
		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(url);

		ArrayList<Toto> totoList = new ArrayList<Toto>();

		if (xml != null) {
			try {
				Document doc = parser.getDomElement(xml);
				if (doc != null) {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

					NodeList totoNode = doc.getElementsByTagName("toto");

					for (int i = 0; i < totoNode.getLength(); i++) {
						Toto toto = new Toto();
						toto.setUrl("/lottery/toto");

						Element totoElement = (Element) totoNode.item(i);
						NodeList drawDateNode = totoElement.getElementsByTagName("draw_date");
						toto.setDrawDate(formatter.parse(drawDateNode.item(0).getTextContent()));

						NodeList drawResultNode = totoElement.getElementsByTagName("draw_result");
						Element drawResultElement = (Element) drawResultNode.item(0);
						// Commas become three tabs, so "5,12,30" turns into "5\t\t\t12\t\t\t30"; a
						// missing winning_num makes the helper return null, replace throws, and
						// the whole list is lost.
						toto.setWinningNumber(getChildStringValueForElement(drawResultElement, "winning_num").replace(",", "\t\t\t"));
						// Left as null when additional_num is absent or empty.
						toto.setAdditionalNumber(getChildStringValueForElement(drawResultElement, "additional_num"));

						// The position of each prize_group picks the group: the first fills group
						// 1 and so on up to group 7; further groups are ignored and absent ones
						// stay unset.
						NodeList prizeGroupNode = totoElement.getElementsByTagName("prize_group");
						for (int j = 0; j < prizeGroupNode.getLength(); j++) {
							Element groupElement = (Element) prizeGroupNode.item(j);
							switch (j) {
							case 0:
								toto.setGroup1Text1(getChildStringValueForElement(groupElement, "per_share_amount"));
								toto.setGroup1Text2(getChildStringValueForElement(groupElement, "share_count"));
								break;
							case 1:
								toto.setGroup2Text1(getChildStringValueForElement(groupElement, "per_share_amount"));
								toto.setGroup2Text2(getChildStringValueForElement(groupElement, "share_count"));
								break;
							case 2:
								toto.setGroup3Text1(getChildStringValueForElement(groupElement, "per_share_amount"));
								toto.setGroup3Text2(getChildStringValueForElement(groupElement, "share_count"));
								break;
							case 3:
								toto.setGroup4Text1(getChildStringValueForElement(groupElement, "per_share_amount"));
								toto.setGroup4Text2(getChildStringValueForElement(groupElement, "share_count"));
								break;
							case 4:
								toto.setGroup5Text1(getChildStringValueForElement(groupElement, "per_share_amount"));
								toto.setGroup5Text2(getChildStringValueForElement(groupElement, "share_count"));
								break;
							case 5:
								toto.setGroup6Text1(getChildStringValueForElement(groupElement, "per_share_amount"));
								toto.setGroup6Text2(getChildStringValueForElement(groupElement, "share_count"));
								break;
							case 6:
								toto.setGroup7Text1(getChildStringValueForElement(groupElement, "per_share_amount"));
								toto.setGroup7Text2(getChildStringValueForElement(groupElement, "share_count"));
								break;
							default:
								break;
							}
						}
						totoList.add(toto);
					}

					// Sort the arraylist
					Collections.sort(totoList, new Comparator<Toto>() {
						public int compare(Toto o1, Toto o2) {
							// sort descending
							return o2.getDrawDate().compareTo(o1.getDrawDate());
						}
					});
					
					//Size should be the last 6 only so remove other items
					if (totoList.size() > 6) {
						for (int i = totoList.size() - 1; i > 5; i--) {
							totoList.remove(i);
						}
					}
					
					// An empty list falls through to null
					if (totoList.size() > 0) {
						return totoList;
					}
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
	 * Looks only at direct children, unlike getElementsByTagName, and returns the node value of
	 * the first child of the first matching element that has one. If that first child is itself an
	 * element, getNodeValue gives null. It returns null when no child matches.
	 */
	public static String getChildStringValueForElement(Element element, String nodeName) {
		final NodeList nl = element.getChildNodes();
		if (nl.getLength() > 0) {
			final int length = nl.getLength();
			for (int i = 0; i < length; i++) {
				final Node node = nl.item(i);
				if (Node.ELEMENT_NODE == node.getNodeType() && nodeName.equals(node.getNodeName())) {
					final Node elNode = ((Element) node).getFirstChild();
					if (elNode != null) {
						return elNode.getNodeValue();
					}
				}
			}
		}
		return null;
	}

}
