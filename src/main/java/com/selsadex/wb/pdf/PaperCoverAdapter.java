/*
 * Supplies grid cells that each show a paper cover image and its publication date. addPaper builds
 * a PaperCover from a JSON entry, creates its cover folder on external storage if it is missing,
 * and appends it to the list. getView binds the cover at a position: it shows the stored image
 * when present, otherwise a placeholder while the file is queued for download. Downloads go
 * through the BackgroundDownloadQueue passed in at construction.
 */
package com.selsadex.wb.pdf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsadex.wanbaoandroid.R;
import com.selsadex.wb.pdf.util.ImageUtility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom Adapter for GridView for displaying paper covers
 */
public class PaperCoverAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The order of addition is the grid order; empty() clears the list.
     */
    private ArrayList<PaperCover> paperCoverList;
    private BackgroundDownloadQueue backgroundDownloadQueue;
    private ImageUtility imageUtility;

    /**
     * Constructor
     * @param c
     */
    public PaperCoverAdapter(Context c, String folderTag,BackgroundDownloadQueue backgroundDownloadQueue) {
        mContext = c;
        paperCoverList = new ArrayList<PaperCover>();
        imageUtility = new ImageUtility();
        this.backgroundDownloadQueue = backgroundDownloadQueue;
    }

    /**
     * Function to set the list with papers, creates the paperCover Object and add it to the list
     * @param paperJSONObj
     */
    public void addPaper(JSONObject paperJSONObj) {
        // A missing key or a JSON error leaves pub_date or cover null, and that null is passed on
        // to PaperCover as is.
        String pub_date = null;
        if (paperJSONObj.has("pub_date")) {
            try {
                pub_date = paperJSONObj.getString("pub_date");
            }catch(JSONException e) {}
        }
        String cover = null;
        if (paperJSONObj.has("cover")) {
            try {
                cover = paperJSONObj.getString("cover");
            }catch(JSONException e) {}

        }

        PaperCover paperCover = new PaperCover(pub_date,cover);
        // checkIfExistOnSdCard tests the cover folder derived from pub_date, so the folder is
        // created once per date and then reused.
        if (!paperCover.checkIfExistOnSdCard()) {
            paperCover.createCoverFolder(pub_date);
        }
        paperCoverList.add(paperCover);
    }

    @Override
    public int getCount() {
        return paperCoverList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewCell;
        // A recycled cell is reused as is. Its image and date are overwritten below, so no content
        // from an earlier position remains.
        if (convertView == null) {  // if it's not recycled, initialize some attributes
            viewCell = layoutInflater.inflate(R.layout.paper_cover, null);
        } else {
            viewCell = convertView;
        }
        PaperCover paperCover = paperCoverList.get(position);

        ImageView coverImage = (ImageView) viewCell.findViewById(R.id.coverImage);
        // A new DownloadFile is built on every bind. It pairs the cover URL with its target
        // folder, file name, this cell's ImageView and the date.
        DownloadFile downloadFile = new DownloadFile( paperCover.getCover(),  paperCover.getPathOnSdCard(),  paperCover.getFileName(),coverImage,paperCover.getPub_date());//cover url, folder path, filename, imageview, pub date
        imageOperations(downloadFile,coverImage);
        TextView pubDateText = (TextView) viewCell.findViewById(R.id.paperDate);
        pubDateText.setText(paperCover.getPub_date());

        return viewCell;
    }

    public void empty() {
        paperCoverList.clear();
    }

    private void imageOperations(DownloadFile downloadFile, ImageView imageView) {
        if (downloadFile.checkIfExistOnSdCard()) {
            //display the image already on the sdcard
            imageUtility.showImage(mContext,imageView, downloadFile.getPathOnSdCard(),false,downloadFile.getFileType());
            // The progress bar is found as a sibling under the ImageView's parent, and it is
            // hidden once the image is shown from storage.
            ProgressBar progressBar = (ProgressBar)((View)imageView.getParent()).findViewById(R.id.progressBar);
			if (progressBar!=null){
				progressBar.setVisibility(View.GONE);
			}	
        }else {
            if ( imageView != null ) {
                // The placeholder keeps a recycled cell from showing the previous cover while this
                // one is queued.
                imageView.setImageResource(com.devsmart.android.R.drawable.icon);
            }
            downloadFile.setImageView(imageView);
            // add object to background download queue to be downloaded
            backgroundDownloadQueue.addToPriorityQueue(downloadFile,mContext);
            // trigger background download
            backgroundDownloadQueue.triggerPriorityThread(mContext);
        }
    }

}
