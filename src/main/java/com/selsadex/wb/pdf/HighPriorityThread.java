/*
 * One shared worker that downloads the DownloadFile items held in the inherited queue.
 * addToDownloadQueue only enqueues; triggerPriorityThread starts a new thread at maximum priority
 * when there is none, the old one has died, or running is false.
 */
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
		// Checking and starting under the queue lock keeps two concurrent triggers from both
		// starting a thread.
		synchronized(queue){
			if (thread == null){
				createAndStartThread();
			}else if (!thread.isAlive() || !running) {
				createAndStartThread();
			}
		}
	}
	
	private void createAndStartThread()
	{
		thread = new Thread(this);
		running = true;
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}
}
