package obvivio.semantics;

import java.util.logging.Logger;

/**
 * Represents a type property
 * 
 * 
 */
public abstract class TypeProperty extends ASTNode<ASTNode> implements
		Cloneable {
	/**
	 * Initializes the child array to the correct size. Initializes List and
	 * Opt nta children.
	 * 
	 * @apilevel internal
	 * @ast method
	 */
	public void init$Children() {
	}

	/**
	 * This property has no children. Subclasses that have children override this count together
	 * with init$Children.
	 */
	protected int numChildren() {
		return 0;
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
	public TypeProperty clone() throws CloneNotSupportedException {
		return (TypeProperty) super.clone();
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
	public abstract TypeProperty fullCopy();

	/**
	 * Create a deep copy of the AST subtree. The copy is dangling, i.e. has no
	 * parent.
	 * 
	 * @apilevel low-level
	 * @ast method
	 */
	@SuppressWarnings({ "unchecked", "cast" })
	@Override
	public abstract TypeProperty treeCopyNoTransform();

	/**
	 * Create a deep copy of the AST subtree. The subtrees of the copy are
	 * also dangling. References to tokens, etc are copied.
	 * 
	 * @apilevel low-level
	 * @ast method
	 */
	@SuppressWarnings({ "unchecked", "cast" })
	@Override
	public abstract TypeProperty treeCopy();

	/**
	 * @attribute inh
	 * @aspect Logger
	 * @declaredat Logger.jrag:17
	 */
	protected boolean Logger_visited = false;

	/**
	 * @attribute inh
	 * @aspect Logger
	 * @declaredat Logger.jrag:17
	 */
	@Override
	@ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.INH)
	@ASTNodeAnnotation.Source(aspect="Logger",declaredAt="/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Logger.jrag:17")
	public Logger Logger() {
		if(Logger_visited)
			throw new RuntimeException("Circular definition of attribute TypeProperty.Logger().");
		Logger_visited = true;
		Logger Logger_value = getParent().Define_Logger(this, null);
		Logger_visited = false;
		return Logger_value;
	}

	/**
	 * @attribute inh
	 * @aspect NameAnalysis
	 * @declaredat NameAnalysis.jrag:133
	 */
	protected boolean FindBinding_visited = false;

	/**
	 * @attribute inh
	 * @aspect NameAnalysis
	 * @declaredat NameAnalysis.jrag:133
	 */
	@ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.INH)
	@ASTNodeAnnotation.Source(aspect="NameAnalysis",declaredAt="/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/NameAnalysis.jrag:133")
	public BitmaskType FindBinding() {
		if(FindBinding_visited)
			throw new RuntimeException("Circular definition of attribute TypeProperty.FindBinding().");
		FindBinding_visited = true;
		// Unlike TypeName, where FindBinding is computed from its own name, here the binding is
		// inherited: the parent decides which bitmask type this property refers to.
		BitmaskType FindBinding_value = getParent().Define_FindBinding(this, null);
		FindBinding_visited = false;
		return FindBinding_value;
	}

}
