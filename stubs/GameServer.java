// A plain stand-in for the game's server, not the server itself. It takes client connections on
// loopback, one at a time, decrypts each opcode with the session key and prints the packet type's
// name and payload bytes, a line a packet. Port 0 takes a free port; the first line names it.
// Run with the project's classes: java -cp target/classes stubs/GameServer.java <port> <key>
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GameServer {

    public static void main(String[] args) throws Exception {
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
            System.out.println("listening on " + server.getLocalPort());
            while (true) {
                try (Socket socket = server.accept()) {
                    Cipher cipher = Cipher.getInstance("ARCFOUR");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(args[1].getBytes(StandardCharsets.UTF_8), "ARCFOUR"));
                    read(new DataInputStream(socket.getInputStream()), cipher);
                } catch (IOException e) {
                    System.out.println("connection failed: " + e);
                }
                System.out.println("connection closed");
            }
        }
    }

    static void read(DataInputStream input, Cipher cipher) throws IOException {
        for (int next = input.read(); next != -1; next = input.read()) {
            int opcode = cipher.update(new byte[] {(byte) next})[0] & 255;
            PacketType type = Arrays.stream(PacketType.values()).filter(t -> t.opcode == opcode).findFirst().orElse(null);
            if (type == null) {
                System.out.println("unknown opcode " + opcode + ": the key differs");
                return;
            }
            byte[] payload = new byte[type.size];
            input.readFully(payload);
            System.out.println(type + " " + Arrays.toString(payload));
        }
    }
}
