/*
 * Builds the client's main monitoring window, which holds a toolbar, a colored status button and a
 * scroll pane with three Sinotico panels, each paired with a Performer that gets the shared
 * NetworkProxy and its MessageStore. The constructor first copies two alarm WAV files out of the
 * JAR into the working directory, which is where playSound later opens them by bare file name.
 * tick asks the server for its debug mode, recolors the status button through setOperationType,
 * takes the highest alert among the three panels and plays one of the two alarms while sound is
 * on. Logging in with the configured password unlocks the editing menu items, and close hides the
 * open windows before ending the JVM.
 */
package DraviLin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class CMAppWindow extends JFrame {

    /**
     * Shared with every child window and Performer; its firstconnected flag decides whether the
     * rule editor, the tag screen and the MessageStore can be built.
     */
    NetworkProxy np;
    /**
     * rew and td stay null when no connection was seen at construction; the menu handlers and the
     * default branch of setOperationType create them later on demand.
     */
    RuleEditorWindow rew;
    TelaDebug td;
    /**
     * Index i holds synoptic number i + 1; both arrays must keep length 3 to match the fixed loops
     * in the constructor and in tick.
     */
    Sinotico[] sin = new Sinotico[3];
    Performer[] per = new Performer[3];
    private EditSinWindow esw;
    private SinTimer st;
    private VarInspWindow viw;
    private IKernelConfWindow ikcw;
    private PopupWindow pw;
    private ConfigWindow cw;
    private ConfirmWindow cfw;
    private SelectFileWindow sfw;
    private URL url;
    private CMAppSweep cmas;
    AppletContext browser;
    /**
     * Toggled by the speaker button and read by tick before each alarm; it does not stop a clip
     * that is already playing.
     */
    boolean sound = true;

    /** Creates new form CMAppWindow */
    public CMAppWindow(NetworkProxy npi, URL nurl) {
        // The copies must exist before any alarm plays, because playSound opens them by relative
        // name; if copying fails only a message is printed, the window still starts, and later
        // playSound calls report their own error.
        try {
            loadFileFromJar("/DraviLin/audio/buzz1.wav");
            loadFileFromJar("/DraviLin/audio/buzz2.wav");
        } catch (java.io.IOException e) {
            System.out.println("Audio files could not be retrieved");
        }
        DebugFrame.debug1("Version 3");
        initComponents();
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setTitle("SIMPO V2.0 - Sistema de Monitoramento e Operação");
        np = npi;
        url = nurl;
        // These three objects are only built when the proxy reports a connection; otherwise they
        // are created later by setOperationType or by the editing menu handlers.
        if (np.firstconnected) {
            rew = new RuleEditorWindow(np);
            td = new TelaDebug(np);
            np.ms = new MessageStore(np);
        }

        // A left-aligned flow layout puts the three synoptics side by side inside the scroll pane.
        JPanel jp = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (int i = 0; i < 3; i++) {
            sin[i] = new Sinotico(i + 1);
            sin[i].setCondition("");
            jp.add(sin[i]);
            // np.ms is read here, at construction time, so the MessageStore assigned above is the
            // one passed in.
            per[i] = new Performer(np, sin[i], np.ms);
            DebugFrame.declareTimer(i, per[i]);
        }
        jScrollPane1.getViewport().add(jp);

        viw = new VarInspWindow(np);
        cw = new ConfigWindow();
        sfw = new SelectFileWindow();
        cfw = new ConfirmWindow();
        pw = new PopupWindow();
        ikcw = new IKernelConfWindow();
        // The check box starts in sync with the server: a reply of "true", in any case, selects
        // it, and any other reply clears it.
        String resp = np.ReceiveMessage("debugmode");
        if (resp.equalsIgnoreCase("true")) {
            mDebugMode.setSelected(true);
        } else {
            mDebugMode.setSelected(false);
        }
        ///Init the Message system
        cmas = new CMAppSweep(this);
        Logger.Log1("Cliente inicializado");
    }

    /**
     * Creates and lays out every widget; it has to run before the constructor uses jScrollPane1
     * and mDebugMode, which only exist after this call.
     */
    private void initComponents() {
        jMenuItem1 = new JMenuItem();
        jMenuItem6 = new JMenuItem();
        jToolBar1 = new JToolBar();
        bSair = new JButton();
        bInspecao = new JButton();
        bShutdown = new JButton();
        bAjuda = new JButton();
        bSound = new JButton();
        jButton5 = new JButton();
        jScrollPane1 = new JScrollPane();
        bOperationType = new JButton();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        jMenu3 = new JMenu();
        mItem = new JMenuItem();
        mSair = new JMenuItem();
        jMenu2 = new JMenu();
        mLogin = new JMenuItem();
        mDebugMode = new JCheckBoxMenuItem();
        mEditarTags = new JMenuItem();
        mEditarRegras = new JMenuItem();
        mDesligarServidor = new JMenuItem();
        jMenu4 = new JMenu();
        mSobre = new JMenuItem();
        mConteudo = new JMenuItem();
        mDebugView = new JMenuItem();

        //======== jMenuItem1 ========
        {
            jMenuItem1.setText("jMenuItem1");
        }

        //======== jMenuItem6 ========
        {
            jMenuItem6.setText("jMenuItem6");
        }

        //======== this ========
        Container contentPane = getContentPane();

        //======== jToolBar1 ========
        {
            // The toolbar is fixed in place and keeps a 10 pixel left margin before its first
            // button.
            jToolBar1.setFloatable(false);
            jToolBar1.setRollover(true);
            jToolBar1.setMargin(new Insets(0, 10, 0, 0));

            //---- bSair ----
            bSair.setIcon(new ImageIcon(getClass().getResource("/DraviLin/Images/logoff.gif")));
            bSair.setHorizontalTextPosition(SwingConstants.CENTER);
            // Toolbar icon buttons are held at 34 x 34 pixels so the icons line up.
            bSair.setMaximumSize(new Dimension(34, 34));
            bSair.setMinimumSize(new Dimension(34, 34));
            bSair.setPreferredSize(new Dimension(34, 34));
            bSair.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(ActionEvent e) {
                    bSairActionPerformed(e);
                }
            });
            jToolBar1.add(bSair);

            //---- bInspecao ----
            bInspecao.setIcon(new ImageIcon(getClass().getResource("/DraviLin/Images/chart.gif")));
            bInspecao.setHorizontalTextPosition(SwingConstants.CENTER);
            bInspecao.setMaximumSize(new Dimension(34, 34));
            bInspecao.setMinimumSize(new Dimension(34, 34));
            jToolBar1.add(bInspecao);

            //---- bShutdown ----
            bShutdown.setIcon(new ImageIcon(getClass().getResource("/DraviLin/Images/shutdown.gif")));
            bShutdown.setHorizontalTextPosition(SwingConstants.CENTER);
            bShutdown.setMaximumSize(new Dimension(34, 34));
            bShutdown.setMinimumSize(new Dimension(34, 34));
            jToolBar1.add(bShutdown);

            //---- bAjuda ----
            bAjuda.setIcon(new ImageIcon(getClass().getResource("/DraviLin/Images/ajuda.gif")));
            bAjuda.setHorizontalTextPosition(SwingConstants.CENTER);
            bAjuda.setMaximumSize(new Dimension(34, 34));
            bAjuda.setMinimumSize(new Dimension(34, 34));
            jToolBar1.add(bAjuda);

            //---- bSound ----
            bSound.setIcon(new ImageIcon(getClass().getResource("/DraviLin/Images/sound.png")));
            bSound.setFocusable(false);
            bSound.setHorizontalTextPosition(SwingConstants.CENTER);
            bSound.setMaximumSize(new Dimension(34, 34));
            bSound.setMinimumSize(new Dimension(34, 34));
            bSound.setPreferredSize(new Dimension(34, 34));
            bSound.setVerticalTextPosition(SwingConstants.BOTTOM);
            bSound.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(ActionEvent e) {
                    bSoundActionPerformed(e);
                }
            });
            jToolBar1.add(bSound);

            //---- jButton5 ----
            jButton5.setIcon(new ImageIcon(getClass().getResource("/DraviLin/Images/logoSIMPO.png")));
            // This logo button is not put in the toolbar; the group layout below places it to the
            // right of the toolbar at a fixed width of 421 pixels.
            jButton5.setDefaultCapable(false);
            jButton5.setFocusable(false);
            jButton5.setRequestFocusEnabled(false);
            jButton5.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(ActionEvent e) {
                    jButton5ActionPerformed(e);
                }
            });
        }

        //---- bOperationType ----
        bOperationType.setBackground(new Color(34, 238, 34));
        // The starting green look and text are the same as the ones setOperationType gives for
        // state 0.
        bOperationType.setFont(new Font("Dialog", Font.BOLD, 24));
        bOperationType.setText("Opera\u00e7\u00e3o Normal");

        //======== jMenuBar1 ========
        {

            //======== jMenu1 ========
            {
                jMenu1.setText("Monitoramento");

                //======== jMenu3 ========
                {
                    jMenu3.setText("Inspe\u00e7\u00e3o");

                    //---- mItem ----
                    mItem.setText("Item");
                    mItem.addActionListener(new ActionListener() {
                        @Override
						public void actionPerformed(ActionEvent e) {
                            mItemActionPerformed(e);
                        }
                    });
                    jMenu3.add(mItem);
                }
                jMenu1.add(jMenu3);

                //---- mSair ----
                mSair.setText("Sair");
                mSair.addActionListener(new ActionListener() {
                    @Override
					public void actionPerformed(ActionEvent e) {
                        mSairActionPerformed(e);
                    }
                });
                jMenu1.add(mSair);
            }
            jMenuBar1.add(jMenu1);

            //======== jMenu2 ========
            {
                jMenu2.setText("Configura\u00e7\u00e3o");

                //---- mLogin ----
                mLogin.setText("Login");
                mLogin.addActionListener(new ActionListener() {
                    @Override
					public void actionPerformed(ActionEvent e) {
                        mLoginActionPerformed(e);
                    }
                });
                jMenu2.add(mLogin);

                //---- mDebugMode ----
                mDebugMode.setText("Simular Tags");
                // This item and the next two editing items start disabled; mLoginActionPerformed
                // enables them after a correct password.
                mDebugMode.setEnabled(false);
                mDebugMode.addActionListener(new ActionListener() {
                    @Override
					public void actionPerformed(ActionEvent e) {
                        mDebugModeActionPerformed(e);
                    }
                });
                jMenu2.add(mDebugMode);

                //---- mEditarTags ----
                mEditarTags.setText("Editar Tags");
                // Besides this item, the login handler also enables mDebugMode and
                // mDesligarServidor, which start disabled in the same way.
                mEditarTags.setEnabled(false);
                mEditarTags.addActionListener(new ActionListener() {
                    @Override
					public void actionPerformed(ActionEvent e) {
                        mEditarTagsActionPerformed(e);
                    }
                });
                jMenu2.add(mEditarTags);

                //---- mEditarRegras ----
                mEditarRegras.setText("Editar Regras");
                mEditarRegras.setEnabled(false);
                mEditarRegras.addActionListener(new ActionListener() {
                    @Override
					public void actionPerformed(ActionEvent e) {
                        mEditarRegrasActionPerformed(e);
                    }
                });
                jMenu2.add(mEditarRegras);

                //---- mDesligarServidor ----
                mDesligarServidor.setText("Desligar Servidor");
                mDesligarServidor.setEnabled(false);
                jMenu2.add(mDesligarServidor);
            }
            jMenuBar1.add(jMenu2);

            //======== jMenu4 ========
            {
                jMenu4.setText("Ajuda");

                //---- mSobre ----
                mSobre.setText("Sobre");
                mSobre.addActionListener(new ActionListener() {
                    @Override
					public void actionPerformed(ActionEvent e) {
                        mSobreActionPerformed(e);
                    }
                });
                jMenu4.add(mSobre);

                //---- mConteudo ----
                mConteudo.setText("Conte\u00fado");
                jMenu4.add(mConteudo);

                //---- mDebugView ----
                mDebugView.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
                mDebugView.setText("Debug");
                mDebugView.addActionListener(new ActionListener() {
                    @Override
					public void actionPerformed(ActionEvent e) {
                        mDebugViewActionPerformed(e);
                    }
                });
                jMenu4.add(mDebugView);
            }
            jMenuBar1.add(jMenu4);
        }
        setJMenuBar(jMenuBar1);

        //======== contentPane ========
        {
            GroupLayout contentPaneLayout = new GroupLayout(contentPane);
            contentPane.setLayout(contentPaneLayout);
            // Horizontally, the toolbar sits above the status button in a column that can stretch
            // (the button's preferred width is 708), the logo keeps its fixed width on the right,
            // and the scroll pane spans the full width below.
            contentPaneLayout.setHorizontalGroup(
                    contentPaneLayout.createParallelGroup()
                    .addGroup(GroupLayout.Alignment.LEADING, contentPaneLayout.createSequentialGroup()
                            .addGroup(contentPaneLayout.createParallelGroup()
                            .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(contentPaneLayout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(bOperationType, GroupLayout.DEFAULT_SIZE, 708, Short.MAX_VALUE)))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jButton5, GroupLayout.PREFERRED_SIZE, 421, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane1)
            );
            // Vertically, the toolbar and status button are stacked beside the logo, and the
            // scroll pane takes the remaining height, starting from a preferred 808 pixels and
            // able to grow.
            contentPaneLayout.setVerticalGroup(
                    contentPaneLayout.createParallelGroup()
                    .addGroup(contentPaneLayout.createSequentialGroup()
                            .addGroup(contentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(contentPaneLayout.createSequentialGroup()
                            .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(bOperationType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(jButton5))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 808, Short.MAX_VALUE))
            );
        }
        // pack sizes the frame to the preferred sizes given by the layout above.
        pack();
    }

    private void mSairActionPerformed(ActionEvent e) {
        close();
    }

    /**
     * The tag screen is created on first use, but only while connected; without a connection a
     * message dialog is shown instead.
     */
    private void mEditarTagsActionPerformed(ActionEvent e) {
        if (np.firstconnected) {
            if (td == null) {
                td = new TelaDebug(np);
            }
            td.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(rootPane, "Sem conexão com o Simpo Server !!");
        }
    }

    /**
     * Uses the same lazy creation and connection check as the tag screen, here for the rule
     * editor.
     */
    private void mEditarRegrasActionPerformed(ActionEvent e) {
        if (np.firstconnected) {
            if (rew == null) {
                rew = new RuleEditorWindow(np);
            }
            rew.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(rootPane, "Sem conexão com o Simpo Server !!");
        }

    }

    private void jButton5ActionPerformed(ActionEvent e) {

    }

    /**
     * viw is always built in the constructor, so no null check is needed here.
     */
    private void mItemActionPerformed(ActionEvent e) {
        viw.setVisible(true);
    }

    /**
     * The new check box state goes to the server as "debugmode 1" or "debugmode 0"; the reply is
     * ignored, and the status button only follows on the next tick.
     */
    private void mDebugModeActionPerformed(ActionEvent e) {
        if (mDebugMode.getState()) {
            np.ReceiveMessage("debugmode 1");
        } else {
            np.ReceiveMessage("debugmode 0");
        }
    }

    private void mLoginActionPerformed(ActionEvent e) {
        // The item's own text holds the login state: "Login" means logged out and "Logout" means
        // logged in.
        if (mLogin.getText().equals("Login")) {
            String password = "";
            JPasswordField pf = new JPasswordField();
            pf.setPreferredSize(new Dimension(100, 20));
            JPanel panel = new JPanel();
            JLabel label = new JLabel("Password:");
            panel.add(label);
            panel.add(pf);

            int okCxl = JOptionPane.showConfirmDialog(null, panel,
                    "Entre com o Password",
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE);
            // Only the OK button copies the typed characters; Cancel or closing the dialog leaves
            // password unchanged.
            if (okCxl == JOptionPane.OK_OPTION) {
                password = new String(pf.getPassword());
            }
            // The comparison ignores case; a mismatch changes nothing and shows no message.
            if (password.equalsIgnoreCase(Conf.LoginPassword)) {
                mDesligarServidor.setEnabled(true);
                mEditarRegras.setEnabled(true);
                mEditarTags.setEnabled(true);
                mDebugMode.setEnabled(true);
                mLogin.setText("Logout");
            }
        } else {
            // Logging out needs no password; it disables the four items again and restores the
            // label.
            mDesligarServidor.setEnabled(false);
            mEditarRegras.setEnabled(false);
            mEditarTags.setEnabled(false);
            mDebugMode.setEnabled(false);
            mLogin.setText("Login");
        }
    }

    private void bSairActionPerformed(ActionEvent e) {
        close();
    }

    private void mDebugViewActionPerformed(ActionEvent e) {
        DebugFrame.debugView();
    }

    private void mSobreActionPerformed(ActionEvent e) {
        String txt = "SIMPO:\n Diversidade de Sistemas de Supervisão, Monitoração e Controle nas Instalações Elétricas de Geração e Transmissão\n\n"
                + " Projeto P&D Aneel/EmpresaX/UniA/UniB:\n\n\n"
                + " Equipe:\nProf. Carlos M. Pereira, Dr. Eng., UniA\n"
                + "Prof. Paulo Souza Costa, Dr. Eng., UniB\n"
                + "Contato:\n Prof. Carlos M. Pereira\ncontato@lab.example\n\n"
                + "Gerente EmpresaX: Eng. Jorge Lima Rocha";
        JOptionPane jop = new JOptionPane(txt);

        // createDialog returns a modal dialog, so setVisible blocks until the user closes it.
        JDialog dialog = jop.createDialog(null, "Sobre SIMPO");
        dialog.setVisible(true);
    }

    /**
     * Flips the sound flag and swaps the icon to match, which only affects alarms that tick starts
     * afterwards.
     */
    private void bSoundActionPerformed(ActionEvent evt) {
        if (sound) {
            bSound.setIcon(new ImageIcon(getClass().getResource("/DraviLin/Images/nosound.png")));
            sound = false;
        } else {
            bSound.setIcon(new ImageIcon(getClass().getResource("/DraviLin/Images/sound.png")));
            sound = true;
        }
    }

    public static void main(String args[]) {
        try {
            // Nimbus is used if it is installed; if not, or if setting it fails, the error is
            // logged and the default look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(CMAppWindow.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(CMAppWindow.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(CMAppWindow.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(CMAppWindow.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
			public void run() {
                // A malformed Conf.DefaultDecisionFileURL leaves url null; the window is still
                // created, because the constructor only stores it.
                URL url = null;
                try {
                    url = new URL(Conf.DefaultDecisionFileURL);
                } catch (MalformedURLException ex) {
                    ex.printStackTrace();
                }
                // The window and its proxy are built on the event dispatch thread through
                // invokeLater.
                new CMAppWindow(new NetworkProxy(Conf.DefaultServerAddress), url).setVisible(true);
            }
        });
    }
    /**
     * Counts tick calls; it is only used to pair the start and end lines in the log.
     */
    private int id = 0;

    /**
     * Computes one condition level per call: a server reply other than "true" or "false" counts as
     * a communication error (level 2), and then any higher synoptic alert replaces it. For
     * example, reply "false" with alerts 0, 1, 0 gives condition 1 and plays buzz2.wav.
     */
    public void tick() {
        Logger.Log4("tick[" + id + "]: CMAppWindow");
        // Level 0 plays nothing, level 1 plays buzz2.wav and level 2 plays buzz1.wav.
        int condition = 0;
        String resp = np.ReceiveMessage("debugmode");
        if (resp.equalsIgnoreCase("true")) {
            setOperationType(1);
        } else if (resp.equalsIgnoreCase("false")) {
            setOperationType(0);
        } else {
            // Any other reply, including an error text, turns the button red and raises the level
            // to 2, so the alarm sounds even when every panel is calm.
            setOperationType(2);
            condition = 2;
            Logger.Log4(resp);
        }
        // Highest alert level among the synoptics
        for (int i = 0; i < 3; i++) {
            Logger.Log4("Condition [" + i + "]: " + sin[i].alert);
            // Only a strictly higher alert replaces the current level, so the loop ends with the
            // maximum of the starting level and the three alerts.
            if (sin[i].alert > condition) {
                condition = sin[i].alert;
            }
        }
        // Only the exact levels 2 and 1 sound; an alert value above 2 plays neither clip.
        if (condition == 2 && sound) {
            playSound("buzz1.wav");
        }
        if (condition == 1 && sound) {
            playSound("buzz2.wav");
        }

        Logger.Log4("Condition:" + condition);
        Logger.Log4("endtick[" + id + "]: CMAppWindow");
        id++;
    }

    /**
     * State 1 means simulated tags, state 2 a communication error, and every other value,
     * including 0, means normal operation.
     */
    public void setOperationType(int nstate) {
        switch (nstate) {
            case 1:
                bOperationType.setBackground(Color.yellow);
                bOperationType.setText("Teste: Tags Simuladas");
                break;
            case 2:
                bOperationType.setBackground(Color.red);
                bOperationType.setText("Erro de Comunicação");
                break;
            default:
                bOperationType.setBackground(Color.green);
                bOperationType.setText("Operação Normal");
                // Reaching normal operation while connected builds any of the rule editor, tag
                // screen or MessageStore that construction skipped.
                if (np.firstconnected) {
                    if (rew == null) {
                        rew = new RuleEditorWindow(np);
                    }
                    if (td == null) {
                        td = new TelaDebug(np);
                    }
                    if (np.ms == null) {
                        np.ms = new MessageStore(np);
                    }
                }
                break;
        }
    }

    private JButton bAjuda;
    private JButton bInspecao;
    private JButton bOperationType;
    private JButton bSair;
    private JButton bShutdown;
    private JButton bSound;
    private JButton jButton5;
    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenu jMenu3;
    private JMenu jMenu4;
    private JMenuBar jMenuBar1;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem6;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JMenuItem mConteudo;
    private JCheckBoxMenuItem mDebugMode;
    private JMenuItem mDebugView;
    private JMenuItem mDesligarServidor;
    private JMenuItem mEditarRegras;
    private JMenuItem mEditarTags;
    private JMenuItem mItem;
    private JMenuItem mLogin;
    private JMenuItem mSair;
    private JMenuItem mSobre;

    /**
     * Hides the open windows and ends the JVM; both the Sair menu item and the logoff toolbar
     * button call it.
     */
    public void close() {
        if (td != null) {
            td.setVisible(false);
        }
        if (rew != null) {
            rew.setVisible(false);
        }
        // Unlike td and rew, viw and DebugFrame.console are hidden without a null check.
        viw.setVisible(false);
        DebugFrame.console.setVisible(false);
        setVisible(false);
        // the polling timers would keep the program running
        System.exit(0);
    }

    /**
     * Each call starts its own thread, so alarms overlap instead of waiting; the lock only covers
     * starting that thread.
     */
    public static synchronized void playSound(final String filename) {
        new Thread(new Runnable() {
            @Override
			public void run() {
                try {
                    // A "file:" URL with a bare name is resolved against the working directory,
                    // which is where loadFileFromJar wrote the copies.
                    AudioClip clip = Applet.newAudioClip(new URL("file:" + filename));
                    clip.play();
                } catch (Exception e) {
                    System.err.println(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Copies a file from the JAR archive into the working directory; the copy is deleted on exit.
     * 
     * @param path the absolute path of the file inside the JAR archive
     * @throws java.io.IOException thrown in case of an I/O error
     */
    public static void loadFileFromJar(String path) throws IOException {
        // A leading slash makes getResourceAsStream look from the classpath root rather than
        // relative to this class's package.
        if (!path.startsWith("/")) {
            throw new IllegalArgumentException("The path to be absolute (start with '/').");
        }
        // Obtain filename from path
        String[] parts = path.split("/");
        // For "/DraviLin/audio/buzz1.wav" the split gives "", "DraviLin", "audio" and "buzz1.wav",
        // so filename is "buzz1.wav".
        String filename = (parts.length > 1) ? parts[parts.length - 1] : null;

        // Split filename to prefix and suffix (extension)
        String prefix = "";
        String suffix = null;
        if (filename != null) {
            // With a limit of 2, only the first dot splits: "buzz1.wav" gives prefix "buzz1" and
            // suffix ".wav", while "a.b.c" would give prefix "a" and suffix ".b.c".
            parts = filename.split("\\.", 2);
            prefix = parts[0];
            suffix = (parts.length > 1) ? "." + parts[parts.length - 1] : null;
        }

        // Check if the filename is okay
        if (filename == null || prefix.length() < 3) {
            // A prefix shorter than three characters, such as the "ab" in "ab.wav", is refused.
            throw new IllegalArgumentException("The filename has to be at least 3 characters long.");
        }


        System.out.println("Loading File from JAR: " + prefix + suffix);

        // Prepare the target file
        File temp = new File(prefix + suffix);
        // The copy goes to the current working directory under its own name, overwriting any file
        // already there; deleteOnExit removes it when the JVM ends normally, which includes the
        // System.exit in close.
        temp.deleteOnExit();

        // Prepare buffer for data copying
        byte[] buffer = new byte[1024];
        int readBytes;

        // Open and check input stream
        InputStream is = CMAppWindow.class.getResourceAsStream(path);
        if (is == null) {
            throw new FileNotFoundException("File " + path + " was not found inside JAR.");
        }

        // Open output stream and copy data between source file in JAR and the target file
        OutputStream os = null;
        try {
            os = new FileOutputStream(temp);
            // Copies in chunks of up to 1024 bytes until read signals end of stream with -1.
            while ((readBytes = is.read(buffer)) != -1) {
                os.write(buffer, 0, readBytes);
            }
        } finally {
            // If open/read/write fails, close streams safely before throwing an exception
            if (os != null) {
                os.close();
            }
            is.close();
        }
    }
}
