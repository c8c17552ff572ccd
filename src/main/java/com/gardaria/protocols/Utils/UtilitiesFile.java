/*
 * Static file helpers that read a whole file into bytes or text, or write bytes or text to a file,
 * returning null or false on failure instead of throwing. Reading sizes one buffer from
 * available() and fills it with a single read call. Writing refuses an existing file unless asked
 * to replace it. The String variants use UTF-8 unless a charset is given.
 */
package com.gardaria.protocols.Utils;

import com.gardaria.protocols.SerializeData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class UtilitiesFile {
    public static byte[] FileRead(String file_name)
    {
        File f = new File(file_name);
        // A missing file returns null without opening a stream.
        if(!f.exists())
            return null;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // size stays -1 when the stream could not be opened or available() failed, which skips the
        // read and returns null.
        int size=-1;
        if(fis!=null) {
            try {
                size = fis.available();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        byte[] bytes = null;
        if(size>=0) {
            byte[] buffer = new byte[size];

            try {
                // A single read call fills the buffer sized from available(); on success that
                // buffer is returned as is.
                fis.read(buffer);
                bytes = buffer;
            } catch (Exception e) {
                // a failed read leaves the result null
            }
        }
        if(fis!=null) {
            try {
                fis.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return bytes;
    }
    public static String FileReadAsString(String file_name) {
        return FileReadAsString(file_name, StandardCharsets.UTF_8);
    }
    public static String FileReadAsString(String file_name, Charset charset) {
        byte[] bytes = FileRead(file_name);
        // A null from FileRead (missing file or failed read) passes through as null instead of
        // becoming an empty string.
        if (bytes == null)
            return null;

        return new String(bytes, charset);
    }
    public static boolean FileWrite(String file_name, boolean delete_if_exist, String content) {
        return FileWrite(file_name, delete_if_exist, SerializeData.ToByteArray(content, StandardCharsets.UTF_8));
    }
    public static boolean FileWrite(String file_name, boolean delete_if_exist, byte[] content) {
        // Writes the whole array; a null array throws NullPointerException here, before any file
        // is touched.
        return FileWrite(file_name, delete_if_exist, content, 0, content.length);
    }
    public static boolean FileWrite(String file_name, boolean delete_if_exist, byte[] content, int start_index, int length)
    {
        File f = new File(file_name);
        // For an existing file the result is false when replacing wasn't requested or the delete
        // fails, so the old content is kept in both cases.
        if(f.exists())
        {
            if (!delete_if_exist)
                return false;

            if (!f.delete())
                return false;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        // ok turns false if write, flush or close fails, and close is still attempted after a
        // failed write.
        boolean ok = true;
        try
        {
            fos.write(content, start_index, length);
            fos.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            ok = false;
        }
        try {
            fos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            ok = false;
        }
        return ok;
    }

    public static boolean DirectoryCreate(String dir) {
        File o = new File(dir);
        // An existing path returns true even if it is a file; mkdirs also creates any missing
        // parent directories.
        if(o.exists())
            return true;
        return o.mkdirs();
    }
}
