package DraviLin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Starts the stand-in kernel once for all tests, on a copy of stubs/data.
 */
class Kernel {

    static File dir;

    static synchronized File start() throws IOException {
        if (dir == null) {
            Conf.ConnectionPort = 15050;
            Conf.TransferPort = 15051;
            // the tests run the ticks themselves
            Conf.StatusSweepTimer = 3600000;
            dir = Files.createTempDirectory("kernel").toFile();
            for (File f : new File("stubs/data").listFiles()) {
                Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
            }
            final KernelStub k = new KernelStub(dir);
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    k.accept();
                }
            });
            t.setDaemon(true);
            t.start();
        }
        return dir;
    }
}
