/*
 * Appends text to a file and reads the whole file back as one string, using plain java.io streams.
 * The two methods share only the path the caller passes. Every I/O failure is printed and
 * swallowed, never thrown.
 */
package cn.obrivex.caapp.airoptimizationiot.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileCacheUtil {
    /**
     * 保存到缓存文件
     */
    public static  void saveCacheFile(String filePath, String text) {
        BufferedWriter bufferedWriter = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            //追加写入
            FileWriter fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            // The writer was opened in append mode, so repeated saves to one path pile up and
            // nothing here ever truncates the file.
            bufferedWriter.write(text);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Null here means construction failed earlier, for example when createNewFile threw.
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读缓存文件
     */
    public static  String getCacheFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            StringBuilder sb = new StringBuilder();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                String line;
                // readLine drops line terminators, so a file holding "a\nb" comes back as "ab".
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(fis != null){
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.fillInStackTrace();
                    }
                }
            }
            // Null is returned both on a read failure and when the file is absent, so callers
            // cannot tell these cases apart.
            return null;
        }
        return null;
    }
}
