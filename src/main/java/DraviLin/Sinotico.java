/*
 * Builds a Swing panel that shows one hydraulic generating unit as a background picture with 18
 * alarm overlay images placed on top of it, plus three scrolling HTML text areas below. The
 * constructor picks one of two icon tables by unit number, places every overlay and the background
 * at fixed pixel positions and hides nothing. setCondition then shows only the overlays whose
 * labels appear in a '#'-separated string and derives the public alert level from them.
 * WriteinArea fills one of the three text areas, and links clicked there open in the desktop
 * browser.
 */
package DraviLin;

import java.awt.Desktop;
import java.awt.Dimension;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class Sinotico extends JPanel{
	
	/**
	 * One label per overlay; entry i always shows type[2 + i], so its label text is what
	 * setCondition matches against.
	 */
	private JLabel[] imageLabelsGui1;
	/**
	 * Background picture taken from type[1].
	 */
	private JLabel jLabel;
	/**
	 * Unit number; 3 selects the alternate icon table, and any value appears in the border title.
	 */
	int ugh;
	/**
	 * Scroll pane i wraps jEditorPanes[i]; both arrays hold exactly three entries.
	 */
	private JScrollPane[] jScrollPanes;
	private JEditorPane[] jEditorPanes;
	/**
	 * Icon table in use: entries 0 and 1 have empty labels and are background pictures, entries 2
	 * to 19 are the overlays.
	 */
	private Icon[] type;
	/**
	 * 0 when no coloured overlay is shown, 1 when the worst shown is "amarelo", 2 when any
	 * "vermelho" is shown.
	 */
	public int alert;//alerta setado neste sinótico
	
	public Sinotico () {
		// Unit 1 is not 3, so the default icon table is used.
		this(1);
	}
	
	public Sinotico(int unitNumber) {
		
		Icon[] typeDefault = {
				new Icon("Images/baugh-cinza.gif", "", 223, 262, 10, 20),
				new Icon("Images/baugh-verde.gif", "", 223, 262, 10, 20),
				new Icon("Images/mgg-vermelho.gif", "mgg-vermelho", 120, 16, 62, 96),
				new Icon("Images/mgg-amarelo.gif", "mgg-amarelo", 120, 16, 62, 96),
				new Icon("Images/gep-vermelho.gif", "gep-vermelho", 223, 35, 10, 53),
				new Icon("Images/gep-amarelo.gif", "gep-amarelo", 223, 35, 10, 53),
				new Icon("Images/mcb-vermelho.gif", "mcb-vermelho", 121, 7, 62, 112),
				new Icon("Images/mcb-amarelo.gif", "mcb-amarelo", 121, 7, 62, 112),
				new Icon("Images/srv-vermelho.gif", "srv-vermelho", 158, 18, 42, 162),
				new Icon("Images/srv-amarelo.gif", "srv-amarelo", 158, 18, 42, 162),
				new Icon("Images/sdt-vermelho.gif", "sdt-vermelho", 18, 61, 41, 161),
				new Icon("Images/sdt-vermelho.gif", "sdt-vermelho", 18, 61, 181, 161),
				new Icon("Images/sdt-amarelo.gif", "sdt-amarelo", 18, 61, 41, 161),
				new Icon("Images/sdt-amarelo.gif", "sdt-amarelo", 18, 61, 181, 161),
				new Icon("Images/mgt-vermelho.gif", "mgt-vermelho", 102, 23, 70, 180),
				new Icon("Images/mgt-amarelo.gif", "mgt-amarelo", 102, 23, 70, 180),
				new Icon("Images/sve-vermelho.gif", "sve-vermelho", 59, 12, 91, 202),
				new Icon("Images/sve-amarelo.gif", "sve-amarelo", 59, 12, 91, 202),
				new Icon("Images/sad-vermelho.gif", "sad-vermelho", 125, 50, 59, 234),
				new Icon("Images/sad-amarelo.gif", "sad-amarelo", 125, 50, 59, 234)};
		
		// Holds the same labels in the same order as typeDefault, so setCondition treats both
		// tables alike; only the images and some sizes and positions differ.
		Icon[] type3 = {
				new Icon("Images/baugh3-cinza.gif", "", 223, 262, 10, 20),
				new Icon("Images/baugh3-verde.gif", "", 223, 262, 10, 20),
				new Icon("Images/mgg3-vermelho.gif", "mgg-vermelho", 88, 25, 77, 99),
				new Icon("Images/mgg3-amarelo.gif", "mgg-amarelo", 88, 25, 77, 99),
				new Icon("Images/gep3-vermelho.gif", "gep-vermelho", 223, 35, 10, 54),
				new Icon("Images/gep3-amarelo.gif", "gep-amarelo", 223, 35, 10, 54),
				new Icon("Images/mcb3-vermelho.gif", "mcb-vermelho", 134, 30, 55, 136),
				new Icon("Images/mcb3-amarelo.gif", "mcb-amarelo", 134, 30, 55, 136),
				new Icon("Images/srv3-vermelho.gif", "srv-vermelho", 158, 18, 42, 162),
				new Icon("Images/srv3-amarelo.gif", "srv-amarelo", 158, 18, 42, 162),
				new Icon("Images/sdt3-vermelho.gif", "sdt-vermelho", 18, 61, 41, 161),
				new Icon("Images/sdt3-vermelho.gif", "sdt-vermelho", 18, 61, 181, 161),
				new Icon("Images/sdt3-amarelo.gif", "sdt-amarelo", 18, 61, 41, 161),
				new Icon("Images/sdt3-amarelo.gif", "sdt-amarelo", 18, 61, 181, 161),
				new Icon("Images/mgt3-vermelho.gif", "mgt-vermelho", 102, 23, 70, 180),
				new Icon("Images/mgt3-amarelo.gif", "mgt-amarelo", 102, 23, 70, 180),
				new Icon("Images/sve3-vermelho.gif", "sve-vermelho", 59, 12, 91, 202),
				new Icon("Images/sve3-amarelo.gif", "sve-amarelo", 59, 12, 91, 202),
				new Icon("Images/sad3-vermelho.gif", "sad-vermelho", 125, 50, 59, 234),
				new Icon("Images/sad3-amarelo.gif", "sad-amarelo", 125, 50, 59, 234)};
		
		ugh = unitNumber;
		if(ugh == 3) {
			type = type3;
		}
		else {
			type = typeDefault;
		}
		
		imageLabelsGui1 = new JLabel[18];
		
		// Every overlay starts visible until the first setCondition call hides the unmatched ones.
		for(int i = 0; i < 18; i++) {
			ImageIcon icon = createImageIcon(type[2 + i].path, type[2 + i].label);
			imageLabelsGui1[i] = new JLabel();
			imageLabelsGui1[i].setSize(type[2 + i].sx, type[2 + i].sy);
			imageLabelsGui1[i].setLocation(type[2 + i].lx, type[2 + i].ly);
			imageLabelsGui1[i].setIcon(icon);
			add(imageLabelsGui1[i]);
			imageLabelsGui1[i].setVisible(true);
		}
		setBorder(BorderFactory.createTitledBorder("Unidade Geradora Hidráulica " + ugh));
		
		// With no layout manager, every child keeps the size and location set on it here.
		setLayout(null);
		setSize(244, 660);
		// The panel asks for 840 pixels of height; the lowest text area ends at 656 + 180 = 836.
		setPreferredSize(new Dimension(244, 840));
		setMinimumSize(new Dimension(244, 840));
		setMaximumSize(new Dimension(244, 840));
		
		jLabel = new JLabel();
		jLabel.setIcon(createImageIcon(type[1].path, type[1].label));
		jLabel.setSize(type[1].sx, type[1].sy);
		jLabel.setLocation(type[1].lx, type[1].ly);
		jLabel.setVisible(true);
		
		jEditorPanes = new JEditorPane[3];
		jScrollPanes = new JScrollPane[3];
		
		// Each area is read-only HTML, so callers may pass markup such as <BR> for line breaks.
		for(int i = 0; i < 3; i++) {
			jEditorPanes[i] = new JEditorPane();
			jEditorPanes[i].setEditable(false);
			jEditorPanes[i].setContentType("text/html");
			jEditorPanes[i].setSize(400, 400);
			
			jScrollPanes[i] = new JScrollPane(jEditorPanes[i]);
			jScrollPanes[i].setSize(224, 180);
			jEditorPanes[i].setCaretPosition(0);
			// Hyperlink events from every area go to the same handler.
			jEditorPanes[i].addHyperlinkListener(
					new HyperlinkListener() {
						
						@Override
						public void hyperlinkUpdate(HyperlinkEvent evt) {
							hyperlinkClicked(evt);
						}
					}
				);
		}
		
		// Areas are stacked 180 pixels tall with small gaps: 271 + 14 = 285, then 285 + 180 + 5 =
		// 470, then 470 + 180 + 6 = 656.
		jScrollPanes[0].setLocation(10, 271+14);
		jScrollPanes[1].setLocation(10, 271+14+180+5);
		jScrollPanes[2].setLocation(10, 271+14+180+5+180+6);
		
		add(jScrollPanes[0]);
		add(jScrollPanes[1]);
		add(jScrollPanes[2]);
		// Added last, so Swing paints the background beneath the overlays added before it.
		add(jLabel);
		
		setVisible(true);
	}
	
	/** Returns an ImageIcon, or null if the path was invalid. */
    protected static ImageIcon createImageIcon(String path, String description) {
        // The path resolves relative to CMAppWindow's package. A missing image gives a null
        // icon, so the label shows nothing and nothing is thrown.
        URL imgURL = CMAppWindow.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL, description);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }
	
	/**
	 * Hides all 18 overlays first, so any label missing from s ends up hidden. An empty string
	 * gives no tokens, leaving all hidden and alert 0. Tokens that match no label are ignored.
	 */
	public void setCondition (String s) {
		for(int i = 0; i < 18; i++) {
    		imageLabelsGui1[i].setVisible(false);
		}
		
		StringTokenizer st1 = new StringTokenizer(s,"#");
		int myalert = 0;
		
		while (st1.hasMoreTokens()) {
			String t = st1.nextToken();
			// A token can match more than one entry: "sdt-vermelho" shows both sdt overlays at
			// their two positions.
			for(int i = 0; i < 18; i++) {
				if(t.equals(type[2 + i].label)) {
					imageLabelsGui1[i].setVisible(true);
					//ajusta nivel de alerta
					StringTokenizer st2 = new StringTokenizer(type[2 + i].label,"-");
					while(st2.hasMoreTokens()) {
						String condition = st2.nextToken();
						if(condition.equalsIgnoreCase("amarelo") && myalert < 1) {
							myalert = 1;
						}
						if(condition.equalsIgnoreCase("vermelho") && myalert < 2) {
							myalert = 2;
						}
					}
				}
			}
		}
		
		// Written only after all tokens are read, so alert always reflects the whole string.
		alert = myalert;
		repaint();
	}
	
	private void hyperlinkClicked(HyperlinkEvent evt) {
        // Entering and leaving a link also raise events; only a click opens the browser.
        if(evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            try {
                Desktop.getDesktop().browse(evt.getURL().toURI());
            } catch (Exception e) {
                System.err.println("Couldn't open link: " + evt.getURL() + " (" + e + ")");
            }
        }
    }
	
	public void WriteinArea(final int area, final String str) {
		// Any area other than 0, 1 or 2 is silently ignored.
		switch(area){
		case 0:
		case 1:
		case 2:
			jEditorPanes[area].setText(str);
			// Puts the caret at the start so the area shows the top of the new text.
			jEditorPanes[area].setCaretPosition(0);
			break;
		}
	}
	
}
