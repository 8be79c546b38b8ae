package DraviLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.BeforeClass;
import org.junit.Test;

public class RuleEditorTest {

    static File dir;
    static NetworkProxy np;
    static RuleEditorWindow rew;

    @BeforeClass
    public static void kernel() throws Exception {
        dir = Kernel.start();
        np = new NetworkProxy(Conf.DefaultServerAddress);
        rew = new RuleEditorWindow(np);
    }

    static JTree baseTree(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTree && ((JTree) child).getModel().getRoot().toString().equals("Simpo Server")) {
                return (JTree) child;
            }
            if (child instanceof Container && baseTree((Container) child) != null) {
                return baseTree((Container) child);
            }
        }
        return null;
    }

    @Test
    public void ruleNamesFollowDefrule() {
        assertEquals(Arrays.asList("alarm", "trip"),
                rew.getRules("(defrule alarm (x) => (y))\n(defrule trip\n  (z) => (w))\n; defrule"));
        assertEquals(Arrays.asList("mancal-guia-gerador", "gerador-potencia", "sistema-distribuicao"),
                rew.getRules(String.join("\n", np.ReceiveMessages("getregras ugh.clp"))));
    }

    // what "Salvar no Servidor" sends: a backup of the file as it was, then the new text
    @Test
    public void savingABaseStoresItAndKeepsABackup() throws Exception {
        List<String> before = Files.readAllLines(new File(dir, "ugh.clp").toPath());
        np.ReceiveMessage("backup ugh.clp");
        String resp = np.TransferFile("(defrule nova\r\n  (x) => (y))\r\n", "ugh.clp");
        assertEquals("ugh.clp gravado no servidor", resp);
        assertEquals(Arrays.asList("(defrule nova", "  (x) => (y))"), Files.readAllLines(new File(dir, "ugh.clp").toPath()));
        List<String> backups = new ArrayList<String>(np.ReceiveMessages("getbackups ugh.clp"));
        assertEquals(1, backups.size());
        assertEquals(before, new ArrayList<String>(np.ReceiveMessages("getregras backup/" + backups.get(0))));
    }
}
