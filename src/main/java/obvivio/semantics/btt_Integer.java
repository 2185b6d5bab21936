package obvivio.semantics;

import java.util.logging.Logger;

/**
  * Terminal symbol of the language.
  */
public class btt_Integer extends ASTNode<ASTNode> implements Cloneable {
	public btt_Integer() {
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
	}

	/**
	 * A terminal leaf. Its value is the int token, and it has no children.
	 */
	public btt_Integer(int p0) { 
		setTerminal(p0);
	}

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
	public btt_Integer clone() throws CloneNotSupportedException {
		return (btt_Integer) super.clone();
	}

	/**
	 * @apilevel low-level
	 * @ast method
	 */
	@SuppressWarnings({ "unchecked", "cast" })
	public btt_Integer copy() {
		try {
			btt_Integer node = clone();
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
	public btt_Integer fullCopy() {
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
	public btt_Integer treeCopyNoTransform() {
		btt_Integer tree = copy();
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
	public btt_Integer treeCopy() {
		btt_Integer tree = copy();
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
		// Two integer terminals are equal only when the base comparison holds and their int values
		// match. The cast assumes the base check has already confirmed that node is a btt_Integer.
		return super.is$Equal(node) && (tokenint_Terminal == ((btt_Integer)node).tokenint_Terminal);    
	}

	/**
	 * @apilevel internal
	 * @ast method
	 */
	protected int tokenint_Terminal;

	public void setTerminal(int value) {
		tokenint_Terminal = value;
	}

	@ASTNodeAnnotation.Token(name="Terminal")
	public int getTerminal() {
		return tokenint_Terminal;
	}

	/**
	 * @attribute inh
	 * @aspect Logger
	 * @declaredat Logger.jrag:20
	 */
	protected boolean Logger_visited = false;

	/**
	 * @attribute inh
	 * @aspect Logger
	 * @declaredat Logger.jrag:20
	 */
	@Override
	@ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.INH)
	@ASTNodeAnnotation.Source(aspect="Logger",declaredAt="/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Logger.jrag:20")
	public Logger Logger() {
		if(Logger_visited)
			throw new RuntimeException("Circular definition of attribute btt_Integer.Logger().");
		Logger_visited = true;
		// The logger comes from the parent. A detached node has no parent to ask, so this needs
		// the node to be attached to a tree.
		Logger Logger_value = getParent().Define_Logger(this, null);
		Logger_visited = false;
		return Logger_value;
	}

}
