package storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Keeps string values in files, one file per key, in a directory. */
public class FileStorage {

    public static class FileStore {
        private final File dir;

        public FileStore(File dir) {
            this.dir = dir;
        }

        /** A store in another directory. */
        public FileStore open(File dir) {
            return new FileStore(dir);
        }

        /** The value under key, or null when there is none; trimmed when trim is set. */
        public String getString(String key, boolean trim) {
            File file = new File(dir, key);
            if (!file.isFile()) {
                return null;
            }
            try {
                String value = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                return trim ? value.trim() : value;
            } catch (IOException e) {
                return null;
            }
        }

        public boolean putString(String key, String value) {
            File file = new File(dir, key);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return false;
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(value.getBytes(StandardCharsets.UTF_8));
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
