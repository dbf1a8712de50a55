/*
 * ORMLite maps Author to the tb_author table. mId is the generated local key, while id holds the
 * backend's author id in a unique column, so the database refuses a second row with the same
 * author id.
 */
package cn.allenex.flowtime.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A course author as last fetched, one row an author.
 */
@DatabaseTable(tableName = "tb_author")
public class Author {
    /**
     * Assigned by the database on insert; this is not the author's id.
     */
    @DatabaseField(generatedId = true)
    public int mId;
    @DatabaseField(columnName = "author_id", unique = true)
    public int id;
    @DatabaseField(columnName = "name")
    public String name;
    @DatabaseField(columnName = "description")
    public String description;
    @DatabaseField(columnName = "image")
    public String image;

    public int getmId() { return mId; }
    public void setmId(int mId) { this.mId = mId; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
}
