/*
 * Builds one fragment per cover, passing only its position and the date in the arguments; the
 * fragment then reads its cover from the shared static list. A cover already on disk is shown at
 * once, and a missing one is put on the shared priority queue for download.
 */
package com.selsadex.wb.pdf.covers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.pdf.DownloadFile;
import com.selsadex.wb.pdf.controller.ViewPagerWithTapGestreDetection;
import com.selsadex.wb.pdf.util.ImageUtility;

/**
 * One page per entry of CoverPagesForCurrentSelectedPaper.coverPages, showing the section's
 * preview with the paper date. Taps are detected by the pager itself.
 */
public class SectionCoversAdapter extends FragmentStatePagerAdapter {
	private String dateOfInterest;

	public SectionCoversAdapter(FragmentManager fm, ViewPagerWithTapGestreDetection viewPager, String dateOfInterest) {
		super(fm);
		this.dateOfInterest = dateOfInterest;
	}

	/**
	 * Takes the date as it is to be displayed on the pages.
	 */
	public void setDateOfInterest(String dateOfInterest) {
		this.dateOfInterest = dateOfInterest;
	}

	@Override
	public Fragment getItem(int position) {
		// Position and date travel in the arguments Bundle, so a fragment the pager restores after
		// recreation still knows which cover and date to show.
		SectionCoverFragment fragment = new SectionCoverFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		// The date is read when the page is built, so a new date shows on existing pages only
		// after notifyDataSetChanged rebuilds them.
		args.putString("date", dateOfInterest);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return CoverPagesForCurrentSelectedPaper.coverPages.size();
	}

	/**
	 * The adapter is reused for other dates, so every page is rebuilt on a data change.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public static class SectionCoverFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.phone_paper_cover, container, false);
			ImageView coverImage = (ImageView) rootView.findViewById(R.id.coverImage);
			TextView paperDate = (TextView) rootView.findViewById(R.id.paperDate);
			paperDate.setText(getArguments().getString("date"));

			// The position must still be within coverPages when the view is created; if the list
			// has shrunk since, get throws.
			DownloadFile downloadFile = CoverPagesForCurrentSelectedPaper.coverPages.get(getArguments().getInt("position"));
			// The shared entry is marked as a preview before it is checked, shown or queued.
			downloadFile.setFileType(DownloadFile.FILE_TYPE.PREVIEW);

			if (downloadFile.checkIfExistOnSdCard()) {
				new ImageUtility(getActivity()).showLargeImage(getActivity(), coverImage,
						downloadFile.getPathOnSdCard(), false, downloadFile.getFileType(), true);
				((ProgressBar) rootView.findViewById(R.id.progressBar)).setVisibility(View.GONE);
			} else {
				// downloadSuccess of the queue's delegate shows the image in this view and hides
				// the progressBar beside it.
				downloadFile.setImageView(coverImage);
				// Added before the priority thread is triggered, so the entry is already in the
				// queue when the thread is asked to run.
				CoverPagesForCurrentSelectedPaper.backgroundDownloadQueue.addToPriorityQueue(downloadFile, getActivity());
				CoverPagesForCurrentSelectedPaper.backgroundDownloadQueue.triggerPriorityThread(getActivity());
			}
			return rootView;
		}
	}
}
