/*
 * Prunes a log directory: files whose names parse with the date format are sorted oldest to newest
 * by that date, and rolloverFiles keeps the newest while both file count and combined size stay
 * within their limits, deleting the rest; a null limit is skipped.
 */
package com.gardaria.android.libutility.logging;

import java.io.File;
import java.io.FileFilter;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Comparator;

public class RolloverManager {
    private DateFormat _fileNameFormat;
    private File _logPath;
    private Integer _maxFiles;
    private Long _maxSizeBytes;

    public RolloverManager(File logPath, DateFormat fileNameFormat, Integer maxFiles, Long maxSizeBytes) {
        _maxFiles = maxFiles;
        _maxSizeBytes = maxSizeBytes;

        _logPath = logPath;
        _fileNameFormat = fileNameFormat;
    }

    public void rolloverFiles() {
        File[] files = getFiles(_logPath, _fileNameFormat);

        int fileCounter = 0;
        long combinedSizeOfFiles = 0;

        // Walk from newest to oldest and delete once a limit is exceeded
        for (int index = files.length - 1; index >= 0; --index) {
            ++fileCounter;
            combinedSizeOfFiles += files[index].length();

            // Both totals only grow, so once a limit is passed every older file goes too: with a
            // 100-byte cap and newest sizes 40, 50, 30, the sum hits 120 at the third, which is
            // deleted.
            if (_maxFiles == null || fileCounter <= _maxFiles) {
                if (_maxSizeBytes == null || combinedSizeOfFiles <= _maxSizeBytes)
                    continue;
            }

            files[index].delete();
        }
    }

    private File[] getFiles(File path, final DateFormat fileNameFormat) {
        File[] files = path.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                try {
                    // DateFormat.parse may stop before the end of the name, so text after the date
                    // is still accepted.
                    fileNameFormat.parse(file.getName());
                    return true;
                }
                catch (ParseException ex) {
                    return false;
                }
            }
        });

        // listFiles gives null when the path is not a directory or cannot be read.
        if (files == null)
            return new File[0];

        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                try {
                    return fileNameFormat.parse(file1.getName()).compareTo(fileNameFormat.parse(file2.getName()));
                }
                catch (Exception ex) {
                    return 0;
                }
            }
        });

        return files;
    }
}
