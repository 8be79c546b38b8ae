/*
 * Keeps one hidden debug frame for the whole program. The debug methods append lines to its text
 * area, declareTimer adds a checkbox per part to its top panel, and debugView only makes the frame
 * visible, so lines written earlier are already there when it opens.
 */
package DraviLin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Debug console (Ajuda > Debug): the kernel traffic and one checkbox per declared timer.
 */
public class DebugFrame extends JFrame {

    /**
     * Built when the class is first used, so every static call writes to this frame even before it
     * is shown.
     */
    public static DebugFrame console = new DebugFrame();
    private JTextArea area = new JTextArea(30, 80);
    private JPanel timers = new JPanel(new FlowLayout(FlowLayout.LEFT));

    private DebugFrame() {
        setTitle("Debug");
        area.setEditable(false);
        getContentPane().add(timers, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
        pack();
    }

    public static void debug1(String s) {
        console.area.append(s + "\n");
    }

    public static void debug5(String s) {
        console.area.append(s + "\n");
    }

    // Unchecking the box pauses e (ids 0-2: the Performers, 6: the NetworkProxy)
    public static void declareTimer(int id, final Enabled e) {
        // Boxes start checked; the id only labels the box.
        final JCheckBox cb = new JCheckBox("Timer " + id, true);
        cb.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                e.setEnabled(cb.isSelected());
            }
        });
        console.timers.add(cb);
        // Lays the panel out again so that a box declared after the frame is shown appears.
        console.timers.revalidate();
    }

    public static void debugView() {
        console.setVisible(true);
    }
}
