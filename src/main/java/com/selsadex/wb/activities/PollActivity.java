/*
 * Shows a poll page in a WebView, sends page-view analytics when online, and lets the user refresh
 * the poll, close the screen or switch the same WebView to a comment page. onCreate reads the
 * poll's map from the intent extras, builds the vote and comment URLs from it, fills in the
 * counts, sends the tags and loads the vote URL. The comment button starts the nested background
 * task that posts a net-rating hit. That task reads static fields set in onCreate and by the
 * button (title, context, netRatingFeed, the comment flag), so it relies on onCreate having run
 * first.
 */
package com.selsadex.wb.activities;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.atinternet.tag.ATParams;
import com.atinternet.tag.ATTag;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.Utils.DisqusUtility;
import com.selsadex.wb.Utils.Utils;
import com.selsadex.wb.ldap.UdidUtility;
import com.selsadex.wb.preferences.UserPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class PollActivity extends Activity {

	private WebView webView;

	GoogleAnalyticsTracker mobileTracker;
	GoogleAnalyticsTracker mostReadTracker; 

	/**
	 * Replaced in onCreate by the map from the intent extras, which is then read by the keys URL,
	 * TITLE, ARTICLE_ID, COMMENT_COUNT and VOTE_COUNT.
	 */
	HashMap<String,String> pollMap=new HashMap<String, String >();
	TextView comment_count;
	TextView vote_count;
	
	ImageButton imageButton_comment;
	ImageButton imageButton_close;
	ImageButton imageButton_refresh;
	
	String commentUrl;
	String baseUrl;
	String voteUrl;
	String commentCount;
	String voteCount;
	String articleId;
	
	/**
	 * These fields are static because the nested task is a static class with no reference to the
	 * activity, so it can read them only from here.
	 */
	static String title;
	static Context context;
	static String netRetUrl = null;
	/**
	 * Set by the comment button and read and cleared by the task, which then reports a "comment/"
	 * site id instead of a "poll/" one.
	 */
	static boolean isCommentPost = false;
	UserPreferences userPref;
	static String netRatingFeed="";
	
	private static String SUBDOMAIN = "logw348";
	private static String SITEID = "000000";
	private static String SUBSITE = "";
	/**
	 * Public and static, and replaced on every onCreate with a tag built from the three fields
	 * above.
	 */
	public static ATTag attag = null;
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poll_web_view);		

		context=this;
		userPref=new UserPreferences(this);
		netRatingFeed=((WanbaoApplication)getApplication()).getNetRatingFeed();

		Bundle bundle= getIntent().getExtras();
		((WanbaoApplication)getApplication()).setPaused(false);
		// The extras must carry a serializable map under "pollMap"; otherwise the reads below
		// throw a NullPointerException.
		pollMap = (HashMap<String, String>)bundle.getSerializable("pollMap");

		// commentCount must be non-null, since it is later compared with equals before it is
		// shown.
		commentCount = pollMap.get("COMMENT_COUNT");
		voteCount = pollMap.get("VOTE_COUNT");
		// URL starts with "/", so base and URL are joined directly, as for commentUrl below; then
		// the poll suffix is added.
		voteUrl = getResources().getString(R.string.base_url_prod) + pollMap.get("URL")+getResources().getString(R.string.poll_suffix);

		articleId = pollMap.get("ARTICLE_ID");
		title = pollMap.get("TITLE");
		commentUrl = getResources().getString(R.string.base_url_prod)+pollMap.get("URL");
		// Base for the Disqus HTML, with today's date as its query, as in DisqusActivity.
		baseUrl = getResources().getString(R.string.base_url_prod) +"?"+Utils.getTodayDate();		comment_count=(TextView)findViewById(R.id.text_comment);
		vote_count=(TextView)findViewById(R.id.text_vote);

		imageButton_comment=(ImageButton)findViewById(R.id.imageButton_comment);
		imageButton_refresh=(ImageButton)findViewById(R.id.imageButton_refresh);
		imageButton_close=(ImageButton) findViewById(R.id.imageButton_close);
		imageButton_refresh=(ImageButton) findViewById(R.id.imageButton_refresh);
		
		attag = ATTag.init(this, SUBDOMAIN, SITEID, SUBSITE);
        attag.setLogDomain(".ati-host.net");
        
	    mobileTracker = GoogleAnalyticsTracker.getInstance();
		mobileTracker.start("UA-XXXXXXXX-X", this);

		if (Utils.hasInternetConnection(context)) {

			// Sends a page tag "poll/<title>" with level 2 set to 9; for a title of "Budget" the
			// page is "poll/Budget". Criterion 6 is "2" for a logged-in user and "1" otherwise.
			ATParams atp2=new ATParams();
	    	int level2=9;
	    	atp2.setLevel2(""+level2);
	    	atp2.setPage("poll/"+title);
	    	
	    	atp2.setCustomCritera("1", "Poll");
	    	atp2.setCustomCritera("2", "poll/"+title);
	    	atp2.setCustomCritera("3", "1");
	    	atp2.setCustomCritera("4", "1");
	    	atp2.setCustomCritera("5", "");
	    	if(userPref.isLoggedIn())
	    	{
	    		atp2.setCustomCritera("6", "2");
	    	}
	    	else
	    	{
	    		atp2.setCustomCritera("6", "1");
	    	}
	    	atp2.setCustomCritera("7", "1");
	    	atp2.xt_sendTag();

			// Tracks the poll's relative URL with a deviceType query added, so "/p/1" becomes
			// "/p/1?deviceType=Android_Sphone".
			mobileTracker.trackPageView(pollMap.get("URL") + "?deviceType=Android_Sphone");
		}
		// An empty comment count is shown as "0", and a vote count of "12" is shown as "12 votes".
		comment_count.setText((commentCount.equals("")) ? "0" : commentCount);
		vote_count.setText(voteCount + " votes");
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			// Returning false keeps every link loading inside this WebView; the URL is only
			// logged.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				super.shouldOverrideUrlLoading(view, url);
				Log.d("POLLVIEW", "url: " + url);
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					final String description, String failingUrl) {
				Log.d("ERROR", "Error loading poll web view: " + description);
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The error description is shown to the user as a long toast.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(PollActivity.this, description, Toast.LENGTH_LONG).show();
						
					}
				});
				
			}
			
		});
		webView.loadUrl(voteUrl);

		imageButton_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();				
			}
		});

		imageButton_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reloading the vote URL also replaces a comment page if one is showing.
				webView.loadUrl(voteUrl);
			}
		});
		imageButton_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The flag is set before the task runs so that the task tags this hit as a
					// comment view.
					isCommentPost = true;
					if(Utils.hasInternetConnection(context))
					{
						(new netRatePollPost())
						.execute();
					}
					// Builds the Disqus HTML from the article id, title and comment URL, and loads
					// it against baseUrl. On an IOException the trace is printed and the WebView
					// keeps its current page.
					String html = DisqusUtility.loadDiqusFile(getApplicationContext(),articleId,title,commentUrl);
					webView.loadDataWithBaseURL(baseUrl, html,"text/html", "UTF-8", null);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		});
	}


	@Override
	public void onStop(){
		
		super.onStop();
		// Stops the tracker that onCreate started.
		mobileTracker.stop();
		

	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.poll, menu);
		return true;
	}

	// Posts a net-rating hit for the poll or its comment page
	static class netRatePollPost extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params)
		{
			try
			{
				// Sends a form-encoded POST with the device id, client id, feed and site id, and
				// ignores the response. Any exception is printed, and the returned title is not
				// used by onPostExecute.
				HttpPost httppost = new HttpPost("http://secure-sg.imrworldwide.com/priv-bin/m");
				HttpClient httpClient = new DefaultHttpClient();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("id", UdidUtility.getDeviceId(context)));
				nameValuePairs.add(new BasicNameValuePair("ci", "CLIENT_ID"));
				nameValuePairs.add(new BasicNameValuePair("cg",netRatingFeed));

				// Reading and clearing the flag here means each comment click is counted once;
				// later hits fall back to "poll/".
				if (isCommentPost) {
					isCommentPost = false;
					nameValuePairs.add(new BasicNameValuePair("si", "comment/" + title));
				} else {
					nameValuePairs.add(new BasicNameValuePair("si", "poll/" + title));
				}
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// Connectivity is checked again because it may have changed after the task was
				// queued.
				if(Utils.hasInternetConnection(context))
					httpClient.execute(httppost);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return title;
		}

		@Override
		protected void onPostExecute(String results) {
			//nothing to do
		}
	}
}
