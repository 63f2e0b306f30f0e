/*
 * Wraps a File as a Source, with equality and hash code taken from the wrapped File, so two
 * wrappers of equal files match as map keys or set members.
 */
package app.file;

import java.io.File;

public class FileSource implements Source {
    public final File file;

    public FileSource(File file) {
        this.file = file;
    }

    public long length() {
        // Returns 0 when the file does not exist.
        return this.file.length();
    }

    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof FileSource) {
            FileSource fileSource = (FileSource)object;
            return this.file.equals(fileSource.file);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.file.hashCode();
    }

    public static FileSource of(File file) {
        return new FileSource(file);
    }
}
