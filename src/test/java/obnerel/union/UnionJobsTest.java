package obnerel.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.quicksdk.apiadapter.haidaogame.ActivityAdapter;

import obnerel.HTListener;
import obnerel.SdkTestBase;
import obnerel.core.base.KyzhSpDatas;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UnionJobsTest extends SdkTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void forgetFileParams() throws Exception {
        // Both CHParams keep the parsed file in a static field that outlives the test's app.
        setStatic(obnerel.union.CHParams.class, "metaInfParams", null);
        setStatic(obnerel.core.utils.CHParams.class, "metaInfParams", null);
    }

    /** A channel's user logs in through the union call, then orders through it. */
    @Test
    public void channelLoginThenOrder() {
        initSdk();
        Map<String, String> login = call(l -> HTBHelper.channelLogin(map("uid", "chu1", "ext", "e1"), l));
        assertEquals("true", login.get("result"));
        // A successful union login must store the uid and token the server gave into KyzhSpDatas.
        assertEquals(KyzhSpDatas.UID, login.get("uid"));
        assertEquals(KyzhSpDatas.TOKEN, login.get("token"));
        assertFalse(KyzhSpDatas.TOKEN.isEmpty());
        assertEquals("e1", login.get("ext"));

        Map<String, String> order = call(l -> HTBHelper.chOrder(map("cpOrderId", "12001", "money", "6.0",
                "serverId", "s1", "roleId", "r1", "ext", "x"), "1", l));
        assertEquals("true", order.get("result"));
        assertFalse(order.get("oid").isEmpty());
        assertEquals("12001", order.get("cporderid"));
        // open_id is the channel uid from the login above, so the order is tied to that channel
        // account.
        assertEquals("chu1", order.get("open_id"));
    }

    /** Union call failures: a login without the channel's uid and an order before any login are refused. */
    @Test
    public void channelCallsRefusedByTheServerReportFalse() {
        initSdk();
        assertEquals("false", call(l -> HTBHelper.channelLogin(map("ext", "e1"), l)).get("result"));
        // A refused login must leave no token behind.
        assertEquals("", KyzhSpDatas.TOKEN);
        // The order is refused because no one has logged in yet.
        assertEquals("false", call(l -> HTBHelper.chOrder(map("cpOrderId", "12001", "money", "6.0",
                "serverId", "s1", "roleId", "r1"), "1", l)).get("result"));
    }

    /** Channel parameters: META-INF/abc_ch_params.txt before meta-data, meta-data stripping, coid_ and author_ markers. */
    @Test
    public void channelParamsFromTheApkFileThenMetaData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The test apk has no markers: the app start read the defaults.
        assertEquals("", KyzhSpDatas.CHANNEL_ID);
        assertEquals("0", KyzhSpDatas.AUTHOR);

        // The SDK reads the channel file and the markers from the zip at sourceDir. "htb_splash"
        // is empty there, so its meta-data value is used instead.
        app.getApplicationInfo().sourceDir = apk("{\"hd_pkgid\":\"5\",\"htb_splash\":\"\",\"file_only\":\"f\"}").getPath();
        // The SDK reads meta-data from the package manager's record of the app.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        metaData.putString("ch_code", "anm4ANM2");
        metaData.putString("ch_tag", "ht_box4HT_BOX2");
        // Init runs again so that the new apk and the new meta-data are read.
        ActivityAdapter.getInstance().onApplicationInit(app);

        assertEquals("77", KyzhSpDatas.CHANNEL_ID);
        assertEquals("9", KyzhSpDatas.AUTHOR);
        // Both CHParams classes must give the same answer for every key.
        List<Function<String, String>> both = Arrays.asList(obnerel.union.CHParams::getParams,
                obnerel.core.utils.CHParams::getParams);
        for (Function<String, String> params : both) {
            assertEquals("5", params.apply("hd_pkgid"));        // in both: the file wins
            assertEquals("1001", params.apply("htb_appid"));    // only in meta-data
            assertEquals("show", params.apply("htb_splash"));   // empty in the file: meta-data
            assertEquals("f", params.apply("file_only"));
            // A key found in neither source gives "", not null.
            assertEquals("", params.apply("missing"));
        }
        assertEquals("42", obnerel.union.CHParams.getParams("ch_code"));
        assertEquals("42", obnerel.core.utils.CHParams.getParams("ch_tag"));
    }

    /** Calls the union call with a listener and waits for its answer: the map plus "result". */
    private Map<String, String> call(java.util.function.Consumer<HTListener> union) {
        Map<String, String> answer = new HashMap<>();
        // "result" is put after the answer map, so a "result" key inside that map is overwritten.
        // Waiting for "result" also waits for the rest of the answer.
        union.accept((map, ok) -> {
            answer.putAll(map);
            answer.put("result", String.valueOf(ok));
        });
        await(() -> answer.containsKey("result"));
        return answer;
    }

    /**
     * The arguments must come in key, value pairs; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** An APK-like zip with the channel parameter file and the coid_77 / author_9 markers. */
    private File apk(String params) throws Exception {
        // TemporaryFolder.newFile throws if the file already exists, so apk() can run only once
        // per test.
        File apk = folder.newFile("channel.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/abc_ch_params.txt"));
            zip.write(params.getBytes(StandardCharsets.UTF_8));
            // These marker entries have no content; only their names matter. coid_77 gives
            // CHANNEL_ID "77" and author_9 gives AUTHOR "9".
            zip.putNextEntry(new ZipEntry("META-INF/coid_77"));
            zip.putNextEntry(new ZipEntry("META-INF/author_9"));
        }
        return apk;
    }
}
