/*
 * Read-only user record whose string form wraps LastLogin in single quotes, unlike the numeric
 * fields.
 */
package cn.allenex.flowtime.mvp.model

data class UserEntity(
    val Attribute: Int,
    val Config: Int,
    val ID: Int,
    val LastLogin: String
) {
    override fun toString(): String {
        return "UserEntity(Attribute=$Attribute, Config=$Config, ID=$ID, LastLogin='$LastLogin')"
    }
}
