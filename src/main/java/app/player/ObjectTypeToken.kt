package app.player

/**
 * The subclass fixes Any as its supertype's type argument, where it stays readable at runtime.
 */
internal class ObjectTypeToken : h1.j.c.c.a<Any>()
