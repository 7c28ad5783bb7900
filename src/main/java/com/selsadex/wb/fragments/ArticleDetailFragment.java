/*
 * Shows one article from a list passed in the fragment arguments. It picks the entry at the "page"
 * index, fills the date, title, caption, hero image and author/email rows, and renders the body
 * either as HTML text in a TextView or, when it holds iframes, links or images, in a WebView
 * prefixed with the head style block. Paid articles show only their free text and a subscribe
 * button unless the session allows the full body. The related-link button toggles a list: opening
 * it clears the related-article table and runs RelatedLinkAsyncTask, whose background call to
 * getRelatedArticlesItem downloads and parses the package XML into DatabaseManager, and
 * onPostExecute then reads those rows back into the list adapter.
 */
package com.selsadex.wb.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.ScreenUtility;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.Utils.XMLParser;
import com.selsadex.wb.activities.Constants;
import com.selsadex.wb.activities.HomeScreenActivity;
import com.selsadex.wb.activities.LoginActivity;
import com.selsadex.wb.activities.RelatedArticleActivity;
import com.selsadex.wb.adapters.RelatedLinkAdapter;
import com.selsadex.wb.buildsetting.BuildSetting;
import com.selsadex.wb.db.DatabaseManager;
import com.selsadex.wb.imageloader.ImageLoader;
import com.selsadex.wb.model.ArticleItem;
import com.selsadex.wb.model.PhotoItem;
import com.selsadex.wb.model.RelatedArtilceItem;
import com.selsadex.wb.model.VideoItem;
import com.selsadex.wb.preferences.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ArticleDetailFragment extends Fragment
{

	WebView mWebView;

	ImageView					thumb_image;
	TextView					textTitle, textCaption, textAuthor1, textAuthor2, textAuthor3, text_mobile_campaign,
			textByline;
	/**
	 * Static, so every instance of this fragment shares one reference, and each new onCreateView
	 * overwrites the view held from the previous instance.
	 */
	static TextView				textDescription;
	static TextView				text_author;
	TextView					textDate, textDay;

	ImageButton					imageButton_share;
	ImageButton					imageButton_back;
	ImageButton					imageButton_related_link, imagButton_txt_ctrl;
	ImageButton					emailButton1, emailButton2, emailButton3;

	RelativeLayout				singleAuthorLayout;
	ListView					related_list;
	ScreenUtility				screenUtility;
	RelatedLinkAdapter			relatedLinkAdapter;
	UserPreferences				session;

	ProgressDialog				progress;

	ImageLoader					imageLoader;
	/**
	 * Cleared at the start of each getRelatedArticlesItem call and set only when the parser
	 * reports "no_network"; being static, the flag is shared across instances.
	 */
	static boolean				isConnectionFailed	= false;

	ImageButton					subscribeButton;
	ImageButton					trialbutton_article;
	RelativeLayout				rootLayout;
	WebView						webViewDesc;
	List<ArticleItem>			articleItemList					= null;
	String						imageUrl						= "";
	static Integer				fontSize						= 14;

	String						articleDescription				= "";
	/**
	 * Page template that centres a full-width image; the token "_image" marks where an image
	 * source is meant to be substituted.
	 */
	private static String		HTML_FORMAT						= "<html><body style=\"text-align: center;  vertical-align: center;\"><img align=\"middle\" width=\"100%\"  src = \"_image\" /></body></html>";
	static Context				context;
	String						hires							= "";
	/**
	 * Default of "3" that onCreateView replaces with the "free_para" argument, which may be null
	 * if the key is absent; the related-article parser takes its paragraph limit from the session
	 * instead.
	 */
	String						free_para						= "3";

	String						currentCatogory					= "";

	String						currentCatogoryId				= "";
	/**
	 * page is the index into articleItemList and is also handed to the login screen as
	 * "currentPage"; count is read from the arguments as well.
	 */
	int							page, count;
	/**
	 * Flipped on every click of the related-link button; onPostExecute reveals the list only while
	 * this is still true, so closing the menu before the download finishes keeps the list hidden.
	 */
	boolean						isRelatedMenuShown				= false;

	/**
	 * Lazy match of a single paragraph's inner text, compiled once into bodyPattern below.
	 */
	String						bodyExpr						= "<p>(.*?)</p>";

	/**
	 * Filled while the author/email rows are built and read by the three email buttons when they
	 * are clicked, so each button mails whatever address sits in its slot at that moment.
	 */
	String						toEmail1						= "", toEmail2 = "", toEmail3 = "", toAuthor1 = "",
			toAuthor2 = "", toAuthor3 = "";

	Pattern						bodyPattern						= Pattern.compile(bodyExpr);

	ArticleItem					articleItem						= new ArticleItem();

	String[]					emailSplit, authorSplit, newsTitle;
	/**
	 * getRelatedArticlesItem declares a local list with the same name, so its parsing does not
	 * touch this field.
	 */
	ArrayList<HashMap<String, String>>	imageList			= new ArrayList<HashMap<String, String>>();
	
	/**
	 * Style block placed before every WebView body: it declares a font face loaded from the app's
	 * assets and sets grey text with a 180% line height for the body and paragraphs.
	 */
	String head = "<head> <style type=\"text/css\">@font-face { font-family: MyCustomFont; src: url('file:///android_asset/fonts/FZZhunYuan-M02.TTF') }body { font-family: MyCustomFont; color:#5d5d5d; line-height: 180%;} p { font-family: MyCustomFont; color:#5d5d5d; line-height: 180%;}</style></head>";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A null container means there is no parent view to attach to, so no UI is built and the
		// rest of the setup is skipped.
		if (container == null)
		{
			return null;
		}

		// Kept in a static field because the email listeners and the progress dialog use it later.
		context = getActivity();
		session=new UserPreferences(getActivity());
		
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.article_detail_row, container, false);

		screenUtility = new ScreenUtility(context);

		imageLoader = new ImageLoader(getActivity().getApplicationContext());

		// Screen metrics size the hero image and give the width that is substituted into embedded
		// media.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		Bundle bundle = getArguments();
		// The arguments must carry a serialized List<ArticleItem> under "article_list" and a
		// "page" that is a valid index into it, otherwise the get below throws.
		articleItemList = (List<ArticleItem>) bundle.getSerializable("article_list");
		currentCatogory = bundle.getString("currentCatogory");
		currentCatogoryId = bundle.getString("currentCatogoryId");
		page = bundle.getInt("page");
		count = bundle.getInt("count");
		free_para = bundle.getString("free_para");
		articleItem = articleItemList.get(page);
		hires = bundle.getString("hires");

		textDate = (TextView) rootLayout.findViewById(R.id.text_date);
		textDay = (TextView) rootLayout.findViewById(R.id.text_day);

		textTitle = (TextView) rootLayout.findViewById(R.id.toto_date);
		textCaption = (TextView) rootLayout.findViewById(R.id.text_caption);
		textAuthor1 = (TextView) rootLayout.findViewById(R.id.text_author1);
		textAuthor2 = (TextView) rootLayout.findViewById(R.id.text_author2);
		textAuthor3 = (TextView) rootLayout.findViewById(R.id.text_author3);
		textDescription = (TextView) rootLayout.findViewById(R.id.text_desc);
		textByline = (TextView) rootLayout.findViewById(R.id.text_byline);
		text_mobile_campaign = (TextView) rootLayout.findViewById(R.id.text_mobile_campaign_link);

		
		webViewDesc=(WebView) rootLayout.findViewById(R.id.text_desc_web);

		thumb_image = (ImageView) rootLayout.findViewById(R.id.image_article);

		trialbutton_article = (ImageButton) rootLayout.findViewById(R.id.trialbutton_article);
		subscribeButton = (ImageButton) rootLayout.findViewById(R.id.image_subscribe);

		emailButton1 = (ImageButton) rootLayout.findViewById(R.id.image_email1);
		emailButton2 = (ImageButton) rootLayout.findViewById(R.id.image_email2);
		emailButton3 = (ImageButton) rootLayout.findViewById(R.id.image_email3);

		imageButton_related_link = (ImageButton) rootLayout.findViewById(R.id.imageButton_related_link);
		related_list = (ListView) rootLayout.findViewById(R.id.related_list);
		progress = new ProgressDialog(context);
		progress.setMessage("Loading...");
		// The hero image takes 40% of the screen height and the full width; on a 1920-pixel-tall
		// screen the height is 1920 / 2.5 = 768.
		thumb_image.getLayoutParams().height = (int) (dm.heightPixels / 2.5);
		thumb_image.getLayoutParams().width = dm.widthPixels;

		// The load is requested before the empty-URL check further down, which hides the view when
		// there is no hi-res image.
		imageLoader.DisplayDetailImage(articleItem.getHiResImage(), thumb_image);
		
		if (session.isMobileCampaignOn() && (session.isLoggedIn() == false))
		{
		}
		// The related button appears only when the article names a related package;
		// getRelatedPackage must not return null, because it is trimmed here and in the click
		// handler.
		if (!articleItem.getRelatedPackage().trim().equals(""))
		{
			imageButton_related_link.setVisibility(View.VISIBLE);
		}
		else
		{
			imageButton_related_link.setVisibility(View.GONE);
		}
		imageButton_related_link.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// The state is flipped first so the branch below acts on the new state; the
				// related table is cleared on every click, so each reopening downloads the list
				// again.
				isRelatedMenuShown = !isRelatedMenuShown;
				DatabaseManager.getInstance().deleteRelatedArtilceList();
				if (!isRelatedMenuShown)
				{
					imageButton_related_link.setImageResource(R.drawable.article_related_top_show);
					related_list.setVisibility(View.GONE);
				}
				else
				{
					progress.show();
					// The build type selects the production or QA URL template, and its
					// "PACKAGE_NAME" token is replaced with the trimmed package name.
					if (BuildSetting.BUILD_TYPE.PROD == BuildSetting.buildType)
					{
						new RelatedLinkAsyncTask().execute(BuildSetting.URL_PACKAGE_PROD.replace("PACKAGE_NAME",
								articleItem.getRelatedPackage().trim()));
					}
					else
					{
						new RelatedLinkAsyncTask().execute(BuildSetting.URL_PACKAGE_QA.replace("PACKAGE_NAME",
								articleItem.getRelatedPackage().trim()));
					}

				}

			}
		});

		related_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				// The related screen receives only the category and the clicked position as
				// "page", not the article itself.
				Bundle bundle = new Bundle();
				bundle.putString("currentCatogory", currentCatogory);
				bundle.putString("currentCatogoryId", currentCatogoryId);
				Intent intent = new Intent(context, RelatedArticleActivity.class);
				bundle.putInt("page", position);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		if (articleItem.getHiResImage() == null || articleItem.getHiResImage().equals(""))
		{
			thumb_image.setVisibility(View.GONE);
		}

		if (articleItem.getTitle() != null && !articleItem.getTitle().equals(""))
		{

			// Titles go through Html.fromHtml so markup and entities in the feed render as
			// formatted text.
			textTitle.setText(Html.fromHtml(articleItem.getTitle()));
		}

		if (articleItem.getThumbnailCaption() != null && !articleItem.getThumbnailCaption().trim().equals(""))
		{
			textCaption.setText(articleItem.getThumbnailCaption());
			textCaption.setVisibility(View.VISIBLE);
			textCaption.setBackgroundColor(Color.parseColor("#d9d9d9"));
		}
		else
		{
			textCaption.setVisibility(View.GONE);
		}

		articleDescription = articleItem.getBody();
		
		// plain text bodies go to the TextView, bodies with embedded media or links to the WebView
		if (!articleItem.getBody().contains("iframe") && !articleItem.getBody().contains("a href")
				&& !articleItem.getBody().contains("img src"))
		{
			webViewDesc.setVisibility(View.GONE);
			textDescription.setVisibility(View.VISIBLE);
			// The text size comes from the user's stored font preference rather than from the
			// static fontSize field.
			textDescription.setTextSize(session.getFontSize());
			if (articleItem.isArticlePaid())
			{
				// In the TextView branch, a paid article shows its full body only to a logged-in
				// user whose current mobile package is not "WB_PDF"; everyone else gets the free
				// text and the subscribe button.
				if (session.isLoggedIn() && !session.getCurrentMobilePackage().equalsIgnoreCase("WB_PDF"))
				{
					if (articleItem.getBody() != null)
					{

						textDescription.setText(Html.fromHtml(articleItem.getBody()));

					}
					subscribeButton.setVisibility(View.INVISIBLE);

				}
				else
				{
					subscribeButton.setVisibility(View.VISIBLE);
					if (articleItem.getFreeText() != null)
					{

						textDescription.setText(Html.fromHtml(articleItem.getFreeText()));
					}
				}
			}

			else
			{
				if (articleItem.getBody() != null)
				{
					textDescription.setText(Html.fromHtml(articleItem.getBody()));

				}
				subscribeButton.setVisibility(View.INVISIBLE);

			}

		}
		else
		{
			webViewDesc.setVisibility(View.VISIBLE);
			textDescription.setVisibility(View.GONE);
			// SINGLE_COLUMN makes the WebView lay content out to fit the screen width, so text
			// wraps without horizontal scrolling.
			webViewDesc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			
			//translate the string to html
			System.out.println("########### articleItem.getBody() = " + articleItem.getBody() + "########### ");
			String htmlFormattedString = "";
			if (articleItem.isArticlePaid())
			{
				if (session.isLoggedIn())
				{
					// Embedded media carry a "_width" token that becomes the screen width minus
					// 258 pixels; on a 1080-pixel-wide screen that is 822. Unlike the TextView
					// branch, this branch checks only the login state.
					htmlFormattedString = "<html>" + head + "<body>" + articleItem.getBody().replace("_width", Integer.toString(dm.widthPixels - 258)) + "</body></html>";
					webViewDesc.loadData(htmlFormattedString, "text/html" , "utf-8");
					webViewDesc.loadDataWithBaseURL("",htmlFormattedString,"text/html", "utf-8","");
					
					subscribeButton.setVisibility(View.INVISIBLE);
				}
				else
				{
					// Logged-out readers get the free text, with the same width substitution, and
					// the subscribe button.
					htmlFormattedString = "<html>" + head + "<body>" + articleItem.getFreeText().replace("_width", Integer.toString(dm.widthPixels - 258)) + "</body></html>";
					 
					webViewDesc.loadDataWithBaseURL("",htmlFormattedString,"text/html", "utf-8","");
					subscribeButton.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				htmlFormattedString = "<html>" + head + "<body>" + articleItem.getBody().replace("_width", Integer.toString(dm.widthPixels - 258)) + "</body></html>";
				webViewDesc.loadData(htmlFormattedString, "text/html" , "utf-8");
				webViewDesc.loadDataWithBaseURL("",htmlFormattedString,"text/html", "utf-8","");
				subscribeButton.setVisibility(View.INVISIBLE);
			}
		}

		// Four author layouts: no author and no email hides every row; an author without email
		// shows one indented byline; an author list containing commas fills up to three rows and
		// email buttons; any other case shows a single author row. getAuthor and getEmail must not
		// be null here.
		if (articleItem.getAuthor().equals("") && articleItem.getEmail().equals(""))
		{

			emailButton1.setVisibility(View.GONE);
			textAuthor1.setVisibility(View.GONE);
			textByline.setVisibility(View.GONE);
			emailButton2.setVisibility(View.GONE);
			textAuthor2.setVisibility(View.GONE);
			emailButton3.setVisibility(View.GONE);
			textAuthor3.setVisibility(View.GONE);
		}
		else if (!articleItem.getAuthor().equals("") && articleItem.getEmail().equals(""))
		{
			// &#x3000; is the ideographic space, used as a one-character indent before the byline.
			String byLine = "&#x3000;" + articleItem.getAuthor();
			if (articleItem.getAuthor() != null)
			{
				textAuthor1.setText(Html.fromHtml(byLine));

			}
			// The negative left padding pulls the byline left, offsetting the leading ideographic
			// space.
			textAuthor1.setPadding(-20, 0, 0, 0);
			textAuthor1.setVisibility(View.VISIBLE);
			emailButton1.setVisibility(View.GONE);
			textByline.setVisibility(View.VISIBLE);
			emailButton2.setVisibility(View.GONE);
			textAuthor2.setVisibility(View.GONE);
			emailButton3.setVisibility(View.GONE);
			textAuthor3.setVisibility(View.GONE);
		}

		else if (articleItem.getAuthor().contains(","))
		{

			// Authors and emails are paired by position: author "A, B" with emails "a@x,b@x" gives
			// toAuthor1 "A", toEmail1 "a@x", toAuthor2 "B" and toEmail2 "b@x". Entries past the
			// third hit no switch case and are ignored.
			emailSplit = articleItem.getEmail().split(",");
			authorSplit = articleItem.getAuthor().split(",");

			for (int k = 0; k < authorSplit.length; k++)
			{
				switch (k)
				{
				case 0:

					textAuthor1.setText(authorSplit[0].trim());
					toAuthor1 = authorSplit[0].trim();
					break;

				case 1:
					textAuthor2.setText(authorSplit[1].trim());
					toAuthor2 = authorSplit[1].trim();
					break;

				case 2:
					textAuthor3.setText(authorSplit[2].trim());
					toAuthor3 = authorSplit[2].trim();
					break;
				}
			}

			for (int j = 0; j < emailSplit.length; j++)
			{
				switch (j)
				{
				case 0:
					toEmail1 = emailSplit[0].trim();

					break;

				case 1:
					toEmail2 = emailSplit[1].trim();
					break;

				case 2:
					toEmail3 = emailSplit[2].trim();
					break;
				}
			}

			// Each row and button appears only when its slot is non-blank, so "A,,C" hides the
			// second author row, and with fewer emails than authors the extra buttons stay hidden.
			if (!toAuthor1.trim().equals(""))
				textAuthor1.setVisibility(View.VISIBLE);
			else
				textAuthor1.setVisibility(View.GONE);

			if (!toAuthor2.trim().equals(""))

				textAuthor2.setVisibility(View.VISIBLE);
			else
				textAuthor2.setVisibility(View.GONE);
			if (!toAuthor3.trim().equals(""))
				textAuthor3.setVisibility(View.VISIBLE);
			else
				textAuthor3.setVisibility(View.GONE);

			if (!toEmail1.trim().equals(""))
				emailButton1.setVisibility(View.VISIBLE);
			else
				emailButton1.setVisibility(View.GONE);

			if (!toEmail2.trim().equals(""))

				emailButton2.setVisibility(View.VISIBLE);
			else
				emailButton2.setVisibility(View.GONE);
			if (!toEmail3.trim().equals(""))
				emailButton3.setVisibility(View.VISIBLE);
			else
				emailButton3.setVisibility(View.GONE);

		}
		else
		{

			// This branch covers an email with an author that has no comma, possibly an empty one,
			// so the whole author string fills the first row.
			textAuthor1.setText(articleItem.getAuthor());
			toEmail1 = articleItem.getEmail();
			textAuthor1.setVisibility(View.VISIBLE);
			if (!toEmail1.trim().equals(""))
				emailButton1.setVisibility(View.VISIBLE);

			textByline.setVisibility(View.VISIBLE);
			emailButton2.setVisibility(View.GONE);
			textAuthor2.setVisibility(View.GONE);
			emailButton3.setVisibility(View.GONE);
			textAuthor3.setVisibility(View.GONE);
		}

		emailButton1.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// Each button opens the default mail app addressed to its slot, with the article
				// title as the subject and an empty body.
				Utils.launchDefaultEmail(toEmail1, articleItem.getTitle(), "", context);
			}
		});
		emailButton2.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				Utils.launchDefaultEmail(toEmail2, articleItem.getTitle(), "", context);
			}
		});
		emailButton3.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				Utils.launchDefaultEmail(toEmail3, articleItem.getTitle(), "", context);
			}
		});

		subscribeButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Sends the reader to the login screen, marked as coming from the article detail
				// at the current page, with logout and PDF mode both off.
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isDetail", true);
				bundle.putInt("currentPage", page);
				bundle.putString("callingActivity", "ArticleDetailActivity");
				bundle.putBoolean("isLogout", false);
				bundle.putBoolean("isPdf", false);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// The trial button is shown only while the mobile campaign is on; its URL is read from the
		// session at click time.
		if (session.isMobileCampaignOn())
		{
			trialbutton_article.setVisibility(View.VISIBLE);
			
			trialbutton_article.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{

					
					try
					{
						String url=session.getTrialButtonArticle();
						Log.d("NUll", "url is "+url);
						// An empty URL only logs, and any exception from parsing the URI or
						// starting the browser is caught and ignored inside the click.
						if(!url.equals(""))
						{
						Uri uriUrl = Uri.parse(url); 
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl); 
						startActivity(launchBrowser); 
						}
						else
						{
							Log.d("NUll", "url is null");
						}
						
					}
		  			catch(Exception ex)
		  			{
		  				ex.getMessage();
		  			}
					
				}
			});
		}
		else
		{
			trialbutton_article.setVisibility(View.GONE);
		}

		// The date and weekday labels are filled only when the article has a launch date, and both
		// come from the same string.
		if (articleItem.getLaunchDate() != null && !articleItem.getLaunchDate().equals(""))
		{

			textDate.setText(Utils.formatDate(articleItem.getLaunchDate()));
			textDay.setText(Utils.formatDay(articleItem.getLaunchDate()));
		}

		// Typefaces are read from HomeScreenActivity's static fields at this point.
		textDate.setTypeface(HomeScreenActivity.tf_league_otf);
		textDay.setTypeface(HomeScreenActivity.tf_fzz);
		textDescription.setTypeface(HomeScreenActivity.tf_fzz);
		textAuthor1.setTypeface(HomeScreenActivity.tf_fzz);
		textCaption.setTypeface(HomeScreenActivity.tf_fzz);
		textTitle.setTypeface(HomeScreenActivity.tf_fzz);
		
		return rootLayout;
	}
	


	/**
	 * Runs getRelatedArticlesItem on a worker thread. The result field is never assigned, so
	 * doInBackground returns null, and onPostExecute ignores that argument and reads the stored
	 * related articles from the database.
	 */
	public class RelatedLinkAsyncTask extends AsyncTask<String, Void, String>
	{
		String result, url = "";

		@Override
		protected String doInBackground(String... params)
		{

			url = params[0];
			getRelatedArticlesItem(url);

			return result;
		}

		@Override
		protected void onPostExecute(String results)
		{
			System.out.println("### Related Links size()=" + DatabaseManager.getInstance().getRelatedArticles().size());
			System.out.println("### isRelatedMenuShown=" + isRelatedMenuShown);
			// The dialog is dismissed before the row check, so it closes even when the download
			// produced nothing.
			progress.dismiss();
			// With no stored rows, the list and the button image keep their previous state.
			if (DatabaseManager.getInstance().getRelatedArticles().size() > 0)
			{
				if (isRelatedMenuShown)
				{
					imageButton_related_link.setImageResource(R.drawable.article_related_top);
					related_list.setVisibility(View.VISIBLE);
				}
				// A new adapter is built on every successful load from the current database rows.
				relatedLinkAdapter = new RelatedLinkAdapter(getActivity(),
						DatabaseManager.getInstance().getRelatedArticles(), "");

				related_list.setAdapter(relatedLinkAdapter);
			}
		}
	}
	
	/**
	 * Blocking network and parse work, called only from RelatedLinkAsyncTask.doInBackground. Each
	 * <article> element becomes a RelatedArtilceItem with its rebuilt body and free text, stored
	 * together with PhotoItem and VideoItem rows in DatabaseManager.
	 */
	public void getRelatedArticlesItem(String url)
	{

		isConnectionFailed = false;

		XMLParser parser = new XMLParser();

		// The parser's result is either null, the marker "no_network", or the XML text.
		String xml = parser.getXmlFromUrl(url); // getting XML from URL
		System.out.println("RELATED Page Url=" + url);

		if (!(xml == null) && !(xml.equals("no_network")))
		{
			try
			{

				// Any exception inside this block, such as a missing child tag, stops the
				// remaining articles, but articles already added to the database stay there.
				Document doc = parser.getDomElement(xml); // getting DOM element
				if (xml.contains("<article>"))
				{
					NodeList nl = doc.getElementsByTagName("article");
					
					for (int i = 0; i < nl.getLength(); i++)
					{
						RelatedArtilceItem relatedArtilceItem = new RelatedArtilceItem();

			            Element e = (Element)nl.item(i);
			           
			            NodeList name=e.getElementsByTagName("title");
			            Element t = (Element) name.item(0);
			            relatedArtilceItem.setTitle(XMLParser.getCharacterDataFromElement(t));
			            System.out.println(i+">>>Title: "+XMLParser.getCharacterDataFromElement(t));
			            	// DISPLAY TITLE
							NodeList displayTitle = e.getElementsByTagName("display_title");
							Element displayTitleElement = (Element) displayTitle.item(0);
							relatedArtilceItem.setDisplayTitle(displayTitleElement.getTextContent());

							// package
							NodeList packageNode = e.getElementsByTagName("package");
							Element packageElement = (Element) packageNode.item(0);
							relatedArtilceItem.setRelatedPackage(packageElement.getTextContent());

							// Date
							NodeList launchdate = e.getElementsByTagName("launchdate");
							Element launchdateElement = (Element) launchdate.item(0);
							relatedArtilceItem.setLaunchDate(launchdateElement.getTextContent());

							// articleId
							NodeList artid = e.getElementsByTagName("artid");   
							Element artidElement = (Element) artid.item(0);
							relatedArtilceItem.setArtilceId(artidElement.getTextContent());
							System.out.println("articleId=" +  relatedArtilceItem.getArtilceId());
							// Link URL
							NodeList linkNode = e.getElementsByTagName("link");
							Element linkElement = (Element) linkNode.item(0);
							relatedArtilceItem.setLink(linkElement.getTextContent());
							
							//paid
							NodeList paid = e.getElementsByTagName("paid");
							Element paidElement = (Element) paid.item(0);
							// Only the exact text "0" means free; any other text, including an
							// empty one, marks the article paid.
							if(paidElement.getTextContent().equals("0"))
							{
								relatedArtilceItem.setArticlePaid(false);
							}else{
								relatedArtilceItem.setArticlePaid(true);
							}
							
							// Body
							Element bodyElement = (Element) e.getElementsByTagName("body").item(0);
							StringBuffer buf = new StringBuffer();
							
							String bodyValue = bodyElement.getTextContent();
							

							// Strong tags are swapped for tokens because Jsoup's text() drops
							// markup; "<strong>X</strong>" becomes "_strong1X_strong2 ", which
							// survives the paragraph extraction and is turned back into tags
							// below.
							bodyValue = bodyValue.replace("<strong>", "_strong1").replace("</strong>", "_strong2 ");

							if (bodyValue.contains("a href"))
							{
								// Links are tokenised the same way: <a href="u">t</a> becomes the
								// text _link1"u">t_link2, which is restored to the original anchor
								// afterwards.
								bodyValue = bodyValue.replace("<a href=", "_link1").replace("</a>", "_link2");

							}
							if (bodyValue.contains("iframe"))
							{
								// Each iframe is moved into its own paragraph with its attributes
								// left as plain text between _iframe1 and _iframe2; because
								// "_iframe1" contains "iframe", the paragraph check below picks it
								// up.
								bodyValue = bodyValue.replace("></iframe>", "_iframe2 </p>").replace(
										"<iframe", "<p>_iframe1");
								
							}
							// The body is parsed again on every loop iteration to fetch paragraph
							// i1.
							int paraCount = Jsoup.parse(bodyValue).select("p").size();

							String bodyText = "";
							for (int i1 = 0; i1 < paraCount; i1++)
							{
								bodyText = Jsoup.parse(bodyValue).select("p").get(i1).text();
								
								// Chinese padding spaces and every "~" are stripped from each
								// paragraph's text.
								bodyText = Utils.trimChineseEmptySpace(bodyText).replace("~", "");

								
								if (bodyText.contains("iframe"))
								{
									// Group 1 of Constants.YOUTUBE_EXPR is taken as the video id.
									Pattern linkPattern = Pattern.compile(Constants.YOUTUBE_EXPR);

									Matcher matchr = linkPattern.matcher(bodyText);
									if (matchr.find())
									{
										String matchedText = matchr.group(1).trim();

										// The id is cut at "?" and a trailing slash is dropped,
										// e.g. "abc123?rel=0" and "abc123/" become "abc123",
										// before it goes into the watch and thumbnail URLs.
										if (matchedText.contains("?"))
										{
											matchedText = matchedText.substring(0, matchedText.indexOf("?"));
										}
										if (matchedText.endsWith("/"))
										{

											matchedText = matchedText.substring(0, matchedText.length() - 1);
										}
										// When the pattern matches, the whole paragraph, including
										// its iframe tokens, is replaced by a thumbnail image
										// linking to the video's watch page.
										bodyText = "<a href=http://www.youtube.com/watch?v=" + matchedText
												+ " ><img src=http://img.youtube.com/vi/" + matchedText + "/0.jpg></a>";

									}
								}
								// Every paragraph, empty ones included, is wrapped in <p> with two
								// ideographic spaces as a first-line indent.
								buf.append("<p>&#x3000;&#x3000;" + bodyText + "</p>");

							}

							// Link and iframe tokens are restored only when the body contains
							// them; leftover iframe attributes end up inside an HTML comment, and
							// paragraphs get a 180% line height. Otherwise only the strong tokens
							// are restored.
							if (bodyValue.contains("_iframe1") || bodyValue.contains("_link1"))
							{

								relatedArtilceItem
										.setBody(buf.toString()
												.replace("_strong2", "</strong>")
												.replace("_strong1", "<strong>")
												.replace("_link1", "<a href=")
												.replace("_link2", "</a>")
												.replace("_iframe1", "<!--<iframe class=\"youtube-player\" type=\"text/html\"")
												.replace("_iframe2", ">-->").replace("<p>", "<p style=\"line-height: 180%;\">"));
							}
							else
							{

								relatedArtilceItem.setBody(buf.toString().replace("_strong2", "</strong>")
										.replace("_strong1", "<strong>"));
							}

							NodeList comment_count_node = e.getElementsByTagName("comment_count");
							Element comment_count_elemnt = (Element) comment_count_node.item(0);
							// An empty comment count is stored as "0".
							if (!comment_count_elemnt.getTextContent().equalsIgnoreCase(""))
							{
								relatedArtilceItem.setCommentCount(comment_count_elemnt.getTextContent());
							}
							else
							{
								relatedArtilceItem.setCommentCount("0");

							}
							
							
							// The free text keeps at most session.getFreePara() non-empty
							// paragraphs, clamped to the paragraph total. With a limit of 3 and
							// paragraphs "a", "", "b", "c", "d", it keeps a, b and c.
							int para_count = session.getFreePara();

							int ttl_para = Jsoup.parse(bodyValue).select("p").size();

							int count = 0;
							String sText = "";
							StringBuffer strBuffFree = new StringBuffer();
							for (int idx = 0; idx < ttl_para; idx++)
							{

								if (count < para_count)
								{
									if ((Jsoup.parse(bodyValue).select("p").size()) < para_count)
									{
										para_count = Jsoup.parse(bodyValue).select("p").size();
									}

									if ((Jsoup.parse(bodyValue).select("p").size()) > 0)
										sText = Jsoup.parse(bodyValue).select("p").get(idx).text();
									else
										sText = bodyValue;
									sText = Utils.trimChineseEmptySpace(sText).replace("~", "");

									
									if (sText.contains("iframe"))
									{
										Pattern linkPattern = Pattern.compile(Constants.YOUTUBE_EXPR);

										Matcher matchr = linkPattern.matcher(sText);
										if (matchr.find())
										{
											String matchedText = matchr.group(1).trim();

											if (matchedText.contains("?"))
											{
												matchedText = matchedText.substring(0, matchedText.indexOf("?"));
											}
											if (matchedText.endsWith("/"))
											{

												matchedText = matchedText.substring(0, matchedText.length() - 1);
											}

											sText = "<a href=http://www.youtube.com/watch?v=" + matchedText
													+ " ><img src=http://img.youtube.com/vi/" + matchedText
													+ "/0.jpg></a>";

										}
									}

									// Paragraphs that are empty or a single space are dropped and
									// do not count toward the limit.
									if (!sText.equals("") && !sText.equals(" "))
									{
										count++;
										strBuffFree.append("<p>&#x3000;&#x3000;" + sText + "</p>");
									}

								}
							}
							// Tokens in the free text are restored under the same rule as the full
							// body.
							if (bodyValue.contains("_iframe1") || bodyValue.contains("_link1"))
							{

								relatedArtilceItem.setFreeText(strBuffFree.toString()
										.replace("_strong2", "</strong>").replace("_strong1", "<strong>")
										.replace("_iframe1", "<!--<iframe class=\"youtube-player\" type=\"text/html\"")
												.replace("_iframe2", ">-->")
										.replace("_link1", "<a href=").replace("_link2", "</a>").replace("<p>", "<p style=\"line-height: 180%;\">"));
							}
							else
							{

								relatedArtilceItem.setFreeText(strBuffFree.toString().replace("_strong2", "</strong>")
										.replace("_strong1", "<strong>"));
							}

							Element authorElement = (Element) e.getElementsByTagName("author").item(0);
							relatedArtilceItem.setAuthor(authorElement.getTextContent());
						
							//Email
							NodeList email = e.getElementsByTagName("email");
							Element emailElement = (Element) email.item(0);
							relatedArtilceItem.setEmail(emailElement.getTextContent());
							
							//get movideo videos
							NodeList movideoVideos = e.getElementsByTagName("brightcove_videos");

							// Ids under each brightcove_videos element are joined with a trailing
							// comma, so two videos give "v1,v2," and a count of 2; the audio block
							// below builds its ids and count the same way.
							String movideoVideoIds ="";
							int movideoVideosCount = 0;
							for (int j = 0; j < movideoVideos.getLength(); j++)
							{
								
								Element  video = (Element) movideoVideos.item(j);
								NodeList id = video.getElementsByTagName("id");
								
								Element  idElement = (Element) id.item(0);
								
								movideoVideoIds += idElement.getTextContent() +",";
								movideoVideosCount++;
								System.out.println("#### Movideo :"+idElement.getTextContent());
							}
							relatedArtilceItem.setMovideoVideoIds(movideoVideoIds);
							relatedArtilceItem.setMovideoVideoCount(movideoVideosCount);
							
							//get movideo audios
							NodeList movideoAudios = e.getElementsByTagName("movideo_audio");

							String movideoAudioIds ="";
							int movideoAudioCount = 0;
							for (int j = 0; j < movideoAudios.getLength(); j++)
							{
								
								Element  audio = (Element) movideoAudios.item(j);
								NodeList id = audio.getElementsByTagName("id");
								
								Element  idElement = (Element) id.item(0);
								
								movideoAudioIds += idElement.getTextContent()+",";
								
								movideoAudioCount++;
								System.out.println("#### Movideo :"+idElement.getTextContent());
							}
							relatedArtilceItem.setMovideoAudioIds(movideoAudioIds);
							relatedArtilceItem.setMovideoAudioCount(movideoAudioCount);
							
							//PHOTOS
							
							ArrayList<HashMap<String, String>>	imageList			= new ArrayList<HashMap<String, String>>();
							NodeList listImages = e.getElementsByTagName("image");
							NodeList listVideos = e.getElementsByTagName("video");
						
							// The first video's paid flag is read before the article is stored below.
							if (listVideos.getLength() > 0)
							{
								// Only the first video's paid flag is read; the article keeps its
								// default video flag when there are no videos.
								Element  value = (Element)listVideos.item(0);
								paid = value.getElementsByTagName("paid");
								paidElement = (Element) paid.item(0);
								if(paidElement.getTextContent().equals("0"))
								{
									relatedArtilceItem.setVideoPaid(false);
								}else{
									relatedArtilceItem.setVideoPaid(true);
								}
							}

							for (int k = 0; k < listImages.getLength(); k++)
							{
								  Element  image = (Element)listImages.item(k);
								  HashMap<String, String> map = new HashMap<String, String>();
								
								
								// Only the first image sets the thumbnail, caption and hi-res
								// image, reads the gallery paid flag from the second image if
								// there is one, and stores the article. The article is therefore
								// stored once, before any of its photos or videos.
								if ( k==0 )
								{
									
									NodeList thumbnail = image.getElementsByTagName("thumbnail");
									Element thumbnailElement = (Element) thumbnail.item(0);
									relatedArtilceItem.setThumbnail(thumbnailElement.getTextContent());
									
									NodeList caption = image.getElementsByTagName("caption");
									Element captionElement = (Element) caption.item(0);
									relatedArtilceItem.setThumbnailCaption(captionElement.getTextContent());
									
									
									NodeList hi_res = image.getElementsByTagName("object");
									Element hi_resElement = (Element) hi_res.item(0);
									relatedArtilceItem.setHiResImage(hi_resElement.getTextContent());
								
								
								if(listImages.getLength() > 1){
									Element  value = (Element)listImages.item(1);
									paid = value.getElementsByTagName("paid");
									paidElement = (Element) paid.item(0);
									if(paidElement.getTextContent().equals("0"))
									{
										relatedArtilceItem.setGalleryPaid(false);
									}else{
										relatedArtilceItem.setGalleryPaid(true);
									}
								}
								
								DatabaseManager.getInstance().addRelatedArticleItem(relatedArtilceItem);
								
								}
								
								// Every image, the first included, becomes a PhotoItem linked to
								// the article.
								NodeList object = image.getElementsByTagName("object");
								Element objectElement = (Element) object.item(0);
								
								NodeList caption = image.getElementsByTagName("caption");
								Element captionElement = (Element) caption.item(0);
								
								map.put("HIRES", objectElement.getTextContent());
								map.put("CAPTION", captionElement.getTextContent());
								imageList.add(map);
								
								PhotoItem p = new PhotoItem(relatedArtilceItem,captionElement.getTextContent(),objectElement.getTextContent());
								DatabaseManager.getInstance().addPhotoItem(p);
							}
							
							  // Articles without images are stored here with an empty thumbnail
							  // and caption, so each parsed article is stored exactly once.
							  if(listImages.getLength() == 0)
							  {
							  
							  relatedArtilceItem.setThumbnail("");
							  relatedArtilceItem.setThumbnailCaption("");
							  DatabaseManager.getInstance().addRelatedArticleItem(relatedArtilceItem);
							  }
							 
							  //VIDEOS
							  ArrayList<HashMap<String, String>> videoList = new ArrayList<HashMap<String, String>>();
							  
							  // Every video needs thumbnail, object, hires and caption children;
							  // each becomes a VideoItem linked to the article.
							  for (int n = 0; n < listVideos.getLength(); n++)
								{
								HashMap<String, String> map = new HashMap<String, String>();
								Element  video = (Element) listVideos.item(n);
								
								NodeList thumbnail = video.getElementsByTagName("thumbnail");
								Element thumbnailElement = (Element) thumbnail.item(0);
								
								NodeList object = video.getElementsByTagName("object");
								Element objectElement = (Element) object.item(0);
								
								NodeList hi_res = video.getElementsByTagName("hires");
								Element hi_resElement = (Element) hi_res.item(0);
								
								NodeList caption = video.getElementsByTagName("caption");
								Element captionElement = (Element) caption.item(0);
								
								map.put("THUMBNAIL", thumbnailElement.getTextContent());
								map.put("HIRES", hi_resElement.getTextContent());
								map.put("CAPTION", captionElement.getTextContent());
								map.put("VIDEO_LINK", objectElement.getTextContent());
								
								videoList.add(map);
								
								VideoItem v  = new VideoItem(relatedArtilceItem,captionElement.getTextContent(),hi_resElement.getTextContent(),thumbnailElement.getTextContent(),objectElement.getTextContent());
								DatabaseManager.getInstance().addVideoItem(v);
							  }
					
					} // end for loop
				}

			} // END-TRY
			catch (Exception e)
			{
				// A parse failure is only printed, and isConnectionFailed stays false.
				e.printStackTrace();
			}
		}
		else if (!(xml == null) && (xml.equals("no_network")))
		{
			// Only the explicit "no_network" marker sets the flag; a null result leaves it false.
			isConnectionFailed = true;
		}
	}
}
