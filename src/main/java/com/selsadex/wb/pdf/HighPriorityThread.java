package com.selsadex.wb.pdf;

public class HighPriorityThread extends BaseThread {
	public static HighPriorityThread instance = new HighPriorityThread();
	
	private HighPriorityThread(){ super(1); }
	
	public void addToDownloadQueue( DownloadFile downloadFile )
	{
		synchronized(queue){
        	queue.add( downloadFile );
        } 
	}
	
	public void triggerPriorityThread()
	{
		if (thread == null){
			createAndStartThread();
		}else if (!thread.isAlive()) {
			createAndStartThread();
		}
	}
	
	private void createAndStartThread()
	{
		thread = new Thread(this);
		running = false;
		thread.setPriority(10);
		thread.start();
	}
}
