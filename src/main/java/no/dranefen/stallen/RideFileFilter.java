/*
 * Per file, the answer comes from RideRecorder.matchesMineFilter, given the captured prefix and
 * both ids.
 */
package no.dranefen.stallen;

import java.io.File;
import java.io.FileFilter;

// Accepts the recorder's files that match a prefix and two ids.
public final class RideFileFilter implements FileFilter {
    public final String prefix;
    public final int firstId;
    public final int secondId;

    /**
     * The constructor takes (firstId, prefix, secondId), while the matcher takes (prefix, firstId,
     * secondId). Swapping the two ids at a call site still compiles but changes what is passed.
     */
    public RideFileFilter(int firstId, String prefix, int secondId) {
        this.prefix = prefix;
        this.firstId = firstId;
        this.secondId = secondId;
    }

    @Override
    public final boolean accept(File file) {
        int firstId = this.firstId;
        int secondId = this.secondId;
        return RideRecorder.matchesMineFilter(prefix, firstId, secondId, file);
    }
}
