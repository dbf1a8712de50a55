/*
 * Gson fills these public fields by their names. A collection lists its courses as ids only, with
 * no course details.
 */
package cn.allenex.flowtime.mvp.model;

import java.util.List;

/**
 * One page of course collections (collections/).
 */
public class CollectionEntity {
    public int count;
    public String next;
    public String previous;
    public List<ResultsBean> results;

    /** One collection: its courses by id. */
    public static class ResultsBean {
        public int id;
        public String name;
        public String description;
        public String color;
        public List<Integer> courses;
    }
}
