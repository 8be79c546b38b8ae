package DraviLin;

/**
 * Client settings: where the kernel is and how often it is polled.
 */
public class Conf {

    public static int StatusSweepTimer = 2000; // ms between polls
    public static int ConnectionPort = 5050;
    public static int TransferPort = 5051;
    public static String DefaultServerAddress = "localhost";
    public static String DefaultDecisionFileURL = "http://" + DefaultServerAddress + "/SIMPO/codigosdedecisao.ser";
}
