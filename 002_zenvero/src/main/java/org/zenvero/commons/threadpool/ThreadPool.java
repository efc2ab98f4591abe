package org.zenvero.commons.threadpool;

/**
 * Fixed set of worker threads started in the constructor, all sharing one FIFOQueue.
 */
public class ThreadPool {

	public static final int DEFAULT_MAX_THREADS = 10;

    private int maxThreads;
    private WorkerThread[] threadPool;
    private FIFOQueue workQueue;

    public ThreadPool(int maxthreadcount) {

        maxThreads = maxthreadcount;
        // Workers start immediately in initThreads and begin blocking on the queue.
        threadPool = new WorkerThread[maxThreads];
        workQueue = new FIFOQueue();
        initThreads();
    }

    public ThreadPool(int maxthreadcount, int maxbuffersize) {

        maxThreads = maxthreadcount;
        threadPool = new WorkerThread[maxThreads];
        workQueue = new FIFOQueue(maxbuffersize);
        initThreads();
    }

    public ThreadPool() {
        this(DEFAULT_MAX_THREADS, FIFOQueue.DEFAULT_BUFFER_SIZE);
    }

    private void initThreads() {
        for (int i = 0; i < threadPool.length; i++) {
            threadPool[i] = new WorkerThread(workQueue);
        }
    }

    /**
    This method should add requests that implement Runnable() to the queue
    */
    public void addRequest(Runnable target) throws ClosedException, ThreadBufferException {
        // Work Queue Exceptions are passed to the calling process
        try {
            // Both exceptions are rethrown unchanged; the catches only make the pass-through
            // explicit.
            this.workQueue.add(target);
        } catch (ClosedException ce) {
            throw ce;
        } catch (ThreadBufferException tbe) {
            throw tbe;
        }
    }

    /**
    Stops the threads and disallows new Requests to get added to the work Queue.
    */
    public void close() {

        stopThreads();
        workQueue.close();

    }

    /**
    Don't allow new requests to be added to the work Queue.
    The program waits for the work queue to empty and then for the threads to wait.
    Instead of waiting indefinitely, the method will time out if the time exceeds
    "waittime" specified in milli seconds.

    @return  The number of threads found in wait status

    */
    public int close(int waitTime) {

        // Time is counted in whole one-second steps, so a waitTime of 2500 allows three sleeps.
        int sleepTime = 1000, waitCount = 0;
        int i;

        // Only the queue is closed here, so the workers still run the queued requests.
        workQueue.close();

        // wait for the work queue to empty or timeout
        for (i = 0; (sleepTime * i) < waitTime && !workQueue.requestEmpty(); i++) {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException ie) {
            }
        }

        // the work queue is now empty so wait for all threads to finish
        for (; (sleepTime * i) < waitTime; i++) {
            // waitCount ends at the index of the first busy worker, or threadPool.length if all
            // are waiting.
            for (waitCount = 0; waitCount < threadPool.length; waitCount++) {
                if (!threadPool[waitCount].getWaitStatus()) {
                    break;
                }
            }
            if (waitCount >= threadPool.length) {
                break; // done:all threads are waiting
            }
            // if we are here then not done waiting
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException ie) {
            }
        }

        stopThreads();

        // Returns the count of leading waiting workers before the first busy one, not the total
        // waiting.
        return waitCount; // not all threads may be done waiting
    }

    /**
    sets a flag in the threads so that they stop after finishing the current task
    */
    private void stopThreads() {
        for (int i = 0; i < threadPool.length; i++) {
            threadPool[i].setStopped();
        }
    }

    public void printStats() {
        System.out.println("Thread Usage ");
        for (int i = 0; i < threadPool.length; i++) {
            System.out.println(threadPool[i].toString());
        }
    }

}
