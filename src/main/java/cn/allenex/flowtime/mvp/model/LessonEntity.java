/*
 * Gson fills fields named after the JSON keys. duration stays a string, so any arithmetic on it
 * needs parsing first, and is_free keeps its key's underscore.
 */
package cn.allenex.flowtime.mvp.model;

/**
 * A lesson of a course (courses/{id}/lessons/); duration is "hh:mm:ss" (LessonsAdapter).
 */
public class LessonEntity {
    public int id;
    public String name;
    public String file;
    public String duration;
    public boolean is_free;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getFile() { return file; }
    public String getDuration() { return duration; }
    public boolean isIs_free() { return is_free; }
}
