/*
 * Child-list node whose elements are its children, kept in insertion order; iteration walks them
 * through astChildIterator. copy() makes a detached shallow duplicate, and the two treeCopy
 * variants then replace each child slot with that child's own deep copy.
 */
package obvivio.semantics;

import java.util.Collection;
import java.util.Iterator;

public class List<T extends ASTNode> extends ASTNode<T> implements Cloneable, Iterable<T> {
  public void init$Children() {
  }
  public List() {
    super();

  }
  
  public List(T... nodes) {
    // Sizes the array to the argument count before each node is added in order.
    children = new ASTNode[nodes.length];
    for (int i = 0; i < children.length; ++i) {
      addChild(nodes[i]);
    }
  }
  /**
   * Returns this list so calls can be chained, for example new List().add(a).add(b).
   */
  public List<T> add(T node) {
    addChild(node);
    return this;
  }
  public List<T> addAll(Collection<? extends T> list) {
    for (T node: list) {
      addChild(node);
    }
    return this;
  }
  
  public void insertChild(ASTNode node, int i) {
    super.insertChild(node, i);
  }
  
  public void addChild(T node) {
    super.addChild(node);
  }
  
  public void removeChild(int i) {
    super.removeChild(i);
  }
  
  public int getNumChild() { return getNumChildNoTransform(); }
  
  public Iterator<T> iterator() {
    return astChildIterator();
  }
  public void flushAttrCache() {
    super.flushAttrCache();
  }
  public void flushCollectionCache() {
    super.flushCollectionCache();
  }
  public List<T> clone() throws CloneNotSupportedException {
    return (List) super.clone();
  }
  public List<T> copy() {
    try {
      List node = (List) clone();
      // Cleared so the copy is detached from this list's parent.
      node.parent = null;
      // Cloning the array lets the copy's slots be replaced without touching this list, though
      // both still point at the same child nodes until that happens.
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
  public List<T> fullCopy() {
    return treeCopyNoTransform();
  }
  public List<T> treeCopyNoTransform() {
    List tree = (List) copy();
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
  public List<T> treeCopy() {
    List tree = (List) copy();
    if(children != null)
      for(int i = 0; i < children.length; ++i) {
        // Reads each child through getChild rather than the raw array, unlike treeCopyNoTransform.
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
