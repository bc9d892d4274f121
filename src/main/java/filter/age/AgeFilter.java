/*
 * Accepts a file last changed more than maxAgeMillis ago; a missing file reports time 0, so it is
 * accepted.
 */
package filter.age;

import java.io.File;

public class AgeFilter implements FileFilter {
    public long maxAgeMillis;

    public AgeFilter(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }

    @Override
    public boolean accept(File file) {
        long age = System.currentTimeMillis() - file.lastModified();
        return age > maxAgeMillis;//大就接受
    }
}
