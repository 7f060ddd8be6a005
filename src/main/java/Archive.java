import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

/**
 * A folder of data files, one a group and file id: folder/group/file.
 */
final class Archive {

    private final Path folder;

    Archive(Path folder) {
        this.folder = folder;
    }

    // Null when there is no such file.
    byte[] getFile(int group, int file, int unused) {
        try {
            return Files.readAllBytes(folder.resolve(group + "/" + file));
        } catch (NoSuchFileException e) {
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
