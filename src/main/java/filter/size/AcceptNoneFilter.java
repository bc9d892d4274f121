/*
 * A file filter that returns false for every file.
 */
package filter.size;

import java.io.File;

/**
 * 不接受这个文件的过滤
 */
public class AcceptNoneFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return false;//永远不接受
    }
}
