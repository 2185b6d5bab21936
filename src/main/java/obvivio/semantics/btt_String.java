/*
 * A childless tree node that holds one string token and offers copying, token access and an
 * inherited logger lookup. Copies start from a shallow clone with the parent cleared. The deep
 * copies then recurse over any child array, even though numChildren reports zero. The logger is
 * asked of the parent on each call, with a flag that detects circular lookups.
 */
package obvivio.semantics;

import java.util.logging.Logger;

public class btt_String extends ASTNode<ASTNode> implements Cloneable {

	protected boolean Logger_visited = false;

	public void flushAttrCache() {
		super.flushAttrCache();
	}

	public void flushCollectionCache() {
		super.flushCollectionCache();
	}

	
	public void init$Children() {
	}

	
	protected int numChildren() {
		return 0;
	}

	
	protected java.lang.String tokenString_Terminal;

	
	public btt_String() {
	}

	
	public btt_String(java.lang.String p0) {
		setTerminal(p0);
	}

	
	public btt_String clone() throws CloneNotSupportedException {
		return (btt_String) super.clone();
	}

	
	public btt_String copy() {
		try {
			btt_String node = clone();
			node.parent = null;
			// The copy gets its own children array, so setChild on the copy leaves the original's
			// array unchanged.
			if (children != null)
				node.children = children.clone();
			return node;
		} catch (CloneNotSupportedException e) {
		}
		// Reached only when clone throws, because the empty catch falls through to here.
		throw new Error("Error: clone not supported for "
				+ getClass().getName());
	}

	
	@Deprecated
	public btt_String fullCopy() {
		return treeCopyNoTransform();
	}

	
	public btt_String treeCopyNoTransform() {
		btt_String tree = copy();
		if (children != null) {
			for (int i = 0; i < children.length; ++i) {
				// Reads the array slot directly, whereas treeCopy goes through getChild.
				ASTNode child = children[i];
				if (child != null) {
					child = child.treeCopyNoTransform();
					tree.setChild(child, i);
				}
			}
		}
		return tree;
	}

	
	public btt_String treeCopy() {
		btt_String tree = copy();
		if (children != null) {
			for (int i = 0; i < children.length; ++i) {
				ASTNode child = getChild(i);
				if (child != null) {
					child = child.treeCopy();
					tree.setChild(child, i);
				}
			}
		}
		return tree;
	}

	
	protected boolean is$Equal(ASTNode node) {
		// The token is compared with ==, so equality is by string reference, not by content.
		return super.is$Equal(node)
				&& (tokenString_Terminal == ((btt_String) node).tokenString_Terminal);
	}

	
	public void setTerminal(java.lang.String value) {
		tokenString_Terminal = value;
	}

	@ASTNodeAnnotation.Token(name = "Terminal")
	public java.lang.String getTerminal() {
		// A null token is reported as an empty string.
		return tokenString_Terminal != null ? tokenString_Terminal : "";
	}

	// Inherited attribute: the logger is supplied by the parent node.
	@ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.INH)
	@ASTNodeAnnotation.Source(aspect = "Logger", declaredAt = "/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Logger.jrag:19")
	public Logger Logger() {
		if (Logger_visited) {
			throw new RuntimeException(
					"Circular definition of attribute btt_String.Logger().");
		}
		// The flag stays set while the parent computes the value, so a nested call back into this
		// method for the same node throws.
		Logger_visited = true;
		Logger ASTNode_Logger_value = getParent().Define_Logger(this, null);
		Logger_visited = false;
		return ASTNode_Logger_value;
	}
}
