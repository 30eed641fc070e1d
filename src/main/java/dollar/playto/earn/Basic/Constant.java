/*
 * Shared request codes and notification settings.
 */
package dollar.playto.earn.Basic;

public class Constant {

    public static final int DEFAULT_INTENT = 108;

    public static final int REQ_CODE_TASK = 111;

    public static final int REQ_CODE_LOLLIPOP = 333;

    /**
     * 60*60*20*1000 = 72,000,000, twenty hours if read as milliseconds.
     */
    public static int Repeat_Notification_Call = 60 * 60 * 20 * 1000;

    public static final String NOTIFICATION_GENERATE_COUNT = "notification_generate_count";

}
