package obvivio.semantics;

import obvivio.SourceError;

import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * Base of every node class: the tree, source positions, recorded errors, the checks and the
 * default equations that hand each inherited attribute on to the parent.
 */
public abstract class ASTNode<T extends ASTNode> implements Cloneable {
  /**
   * @apilevel low-level
   */
  protected ASTNode parent;
  /**
   * The child array; it may be longer than the number of children.
   * @apilevel low-level
   */
  protected ASTNode[] children;
  /**
   * The number of children set, kept apart from the length of the child array.
   * @apilevel low-level
   */
  protected int numChildren;
  /**
   * Source position of the node, counted from 1; 0 where the parser set none.
   */
  public int line;
  public int column;
  /**
   * The errors recorded on this node.
   * @apilevel internal
   */
  protected java.util.List<SourceError> errors;

  public ASTNode() {
    super();
    init$Children();
  }

  /**
   * @apilevel internal
   */
  public void init$Children() {
  }

  /**
   * @apilevel low-level
   */
  protected int numChildren() {
    return numChildren;
  }

  /**
   * @apilevel low-level
   */
  public int getNumChild() {
    return getNumChildNoTransform();
  }

  /**
   * @apilevel low-level
   */
  public int getNumChildNoTransform() {
    return numChildren();
  }

  /**
   * @apilevel low-level
   */
  public T getChild(int i) {
    return getChildNoTransform(i);
  }

  /**
   * @apilevel low-level
   */
  public T getChildNoTransform(int i) {
    // An index at or past the array length gives null instead of throwing. A slot past numChildren
    // but inside the array is also null.
    if (children == null || i >= children.length)
      return null;
    return (T) children[i];
  }

  /**
   * Sets the node at index i, grows the child array when it is too short and makes this node
   * its parent.
   * @apilevel low-level
   */
  public void setChild(ASTNode node, int i) {
    if (children == null) {
      children = new ASTNode[i + 1];
    } else if (i >= children.length) {
      // The array grows to at least double its length, so repeated addChild stays cheap. For
      // example, length 4 with i = 4 grows to 8.
      ASTNode[] c = new ASTNode[Math.max(i + 1, children.length << 1)];
      System.arraycopy(children, 0, c, 0, children.length);
      children = c;
    }
    children[i] = node;
    // The count covers the highest index set, so setting index 5 on two children leaves null
    // children at 2 to 4.
    if (i >= numChildren)
      numChildren = i + 1;
    if (node != null)
      node.parent = this;
  }

  /**
   * @apilevel low-level
   */
  public void addChild(T node) {
    setChild(node, getNumChildNoTransform());
  }

  /**
   * Inserts the node at index i and moves the children from i on one place up.
   * @apilevel low-level
   */
  public void insertChild(ASTNode node, int i) {
    int n = getNumChildNoTransform();
    // Setting null at n first widens the count and the array by one slot. The copy needs that
    // room: with n = 3 and i = 1, the children at 1 and 2 move to 2 and 3.
    setChild(null, n);
    System.arraycopy(children, i, children, i + 1, n - i);
    setChild(node, i);
  }

  /**
   * Removes the child at index i and moves the children after it one place down.
   * @apilevel low-level
   */
  public void removeChild(int i) {
    if (children != null && i < numChildren) {
      ASTNode child = children[i];
      // The parent is cleared only if this node still owns the child, so a node already moved
      // under another parent keeps that parent.
      if (child != null && child.parent == this)
        child.parent = null;
      System.arraycopy(children, i + 1, children, i, numChildren - i - 1);
      // The freed last slot is nulled so the array does not keep the removed node alive.
      children[--numChildren] = null;
    }
  }

  /**
   * @return the index of the given child, -1 if it is none of this node's children
   * @apilevel low-level
   */
  public int getIndexOfChild(ASTNode node) {
    for (int i = 0; node != null && i < getNumChildNoTransform(); i++)
      if (getChildNoTransform(i) == node)
        return i;
    return -1;
  }

  /**
   * @apilevel low-level
   */
  public ASTNode getParent() {
    return parent;
  }

  /**
   * @apilevel low-level
   */
  public Iterator<T> astChildIterator() {
    return new Iterator<T>() {
      private int index = 0;
      public boolean hasNext() {
        // The count is read on each call, so children added during iteration are visited.
        return index < getNumChild();
      }
      public T next() {
        return getChild(index++);
      }
    };
  }

  /**
   * @apilevel low-level
   */
  public void flushAttrCache() {
  }

  /**
   * @apilevel internal
   */
  public void flushCollectionCache() {
  }

  /**
   * @apilevel internal
   */
  public ASTNode<T> clone() throws CloneNotSupportedException {
    // This is a shallow clone: it shares the child array and the parent with the original until
    // they are replaced.
    return (ASTNode<T>) super.clone();
  }

  /**
   * @apilevel internal
   */
  public abstract ASTNode<T> copy();

  /**
   * @deprecated Please use treeCopy or treeCopyNoTransform instead
   */
  @Deprecated
  public abstract ASTNode<T> fullCopy();

  /**
   * @apilevel low-level
   */
  public abstract ASTNode<T> treeCopyNoTransform();

  /**
   * @apilevel low-level
   */
  public abstract ASTNode<T> treeCopy();

  /**
   * Nodes are equal when they are of the same class and their children are equal.
   * @apilevel internal
   */
  protected boolean is$Equal(ASTNode node) {
    // This base check compares only the class and the children, recursively. Positions and
    // recorded errors play no part.
    if (node == null || getClass() != node.getClass() || getNumChildNoTransform() != node.getNumChildNoTransform())
      return false;
    for (int i = 0; i < getNumChildNoTransform(); i++) {
      ASTNode child = getChildNoTransform(i);
      ASTNode other = node.getChildNoTransform(i);
      if (child == null ? other != null : !child.is$Equal(other))
        return false;
    }
    return true;
  }

  /**
   * @attribute syn
   * @aspect SourceCodeLocations
   */
  @ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
  public int Line() {
    return line;
  }

  /**
   * @attribute syn
   * @aspect SourceCodeLocations
   */
  @ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
  public int Column() {
    return column;
  }

  /**
   * The source name of the TranslationUnit the node stands in; null outside one.
   * @attribute syn
   * @aspect SourceCodeLocations
   */
  @ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
  public String SourceName() {
    return parent != null ? parent.SourceName() : null;
  }

  /**
   * Records the error on this node and counts it at the CompilationUnit that is the root.
   * @aspect Errors
   */
  public void addError(SourceError error) {
    if (errors == null)
      errors = new java.util.ArrayList<SourceError>();
    errors.add(error);
    // The root is found on each call. An error added in a subtree not under a CompilationUnit is
    // kept on the node but not counted.
    CompilationUnit unit = compilationUnit();
    if (unit != null)
      unit.errorStatus++;
  }

  /**
   * The CompilationUnit at the root of the tree, whose errorStatus counts its errors; null if the
   * root is none.
   * @apilevel internal
   */
  private CompilationUnit compilationUnit() {
    ASTNode root = this;
    while (root.parent != null)
      root = root.parent;
    return root instanceof CompilationUnit ? (CompilationUnit) root : null;
  }

  /**
   * The number of errors recorded so far in the whole tree.
   * @attribute syn
   * @aspect Errors
   */
  @ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
  public int ErrorStatus() {
    CompilationUnit unit = compilationUnit();
    return unit != null ? unit.errorStatus : 0;
  }

  /**
   * Every error recorded in this subtree, in tree order: the node's own, then its children's.
   * @attribute syn
   * @aspect Errors
   */
  @ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
  public ErrorIterator Errors() {
    // The iterator is built anew on each call, so errors recorded after it is made show only in a
    // later call.
    ErrorIterator iterator = new ErrorIterator(
        errors != null ? errors.iterator() : java.util.Collections.emptyIterator(), getNumChildNoTransform() + 1);
    for (int i = 0; i < getNumChildNoTransform(); i++) {
      ASTNode child = getChildNoTransform(i);
      if (child != null)
        iterator.addIterator(child.Errors());
    }
    return iterator;
  }

  /**
   * Local semantic verification; a node is correct unless its class checks otherwise.
   * @attribute syn
   * @aspect ConstraintVerification
   */
  @ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
  public boolean isCorrectLocal() {
    return true;
  }

  /**
   * Runs isCorrectLocal() on every node of this subtree.
   * @attribute syn
   * @aspect ConstraintVerification
   */
  @ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
  public boolean isCorrect() {
    // The non-short-circuit &= visits every child even after a failure, so each node gets to
    // record its errors.
    boolean correct = isCorrectLocal();
    for (int i = 0; i < getNumChild(); i++) {
      ASTNode child = getChild(i);
      if (child != null)
        correct &= child.isCorrect();
    }
    return correct;
  }

  /**
   * The logger at the root; node classes inherit theirs from the parent.
   * @attribute syn
   * @aspect Logger
   */
  @ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
  public Logger Logger() {
    return Logger.getLogger("obvivio");
  }

  /**
   * @apilevel internal
   */
  public Logger Define_Logger(ASTNode caller, ASTNode child) {
    // Each equation hands the request to the parent with this node as the child asking. At a root
    // that does not override it, getParent() is null and the call throws NullPointerException.
    return getParent().Define_Logger(this, caller);
  }
  /**
   * @apilevel internal
   */
  public String Define_ResolveName(ASTNode caller, ASTNode child, String name) {
    return getParent().Define_ResolveName(this, caller, name);
  }
  /**
   * @apilevel internal
   */
  public String Define_ResolvePackage(ASTNode caller, ASTNode child, String name) {
    return getParent().Define_ResolvePackage(this, caller, name);
  }
  /**
   * @apilevel internal
   */
  public java.util.List Define_LookUp(ASTNode caller, ASTNode child, String name) {
    return getParent().Define_LookUp(this, caller, name);
  }
  /**
   * @apilevel internal
   */
  public BitmaskType Define_LookUpClassType(ASTNode caller, ASTNode child, String name) {
    return getParent().Define_LookUpClassType(this, caller, name);
  }
  /**
   * @apilevel internal
   */
  public PackageReference Define_LookUpPackageRef(ASTNode caller, ASTNode child, String name) {
    return getParent().Define_LookUpPackageRef(this, caller, name);
  }
  /**
   * @apilevel internal
   */
  public Collection Define_DefinedBitmaskTypes(ASTNode caller, ASTNode child) {
    return getParent().Define_DefinedBitmaskTypes(this, caller);
  }
  /**
   * @apilevel internal
   */
  public Collection Define_DefinedPackageReferences(ASTNode caller, ASTNode child) {
    return getParent().Define_DefinedPackageReferences(this, caller);
  }
  /**
   * @apilevel internal
   */
  public BitmaskType Define_FindBinding(ASTNode caller, ASTNode child) {
    return getParent().Define_FindBinding(this, caller);
  }
  /**
   * @apilevel internal
   */
  public TypeName Define_FinalType(ASTNode caller, ASTNode child) {
    return getParent().Define_FinalType(this, caller);
  }
  /**
   * @apilevel internal
   */
  public int Define_FinalSize(ASTNode caller, ASTNode child) {
    return getParent().Define_FinalSize(this, caller);
  }
}
