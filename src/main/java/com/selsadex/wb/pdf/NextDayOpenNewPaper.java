package com.selsadex.wb.pdf;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import com.selsadex.wb.activities.HomeScreenActivity;
import com.selsadex.wb.activities.PaperSectionListingActivity;
import com.selsadex.wb.activities.PaperSlidePagerActivity;
import com.selsadex.wb.activities.PaperViewActivity;
import com.selsadex.wb.activities.PapersViewActivity;
import com.selsadex.wb.activities.PhoneViewActivity;
import com.selsadex.wb.pdf.util.ScreenUtility;

import java.util.Calendar;

// Tracks open paper activities and closes them once the day they were created has passed
public class NextDayOpenNewPaper {
	/**
	 * The single shared instance; the private constructor stops other copies, so every activity
	 * registers with and is checked against the same state.
	 */
	public static NextDayOpenNewPaper instance = new NextDayOpenNewPaper();	
	/**
	 * A timestamp of 0 means nothing of that kind is registered, and every check below skips on 0.
	 */
	private long timeStampPaperViewActivityCreated = 0;
	private PaperViewActivity paperViewActivity;
    private PapersViewActivity papersViewActivity = null;

    private long timeStampPaperSlidePagerActivityCreated = 0;
    private PaperSlidePagerActivity paperSlidePagerActivity = null;
    
    private long timeStampPaperSectionListingActivityCreated = 0;
    private PaperSectionListingActivity paperSectionListingActivity = null;
    
    private long timeStampPapersViewActivityCreated = 0; 
    private HomeScreenActivity wbBaseActivity; 
    
    private long timeStampPhoneViewActivityCreated;
    private PhoneViewActivity phoneViewActivity;
    
	
	private NextDayOpenNewPaper(){
		papersViewActivity = null;
		setwbBaseActivity(null);
	}
	
    /**
     *Function to finish paper activities which were created on a previous day
     */
	public void checkIfNewDayCloseExistingPaper(){
		//close open paperviewactivity if it is previous day and open a new content
		if (timeStampPaperViewActivityCreated!= 0 && !DateUtils.isToday(timeStampPaperViewActivityCreated) && paperViewActivity !=null){
			// DateUtils.isToday compares with the device's current local date, so an activity
			// created at 23:59 counts as old by 00:01.
			Log.d("NEXTDAY", "finish paperViewActivity");
			paperViewActivity.finish();
			// Dropping the reference and zeroing the timestamp means a second call on the same day
			// does nothing here until a new activity registers.
			paperViewActivity = null;
			timeStampPaperViewActivityCreated = 0;
		}
		
		//close open paperSlidePagerActivity if it is previous day and open a new content
		if (timeStampPaperSlidePagerActivityCreated!= 0 &&  !DateUtils.isToday(timeStampPaperSlidePagerActivityCreated) && paperSlidePagerActivity !=null){
			Log.d("NEXTDAY", "finish paperSlidePagerActivity");
			paperSlidePagerActivity.finish();
			paperSlidePagerActivity = null;
			timeStampPaperSlidePagerActivityCreated = 0;
		}
		
		//close phoneviewactivity if it is previous day
		if ((0!= timeStampPhoneViewActivityCreated) && (!DateUtils.isToday(timeStampPhoneViewActivityCreated)) && phoneViewActivity !=null){
			Log.d("NEXTDAY", "finish phoneViewActivity");
			phoneViewActivity.finish();
			timeStampPhoneViewActivityCreated = 0;
			phoneViewActivity = null;
		}
		
	}
	
	/**
     *Function to finish activites which might hold old content and to refresh the display the paper which 
     *might display old content
     */
    public void checkIfNewDayAndRefreshPdfDisplayForUser(Context context) {
        // Tablets and phones use different activities, so each branch checks only its own set.
        ScreenUtility su = new ScreenUtility(context);

        if ( su.isTablet() ) { // Tablet version
            //PapersViewActivity[tablet] : close,refresh paper tile display (and left section listing)
            //PaperSectionListingActivity[tablet] : only refresh the left paper section listing
            if (timeStampPaperSectionListingActivityCreated != 0 && !DateUtils.isToday(timeStampPaperSectionListingActivityCreated)) {
                // If no listing activity is held, its timestamp is kept, and this branch is
                // entered again on the next call.
                closePaperSectionListingActivity();

            }
            if (timeStampPapersViewActivityCreated != 0 && !DateUtils.isToday(timeStampPapersViewActivityCreated)) {
                // close papersViewActivity activity
                if (papersViewActivity != null ) {
                    Log.d("NEXTDAY", "finish papersViewActivity");
                    papersViewActivity.finish();
                    papersViewActivity = null;
                    timeStampPapersViewActivityCreated = 0;
                }
                // re-trigger downloading pdfs
                if (wbBaseActivity != null ) {
                    Log.d("NEXTDAY", "finish re trigger pdf tablet");
                    wbBaseActivity.triggerPdfDisplay();
                }
            }
        }else { // Phone version
            //PaperSectionListingActivity[phones]: close
            //PhoneViewActivity[phones] : close
        	if (timeStampPaperSectionListingActivityCreated != 0 && !DateUtils.isToday(timeStampPaperSectionListingActivityCreated)) {
                // On phones, closing the listing and closing the phone view can each re-trigger
                // the display, so one call may trigger it twice.
                closePaperSectionListingActivity();

                // re-trigger downloading pdfs
                if (wbBaseActivity != null ) {
                    Log.d("NEXTDAY", "finish re trigger pdf phone");
                    wbBaseActivity.triggerPdfDisplay();
                }
            }
        	
        	if ((0!= timeStampPhoneViewActivityCreated) && (!DateUtils.isToday(timeStampPhoneViewActivityCreated)) && phoneViewActivity !=null){
                // close phoneViewActivity activity
                Log.d("NEXTDAY", "finish phoneViewActivity");
                phoneViewActivity.finish();
                timeStampPhoneViewActivityCreated = 0;
                phoneViewActivity = null;
                
                // re-trigger downloading pdfs
                if (wbBaseActivity != null ) {
                    Log.d("NEXTDAY", "finish re trigger pdf phone");
                    wbBaseActivity.triggerPdfDisplay();
                }
            }        	
        }
    }

    /**
     * Shared by both branches; with no activity held, this does nothing and leaves the timestamp
     * as it was.
     */
    private void closePaperSectionListingActivity() {
		if (paperSectionListingActivity != null ) {
            Log.d("NEXTDAY", "finish paperSectionListingActivity");
            paperSectionListingActivity.finish();
            paperSectionListingActivity = null;
            timeStampPaperSectionListingActivityCreated = 0;
        }		
	}

	//set the paperViewActivity
	public void setPaperViewActivity(PaperViewActivity viewActivity) {
		// Registering again on the same day restarts the clock, so the activity counts as created
		// today.
		paperViewActivity = viewActivity;
		//set the timestamp accordingly
		Calendar date = Calendar.getInstance();
		// The current time in milliseconds since the epoch, the same value
		// System.currentTimeMillis() gives.
		timeStampPaperViewActivityCreated = date.getTime().getTime();	
	}
	
	public void setPaperSlidePagerActivity(PaperSlidePagerActivity viewActivity) {
		paperSlidePagerActivity = viewActivity;
		//set the timestamp accordingly
		Calendar date = Calendar.getInstance();
		timeStampPaperSlidePagerActivityCreated = date.getTime().getTime();	
	}
	
	public void setPaperSectionListingActivity(PaperSectionListingActivity viewActivity) {
		paperSectionListingActivity = viewActivity;
		//set the timestamp accordingly
		Calendar date = Calendar.getInstance();
		timeStampPaperSectionListingActivityCreated = date.getTime().getTime();	
	}
	
	public void setPapersViewActivity(PapersViewActivity viewActivity) {
		papersViewActivity = viewActivity;
		//set the timestamp accordingly
		Calendar date = Calendar.getInstance();
		timeStampPapersViewActivityCreated = date.getTime().getTime();	
	}
	/**
	 * The home activity has no timestamp. It is never finished here and is only used to re-trigger
	 * the PDF display.
	 */
	public void setwbBaseActivity(HomeScreenActivity wbBaseActivity) {
		this.wbBaseActivity = wbBaseActivity;		
	}
	
	public void setPhoneViewActivity(PhoneViewActivity viewActivity) {
		phoneViewActivity = viewActivity;
		//set the timestamp accordingly
		Calendar date = Calendar.getInstance();
		timeStampPhoneViewActivityCreated = date.getTime().getTime();	
	}
}
