/*
 * When Inspecionar is pressed, sends gui followed by the typed, trimmed name through the
 * NetworkProxy and shows the reply in the label; the call runs on the Swing event thread, which
 * waits for the reply.
 */
package DraviLin;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Inspection of one kernel variable (Monitoramento > Inspeção > Item).
 */
public class VarInspWindow extends JFrame {

    NetworkProxy np;
    JTextField name = new JTextField(20);
    /**
     * A single space gives the label a text line's height when pack sizes the window.
     */
    JLabel value = new JLabel(" ");

    public VarInspWindow(NetworkProxy npi) {
        np = npi;
        setTitle("Inspe\u00e7\u00e3o");
        JButton bInspecionar = new JButton("Inspecionar");
        bInspecionar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                value.setText(np.ReceiveMessage("gui " + name.getText().trim()));
            }
        });
        JPanel p = new JPanel();
        p.add(new JLabel("Vari\u00e1vel:"));
        p.add(name);
        p.add(bInspecionar);
        getContentPane().add(p, BorderLayout.NORTH);
        getContentPane().add(value, BorderLayout.CENTER);
        pack();
    }
}
