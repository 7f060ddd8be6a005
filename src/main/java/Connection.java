import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The socket to the game server at the host and port the caller gives. The cipher is an ARCFOUR
 * stream keyed with the session key; the server keeps the same stream to read the opcodes.
 */
final class Connection {

    final Cipher cipher;
    private final OutputStream output;

    Connection(String host, int port, String key) {
        try {
            this.output = new Socket(host, port).getOutputStream();
            this.cipher = Cipher.getInstance("ARCFOUR");
            this.cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "ARCFOUR"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    void send(Packet packet, int unused) {
        try {
            output.write(packet.buffer.array, 0, packet.buffer.offset);
            output.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
