/*
 * Starts a window that shows three unit panels side by side with sample alarm data. Each panel
 * gets its own condition string, and the first also gets HTML text in two of its areas, which
 * exercises each path of setCondition and WriteinArea.
 */
package DraviLin;

import java.awt.FlowLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Teste {
	public static void main (String[] args) {
		JFrame app = new JFrame();
		// Closing the window disposes only this frame instead of exiting the process.
		app.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		// Unit 5 is not 3, so this panel uses the default icon table, like unit 1; only unit 3
		// uses the alternate one.
		Sinotico s = new Sinotico(5);
		Sinotico s2 = new Sinotico(1);
		Sinotico s3 = new Sinotico(3);
		// Every token is "amarelo", so this panel's alert becomes 1.
		s.setCondition("gep-amarelo#mcb-amarelo#mgg-amarelo#mgt-amarelo#sad-amarelo#sdt-amarelo#srv-amarelo#sve-amarelo");
		// Every token is "vermelho", so this panel's alert becomes 2.
		s3.setCondition("gep-vermelho#mcb-vermelho#mgg-vermelho#mgt-vermelho#sad-vermelho#sdt-vermelho#srv-vermelho#sve-vermelho");
		// Entries are separated with <BR> because the areas render HTML; the text is longer than
		// the 180-pixel area, so it scrolls.
		s.WriteinArea(0, "DT302-1 - ALARME<BR>setpoint: 0.885<BR>02/02/2010 10:55:45<BR><BR>DT302-1 - ALARME<BR>setpoint: 0.885<BR>16/11/2009 07:31:54<BR><BR>G138GMM1 ou G138GMM2 ou G138GMM3 - TRIP<BR>setpoint: 85<BR>16/11/2009 07:30:54<BR><BR>" +
				"DT302-1 - ALARME<BR>setpoint: 0.885<BR>16/11/2009 05:39:54<BR><BR>G138GMM1 ou G138GMM2 ou G138GMM3 - TRIP<BR>setpoint: 85<BR>16/11/2009 05:38:53<BR><BR>" +
				"DT302-1 - STATUS BAD<BR>setpoint: <BR>14/11/2009 16:58:55<BR><BR>DT302-1 - STATUS BAD<BR>setpoint: <BR>14/11/2009 16:07:54<BR><BR>" +
				"DT302-1 - STATUS BAD<BR>setpoint: <BR>14/11/2009 09:49:53<BR><BR>DT302-1 - STATUS BAD<BR>setpoint: <BR>10/11/2009 11:00:54<BR><BR>" +
				"DT302-1 - STATUS BAD<BR>setpoint: <BR>09/11/2009 12:58:54<BR><BR>DT302-1 - ALARME<BR>setpoint: 0.885<BR>09/11/2009 10:35:02<BR><BR>" +
				"DT302-1 - STATUS BAD<BR>setpoint: <BR>07/11/2009 08:10:40<BR><BR>DT302-1 - STATUS BAD<BR>setpoint: <BR>07/11/2009 07:00:40<BR><BR>" +
				"DT302-1 - STATUS BAD<BR>setpoint: <BR>07/11/2009 01:23:40<BR><BR>DT302-1 - STATUS BAD<BR>setpoint: <BR>07/11/2009 01:13:40<BR><BR>" +
				"DT302-1 - STATUS BAD<BR>setpoint: <BR>07/11/2009 01:05:40<BR><BR>DT302-1 - STATUS BAD<BR>setpoint: <BR>07/11/2009 00:53:40<BR><BR>" +
				"DT302-1 - STATUS BAD<BR>setpoint: <BR>07/11/2009 00:43:40<BR><BR>DT302-1 - STATUS BAD<BR>setpoint: <BR>07/11/2009 00:39:40<BR><BR>" +
				"DT302-1 - STATUS BAD<BR>setpoint: <BR>06/11/2009 23:12:39<BR><BR>DT302-1 - STATUS BAD<BR>setpoint: <BR>06/11/2009 22:09:41<BR><BR>" +
				"DT302-1 - STATUS BAD<BR>setpoint: <BR>06/11/2009 21:46:40<BR><BR>DT302-1 - STATUS BAD<BR>setpoint: <BR>06/11/2009 21:37:40<BR><BR>" +
				"DT302-1 - STATUS BAD<BR>setpoint: <BR>06/11/2009 21:32:40<BR><BR>DT302-1 - STATUS BAD<BR>setpoint: <BR>06/11/2009 21:29:39<BR><BR>" +
				"DT302-1 - STATUS BAD<BR>setpoint: <BR>06/11/2009 21:24:40<BR><BR>DT302-1 - STATUS BAD<BR>setpoint: <BR>06/11/2009 21:22:40<BR><BR>" +
				"DT302-1 - STATUS BAD<BR>setpoint: <BR>06/11/2009 21:20:40<BR><BR>DT302-1 - STATUS BAD<BR>setpoint: <BR>06/11/2009 21:16:41<BR><BR>" +
				"DT302-1 - STATUS BAD<BR>setpoint: <BR>06/11/2009 21:14:40<BR><BR>");
		
		// Fills the second area of the same panel; its third area stays empty.
		s.WriteinArea(1, "DT302-2 - STATUS BAD<BR>setpoint: <BR>15/11/2009 07:26:53<BR><BR>DFI2A - OFFLINE<BR>setpoint: <BR>15/11/2009 07:25:54<BR><BR>" +
				"DT302-2 - STATUS BAD<BR>setpoint: <BR>14/11/2009 16:58:55<BR><BR>DT302-2 - STATUS BAD<BR>setpoint: <BR>14/11/2009 16:07:54<BR><BR>" +
				"DT302-2 - STATUS BAD<BR>setpoint: <BR>14/11/2009 09:49:54<BR><BR>G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 " +
				"e  G226GAF7 e  G226GAF8 - ALERTA<BR>setpoint: 44<BR>13/11/2009 19:09:54<BR><BR>G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 " +
				"e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALERTA<BR>setpoint: 44<BR>13/11/2009 15:23:53<BR><BR>G226GAF1 e  G226GAF2 e  G226GAF3 e  " +
				"G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALERTA<BR>setpoint: 44<BR>13/11/2009 13:19:55<BR><BR>G226GAF1 e  G226GAF2 e  " +
				"G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALERTA<BR>setpoint: 44<BR>13/11/2009 10:59:55<BR><BR>G226GAF1 e  " +
				"G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALERTA<BR>setpoint: 44<BR>13/11/2009 10:53:55<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALERTA<BR>setpoint: 44<BR>13/11/2009 10:51:54<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALERTA<BR>setpoint: 44<BR>13/11/2009 10:48:55<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALERTA<BR>setpoint: 44<BR>13/11/2009 01:13:54<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALARME<BR>setpoint: 45<BR>13/11/2009 01:10:54<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALERTA<BR>setpoint: 44<BR>13/11/2009 01:09:54<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALARME<BR>setpoint: 45<BR>13/11/2009 01:02:54<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALERTA<BR>setpoint: 44<BR>13/11/2009 01:00:54<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALARME<BR>setpoint: 45<BR>13/11/2009 00:31:53<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALERTA<BR>setpoint: 44<BR>13/11/2009 00:30:54<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALARME<BR>setpoint: 45<BR>13/11/2009 00:28:54<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALERTA<BR>setpoint: 44<BR>13/11/2009 00:27:53<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALARME<BR>setpoint: 45<BR>13/11/2009 00:07:55<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALERTA<BR>setpoint: 44<BR>13/11/2009 00:02:53<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALARME<BR>setpoint: 45<BR>13/11/2009 00:00:53<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALERTA<BR>setpoint: 44<BR>12/11/2009 23:58:54<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALARME<BR>setpoint: 45<BR>12/11/2009 19:07:54<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALERTA<BR>setpoint: 44<BR>12/11/2009 19:05:54<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALARME<BR>setpoint: 45<BR>12/11/2009 19:00:54<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALERTA<BR>setpoint: 44<BR>12/11/2009 18:57:54<BR><BR>" +
				"G226GAF1 e  G226GAF2 e  G226GAF3 e  G226GAF4 e  G226GAF5 e  G226GAF6 e  G226GAF7 e  G226GAF8 - ALARME<BR>setpoint: 45<BR>12/11/2009 18:56:54<BR><BR>");
		JPanel container = new JPanel();
		app.setContentPane(container);
		
		// FlowLayout places the three panels left to right at their preferred 244 by 840 size.
		container.setLayout(new FlowLayout ());
		container.add(s);
		// An empty string hides every overlay on this panel and sets its alert to 0.
		s2.setCondition("");
		container.add(s2);
		container.add(s3);
		
		app.setTitle("Teste");
		
		// The frame takes the size FlowLayout needs for the three whole panels, then is centred.
		app.pack();
		app.setLocationRelativeTo(null);
		s.setVisible(true);
		s2.setVisible(true);
		s3.setVisible(true);
		app.setVisible(true);
	}
}
