package obnerel.core.ui.login;

import static org.junit.Assert.assertTrue;

import obnerel.SdkTestBase;
import obnerel.core.base.KyzhSpDatas;

import org.junit.Test;

public class SmokeTest extends SdkTestBase {
    @Test
    public void registerThenRealNameLogsIn() {
        String uid = loginNewAccount("player1", "secret1");
        assertTrue(events.toString(), events.contains("login " + uid + " " + KyzhSpDatas.TOKEN));
    }
}
