/*
 * Models a bitfield attribute of a bitmask type: a named field whose bit width must lie between 1
 * and 32. The name and width are held as two child nodes, and isCorrectLocal checks the width,
 * reporting through the node's error list. FinalSize is not computed here but requested from the
 * parent node.
 */
package obvivio.semantics;

import obvivio.SourceError;

public class BitfieldAttribute extends TypeProperty implements Cloneable {

	public void flushAttrCache() {
		super.flushAttrCache();
	}

	public void flushCollectionCache() {
		super.flushCollectionCache();
	}

	public BitfieldAttribute clone() throws CloneNotSupportedException {
		return (BitfieldAttribute) super.clone();
	}

	/**
	 * Detaches the clone from the tree by clearing parent. It gives the copy its own children
	 * array so that later setChild calls on the copy cannot overwrite slots in the original's
	 * array.
	 */
	public BitfieldAttribute copy() {
		try {
			BitfieldAttribute node = clone();
			node.parent = null;
			if (children != null)
				node.children = children.clone();
			return node;
		} catch (CloneNotSupportedException e) {
			throw new Error("Error: clone not supported for "
					+ getClass().getName());
		}
	}

	@Deprecated
	public BitfieldAttribute fullCopy() {
		return treeCopyNoTransform();
	}

	/**
	 * Deep-copies by walking the raw children array; null slots stay null in the copy.
	 */
	public BitfieldAttribute treeCopyNoTransform() {
		BitfieldAttribute tree = copy();
		if (children != null) {
			for (int i = 0; i < children.length; ++i) {
				ASTNode child = children[i];
				if (child != null) {
					child = child.treeCopyNoTransform();
					tree.setChild(child, i);
				}
			}
		}
		return tree;
	}

	/**
	 * Same deep copy as treeCopyNoTransform, but reads each child through getChild rather than the
	 * raw array.
	 */
	public BitfieldAttribute treeCopy() {
		BitfieldAttribute tree = copy();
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
		return super.is$Equal(node);
	}

	public BitfieldAttribute() {
	}

	public void init$Children() {
		// Two slots: 0 is the attribute name, 1 is the bit width.
		children = new ASTNode[2];
	}

	public BitfieldAttribute(btt_String p0, btt_Integer p1) {
		setChild(p0, 0);
		setChild(p1, 1);
	}

	protected int numChildren() {
		return 2;
	}

	public void setAttributeName(btt_String node) {
		setChild(node, 0);
	}

	@ASTNodeAnnotation.Child(name = "AttributeName")
	public btt_String getAttributeName() {
		return (btt_String) getChild(0);
	}

	public btt_String getAttributeNameNoTransform() {
		return (btt_String) getChildNoTransform(0);
	}

	public void setSize(btt_Integer node) {
		setChild(node, 1);
	}

	@ASTNodeAnnotation.Child(name = "Size")
	public btt_Integer getSize() {
		return (btt_Integer) getChild(1);
	}

	public btt_Integer getSizeNoTransform() {
		return (btt_Integer) getChildNoTransform(1);
	}

	/**
	 * Re-entry guard for isCorrectLocal; it is set while the check runs and cleared in the finally
	 * block, so a thrown error leaves it false.
	 */
	protected boolean isCorrectLocal_visited = false;

	@ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
	@ASTNodeAnnotation.Source(aspect = "ConstraintVerification", declaredAt = "/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/ConstraintVerification.jrag:35")
	public boolean isCorrectLocal() {
		if (isCorrectLocal_visited) {
			throw new RuntimeException(
					"Circular definition of attribute ASTNode.isCorrectLocal().");
		}
		isCorrectLocal_visited = true;
		try {
			{

				// Snapshot of the error count; the result compares against it, so the check is
				// true exactly when this call added no error.
				int lastErrorCount = ErrorStatus();

				int size = getSize().getTerminal();
				// Width 0 or negative fails here, width 33 or more fails in the next branch, and 1
				// through 32 passes. For example, width 33 yields a message ending "Bit field size
				// > 32."
				if (size <= 0) {
					// The enclosing bitmask type is looked up only to name it in the message.
					BitmaskType type = FindBinding();
					StringBuilder msg = new StringBuilder();
					msg.append("Bitfield attribute: [");
					msg.append(getAttributeName().getTerminal());
					msg.append("] in BitmaskType [");
					msg.append(type.ResolveAnyName());
					msg.append("].\n\tBit field size <= 0.");

					SourceError err = new SourceError(msg.toString());
					// Copies this node's source position into the error so it points at the
					// attribute.
					err.line = Line();
					err.column = Column();
					err.sourceName = SourceName();
					addError(err);
				} else if (size > 32) {

					BitmaskType type = FindBinding();
					StringBuilder msg = new StringBuilder();
					msg.append("Bitfield attribute: [");
					msg.append(getAttributeName().getTerminal());
					msg.append("] in BitmaskType [");
					msg.append(type.ResolveAnyName());
					msg.append("].\n\tBit field size > 32.");

					SourceError err = new SourceError(msg.toString());
					err.line = Line();
					err.column = Column();
					err.sourceName = SourceName();
					addError(err);
				}
				return lastErrorCount == ErrorStatus();
			}
		} finally {
			isCorrectLocal_visited = false;
		}
	}

	protected boolean FinalSize_visited = false;

	@ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.INH)
	@ASTNodeAnnotation.Source(aspect = "TypeProperties", declaredAt = "/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/TypeProperties.jrag:26")
	public int FinalSize() {
		if (FinalSize_visited) {
			throw new RuntimeException(
					"Circular definition of attribute BitfieldAttribute.FinalSize().");
		}
		FinalSize_visited = true;
		// Asks the parent to supply the value, passing this node as caller and null as child.
		int FinalSize_value = getParent().Define_FinalSize(this, null);
		FinalSize_visited = false;
		return FinalSize_value;
	}

}
