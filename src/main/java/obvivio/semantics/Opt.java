/*
 * Optional-child node that keeps its child in slot 0; the no-argument constructor leaves it empty.
 * Copying uses the same scheme as List: a detached shallow copy, then each non-null slot replaced
 * by a deep copy.
 */
package obvivio.semantics;

public class Opt<T extends ASTNode> extends ASTNode<T> implements Cloneable {
  public void init$Children() {
  }
  public Opt() {
    super();

  }
  
  public Opt(T node) {
    setChild(node, 0);
  }
  public void flushAttrCache() {
    super.flushAttrCache();
  }
  public void flushCollectionCache() {
    super.flushCollectionCache();
  }
  public Opt<T> clone() throws CloneNotSupportedException {
    return (Opt) super.clone();
  }
  public Opt<T> copy() {
    try {
      Opt node = (Opt) clone();
      node.parent = null;
      // The array clone shares the child nodes until the tree copies replace them.
      if(children != null) node.children = children.clone();
      return node;
    } catch (CloneNotSupportedException e) {
      throw new Error("Error: clone not supported for " + getClass().getName());
    }
  }
  /**
   * @deprecated Please use treeCopy or treeCopyNoTransform instead
   */
  @Deprecated
  public Opt<T> fullCopy() {
    return treeCopyNoTransform();
  }
  public Opt<T> treeCopyNoTransform() {
    Opt tree = (Opt) copy();
    if(children != null)
      for(int i = 0; i < children.length; ++i) {
        ASTNode child = children[i];
        if(child != null) {
          child = child.treeCopyNoTransform();
          tree.setChild(child, i);
        }
      }
    return tree;
  }
  public Opt<T> treeCopy() {
    Opt tree = (Opt) copy();
    if(children != null)
      for(int i = 0; i < children.length; ++i) {
        // Reads through getChild rather than the raw array used by treeCopyNoTransform.
        ASTNode child = (ASTNode) getChild(i);
        if(child != null) {
          child = child.treeCopy();
          tree.setChild(child, i);
        }
      }
    return tree;
  }
  protected boolean is$Equal(ASTNode node) {
    return super.is$Equal(node);    
  }
}
