/*
 * Reads packaging markers from the installed APK. Each method opens the archive at the app's
 * sourceDir, walks its entries, and returns the remainder of the first entry name that contains a
 * fixed META-INF prefix. The two methods share no state: each opens and closes its own ZipFile,
 * and each swallows any failure and returns its default.
 */
package obnerel.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ManifestUtil {


    /**
     * 获取渠道
     * @return String
     */
    public static String getChannel(Context context) {
        // An empty string is the result when the APK cannot be opened or no entry carries the
        // coid_ prefix.
        String channel = "";
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile=null;
        String start_flag = "META-INF/coid_";
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Matching uses contains, and replace strips every occurrence of the prefix, so an
                // entry named META-INF/coid_1234 yields 1234. Only the first match in archive
                // order counts.
                if (entryName.contains(start_flag)) {
                    channel = entryName.replace(start_flag, "");
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Closing in finally releases the archive whether the scan finished, broke early or
            // threw.
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return channel;
    }

    /**
     * 获取作者标识，未找到时返回 "0"
     * @return String
     */
    public static String getAuthor(Context context) {
        // The fallback here is "0" rather than empty, so callers get "0" when the APK can't be
        // read or no META-INF/author_ entry exists.
        String author = "0";
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile=null;
        String start_flag = "META-INF/author_";
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.contains(start_flag)) {
                    author = entryName.replace(start_flag, "");
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return author;
    }
}
