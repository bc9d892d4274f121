/*
 * A single-method test that decides whether a given file is accepted.
 */
package filter.size;

import java.io.File;

public interface FileFilter {
    public boolean accept(File file);
}
