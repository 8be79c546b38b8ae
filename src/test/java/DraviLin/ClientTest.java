/*
 * Runs the client against the kernel that Kernel.start launches once on a copy of stubs/data, over
 * a NetworkProxy shared by most tests. Kernel.start sets the sweep delay to an hour, so each test
 * runs the polls itself through per actionPerformed or tick. The tests then check the panels, tag
 * edits, the operation-mode button or the decision messages.
 */
package DraviLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import org.junit.BeforeClass;
import org.junit.Test;

public class ClientTest {

    static File dir;
    static NetworkProxy np;

    @BeforeClass
    public static void kernel() throws Exception {
        // Kernel.start is synchronized and starts the kernel only the first time, on ports 15050
        // and 15051, so this class and RuleEditorTest share one kernel and one data folder.
        dir = Kernel.start();
        np = new NetworkProxy(Conf.DefaultServerAddress);
    }

    // the synoptic's areas follow its 18 overlays
    static String area(Sinotico s, int i) {
        // Children 0 to 17 are the overlays, so area i is child 18 plus i: a JEditorPane inside a
        // JScrollPane, whose HTML text is returned.
        return ((JEditorPane) ((JScrollPane) s.getComponent(18 + i)).getViewport().getView()).getText();
    }

    static String operationMode(Container c) {
        for (Component child : c.getComponents()) {
            // Only direct children are searched; the first JButton with a 24-point font is taken,
            // and null comes back when there is none.
            if (child instanceof JButton && ((JButton) child).getFont().getSize() == 24) {
                return ((JButton) child).getText();
            }
        }
        return null;
    }

    @Test
    public void pollingFillsAUnitsPanel() {
        CMAppWindow w = new CMAppWindow(np, null);
        // A null event is enough to run one poll for index 1 at once instead of waiting for the
        // timer.
        w.per[1].actionPerformed(null);
        assertEquals(2, w.sin[1].alert);
        assertTrue(area(w.sin[1], 0).contains("<a href=\"http://server.example/sdt01.htm\">Vibra"));
        assertTrue(area(w.sin[1], 1).contains("sad01.htm"));
        assertTrue(area(w.sin[1], 2).contains("DT302-1 - ALARME"));
        w.dispose();
    }

    @Test
    public void editedTagIsShownOnTheNextTick() {
        CMAppWindow w = new CMAppWindow(np, null);
        w.per[2].actionPerformed(null);
        assertEquals(0, w.sin[2].alert);
        // Finds the gui34 row and edits its value cell, so sendTags sees it differ from the value
        // read.
        for (int i = 0; i < w.td.model.getRowCount(); i++) {
            if (w.td.model.getValueAt(i, 0).equals("gui34")) {
                w.td.model.setValueAt("sve-vermelho", i, 1);
            }
        }
        w.td.sendTags();
        assertEquals("sve-vermelho", np.ReceiveMessage("gui gui34"));
        w.per[2].actionPerformed(null);
        assertEquals(2, w.sin[2].alert);
        w.dispose();
    }

    @Test(timeout = 20000)
    public void operationModeFollowsDebugmode() throws Exception {
        // Uses its own connection, since the test cuts the input stream, which would break the
        // shared np for the other tests.
        NetworkProxy own = new NetworkProxy(Conf.DefaultServerAddress);
        CMAppWindow w = new CMAppWindow(own, null);
        own.ReceiveMessage("debugmode 1");
        w.tick();
        assertEquals("Teste: Tags Simuladas", operationMode(w.getContentPane()));
        // Mode goes back to 0 before the stream is cut, so the kernel is not left in test mode.
        own.ReceiveMessage("debugmode 0");
        w.tick();
        assertEquals("Operação Normal", operationMode(w.getContentPane()));
        // the stream ends, as when the kernel stops
        own.sock.shutdownInput();
        w.tick();
        assertEquals("Erro de Comunicação", operationMode(w.getContentPane()));
        // a counted reply ends with the stream too
        assertEquals("</body>", new MessageStore(own).getMessage("SAD01"));
        w.dispose();
    }

    @Test
    public void decisionMessagesFromKernelAndFromURL() throws Exception {
        String sad = "<body align=\"justify\"><a href=\"http://server.example/sad01.htm\">Pressão baixa no sistema de adução</a><br></body>";
        assertEquals(sad, new MessageStore(np).getMessage("SAD01"));
        // Reads the copy of DecisionFile.txt in the data folder, which must give the same text as
        // the kernel's reply.
        MessageStore fromURL = new MessageStore(new File(dir, "DecisionFile.txt").toURI().toURL());
        assertEquals(sad, fromURL.getMessage("SAD01"));
        String two = fromURL.getMessage("MGG01#GEP01");
        // Codes joined by '#' give one link each, in the order of the codes.
        assertTrue(two.indexOf("mgg01.htm") < two.indexOf("gep01.htm"));
        // An unknown code leaves only the closing tag.
        assertEquals("</body>", fromURL.getMessage("XYZ99"));
        // a file that cannot be read is reported
        PrintStream err = System.err;
        // System.err is swapped to capture the report and restored in finally, even when the
        // assertion fails.
        ByteArrayOutputStream report = new ByteArrayOutputStream();
        System.setErr(new PrintStream(report, true));
        try {
            assertEquals("</body>", new MessageStore(new File(dir, "nenhum.txt").toURI().toURL()).getMessage("SAD01"));
        } finally {
            System.setErr(err);
        }
        assertTrue(report.toString().contains("FileNotFoundException"));
    }

    @Test
    public void serializedDecisionRecordsFromURL() throws Exception {
        File f = new File(dir, "codigosdedecisao.ser");
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
        out.writeObject(new DecisionSerializableFile("A1", "Falha A", "a1.htm"));
        out.writeObject(new DecisionSerializableFile("B2", "Falha B", "b2.htm"));
        out.close();
        URL url = f.toURI().toURL();
        NetworkProxy p = new NetworkProxy("localhost", url, null);
        assertEquals("<body align=\"justify\"><a href=\"http://localhost/b2.htm\">Falha B</a><br></body>", p.getMessage("B2"));
        // A code not in the file, like a file that cannot be read, yields only the closing tag.
        assertEquals("</body>", p.getMessage("C3"));
        NetworkProxy none = new NetworkProxy("localhost", new File(dir, "nenhum.ser").toURI().toURL(), null);
        assertEquals("</body>", none.getMessage("A1"));
    }
}
