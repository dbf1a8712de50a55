/*
 * Plain holder for one record: two float values, st and et, a list of note strings and a tag map,
 * each kept in a public field with a getter and setter that read or replace it.
 */
package cn.allenex.affectivecloudsdk.entity;

import java.util.HashMap;
import java.util.List;

public class RecData {
    public float et;
    public List<String> note;
    public float st;
    /**
     * The tag map's value type is a wildcard, so values read through getTag are typed only as
     * Object.
     */
    public HashMap<String,?> tag;

    public float getEt() {
        return et;
    }

    public List<String> getNote() {
        return note;
    }

    public float getSt() {
        return st;
    }

    public HashMap<String,?> getTag() {
        return tag;
    }

    public void setEt(float et) {
        this.et = et;
    }

    public void setNote(List<String> note) {
        this.note = note;
    }

    public void setSt(float st) {
        this.st = st;
    }

    public void setTag(HashMap<String,?> tag) {
        this.tag = tag;
    }
}
