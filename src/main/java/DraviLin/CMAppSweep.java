/*
 * Starts itself when built, so polling begins at once; the delay is read from Conf only then, and
 * each tick runs on the Swing event thread.
 */
package DraviLin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Calls the main window's tick every Conf.StatusSweepTimer milliseconds.
 */
public class CMAppSweep extends Timer {

    public CMAppSweep(final CMAppWindow w) {
        super(Conf.StatusSweepTimer, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                w.tick();
            }
        });
        start();
    }
}
