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

        setSavePath(dir);

        String fileName = this.getFileName();
        byte[] data = this.getData();
        File f = null;
        if (dir == null) {
            f = new File(fileName);
        } else {
            f = new File(dir, fileName);
        }
        checkInside(dir == null ? new File(".") : new File(dir), f);
        FileOutputStream fo = new FileOutputStream(f);
        fo.write(data);
        fo.close();
    }

    private static void checkInside(File base, File f) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        if (!f.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("invalid file name: " + f.getName());
        }
    }

    public static String getDir(String disposition) {
        int idx = disposition.indexOf("filename=");
        int fIdx = disposition.lastIndexOf(System.getProperty("file.separator"));
        if (idx == -1 || fIdx == -1) {
            return null;
        }

        String dir = disposition.substring(idx + "filename=".length() + 1, fIdx);
        return dir;
    }

    public static String getFileName(String disposition) {
        int idx = disposition.lastIndexOf(System.getProperty("file.separator"));
        if (idx == -1) {
            return null;
        }

        // fileNameの後ろにはダブルクォートが付くので省略する
        String fileName = disposition.substring(idx + 1, disposition.length() -1);
        return fileName;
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
