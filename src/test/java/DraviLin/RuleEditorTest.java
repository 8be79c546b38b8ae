/*
 * Checks the rule editor against the kernel that Kernel.start launches: rule names from defrule
 * forms, saving a base with a backup, the backups popup for a clicked tree row, and scrolling in
 * JScrollPopupMenu. One RuleEditorWindow and one connection serve the whole class, and all finds
 * visible components of a type under a container.
 */
package DraviLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.MenuElement;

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

    /**
     * Recurses into every child container, visible or not, but collects only components that are
     * themselves visible, so hidden menu rows are left out.
     */
    static <T> List<T> all(Container c, Class<T> type) {
        List<T> out = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && child.isVisible()) {
                out.add(type.cast(child));
            }
            if (child instanceof Container) {
                out.addAll(all((Container) child, type));
            }
        }
        return out;
    }

    @Test
    public void ruleNamesFollowDefrule() {
        // Names are taken from each (defrule form in order, including one whose body goes on to
        // the next line; the closing '; defrule' comment gives none.
        assertEquals(Arrays.asList("alarm", "trip"),
                rew.getRules("(defrule alarm (x) => (y))\n(defrule trip\n  (z) => (w))\n; defrule"));
        // The base's lines come back one per element and are joined again with newlines before
        // parsing.
        assertEquals(Arrays.asList("mancal-guia-gerador", "gerador-potencia", "sistema-distribuicao"),
                rew.getRules(String.join("\n", np.ReceiveMessages("getregras ugh.clp"))));
    }

    // what "Salvar no Servidor" sends: a backup of the file as it was, then the new text
    @Test
    public void savingABaseStoresItAndKeepsABackup() throws Exception {
        List<String> before = Files.readAllLines(new File(dir, "ugh.clp").toPath());
        np.ReceiveMessage("backup ugh.clp");
        // The text is sent with CRLF line ends; readAllLines reads the stored file back as the two
        // lines without them.
        String resp = np.TransferFile("(defrule nova\r\n  (x) => (y))\r\n", "ugh.clp");
        assertEquals("ugh.clp gravado no servidor", resp);
        assertEquals(Arrays.asList("(defrule nova", "  (x) => (y))"), Files.readAllLines(new File(dir, "ugh.clp").toPath()));
        // Only one backup of ugh.clp is expected, so no other test may back this base up.
        List<String> backups = new ArrayList<String>(np.ReceiveMessages("getbackups ugh.clp"));
        assertEquals(1, backups.size());
        // The backup is read through getregras with the backup/ prefix and must equal the base as
        // it was before saving.
        assertEquals(before, new ArrayList<String>(np.ReceiveMessages("getregras backup/" + backups.get(0))));
        // the kernel's two replies come in one read
        NetworkProxy own = new NetworkProxy(Conf.DefaultServerAddress);
        // The reader holds the recebendo line and the stored line together, and TransferFile must
        // return the second.
        own.in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(
                "recebendo teste.txt\nteste.txt gravado no servidor\n".getBytes())));
        assertEquals("teste.txt gravado no servidor", own.TransferFile("x\r\n", "teste.txt"));
        // no transfer socket, here for a host name that cannot be resolved
        own.out = new PrintWriter(new StringWriter());
        own.host = "[nenhum";
        assertEquals("teste.txt não foi gravado no servidor", own.TransferFile("x\r\n", "teste.txt"));
    }

    @Test
    public void backupsMenuListsTheClickedBase() {
        np.ReceiveMessage("backup protecao.clp");
        JTree tree = all(rew.getContentPane(), JTree.class).get(0);
        // Expanding row 2 puts protecao.clp at row 3 for the data folder's tree.
        tree.expandRow(2);
        assertEquals("protecao.clp", tree.getPathForRow(3).getLastPathComponent().toString());
        Rectangle r = tree.getRowBounds(3);
        // A right-button press five pixels inside the row, marked as a popup trigger, selects the
        // row and opens the menu.
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
        assertEquals("protecao.clp", tree.getLastSelectedPathComponent().toString());
        JScrollPopupMenu menu = null;
        // The menu is found by searching every visible window; the last one holding a
        // JScrollPopupMenu wins.
        for (Window w : Window.getWindows()) {
            if (w.isVisible() && !all(w, JScrollPopupMenu.class).isEmpty()) {
                menu = all(w, JScrollPopupMenu.class).get(0);
            }
        }
        List<String> items = new ArrayList<String>();
        for (MenuElement e : menu.getSubElements()) {
            items.add(((JMenuItem) e).getText());
        }
        // Hidden so the popup does not stay open for the later tests.
        menu.setVisible(false);
        assertEquals(new ArrayList<String>(np.ReceiveMessages("getbackups protecao.clp")), items);
        assertTrue(items.get(0).startsWith("protecao.clp."));
    }

    @Test
    public void backupsMenuScrollsToEveryItem() {
        JScrollPopupMenu menu = new JScrollPopupMenu();
        menu.setMaximumVisibleRows(5);
        for (int i = 0; i < 8; i++) {
            menu.add(new JMenuItem("b" + i));
        }
        // setSize and doLayout run ScrollLayout without showing the menu; 8 items over 5 rows make
        // the bar's values run from 0 to 3.
        menu.setSize(500, 100);
        menu.doLayout();
        List<JMenuItem> shown = all(menu, JMenuItem.class);
        assertEquals(5, shown.size());
        assertEquals("b0", shown.get(0).getText());
        // A rotation of 10 moves the value from 0 to 10, clamped to 3, so children 4 to 8, items
        // b3 to b7, are laid out.
        menu.dispatchEvent(new MouseWheelEvent(menu, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 10)); // ten notches down: to the last row
        menu.doLayout();
        shown = all(menu, JMenuItem.class);
        assertEquals(5, shown.size());
        assertEquals("b3", shown.get(0).getText());
        assertEquals("b7", shown.get(4).getText());
    }
}
