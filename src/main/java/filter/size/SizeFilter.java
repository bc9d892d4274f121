/*
 * Accepts files strictly larger than maxSize bytes; a missing file reports length 0.
 */
package filter.size;

import java.io.File;

public class SizeFilter implements  FileFilter {
    public long maxSize;

    public SizeFilter(long maxSize) {
        this.maxSize = maxSize;
    }
    @Override
    public boolean accept(File file) {
        return file.length() > maxSize;//大于才接受
    }
}
