/*
 * Packs a fixed list of files into one zip archive at a given path. Both the file paths and the
 * target are set in the constructor, and each call to zip() reads every listed file in order and
 * writes it as a flat entry.
 */
package pt.dorririx.zsposmobile.helpers.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import pt.dorririx.zsposmobile.helpers.Logger;

public class FileZipper {

    /**
     * Size in bytes of both the copy buffer and the input stream's buffer, so each read moves at
     * most 2048 bytes.
     */
    private static final int BUFFER = 2048;
    private final String[] filesToZip;
    private final String zipFileUri;

    public FileZipper(String[] filesToZip, String zipFileUri) {
        this.filesToZip = filesToZip;
        this.zipFileUri = zipFileUri;
    }

    public void zip() {
        try {
            BufferedInputStream origin;
            // An existing file at zipFileUri is overwritten, not appended to.
            FileOutputStream dest = new FileOutputStream(zipFileUri);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[BUFFER];

            for (String filesToZip : this.filesToZip) {
                Logger.log("Compress", "Adding: " + filesToZip);
                FileInputStream fi = new FileInputStream(filesToZip);
                origin = new BufferedInputStream(fi, BUFFER);

                // Entry name is the file name without its directory path
                ZipEntry entry = new ZipEntry(filesToZip.substring(filesToZip.lastIndexOf("/") + 1));
                // Two paths with the same file name, such as "/a/log.txt" and "/b/log.txt", give
                // the same entry name, and ZipOutputStream then throws a ZipException.
                out.putNextEntry(entry);
                int count;

                // read returns -1 at end of file; count may be below BUFFER on the last chunk, so
                // only count bytes are written.
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }

            out.close();
        } catch (Exception e) {
            // Any failure, including a missing input file, is only logged, so the caller cannot
            // tell whether the archive is complete.
            Logger.e("Compress error", e);
        }
    }

}
