/*
 * Starts itself when built, so the rule editor is polled at once; the delay is read from Conf only
 * then, and each tick runs on the Swing event thread.
 */
package DraviLin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Calls the rule editor's tick every Conf.StatusSweepTimer milliseconds.
 */
public class RuleSweep extends Timer {

    public RuleSweep(final RuleEditorWindow w) {
        super(Conf.StatusSweepTimer, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                w.tick();
            }
        });
        start();
    }
}
