/*
 * Stores and loads one object per file with Java serialization under a given directory path.
 * saveObjectFile2Local writes through openFileOutput, which creates the directory and file when
 * absent. readObjectFileFromLocal reads the object back from the same directory, separator and
 * file-name path. Both methods print I/O errors instead of throwing, so callers cannot see a
 * failed write, and a failed read shows only as null.
 */
package com.quarotra.neusoft.si.siaccount.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtil {

    /**
     * 保存文件到本地
     *
     * @param src 需要保存的文件
     */
    public static void saveObjectFile2Local(Object src, String internalAppFileRootPath, String fileName) {
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            fileOutputStream = openFileOutput(internalAppFileRootPath, fileName);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            // The whole object graph must be serializable; otherwise writeObject throws an
            // IOException subclass, which is caught and printed, leaving the file truncated or
            // partly written.
            objectOutputStream.writeObject(src);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从本地检索文件
     *
     * @return 通过反序列化拿到的对象
     */
    public static Object readObjectFileFromLocal(String internalAppFileRootPath, String fileName) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(internalAppFileRootPath + File.separator + fileName);
            ois = new ObjectInputStream(fis);
            // The finally block still closes both streams after this return. The caller must cast
            // the result to the type it saved.
            return ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when opening, reading or deserializing failed.
        return null;
    }

    public static FileOutputStream openFileOutput(String internalAppFileRootPath, String fileName) throws FileNotFoundException {
        File file = new File(internalAppFileRootPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File fileTemp = new File(internalAppFileRootPath + File.separator + fileName);
        if (!fileTemp.exists()) {
            try {
                fileTemp.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Opening the stream truncates any existing file, so each save replaces the previous
        // content.
        return new FileOutputStream(internalAppFileRootPath + File.separator + fileName);
    }
}
