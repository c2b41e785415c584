/*
 * Static helpers that move text and bytes between files, streams, app resources and external
 * storage, and delete directory trees. Text readers join the lines from readLine, so line
 * terminators never reach the result. Writers first check that external storage is mounted, and
 * copy chains read(String) into write(byte[], String). Failures are printed, not thrown, and show
 * up as an empty string, empty array, null or false depending on the method.
 */
package com.alvonix.http;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;

public class FileUtil {
    /**
     * Decodes with the platform default charset, since no charset is given, and joins lines with
     * nothing between them, so a stream holding "a\nb\n" yields "ab". A read error keeps what was
     * gathered so far, and the reader, and with it the stream, is closed in the finally block.
     */
    public static String streamToString(InputStream is) {
        InputStreamReader reader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer stringBuffer = new StringBuffer();
        try {
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                stringBuffer.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeReader(bufferedReader);
        }
        return stringBuffer.toString();
    }

    /**
     * Null is ignored and an IOException from close is printed, so this can sit in a finally block
     * without throwing.
     */
    public static void closeReader(Reader reader) {
        if (null == reader) {
            return;
        }
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same contract as closeReader, for a raw InputStream.
     */
    public static void closeInputStream(InputStream is) {
        if (null == is) {
            return;
        }
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty path is ignored, and the path must contain a separator, so "notes.txt" is
     * rejected with a log line while "dir/notes.txt" is accepted.
     */
    public static void writeToSDcard(String path, String content) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (!path.contains(File.separator)) {
            Log.d("TTAG", "invalid file path");
            return;
        }

        try {
            String sdcardStatus = Environment.getExternalStorageState();
            if (sdcardStatus.equals(Environment.MEDIA_MOUNTED)) {
                File root = Environment.getExternalStorageDirectory();
                // The relative path is appended to the canonical storage root, so "dir/notes.txt"
                // becomes root/dir/notes.txt; no parent directory is made here, so opening fails
                // if it is missing and the exception is printed.
                File file = new File(root.getCanonicalPath() + File.separator + path);

                OutputStream outputStream = new FileOutputStream(file);
                try {
                    outputStream.write(content.getBytes(Charset.defaultCharset()));
                } finally {
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static byte[] read(String filePath) {
        return read(new File(filePath));
    }

    /**
     * Returns the whole file, or an empty array if it cannot be opened or read; the 1024-byte
     * buffer bounds each read call, not the file size.
     */
    public static byte[] read(File file) {
        byte[] bytes = new byte[0];
        byte[] buffer = new byte[1024];
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                int length = 0;
                while ((length = fileInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                // The array is taken only after the loop ends, so an IOException mid-read leaves
                // an empty result rather than a partial one.
                bytes = outputStream.toByteArray();
            } finally {
                fileInputStream.close();
            }
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public static String read(String filePath, String utfName) {
        return read(new File(filePath), utfName);
    }

    /**
     * Charset.forName throws an unchecked exception for an unknown or null name; the catches below
     * do not take it, so it reaches the caller after the finally block closes fis.
     */
    public static String read(File file, String utfName) {
        StringBuffer text = new StringBuffer();
        try {
            FileInputStream fis = new FileInputStream(file);
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis, Charset.forName(utfName)));
                String str;
                while ((str = reader.readLine()) != null) {
                    text.append(str);
                }
                reader.close();
            } finally {
                fis.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    /**
     * Returns true only after the write; filePath is used as given, not resolved against the
     * storage root, and createIfNotExists must first delete and recreate an existing file or
     * create a missing one.
     */
    public static boolean write(String content, String filePath) {
        String sdcardStatus = Environment.getExternalStorageState();
        boolean isOK = false;
        if (sdcardStatus.equals(Environment.MEDIA_MOUNTED) &&
                createIfNotExists(filePath)) {
            try {
                OutputStream outputStream = new FileOutputStream(filePath);
                try {
                    outputStream.write(content.getBytes(Charset.defaultCharset()));
                } finally {
                    outputStream.close();
                }
                isOK = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isOK;
    }

    public static boolean write(byte[] values, String filePath) {
        return write(values, new File(filePath));
    }

    /**
     * The result of createIfNotExists does not gate this write; FileOutputStream creates or
     * truncates the file itself, so success rests on that open and the write.
     */
    public static boolean write(byte[] values, File file) {
        String sdcardStatus = Environment.getExternalStorageState();
        boolean isOK = false;
        if (sdcardStatus.equals(Environment.MEDIA_MOUNTED)) {
            try {
                createIfNotExists(file);
                OutputStream outputStream = new FileOutputStream(file);
                outputStream.write(values);
                outputStream.close();
                isOK = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isOK;
    }

    private static boolean createIfNotExists(String path) {
        return createIfNotExists(new File(path));
    }

    /**
     * Parent folders are made if absent, then an existing file is deleted and recreated and a
     * missing one created. Returns false for null, a failed delete or create, or an IOException.
     */
    private static boolean createIfNotExists(File dstFile) {
        if (dstFile == null)
            return false;
        if (!dstFile.getParentFile().exists()) {
            dstFile.getParentFile().mkdirs();
        }
        try {
            if (dstFile.exists()) {
                if (dstFile.delete() && dstFile.createNewFile()) {
                    return true;
                }
            } else {
                return dstFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Holds the whole source in memory; a missing source reads as an empty array, so the
     * destination can be written empty and true returned.
     */
    public static boolean copy(String srcPath, String dstPath) {
        return write(read(srcPath), dstPath);
    }

    public static boolean copy(File srcFile, File dstFile) {
        return write(read(srcFile.getAbsolutePath()), dstFile.getAbsolutePath());
    }

    /**
     * Reads a path under the storage root; returns null when storage is not mounted or on any
     * exception, and "" for an empty file.
     */
    public static String readFromSDcard(String path) {
        try {
            String sdcardStatus = Environment.getExternalStorageState();
            if (sdcardStatus.equals(Environment.MEDIA_MOUNTED)) {
                File root = Environment.getExternalStorageDirectory();
                FileInputStream inputStream = new FileInputStream(root.getCanonicalPath() + File.separator + path);
                StringBuilder text = new StringBuilder("");
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        text.append(line);
                    }
                } finally {
                    reader.close();
                }

                return text.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A resource id that cannot be found throws from openRawResource, which the catch turns into
     * null.
     */
    public static String readRaw(Context context, int resourceId) {
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    context.getResources().openRawResource(resourceId), Charset.defaultCharset());
            BufferedReader bufReader = new BufferedReader(inputReader);
            try {
                StringBuffer result = new StringBuffer();
                String line;
                while ((line = bufReader.readLine()) != null) {
                    result.append(line);
                }
                return result.toString();
            } finally {
                closeReader(bufReader);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same pattern as readRaw, for a path inside the app's assets; a missing asset fails in open
     * and yields null.
     */
    public static String readAssets(Context context, String assetsFilePath) {
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    context.getResources().getAssets().open(assetsFilePath), Charset.defaultCharset());
            BufferedReader bufReader = new BufferedReader(inputReader);
            try {
                StringBuffer result = new StringBuffer();
                String line;
                while ((line = bufReader.readLine()) != null) {
                    result.append(line);
                }
                return result.toString();
            } finally {
                closeReader(bufReader);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Entries are checked in listing order: one named filename returns rootPath/filename, and a
     * subdirectory holding an entry of that name returns its absolute path. The first match wins
     * and only one level down is searched, so with root/a/x.txt listed before root/x.txt, asking
     * for x.txt returns root/a/x.txt.
     */
    public static String getSecondaryPath(String rootPath, String filename) {
        String path = rootPath + File.separator + filename;
        for (File file : new File(rootPath).listFiles()) {
            //返回指定的文件
            if (file.getName().equals(filename)) {
                return path;
            }
            //返回子目录下的同名文件
            if (file.isDirectory()) {
                File tempFile = new File(file, filename);
                if (tempFile.exists()) {
                    return tempFile.getAbsolutePath();
                }
            }
        }
        //返回rootPath路径下的文件
        if (new File(path).exists()) {
            return path;
        }
        return null;
    }

    public static void deleteFilesByDirectory(File directory) {
        deleteFilesByDirectory(directory, false);
    }

    /**
     * Files are deleted, subdirectories recursed into, and each directory deleted only after its
     * contents, because File.delete fails on a non-empty directory. A plain file is deleted
     * directly; null or a non-existent path does nothing.
     */
    public static void deleteFilesByDirectory(File directory, boolean deleteSub) {
        if (directory != null && directory.exists()) {
            if (directory.isDirectory()) {
                for (File item : directory.listFiles()) {
                    if (item.isDirectory()) {
                        deleteFilesByDirectory(item, deleteSub);
                    } else {
                        item.delete();
                    }
                }
                directory.delete();
            } else {
                directory.delete();
            }
        }
    }
}
