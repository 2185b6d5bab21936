/*
 * Represents a code fragment held as a single string child inside a bitmask type. Its local check
 * reports an error when the enclosing bitmask type has no concrete name, and returns whether that
 * check added any errors.
 */
package obvivio.semantics;

import obvivio.SourceError;

public class Code extends TypeProperty implements Cloneable {

	public void flushAttrCache() {
		super.flushAttrCache();
	}

	public void flushCollectionCache() {
		super.flushCollectionCache();
	}

	public Code clone() throws CloneNotSupportedException {
		return (Code) super.clone();
	}

	/**
	 * Clears parent so the copy is detached, and clones the children array so the copy's slots are
	 * independent of the original's.
	 */
	public Code copy() {
		try {
			Code node = clone();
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
	public Code fullCopy() {
		return treeCopyNoTransform();
	}

	/**
	 * Recursive copy over the raw children array, skipping null slots.
	 */
	public Code treeCopyNoTransform() {
		Code tree = copy();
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
	 * Recursive copy that reads children through getChild instead of the raw array.
	 */
	public Code treeCopy() {
		Code tree = copy();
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

	public Code() {
	}

	public void init$Children() {
		children = new ASTNode[1];
	}

	public Code(btt_String p0) {
		setChild(p0, 0);
	}

	protected int numChildren() {
		return 1;
	}

	public void setCode(btt_String node) {
		setChild(node, 0);
	}

	@ASTNodeAnnotation.Child(name = "Code")
	public btt_String getCode() {
		return (btt_String) getChild(0);
	}

	public btt_String getCodeNoTransform() {
		return (btt_String) getChildNoTransform(0);
	}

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

				// Counts errors before the check; the method returns true only if the count is
				// unchanged afterwards.
				int lastErrorCount = ErrorStatus();

				BitmaskType type = FindBinding();
				// The fragment is accepted only when the enclosing bitmask type reports a concrete
				// name; otherwise one error carrying this node's position is recorded.
				if (!type.hasConcreteName()) {
					StringBuilder msg = new StringBuilder();
					msg.append("Code: in BitmaskType [");
					msg.append(type.ResolveAnyName());
					msg.append("].\n\tBitmaskType is no concrete type.");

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
}
