package DraviLin;

/**
 * Client settings: where the kernel is, how often it is polled and Login's password.
 */
public class Conf {

    public static int StatusSweepTimer = 2000; // ms between polls
    public static int ConnectionPort = 5050;
    public static int TransferPort = 5051;
    public static String DefaultServerAddress = "localhost";
    public static String LoginPassword = System.getenv("SIMPO_PASSWORD"); // unset: none is accepted
    public static String DefaultDecisionFileURL = "http://" + DefaultServerAddress + "/SIMPO/codigosdedecisao.ser";
}
