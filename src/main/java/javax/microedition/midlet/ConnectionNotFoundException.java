/*
 * Checked exception type with no members beyond its serialization version identifier.
 */
package javax.microedition.midlet;

public class ConnectionNotFoundException
	extends Exception
{
	private static final long serialVersionUID = -7748021215101157574L;
}
