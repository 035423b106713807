/*
 * Base for a task that works on tiles firstTileIndex through lastTileIndex of one page of a
 * TileGrid, with subclasses supplying doRun. run marks the job completed afterwards even if doRun
 * throws, and cancel marks it the same way. Either way, the onCompleted callback fires once, from
 * whichever happens first.
 */
package se.synenia.media.reader.replica.renderer;

import se.synenia.media.reader.thread.Task;

public abstract class TileJob implements Task {
    final int pageNr;
    public final int firstTileIndex;
    final int lastTileIndex;
    final protected TileGrid tileGrid;
    boolean completed = false;

    Runnable onCompleted = null;

    public TileJob (int pageNr, int firstTileIndex, int lastTileIndex, TileGrid tileGrid) {
        this.pageNr = pageNr;
        this.firstTileIndex = firstTileIndex;
        this.lastTileIndex = lastTileIndex;
        this.tileGrid = tileGrid;
    }

    public synchronized void cancel () {
        setCompleted();
    }

    public boolean completedSuccessfully () {
        // Also true after cancel, since both paths set the same flag.
        return completed;
    }

    public boolean equals (Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TileJob tileJob = (TileJob) o;
        // A job whose firstTileIndex is -1 equals nothing but itself.
        return firstTileIndex != -1 && tileJob.firstTileIndex != -1 &&
                firstTileIndex == tileJob.firstTileIndex &&
                lastTileIndex == tileJob.lastTileIndex &&
                pageNr == tileJob.pageNr;
    }

    /**
     * @return the page this job is concerning.
     */
    public int getPageNr () {
        return pageNr;
    }

    @Override
    public void run () {
        try {
            doRun();
        } finally {
            setCompleted();
        }
    }

    public abstract void doRun ();

    public synchronized void setCompleted () {
        if (!completed) {
            completed = true;
            // The callback runs while this job's lock is held, and a callback set after completion
            // never runs.
            if (onCompleted != null) {
                onCompleted.run();
            }
        }
    }

    public synchronized void setOnCompleted (Runnable r) {
        this.onCompleted = r;
    }

    @Override
    public String toString () {
        if (firstTileIndex == lastTileIndex) {
            return "Pg " + pageNr + ", tile " + firstTileIndex + ", completed: " + (completed ? "true" : "false");
        } else {
            return "Pg " + pageNr + ", tiles [" + firstTileIndex + " - " + lastTileIndex + "], completed: " + (completed ? "true" : "false");
        }
    }

    @Override
    public void stop () {
    }
}
