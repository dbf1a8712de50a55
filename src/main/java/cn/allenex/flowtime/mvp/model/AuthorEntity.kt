/*
 * Network form of an author, stored separately as the Author row.
 */
package cn.allenex.flowtime.mvp.model

/**
 * A course author (authors/{id}/).
 */
class AuthorEntity {
    var id: Int = 0
    var name: String? = null
    var description: String? = null
    var image: String? = null
}
