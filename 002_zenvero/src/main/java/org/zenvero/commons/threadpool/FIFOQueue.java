package org.zenvero.commons.threadpool;

import java.util.Vector;

/**
 * Unbounded-by-type vector used as a FIFO work queue; workers block in fetch until something is
 * added or the queue is closed.
 */
public class FIFOQueue {

    private Vector requestVector;
    private boolean closed = false;

    public static final int DEFAULT_BUFFER_SIZE = 100;
    private int bufferSize = DEFAULT_BUFFER_SIZE;

    public FIFOQueue() {
        this(DEFAULT_BUFFER_SIZE);
    }

    public FIFOQueue(int bufferSize) {
        this.bufferSize = bufferSize;
        requestVector = new Vector(bufferSize);
    }

    public synchronized int getBufferSize() {
        return bufferSize;
    }

    public synchronized void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public synchronized boolean requestEmpty() {
        return requestVector.isEmpty();
    }

    protected void add(Object r) throws ClosedException, ThreadBufferException {
        if (closed) {
            throw new ClosedException("Queue closed .... ");
        }

        // Uses ">" so one element more than bufferSize is accepted, e.g. 101 with the default of
        // 100.
        if (requestVector.size() > bufferSize) {
            throw new ThreadBufferException("buffer size[" + requestVector.size() + "] buffer full");
        }

        synchronized (requestVector) {
            requestVector.addElement(r);
            requestVector.notifyAll();
        }
    }

    /**
     * Returns null once the queue is closed and empty.
     */
    protected Object fetch(WorkerThread thread) {
        Object tmp;
        synchronized (requestVector) {
            // Loops because notifyAll wakes every waiting worker and another may take the element
            // first.
            while (requestVector.size() == 0) {
                try {
                    // The wait flag lets ThreadPool.close(int) see which workers are idle; a worker
                    // that leaves a closed queue keeps it.
                    thread.setWaitStatus();
                    if (closed) {
                        return null;
                    }
                    requestVector.wait();
                    thread.unsetWaitStatus();
                } catch (InterruptedException ie) {
                    // ignore it
                }
            }
            tmp = requestVector.elementAt(0);
            requestVector.removeElementAt(0);
        }
        return tmp;
    }

    void close() {
        // Wakes the idle workers so they see the closed queue.
        synchronized (requestVector) {
            closed = true;
            requestVector.notifyAll();
        }
    }

}
