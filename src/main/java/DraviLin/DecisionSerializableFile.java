package DraviLin;

import java.io.Serializable;

/**
 * One decision record: a symbolic code, its failure text and the name of its page.
 */
public class DecisionSerializableFile implements Serializable {

    private static final long serialVersionUID = 1L;
    private String code;
    private String failure;
    private String name;

    public DecisionSerializableFile() {
        this("", "", "");
    }

    public DecisionSerializableFile(String c, String f, String n) {
        code = c;
        failure = f;
        name = n;
    }

    public String getCode() {
        return code;
    }

    // Ends the link that readRecords opens with <a href="http://<host>
    @Override
    public String toString() {
        return "/" + name + "\">" + failure + "</a><br>";
    }
}
