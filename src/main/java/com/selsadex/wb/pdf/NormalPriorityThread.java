package com.selsadex.wb.pdf;

/**
 * A single shared download thread at normal priority; queue, thread and running come from
 * BaseThread.
 */
public class NormalPriorityThread extends BaseThread {
	public static NormalPriorityThread instance = new NormalPriorityThread();

	private NormalPriorityThread() {
		super(0);
	}
	
	public void addToDownloadQueue(DownloadFile downloadFile){
		synchronized (queue) {
			queue.add(downloadFile);
		}
	}

	/**
	 * Starts the download thread if it was never started or is no longer alive
	 */
	public void triggerNormalThread() {
		// A Thread can only be started once, so a finished one is replaced rather than restarted.
		synchronized (queue) {
			if (thread == null) {
				// first time
				createAndStartThread();
			} else if (!thread.isAlive() || !running) {
				// previous thread has finished, or found the queue empty and is finishing
				createAndStartThread();
			}
		}
	}

	private void createAndStartThread() {
		thread = new Thread(this);
		running = true;
		thread.setPriority(Thread.NORM_PRIORITY); //normal priority
		thread.start();
	}
}
