package DraviLin;

/**
 * Declared by CMAppWindow; nothing shows or calls it yet.
 */
public class IKernelConfWindow {
}
