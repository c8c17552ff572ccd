/*
 * Writes log lines for one tag to a text file on disk and starts a new file when the date changes.
 * Each file begins with a header and ends with a footer. The constructor opens the first file
 * through newFile(). Every write then goes through the synchronized rawWriteInternal(), which
 * first calls checkDateTimeSplit(), so a change of date closes the current file with a footer and
 * opens the next one with a header. Closing hands the finished file to a background thread that
 * can zip it and roll older files over. Message formatting relies on a static token map that turns
 * %name% placeholders into String.format conversions.
 */
package com.gardaria.android.libutility.logging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.gardaria.android.libutility.io.DelayedBufferWriter;
import com.gardaria.android.libutility.io.FileUtils;
import com.gardaria.android.libutility.pkg.PackageUtilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class BufferedDiskLogger extends Logger {
	private static final String TAG = "BufferedDiskLogger";

	private static final String FORMAT_DEFAULT = "%timestamp% [%level%] %message%" + System.lineSeparator();
	/**
	 * Filled in the static block below, which runs at class initialization, before any instance
	 * initializer calls parseFormat().
	 */
	private static final HashMap<String, String> _formatterMap;

	private File _logFile;
	private BufferedWriter _logWriter;
	/**
	 * Holds the formatted file-name pattern of the open file. It is empty while no file is open or
	 * during close, and checkDateTimeSplit skips the check in those cases.
	 */
	private String _dateTimeSplit = "";
	private String _logMessageFormat = parseFormat(FORMAT_DEFAULT);
	private String _logDirectory;
	private boolean _inMemoryBuffering;
	private Integer _autoFlushInterval;
	/**
	 * Unboxed from the constructor's Long, so a null threshold throws NullPointerException. It
	 * also sets the BufferedWriter size when in-memory buffering is off.
	 */
	private long _maximumBufferSize;
	private boolean _archive = false;
	private boolean _autoRollover = false;
	private DateFormat _fileNameFormat;
	private Context _context;

	public BufferedDiskLogger(Context context, String tag, boolean inMemoryBuffering, Integer autoFlushIntervalMillis, Long autoFlushThresholdBytes) throws IOException {
		this(context, tag, inMemoryBuffering, autoFlushIntervalMillis, autoFlushThresholdBytes, Environment.getExternalStorageDirectory().getAbsolutePath() + "/Gardaria/Logs/", FORMAT_DEFAULT);
	}

	public BufferedDiskLogger(Context context, String tag, boolean inMemoryBuffering, Integer autoFlushIntervalMillis, Long autoFlushThresholdBytes, String logDirectory) throws IOException {
		this(context, tag, inMemoryBuffering, autoFlushIntervalMillis, autoFlushThresholdBytes, logDirectory, FORMAT_DEFAULT);
	}

	public BufferedDiskLogger(Context context, String tag, boolean inMemoryBuffering, Integer autoFlushIntervalMillis, Long autoFlushThresholdBytes, String logDirectory, String logMessageFormat) {
		super(tag);

		_logDirectory = logDirectory;
		_logMessageFormat = parseFormat(logMessageFormat);
		_inMemoryBuffering = inMemoryBuffering;
		_autoFlushInterval = autoFlushIntervalMillis;
		_maximumBufferSize = autoFlushThresholdBytes;
		_context = context;

		// The quoted parts pass through SimpleDateFormat untouched, so formatting yields "%1$s_" +
		// date + "-%2$02d.txt", and newFile then fills in the tag and a counter, e.g. tag App and
		// counter 3 give App_<date>-03.txt.
		_fileNameFormat = new SimpleDateFormat("'%1$s_'yyyy-MM-dd'-%2$02d.txt'", Locale.ENGLISH);
		// Passing null is harmless here: close() acts only when a writer is open, and none is yet.
		newFile(null);
	}

	public BufferedDiskLogger(Context context, String tag) throws IOException {
		// Defaults: buffering on, a flush interval of 10 * 60 * 1000 = 600,000 ms and a threshold
		// of 500 * 1024 = 512,000 bytes.
		this(context, tag, true, 10 * 60 * 1000, 500 * 1024L);
	}

	@Override
	public int d(String msg) {
		try {
			return writeFormattedLog("DBG", msg);
		} catch (IOException e) {
			android.util.Log.d(_name, msg);
			return 0;
		}
	}

	@Override
	public int v(String msg) {
		try {
			return writeFormattedLog("VER", msg);
		} catch (IOException e) {
			android.util.Log.v(_name, msg);
			return 0;
		}
	}

	@Override
	public int i(String msg) {
		try {
			return writeFormattedLog("INF", msg);
		} catch (IOException e) {
			android.util.Log.i(_name, msg);
			return 0;
		}
	}

	@Override
	public int w(String msg) {
		try {
			return writeFormattedLog("WRN", msg);
		} catch (IOException e) {
			android.util.Log.w(_name, msg);
			return 0;
		}
	}

	@Override
	public int e(String msg) {
		try {
			return writeFormattedLog("ERR", msg);
		} catch (IOException e) {
			android.util.Log.e(_name, msg);
			return 0;
		}
	}

	@Override
	public int wtf(String msg) {
		try {
			return writeFormattedLog("WTF", msg);
		} catch (IOException e) {
			android.util.Log.wtf(_name, msg);
			return 0;
		}
	}

	@Override
	public int raw(String data) {
		return rawWriteInternal(new Date(), data);
	}

	@Override
	public int rawLine(String data) {
		Date now = new Date();
		// Both writes share one Date, so the line separator cannot be split into a different file
		// from its text.
		return rawWriteInternal(now, data) + rawWriteInternal(now, System.lineSeparator());
	}

	@Override
	public void close() {
		close(LogEndingReason.LoggerClose);
	}

	/**
	 * The date check runs before the write, so data written just after midnight lands in the new
	 * day's file. The return value is the number of chars written, not bytes.
	 */
	private synchronized int rawWriteInternal(Date now, String data) {
		try {
			checkDateTimeSplit(now);
			if (_logWriter == null) {
				return 0;
			}
			_logWriter.write(data);
			_logWriter.flush();

			return data.length();
		} catch (IOException e) {
			android.util.Log.i(_name, data);
			return 0;
		}
	}

	private synchronized void close(LogEndingReason reason) {
		if (_logWriter != null) {
			try {
				// Clear the split marker so the footer does not trigger a day split
				_dateTimeSplit = "";
				// The footer goes through rawLine and so through this same synchronized writer
				// path; this works because Java monitors are reentrant.
				printFooter(reason);

				_logWriter.flush();
				_logWriter.close();
				// Gets _logFile before it is cleared below; a shutdown reason raises the
				// post-close thread to maximum priority.
				performPostCloseActivities(reason == LogEndingReason.ShutdownDetected, _logFile, _fileNameFormat);

				_logWriter = null;
				_logFile = null;
			} catch (IOException e) {
				android.util.Log.e(_name, String.format("Error closing logger %1s: %2s", _name, e.getMessage()));
			}
		}
	}

	static {
		// Each token maps to a conversion; writeFormattedLog supplies timestamp, level, message,
		// main-thread flag, thread id and thread name in that order.
		_formatterMap = new HashMap<>();
		_formatterMap.put("%timestamp%", "%1s");
		_formatterMap.put("%level%", "%2s");
		_formatterMap.put("%message%", "%3s");
		_formatterMap.put("%ismainthread%", "%4b");
		_formatterMap.put("%threadid%", "%5d");
		_formatterMap.put("%threadname%", "%6s");
	}

	private synchronized void checkDateTimeSplit(Date when) {
		if (!_dateTimeSplit.isEmpty()) {
			// Compares the full pattern string, which changes only when the yyyy-MM-dd part
			// changes, so at most one split happens per day.
			if (!_dateTimeSplit.equals(_fileNameFormat.format(when))) {
				// Clear the split marker so the footer written while closing does not trigger another split
				_dateTimeSplit = "";
				newFile(LogEndingReason.DateTimeSplit);
			}
		}
	}

	private synchronized void newFile(LogEndingReason closingReason) {
		// The old file is closed, with its footer, before the new name is chosen.
		close(closingReason);
		Date now = new Date();

		try {
			File newLogFile = null;
            int deltaFilenameIncrement = 0;
            // Find the first file name for today that does not exist yet
            while (newLogFile == null || newLogFile.exists()) {
                // The counter is pre-incremented from 0, so the first try is -01; if -01 and -02
                // exist, -03 is used.
                newLogFile = new File(_logDirectory, String.format(_fileNameFormat.format(now), _name, ++deltaFilenameIncrement));
            }
			_logFile = newLogFile;

			// If the directory can neither be found nor created, _logWriter stays null, and later
			// writes, the header included, return 0.
			if (_logFile.getParentFile().exists() || _logFile.getParentFile().mkdirs()) {
				if (_inMemoryBuffering) {
					_logWriter = new DelayedBufferWriter(new FileWriter(_logFile, true), _autoFlushInterval, _maximumBufferSize);
				} else {
					_logWriter = new BufferedWriter(new FileWriter(_logFile, true), (int)_maximumBufferSize);
				}
			}

			// Set before the header is printed, so the header's writes compare equal and do not
			// trigger another split.
			_dateTimeSplit = _fileNameFormat.format(now);
			printHeader();
		} catch (IOException e) {
			android.util.Log.e(_name, String.format("Error creating new log file '%1s': %2s", _logFile.getName(), e.getMessage()));
		}
	}

	public void setFormat(String format) {
		_logMessageFormat = parseFormat(format);
	}

	private String parseFormat(String format) {
		// The whole format is lowercased first, so tokens match in any case and any literal text
		// also ends up lowercase.
		String fmt = format.toLowerCase();
		for (String srcFormat : _formatterMap.keySet()) {
			fmt = fmt.replace(srcFormat, _formatterMap.get(srcFormat));
		}

		// Format must end in new line
		if (!fmt.endsWith(System.lineSeparator())) {
			// With the default format "%timestamp% [%level%] %message%" plus a line separator, the
			// result is "%1s [%2s] %3s" plus the separator, with no second separator added.
			fmt += System.lineSeparator();
		}

		return fmt;
	}

	private int writeFormattedLog(String level, String msg) throws IOException {
		if (_logWriter != null) {
			Date now = new Date();
			return rawWriteInternal(now, String.format(_logMessageFormat,
							getFormattedTimestamp(now), level, msg, isMainThread(), getThreadID(), getThreadName())
			);
		}

		return 0;
	}

	private void printHeader() {
		String formattedTimestamp = getFormattedTimestamp();
		// "#B:" marks the start of a file's content, matching the "#E:" line that printFooter
		// writes.
		rawLine(String.format("#B:%1$s", formattedTimestamp));
		rawLine("");
		rawLine("! " + _name);
		rawLine(String.format("! Start time: %1$s", (new Date()).toGMTString()));
		rawLine("! Timestamps at the beginning of each log line are in UTC.");
		rawLine("! ");
		rawLine("! ==============================================================================================================");
		rawLine("!  MODULE                                                               | VERSION         | CREATION UTC TIME");
		rawLine("! ==============================================================================================================");

		PackageInfo appInfo;
		try {
			appInfo = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
			// Passes a null date; the %t conversions in printPackageInfo then print "null" for
			// each field.
			printPackageInfo(appInfo.packageName, appInfo.versionName, null);
		} catch (PackageManager.NameNotFoundException e) {
			// Ignore app metadata if its unavailable
		}

		for (com.gardaria.android.libutility.pkg.PackageInfo info : PackageUtilities.getPackagesInfo(_context.getPackageCodePath())) {
			printPackageInfo(info.getName(), info.getVersion().toString(), info.getDate());
		}

		rawLine("");
	}

	private void printFooter(LogEndingReason reason) {
		rawLine("");
		rawLine("#Ending reason: " + reason.toString());
		rawLine("");
		rawLine(String.format("#E:%1$s", getFormattedTimestamp()));
		rawLine("");
	}

	private void printPackageInfo(String name, String version, Date date) {
		// The widths 69 and 16, left-justified, line the values up under the MODULE and VERSION
		// headings printed above.
		rawLine(String.format("!  %1$-69s| %2$-16s| %3$tY-%3$tm-%3$td %3$tH:%3$tM:%3$tS", name, version, date));
	}

	private void performPostCloseActivities(boolean isShutdown, final File logFile, final DateFormat storageDateFormat) {
		// Archiving and rollover run on a separate thread so that closing, and the day split that
		// triggers it, do not wait on disk work.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				if (_archive) {
					archive(logFile);
				}

				if (_autoRollover) {
					rolloverLogFiles(new File(_logDirectory), storageDateFormat);
				}
			}
		});
		t.setPriority(isShutdown ? Thread.MAX_PRIORITY : Thread.MIN_PRIORITY);
		t.start();
	}

	private void archive(File logFile) {
		try {
			// Create an archiver for this log file
			File archiveFile = new File(FileUtils.changeExtension(logFile.getPath(),"zip"));
			Archiver archiver = new Archiver(archiveFile);
			archiver.addFile(logFile);

			// Do archiving
			archiver.archive();

			// Notify media scanner to show zip file to user / operating system now its archived
			_context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(archiveFile)));
		} catch (Exception e) {
			android.util.Log.e(TAG, "Log file archiver failed: " + e.getMessage());
		}
	}

	private void rolloverLogFiles(File logDirectory, DateFormat format) {
		new RolloverManager(logDirectory, format, 31, 50 * 1024 * 1024L).rolloverFiles();
	}
}
