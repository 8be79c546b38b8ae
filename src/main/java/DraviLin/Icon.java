/*
 * Holds an image path, a text label and two coordinate pairs (sx, sy and lx, ly), all set once by
 * the constructor.
 */
package DraviLin;

public class Icon {

    String path;
    String label;
    int sx;
    int sy;
    int lx;
    int ly;

    public Icon(String p, String l, int ssx, int ssy, int llx, int lly) {
        path = p;
        label = l;
        sx = ssx;
        sy = ssy;
        lx = llx;
        ly = lly;
    }
}
