/*
 * Holds the interruption spans a session load reports. UploadManager.interruptions() builds them,
 * ending any still-open span at its now argument.
 */
package app.meditation.upload;

/**
 * What a session's data load gives beside the report values: the spans in which the headband's
 * data was interrupted.
 */
public class LoadResult {

    /** One interruption, from start to end, in the same time base as the session's startTime. */
    public static class Interruption {
        public long start;
        public long end;

        /**
         * Stores start and end as given; nothing checks that start is at most end.
         */
        public Interruption(long start, long end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public String toString() {
            return "Interruption{start=" + start + ", end=" + end + '}';
        }
    }
}
