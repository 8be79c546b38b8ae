package DraviLin;

/**
 * Log lines of the client, one line each to standard output.
 */
public class Logger {

    public static void Log1(String s) {
        System.out.println(s);
    }

    public static void Log2(String s) {
        System.out.println(s);
    }

    public static void Log4(String s) {
        System.out.println(s);
    }
}
