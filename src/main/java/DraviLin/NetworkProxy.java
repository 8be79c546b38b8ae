/*
 * Keeps a line-based text connection to a server on Conf.ConnectionPort, sends commands and reads
 * replies framed by a leading count line, pushes file bodies over a second socket on
 * Conf.TransferPort, and builds HTML text from serialized records read from a URL. Both
 * constructors call connect, which blocks until the socket opens and then consumes the server's
 * greeting through RegisterWithIKernel. The receive methods and TransferFile are synchronized and
 * also hold lock, so their sends and reads on the shared in and out streams do not interleave with
 * each other. Text crossing the wire is converted between UTF-8 and the platform charset by
 * decode. getMessage splits a '#'-separated code list and looks each code up with readRecords,
 * which reopens and scans the record file per code.
 */
package DraviLin;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class NetworkProxy implements Enabled {

    Socket sock, tsock;
    PrintWriter out, tout;
    BufferedReader in;
    Socket sk;
    public int newPort = 0;
    String theHost = "";
    ObjectInputStream input;
    private URL url;
    public String host = "";
    private CMAppWindow cMAppw;
    /**
     * Held, together with the object monitor, by ReceiveMessage, ReceiveMessages,
     * ReceiveGreetingsMessage and TransferFile for the whole request and reply exchange.
     */
    Object lock = new Object();
    /**
     * Sequence number shown in debug output; it advances only after a reply is received while
     * enabled is true.
     */
    int id = 0;
    boolean enabled = true;
    boolean firstconnected = false;
    MessageStore ms;
    /**
     * Platform default charset name, the local side of every decode call.
     */
    String localenc;

    // Given a valid URL for the index.html file of the SIMPO Server,
    // and the host name, create a network connection to a running IKernel
    public NetworkProxy(String hostname, URL indexURL, CMAppWindow cMAppww) {
        url = indexURL;
        host = hostname;
        cMAppw = cMAppww;
        localenc = Charset.defaultCharset().name();
        DebugFrame.declareTimer(6, this);
        connect(host, cMAppw);
    }

    public NetworkProxy(String hostt) {
        host = hostt;
        localenc = Charset.defaultCharset().name();
        DebugFrame.declareTimer(6, this);
        // cMAppw has not been assigned here, so connect receives null and only passes it on to its
        // retries.
        connect(hostt, cMAppw);
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * On IOException, an unknown host included, a dialog is shown. Choice 1 ("Fechar") ends the
     * program. Any other result, including dismissing the dialog (-1), retries by recursion until a
     * connection succeeds.
     */
    public void connect(String host, CMAppWindow cMAppw) {

        try {
            sock = new Socket(host, Conf.ConnectionPort);
            // Autoflush makes each println from SendMessage reach the server at once.
            out = new PrintWriter(sock.getOutputStream(), true);
            in = new BufferedReader(
                    new InputStreamReader(sock.getInputStream()));
            // The greeting must be consumed before any request, or ReceiveMessage would read it as
            // the count line of its reply.
            RegisterWithIKernel();
            firstconnected = true;
        } catch (IOException ex) {
            Object[] options = { "Tentar Novamente", "Fechar" };
            int n = JOptionPane
                    .showOptionDialog(
                            null,
                            "\nO servidor do SIMPO está desconectado. \nFavor conecte-o.\n\n",
                            "Servidor desconectado",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.ERROR_MESSAGE, null, options,
                            options[0]);
            if (n == 1) { // fecha o programa
                System.exit(0);
            } else {
                // Each retry adds a stack frame until a connection succeeds or choice 1 is picked.
                connect(host, cMAppw);
            }

        }

    }

    /**
     * Opens the separate transfer socket. Retries the same way connect() does, unless choice 1 is
     * picked; then, as for an unknown host, tout stays null.
     */
    private void prepareFileTransfer() {

        // Cleared first so that any failed attempt leaves null, the signal TransferFile checks.
        tout = null;
        try {

            tsock = new Socket(host, Conf.TransferPort);
            tout = new PrintWriter(tsock.getOutputStream(), true);

        } catch (UnknownHostException ex) {
            // Caught before its parent IOException, so an unknown host shows no dialog and is not
            // retried.
            ex.printStackTrace();
        } catch (IOException ex) {

            System.out.println("Host: " + host);
            ex.printStackTrace();
            Object[] options = { "Tentar Novamente", "Fechar" };
            int n = JOptionPane
                    .showOptionDialog(
                            null,
                            "\nO servidor do SIMPO está desconectado. \nFavor conecte-o.\n\n",
                            "Servidor desconectado",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.ERROR_MESSAGE, null, options,
                            options[0]);
            if (n != 1) {
                prepareFileTransfer();
            }

        }

    }

    private void endFileTransfer() {

        try {
            // tout must be non-null here, which TransferFile ensures before calling.
            tout.close();
            tsock.close();

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    // this method implements the two-step file transfer
    public synchronized String TransferFile(String s, String filename) {
        String resp = "";
        synchronized (lock) {

            // Line count announced to the server; split drops trailing empty strings, so "a\nb\n"
            // gives 2, while an empty s still gives 1.
            int nlines = s.split("\n").length;
            System.out.println(nlines);

            // The header goes on the command socket: filename, line count and the character count
            // of s before conversion.
            SendMessage("receivefile " + filename + " " + nlines + " "
                    + s.length()); // envia
            // mensagem informando
            // do envio de string
            System.out.println("Message sent ... String with " + s.length()
                    + " characters");
            prepareFileTransfer();
            // Without a transfer socket no body goes out, so no reply is awaited.
            if (tout == null) {
                return filename + " não foi gravado no servidor";
            }

            // decode encodes s as UTF-8 bytes and reads them back as the platform charset; since
            // tout writes with the platform charset, the bytes sent are s in UTF-8, followed by a
            // line separator from println.
            tout.println(decode(s, localenc, "UTF-8"));

            endFileTransfer();

            // Two reply lines are read from the command socket; only the second is logged and
            // returned.
            resp = ReceiveGreetingsMessage();

            System.out.println(resp);

            resp = ReceiveGreetingsMessage();

            System.out.println(resp);
        }

        Logger.Log2(resp);
        return resp;
    }

    public String getHost() {
        return host;
    }

    public void SendMessage(String s) {
        out.println(s);
    }

    /**
     * Sends one command and reads a reply framed as a count line followed by that many lines,
     * joined without separators; on a closed socket, a bad count or an early end of stream it
     * returns what was gathered, possibly "".
     */
    public synchronized String ReceiveMessage(String send) {
        synchronized (lock) {
            if (enabled)
                DebugFrame.debug5("[" + id + "]: Sending: " + send);
            SendMessage(send);
            StringBuffer s = new StringBuffer("");
            // The command has already been written even when reading is skipped here.
            if (!sock.isClosed())
                try {
                    String st = in.readLine();
                    // A null or non-numeric first line throws NumberFormatException, which the
                    // catch below handles.
                    int nlines = Integer.parseInt(st);

                    for (int i = 0; i < nlines; i++) {
                        st = in.readLine();
                        if (st == null) // the stream ended before the announced lines
                            throw new EOFException();

                        // The reader decoded the bytes with the platform charset; decode
                        // re-encodes them that way and reads them as UTF-8, restoring the sent
                        // text.
                        s.append(decode(st, "UTF-8", localenc));
                    }
                } catch (IOException | NumberFormatException ex) {
                    ex.printStackTrace();
                }
            // id advances only when debugging is enabled.
            if (enabled)
                DebugFrame.debug5("[" + (id++) + "]: Received: "
                        + s.toString().length() + " bytes " + s.toString());
            return s.toString();
        }
    }

    /**
     * Reads one non-empty line, skipping empty ones while more input is ready
     */
    public synchronized String ReceiveGreetingsMessage() {
        synchronized (lock) {
            if (enabled)
                DebugFrame.debug5("[" + id + "]: Sending nothing: ");
            StringBuffer s = new StringBuffer("");
            if (!sock.isClosed())
                try {
                    do {
                        String st = in.readLine();
                        // Unlike ReceiveMessage, no decode is applied; if the first line is empty
                        // and nothing more is ready, "" is returned.
                        if (st != null && !st.equals(""))
                            s.append(st);
                    } while (s.length() == 0 && in.ready());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            if (enabled)
                DebugFrame.debug5("[" + (id++) + "]: Received: " + s.toString());
            return s.toString();
        }
    }

    /**
     * This version uses the known length at the beginning
     */
    public synchronized Collection<String> ReceiveMessages(String send) {
        synchronized (lock) {
            if (enabled)
                DebugFrame.debug5("[" + id + "]*: Sending: " + send);
            SendMessage(send);
            Collection<String> s = new ArrayList<String>();
            if (!sock.isClosed())
                try {
                    String st = in.readLine();

                    if (enabled)
                        DebugFrame.debug5("[" + id + "]*: preparing to receive "
                                + st + " lines");

                    int nlines = Integer.parseInt(st);

                    for (int i = 0; i < nlines; i++) {
                        st = in.readLine();
                        if (st == null) // the stream ended before the announced lines
                            throw new EOFException();
                        // Each announced line stays a separate element rather than being joined.
                        s.add(decode(st, "UTF-8", localenc));
                    }
                    // Lines beyond the announced count are read and dropped while input is ready,
                    // so they are not taken as the start of the next reply.
                    while (in.ready()) {
                        st = in.readLine();
                    }

                } catch (IOException | NumberFormatException ex) {
                    ex.printStackTrace();
                }

            // The joined string feeds only the debug line.
            String result = "";
            for (String s1 : s)
                result += s1;

            if (enabled)
                DebugFrame.debug5("[" + (id++) + "]: Received: "
                        + result.length() + " bytes " + result);

            return s;
        }
    }

    public boolean CheckIKernel() {
        return false;
    }

    public void IKernelShutdown() {
    }

    public void GetVar(int index) {
    }

    public void SetIKernelParams() {
    }

    public void GetIKernelParams() {
    }

    public void RegisterWithIKernel() {
        String s = ReceiveGreetingsMessage();

        // Only the first whitespace-separated token is examined.
        StringTokenizer st = new StringTokenizer(s);
        if (!st.hasMoreTokens()) {
            Logger.Log1("... No recognized command");
            return;
        }
        String command = st.nextToken();

        if (command.equalsIgnoreCase("SIMPO")) {
        }

    }

    public void ReleaseSocket() {
        try {
            // in is closed first; an IOException there skips closing out and sock.
            in.close();
            out.close();
            sock.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private void openFile() {
        // Cleared first so a failed open leaves null for readRecords to test.
        input = null;
        try {
            Logger.Log1("Trying to open " + getURL());
            // Every class in the stream is checked by isRecordClass before it is resolved, and
            // dynamic proxy classes are refused outright, so only objects of accepted classes can
            // be built.
            input = new ObjectInputStream(getURL().openStream()) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    if (!isRecordClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(),
                                "Unexpected class in record file");
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces)
                        throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("Proxy",
                            "Unexpected class in record file");
                }
            };
            Logger.Log1("File open: " + input);
        } // end try
        catch (MalformedURLException urlException) {
            urlException.printStackTrace();

        } // end catch
        catch (IOException ioException) {
            System.err.println("Error opening file codigosdedecisao.ser");
        } // end catch

    }

    /**
     * Reads records in order until one has code s. Returns "" when the file cannot be opened, when
     * end of file comes first or on a read error.
     */
    private String readRecords(String s) {

        // The file is reopened on each call, so each lookup scans from the first record.
        openFile();
        if (input == null) {
            return "";
        }

        DecisionSerializableFile record = new DecisionSerializableFile();
        String found = "";

        try {
            do {

                Logger.Log1("Trying to recover code " + s);
                record = (DecisionSerializableFile) input.readObject();
                Logger.Log1("Object read");
            } while (!s.equals(record.getCode()));
            found = "<body align=\"justify\">"
                    + "<a href=\"http://" + host + record.toString();

        } // end try
        catch (EOFException endOfFileException) {
            // end of file reached without a matching code
        } // end catch
        catch (ClassNotFoundException classNotFoundException) {
            JOptionPane.showMessageDialog(null,
                    "Não foi possível criar o objeto");
            System.err.println("Unable to create object.");
        } // end catch
        catch (IOException ioException) {
            JOptionPane.showMessageDialog(null,
                    "Erro durante a leitura do arquivo codigosdedecisao.ser"
                            + ioException.toString());
            System.err.println("Error during read from file.");
        } // end catch

        // Reached after a match and after each caught exception.
        closeFile();

        return found;
    }

    /**
     * Accepts a class name only if it sits directly in this class's package or directly in
     * java.lang. Sub-packages are refused, since another '.' may not follow the prefix. Array
     * names are unwrapped first. For example, "[[LDraviLin.X;" becomes "DraviLin.X" and
     * is accepted; "java.lang.reflect.Method" is refused.
     */
    private static boolean isRecordClass(String name) {
        String n = name;
        boolean array = false;
        while (n.startsWith("[")) {
            n = n.substring(1);
            array = true;
        }
        if (array) {
            // A single remaining character is a primitive element code, as in "[I" for an int
            // array.
            if (n.length() == 1) {
                return true;
            }
            if (n.startsWith("L") && n.endsWith(";")) {
                n = n.substring(1, n.length() - 1);
            }
        }
        String own = NetworkProxy.class.getName();
        // With this class in DraviLin the prefix is "DraviLin.".
        String appPrefix = own.substring(0, own.lastIndexOf('.') + 1);
        if (n.startsWith(appPrefix)
                && n.indexOf('.', appPrefix.length()) < 0) {
            return true;
        }
        String langPrefix = "java.lang.";
        return n.startsWith(langPrefix)
                && n.indexOf('.', langPrefix.length()) < 0;
    }

    private void closeFile() {
        try {
            // Skips closing when openFile left input null.
            if (input != null) {
                input.close();
            }
        } // end try
        catch (Exception e) {
            System.err.println("Couldn't close file codigosdedecisao.ser");
        } // end catch

    }

    /**
     * reads a symbolic code and build a text message
     * 
     * @param s
     *            symbolic code
     * @return a message string
     */
    public String getMessage(String s) {
        String code = "";

        if (!s.equals("")) {
            // For "A#B" records A and B are looked up in that order and their HTML is
            // concatenated; a code with no match adds "".
            java.util.StringTokenizer st = new java.util.StringTokenizer(s, "#");

            while (st.hasMoreTokens()) {

                String t = st.nextToken();

                // A token that is only a newline, as from "A#\n", is skipped.
                if (t == null || t.equals("") || t.equals("\n")) {
                    continue;
                }

                code += readRecords(t);
            }
        }

        // The closing tag is added even when s is empty, giving just "</body>".
        return code + "</body>";
    }

    public java.awt.Color getColor(String gui4) {

        // Any text containing "vermelho" gives red; all else, "" included, gives yellow.
        int i = gui4.indexOf("vermelho");

        if (i != -1) {
            return java.awt.Color.RED;
        }

        return java.awt.Color.YELLOW;
    }

    private URL getURL() {
        return this.url;
    }

    /**
     * Encodes s with encout and decodes the bytes as encin, so decode(x, local, "UTF-8") yields
     * text whose platform-charset bytes are x in UTF-8, and decode(x, "UTF-8", local) reverses
     * that.
     */
    public String decode(String s, String encin, String encout) {
        String sout = "";
        Charset charsetin = Charset.forName(encin);
        Charset charsetout = Charset.forName(encout);
        CharsetDecoder decoder = charsetin.newDecoder();
        CharsetEncoder encoder = charsetout.newEncoder();
        try {
            ByteBuffer bbuf = encoder.encode(CharBuffer.wrap(s));
            CharBuffer cbuf = decoder.decode(bbuf);

            sout = cbuf.toString();
        } catch (CharacterCodingException e) {
            try {
                // If the bytes are not valid in encin they are read as ISO-8859-1, which maps
                // every byte to a char; if encoding itself failed it fails again and "" is
                // returned.
                Charset newtrial = Charset.forName("ISO-8859-1");
                ByteBuffer bbuf = encoder.encode(CharBuffer.wrap(s));
                CharsetDecoder newdecoder = newtrial.newDecoder();
                CharBuffer cbuf = newdecoder.decode(bbuf);
                sout = cbuf.toString();
            } catch (CharacterCodingException e2) {
                System.out.println("Local encoding: " + localenc);
                e2.printStackTrace();
            }

        }
        return sout;
    }

}
