/*
 * Looks up string settings by key, first in a JSON object read from the entry
 * META-INF/abc_ch_params.txt inside the app's own APK, then in the manifest meta-data. init() must
 * run first, and only after KyzhSdk.Kyzhcontext is set, because the file read uses that context
 * directly. The JSON is kept in one static field that getParams reads on every call. The class
 * also holds small helpers: coercing values to BigDecimal, formatting a Float with no decimals,
 * and reading a zip entry as text.
 */
package obnerel.core.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import obnerel.HTSession;
import obnerel.core.init.KyzhSdk;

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
     * Stays null until init() parses the file successfully; a failed read or parse leaves it
     * unchanged.
     */
    private static JSONObject metaInfParams;

    /**
     * A non-empty JSON value wins; optString gives "" for a missing key, and that falls through to
     * the manifest meta-data, so an empty value in the file cannot override the manifest.
     */
    public static String getParams(String strParamName){
        if(null != metaInfParams){
            String value = metaInfParams.optString(strParamName);
            if (value.length() > 0) {
                return value;
            }
        }
        return getMetaData(strParamName);
    }

    public static void init() {
        readMETAINFParams();
    }

    private static String getMetaData(String key) {
        // Falls back first to HTSession.application, then to the current activity's application,
        // when the SDK context was never set.
        if(KyzhSdk.Kyzhcontext == null){
            KyzhSdk.Kyzhcontext = HTSession.application;
            if(KyzhSdk.Kyzhcontext == null){
                KyzhSdk.Kyzhcontext = HTSession.activity.getApplication();
            }
        }

        ApplicationInfo info= null;
        try {
            info = KyzhSdk.Kyzhcontext.getPackageManager().getApplicationInfo(KyzhSdk.Kyzhcontext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info == null || info.metaData == null) {
            return "";
        }
        Object value = info.metaData.get(key);
        if(value != null){
            // Non-string meta-data such as numbers is turned into text, then the literal pieces
            // "ht_box" and "HT_BOX" are removed, so "ht_box123" becomes "123".
            return (value + "").replace("ht_box","").replace("HT_BOX","");
        }
        return "";
    }


    /**
     * Coerce the given value to a BigDecimal.
     *
     * @param val   an Object value to be converted to a BigDecimal
     * @return  a BigDecimal for the given value
     */
    public static BigDecimal getBigDecimal(Object val) {
        // A null input returns null, not zero; a non-numeric String throws NumberFormatException
        // from the constructor.
        BigDecimal ret  = null ;
        if (null != val) {
            if (val instanceof BigDecimal) {
                ret = (BigDecimal) val ;
            } else if (val instanceof String) {
                ret = new BigDecimal( (String)val  ) ;
            } else if (val instanceof BigInteger) {
                ret = new BigDecimal( (BigInteger) val ) ;
            } else if (val instanceof Number) {
                // Other Numbers go through double, so a float or double keeps its exact binary
                // value: 0.1 becomes a long expansion, not exactly 0.1.
                ret  = new BigDecimal( ((Number)val).doubleValue() ) ;
            } else {
                throw new ClassCastException("Not possible to coerce ["+val+"] from class "+val.getClass()+" into a BigDecimal.");
            }
        }
        return ret ;
    }

    public static String double2Str(Float d) {
        if (d == null) {
            return "";
        }
        // The "#" pattern drops all decimals with DecimalFormat's default half-even rounding: 2.5f
        // gives "2" and 3.5f gives "4".
        DecimalFormat df = new DecimalFormat("#");
        String s = df.format(d);
        return s;
    }

    /**
     * 提供了读取ZIP格式中文件方法
     *
     */
    public static String readZipFile(File readfile, String zipFileName) throws Exception {
        // zf读取zip包存放位置 zipFileName为读取zip包中的文件名
        ZipFile zf = new ZipFile(readfile);
        ZipEntry zi = new ZipEntry(zipFileName);
        // The ZipFile constructor is outside the try, so an unreadable archive throws its own
        // exception, not the "not found" one.
        zf.getInputStream(zi);
        BufferedReader br = null;
        StringBuffer mFileData = new StringBuffer();
        try {
            // For a missing entry the lookup yields no stream, the reader constructor fails, and
            // the catch rethrows it as a "file not found" message.
            br = new BufferedReader(new InputStreamReader(zf.getInputStream(zi)));
            String line ;
            while ((line = br.readLine()) != null) {
                // Line breaks are dropped when lines are joined, so the content must still parse
                // with lines glued together, as JSON does.
                mFileData.append(line);
            }

        } catch (Exception e1) {
            throw  new Exception("没有找到文件：" + zipFileName);
        }finally {
            if(br != null){
                br.close();
            }
            zf.close();
        }
        return mFileData.toString();
    }

    /**
     * 读取META-INF/abc_ch_params.txt中的参数信息
     */
    private static void readMETAINFParams() {
        // sourceDir is the path of the installed APK, so the parameters file is read from the
        // package's own META-INF.
        ApplicationInfo app_info = KyzhSdk.Kyzhcontext.getApplicationInfo();
        String sourceDir = app_info.sourceDir;
        String paramsInfo = "";
        try {
            paramsInfo = readZipFile(new File(sourceDir), "META-INF/abc_ch_params.txt");
            Log.d("AESDK", "读取参数文件成功："+paramsInfo);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AESDK", "读取参数文件异常："+e.toString());
        }
        // An empty or missing file leaves metaInfParams as it was, and getParams then uses the
        // manifest only.
        if(paramsInfo.length() > 0){
            try {
                //填充到变量里
                metaInfParams = new JSONObject(paramsInfo);

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("AESDK", "解析参数文件异常："+e.toString());
            }
        }


    }



}
