/*
 * Builds one page of a related-article detail view from a serialized list of items passed in the
 * fragment arguments, showing the item at index "page". It fills the title, caption, hi-res image,
 * date and day. The body is rendered either as styled text in a TextView or as a full HTML
 * document in a WebView, depending on its markup. For paid items, login state decides whether the
 * full body or only the free text is shown, and the subscribe button opens the login screen.
 * Author and email strings are comma-split into up to three bylines, whose email buttons open the
 * default mail app with the title as subject.
 */
package com.selsadex.wb.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.ScreenUtility;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.activities.HomeScreenActivity;
import com.selsadex.wb.activities.LoginActivity;
import com.selsadex.wb.imageloader.ImageLoader;
import com.selsadex.wb.model.RelatedArtilceItem;
import com.selsadex.wb.preferences.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class RelatedLinkFragment extends Fragment{
	
	/**
	 * Static, so every instance shares it; each onCreateView reassigns it, and the email click
	 * handlers read it when tapped.
	 */
	static Context context;

	List<RelatedArtilceItem> relatedArtilceList = null;
	
	RelativeLayout v;
	RelativeLayout singleAuthorLayout;
	ImageView thumb_image;
	TextView textDate,textDay,textTitle,textCaption,textAuthor1,textAuthor2,textAuthor3,textEmail1,
	textByline;  
	ImageButton emailButton1,emailButton2,emailButton3,subscribeButton;
	ScreenUtility screenUtility;
	ImageLoader imageLoader;
	
	String imageUrl = "";
	String articleDescription = "";
	String hires = "";
	/**
	 * Default only; onCreateView overwrites it with the "free_para" argument, which is null when
	 * that key is absent.
	 */
	String free_para= "3";
	int page,count;
	String bodyExpr = "<p>(.*?)</p>";
	String toEmail1 ="",toEmail2 ="",toEmail3 ="";
	String toAuthor1 ="",toAuthor2="",toAuthor3="";
	Pattern pat1= Pattern.compile(bodyExpr);
	
	RelatedArtilceItem relatedItem = new RelatedArtilceItem();
	
	String[] authorSplit,emailSplit,newsTitle;
	
	ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String,String>>();
	ImageButton imageButton_back,imageButton_share,imagButton_txt_ctrl;
	
	static Integer fontSize = 14;
	UserPreferences session;
	WebView mWebView,webViewDesc;
	
	private static String HTML_FORMAT = "<html><body style=\"text-align: center;  vertical-align: center;\">" +
			"<img align=\"middle\" width=\"100%\"  src = \"_image\" />" +
			"</body></html>";
	
	String head = "<head>" +
        " <style type=\"text/css\">@font-face {" +
        " font-family: MyCustomFont;" +
        " src: url('file:///android_asset/fonts/FZZhunYuan-M02.TTF')" +
        " }" +
        "body {" +
        " font-family: MyCustomFont;" +
        " color:#5d5d5d;" +
        " line-height: 180%;} " +
        
        "p {" +
        " font-family: MyCustomFont;" +
        " color:#5d5d5d;" +
        " line-height: 180%;}" +
        
        "</style>" +
        "</head>";
	
	UserPreferences userPref;
	/**
	 * Static view fields are shared by all instances of this fragment, so they point at whichever
	 * page inflated its layout last.
	 */
	static TextView textDescription, text_author;
	TextView text_mobile_campaign;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// No view is built when there is no parent to attach to, and the arguments are not read in
		// that case.
		if (container == null) {
            return null;
        }
		
		context = getActivity();
		session = new UserPreferences(getActivity());
		
		// attachToRoot is false, so the parent only supplies layout params and the fragment
		// manager adds the view itself.
		v = (RelativeLayout) inflater.inflate(R.layout.article_detail_row, container,false);
		
		screenUtility = new ScreenUtility(context);
		
		imageLoader = new ImageLoader(getActivity().getApplicationContext());
		
		userPref = new UserPreferences(getActivity());
		
		// Screen metrics drive both the image size and the "_width" placeholder substitution in
		// HTML bodies.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		
		// Arguments are required: a null bundle or a missing "article_list" throws here, and
		// "page" must be a valid index into that list or get(page) throws.
		Bundle bundle = getArguments();
		relatedArtilceList = (List<RelatedArtilceItem>) bundle.getSerializable("article_list");
		
		
		page = bundle.getInt("page");
		count = bundle.getInt("count");
		free_para = bundle.getString("free_para");
		relatedItem = relatedArtilceList.get(page);
		hires = bundle.getString("hires");
		
		textDate = (TextView) v.findViewById(R.id.text_date);
		textDay = (TextView) v.findViewById(R.id.text_day);
		textTitle = (TextView) v.findViewById(R.id.toto_date);
		textCaption = (TextView) v.findViewById(R.id.text_caption);
		textAuthor1 = (TextView) v.findViewById(R.id.text_author1);
		textAuthor2 = (TextView) v.findViewById(R.id.text_author2);
		textAuthor3 = (TextView) v.findViewById(R.id.text_author3);
		textDescription = (TextView) v.findViewById(R.id.text_desc);
		textByline = (TextView) v.findViewById(R.id.text_byline);
		
		webViewDesc = (WebView) v.findViewById(R.id.text_desc_web);
		
		thumb_image = (ImageView) v.findViewById(R.id.image_article);
		subscribeButton = (ImageButton) v.findViewById(R.id.image_subscribe);
		emailButton1 = (ImageButton) v.findViewById(R.id.image_email1);
		emailButton2 = (ImageButton) v.findViewById(R.id.image_email2);
		emailButton3 = (ImageButton) v.findViewById(R.id.image_email3);
		text_mobile_campaign = (TextView) v.findViewById(R.id.text_mobile_campaign_link);
		
		// Image takes 40% of screen height at full width; on a 1920 px tall screen, 1920 / 2.5 =
		// 768 px.
		thumb_image.getLayoutParams().height = (int) (dm.heightPixels/2.5);
		thumb_image.getLayoutParams().width = dm.widthPixels;
	
		// The load is requested before the URL check, and the view is then hidden when the hi-res
		// URL is null or empty.
		imageLoader.DisplayDetailImage(relatedItem.getHiResImage(), thumb_image);
		
		if(relatedItem.getHiResImage() ==null || relatedItem.getHiResImage().equals("")){
			thumb_image.setVisibility(View.GONE);
		}
		
		if(relatedItem.getTitle()!=null && !relatedItem.getTitle().equals("")){
			// Entity-escaped markup is unescaped first so Html.fromHtml parses it as tags;
			// "&lt;b&gt;X&lt;/b&gt;" becomes a bold X.
			textTitle.setText(Html.fromHtml((relatedItem.getTitle()).replace("&gt;", ">").replace("&lt;", "<")));
		}
		
		// A caption made only of whitespace counts as empty and hides the caption view.
		if(relatedItem.getThumbnailCaption()!=null && !relatedItem.getThumbnailCaption().trim().equals("")){
			textCaption.setText(relatedItem.getThumbnailCaption());
			textCaption.setVisibility(View.VISIBLE);
			textCaption.setBackgroundColor(Color.parseColor("#d9d9d9"));
		}
		else{
			textCaption.setVisibility(View.GONE);
			
		}
		
		articleDescription = relatedItem.getBody();
		
		// Plain bodies go to the TextView; bodies with embeds, links or images go to the WebView
		if(!relatedItem.getBody().contains("iframe") && !relatedItem.getBody().contains("a href") && !relatedItem.getBody().contains("<img src")){
		    	webViewDesc.setVisibility(View.GONE);
				textDescription.setVisibility(View.VISIBLE);
				textDescription.setTypeface(HomeScreenActivity.tf_fzz);
				textDescription.setTextSize(userPref.getFontSize());
				
				// In the TextView path the full body needs both a non-null user name and a current
				// mobile package other than "WB_PDF"; otherwise the free text is shown with the
				// subscribe button visible.
				if(relatedItem.isArticlePaid()){
					if(session.getUserName()!=null && !session.getCurrentMobilePackage().equalsIgnoreCase("WB_PDF")){
						if(relatedItem.getBody()!=null){
								textDescription.setText(Html.fromHtml(relatedItem.getBody()));

						}
						subscribeButton.setVisibility(View.INVISIBLE);
					}else{
						subscribeButton.setVisibility(View.VISIBLE);
						if(relatedItem.getFreeText()!=null){
							textDescription.setText(Html.fromHtml(relatedItem.getFreeText()));
						}
					}
				
				}else{
					if(relatedItem.getBody()!=null){
						textDescription.setText(Html.fromHtml(relatedItem.getBody()));
					}
					subscribeButton.setVisibility(View.INVISIBLE);
				}
			
		}
		else{
			webViewDesc.setVisibility(View.VISIBLE);
			textDescription.setVisibility(View.GONE);
			// SINGLE_COLUMN makes the WebView lay content out to fit the screen width.
			webViewDesc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			String input, input_free;
			System.out.println("########### articleItem.getBody() = "+relatedItem.getBody() +"########### " );
			// In the WebView path only the user name is checked for paid items; the mobile package
			// is not consulted here.
			if(relatedItem.isArticlePaid()){
				if(session.getUserName()!=null){
					// Each literal "_width" in the body becomes the screen width in pixels; with a
					// 1080 px wide screen, width="_width" becomes width="1080".
					input = "<html>" +head +"<body>" +relatedItem.getBody().replace("_width", Integer.toString(dm.widthPixels)) +"</body>" + "</html>";
					webViewDesc.loadData(input, "text/html", "utf-8");
					// The later loadDataWithBaseURL call with an empty base URL replaces what
					// loadData put in the WebView.
					webViewDesc.loadDataWithBaseURL("",input,"text/html", "utf-8",""); 
					
					subscribeButton.setVisibility(View.INVISIBLE);
				}else{
					
					// Logged-out readers of a paid item get the free preview text in the same
					// styled HTML wrapper.
					input_free = "<html>" +head +"<body>" +relatedItem.getFreeText().replace("_width", Integer.toString(dm.widthPixels)) +"</body>" + "</html>";
					webViewDesc.loadDataWithBaseURL("",input_free,"text/html", "utf-8",""); 
					subscribeButton.setVisibility(View.VISIBLE);
				}
			}else{
				input = "<html>" +head +"<body>" +relatedItem.getBody().replace("_width", Integer.toString(dm.widthPixels)) +"</body>" + "</html>";
				webViewDesc.loadData(input, "text/html", "utf-8");
				webViewDesc.loadDataWithBaseURL("",input,"text/html", "utf-8",""); 
				subscribeButton.setVisibility(View.INVISIBLE);
			}
			
		}
		
		
		// Four byline cases: no author and no email, author without email, comma-separated authors
		// with an email, and a single author; getAuthor and getEmail must both be non-null here.
		if(relatedItem.getAuthor().equals("") && relatedItem.getEmail().equals("")){
			emailButton1.setVisibility(View.GONE);
			textAuthor1.setVisibility(View.GONE);
			textByline.setVisibility(View.GONE);
			emailButton2.setVisibility(View.GONE);
			textAuthor2.setVisibility(View.GONE);
			emailButton3.setVisibility(View.GONE);
			textAuthor3.setVisibility(View.GONE);
		}else if(!relatedItem.getAuthor().equals("") && relatedItem.getEmail().equals("")){
			textAuthor1.setText(Html.fromHtml("&#x3000;"+relatedItem.getAuthor()));
			textAuthor1.setPadding(-20, 0, 0, 0);
			textAuthor1.setVisibility(View.VISIBLE);
			emailButton1.setVisibility(View.GONE);
			textByline.setVisibility(View.VISIBLE);
			emailButton2.setVisibility(View.GONE);
			textAuthor2.setVisibility(View.GONE);
			emailButton3.setVisibility(View.GONE);
			textAuthor3.setVisibility(View.GONE);
			
		}else if(relatedItem.getAuthor().contains(",")){

			// String.split drops trailing empty entries, so "a@x," yields a single element.
			emailSplit = relatedItem.getEmail().split(",");
			authorSplit = relatedItem.getAuthor().split(",");
				
			
			// The switch ignores any index above 2, so only the first three names are used.
			for(int i=0;i<authorSplit.length;i++){
				switch(i){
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
					
				
				}//end switch
				
		
			}//end for
			
			
			for(int i=0;i<emailSplit.length;i++){
				switch(i){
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

			//Checking to make the authors and author-emails visible
			if(!toAuthor1.trim().equals("")){
				textAuthor1.setVisibility(View.VISIBLE);
			}else{
				textAuthor1.setVisibility(View.GONE);
			}
			
			if(!toAuthor2.trim().equals("")){
				textAuthor2.setVisibility(View.VISIBLE);
			}else{
				textAuthor2.setVisibility(View.GONE);
			}
			
			if(!toAuthor3.trim().equals("")){
				textAuthor3.setVisibility(View.VISIBLE);
			}else{
				textAuthor3.setVisibility(View.GONE);
			}
			if(!toEmail1.trim().equals("")){
				emailButton1.setVisibility(View.VISIBLE);
			}else{
				emailButton1.setVisibility(View.GONE);
			}
			if(!toEmail2.trim().equals("")){
				emailButton2.setVisibility(View.VISIBLE);
			}else{
				emailButton2.setVisibility(View.GONE);
			}
			if(!toEmail3.trim().equals("")){
				emailButton3.setVisibility(View.VISIBLE);
			}else{
				emailButton3.setVisibility(View.GONE);
			}
			
		}else{
			textAuthor1.setText(relatedItem.getAuthor());
			toEmail1 = relatedItem.getEmail();
			textAuthor1.setVisibility(View.VISIBLE);
			if(!toEmail1.trim().equals("")){
				emailButton1.setVisibility(View.VISIBLE);
			}
			textByline.setVisibility(View.VISIBLE);
			emailButton2.setVisibility(View.GONE);
			textAuthor2.setVisibility(View.GONE);
			emailButton3.setVisibility(View.GONE);
			textAuthor3.setVisibility(View.GONE);
		}//end if-else
		
		// Handlers read toEmail1..3 when tapped, so they use the values set by the byline logic
		// above.
		emailButton1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
						
				Utils.launchDefaultEmail(toEmail1, relatedItem.getTitle(), "", context);
			}
		});
		
		emailButton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
								
				Utils.launchDefaultEmail(toEmail2,relatedItem.getTitle(), "", context);
			}
		});
		
		emailButton3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.launchDefaultEmail(toEmail3, relatedItem.getTitle(), "", context);
			}
		});
		
		subscribeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opens the login screen, passing the current page index and flags that mark a
				// related-article origin in English.
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				 
			 	Bundle bundle = new Bundle();
		    	bundle.putBoolean("isDetail", false);
		    	bundle.putBoolean("isRelatedArticle", true);
		    	bundle.putInt("currentPage", page);
		    	bundle.putBoolean("isMultimedia", false);
		    	bundle.putString("language", "en");
		    	bundle.putString("callingActivity","ArchiveActivity");
		    	bundle.putBoolean("isPdf", false);
		    	bundle.putBoolean("isLogout", false);
		    	intent.putExtras(bundle);

				startActivity(intent);
			}
		});
		
		// Date and day are set only when a launch date exists; otherwise these views keep their
		// layout text.
		if(relatedItem.getLaunchDate()!=null && !relatedItem.getLaunchDate().equals("")){
			textDate.setText(Utils.formatDate(relatedItem.getLaunchDate()));
			textDay.setText(Utils.formatDay(relatedItem.getLaunchDate()));
		}
		
		// Typefaces come from static fields on HomeScreenActivity that are shared across screens.
		textDate.setTypeface(HomeScreenActivity.tf_league_otf);
		textDay.setTypeface(HomeScreenActivity.tf_fzz);
		textDescription.setTypeface(HomeScreenActivity.tf_fzz);
		textAuthor1.setTypeface(HomeScreenActivity.tf_fzz);
		textCaption.setTypeface(HomeScreenActivity.tf_fzz);
		textTitle.setTypeface(HomeScreenActivity.tf_fzz);
		
		
		
		return v;
	}
	
	
}
