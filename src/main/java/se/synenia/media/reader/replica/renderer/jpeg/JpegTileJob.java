package se.synenia.media.reader.replica.renderer.jpeg;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.replica.renderer.TileGrid;
import se.synenia.media.reader.replica.renderer.TileJob;

/**
 * Reads a JPEG page's tile rows, top to bottom, each row handed to its tiles as soon as it's read.
 * A cancelled job reads no more rows.
 */
class JpegTileJob extends TileJob {
    private final List<Runnable> rowJobs;

    JpegTileJob (int pageNr, TileGrid tileGrid, List<Runnable> rowJobs) {
        super(pageNr, 0, tileGrid.tiles.size() - 1, tileGrid);
        this.rowJobs = new ArrayList<>(rowJobs);
    }

    @Override
    public void doRun () {
        for (Runnable rowJob : rowJobs) {
            if (completedSuccessfully()) {
                return;
            }
            rowJob.run();
        }
    }
}
