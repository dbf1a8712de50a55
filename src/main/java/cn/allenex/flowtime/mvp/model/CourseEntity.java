/*
 * Gson reads a page of courses into public fields named exactly like the JSON keys, which is why
 * is_free and lesson_count keep their underscores and give getters such as isIs_free. count, next
 * and previous describe paging, and only results has a getter on the page.
 */
package cn.allenex.flowtime.mvp.model;

import java.util.List;

/**
 * One page of courses (collections/{id}/courses/, top-courses/).
 */
public class CourseEntity {
    public int count;
    public String next;
    public String previous;
    public List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    /** One course of the page. */
    public static class ResultsBean {
        public int id;
        public String name;
        public String description;
        public String image;
        public boolean is_free;
        public int lesson_count;
        /**
         * Full author objects, unlike CourseModel, which keeps only one authorId.
         */
        public List<AuthorEntity> authors;

        public int getId() { return id; }
        public String getName() { return name; }
        public String getDescription() { return description; }
        public String getImage() { return image; }
        public boolean isIs_free() { return is_free; }
        public int getLesson_count() { return lesson_count; }
        public List<AuthorEntity> getAuthors() { return authors; }
    }
}
