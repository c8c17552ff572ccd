package com.gardaria.android.libutility.logging;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a set of files into one archive. Each entry is named only by the file's name, with no
 * directory.
 */
public class Archiver {
	private static final String TAG = "Archiver";

	private static final int BUFFER_SIZE = 100 * 1024;// 100k

	/**
	 * The file to which the source file(s) have been / will be archived
	 */
	private File _destinationArchive;

	/**
	 * List of files to archive. Key is the file's path
	 */
	private HashMap<String, File> _sourceFiles;

	/**
	 * Archiver constructor
	 * @param destinationArchive Absolute path to the file where the archived source files are stored to
	 */
	public Archiver(String destinationArchive) {
		this(new File(destinationArchive));
	}

	/**
	 * Archiver constructor
	 * @param destinationArchive The file to where the archived source files are stored to
	 */
	public Archiver(File destinationArchive) {
		_destinationArchive = destinationArchive;
		_sourceFiles = new HashMap<>();
	}

	public void addFile(String filepath) {
		addFile(new File(filepath));
	}

	public void addFile(File file) {
		// Files are keyed by getPath(), so adding the same path twice keeps one entry. A relative
		// path and an absolute path to the same file both stay.
		if (!_sourceFiles.containsKey(file.getPath())) {
			_sourceFiles.put(file.getPath(), file);
		}
	}

	public void removeFile(String filepath) {
		if (_sourceFiles.containsKey(filepath)) {
			_sourceFiles.remove(filepath);
		}
	}

	public void removeFile(File sourceFile) {
		removeFile(sourceFile.getPath());
	}

	/**
	 * Calls {@link #archive(boolean)} using default values (i.e. {@code deleteSourceFiles} = {@code true}) for
	 * parameters
	 * @see #archive(boolean)
	 * @return {@code true} if the archive process completed successfully (i.e. without exception), {@code false}
	 * otherwise
	 */
	public boolean archive(){
		return archive(true);
	}

	/**
	 * Archive source files to destination archive file. This method will attempt to gracefully handle failed
	 * archiving attempts. That is, if the archive fails for any reason, the destination archive file will be deleted,
	 * however the source files are removed ONLY if this method returns with no errors
	 * @param deleteSourceFiles Flag to indicate whether the source file(s), that have been archived to the specified
	 * {@code _destinationArchive}, should be deleted or not
	 * @return {@code true} if the archive process completed successfully (i.e. without exception), {@code false}
	 * otherwise
	 */
	public boolean archive(boolean deleteSourceFiles) {
		boolean didComplete = true;
		FileOutputStream fileOutputStream = null;
		ZipOutputStream dest = null;

		// Open new FileOutputStream to the archive file
		try {
			// An existing archive at this path is overwritten.
			fileOutputStream = new FileOutputStream(_destinationArchive);
			dest = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));

			// Copy buffer
			byte data[] = new byte[BUFFER_SIZE];

			// Write source files to archive
			for (File current : _sourceFiles.values()) {
				// A file that no longer exists is skipped with no entry and no error.
				if (current.exists()) {
					BufferedInputStream origin = new BufferedInputStream(new FileInputStream(current), BUFFER_SIZE);
					try {
						// Two sources with the same name in different directories give a duplicate
						// entry name. ZipOutputStream then throws, and the whole archive is deleted.
						ZipEntry entry = new ZipEntry(current.getName());
						dest.putNextEntry(entry);

						int count;
						while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
							dest.write(data, 0, count);
						}
					} finally {
						origin.close();
					}
				}
			}

			// Clean up
			dest.close();
		} catch (Exception ex) {
			didComplete = false;
			ex.printStackTrace();

			// Release the archive's streams before deleting it
			if (dest != null) {
				try {
					dest.close();
				} catch (IOException ignored) {
				}
			}
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException ignored) {
				}
			}

			// Destination archive file was partially created before exception thrown so clean this up
			if (_destinationArchive.exists()) {
				_destinationArchive.delete();
			}
		}

		// Sources are deleted only when the zip was closed without an exception.
		if (didComplete && deleteSourceFiles) {
			// Delete the source files now that they are archived
			for (File fileToDelete : _sourceFiles.values()) {
				if (fileToDelete.exists() && !fileToDelete.delete()) {
					android.util.Log.w(TAG, String.format("Failed cleaning up file '%1$s': ", fileToDelete));
				}
			}
		}

		return didComplete;
	}
}
