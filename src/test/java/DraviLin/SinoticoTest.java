/*
 * Checks that Sinotico.setCondition shows the overlays matched by the '#'-separated names and sets
 * alert from them, and that an empty condition hides all overlays and resets alert to 0.
 */
package DraviLin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SinoticoTest {

    static int overlaysShown(Sinotico s) {
        int n = 0;
        // The first 18 children are the overlays.
        for (int i = 0; i < 18; i++) {
            if (s.getComponent(i).isVisible()) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void conditionShowsOverlaysAndSetsAlertLevel() {
        Sinotico s = new Sinotico(3);
        // sdt-vermelho matches both sdt overlays
        s.setCondition("mgg-amarelo#sdt-vermelho");
        assertEquals(3, overlaysShown(s));
        assertEquals(2, s.alert);
        // An unknown name matches no overlay, leaving only the gep one.
        s.setCondition("gep-amarelo#desconhecido");
        assertEquals(1, overlaysShown(s));
        assertEquals(1, s.alert);
        s.setCondition("");
        assertEquals(0, overlaysShown(s));
        assertEquals(0, s.alert);
    }
}
