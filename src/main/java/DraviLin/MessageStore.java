/*
 * Loads failure records of the form code#failure#name, either from the server's reply to a
 * getregras request through NetworkProxy or from a text file at a URL, and keeps them in a list.
 * getMessage takes a '#'-separated string of codes, looks each one up and joins the matching
 * records into a single HTML fragment ending with a body end tag.
 */
package DraviLin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

public class MessageStore {

    /**
     * Records are kept in file order and duplicates are kept as well; a lookup returns the first
     * record with a matching code.
     */
    List<DecisionSerializableFile> l = new ArrayList<>();

    public MessageStore(NetworkProxy np) {
        // Each reply string may hold several lines; because both '#' and newline split tokens,
        // "A#F1#N1\nB#F2#N2" yields two records.
        Collection<String> r = np.ReceiveMessages("getregras DecisionFile.txt");
        for (String str : r) {
            StringTokenizer st = new StringTokenizer(str, "#\n");
            // Tokens are consumed three at a time, so one or two tokens left over at the end of a
            // string are dropped.
            while (st.countTokens() >= 3) {
                String code = st.nextToken();
                String failure = st.nextToken();
                String name = st.nextToken();
                l.add(new DecisionSerializableFile(code, failure, name));
            }
        }
    }

    public MessageStore(URL url) {
        // Reads the URL line by line; try-with-resources closes the reader, and an IOException is
        // only printed, so records read before the failure stay in the list.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(url.openStream()))) {
            String str;
            do {
                str = r.readLine();
                if (str != null) {
                    StringTokenizer st = new StringTokenizer(str, "#\n");
                    while (st.countTokens() >= 3) {
                        String code = st.nextToken();
                        String failure = st.nextToken();
                        String name = st.nextToken();
                        l.add(new DecisionSerializableFile(code, failure, name));
                    }
                }
            } while (str != null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the list in order and returns the first matching record wrapped in a fixed HTML
     * opening, or an empty string when no code matches.
     */
    private String readRecords(String s) {
        String found = "";
        int n = 0;
        while (found.equalsIgnoreCase("") && n < l.size()) {
            DecisionSerializableFile record = l.get(n++);
            if (s.equals(record.getCode())) {
                found = "<body align=\"justify\"><a href=\"http://server.example" + record.toString();
                break;
            }
        }
        return found;
    }

    /**
     * Each '#'-separated code is looked up in turn and the results are concatenated: "A#B" gives
     * readRecords("A") + readRecords("B") + "</body>". Unknown codes add nothing, and an empty
     * input returns only the closing tag.
     */
    public String getMessage(String s) {
        String code = "";
        if (!s.equals("")) {
            StringTokenizer st = new StringTokenizer(s, "#");
            while (st.hasMoreTokens()) {
                String t = st.nextToken();
                // A token that is only a newline is skipped, so a line break after the last '#'
                // does not trigger a lookup.
                if (t != null && !t.equals("") && !t.equals("\n")) {
                    code = code + readRecords(t);
                }
            }
        }
        return code + "</body>";
    }
}
