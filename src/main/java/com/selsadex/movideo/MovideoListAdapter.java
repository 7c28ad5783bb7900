/*
 * ListView adapter that mixes video rows with in-feed ad rows. The constructor fills the shared ad
 * unit list if it is empty, resets the shared slot order to 0, 1, 2, and builds fData by copying
 * the videos and putting an AdmobLayout after every two of them, up to three ads. getItemViewType
 * tells the two kinds apart, getView builds an ad container or a video row for each, and taps on
 * video rows go to the OnMovideoClickedListener. The ad unit list and slot order are static, so
 * every instance shares them, and rotateArray shifts which unit each slot uses.
 */
package com.selsadex.movideo;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brightcove.player.model.Video;
import com.google.android.gms.ads.AdSize;
import com.selsadex.admob.AdmobLayout;
import com.selsadex.wanbaoandroid.R;
import com.squareup.picasso.Picasso;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class MovideoListAdapter extends BaseAdapter
{
	private static String TAG = "MovideoListAdapter";


	private LayoutInflater inflater;
	private List<Video> sData = new ArrayList<Video>();
	/**
	 * The rows actually shown: Video and AdmobLayout objects in display order; every position
	 * passed to this adapter indexes this list, not sData.
	 */
	private List<Object> fData;
	private Context ctx;
	private int lastPosition = -1;

	/**
	 * Ads inserted so far; insertAds stops adding once this reaches the slot count or the number
	 * of unit ids.
	 */
	int admobCount;
	static ArrayList<String> mobileInFeedList = new ArrayList<String>();
	private static int[] posAdmob = null;
	int inHeadLineAdCount = 0;
	AdmobLayout admobLayout;

	String prevDateHeader = "";
	AdmobLayout layout;
	OnMovideoClickedListener movideoListener;

	public MovideoListAdapter(Context ctx, List<Video> mData,
			OnMovideoClickedListener movideoListener)
	{
		this.ctx = ctx;
		this.sData = mData;
		this.admobCount = 0;
		this.movideoListener = movideoListener;
		this.fData = new ArrayList<Object>();

		// Order matters: insertAds reads both the unit list and the slot order, so those must be
		// filled first.
		refreshAdList();
		initAdmobPosition();
		insertAds();

		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// for Admob in InHeadline
	public static void refreshAdList()
	{

		if (mobileInFeedList != null)
		{
			// Filled only when empty, so repeated calls from new adapters do not add the ids
			// again.
			if (mobileInFeedList.size() == 0)
			{

				mobileInFeedList.add("YOUR_AD_UNIT_ID_1");
				mobileInFeedList.add("YOUR_AD_UNIT_ID_2");
				mobileInFeedList.add("YOUR_AD_UNIT_ID_3");

			}

		}

	}

	private void initAdmobPosition()
	{
		this.inHeadLineAdCount = 3;
		// Resets the shared order to 0, 1, 2, undoing any earlier rotateArray for every instance.
		posAdmob = new int[this.inHeadLineAdCount];
		for (int i = 0; i < posAdmob.length; i++)
		{
			posAdmob[i] = i;

		}
	}

	public void insertAds()
	{
		int count = 0;

		// Rows are appended to fData without clearing it, and admobCount is not reset, so a second
		// call repeats every video and adds no new ads once three are in.
		if (this.sData != null)
		{
			try
			{
				for (int i = 0; i < posAdmob.length; i++)
				{
					Log.d(TAG, "INSERT():" + posAdmob[i]);
				}

				for (final Object obj : sData)
				{

					// Insert an ad after every 2 items
					if (count != 0 && (count % 2 == 0))
					{
						if ((this.admobCount < posAdmob.length)
								&& (this.admobCount < mobileInFeedList.size()))
						{
							// The slot order picks which unit id this ad uses; before any rotation
							// the first ad gets the first id.
							String adID = mobileInFeedList.get(posAdmob[this.admobCount]);
							Log.d(TAG, "*** AdID=" + adID + ",Index=" + posAdmob[this.admobCount]);

							AdmobLayout ad = new AdmobLayout(ctx, new AdSize(320, 90), adID,
									posAdmob[this.admobCount]);

							this.fData.add(ad);
							this.admobCount++;
						}
					}
					this.fData.add(obj);
					count++;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

		}
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();

	}

	public static void rotateArray()
	{
		Log.d(TAG, "### rotate Array ###");
		// The copy is read while posAdmob is overwritten, so each slot takes its neighbour's old
		// value: 0, 1, 2 becomes 1, 2, 0.
		int[] temp = posAdmob.clone();

		for (int i = 0; i < temp.length; i++)
		{
			posAdmob[i] = temp[(i + 1) % temp.length];
			Log.d(TAG, "*** posAdmob[" + i + "]=" + temp[(i + 1) % temp.length]);
		}

	}

	@Override
	public int getCount()
	{
		return (fData != null && fData.size() != 0) ? fData.size() : 0;
	}

	@Override
	public Video getItem(int position)
	{
		// Valid only for video positions; at an ad position fData holds an AdmobLayout and this
		// cast throws.
		Video video = (Video) fData.get(position);
		return video;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public int getViewTypeCount()
	{
		// Count of admob + independent single Item
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Ads are type 0 and videos type 1, both below the two types declared above, so ListView
		// recycles each kind only into its own kind.
		return fData.get(position) instanceof AdmobLayout ? 0 : 1;
	}

	/**
	 * Only sData is swapped; the rows on screen come from fData, which changes only through
	 * clearFullList and insertAds.
	 */
	public void update(List<Video> articles)
	{
		this.sData = articles;
		notifyDataSetInvalidated();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		int type = getItemViewType(position);

		ViewHolder holder;
		// A video row is inflated first even for an ad position; the ad branch below then replaces
		// it.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.movideo_row, parent, false);
			holder = new ViewHolder();
			holder.imageThumbnail = (ImageView) convertView.findViewById(R.id.imageThumbnail);
			holder.text_video_count = (TextView) convertView.findViewById(R.id.text_video_count);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.videoButton = (ImageView) convertView.findViewById(R.id.image_video);
			convertView.setTag(holder);

		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		convertView.setClickable(true);
		convertView.setFocusable(true);

		if (type == 0)
		{
			// (Object) AdLayout
			convertView = inflater.inflate(R.layout.layout_list_ad, null, true);
			layout = (AdmobLayout) this.fData.get(position);

			holder = new ViewHolder();
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_square_ad);
			holder.layout.removeAllViews();

			// The AdmobLayout object lives in fData and can have only one parent, so the container
			// that held it before is emptied before it moves here.
			LinearLayout view = (LinearLayout) layout.getParent();

		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		            ViewGroup.LayoutParams.MATCH_PARENT ,
		            ViewGroup.LayoutParams.MATCH_PARENT);
		         
		    params.gravity=Gravity.CENTER;
		    
			if (view == null)
			{
				holder.layout.addView(layout , params );
			}
			else
			{
				view.removeAllViews();
				holder.layout.addView(layout,params );
			}

			// The container was emptied before the ad was added, so its first child is this ad,
			// which then loads the unit id it carries.
			this.admobLayout = (AdmobLayout) holder.layout.getChildAt(0);
			this.admobLayout.addAdmob(layout.getUnitId());

		}
		else
		{
			// Item
			final Video video = (Video) this.fData.get(position);

			try
			{
				URI imageUri = (URI) video.getProperties().get("stillImageUri");

				String title = video.getStringProperty("name");
				if (!TextUtils.isEmpty(title))
				{
					// Line breaks become two spaces here, unlike the single space used by
					// MovideoFragment.
					title = title.replaceAll("<br />", "  ").replaceAll("<br>", "  ").replaceAll("<br/>",
							"  ");
					holder.title.setText(title);
				}
				holder.text_video_count.setText("1");

				if (imageUri != null && !imageUri.equals(""))
				{
							 Picasso.with(ctx).load(Uri.parse(imageUri.toString())).placeholder(R.drawable.article_tn).into(holder.imageThumbnail);
				}
				else
				{
					Picasso.with(ctx).load(R.drawable.article_tn).into(holder.imageThumbnail);

				}

				// The listener is set on every bind so a recycled row reports its current video;
				// the position counts ad rows too, so in the five-video example v2 reports 3.
				convertView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						movideoListener.movideoClicked(video, position);
					}
				});

			}
			catch (Exception ex)
			{
				// Errors while binding are printed and the row is still returned, possibly half
				// filled.
				ex.printStackTrace();
			}
		}

		return convertView;
	}

	public void clearFullList()
	{
		// Only the row list is emptied; admobCount keeps its value, so a later insertAds adds ads
		// only if fewer than three were placed.
		this.fData.clear();
	}

	static class ViewHolder
	{
		public LinearLayout layout;
		public ImageView imageThumbnail;
		public TextView title;
		public TextView text_video_count;
		public ImageView videoButton;

	}
}
