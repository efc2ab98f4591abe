/*
 * A pool worker that starts itself on construction and loops taking Runnables from a shared
 * FIFOQueue, running each one and keeping idle time, working time and a job count. FIFOQueue.fetch
 * sets the wait flag that ThreadPool reads to find idle workers. The loop ends when setStopped has
 * been called or when fetch returns null for a closed, empty queue.
 */
package org.zenvero.commons.threadpool;

public final class WorkerThread extends Thread {

    private static int count = 0;

    private int workerId;
    private int used;

    private boolean stopFlag = false;

    private FIFOQueue queue;

    private long timeWorked;
    private long timeIdle;

    private boolean waitStatus;

    public static final boolean WAIT = true;
    public static final boolean AN_WAIT = false;

    public void setWaitStatus() {
        waitStatus = true;
    }

    public void unsetWaitStatus() {
        waitStatus = false;
    }

    public boolean getWaitStatus() {
        return waitStatus;
    }

    public WorkerThread(FIFOQueue queue) {
        // Ids come from a class-wide counter, so they number workers from 0 in creation order
        // across all pools.
        workerId = count++;
        this.queue = queue;
        start();
    }

    public void run() {
        // loop until stopped, waiting for work to do
        while (!stopFlag) {
            long start = System.currentTimeMillis();
            Runnable r = (Runnable) queue.fetch(this);
            long stop = System.currentTimeMillis();
            timeIdle += stop - start;
            // The queue is closed and empty.
            if (r == null) {
                break;
            }
            try {
                r.run(); // Run the Runnable class
            } catch (RuntimeException e) {
                // Reported as an uncaught exception would be; the worker goes on with the next one.
                getUncaughtExceptionHandler().uncaughtException(this, e);
            }
            timeWorked += System.currentTimeMillis() - stop;
            used++;
        }
    }

    public void setStopped() {
        stopFlag = true;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("Thread # ");
        sb.append(workerId);
        sb.append(" \nUsage :\t");
        sb.append(" Time Idle   : " + timeIdle + " ms");
        sb.append(" Time Worked : " + timeWorked + " ms");
        sb.append(" No of jobs  : " + used);
        return sb.toString();
    }

    public synchronized long getTimeIdle() {
        return timeIdle;
    }

    public synchronized long getTimeWorked() {
        return timeWorked;
    }

    public synchronized int getJobsDone() {
        return used;
    }

}
