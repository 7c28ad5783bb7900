package com.selsadex.wb.activities;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import com.selsadex.movideo.OnMovideoClickedListener;
import com.selsadex.videohandler.VideoListCallback;
import com.selsadex.wb.Utils.ExternalStorage;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.Utils.XMLParser;
import com.selsadex.wb.db.DatabaseManager;
import com.selsadex.wb.model.ArticleItem;
import com.selsadex.wb.model.PhotoItem;
import com.selsadex.wb.model.VideoItem;
import com.selsadex.wb.pdf.controller.ImageOnTapCallback;
import com.selsadex.wb.preferences.UserPreferences;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.http.util.ByteArrayBuffer;
import org.jsoup.Jsoup;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Home screen activity. The static fields below are shared by every instance, so rotator state and
 * the current page carry over between instances.
 */
public class HomeScreenActivity extends FragmentActivity implements View.OnClickListener,ImageOnTapCallback,VideoListCallback,OnMovideoClickedListener
{
	/**
	 * Each flag records whether a rotator slot is shown in the list; the two position methods
	 * below shift indexes by one for each flag that is set.
	 */
	static boolean isRotator1Loaded 		= false;
	static boolean isRotator2Loaded 		= false;
	static boolean isRotator3Loaded 		= false;
	static int currentPage					= 1;
	static boolean isConnectionFailed 		= false;
	UserPreferences userPref;
	UserPreferences session;
	/**
	 * Parses the article feed and stores articles, photos and videos through DatabaseManager.
	 * Returns true only when the XML contains an article tag. session must be set before this is
	 * called. A missing child tag throws inside the loop, and the catch returns false, but items
	 * already added stay in the database.
	 */
	public boolean getArticlesItem(String requestURL)
	{
		isConnectionFailed = false;
		
		XMLParser xmlparser 	= 	new XMLParser();
		String xml 				= 	xmlparser.getXmlFromUrl(requestURL); // getting XML from URL
		
		// "no_network" is a marker string from the parser; it sets isConnectionFailed instead of
		// being parsed.
		if(xml != null && !xml.equals("no_network"))
		{
			try
			{
				Document doc 	= 	xmlparser.getDomElement(xml); // getting DOM element
				if(xml.contains("<article>"))
				{
					NodeList nl 	= 	doc.getElementsByTagName("article");
					for(int index = 0 ; index < nl.getLength() ; index++)
					{
						
						// Placeholder items for the rotators on the first page
						if(currentPage == 1)
						{
							// On page 1 an empty item is stored before articles 2, 4 and 6. The
							// stored order is then a0, a1, slot, a2, a3, slot, a4, a5, slot, a6
							// and on.
							if(index == 2 || index == 4 || index == 6 )
							{
								ArticleItem dummyItem = new ArticleItem();
								DatabaseManager.getInstance().addArticleItem(dummyItem);
							}
						}
						
						ArticleItem articleItem = new ArticleItem();
						
						Element e					= (Element) nl.item(index);
						NodeList title 				= 	e.getElementsByTagName("title");
						Element element 			= 	(Element)title.item(0);
						articleItem.setTitle(xmlparser.getCharacterDataFromElement(element));
						
						NodeList displayTitle 		= 	e.getElementsByTagName("display_title");
						element 					= 	(Element)displayTitle.item(0);
						articleItem.setDisplayTitle(element.getTextContent());
						
						NodeList relatedPackage 	= 	e.getElementsByTagName("package");
						element 					=	(Element)relatedPackage.item(0);
						articleItem.setRelatedPackage(element.getTextContent());
						
						NodeList launchDate 		= 	e.getElementsByTagName("launchdate");
						element 					=   (Element)launchDate.item(0);
						articleItem.setLaunchDate(element.getTextContent());
						
						element 					=	(Element)e.getElementsByTagName("artid").item(0);
						articleItem.setArtilceId(element.getTextContent());
						
						NodeList link 				=	e.getElementsByTagName("link");
						element 					=	(Element)link.item(0);
						articleItem.setLink(element.getTextContent());
						
						NodeList paid 				= 	e.getElementsByTagName("paid");
						element 					= 	(Element)paid.item(0);
						// Only the exact text "0" means free. Any other value, including empty
						// text, marks the article paid.
						if(element.getTextContent().equals("0"))
						{
							articleItem.setArticlePaid(false);
						}
						else
						{
							articleItem.setArticlePaid(true);
						}

						
						element							=	(Element)e.getElementsByTagName("body").item(0);
						StringBuffer bodyParagraph		= 	new StringBuffer();
						// Jsoup's text() drops tags, so strong, img, link and iframe markup is
						// turned into plain tokens first and restored after the paragraphs are
						// joined. The trailing space after _strong2 keeps the next word apart.
						String bodyText 				= 	element.getTextContent().replace("<strong>", "_strong1").replace("</strong>", "_strong2 ");
						if(bodyText.contains("img src"))
						{
							// This replaces every "/>" in the body, not only those that close an
							// img tag.
							bodyText 					= 	bodyText.replace("<img src", "_img1").replace("/>", "_img2");
						}
						
						if(bodyText.contains("a href"))
						{
							bodyText 					= 	bodyText.replace("<a href=", "_link1").replace("</a>", "_link2");
						}
						
						if(bodyText.contains("iframe"))
						{
							// Each iframe is wrapped in its own p so it becomes a separate
							// paragraph that the YouTube check below can replace.
							bodyText					= 	bodyText.replace("></iframe>", "_iframe2 </p>").replace("<iframe", "<p>_iframe1");
						}
					
						
						int paraCount					= 	Jsoup.parse(bodyText).select("p").size();
						
						for(int paraIndex = 0 ; paraIndex < paraCount ; paraIndex++)
						{
							
							String paraText				= 	Jsoup.parse(bodyText).select("p").get(paraIndex).text();
							paraText					= 	Utils.trimChineseEmptySpace(paraText).replace("~","");
							// Getting youtube links from the article
							if(paraText.contains("iframe"))
							{
								Pattern video 			= 	Pattern.compile(Constants.YOUTUBE_EXPR);
								Matcher videoMatcher 	= 	video.matcher(paraText);
								if (videoMatcher.find()) 
								{
									// The id is cut at "?" and a trailing "/" is removed, so
									// "abc123?rel=0" gives "abc123".
									String temp			= 	videoMatcher.group(1).trim();
									if(temp.contains("?"))
									{
										temp			= 	temp.substring(0, temp.indexOf("?"));
									}
									if(temp.endsWith("/"))
									{
										temp			= 	temp.substring(0,temp.length()-1);
									}
									paraText 			= 	"<a href=http://www.youtube.com/watch?v="+temp+" ><img src=http://img.youtube.com/vi/"+temp+"/0.jpg></a>";
								}
							}
							// Each paragraph starts with two U+3000 ideographic spaces as an
							// indent.
							bodyParagraph.append("<p>&#x3000;&#x3000;"+paraText+"</p>");
						}
						
						if(bodyText.contains("_iframe1") || bodyText.contains("_link1") || bodyText.contains("_img1"))
						{
							// The iframe is restored inside an HTML comment, so only the thumbnail
							// link built above is shown.
							articleItem.setBody(bodyParagraph.toString().replace("_strong2", "</strong>").replace("_strong1", "<strong>").replace("_link1", "<a href=")
									.replace("_link2", "</a>").replace("_iframe1", "<!--<iframe class=\"youtube-player\" type=\"text/html\"").replace("_iframe2", ">-->")
									.replace("<p>", "<p style=\"line-height: 180%;\">").replace("_img1", "<img src").replace("_img2", "/>"));
						}
						else
						{
							articleItem.setBody(bodyParagraph.toString().replace("_strong2", "</strong>").replace("_strong1", "<strong>"));
						}
						
						NodeList commentCount 			= 	e.getElementsByTagName("comment_count");
						element							=	(Element) commentCount.item(0);
						// An empty comment_count is stored as "0".
						if(!element.getTextContent().equalsIgnoreCase(""))
						{
							articleItem.setCommentCount(element.getTextContent());
						}
						else
						{
							articleItem.setCommentCount("0");
						}
						
						
						// Free text holds only the first free paragraphs of the body
						int freePara					= session.getFreePara();
						// Counts only paragraphs that are actually added. Empty or single-space
						// paragraphs do not use up the free limit.
						int paraAddedCount				= 0;
					
						int totalPara					= Jsoup.parse(bodyText).select("p").size();
						
						StringBuffer newPara			= new StringBuffer();
						String paraText;
						
						for(int j=0;j<totalPara;j++)
						{
							if(paraAddedCount < freePara)
							{
								// freePara is clamped to the paragraph count, so a limit of 5 on a
								// 3-paragraph body keeps all 3.
								if(Jsoup.parse(bodyText).select("p").size() < freePara)
								{
									freePara=Jsoup.parse(bodyText).select("p").size(); 
								}
								if(Jsoup.parse(bodyText).select("p").size() > 0 )
								{
									paraText=Jsoup.parse(bodyText).select("p").get(j).text();
								}
								else
								{
									paraText=bodyText;
								}
								paraText=Utils.trimChineseEmptySpace(paraText).replace("~","");
								if(paraText.contains("iframe"))
								{
									Pattern video = Pattern.compile(Constants.YOUTUBE_EXPR);
									Matcher videoMatcher = video.matcher(paraText);
									if (videoMatcher.find()) {
										// Unlike the full body, the id here is not cut at "?".
										String temp=videoMatcher.group(1).trim();
										if(temp.endsWith("/"))
										{
											temp=temp.substring(0,temp.length()-1);
										}
										paraText="<a href=http://www.youtube.com/watch?v="+temp+" ><img src=http://img.youtube.com/vi/"+temp+"/0.jpg></a>";
									}
								}
								if(!paraText.equals("")&&!paraText.equals(" "))
								{
									paraAddedCount++;
									newPara.append("<p>&#x3000;&#x3000;"+	paraText+"</p>");
								}
							}
						}
					
						if(bodyText.contains("_iframe1") || bodyText.contains("_link1") || bodyText.contains("_img1"))
						{
							articleItem.setFreeText(newPara.toString().replace("_strong2", "</strong>").replace("_strong1", "<strong>").replace("_link1", "<a href=")
									.replace("_link2", "</a>").replace("_iframe1", "<!--<iframe class=\"youtube-player\" type=\"text/html\"").replace("_iframe2", ">-->")
									.replace("<p>", "<p style=\"line-height: 180%;\">").replace("_img1", "<img src").replace("_img2", "/>"));
						}
						else
						{
							articleItem.setFreeText(newPara.toString().replace("_strong2", "</strong>").replace("_strong1", "<strong>"));
						}
						
						element 						= 	(Element)e.getElementsByTagName("author").item(0);
						articleItem.setAuthor(element.getTextContent());
						
						NodeList email 					= 	e.getElementsByTagName("email");
						element 						= 	(Element)email.item(0);
						articleItem.setEmail(element.getTextContent());
						
						
						// Getting brightcove video ids
						NodeList mvNodeList				= e.getElementsByTagName("brightcove_videos");
						String mainVideoId 				= "";
						int vidCount =0;
						for(int k=0;k<mvNodeList.getLength();k++)
						{
							element						=(Element)mvNodeList.item(k);
						 	NodeList movId 				= 	element.getElementsByTagName("id");
							element 					= 	(Element)movId.item(0);
							// Ids are joined with a trailing comma. Two videos, 11 and 22, give
							// "11,22," with a count of 2.
							mainVideoId 				= mainVideoId + element.getTextContent()+",";
							vidCount++;
							Log.d("HomeScreenActivity","brightcove video id :"+mainVideoId);
						}
						articleItem.setMovideoVideoIds(mainVideoId);
						articleItem.setMovideoVideoCount(vidCount);
						
						// Getting movideo audios
						NodeList mvNodeList2			= e.getElementsByTagName("movideo_audio");
						String mainAudioId 				= "";
						vidCount						= 0;
						for(int k=0;k<mvNodeList2.getLength();k++)
						{
							element 					=(Element)mvNodeList2.item(k);
						 	NodeList movId 				= 	element.getElementsByTagName("id");
							element 					= 	(Element)movId.item(0);
							mainAudioId 				= mainAudioId + element.getTextContent()+",";
							vidCount++;
							System.out.println("#### Movideo :"+element.getTextContent());
						}
						articleItem.setMovideoAudioIds(mainAudioId);
						articleItem.setMovideoAudioCount(vidCount);
						
						ArrayList<HashMap<String, String>> imageList 	= new ArrayList<HashMap<String,String>>();
						ArrayList<HashMap<String, String>> videoList 	= new ArrayList<HashMap<String,String>>();
						NodeList imageNodeList							= e.getElementsByTagName("image");
						NodeList videoNodeList							= e.getElementsByTagName("video");
										
						for(int imageCount=0;imageCount<imageNodeList.getLength();imageCount++)
						{
							element								= 	(Element)imageNodeList.item(imageCount);
							HashMap<String, String> imageMap	= 	new HashMap<String, String>();
							
							// The first image supplies the thumbnail, caption and hi-res image.
							// The article is stored here, before its photos, so each PhotoItem
							// refers to an article that is already added.
							if(imageCount == 0)
							{
								// Saving one image of each article to database for home screen listing
								// It contains the thumbnail and image link of the corresponding article
								NodeList thumbnail 				= 	element.getElementsByTagName("thumbnail");
								Element thumbElement 			= 	(Element)thumbnail.item(0);
								articleItem.setThumbnail(thumbElement.getTextContent()); // setting thumbnail
								
								NodeList caption 				= 	element.getElementsByTagName("caption");
								Element captionElement 			= 	(Element)caption.item(0);
								articleItem.setThumbnailCaption(captionElement.getTextContent()); // setting thumbnail caption
								
								NodeList hi_res 				= 	element.getElementsByTagName("object");
								Element hi_resElement 			= 	(Element)hi_res.item(0);
								articleItem.setHiResImage(hi_resElement.getTextContent());
								
								// Getting gallery paid status
								if(imageNodeList.getLength() > 1)
								{
									// Gallery paid status is read from the second image. With a
									// single image it is never set.
									Element imageElement				=	(Element) imageNodeList.item(1);
									NodeList galleryPaidNodeList		=	imageElement.getElementsByTagName("paid");
									Element paidElement					=	(Element) galleryPaidNodeList.item(0);
									
									if(paidElement.getTextContent().equals("0"))
									{
										articleItem.setGalleryPaid(false);
									}
									else
									{
										articleItem.setGalleryPaid(true);
									}
								}
								
								DatabaseManager.getInstance().addArticleItem(articleItem);
							}
							NodeList object 					= 	element.getElementsByTagName("object");
							Element objElement 					= 	(Element)object.item(0);
							
							NodeList caption 					= 	element.getElementsByTagName("caption");
							Element thumbCaptionElement			=	(Element) caption.item(0);
							
							imageMap.put("HIRES", objElement.getTextContent()); // setting hi_res image
							imageMap.put("CAPTION", thumbCaptionElement.getTextContent());
							imageList.add(imageMap);
							
							PhotoItem photoItem					= 	new PhotoItem(articleItem,thumbCaptionElement.getTextContent(),objElement.getTextContent());
							DatabaseManager.getInstance().addPhotoItem(photoItem);
						}
						
						
						
						// Articles without images are saved with an empty thumbnail
						if(imageNodeList.getLength() == 0)
						{
							articleItem.setThumbnail("");
							articleItem.setThumbnailCaption("");
							// Together with the first-image branch, this stores every article
							// exactly once.
							DatabaseManager.getInstance().addArticleItem(articleItem);
						}
						
						
						// Plain video tags are used only when the article has no brightcove
						// videos. The first video's paid flag is set after the article has already
						// been passed to addArticleItem.
						if(articleItem.getMovideoVideoCount() == 0)
						{
							if(videoNodeList!=null)
							{
								for(int videoCount=0;videoCount<videoNodeList.getLength();videoCount++)
								{
									if(videoCount == 0)
									{
										Element videoElement				=	(Element) videoNodeList.item(videoCount);
										NodeList videoPaidNodeList			=	videoElement.getElementsByTagName("paid");
										Element paidElement					=	(Element) videoPaidNodeList.item(0);
										
										if(paidElement.getTextContent().equals("0"))
										{
											articleItem.setVideoPaid(false);
										}
										else
										{
											articleItem.setVideoPaid(true);
										}
									}
									
									HashMap<String, String> videoMap	= 	new HashMap<String, String>();
									element 				= 	(Element)videoNodeList.item(videoCount);
									NodeList thumbnail 		= 	element.getElementsByTagName("thumbnail");
									Element thumbelement 	= 	(Element)thumbnail.item(0);
									
									NodeList object 		= 	element.getElementsByTagName("object");
									Element objElement 		= 	(Element)object.item(0);
									
									NodeList hi_res 		= 	element.getElementsByTagName("hires");
									Element hi_resElement 	= 	(Element)hi_res.item(0);
									
									NodeList caption 		= 	element.getElementsByTagName("caption");
									Element captionelement 	= 	(Element)caption.item(0);
									videoMap.put("THUMBNAIL", thumbelement.getTextContent());
									videoMap.put("HIRES", hi_resElement.getTextContent());
									videoMap.put("CAPTION", captionelement.getTextContent());
									videoMap.put("VIDEO_LINK", objElement.getTextContent());
									videoList.add(videoMap);
									
									VideoItem videoItem					= 	new VideoItem(articleItem,captionelement.getTextContent(),hi_resElement.getTextContent(),thumbelement.getTextContent(),objElement.getTextContent());
									DatabaseManager.getInstance().addVideoItem(videoItem);
								}
							}
						}
					}
					return true;
				}
			
				return false;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else if(xml != null && xml.equals("no_network"))
		{
			isConnectionFailed = true;
		}
		return false;
	}
	/**
	 * Downloads a file into the "splash" cache directory and stores that directory, with a
	 * trailing separator, as the splash theme path. Any IOException is ignored.
	 */
	public void downloadFromUrl(String DownloadUrl, String fileName)
	{
	    try
	    {
	        Environment.getExternalStorageDirectory();
	        File dir = ExternalStorage.getSDCacheDir(this,"splash");
	        if (dir.exists() == false)
	        {
	        	dir.mkdirs();
	        }
	        URL url = new URL(DownloadUrl);
	        File file = new File(dir, fileName);

	        System.currentTimeMillis();

	        // Open a connection to that URL.
	        URLConnection ucon = url.openConnection();

	        //Define InputStreams to read from the URLConnection.
	        InputStream is = ucon.getInputStream() ;
	        BufferedInputStream bis = new BufferedInputStream(is);
	        ByteArrayBuffer baf = new ByteArrayBuffer(5000);

	        int current = 0;
	        // The whole response is held in memory before it is written. The buffer grows beyond
	        // its initial 5000 bytes as needed.
	        while ((current = bis.read()) != -1)
	        {
	        baf.append((byte) current);
	        }
	        
	        
	        FileOutputStream fos 	= new FileOutputStream(file);
	        fos.write(baf.toByteArray());
	        // The path is saved before the stream is flushed and closed.
	        userPref.setSplashThemePath(dir.getPath()+File.separator);
	        fos.flush();
	        fos.close();
	    }catch (IOException e) {}
    }
	
	/**
	 * Maps a list position that includes rotator slots to an article index by removing one for
	 * each loaded rotator before it. With all three loaded, 3 gives 2, 6 gives 4 and 9 gives 6.
	 */
	public int getDetailPosition(int position)
	{
		int selectedPosition = position;
		if(position < 2)
		{
			// Items before the first rotator keep their position
			selectedPosition = position;
		}
		else if(position >=2 && position < 5)
		{
			// Items 2, 3 and 4 come after the first rotator
			if(isRotator1Loaded)
			{
				selectedPosition = position - 1;
			}
		}
		else if(position >=5 && position < 8)
		{
			// Items 5 to 7 come after the first and second rotators
			if(isRotator1Loaded)
			{
				selectedPosition = position - 1;
			}
			if(isRotator2Loaded)
			{
				selectedPosition = selectedPosition - 1;
			}
		}
		else
		{
			// Items from 8 on come after all three rotators
			if(isRotator1Loaded)
			{
				selectedPosition = position - 1;
			}
			if(isRotator2Loaded)
			{
				selectedPosition = selectedPosition - 1;
			}
			if(isRotator3Loaded)
			{
				selectedPosition = selectedPosition - 1;
			}
		}
		return selectedPosition;
	}
	
	/**
	 * Inverse of getDetailPosition. It adds one for each loaded rotator before the article. With
	 * all three loaded, 2 gives 3, 4 gives 6 and 6 gives 9.
	 */
	public int getGridPosition(int position)
	{
		int selectedPosition = position;
		if(position < 2)
		{
			// If position is less than 2 then it will be at same location of the grid
			selectedPosition = position;
		}
		else if(position >= 2 && position <= 3)
		{
			// Items 2 and 3 come after the first rotator
			if(isRotator1Loaded)
			{
				selectedPosition = position+1;
			}
		}
		else if(position > 3 && position < 6)
		{
			// Items 4 and 5 come after the first and second rotators
			if(isRotator1Loaded)
			{
				selectedPosition = position+1;
			}
			if(isRotator2Loaded)
			{
				selectedPosition = selectedPosition + 1;
			}
		}
		else
		{
			// Items from 6 on come after all three rotators
			if(isRotator1Loaded)
			{
				selectedPosition = position+1;
			}
			if(isRotator2Loaded)
			{
				selectedPosition = selectedPosition + 1;
			}
			if(isRotator3Loaded)
			{
				selectedPosition = selectedPosition + 1;
			}
		}
		return selectedPosition;
	}
}
