/*
 * Shows the kernel's tags in a two-column table. readTags refills it from the gettags reply and
 * records each value in read. sendTags sends settag only for rows whose value differs from that
 * record, then updates the record, so a second send without edits sends nothing. The constructor
 * reads once, so the table is filled when the window opens.
 */
package DraviLin;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The kernel's tags in a table (Configuração > Editar Tags): values are edited here and the
 * changed ones sent back with settag.
 */
public class TelaDebug extends JFrame {

    NetworkProxy np;
    // values as last read, to send only the changed ones
    Map<String, String> read = new HashMap<String, String>();
    /**
     * Only the value column is editable, so tag names, which key read, stay as they were read.
     */
    DefaultTableModel model = new DefaultTableModel(new Object[] { "Tag", "Valor" }, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 1;
        }
    };
    JTable table = new JTable(model);

    public TelaDebug(NetworkProxy npi) {
        np = npi;
        setTitle("Editar Tags");
        JButton bLer = new JButton("Atualizar");
        bLer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                readTags();
            }
        });
        JButton bEnviar = new JButton("Enviar");
        bEnviar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                sendTags();
            }
        });
        JPanel p = new JPanel();
        p.add(bLer);
        p.add(bEnviar);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(p, BorderLayout.SOUTH);
        readTags();
        pack();
    }

    // gettags: one "name=value" line per tag
    void readTags() {
        model.setRowCount(0);
        read.clear();
        for (String s : np.ReceiveMessages("gettags")) {
            int i = s.indexOf('=');
            // Skips lines without '=' or starting with it; the value is all that follows the first
            // '=', so a=b=c gives tag a the value b=c.
            if (i > 0) {
                read.put(s.substring(0, i), s.substring(i + 1));
                model.addRow(new Object[] { s.substring(0, i), s.substring(i + 1) });
            }
        }
    }

    void sendTags() {
        // Commits a cell still being typed into the model; otherwise its new value would not be
        // compared.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        for (int i = 0; i < model.getRowCount(); i++) {
            String name = (String) model.getValueAt(i, 0);
            String value = (String) model.getValueAt(i, 1);
            // For example, gui34 read as one value and edited to sve-vermelho sends settag gui34
            // sve-vermelho.
            if (!value.equals(read.get(name))) {
                np.ReceiveMessage("settag " + name + " " + value);
                read.put(name, value);
            }
        }
    }
}
