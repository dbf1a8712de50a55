/*
 * ORMLite row of tb_course holding what a course list needs without the network. Each course
 * appears once, keyed by the unique course_id, while mId is the generated local key. The author is
 * kept only as authorId, a plain int column and not a foreign object, so reading the author means
 * a separate lookup of Author by that id.
 */
package cn.allenex.flowtime.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A course as last shown, with the background colour taken from its cover, one row a course.
 */
@DatabaseTable(tableName = "tb_course")
public class CourseModel {
    @DatabaseField(generatedId = true)
    public int mId;
    /**
     * Unique, so inserting a second row with the same course id fails; a course is updated through
     * its existing row.
     */
    @DatabaseField(columnName = "course_id", unique = true)
    public int courseId;
    @DatabaseField(columnName = "course_source_image")
    public String courseSourceImage;
    @DatabaseField(columnName = "course_name")
    public String courseName;
    @DatabaseField(columnName = "course_description")
    public String courseDescription;
    /**
     * The isFree getter and setFree setter follow bean naming for a boolean, so property-based
     * tools see a property named free.
     */
    @DatabaseField(columnName = "is_free")
    public boolean isFree;
    @DatabaseField(columnName = "lesson_count")
    public int lessonCount;
    @DatabaseField(columnName = "author_id")
    public int authorId;
    @DatabaseField(columnName = "course_detail_color")
    public String courseDetailColor;

    public int getmId() { return mId; }
    public void setmId(int mId) { this.mId = mId; }
    public int getCourseId() { return courseId; }
    public void setCourseId(int courseId) { this.courseId = courseId; }
    public String getCourseSourceImage() { return courseSourceImage; }
    public void setCourseSourceImage(String value) { courseSourceImage = value; }
    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }
    public String getCourseDescription() { return courseDescription; }
    public void setCourseDescription(String value) { courseDescription = value; }
    public boolean isFree() { return isFree; }
    public void setFree(boolean free) { isFree = free; }
    public int getLessonCount() { return lessonCount; }
    public void setLessonCount(int lessonCount) { this.lessonCount = lessonCount; }
    public int getAuthorId() { return authorId; }
    public void setAuthorId(int authorId) { this.authorId = authorId; }
    public String getCourseDetailColor() { return courseDetailColor; }
    public void setCourseDetailColor(String value) { courseDetailColor = value; }
}
