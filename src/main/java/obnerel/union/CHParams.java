/*
 * Reads channel parameters from two sources. One is a JSON file, META-INF/abc_ch_params.txt inside
 * the installed APK, which init loads once into a static JSONObject; the other is the
 * application's manifest meta-data. getParams prefers a non-empty JSON value and falls back to
 * meta-data. init must therefore run after HTSession.application is set, and until it does every
 * lookup goes to the manifest. Number-conversion helpers sit alongside.
 */
package obnerel.union;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import obnerel.HTSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class CHParams {
    /**
     * Stays null if the file is missing, empty or not valid JSON; getParams then always answers
     * from manifest meta-data.
     */
    private static JSONObject metaInfParams;

    /**
     * 获取ABC的参数
     * @param name
     * @return
     */
    public static String getParams(Application application, String name) {
        // Storing the application here lets getMetaData, and a later init, reach the package
        // manager and the APK path.
        HTSession.application = application;
        if (metaInfParams != null) {
            String val = metaInfParams.optString(name);
            // optString returns an empty string for a missing key, so missing and empty JSON
            // values both fall through to the manifest.
            if (val.length() > 0) {
                return val;
            }
        }
        return getMetaData(name);
    }

    /**
     * 获取ABC的参数
     * @param name
     * @return
     */
    public static String getParams(String name) {
        if (metaInfParams != null) {
            String val = metaInfParams.optString(name);
            if (val.length() > 0) {
                return val;
            }
        }
        return getMetaData(name);
    }

    public static void init() {
        readMETAINFParams();
    }




    /**
     * 获取mainfest的业务参数
     * @param name
     * @return
     */
    private static String getMetaData(String name) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = HTSession.application.getPackageManager().getApplicationInfo(HTSession.application.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup failed, appInfo is null and the method returns an empty string.
        if (appInfo != null && appInfo.metaData != null) {
            Object obj = appInfo.metaData.get(name);
            if (obj != null) {
                // Values of any type are turned into strings, then every anm and ANM substring is
                // removed. For example, ANM12345 yields 12345.
                return (obj + "").replace("anm", "").replace("ANM", "");
            }

        }
        return "";
    }

    /**
     * get BigDecimal from your object, can be null
     * <p>
     * description:object 值转换成BigDecimal
     *
     * @param value 待转换的值
     * @return {@link BigDecimal}
     */
    public static BigDecimal getBigDecimal(Object value) {
        BigDecimal ret = null;
        if (value != null) {
            if (value instanceof BigDecimal) {
                ret = (BigDecimal) value;
            } else if (value instanceof String) {
                ret = new BigDecimal((String) value);
            } else if (value instanceof BigInteger) {
                ret = new BigDecimal((BigInteger) value);
            } else if (value instanceof Number) {
                // Other Number types go through doubleValue, so the exact binary value is kept: a
                // Double 0.1 becomes 0.1000000000000000055511151231257827021181583404541015625. A
                // non-numeric String makes the BigDecimal constructor above throw
                // NumberFormatException.
                ret = new BigDecimal(((Number) value).doubleValue());
            } else {
                throw new ClassCastException("Not possible to coerce [" + value +
                        "] from class " + value.getClass() + " into a BigDecimal.");
            }
        }
        return ret;
    }


    /**
     * description:double值位数太长，转换后省略精度
     *
     * @param f value
     * @return {@link String}
     */
    public static String double2Str(Float f) {
        if (f == null) return "";
        // The pattern # has no fraction digits, so the value is rounded to a whole number with
        // DecimalFormat's default half-even rounding: 2.5f gives 2 and 3.5f gives 4.
        DecimalFormat df = new DecimalFormat("#");
        String s=df.format(f);
        return s;
    }


    /**
     * 读取zip包里的文件
     *
     * @param zipFile      zip包路径
     * @param readFileName zip包中文件的相对路径，如“aaa/bbb/ccc.json”
     * @return 文件内容
     */
    public static String readZipFile(File zipFile, String readFileName) throws Exception {

        // Closed in the finally below, with every entry stream opened from it.
        ZipFile zf = new ZipFile(zipFile);
        ZipEntry zipEntry = new ZipEntry(readFileName);
        zf.getInputStream(zipEntry);
        BufferedReader br = null;
        StringBuffer mFileData = new StringBuffer();
        try {
            br = new BufferedReader(new InputStreamReader(zf.getInputStream(zipEntry)));
            String line;
            // readLine drops line terminators, so lines are joined with no separator and a
            // multi-line file becomes one string.
            while ((line = br.readLine()) != null) {
                mFileData.append(line);
            }
        } catch (Exception e) {
            throw new Exception("没有找到文件：" + readFileName);
        } finally {
            if (br != null) {
                br.close();
            }
            zf.close();
        }
        return mFileData.toString();

    }

    /**
     * 读取META-INF中的参数
     */
    private static void readMETAINFParams() {
        // Failures are logged under AESDK and leave metaInfParams unchanged, so a missing or
        // broken file only means getParams falls back to the manifest.
        ApplicationInfo app_info = HTSession.application.getApplicationInfo();
        String sourceDir = app_info.sourceDir;
        String content = "";
        try {
            content = readZipFile(new File(sourceDir), "META-INF/abc_ch_params.txt");
            Log.d("AESDK", "读取参数文件成功：" + content);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AESDK", "读取参数文件异常：" + e.toString());
        }
        if (content.length() > 0) {
            try {
                metaInfParams = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("AESDK", "解析参数文件异常：" + e.toString());
            }
        }
    }

}
