/*
 * Reads a whole file into a byte array, returning null when the path does not exist or is a
 * directory. Data is copied in 2 KB chunks. Any failure while reading is rethrown as a bare
 * Exception, and both streams are closed in the finally block.
 */
package com.example.fuwubo.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class FileConverter {

    // 获取字节数组
    public static byte[] getFile(String filePath) throws Exception {

        byte[] buffer = null;

        File f = new File(filePath);
        if (!f.exists())
            return buffer;
        if (f.isDirectory())
            return buffer;

        int readBuf = 2048;
        FileInputStream input = null;
        ByteArrayOutputStream output = null;

        try {

            byte[] buffer1 = new byte[readBuf];

            input = new FileInputStream(f);
            output = new ByteArrayOutputStream(readBuf);
            int count;

            while ((count = input.read(buffer1)) != -1) {
                output.write(buffer1, 0, count);
            }

            buffer = output.toByteArray();

        } catch (Exception ex) {
            throw new Exception();
        } finally {
            if (output != null) {
                output.close();
            }
            if (input != null) {
                input.close();
            }
        }

        return buffer;
    }
}
