/*
 * A Swing editor for rule bases held on a server and reached through NetworkProxy text commands.
 * The top-left tree lists "config.ini" and the names returned by "getrulefiles" and
 * "getfrulefiles". The node selected there is the shared state: double-clicking loads "getregras
 * <node>" into the Lisp-highlighted text area, right-clicking lists "getbackups <node>" and loads
 * a chosen backup, and "Salvar no Servidor" backs up and overwrites that node's file. When tick
 * runs while the window is visible, it re-parses the text for "defrule" names and rebuilds the
 * lower tree. Double-clicking one of those names jumps to its definition.
 */
package DraviLin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Level;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.fife.ui.rtextarea.SearchContext;
import org.fife.ui.rtextarea.SearchEngine;

/**
 * The window is also the ActionListener for the Find Next and Find Previous buttons.
 * actionPerformed tells them apart by their action command.
 */
public class RuleEditorWindow extends javax.swing.JFrame implements ActionListener {
    private RSyntaxTextArea textArea;
    private JTextField searchField;
    private JCheckBox regexCB;
    private JCheckBox matchCaseCB;
    
    /**
     * Every server request goes through this proxy. It is assigned before the constructor sends
     * its first request.
     */
    NetworkProxy np;
    
    /**
     * initComponents must run first, because it creates jPanel1, jToolBar1 and both trees, which
     * the following lines use. The constructor then sends up to three server requests
     * ("getrulefiles", "getfrulefiles", "getregras") before returning.
     */
    public RuleEditorWindow(NetworkProxy npi) {
        initComponents();
        this.textArea = new RSyntaxTextArea(20, 60);
        textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_LISP);
        
        textArea.setCodeFoldingEnabled(true);
        textArea.setAntiAliasingEnabled(true);
        this.np = npi;
        RTextScrollPane sp = new RTextScrollPane(textArea);
        sp.setFoldIndicatorEnabled(true);
        // jPanel1 has a BorderLayout, so adding without a constraint puts the editor in CENTER,
        // where it fills the right side of the split pane.
        jPanel1.add(sp);
        
        searchField = new JTextField(30);
        jToolBar1.add(searchField);
        JButton nextButton = new JButton("Find Next");
        nextButton.setActionCommand("FindNext");
        nextButton.addActionListener(this);
        jToolBar1.add(nextButton);
        // Pressing Enter in the search field clicks Find Next, so both take the same
        // actionPerformed path.
        searchField.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                nextButton.doClick(0);
            }
        });
        JButton prevButton = new JButton("Find Previous");
        prevButton.setActionCommand("FindPrev");
        prevButton.addActionListener(this);
        jToolBar1.add(prevButton);
        regexCB = new JCheckBox("Regex");
        jToolBar1.add(regexCB);
        matchCaseCB = new JCheckBox("Match Case");
        jToolBar1.add(matchCaseCB);
        
        setTitle("Editor de Regras");

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(null);
        
        // The tree's rows are the root, then "config.ini", then the two folders with the server's
        // file names as leaves. An empty reply leaves a folder with no children, and duplicate
        // names become separate nodes.
        DefaultMutableTreeNode simpo = new DefaultMutableTreeNode("Simpo Server");
        DefaultMutableTreeNode br = new DefaultMutableTreeNode("config.ini");
        simpo.add(br);
        
        br = new DefaultMutableTreeNode("Bases de Regras");
        Collection<String> resp = np.ReceiveMessages("getrulefiles");
        for(String s:resp){
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(s);
            br.add(node);
        }
        simpo.add(br);
        
        br = new DefaultMutableTreeNode("Bases de Regras Fuzzy");
        resp = np.ReceiveMessages("getfrulefiles");

        for(String s:resp){
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(s);
            br.add(node);
        }
        simpo.add(br);
        
        DefaultTreeModel m = new DefaultTreeModel(simpo);
        ruleBase.setModel(m);
        
        // The lower tree shows this placeholder root only until the first visible tick replaces it
        // with a "Rules" root.
        br = new DefaultMutableTreeNode("Regras");
        m = new DefaultTreeModel(br);
        rules.setModel(m);
        
        // A double click on any node, folder labels included, sends "getregras" with that node's
        // text.
        MouseListener ml = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    RuleBaseDoubleClick();
                }
                // BUTTON3 is the right mouse button.
                if (e.getButton() == MouseEvent.BUTTON3) {
                  JScrollPopupMenu mpop = new JScrollPopupMenu();
                mpop.setMaximumVisibleRows(5);
                mpop.setPreferredSize(new Dimension(500, 100));


                // The right click first selects the base under the mouse, so the backup list and a
                // later save are for that base.
                ruleBase.setSelectionPath(ruleBase.getClosestPathForLocation(e.getX(), e.getY()));
                String rulebase = ruleBase.getLastSelectedPathComponent().toString();
                // Each reply line names one backup of the base now selected.
                Collection<String> files = np.ReceiveMessages("getbackups " + rulebase);
                ActionListener al = getActionListener(mpop);
                System.out.println("Size: " + files.size());
                for(String s:files){
                    if (!s.equalsIgnoreCase("")) {
                         JMenuItem mi = new JMenuItem(s);
                        mi.addActionListener(al);

                        mpop.add(mi);
                    }
                }
                // The popup opens when the reply has any entry. Blank lines count toward the size
                // but got no menu item above.
                if (files.size() > 0) {
                     mpop.setVisible(true);
                }
               
                // The popup is moved to the pointer's screen position after it is shown.
                mpop.setLocation(e.getLocationOnScreen());
                }
            }
        };
        ruleBase.addMouseListener(ml);
        
        MouseListener ml2 = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    RulesDoubleClick();
                }
            }
        };
        this.rules.addMouseListener(ml2);
        // RuleSweep is given this window; no reference to it is kept here.
        new RuleSweep(this);
        // Setting a model expands the root, so row 1 is "config.ini" and the first load sends
        // "getregras config.ini".
        ruleBase.setSelectionRow(1);
        RuleBaseDoubleClick();
    }
    /**
     * One listener is shared by all items of a popup. The item text is the backup name, so an item
     * "a.clp" loads "backup/a.clp". The selection in ruleBase does not change, so a later server
     * save still targets the selected base.
     */
    ActionListener getActionListener(final JScrollPopupMenu men) {
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String rulebase = "backup/" + e.getActionCommand();
                RuleEditorWindow.this.getRuleBase(rulebase);
                men.setVisible(false);
            }
        };
    }
    void RuleBaseSingleClick(){

    }
    /**
     * Each reply line is followed by "\n", including the last: ["a","b"] becomes "a\nb\n". Moving
     * the caret to 0 scrolls the view back to the top.
     */
    void RuleBaseDoubleClick(){
        String rulebase = ruleBase.getLastSelectedPathComponent().toString();

        Collection<String> texto = np.ReceiveMessages("getregras " + rulebase);
        StringBuffer sb = new StringBuffer("");

        for(String s:texto){
              sb.append(s + "\n");
        }
        String text = sb.toString();
        textArea.setText("");
        textArea.append(text);
        textArea.setCaretPosition(0);
    }
    /**
     * Does the same as RuleBaseDoubleClick, but for a name given by the caller instead of the tree
     * selection.
     */
    void getRuleBase(String rulebase){

        Collection<String> texto = np.ReceiveMessages("getregras " + rulebase);
        StringBuffer sb = new StringBuffer("");

        for(String s:texto){
              sb.append(s + "\n");
        }
        String text = sb.toString();
        textArea.setText("");
        textArea.append(text);
        textArea.setCaretPosition(0);
    }
    /**
     * Numbers each visible tick so its start and end log lines can be paired.
     */
    private int id = 0;
    /**
     * Does nothing while the window is hidden. Otherwise it parses the whole text again and
     * installs a new model, so any selection or expansion in the lower tree is reset each time.
     */
    void tick(){
        if(this.isVisible()){
            Logger.Log2("tick["+id+"]: RuleEditorWindow");
            String text = this.textArea.getText();
            rules.setModel(buildTreeModel(getRules(text)));
            Logger.Log2("endtick["+id+"]: RuleEditorWindow");
            id++;
        }
    }
    /**
     * Searches forward from offset 0, ignoring case, for "defrule <name>", so the first occurrence
     * is selected. Whole-word matching is off, so the name "start" also matches inside "defrule
     * starter" if that comes first.
     */
    void RulesDoubleClick(){
        if (rules.getLastSelectedPathComponent() == null) {
            return;
        }
        String rule = "defrule " + rules.getLastSelectedPathComponent().toString();
        SearchContext context = new SearchContext();
        if (rule.length() == 0) {
            return;
        }
        context.setSearchFor(rule);
        context.setMatchCase(false);
        context.setRegularExpression(false);
        context.setSearchForward(true);
        context.setWholeWord(false);
        textArea.setCaretPosition(0);
         SearchEngine.find(textArea, context);
    }
    // Collects the token that follows each "defrule" keyword as a rule name.
    public List<String> getRules(String text){


        List<String> out = new ArrayList<String>();
        // Scanner's default delimiter is whitespace, so tokens are split on spaces and line breaks
        // only.
        Scanner sca = new Scanner(text);

        while(sca.hasNext()){
            String next = sca.next();
            // endsWith lets "(defrule foo" yield "foo". The token after the keyword is consumed,
            // and a "defrule" with no following token is ignored. Duplicate names are kept.
            if(sca.hasNext() && next.endsWith("defrule")){
                String rulename = sca.next();
                out.add(rulename);
            }
        }

        return out;
    }
    /**
     * Makes one leaf per name, in list order, under a "Rules" root. An empty list gives a tree
     * with the root alone.
     */
    public DefaultTreeModel buildTreeModel(List<String> list){
        DefaultMutableTreeNode out = new DefaultMutableTreeNode("Rules");

        for(String s:list){
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(s);

            out.add(node);
        }
        return new DefaultTreeModel(out);
    }
 
    /**
     * Only "FindNext" searches forward; every other command, "FindPrev" included, searches
     * backward from the caret. Regex and case matching follow the two check boxes.
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        boolean forward = "FindNext".equals(command);
        SearchContext context = new SearchContext();
        String text = searchField.getText();
        // An empty search string returns without searching and without showing a message.
        if (text.length() == 0) {
            return;
        }
        context.setSearchFor(text);
        context.setMatchCase(matchCaseCB.isSelected());
        context.setRegularExpression(regexCB.isSelected());
        context.setSearchForward(forward);
        context.setWholeWord(false);
        boolean found = SearchEngine.find(textArea, context);
        if (!found) {
            JOptionPane.showMessageDialog(this, "Text not found");
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jToolBar1 = new JToolBar();
        jToolBar2 = new JToolBar();
        jSplitPane1 = new JSplitPane();
        jPanel1 = new JPanel();
        jSplitPane2 = new JSplitPane();
        jScrollPane2 = new JScrollPane();
        ruleBase = new JTree();
        jScrollPane3 = new JScrollPane();
        rules = new JTree();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        mOpen = new JMenuItem();
        mSalvarServidor = new JMenuItem();
        mSalvarLocal = new JMenuItem();
        jMenu2 = new JMenu();
        mApagar = new JMenuItem();
        mCopiar = new JMenuItem();
        mColar = new JMenuItem();

        jToolBar1.setRollover(true);

        jToolBar2.setRollover(true);

        jPanel1.setLayout(new BorderLayout());
        // The editor panel goes on the right. On the left, jSplitPane2 stacks the rule base tree
        // above the rule name tree.
        jSplitPane1.setRightComponent(jPanel1);

        jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane2.setLastDividerLocation(-1);

        jScrollPane2.setMinimumSize(new Dimension(146, 252));

        ruleBase.setMaximumSize(new Dimension(146, 252));
        ruleBase.setPreferredSize(new Dimension(146, 252));
        jScrollPane2.setViewportView(ruleBase);

        jSplitPane2.setTopComponent(jScrollPane2);

        jScrollPane3.setViewportView(rules);

        jSplitPane2.setBottomComponent(jScrollPane3);

        jSplitPane1.setLeftComponent(jSplitPane2);

        jMenu1.setText("Arquivo");

        mOpen.setText("Abrir Arquivo Local");
        mOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mOpenActionPerformed(evt);
            }
        });
        jMenu1.add(mOpen);

        mSalvarServidor.setText("Salvar no Servidor");
        mSalvarServidor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mSalvarServidorActionPerformed(evt);
            }
        });
        jMenu1.add(mSalvarServidor);

        mSalvarLocal.setText("Salvar Cópia Local");
        mSalvarLocal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mSalvarLocalActionPerformed(evt);
            }
        });
        jMenu1.add(mSalvarLocal);

        jMenuBar1.add(jMenu1);

        jMenu2.setText("Editar");

        mApagar.setText("Apagar");
        mApagar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mApagarActionPerformed(evt);
            }
        });
        jMenu2.add(mApagar);

        mCopiar.setText("Copiar");
        mCopiar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mCopiarActionPerformed(evt);
            }
        });
        jMenu2.add(mCopiar);

        mColar.setText("Colar");
        mColar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mColarActionPerformed(evt);
            }
        });
        jMenu2.add(mColar);

        jMenuBar1.add(jMenu2);

        setJMenuBar(jMenuBar1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, both toolbars and the split pane stretch to the window's width.
        // Vertically, jToolBar1 sits on top at 25 px, the split pane takes the remaining height,
        // and jToolBar2 sits at the bottom at 25 px.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jToolBar1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 721, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 386, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void mCopiarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mCopiarActionPerformed
        // Copies the selection to the clipboard as RTF, with its highlighting.
        textArea.copyAsRtf();
    }//GEN-LAST:event_mCopiarActionPerformed

    private void mColarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mColarActionPerformed
        textArea.paste();
    }//GEN-LAST:event_mColarActionPerformed

    private void mApagarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mApagarActionPerformed
        // The "Apagar" item cuts: it removes the selection and puts it on the clipboard.
        textArea.cut();
    }//GEN-LAST:event_mApagarActionPerformed

    private void mSalvarLocalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mSalvarLocalActionPerformed
        JFileChooser fc = new JFileChooser();
        int ok = fc.showSaveDialog(this);
        if(ok == JFileChooser.APPROVE_OPTION){
            File f = fc.getSelectedFile();
            Logger.Log2(f.getAbsolutePath());
            try {
                PrintStream ps = new PrintStream(f);

                // The text goes through np.decode with localenc as the first encoding argument and
                // "UTF-8" as the second. mOpen passes them in the opposite order. An existing file
                // is truncated before writing.
                ps.print(np.decode(this.textArea.getText(), np.localenc, "UTF-8"));

                ps.close();
            } catch (IOException ioe) {
                // A write failure prints the stack trace and shows a dialog naming the file path.
                ioe.printStackTrace();
                JOptionPane.showMessageDialog(this, "Não foi possível gravar " + f.getAbsolutePath());
            }
        }
    }//GEN-LAST:event_mSalvarLocalActionPerformed

    private void mOpenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mOpenActionPerformed
        JFileChooser fc = new JFileChooser();
        int ok = fc.showOpenDialog(this);
        if (ok == JFileChooser.APPROVE_OPTION) {
            File f = fc.getSelectedFile();
            Logger.Log2(f.getAbsolutePath());
            try (Scanner sc = new Scanner(f).useDelimiter("\\Z")) {
                // The "\\Z" delimiter makes next() return the whole file as one token; an empty
                // file has none.
                String output = sc.hasNext() ? sc.next() : "";

                // The arguments are the reverse of those in mSalvarLocal, so a file saved locally
                // and opened again goes through the opposite decode call.
                this.textArea.setText(np.decode(output, "UTF-8", np.localenc));
            } catch (IOException ioe) {
                // Unlike saving, a read failure only prints the stack trace; the editor text stays
                // as it was.
                ioe.printStackTrace();
            }
        }
    }//GEN-LAST:event_mOpenActionPerformed

    private void mSalvarServidorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mSalvarServidorActionPerformed
        String filecontent = this.textArea.getText();
        // Line endings are normalized to "\r\n": "a\nb\r\n" is sent as "a\r\nb\r\n". split drops
        // trailing empty strings, so "a\n\n" is sent as "a\r\n", and an empty text is sent as
        // "\r\n".
        String[] ls = filecontent.split("\r?\n");
        String sending = "";
        for(String s:ls){
            sending = sending + s +"\r\n";
        }
        // The target file is the node selected in the upper tree, which may be a folder label such
        // as "Bases de Regras".
        String filename = ruleBase.getLastSelectedPathComponent().toString();
        // The "backup" request is sent before the transfer, so the server is asked to copy the
        // file before it is overwritten. The reply is not checked.
        np.ReceiveMessage("backup " + filename);
        String resp = np.TransferFile(sending, filename);
        // Whatever text TransferFile returns is shown to the user as is.
        JOptionPane.showMessageDialog(this, resp);
    }//GEN-LAST:event_mSalvarServidorActionPerformed

    /**
     * Runs the editor on its own: it uses Nimbus if installed, otherwise the default look and
     * feel. A look-and-feel failure is only logged, and startup continues.
     */
    public static void main(String args[]) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(RuleEditorWindow.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(RuleEditorWindow.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(RuleEditorWindow.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(RuleEditorWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                // The window is built on the event dispatch thread and connects to
                // Conf.DefaultServerAddress.
                RuleEditorWindow rew = new RuleEditorWindow(new NetworkProxy(Conf.DefaultServerAddress));
                // On its own, closing the editor ends the program, which RuleSweep would keep alive.
                rew.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                rew.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenuBar jMenuBar1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JMenuItem mApagar;
    private JMenuItem mColar;
    private JMenuItem mCopiar;
    private JMenuItem mOpen;
    private JMenuItem mSalvarLocal;
    private JMenuItem mSalvarServidor;
    /**
     * Its selected node names the base used by loading, backup listing and server saving.
     */
    private JTree ruleBase;
    /**
     * Holds the rule names parsed from the editor text. Its model is replaced on every visible
     * tick.
     */
    private JTree rules;
    // End of variables declaration//GEN-END:variables
}
