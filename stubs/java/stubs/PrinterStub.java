// Stand-in for a restaurant's network receipt printer, a device: it listens on 127.0.0.1 at the
// raw printing port 9100 and keeps the text of each job it receives.
package stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PrinterStub {
    public final BlockingQueue<String> jobs = new LinkedBlockingQueue<>();
    private final ServerSocket serverSocket;

    public PrinterStub() throws IOException {
        serverSocket = new ServerSocket(9100, 50, InetAddress.getByName("127.0.0.1"));
        Thread listener = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try (Socket client = serverSocket.accept()) {
                    jobs.add(new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                } catch (IOException ex) {
                    // closed by stop()
                }
            }
        });
        listener.setDaemon(true);
        listener.start();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }
}
