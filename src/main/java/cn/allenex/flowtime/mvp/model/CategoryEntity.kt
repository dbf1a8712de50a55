/*
 * Category row that ORMLite stores in tb_category and that Gson reads from capitalized JSON keys
 * through SerializedName.
 */
package cn.allenex.flowtime.mvp.model

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "tb_category")
class CategoryEntity (
    @DatabaseField(generatedId = true)
    var mId: Int,
    @SerializedName("Deleted")
    @DatabaseField(columnName = "deleted")
    val deleted: Boolean,
    @SerializedName("Descrption")
    @DatabaseField(columnName = "descrption")
    val descrption: String,
    @SerializedName("ID")
    @DatabaseField(columnName = "id", unique = true)
    val id: Int,
    @SerializedName("Name")
    @DatabaseField(columnName = "name")
    val name: String,
    var isSelected: Boolean
){

}
