/*
 * Keeps tasks in a FIFO list, and every operation locks the queue object so the manager's size
 * checks, polls and removals each see a consistent list. poll returns null when the queue is
 * empty, and remove ignores tasks that are not present.
 */
package com.obverix.musdk.downloader;

import java.util.LinkedList;

public class DownloadTaskQueue {

	public final LinkedList<DownloadTask> queue;

	public DownloadTaskQueue() {
		queue = new LinkedList<DownloadTask>();
	}

	public void enqueue(DownloadTask task) {
		synchronized (this) {
			queue.addLast(task);
		}
	}

	public DownloadTask poll() {
		DownloadTask task = null;
		synchronized (this) {
			if (queue.size() > 0) {
				task = queue.removeFirst();
			}
		}

		return task;
	}

	public void remove(DownloadTask task) {
		synchronized (this) {
			queue.remove(task);
		}
	}

	public void reset() {
		synchronized (this) {
			queue.clear();
		}
	}

	public int size() {
		synchronized (this) {
			return queue.size();
		}
	}
}
