/*
 * Declares a public final class with no members at all.
 */
package processing.files;

public final class EmptyFiles
{
}
