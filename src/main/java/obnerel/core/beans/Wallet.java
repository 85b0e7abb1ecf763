package obnerel.core.beans;

/**
 * 钱包信息
 */
public class Wallet {
    //绑定币
    public String bind;
    //平台币
    public String coin;
    /**
     * Strings only. getWallet returns this wrapped in Code<Wallet>.
     */
    public String face;
}
