/*
 * Class with no members, an instance of which LazyEntry's constructor takes as its second
 * argument.
 */
package app.proto.lite;

public final class LazyFieldSupport {
}
