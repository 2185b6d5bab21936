package obvivio.semantics;

/**
 * Represents a typed attribute
 * 
 * 
 */
public class TypedAttribute extends TypeProperty implements Cloneable {
	public TypedAttribute() {
		super();
	}

	/**
	 * Initializes the child array to the correct size. Initializes List and
	 * Opt nta children.
	 * 
	 * @apilevel internal
	 * @ast method
	 */
	public void init$Children() {
		// Both slots start empty. The attribute name and type must be set before the getters are
		// used, because they cast whatever is in slots 0 and 1.
		children = new ASTNode[2];
	}

	/**
	 * Slot 0 is the attribute name and slot 1 is its declared type. The getters and setters below
	 * depend on this order.
	 */
	public TypedAttribute(btt_String p0, TypeName p1) {
		setChild(p0, 0);
		setChild(p1, 1);
	}

	protected int numChildren() {
		return 2;
	}

	/**
	 * @apilevel low-level
	 * @ast method
	 */
	public void flushAttrCache() {
		super.flushAttrCache();
	}

	/**
	 * @apilevel internal
	 * @ast method
	 */
	public void flushCollectionCache() {
		super.flushCollectionCache();
	}

	/**
	 * @apilevel internal
	 * @ast method
	 */
	@SuppressWarnings({ "unchecked", "cast" })
	public TypedAttribute clone() throws CloneNotSupportedException {
		return (TypedAttribute) super.clone();
	}

	/**
	 * @apilevel low-level
	 * @ast method
	 */
	@SuppressWarnings({ "unchecked", "cast" })
	public TypedAttribute copy() {
		try {
			TypedAttribute node = clone();
			// The copy is detached from the parent and gets its own child array. The children
			// themselves are shared until treeCopy or treeCopyNoTransform replaces them.
			node.parent = null;
			if (children != null)
				node.children = children.clone();
			return node;
		} catch (CloneNotSupportedException e) {
			throw new Error("Error: clone not supported for "
					+ getClass().getName());
		}
	}

	/**
	 * Create a deep copy of the AST subtree. The copy is dangling, i.e. has no
	 * parent.
	 * 
	 * @deprecated Please use treeCopy or treeCopyNoTransform instead.
	 * 
	 * @apilevel low-level
	 * @ast method
	 */
	@Deprecated
	@SuppressWarnings({ "unchecked", "cast" })
	@Override
	public TypedAttribute fullCopy() {
		return treeCopyNoTransform();
	}

	/**
	 * Create a deep copy of the AST subtree. The copy is dangling, i.e. has no
	 * parent.
	 * 
	 * @apilevel low-level
	 * @ast method
	 */
	@SuppressWarnings({ "unchecked", "cast" })
	@Override
	public TypedAttribute treeCopyNoTransform() {
		TypedAttribute tree = copy();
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
	 * Create a deep copy of the AST subtree. The subtrees of the copy are
	 * also dangling. References to tokens, etc are copied.
	 * 
	 * @apilevel low-level
	 * @ast method
	 */
	@SuppressWarnings({ "unchecked", "cast" })
	@Override
	public TypedAttribute treeCopy() {
		TypedAttribute tree = copy();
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

	/**
	 * @apilevel internal
	 * @ast method
	 */
	protected boolean is$Equal(ASTNode node) {
		
		return super.is$Equal(node);
		
		
	}

	public void setAttributeName(btt_String node) {
		setChild(node, 0);
	}

	@ASTNodeAnnotation.Child(name="AttributeName")
	public btt_String getAttributeName() {
		return (btt_String) getChild(0);
	}

	/**
	 * Retrieves the child without triggering rewrites.
	 * 
	 * @apilevel low-level
	 * @ast method
	 */
	public btt_String getAttributeNameNoTransform() {
		return (btt_String) getChildNoTransform(0);
	}

	public void setType(TypeName node) {
		setChild(node, 1);
	}

	@ASTNodeAnnotation.Child(name="Type")
	public TypeName getType() {
		return (TypeName) getChild(1);
	}

	/**
	 * Retrieves the child without triggering rewrites.
	 * 
	 * @apilevel low-level
	 * @ast method
	 */
	public TypeName getTypeNoTransform() {
		return (TypeName) getChildNoTransform(1);
	}

	/**
	 * @attribute inh
	 * @aspect TypeProperties
	 * @declaredat TypeProperties.jrag:13
	 */
	protected boolean FinalType_visited = false;

	/**
	 * @attribute inh
	 * @aspect TypeProperties
	 * @declaredat TypeProperties.jrag:13
	 */
	@ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.INH)
	@ASTNodeAnnotation.Source(aspect="TypeProperties",declaredAt="/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/TypeProperties.jrag:13")
	public TypeName FinalType() {
		if(FinalType_visited)
			throw new RuntimeException("Circular definition of attribute TypedAttribute.FinalType().");
		FinalType_visited = true;
		// The final type comes from the parent context, so it can differ from the type written in
		// getType.
		TypeName FinalType_value = getParent().Define_FinalType(this, null);
		FinalType_visited = false;
		return FinalType_value;
	}

}
