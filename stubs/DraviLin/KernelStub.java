package DraviLin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the monitoring kernel (the IKernel), which is not in this repo. It answers the
 * client's line protocol on Conf.ConnectionPort, takes file bodies on Conf.TransferPort, and works
 * on a data folder: config.ini, rule bases (*.clp, *.fcl), DecisionFile.txt, tags.txt, backup/.
 * Start: java -cp target/dravilin.jar stubs/DraviLin/KernelStub.java <folder>
 */
public class KernelStub {

    File dir;
    Map<String, String> tags = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    volatile boolean debugmode = false;
    ServerSocket server, transfer;

    public KernelStub(File folder) throws IOException {
        dir = folder;
        for (String s : read(new File(dir, "tags.txt"))) {
            int i = s.indexOf('=');
            if (i > 0) {
                tags.put(s.substring(0, i), s.substring(i + 1));
            }
        }
        server = new ServerSocket(Conf.ConnectionPort);
        transfer = new ServerSocket(Conf.TransferPort);
    }

    public static void main(String[] args) throws IOException {
        new KernelStub(new File(args[0])).accept();
    }

    // One thread per connection, so the client and an editor on its own are both served
    public void accept() {
        try {
            while (true) {
                final Socket s = server.accept();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(s);
                    }
                });
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void serve(Socket sock) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream(), StandardCharsets.UTF_8), true);
            out.println("SIMPO kernel (stand-in)");
            String line;
            while ((line = in.readLine()) != null) {
                String[] w = line.trim().split(" ", 2);
                String arg = w.length > 1 ? w[1] : "";
                List<String> reply = new ArrayList<String>();
                switch (w[0]) {
                case "gui":
                    add(reply, tags.get(arg));
                    break;
                case "FAILURES":
                    add(reply, tags.get("FAILURES" + arg));
                    break;
                case "debugmode":
                    if (arg.isEmpty()) {
                        reply.add(String.valueOf(debugmode));
                    } else {
                        debugmode = arg.equals("1");
                        reply.add("debugmode " + debugmode);
                    }
                    break;
                case "getregras":
                    reply.addAll(read(new File(dir, arg)));
                    break;
                case "getrulefiles":
                    reply.addAll(list(dir, ".clp"));
                    break;
                case "getfrulefiles":
                    reply.addAll(list(dir, ".fcl"));
                    break;
                case "getbackups":
                    for (String n : list(new File(dir, "backup"), "")) {
                        if (n.startsWith(arg + ".")) {
                            reply.add(n);
                        }
                    }
                    break;
                case "backup":
                    reply.add(backup(arg));
                    break;
                case "gettags":
                    synchronized (tags) {
                        for (Map.Entry<String, String> e : tags.entrySet()) {
                            reply.add(e.getKey() + "=" + e.getValue());
                        }
                    }
                    break;
                case "settag":
                    String[] nv = arg.split(" ", 2);
                    tags.put(nv[0], nv.length > 1 ? nv[1] : "");
                    reply.add("tag " + nv[0] + " alterada");
                    break;
                case "receivefile":
                    receiveFile(arg.split(" "), out);
                    continue;
                default:
                    reply.add("comando desconhecido: " + line);
                }
                out.println(reply.size());
                for (String r : reply) {
                    out.println(r);
                }
            }
            sock.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // receivefile <file> <nlines> <length>: one line now, the body on the transfer port, one line
    // once stored; the pause keeps the second line apart from the first on the client's side
    void receiveFile(String[] p, PrintWriter out) throws IOException {
        out.println("recebendo " + p[0]);
        List<String> body = new ArrayList<String>();
        synchronized (transfer) {
            Socket t = transfer.accept();
            BufferedReader r = new BufferedReader(new InputStreamReader(t.getInputStream(), StandardCharsets.UTF_8));
            for (String l = r.readLine(); l != null; l = r.readLine()) {
                body.add(l);
            }
            t.close();
        }
        int n = Math.min(Integer.parseInt(p[1]), body.size());
        Files.write(new File(dir, p[0]).toPath(), body.subList(0, n), StandardCharsets.UTF_8);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
        }
        out.println(p[0] + " gravado no servidor");
    }

    String backup(String name) throws IOException {
        File f = new File(dir, name);
        if (!f.isFile()) {
            return "arquivo " + name + " inexistente";
        }
        File b = new File(dir, "backup/" + name + "." + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()));
        b.getParentFile().mkdirs();
        Files.copy(f.toPath(), b.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return "backup " + b.getName() + " criado";
    }

    static void add(List<String> reply, String value) {
        if (value != null) {
            reply.add(value);
        }
    }

    static List<String> read(File f) throws IOException {
        return f.isFile() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
    }

    static List<String> list(File folder, String suffix) {
        List<String> out = new ArrayList<String>();
        String[] names = folder.list();
        if (names != null) {
            Arrays.sort(names);
            for (String n : names) {
                if (n.endsWith(suffix)) {
                    out.add(n);
                }
            }
        }
        return out;
    }
}
