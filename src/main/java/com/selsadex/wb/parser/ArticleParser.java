/*
 * Fetches an XML feed from a URL through XMLParser, parses it into a DOM and turns each article
 * element into Article objects or, for polls, string maps. Each fetching method returns null when
 * the download yields null, when the raw text has no literal "<article>" tag, or when any step
 * throws, since one catch wraps the whole walk. Where the code calls getTextContent on a missing
 * child tag, the null element throws, so one incomplete article drops the whole page.
 * getVideosData stores comma-joined video ids that getMoVideosData and getArticleMoVideosData
 * split back into lists, and getPhotosData also returns null for a "404" body.
 */
package com.selsadex.wb.parser;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.selsadex.wb.Utils.XMLParser;
import com.selsadex.wb.db.DatabaseManager;
import com.selsadex.wb.model.Article;
import com.selsadex.wb.model.ArticleItem;
import com.selsadex.wb.model.PhotoItem;
import com.selsadex.wb.model.VideoItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ArticleParser {
	private Dao<ArticleItem, Integer> articleDao;
	private Dao<PhotoItem, Integer> photoDao;
	private Dao<VideoItem, Integer> videoDao;
	static Context context;

	/**
	 * Keeps every article regardless of category and inserts no blank placeholders; the Context is
	 * used only to initialise DatabaseManager before the download.
	 */
	public static ArrayList<Article> getArticlesData(String url, Context context) {
		DatabaseManager.init(context);
		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(url);

		Article articleObj = new Article();

		if (xml != null) {
			try {
				Document doc = parser.getDomElement(xml);

				// Checked on the raw string, so a feed whose article tags carry attributes, and so
				// never contain the exact text "<article>", falls through to the null return.
				if (xml.contains("<article>")) {
					NodeList articleParent = doc
							.getElementsByTagName("article");
					ArrayList<Article> articlePojoList = new ArrayList<Article>();

					for (int i = 0; i < articleParent.getLength(); i++) {
						// Each tag's text is written both to the Article that is returned and to
						// this ArticleItem, which is passed to the PhotoItem and VideoItem
						// constructors below.
						ArticleItem articleItemObj = new ArticleItem();
						articleObj = new Article();
						Element articleChild = (Element) articleParent.item(i);

						// getElementsByTagName searches all descendants in document order, so
						// item(0) is the first title anywhere inside the article, including one
						// nested deeper.
						NodeList titleList = articleChild
								.getElementsByTagName("title");
						Element titleObj = (Element) titleList.item(0);
						articleObj.setTitle(XMLParser
								.getCharacterDataFromElement(titleObj));

						articleItemObj.setTitle(XMLParser
								.getCharacterDataFromElement(titleObj));

						NodeList display_titleList = articleChild
								.getElementsByTagName("display_title");
						Element display_titleObj = (Element) display_titleList
								.item(0);
						articleObj
								.setDisplayTitle(XMLParser
										.getCharacterDataFromElement(display_titleObj));

						articleItemObj
								.setDisplayTitle(XMLParser
										.getCharacterDataFromElement(display_titleObj));

						NodeList lanuchDateList = articleChild
								.getElementsByTagName("launchdate");
						Element lanuchDateObj = (Element) lanuchDateList.item(0);
						articleObj.setLaunchDate(lanuchDateObj.getTextContent());

						articleItemObj.setLaunchDate(lanuchDateObj
								.getTextContent());

						Element artidObj = (Element) articleChild
								.getElementsByTagName("artid").item(0);
						articleObj.setArtilceId(artidObj.getTextContent());

						articleItemObj.setArtilceId(artidObj.getTextContent());

						NodeList linkList = articleChild
								.getElementsByTagName("link");
						Element linkObj = (Element) linkList.item(0);
						articleObj.setLink(linkObj.getTextContent());

						articleItemObj.setLink(linkObj.getTextContent());

						Element bodyObj = (Element) articleChild
								.getElementsByTagName("body").item(0);
						articleObj.setBody(bodyObj.getTextContent());

						articleItemObj.setBody(bodyObj.getTextContent());

						NodeList commentList = articleChild
								.getElementsByTagName("comment_count");
						Element commentObj = (Element) commentList.item(0);
						// An empty comment_count becomes "0" so neither object stores an empty
						// count; a missing tag instead throws and ends the whole call with null.
						if(!commentObj.getTextContent().equalsIgnoreCase("")){
							articleItemObj
									.setCommentCount(commentObj.getTextContent());
							
							articleObj
							.setCommentCount(commentObj.getTextContent());
						}else{
						//Set articleItemObj and articleObj as "0" if response as empty text
							articleItemObj
							.setCommentCount("0");
							articleObj
							.setCommentCount("0");
						}
						

						Element authorObj = (Element) articleChild
								.getElementsByTagName("author").item(0);
						articleObj.setAuthor(authorObj.getTextContent());

						articleItemObj.setAuthor(authorObj.getTextContent());

						NodeList emailList = articleChild
								.getElementsByTagName("email");
						Element emailObj = (Element) emailList.item(0);
						articleObj.setEmail(emailObj.getTextContent());

						articleItemObj.setEmail(emailObj.getTextContent());

						ArrayList<HashMap<String, String>> imageDataList = new ArrayList<HashMap<String, String>>();
						NodeList imageList = articleChild
								.getElementsByTagName("image");

						for (int j = 0; j < imageList.getLength(); j++) {
							Element imageChild = (Element) imageList.item(j);
							HashMap<String, String> imageHashMap = new HashMap<String, String>();
							// Only the first image supplies the article's thumbnail and thumbnail
							// caption; that same caption element is also read below as the first
							// map's CAPTION.
							if (j == 0) {
								NodeList thumbnailList = imageChild
										.getElementsByTagName("thumbnail");
								Element thumbnailObj = (Element) thumbnailList
										.item(0);

								articleObj.setThumbnail(thumbnailObj
										.getTextContent());

								NodeList thumb_caption_List = imageChild
										.getElementsByTagName("caption");
								Element thumb_caption_Obj = (Element) thumb_caption_List
										.item(0);
								articleObj.setThumbnailCaption(thumb_caption_Obj
										.getTextContent());

							}

							NodeList objectList = imageChild
									.getElementsByTagName("object");
							Element objectObj = (Element) objectList.item(0);

							NodeList image_caption_List = imageChild
									.getElementsByTagName("caption");
							Element image_caption_Obj = (Element) image_caption_List
									.item(0);

							// Each image becomes a map keyed HIRES and CAPTION, in feed order; an
							// article with no image tags gets an empty list, not null.
							imageHashMap.put("HIRES",
									objectObj.getTextContent());
							imageHashMap.put("CAPTION",
									image_caption_Obj.getTextContent());
							imageDataList.add(imageHashMap);

							new PhotoItem(articleItemObj,
									image_caption_Obj.getTextContent(),
									objectObj.getTextContent());
						}

						articleObj.setImages(imageDataList);

						ArrayList<HashMap<String, String>> videoDatalist = new ArrayList<HashMap<String, String>>();
						NodeList videoList = articleChild.getElementsByTagName("video");

						// Each video map carries THUMBNAIL, HIRES, CAPTION and VIDEO_LINK, so all
						// four tags are required in every video element.
						for (int j = 0; j < videoList.getLength(); j++) {
							HashMap<String, String> videoHashMap = new HashMap<String, String>();

							Element videoChild = (Element) videoList.item(j);
							NodeList videothumbNailList = videoChild
									.getElementsByTagName("thumbnail");

							Element videoThumbNailobj = (Element) videothumbNailList
									.item(0);

							NodeList videoLinkList = videoChild
									.getElementsByTagName("object");
							Element videoLinkObj = (Element) videoLinkList
									.item(0);

							NodeList videeHdList = videoChild
									.getElementsByTagName("hires");
							Element videeHdObj = (Element) videeHdList.item(0);

							NodeList videeVideo_caption_List = videoChild
									.getElementsByTagName("caption");
							Element videeVideo_caption_Obj = (Element) videeVideo_caption_List
									.item(0);

							videoHashMap.put("THUMBNAIL",
									videoThumbNailobj.getTextContent());
							videoHashMap.put("HIRES",
									videeHdObj.getTextContent());
							videoHashMap.put("CAPTION",
									videeVideo_caption_Obj.getTextContent());
							videoHashMap.put("VIDEO_LINK",
									videoLinkObj.getTextContent());
							videoDatalist.add(videoHashMap);

							new VideoItem(articleItemObj,videeVideo_caption_Obj.getTextContent(),videeHdObj.getTextContent(), videoThumbNailobj.getTextContent(),videoLinkObj.getTextContent());

						}

						articleObj.setVideos(videoDatalist);
						articlePojoList.add(articleObj);
					}
					return articlePojoList;
				}

			} catch (Exception ex) {
				// Any failure, even in the last article, discards the articles already parsed and
				// falls through to the null return.
				ex.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Keeps only articles whose category1 contains "vodcast", but reads display_title, launchdate,
	 * body, category1 and the first image of every article first, so a non-vodcast article missing
	 * one of these still fails the whole page.
	 */
	public static ArrayList<Article> getVideosData(String url) {
		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(url);

		Article articleObj = new Article();
		
		String[] br = new String[] { "<br>", "</br>", "< /br>" };

		String[] NewLine = new String[] { " ", " ", " " };

		if (xml != null) {
			try {
				Document doc = parser.getDomElement(xml);
				
				if (xml.contains("<article>")) {
					NodeList articleParent = doc
							.getElementsByTagName("article");
					ArrayList<Article> articlePojoList = new ArrayList<Article>();

					
					
					for (int i = 0 ; i < articleParent.getLength(); i++) {
						// For a URL containing "01", a blank Article with empty image and video
						// lists is added before articles 2, 4 and 6 are read, even if that article
						// is then skipped. Seven vodcast articles A0..A6 give A0, A1, blank, A2,
						// A3, blank, A4, A5, blank, A6; if A2 is not a vodcast the list is A0, A1,
						// blank, A3, blank, A4, A5, blank, A6.
						if(url.contains("01")&&(i==2||i==4||i==6)){
							Article dummyItem = new Article();
							dummyItem.setVideos(new ArrayList<HashMap<String,String>>());
							dummyItem.setImages(new ArrayList<HashMap<String,String>>());
							articlePojoList.add(dummyItem);
						}
						articleObj = new Article();
						Element articleChild = (Element) articleParent.item(i);

						NodeList displayTitleList = articleChild
								.getElementsByTagName("display_title");
						Element displayTitleObj = (Element) displayTitleList
								.item(0);

						articleObj
								.setDisplayTitle(XMLParser
										.getCharacterDataFromElement(displayTitleObj));

						Element artidObj = (Element) articleChild
								.getElementsByTagName("artid").item(0);
						NodeList lanuchDateList = articleChild
								.getElementsByTagName("launchdate");
						Element lanuchDateObj = (Element) lanuchDateList.item(0);

						articleObj.setLaunchDate(lanuchDateObj.getTextContent());

						Element bodyObj = (Element) articleChild
								.getElementsByTagName("body").item(0);
						articleObj.setBody(bodyObj.getTextContent());

						NodeList category_List = articleChild
								.getElementsByTagName("category1");
						Element category_Obj = (Element) category_List.item(0);

						NodeList movideoVideoList = articleChild.getElementsByTagName("brightcove_videos");
						// The ids of all brightcove_videos elements are joined, each followed by a
						// comma, so ids 11 and 22 give "11,22," and a count of 2; title, ids and
						// count are set only when at least one such element exists.
						if (movideoVideoList.getLength() > 0) {
							Log.d("Adapter", "movideoVideoList is " + movideoVideoList.getLength());
							String movideoVideoId = "";
							int movideoVideoCount = 0;
							for (int mvIndex = 0; mvIndex < movideoVideoList.getLength(); mvIndex++) {
								Element movideoVideoListChild = (Element) movideoVideoList.item(mvIndex);
								NodeList movideoVideolistId = movideoVideoListChild.getElementsByTagName("id");
								Element movideoVideolistIdObj = (Element) movideoVideolistId.item(0);
								movideoVideoId = movideoVideoId + movideoVideolistIdObj.getTextContent() + ",";
								movideoVideoCount += 1;
								System.out.println("#### Movideo :" + movideoVideolistIdObj.getTextContent());
							}
							
							String Title = "", rawTitle = "";
							NodeList titleList = articleChild
									.getElementsByTagName("title");
							Element titleObj = (Element) titleList.item(0);

							rawTitle = titleObj.getTextContent();
							// Replaces the three br spellings with spaces, so "A<br />B" becomes
							// "A B"; for vodcast articles this title is later overwritten by the
							// first video's caption.
							Title = rawTitle.replaceAll("<br />", " ").replaceAll("<br>", " ").replaceAll("<br/>", " ");
							Log.d("BR", "322 Title " + Title);
							articleObj.setTitle(Title);
							articleObj.setMovideoVideoIds(movideoVideoId);
							articleObj.setMovideoVideoCount(movideoVideoCount);
						}
						
						// The first image element is required for every article, vodcast or not;
						// without one imageObj is null and the whole page returns null.
						NodeList imageList = articleChild.getElementsByTagName("image");
						Element imageObj = (Element) imageList.item(0);

						NodeList thumblist = imageObj
								.getElementsByTagName("thumbnail");
						Element thumbObj = (Element) thumblist.item(0);
						articleObj.setThumbnail(thumbObj
								.getTextContent());
						
						Log.d("Thumb", "setThumbnail is " + thumbObj.getTextContent());
						
						// Substring match on the trimmed text, so a category such as
						// "vodcast-news" also qualifies.
						if (category_Obj.getTextContent().trim()
								.contains("vodcast")) {

							ArrayList<HashMap<String, String>> videoDatalist = new ArrayList<HashMap<String, String>>();

							NodeList videoList = articleChild
									.getElementsByTagName("video");

							for (int j = 0; j < videoList.getLength(); j++) {

								HashMap<String, String> videoHashMap = new HashMap<String, String>();

								Element videoChild = (Element) videoList.item(j);

								// The first video sets the hi-res image from its object tag and
								// replaces any title set above with its caption; paid is false
								// only for the exact text "0", so an empty paid tag counts as
								// paid.
								if (j == 0) {
									NodeList videothumbNailList = videoChild
											.getElementsByTagName("thumbnail");
									Element videoThumbNailobj = (Element) videothumbNailList
											.item(0);
									NodeList objectList = videoChild
											.getElementsByTagName("object");
									Element objectObj = (Element) objectList
											.item(0);

									articleObj.setHiResImage(objectObj
											.getTextContent());

									NodeList caption_List = videoChild
											.getElementsByTagName("caption");
									Element caption_Obj = (Element) caption_List
											.item(0);

									articleObj.setTitle(caption_Obj
											.getTextContent());

									NodeList paidList = videoChild
											.getElementsByTagName("paid");
									Element paidObj = (Element) paidList
											.item(0);


									if (paidObj.getTextContent().equals("0")) {
										articleObj.setVideoPaid(false);
										
									} else {
										articleObj.setVideoPaid(true);

									}
								}

								NodeList videoLinkList = videoChild
										.getElementsByTagName("object");
								Element videoLinkObj = (Element) videoLinkList
										.item(0);

								NodeList videeHdList = videoChild
										.getElementsByTagName("hires");
								Element videeHdObj = (Element) videeHdList
										.item(0);

								NodeList image_caption_List = videoChild
										.getElementsByTagName("caption");
								Element image_caption_Obj = (Element) image_caption_List
										.item(0);
								
								// These maps hold HIRES, CAPTION and VIDEO_LINK but no THUMBNAIL,
								// unlike the video maps built in getArticlesData.
								videoHashMap.put("HIRES",
										videeHdObj.getTextContent());
								
								String Caption = "";
								// Because . does not match line breaks, any single-line caption
								// containing "Tutorials" is replaced as a whole by the fixed text,
								// so "Cooking Tutorials 3" becomes "AMROOD"; other captions are
								// kept unchanged.
								Caption = image_caption_Obj.getTextContent()
										.replaceAll("(.*)Tutorials(.*)",
												"AMROOD");
								Log.e("BR",
										"CaptionCaption " + Caption);
								videoHashMap.put("CAPTION",Caption);

								videoHashMap.put("VIDEO_LINK",
										videoLinkObj.getTextContent());

								videoDatalist.add(videoHashMap);
							}

							articleObj.setVideos(videoDatalist);
							Log.d("Video", "videoList " + videoDatalist.size());
							// Only vodcast articles reach the list, so list positions do not
							// follow the feed's article order.
							articlePojoList.add(articleObj);

						}
					}
					return articlePojoList;
				}
			} catch (Exception ex) {

				ex.printStackTrace();
			}
		}
		
		return null;
		
	}

	/*returns the video ids held by each article in the list*/
	public static ArrayList<String> getMoVideosData(ArrayList<Article> articlelist) {
		ArrayList<String> movideoids = new ArrayList<String>();
		try {
			// Reading element 0 first makes an empty input list throw; the catch then returns the
			// still-empty result.
			Log.e("MoVideo", "videoid " + articlelist.get(0).getMovideoVideoIds());
			for(int i = 0;i < articlelist.size();i++){
				Article art = articlelist.get(i);
			
					if(art.getMovideoVideoIds() != null){
						// String.split drops trailing empty strings, so "11,22," yields 11 and 22
						// with no empty id; an article without ids is skipped, and a null article
						// ends the loop, returning the ids gathered before it.
						String[] array = art.getMovideoVideoIds().split(",");
						for(String videoid:array){
							movideoids.add(videoid);
							Log.e("ArticleParser", "video id  :"+videoid);
						}
					}
				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return movideoids;
	}
	
	/**
	 * Splits one article's comma-joined ids the same way as getMoVideosData, so "11,22," gives 11
	 * and 22; a null article or null ids give an empty list.
	 */
	public static ArrayList<String> getArticleMoVideosData(Article art) {
		ArrayList<String> movideoids = new ArrayList<String>();
		try {
			
			if(art.getMovideoVideoIds() != null){
				String[] array = art.getMovideoVideoIds().split(",");
				for(String videoid:array){
					movideoids.add(videoid);
					Log.e("MoVideo", "videoid " + videoid);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return movideoids;
	}

	public static ArrayList<Article> getPhotosData(String url) {

		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(url);

		Article articleObj = new Article();

		if (xml != null) {
			// A fetched body equal to "404" returns null without any parsing.
			if(xml.equals("404")){
				return null;
			}else{
				try {
					Document doc = parser.getDomElement(xml);

					if (xml.contains("<article>")) {
						NodeList articleParent = doc
								.getElementsByTagName("article");
						ArrayList<Article> articlePojoList = new ArrayList<Article>();


						for (int i = 0; i < articleParent.getLength(); i++) {
							// Same placeholder rule as in getVideosData: when the URL contains
							// "01", blanks precede feed articles 2, 4 and 6, whether or not those
							// articles are kept.
							if(url.contains("01")&&(i==2||i==4||i==6)){
								Article dummyItem = new Article();
								dummyItem.setVideos(new ArrayList<HashMap<String,String>>());
								dummyItem.setImages(new ArrayList<HashMap<String,String>>());
								articlePojoList.add(dummyItem);
							}
							articleObj = new Article();
							Element articleChild = (Element) articleParent
									.item(i);

							NodeList titleList = articleChild
									.getElementsByTagName("title");
							Element titleObj = (Element) titleList.item(0);

							articleObj.setTitle(XMLParser
									.getCharacterDataFromElement(titleObj));

							NodeList displayTitleList = articleChild
									.getElementsByTagName("display_title");
							Element displayTitleObj = (Element) displayTitleList
									.item(0);

							articleObj
									.setDisplayTitle(XMLParser
											.getCharacterDataFromElement(displayTitleObj));

							NodeList lanuchDateList = articleChild
									.getElementsByTagName("launchdate");
							Element lanuchDateObj = (Element) lanuchDateList
									.item(0);

							articleObj.setLaunchDate(lanuchDateObj
									.getTextContent());

							NodeList category_List = articleChild
									.getElementsByTagName("category1");
							Element category_Obj = (Element) category_List.item(0);

							NodeList body = articleChild
									.getElementsByTagName("body");
							Element bodyobj = (Element) body.item(0);
							articleObj.setBody(bodyobj.getTextContent());

							String category_string = category_Obj
									.getTextContent().trim();

							// Only articles whose trimmed category1 contains "gallery" are added;
							// title, display title, launch date and body are still read for every
							// article first.
							if (category_string.contains("gallery")) {

								ArrayList<HashMap<String, String>> imageDataList = new ArrayList<HashMap<String, String>>();
								NodeList imageList = articleChild
										.getElementsByTagName("image");

								for (int j = 0; j < imageList.getLength(); j++) {
									Element imageChild = (Element) imageList
											.item(j);
									HashMap<String, String> imageHashMap = new HashMap<String, String>();

									// The first image gives the thumbnail and hi-res image, while
									// the paid flag comes from the second image's paid tag, "0"
									// meaning false and any other text true. With a single image
									// the flag is never set and keeps Article's default.
									if (j == 0) {

										NodeList thumbnailList = imageChild
												.getElementsByTagName("thumbnail");
										Element thumbnailObj = (Element) thumbnailList
												.item(0);

										articleObj.setThumbnail(thumbnailObj
												.getTextContent());

										NodeList objectList = imageChild
												.getElementsByTagName("object");
										Element objectObj = (Element) objectList
												.item(0);

										articleObj.setHiResImage(objectObj
												.getTextContent());
										
										
										if(imageList.getLength() > 1){
											Element imageChild2 = (Element) imageList
													.item(1);
											NodeList paidList = imageChild2
													.getElementsByTagName("paid");
											Element paidObj = (Element) paidList
													.item(0);
											
											if (paidObj.getTextContent().equals("0")) {
												articleObj.setGalleryPaid(false);
											} else {
												articleObj.setGalleryPaid(true);

											}
										}
										
									}

									NodeList objectList = imageChild
											.getElementsByTagName("object");
									Element objectObj = (Element) objectList
											.item(0);

									NodeList image_caption_List = imageChild
											.getElementsByTagName("caption");
									Element image_caption_Obj = (Element) image_caption_List
											.item(0);

									// Every image, the first included, adds a HIRES and CAPTION
									// map in feed order.
									imageHashMap.put("HIRES",
											objectObj.getTextContent());
									imageHashMap.put("CAPTION",
											image_caption_Obj.getTextContent());

									imageDataList.add(imageHashMap);

								}

								articleObj.setImages(imageDataList);
								articlePojoList.add(articleObj);

							}
						}
						return articlePojoList;
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Builds one map per article with keys TITLE, ARTICLE_ID, COMMENT_COUNT, LAUNCH_DATE,
	 * VOTE_COUNT, URL and THUMBNAIL, the last two read from the url and cover_image tags;
	 * pageCounter only decides whether blank slots are inserted.
	 */
	public static ArrayList<HashMap<String, String>> getPollData(String url,
			int pageCounter) {
		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(url);

		if (xml != null) {
			try {
				Document doc = parser.getDomElement(xml);

				if (xml.contains("<article>")) {
					NodeList articleParent = doc
							.getElementsByTagName("article");
					ArrayList<HashMap<String, String>> articlePojoList = new ArrayList<HashMap<String, String>>();

					for (int i = 0; i < articleParent.getLength(); i++) {
						HashMap<String, String> pollHashMap = new HashMap<String, String>();
						Element articleChild = (Element) articleParent.item(i);

						NodeList titleList = articleChild
								.getElementsByTagName("title");
						Element titleObj = (Element) titleList.item(0);

						pollHashMap.put("TITLE",
								XMLParser.getCharacterDataFromElement(titleObj));

						NodeList artIdList = articleChild
								.getElementsByTagName("artid");
						Element artIdObj = (Element) artIdList.item(0);

						pollHashMap
								.put("ARTICLE_ID", XMLParser
										.getCharacterDataFromElement(artIdObj));

						// Unlike getArticlesData, an empty comment_count is not replaced by "0"
						// here.
						NodeList commentCount = articleChild
								.getElementsByTagName("comment_count");
						Element commentCountObj = (Element) commentCount
								.item(0);
						pollHashMap
								.put("COMMENT_COUNT", XMLParser
										.getCharacterDataFromElement(commentCountObj));

						NodeList lanuchDateList = articleChild
								.getElementsByTagName("launchdate");
						Element lanuchDateObj = (Element) lanuchDateList
								.item(0);

						pollHashMap.put("LAUNCH_DATE",
								lanuchDateObj.getTextContent());

						NodeList voteCountList = articleChild
								.getElementsByTagName("total_votes");
						Element voteCountObj = (Element) voteCountList.item(0);

						pollHashMap.put("VOTE_COUNT",
								voteCountObj.getTextContent());

						System.out.println(i + ">>>POLL Total_votes: "
								+ voteCountObj.getTextContent());

						NodeList link = articleChild.getElementsByTagName("url");
						Element linkObj = (Element) link.item(0);

						pollHashMap.put("URL", linkObj.getTextContent());

						NodeList thumbnail = articleChild
								.getElementsByTagName("cover_image");
						Element thumbnailObj = (Element) thumbnail.item(0);
						pollHashMap.put("THUMBNAIL",
								thumbnailObj.getTextContent());

						articlePojoList.add(pollHashMap);

					}

					// first page gets blank slots between the poll entries
					if (pageCounter == 1) {
						// Each insert shifts later entries, so polls P0..P6 become P0, P1, blank,
						// P2, P3, blank, P4, P5, blank, P6. One map instance fills all three
						// slots, so changing one blank changes all of them. A slot past the end
						// of a shorter page is left out, so two polls give P0, P1, blank.
						HashMap<String, String> blankHashMap = new HashMap<String, String>();
						if (articlePojoList.size() >= 2)
							articlePojoList.add(2, blankHashMap);
						if (articlePojoList.size() >= 5)
							articlePojoList.add(5, blankHashMap);
						if (articlePojoList.size() >= 8)
							articlePojoList.add(8, blankHashMap);
					}
					return articlePojoList;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

}
