/*
 * Holds one uploaded file (name, client folder, bytes and size) as filled in by the multipart
 * parser, and writes those bytes to disk. The static helpers pull the folder and the bare file
 * name out of a Content-Disposition line. saveData writes into a given directory and throws
 * IOException when the name resolves to a path outside it.
 */
package org.zenvero.commons.request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Method POST use multipart request data class.
 * 
 */
public class UploadFile {
    private String path;
    private String savePath;
    private String fileName;
    private byte[] data;
    private int size;

    public void saveData(String dir) throws IOException {

        // savePath records the requested directory even if the write then fails.
        setSavePath(dir);

        String fileName = this.getFileName();
        byte[] data = this.getData();
        File f = null;
        // A null dir writes relative to the working directory, which checkInside then uses as the
        // base.
        if (dir == null) {
            f = new File(fileName);
        } else {
            f = new File(dir, fileName);
        }
        checkInside(dir == null ? new File(".") : new File(dir), f);
        // An existing file with the same name is overwritten.
        FileOutputStream fo = new FileOutputStream(f);
        fo.write(data);
        fo.close();
    }

    private static void checkInside(File base, File f) throws IOException {
        // Canonical paths resolve "..", and the trailing separator stops a sibling such as
        // /srv/up2 from passing the prefix test for /srv/up. Example: base /srv/up with name ../x
        // resolves to /srv/x and is refused.
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        if (!f.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("invalid file name: " + f.getName());
        }
    }

    /**
     * @return the folder part of the client's file name ("/" or "\\" separated), or null when
     *         the browser sent a bare name
     */
    public static String getDir(String disposition) {
        // Example: for filename="C:\docs\a.txt", the text starts after the opening quote (hence
        // the extra 1) and ends at the last separator, giving C:\docs. A null result means there
        // is no separator after filename=.
        int idx = disposition.indexOf("filename=");
        int fIdx = Math.max(disposition.lastIndexOf('/'), disposition.lastIndexOf('\\'));
        if (idx == -1 || fIdx < idx) {
            return null;
        }

        String dir = disposition.substring(idx + "filename=".length() + 1, fIdx);
        return dir;
    }

    /**
     * @return the client's file name without its folder, or null when there is none
     */
    public static String getFileName(String disposition) {
        int idx = disposition.indexOf("filename=");
        if (idx == -1) {
            return null;
        }
        int fIdx = Math.max(disposition.lastIndexOf('/'), disposition.lastIndexOf('\\'));
        // The name starts after the opening quote or after the last separator, whichever is later,
        // and the last char is dropped as the closing quote. For example, filename="C:\docs\a.txt"
        // gives a.txt, and filename="" gives an empty string, so null.
        int start = Math.max(idx + "filename=".length() + 1, fIdx + 1);

        // fileNameの後ろにはダブルクォートが付くので省略する
        String fileName = disposition.substring(start, disposition.length() -1);
        return fileName.length() == 0 ? null : fileName;
    }

    public byte[] getData() {
        return data;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public int getSize() {
        return size;
    }

    public void setData(byte[] bs) {
        data = bs;
    }

    public void setPath(String string) {
        path = string;
    }

    public void setFileName(String string) {
        fileName = string;
    }

    public void setSize(int i) {
        size = i;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String string) {
        savePath = string;
    }
}
