/*
 * Polls the server on a Swing Timer and shows its replies in a Sinotico view. On each tick, while
 * enabled, it sends four commands in turn through NetworkProxy.ReceiveMessage, passes the fourth
 * reply to setCondition, and writes the first three to areas 0 to 2 only when they differ from the
 * previous tick's reply; the first two pass through MessageStore.getMessage first.
 */
package DraviLin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class Performer implements ActionListener, Enabled {

	NetworkProxy np;
	Sinotico s;
        MessageStore ms;
        /**
         * Start empty, so a first non-empty reply of each kind is written.
         */
        String lastm1 ="", lastm2="", lastm3="";
        int id=0;
        boolean enabled=true;
        
	// polls the kernel every Conf.StatusSweepTimer milliseconds
	public Performer(NetworkProxy npi, Sinotico si, MessageStore nms) {
		int delay = Conf.StatusSweepTimer;
		np = npi;
		s = si;
		ms = nms;
		// The Timer fires actionPerformed on the Swing event thread, so each tick's four blocking
		// round trips run there.
		new Timer(delay, this).start();
	}
        
        public void setEnabled(boolean value) {
          enabled = value;
        }

	public void actionPerformed(ActionEvent evt) {

          if (enabled) { 	

            String resp = "";

            // We keep track of the 3 messages:
            
           Logger.Log1("Starting polling of UGH" + s.ugh + " [" + id + "]");
            
            // Polling the real slave
            String s1 = np.ReceiveMessage("gui gui" + s.ugh + "1");
             // Second message
            String s2 = np.ReceiveMessage("gui gui" + s.ugh + "2");
             // Poll for Failures
            String s3 = np.ReceiveMessage("FAILURES 0" + s.ugh);
             // Fourth message: sets the condition
            String s4 = np.ReceiveMessage("gui gui" + s.ugh + "4");
            
            s.setCondition(s4);

            if (!s1.equals(lastm1)) {
                  s.WriteinArea(0, ms.getMessage(s1));
                  Logger.Log1("Message: "+s1);
            }
            if (!s2.equals(lastm2)) {
                  s.WriteinArea(1, ms.getMessage(s2));
                  Logger.Log1("Message: "+s2);
            }
            if (!s3.equals(lastm3)) {
            s.WriteinArea(2, s3); 
                  Logger.Log1("Message: "+s3);
            }
            
            // Stored every tick, so an area is rewritten only when its reply changes.
            lastm1 = s1;
            lastm2 = s2;
            lastm3 = s3;
            
            Logger.Log1("Finished polling of UGH" + s.ugh + " [" + id + "]:" + s1+" "+s2+" "+s4+" "+resp);
            
            id++;
          }
	}

}
