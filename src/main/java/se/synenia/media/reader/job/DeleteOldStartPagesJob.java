package se.synenia.media.reader.job;

import android.os.AsyncTask;

import java.io.File;

import se.synenia.media.reader.utils.StorageUtils;

/**
 * Deletes the stored media of every start page but the current one (start page media are kept
 * in a folder named by the start page's checksum).
 */
public class DeleteOldStartPagesJob extends AsyncTask<Void, Void, Void> {

	private final String mCurrentChecksum;

	public DeleteOldStartPagesJob(String currentChecksum) {
		mCurrentChecksum = currentChecksum;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		File[] startPageDirs = new File(StorageUtils.getStartPagesDataRootDir()).listFiles();
		if (startPageDirs == null) {
			return null;
		}
		for (File dir : startPageDirs) {
			if (!dir.getName().equals(mCurrentChecksum)) {
				StorageUtils.deleteFile(dir);
			}
		}
		return null;
	}
}
