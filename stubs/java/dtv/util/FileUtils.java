/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** File helpers. */
public final class FileUtils {

    private FileUtils() {
    }

    /** @return the contents of the file as UTF-8 text */
    public static String loadFile(File argFile)
            throws IOException {
        return Files.readString(argFile.toPath(), StandardCharsets.UTF_8);
    }

    /** Writes the text to the file as UTF-8, replacing what it held. */
    public static void writeFile(File argFile, String argContents)
            throws IOException {
        Files.writeString(argFile.toPath(), argContents, StandardCharsets.UTF_8);
    }
}
